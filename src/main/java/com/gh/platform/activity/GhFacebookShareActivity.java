/*
 * Shares a link post to Facebook through GHFacebookShare, using title, description, image URL and
 * link taken from the intent's JSON extra. init registers the result listener first, then checks
 * the four fields in that order. The first null field shows a toast and finishes the activity
 * without posting any result. When all four are present, shareFb starts the share. The listener
 * posts the share result code, as a string, both through handlerCallback under FACEBOOK_SHARE and
 * through handlerReCallback. onActivityResult forwards to the share helper once init has created
 * it.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.share.GHFacebookShare;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHResultCode;

public class GhFacebookShareActivity extends GHBaseActivity {
    /**
     * Created in init; stays null until then, which the check in onActivityResult relies on.
     */
    private GHFacebookShare facebookShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        facebookShare = new GHFacebookShare(getActivity());
        // Registered before shareFb so that a result can always find a listener.
        facebookShare.setOnShareFacebookListener(new GHFacebookShare.GHShareFacebookListener() {
            @Override
            public void onShareFacebookSuccess(int mCallbackRes) {
                // The same code goes out twice: as a callback result and as a re-callback under
                // RESULT_CODE_FACEBOOK_SHARE.
                handlerCallback(GHResultCode.FACEBOOK_SHARE, mCallbackRes + "");
                handlerReCallback(ActivityCode.RESULT_CODE_FACEBOOK_SHARE, mCallbackRes + "");
            }
        });
        String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
        ShareFacebookContent shareFacebookContent = JSON.parseObject(json, ShareFacebookContent.class);
        String title = shareFacebookContent.getTitle();
        String description = shareFacebookContent.getDescription();
        String imageURL = shareFacebookContent.getImageURL();
        String link = shareFacebookContent.getLinkUrl();

        // Only the first missing field gets a toast.
        if (title == null) {
            GHToast.showFastToast(getActivity(), "gh_share_title");
            getActivity().finish();
        } else if (description == null) {
            GHToast.showFastToast(getActivity(), "gh_share_description");
            getActivity().finish();
        } else if (imageURL == null) {
            GHToast.showFastToast(getActivity(), "gh_share_image");
            getActivity().finish();
        } else if (link == null) {
            GHToast.showFastToast(getActivity(), "gh_share_link");
            getActivity().finish();
        } else {
            facebookShare.shareFb(title, description, imageURL, link);
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips forwarding when init has not yet built the share helper.
        if (facebookShare != null) {
            facebookShare.onActivityResult(requestCode, resultCode, data);
        }
    }

}
