/*
 * Message dialog with one confirm button that passes its click to GHBtnClickListener. The message
 * is set through setMsg after construction.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHDialogWith1Btn extends GHBaseDialog {
    private GHBtnClickListener mListener;

    public void setBtnClickListener(GHBtnClickListener listener){
        this.mListener = listener;
    }

    public interface GHBtnClickListener{
        void onYesClick();
    }

    private TextView gh_msg ;
    private Button gh_yes ;

    public GHDialogWith1Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_dialog_with_1btn"),null);
    }
    public void setMsg(String msg){
        gh_msg.setText(msg);
    }
    @Override
    public void onCreate() {

        gh_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not close the dialog; the listener has to call cancel if the
                // dialog should go away. With no listener, the click does nothing.
                if (mListener != null)
                    mListener.onYesClick();
            }
        });
    }
}
