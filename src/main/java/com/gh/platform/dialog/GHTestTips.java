/*
 * Tips dialog with a settable message and confirm and cancel buttons. GHBaseDialog takes the view
 * from onCreateView and calls onCreate, which wires the two buttons. Each button closes the dialog
 * before invoking its optional listener. The setters return this, so calls can be chained.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHTestTips extends GHBaseDialog {
    private View view;
    private TextView gh_tips_msg;
    private Button gh_tips_cancel;
    private Button gh_tips_confirm;
    private onCancelListener cancelListener;
    private onConfirmListener confirmListener;

    public GHTestTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // The view is kept in a field as well as returned to the base dialog.
        view = View.inflate(context, ResLoader.getLayout(context, "gh_tips_layout"), null);
        return view;
    }

    @Override
    public void onCreate() {
        gh_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // A null listener is skipped, so Cancel with no listener just closes the dialog.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        gh_tips_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // A null listener is skipped here too, so Confirm with no listener just closes the
                // dialog.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public GHTestTips setMsg(String msg) {
        // This class never assigns gh_tips_msg, so setMsg only works once the views have been
        // bound.
        gh_tips_msg.setText(msg);
        return this;
    }

    public interface onCancelListener {
        void onCancel();
    }

    public interface onConfirmListener {
        void onConfirm();
    }

    public GHTestTips setOnCancelListener(onCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public GHTestTips setOnConfirmListener(onConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
