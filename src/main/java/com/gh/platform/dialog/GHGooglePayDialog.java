/*
 * Payment result dialog with an OK button and a retry button. Both buttons go to one onClick,
 * which calls the matching method of the listener given to the constructor.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.gh.utils.ResLoader;

public class GHGooglePayDialog extends GHBaseDialog implements View.OnClickListener {
    private GHGooglePayDialogListener listener;
    private Button gh_gp_pay_ok;
    private Button gh_gp_pay_retry;

    public GHGooglePayDialog(Context context, GHGooglePayDialogListener listener) {
        super(context);
        // Set after super returns, which is after onCreate. onCreate only registers this object as
        // the click handler, so the listener is first read when a button is clicked.
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_gp_pay_dialog"), null);
    }

    @Override
    public void onCreate() {
        gh_gp_pay_ok.setOnClickListener(this);
        gh_gp_pay_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The views are matched by identity, and neither branch closes the dialog.
        if (v == gh_gp_pay_ok) {
            listener.onOK();
        } else if (v == gh_gp_pay_retry){
            listener.onRetry();
        }
    }

    public interface GHGooglePayDialogListener {
        void onRetry();
        void onOK();
    }
}
