/*
 * Drives a looping frame animation on a supplied ImageView as a loading indicator, started by show
 * and stopped by cancel.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class GHLoginLoading {

    private AnimationDrawable animationDrawable;
    private ImageView gh_loading_view;

    public GHLoginLoading(Context context, ImageView gh_loading_view) {
        this.gh_loading_view = gh_loading_view;
        animationDrawable = new AnimationDrawable();

        // Adds the twelve drawables gh_login_loading1 to gh_login_loading12 at 100 ms each, so one
        // loop lasts 1.2 seconds.
        for (int i = 1; i < 13; i++) {
            animationDrawable.addFrame(ResLoader.getDrawable(context, "gh_login_loading" + i), 100);
        }
        animationDrawable.setOneShot(false);
        this.gh_loading_view.setImageDrawable(animationDrawable);
    }

    public void show(){
        if (animationDrawable != null) {
            // Starting is posted to the view's message queue and skipped when already running, so
            // repeated show calls do not restart the loop.
            gh_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    if (!animationDrawable.isRunning())
                        animationDrawable.start();
                }
            });
        }
    }

    public void cancel(){
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
