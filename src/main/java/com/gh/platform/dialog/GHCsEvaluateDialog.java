/*
 * Rating dialog that reports the star mark chosen on a GHStarBar as a whole number through
 * OnRatingBarChangeListener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;

import com.gh.platform.view.GHStarBar;
import com.gh.utils.ResLoader;

public class GHCsEvaluateDialog extends GHBaseDialog {
    private GHStarBar gh_rating;
    private OnRatingBarChangeListener mListener;

    public GHCsEvaluateDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_cs_online_evaluate_dialog"),null);
    }

    @Override
    public void onCreate() {
        gh_rating.setIntegerMark(true);
        gh_rating.setOnStarChangeListener(new GHStarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The cast truncates the float mark, so 3.0 is reported as 3. With no listener
                // set, the change is dropped.
                if (mListener != null)
                    mListener.onRatingChanged((int) mark);
            }
        });
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isCancleable() {
        return false;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int RatingCount);
    }
}
