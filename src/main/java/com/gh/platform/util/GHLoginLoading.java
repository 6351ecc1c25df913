/*
 * Runs a looping frame animation on a given ImageView. The constructor loads twelve frames,
 * gh_login_loading1 to gh_login_loading12, each shown for 100 ms, so one loop takes 1.2 seconds.
 * show and cancel both check isRunning, so calling either twice does no harm.
 */
package com.gh.platform.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoginLoading {
    private ImageView gh_loading_view;
    private AnimationDrawable animationDrawable;

    public GHLoginLoading(Context context, ImageView gh_loading_view) {
        this.gh_loading_view = gh_loading_view;

        animationDrawable = new AnimationDrawable();
        for (int i = 1; i < 13; i++) {
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gh_login_loading" + i), 100);
        }
        animationDrawable.setOneShot(false);
        gh_loading_view.setImageDrawable(animationDrawable);
    }

    public void show() {
        if (animationDrawable != null) {
            // Posting to the view puts the start on the UI thread's queue, so show can be called
            // before layout has finished.
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    if(!animationDrawable.isRunning()){
                        animationDrawable.start();
                    }
                }
            });
        }
    }

    /**
     * Stopping leaves the current frame on screen; the view itself is not hidden.
     */
    public void cancel() {
        if (animationDrawable != null) {
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }
    }
}
