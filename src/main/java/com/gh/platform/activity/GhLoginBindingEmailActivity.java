/*
 * Binds an email to the current account in one or two steps. If the stored binding record for the
 * logged-in user already has a phone or email name, init clears isNext, and the confirm button
 * then binds the email with no password. Otherwise a valid email reveals a second panel asking for
 * a new password twice. There, both gh_confirm and the done key on the confirm field show a
 * warning tip before goBindingEmail sends email and password. On a code-1000 bind response the
 * screen returns result 201 when opened with type GH_LOGIN_BINDING, or else finishes
 * GHApplication's tracked activities.
 */
package com.gh.platform.activity;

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
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.platform.view.GHTip;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

/*
 * 绑定邮箱
 *
 */
public class GhLoginBindingEmailActivity extends GHBaseActivity {
    private Button gh_header_back;
    private TextView gh_header_title;
    private EditText gh_enter_email;
    private Button gh_email_confirm;
    private GHPasswordEditText gh_confirm_new_password;
    private GHPasswordEditText gh_enter_new_password;
    private GHFixLinearLayout gh_binding_email_one;
    private GHFixLinearLayout gh_binding_email_two;
    private Button gh_confirm;
    /**
     * Read from the "type" extra (default 0) and compared with GH_LOGIN_BINDING to choose how the
     * screen closes after binding.
     */
    private int BindingTypeFrom;
    private GHLoginBindingAction mGHBindingAction;
    /**
     * Captured on each gh_email_confirm click and reused by the warning text and goBindingEmail;
     * null until that click.
     */
    private String email;
    /**
     * True means the two-step path with a new password; init sets it false when a phone or email
     * binding already exists.
     */
    private boolean isNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData ghData) {
        int code = (int) ghData.getData().get("code");
        if (ghData.getRequestType() == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_EMAIL) {
            // The server message is shown whether or not the bind succeeded; only code 1000 closes
            // the screen.
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == 1000) {
                if (BindingTypeFrom == GHConfig.GH_LOGIN_BINDING) {
                    // Result 201 goes back to the activity that started this screen with type
                    // GH_LOGIN_BINDING.
                    getActivity().setResult(201);
                    getActivity().finish();
                } else {
                    GHApplication.getInstance().finishActivitys();
                }
            }
        }
    }

    @Override
    public void requestFail(GHData ghData) {
    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_email_title"));
        gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));

        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(getActivity(), "gh_email", 50, 50));

        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if (ghInfoUser != null) {
            GHBindingUserRecord record = GHAppInfo.getInstance().getUserBindingAccount(getActivity(), ghInfoUser.getUserid());
            // A record holding either a phone or an email name selects the one-step path, so no
            // password is asked for.
            if (record != null && (record.getUserPhoneName() != null || record.getUserEmailName() != null)) {
                isNext = false;
            }
        }
        // The button label must be set after isNext is known: "next" opens the password panel,
        // "confirm" binds at once.
        if (isNext) {
            gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_next"));
        } else {
            gh_email_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm"));
        }
        // The done key on the confirm-password field raises the same warning as gh_confirm;
        // returning false leaves the default IME handling in place.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showWarnningBinding();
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
            // The trimmed email is stored before validation, so even an invalid entry replaces the
            // previous value.
            email = gh_enter_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(getActivity(), "gh_forger_email_validate_null");
            } else if (!GHValidator.isEmail(email)) {
                GHToast.showFastToast(getActivity(), "gh_forger_email_validate_fail");

            } else {
                if (isNext) {
                    gh_binding_email_one.setVisibility(View.GONE);
                    gh_binding_email_two.setVisibility(View.VISIBLE);
                } else {

                    // A null password is the one-step bind, used when the account already has a
                    // binding.
                    mGHBindingAction.bindingEmail(email, null);
                }
            }
        } else if (v == gh_confirm) {
            showWarnningBinding();
        }
    }

    /**
     * Reached only from the warning tip's positive button. It checks in order for an empty new
     * password, an empty confirmation and a mismatch, each with its own toast, before sending the
     * stored email.
     */
    public void goBindingEmail() {
        String newPassword = gh_enter_new_password.getText().toString().trim();
        String confirmNewPassword = gh_confirm_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            GHToast.showFastToast(getActivity(), "gh_enter_new_password");
        } else if (TextUtils.isEmpty(confirmNewPassword)) {
            GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
        } else if (!newPassword.equals(confirmNewPassword)) {
            GHToast.showFastToast(getActivity(), "gh_password_unequals");
        } else {
            mGHBindingAction.bindingEmail(email, newPassword);
        }
    }

    public void showWarnningBinding() {
        // The email stored at the first step is wrapped between two resource strings to form the
        // confirmation message.
        String message = ResLoader.getString(getActivity(), "gh_binding_email_warnning_pre") + email + ResLoader.getString(getActivity(), "gh_binding_email_warnning_suffix");
        new GHTip(getActivity()).setMessageStr(message).setOnDoubleListener("gh_cancel", "gh_confirm", new GHTip.DoubleListener() {
            @Override
            public void onPositive() {
                goBindingEmail();
            }

            @Override
            public void onNegative() {
            }
        }).show();

    }
}
