/*
 * Confirmation dialog with a cancel button and a delete button. Either button first closes the
 * dialog and then calls its own optional listener. The setters return this so they can be chained
 * after construction.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.gh.utils.ResLoader;

public class GHDeleteAccountTips extends GHBaseDialog {
    private Button gh_tips_cancel;
    private Button gh_tips_delete;
    /**
     * Looked up when a button is clicked, so listeners may be set after the dialog is shown. A
     * null listener means the button only closes the dialog.
     */
    private OnCancelListener cancelListener;
    private OnDeleteListener deleteListener;
    public interface OnDeleteListener {
        public void onDelete();
    }

    public interface OnCancelListener {
        public void onCancel();
    }
    public GHDeleteAccountTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_delete_account_tips"),null);
    }

    @Override
    public void onCreate() {
        gh_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so a listener that opens another
                // screen or dialog does so with this one already cancelled.
                cancel();
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });

        gh_tips_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (deleteListener != null)
                    deleteListener.onDelete();
            }
        });
    }

    public GHDeleteAccountTips setOnCancelListener(OnCancelListener l) {
        cancelListener = l;
        return this;
    }

    public GHDeleteAccountTips setOnDeleteListener(OnDeleteListener l) {
        deleteListener = l;
        return this;
    }
}
