/*
 * Base for controllers that build their own view tree inside an activity. The constructor calls
 * onCreateView(), binds fields through ViewUtilV2 with a ViewFinder over that view, then calls
 * onCreate() and bindListener() in that order.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ViewUtilV2;

public abstract class GHBaseView implements View.OnClickListener {

    private View view;
    protected Activity activity;

    public GHBaseView(Activity context) {
        activity = context;
        initView();
        onCreate();
        bindListener();
    }

    private void initView() {
        // Runs from the base constructor, so subclass field initializers have not yet run when
        // onCreateView() is called.
        view = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(view, activity));
    }

    public View getView() {
        return view;
    }

    /**
     * Registers this view as the click listener of the given views.
     */
    public void setOnClick(View... v) {
        if (v == null)
            return;
        for (View view : v) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
    public abstract View onCreateView();

    public abstract void bindListener();

    public abstract void onCreate();

}
