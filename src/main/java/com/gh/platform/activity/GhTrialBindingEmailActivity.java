/*
 * Binds an email and a new password to a trial account in two steps on one screen. The first panel
 * takes an email, and goNext checks it and swaps to the second panel. goBinding then checks the
 * two passwords and sends them, with the show id and random password from the intent, through the
 * binding action. A successful response opens member login with the returned username and closes
 * the platform activities.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHTrialBindingAction;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GhTrialBindingEmailActivity extends GHBaseActivity {
    private GHTrialBindingAction mGHTrialBindingAction;
    private Button gh_header_back;
    private TextView gh_header_title;
    private EditText gh_enter_email;
    private Button gh_email_confirm;
    private GHFixLinearLayout gh_binding_email_one;//输入邮箱
    private GHFixLinearLayout gh_binding_email_two;//输入新密码
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;

    private String showId;
    /**
     * Both come from the intent extras "showid" and "randPwd" and are passed unchanged to the
     * binding request.
     */
    private String randPwd;
    /**
     * Set by goNext and read by goBinding; the second panel only appears after goNext has accepted
     * an address.
     */
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        // The code is read for every response type, so each response must carry an integer "code".
        int code = (int) data.getData().get("code");
        switch (data.getRequestType()) {
            case GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_EMAIL:
                GHToast.showToast(getActivity(), data.getMessage());
                // Both 1000 and 2009 count as bound. The login screen opens with the username,
                // then all platform activities are closed with finishActivitys.
                if (code == 1000 || code == 2009) {
                    String username = (String) data.getData().get("username");
                    Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
                    intent.putExtra("name", username);
                    GHPluginActivityHelper.startActivity(getActivity(), intent);
                    GHApplication.getInstance().finishActivitys();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(GHData data) {
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_email_title"));
        gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));
        if (getIntent() != null) {
            showId = getIntent().getStringExtra("showid");
            randPwd = getIntent().getStringExtra("randPwd");
        }

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email,
                ResLoader.getDrawable(getActivity(), "gh_email", 50, 50));

        gh_enter_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default Done
                // handling still runs after the step.
                return false;
            }
        });
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_email_confirm, gh_confirm);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_email_confirm) {
            goNext();
        } else if (v == gh_confirm) {
            goBinding();
        }
    }

    public void goNext() {
        // Empty input gets one toast and a malformed address another; only a valid address hides
        // the email panel and shows the password panel.
        email = gh_enter_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            GHToast.showFastToast(getActivity(), "gh_forger_email_validate_null");
        } else {
            if (!GHValidator.isEmail(email)) {
                GHToast.showFastToast(getActivity(), "gh_forger_email_validate_fail");
            } else {
                gh_binding_email_one.setVisibility(View.GONE);
                gh_binding_email_two.setVisibility(View.VISIBLE);
            }
        }
    }

    public void goBinding() {
        // Both fields are trimmed before comparing, so " abc" and "abc" count as equal, and the
        // trimmed value is what gets sent.
        String password = gh_enter_new_password.getText().toString().trim();
        String confirmPass = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            GHToast.showFastToast(getActivity(), "gh_enter_new_password");
        } else {
            if (TextUtils.isEmpty(confirmPass)) {
                GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
            } else {
                if (!password.equals(confirmPass)) {
                    GHToast.showFastToast(getActivity(), "gh_password_unequals");
                } else {
                    // Reached only when both passwords are present and equal; the response is
                    // handled in requestSuccess.
                    mGHTrialBindingAction.trialBindingEmail(showId, email, password, randPwd);
                }
            }
        }
    }
}
