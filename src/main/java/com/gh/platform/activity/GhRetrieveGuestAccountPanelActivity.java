/*
 * Offers email or phone as the way to continue and starts a different screen for each, depending
 * on the int extra "type". With type 1 the icons open the login binding screens with no extras.
 * Any other type opens the trial binding screens and forwards showid and randPwd. These two values
 * are read from the intent only when type is 2, so for any other type that is not 1 they are
 * forwarded as null.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

/**
 * 找回游客账号选择面板
 */
public class GhRetrieveGuestAccountPanelActivity extends GHBaseActivity {

    /**
     * 标题
     */
    private TextView gh_header_title;
    /**
     * 返回
     */
    private Button gh_header_back;
    /**
     * 邮箱
     */
    private ImageView gh_email_icon;
    /**
     * 电话
     */
    private ImageView gh_phone_icon;
    /**
     * 类型
     */
    private int type;
    /**
     * 随机密码
     */
    private String randPwd;
    /**
     * 显示UID
     */
    private String showId;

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
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_retrieve_guest_account_title"));
        // A missing extra gives -1, which is not 1, so the icons then take the trial binding path.
        type = getIntent().getIntExtra("type", -1);
        if (type == 2) {
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }
    }

    @Override
    public void bindListener() {
        // All three views share onClick, which compares the clicked view by reference.
        setOnClick(gh_header_back, gh_email_icon, gh_phone_icon);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_email_icon) {
            // Type 1 goes to the login binding screen with no extras. Every other value goes to
            // the trial screen with the stored UID and recovery code.
            if (type == 1) {
                GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginBindingEmailActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GhTrialBindingEmailActivity.class);
                intent.putExtra("showid", showId);
                intent.putExtra("randPwd", randPwd);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        } else if (v == gh_phone_icon) {
            // Same split as the email icon, here choosing between the phone binding screens.
            if (type == 1) {
                GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginBindingPhoneActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GhTrialBindingPhoneActivity.class);
                intent.putExtra("showid", showId);
                intent.putExtra("randPwd", randPwd);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        }
    }
}
