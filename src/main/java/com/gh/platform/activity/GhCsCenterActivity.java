/*
 * Customer-service hub offering email and online support. init reads the optional
 * PROXY_INTENT_DATA map, sets the header title and logs the open-CS event. Clicks open
 * GhCsEmailActivity, open GhCsOnlineActivity with the serverCode forwarded in the same map shape,
 * or close the screen.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.util.GHErrorCode;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.HashMap;

public class GhCsCenterActivity extends GHBaseActivity {
    private GHFixLinearLayout gh_email, gh_online;
    private TextView gh_header_title;
    private Button gh_header_back;
    private Activity mActivity;

    private String serverCode;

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
        // When a present map lacks serverCode, the title, the event log and mActivity are all
        // skipped.
        if (getParams_2()) {
            mActivity = this.getActivity();
            gh_header_title.setText(getString("gh_cs_center"));
            GHLog.addLogEvent(mActivity, GHEventType.GH_EVENT_TYPE_OPEN_CS);
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_email, gh_online, gh_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_email) {
            startActivity(new Intent(mActivity, GhCsEmailActivity.class));
        } else if (v == gh_online) {
            // Online support receives serverCode in a PROXY_INTENT_DATA map, the same shape this
            // screen reads.
            HashMap<String, String> map = new HashMap<>();
            map.put("serverCode", serverCode);
            Intent intent = new Intent(mActivity, GhCsOnlineActivity.class);
            intent.putExtra("PROXY_INTENT_DATA", map);
            startActivity(intent);
        } else if (v == gh_header_back) {
            mActivity.finish();
        }
    }

    private String getString(String content) {
        return ResLoader.getString(mActivity, content);
    }

    /**
     * No extras or no map hides the online entry but still returns true. A map without serverCode
     * reports an error and returns false. Otherwise serverCode is stored, even when it maps to
     * null.
     */
    public boolean getParams_2() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            HashMap<String, String> mapIntent = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");
            if (mapIntent != null) {
                if (!mapIntent.containsKey("serverCode")) {
                    showParamsError(GHErrorCode.GH_SERVER_CODE_NULL);
                    return false;
                } else {
                    serverCode = mapIntent.get("serverCode");
                }
            } else {
                gh_online.setVisibility(View.GONE);
            }
        } else {
            gh_online.setVisibility(View.GONE);
        }
        return true;
    }
}
