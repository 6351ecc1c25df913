/*
 * Requests the Facebook promotion details code when init runs and shows the returned code in a
 * toast. There are no buttons to bind, and the request callbacks do nothing.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.listener.FacebookGetPromotionDetailsCodeListener;

public class TestGetFbInviableCodeActivity extends GHBaseActivity {
    private static final String TAG = "GetFbInviableCodeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestSuccess(GHData commonData) {

    }

    @Override
    public void requestFail(GHData commonData) {

    }

    @Override
    public void init() {
        GHSDKTest.getIntance().gamedreamerFbGetPromotionDetailsCode(getActivity(), new FacebookGetPromotionDetailsCodeListener() {
            @Override
            public void onResult(String promotionDetailsCode) {
                // The code appears after a fixed prefix, exactly as the listener receives it.
                showToastForStr("GetFbInviableCodeActivity code:" + promotionDetailsCode);
            }
        });
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
