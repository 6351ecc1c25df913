/*
 * Collects a guest UID and a recovery code, requires both to be non-empty, and sends them to
 * GHFindUidAction.checkUid; the reply comes back in requestSuccess. For a check-UID reply with
 * code 1000 it opens GhRetrieveGuestAccountPanelActivity with the trial-binding type, the UID and
 * the recovery code, so the user can choose a binding method. For code 2009 it shows the usernames
 * already bound in a GHTip whose button opens the member login screen. uid and randPwd are stored
 * in fields by goNext and read later in requestSuccess, so the intent carries the values from the
 * last submit.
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
import com.gh.platform.action.GHFindUidAction;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

/**
 * 找回游客账号
 */
public class GhRetrieveGuestAccountActivity extends GHBaseActivity {

    /**
     * 标题
     */
    private TextView gh_header_title;
    /**
     * 返回
     */
    private Button gh_header_back;
    /**
     * 账号
     */
    private EditText gh_guest_account_UID;
    /**
     * 恢复码
     */
    private EditText gh_recovery_code;
    /**
     * 下一步
     */
    private Button gh_next;
    /**
     * 找回游客账号操作类
     */
    private GHFindUidAction mGHFindUidAction;
    /**
     * 随机密码
     */
    private String randPwd;
    /**
     * 游客UID
     */
    private String uid;
    private GHFixLinearLayout gh_find_uid_two;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        int type = data.getRequestType();
        // The code is unboxed straight from the response map, so every reply handled here must
        // hold an Integer under "code".
        int code = (Integer) data.getData().get("code");
        // The server message is toasted for every reply, before the type and code are checked.
        GHToast.showToast(getActivity(), data.getMessage());
        if (type == GHRequestCode.GH_REQUEST_CODE_CHECK_UID) {
            if (code == 1000) {
                Intent intent = new Intent(getActivity(), GhRetrieveGuestAccountPanelActivity.class);
                // These keys must match what the panel activity reads: "type", "showid" and
                // "randPwd".
                intent.putExtra("type", GHConfig.GH_TRIAL_BINDING);
                intent.putExtra("showid", uid);
                intent.putExtra("randPwd", randPwd);
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            } else if (code == 2009) { //已绑定账号
                // Each username is appended after a space, so a prefix P and names a and b give "P
                // a b".
                List<String> list = (List<String>) data.getData().get("username");
                StringBuilder builder = new StringBuilder(ResLoader.getString(getActivity(), "gh_find_uid_binding_exist_account"));
                for (String phone : list) {
                    builder.append(" " + phone);
                }
                new GHTip(getActivity())
                        .setMessageStr(builder.toString())
                        .setOnSingleListener("gh_find_uid_login", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                                Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
                                GHPluginActivityHelper.startActivity(getActivity(), intent);
                                // The login screen is started first, then
                                // GHApplication.finishActivitys is called.
                                GHApplication.getInstance().finishActivitys();
                            }
                        })
                        .show();
            }

        }
    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_retrieve_guest_title"));
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_guest_account_UID, ResLoader.getDrawable(getActivity(), "gh_account", 50, 50));
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_recovery_code, ResLoader.getDrawable(getActivity(), "gh_password", 50, 50));


        // The Done key on the recovery code field submits the same way as the Next button.
        // Returning false lets the keyboard's default handling of the action still run.
        gh_recovery_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                return false;
            }
        });
    }

    @Override
    public void bindListener() {
        // Both buttons go to the same onClick, which tells them apart by reference.
        setOnClick(gh_next, gh_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_next) {
            goNext();
        }
    }

    /**
     * 验证用户
     */
    public void goNext() {
        // Both inputs are trimmed, so whitespace-only text counts as empty. The UID is checked
        // first, so with both fields blank only the gh_find_uid_null toast shows.
        uid = gh_guest_account_UID.getText().toString().trim();
        randPwd = gh_recovery_code.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            GHToast.showFastToast(getActivity(), "gh_find_uid_null");
        } else if (TextUtils.isEmpty(randPwd)) {
            GHToast.showFastToast(getActivity(), "gh_find_recovery_code_null");
        } else {
            // The check is asynchronous; its result arrives in requestSuccess, which uses the uid
            // and randPwd stored just above.
            mGHFindUidAction.checkUid(uid, randPwd);
        }
    }
}
