/*
 * Base for the dialogs in this package. The constructor gets the content view from onCreateView,
 * binds it to this object, wraps it in a Dialog with the gh_tips_style style, and then calls
 * onCreate. These hooks run inside the superclass constructor, so a subclass's own constructor
 * body runs only after its onCreate. show and cancel act only when the context is an Activity that
 * is not finishing.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

public abstract class GHBaseDialog {
    public Dialog dialog;
    public Context context;
    private View view;
    /**
     * Bound to the main looper, so show can be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public GHBaseDialog (Context context) {
        this.context = context;
        initView();
        init();
        onCreate();
    }

    public abstract View onCreateView();

    public abstract void onCreate();

    private void initView() {
        view = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(view,context));
    }

    private void init() {
        dialog = new Dialog(context, ResLoader.getStyle(context, "gh_tips_style"));

        // With the default true result, touches outside the dialog do not cancel it. isCancleable
        // works the same way for the back key.
        if (isCanceledOnTouchOutside()){
            dialog.setCanceledOnTouchOutside(false);
        }

        if (isCancleable()) {
            dialog.setCancelable(false);
        }
        dialog.setContentView(view);
    }

    public boolean isCanceledOnTouchOutside(){
        return true;
    }


    public boolean isCancleable() {
        return true;
    }



    public void show() {
        if (!dialog.isShowing()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity && !((Activity) context).isFinishing())
                        dialog.show();
                }
            });

        }
    }

    public void cancel() {
        if (dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing())
            dialog.cancel();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
