/*
 * Loading dialog with a looping animation, plus static showLoading and cancelLoading helpers that
 * keep track of the last instance created. onCreate builds the animation, show starts it and
 * cancel stops it.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoadingTips extends GHBaseDialog {
    private ImageView gh_loading_view ;
    private AnimationDrawable animationDrawable ;
    /**
     * Holds only the most recent dialog made by showLoading. Each call replaces it, so
     * cancelLoading reaches only that one.
     */
    private static GHLoadingTips instance ;
    public GHLoadingTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_loading_tips"), null);
    }

    @Override
    public void onCreate() {
        animationDrawable = new AnimationDrawable();
        // Frames gh_ui_loading1 to gh_ui_loading12 at 100 ms each, so one loop takes 1.2 seconds.
        for (int i = 1; i < 13;i++){
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gh_ui_loading"+i), 100);
        }

        animationDrawable.setOneShot(false);
        gh_loading_view.setImageDrawable(animationDrawable);
    }

    @Override
    public void show() {
        super.show();
        if (animationDrawable != null){
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });

        }

    }

    @Override
    public void cancel() {
        super.cancel();
        // The animation is stopped even when super.cancel did not close the dialog because the
        // Activity is finishing.
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    private static GHLoadingTips newInstance(Context context){
        instance = new GHLoadingTips(context);
        return instance;
    }

    public static void showLoading(Context context) {
        newInstance(context).show();
    }

    public static void cancelLoading() {
        if (instance != null)
            instance.cancel();
    }
}
