/*
 * Login-in-progress dialog that gives the user three seconds to switch accounts before reporting
 * that login should go ahead. The switch button records the switch, closes the dialog and calls
 * onSwitch. A delayed task then disables the button, shows the logging-in text and calls onLogin,
 * but only if no switch happened. show and cancel also drive the GHLoginLoading animation created
 * in onCreate.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.util.GHLoginLoading;
import com.gh.utils.ResLoader;

public class GHLoginTips extends GHBaseDialog {
    private Button gh_loading_btn;
    private GHLoginLoading mGHLoginLoading;
    private TextView gh_loading_name;
    private ImageView gh_login_loading;
    /**
     * Set by the switch button and read by the delayed task; once it is true, onLogin is not
     * called.
     */
    private boolean isSwitch;
    private OnSwitchClickListener switchClickListener;


    public interface OnSwitchClickListener {
        void onSwitch();

        void onLogin();
    }

    public GHLoginTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_login_tips"), null);
    }

    @Override
    public void onCreate() {
        mGHLoginLoading = new GHLoginLoading(context, gh_login_loading);

        gh_loading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isSwitch = true;
                cancel();
                if (switchClickListener != null)
                    switchClickListener.onSwitch();
            }
        });

        // A Handler built without a Looper argument uses the looper of the thread running the
        // constructor. Nothing removes this task on cancel, so it runs after 3000 ms whether or
        // not the dialog is still showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gh_loading_btn.setEnabled(false);
                gh_loading_btn.setText(ResLoader.getString(context,"gh_logining"));
                if (!isSwitch && switchClickListener != null)
                    switchClickListener.onLogin();
            }
        }, 3000);
    }

    public GHLoginTips setTitle(String title){
        gh_loading_name.setText(title);
        return this;
    }
    @Override
    public void show() {
        super.show();
        if (mGHLoginLoading != null)
            mGHLoginLoading.show();
    }

    @Override
    public void cancel() {
        super.cancel();

        if (mGHLoginLoading != null) {
            if (this.isShowing()) {
                mGHLoginLoading.cancel();
            }
        }
    }

    public GHLoginTips setOnSwitchClickListener(OnSwitchClickListener l) {
        this.switchClickListener = l;
        return this;
    }


}
