/*
 * Runs the member-account login screen. login() checks the typed account, password and agreement
 * checkbox, then sends the request through mGHLoginMembe. When requestSuccess gets code 1000 for
 * the member-login request, it fires the login event hooks and asks GHLoginGetServer for the
 * user's server, with this activity bound as the listener. onLoginGetServer then returns the user
 * and server together, as JSON, through handlerCallback. Going back reopens GhLoginActivity when
 * isExistCurrentActivity allows it, and always finishes this screen.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginMembeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.platform.view.GHRetryTips;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;

/**
 * 正式账号登陆界面
 */
public class GhMemberLoginActivity extends GHBaseActivity implements GHLoginGetServerListener
{

	public GhMemberLoginActivity()
	{
		super();
	}

	private Button gh_header_back;
	private TextView gh_header_title;
	private EditText gh_account;
	private GHPasswordEditText gh_pssword;
	private CheckBox gh_check_clause;
	private Button gh_login;
	private TextView gh_forget_password;
	private TextView gh_retrieve_guest_account;
	private TextView gh_tips;
	private TextView gh_check_clause_btn;// 用户协议点击文本

	/**
	 * Sends the member-login request; login() is the only caller in this class, and requestSuccess
	 * matches the reply by GH_REQUEST_CODE_LOGIN_MEMBER.
	 */
	private GHLoginMembeAction mGHLoginMembe;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data)
	{
		int requestType = data.getRequestType();
		// The code is unboxed from the reply map, so a reply without a "code" entry throws a
		// NullPointerException here.
		int code = (Integer) data.getData().get("code");
		if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_MEMBER) {
			// Only 1000 counts as success; any other code shows the server's message as a toast
			// and the user stays on this screen.
			if (code == 1000) {
				GHEventUtil.getInstance().adLoginEvent(this);
				handlerFirebaseLoginEvent();
				handlerAppsFlyerLoginEvent();
				User user = (User) data.getData().get("user");
				// This is the second step of login: the server lookup replies through
				// onLoginGetServer, because this activity is bound as its listener.
				GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
			} else {
				GHToast.showToast(getActivity(), data.getMessage());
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
		// 初始化头部
		gh_header_title.setText(ResLoader.getString(this, "gh_member_login"));

		// 初始化账号
		if (getIntent() != null) {
			// Fills in the account name the caller passed under the "name" extra.
			gh_account.setText(getIntent().getStringExtra("name"));
		}
		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_account,
		        ResLoader.getDrawable(getActivity(), "gh_account", 50, 50));
		StateListDrawable checkBg = new StateListDrawable();
		// The checked state gets the "on" image; the negated attribute in the next entry matches
		// the unchecked state, which gets the "off" image.
		checkBg.addState(new int[] { android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(),
		        "gh_checkbox_on", 60, 60));
		checkBg.addState(new int[] { -android.R.attr.state_checked }, ResLoader.getDrawable(getActivity(),
		        "gh_checkbox_off", 60, 60));

		gh_check_clause.setBackgroundDrawable(checkBg);
		gh_pssword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The keyboard's Done action on the password field runs the same checks as the
				// login button. Returning false keeps the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
				}
				return false;
			}
		});
	}

	@Override
	public void bindListener()
	{
		// onClick tells these five views apart by identity, so any view added here also needs a
		// branch there.
		setOnClick(gh_header_back, gh_login, gh_forget_password, gh_retrieve_guest_account, gh_check_clause_btn);
	}

	@Override
	public void onClick(View v)
	{
		if (v == gh_header_back) {
			goBack();
		} else if (v == gh_login) {
			login();
		} else if (v == gh_forget_password) {
			Intent intent = new Intent(getActivity(), GhForgetPasswordActivity.class);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (v == gh_retrieve_guest_account) {
			Intent intent = new Intent(getActivity(), GhRetrieveGuestAccountActivity.class);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		} else if (v == gh_check_clause_btn) {
			Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
			// 传入协议的url
			intent.putExtra("loadUrl", 4);
			GHPluginActivityHelper.startActivity(getActivity(), intent);
		}
	}

	/**
	 * The checks run in a fixed order: empty account, then empty password, then unticked
	 * agreement. Only the first failure is shown. Both inputs are trimmed, so a value made only of
	 * spaces counts as empty.
	 */
	private void login()
	{
		String userName = gh_account.getText().toString().trim();
		String password = gh_pssword.getText().toString().trim();

		if (TextUtils.isEmpty(userName)) {
			//用户名不能为空
			GHToast.showFastToast(getActivity(), "gh_login_member_username");
		} else if (TextUtils.isEmpty(password)) {
			//密码不能为空
			GHToast.showFastToast(getActivity(), "gh_login_member_password");
		} else if (!gh_check_clause.isChecked()) {
			//同意注册协议
			GHToast.showFastToast(getActivity(), "gh_login_agree_clause_msg");
		} else {
			// Receives the entered credentials just before every login request.
			GHDebug.toggleDebug(getActivity(), userName, password);
			mGHLoginMembe.loginMember(userName, password);
		}
	}

	/**
	 * The retry dialog's click runs login() again only when the action it reports is the
	 * member-login code; other actions do nothing.
	 */
	private void showRetryError(final int action)
	{
		new GHRetryTips(this, action).setClickListener(new GHRetryTips.onClickListener() {
			@Override
			public void onClick(int action)
			{
				if (action == GHRequestCode.GH_REQUEST_CODE_LOGIN_MEMBER) {
					login();
				}
			}
		});
	}

	/**
	 * GhLoginActivity is started only when isExistCurrentActivity returns true for this activity,
	 * but this activity always finishes.
	 */
	public void goBack()
	{
		if (GHApplication.getInstance().isExistCurrentActivity(getActivity())) {
			GHPluginActivityHelper.startActivity(getActivity(), new Intent(getActivity(), GhLoginActivity.class));
		}
		getActivity().finish();
	}

	@Override
	public boolean isBackPressed()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after the base back handling, so a back press and the header back button end the
		// same way.
		goBack();
	}

	@Override
	public int getScreenOrientation()
	{
		// The login orientation comes from the plugin parameters.
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}

	@Override
	public void onLoginGetServer(User user, Server server)
	{
		// Last step of login: the user and the chosen server are serialized together and reported
		// with the LOGIN result code.
		handlerCallback(GHResultCode.LOGIN, GHUtil.toJson(user, server));
	}

}
