/*
 * Runs the change-password screen. change() checks the old password, the new password and its
 * confirmation, then sends only the old and new ones through mGHResetPasswordAction.
 * requestSuccess handles only the reset-password reply: it always shows the server's message, and
 * it closes the screen only on code 1000. Both the confirm button and the keyboard's Done key on
 * the confirmation field start the same check.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHResetPasswordAction;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;

/**
 * 修改密码
 */
public class GhModifyPasswordActivity extends GHBaseActivity
{
	public GhModifyPasswordActivity()
	{
		super();
	}

	private Button gh_header_back;
	private TextView gh_header_title;
	private GHPasswordEditText gh_enter_original_password;
	private GHPasswordEditText gh_enter_new_password;
	private GHPasswordEditText gh_confirm_new_password;
	private Button gh_confirm;

	/**
	 * Sends the reset request; requestSuccess matches its reply by
	 * GH_REQUEST_CODE_GH_RESET_PASSWORD.
	 */
	private GHResetPasswordAction mGHResetPasswordAction;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data)
	{
		int requestType = data.getRequestType();
		// Unboxed from the reply map, so a reply without "code" throws a NullPointerException.
		int code = (Integer) data.getData().get("code");
		if (requestType == GHRequestCode.GH_REQUEST_CODE_GH_RESET_PASSWORD) {
			// The message is shown on success and on failure alike; only code 1000 also closes the
			// screen.
			GHToast.showToast(getActivity(), data.getMessage());
			if (code == 1000) {
				getActivity().finish();
			}
		}
	}

	@Override
	public void requestFail(GHData data)
	{
		
	}

	@Override
	public void init()
	{
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_modify_password_title"));
		gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done on the last field submits just like the confirm button. Returning false
				// leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					change();
				}
				return false;
			}
		});
	}

	@Override
	public void bindListener()
	{
		setOnClick(gh_header_back, gh_confirm);
	}

	@Override
	public void onClick(View v)
	{
		if (v == gh_header_back) {
			// Back only finishes this screen; it opens no other screen.
			getActivity().finish();
		} else if (v == gh_confirm) {

			change();
		}
	}

	/**
	 * The new and confirmation passwords must match; only the old and new ones are sent.
	 */
	public void change()
	{
		// All three values are trimmed. Spaces around a password are not sent, and a field of only
		// spaces counts as empty.
		String oldPassword = gh_enter_original_password.getText().toString().trim();
		String newPassword = gh_enter_new_password.getText().toString().trim();
		String confirmPassword = gh_confirm_new_password.getText().toString().trim();
		//原密码不能为空
		if (TextUtils.isEmpty(oldPassword)) {
			GHToast.showFastToast(getActivity(), "gh_enter_old_password");
		} else if (TextUtils.isEmpty(newPassword)) {
			GHToast.showFastToast(getActivity(), "gh_enter_new_password");
		}//请再次输入新密码
		else if (TextUtils.isEmpty(confirmPassword)) {
			GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
		} else if (!newPassword.equals(confirmPassword)) {
			// Compared after trimming, so "abc " and "abc" count as equal.
			GHToast.showFastToast(getActivity(), "gh_forger_unequals");
		} else {
			// Reached only when all four checks pass; the confirmation value is not sent.
			mGHResetPasswordAction.resetPassword(oldPassword, newPassword);
		}
	}
}
