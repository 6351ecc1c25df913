/*
 * Shows a non-cancelable retry dialog as soon as it is constructed. Its positive button stays
 * disabled during a 60-second countdown and is labelled with the remaining seconds. When the
 * countdown ends the button is enabled and relabelled; pressing it cancels the timer and passes
 * the requestType given at construction to the listener.
 */
package com.gh.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

public class GHRetryTips {

    private Context context;
    private Dialog dialog;
    private onClickListener clickListener;
    private Button PositiveButton;
    private int requestType;
    public CountDownTimer mCountDownTimer;

    public GHRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        // The timer must exist before init, which starts it; its callbacks use PositiveButton,
        // which init assigns before starting.
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(ResLoader.getString(context,"gh_retry_error_msg"));
        mAlertDialog.setPositiveButton("0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // The listener may be set after construction, since it is read only at click time.
                if (clickListener != null) {
                    clickListener.onClick(requestType);
                }
            }
        });
        dialog = mAlertDialog.create();
        dialog.show();
        // getButton returns the button only after the dialog is shown, so this must follow show.
        PositiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        PositiveButton.setEnabled(false);
        mCountDownTimer.start();
    }

    private void initTimer() {
        /**
         *  创建一个构造了CountDownTimer
         */
        mCountDownTimer = new CountDownTimer( 60 * 1000 , 1000 ) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59,980 ms left shows "59s".
                PositiveButton.setText(millisUntilFinished / 1000+"s");
            }
            @Override
            public void onFinish() {
                PositiveButton.setEnabled(true);
                PositiveButton.setText(ResLoader.getString(context,"gh_permission_retry"));
            }
        };
    }

    public GHRetryTips setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface onClickListener{

        void onClick(int requestCode);
    }
}
