/*
 * Drives a two-stage flow that binds a phone number and a new password to a trial account. Stage
 * one reads the phone number and the area code picked from a popup, requests an SMS code
 * (GH_BIND_SMS), then checks it (GH_VALID_SMS). Each server reply comes back through
 * requestSuccess. A valid code makes showNext swap to stage two. There goBinding sends the
 * captured phone and code, the new password, and the showid and randPwd extras. A reply of 1000 or
 * 2009 opens the member login screen with the returned username.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHTrialBindingAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GhTrialBindingPhoneActivity extends GHBaseActivity {
	private Button gh_header_back;
	private TextView gh_header_title;
	private GHFixLinearLayout gh_froget_password_phone_one;
	private GHFixLinearLayout gh_froget_password_phone_two;
	private EditText gh_phone_number;
	private Button gh_get_verification_code;
	private TextView gh_phone_number_list;
	private EditText gh_enter_verification_code;
	private Button gh_next;

	private GHPasswordEditText gh_enter_new_password;
	private GHPasswordEditText gh_confirm_new_password;
	private Button gh_confirm;
	
	/**
	 * Captured during stage one and reused by goBinding, so stage two binds the values the server
	 * already checked.
	 */
	private String phone;
	private String phoneAreaCode;
	private String verificationCode;

	/**
	 * Read from the launching intent and passed unchanged to the binding request; null when the
	 * extras are absent.
	 */
	private String showId;
	private String randPwd;

	/**
	 * Built in initTimer, started only after a send succeeds, and cancelled in onDestroy so ticks
	 * stop touching the view.
	 */
	public CountDownTimer mCountDownTimer;

	private GHVerificationCodeAction mGHVerificationCodeAction;
	private GHTrialBindingAction mGHTrialBindingAction;
	private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

	private GHPhoneAreaPop mGHPhoneAreaPop;

	/**
	 * Replaced by the server's list once area codes arrive, then pushed into the popup.
	 */
	private List<GHPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {
		// Replies are told apart by request type, and 1000 is the success code in every branch.
		int requestType = data.getRequestType();
		int code = (int) data.getData().get("code");
		if (requestType == GHRequestCode.GH_BIND_SMS) {
			// The server message is toasted for every reply code; only 1000 locks the send button
			// and starts the 60 s countdown.
			GHToast.showToast(getActivity(), data.getMessage());
			/** 验证码发送成功 */
			if (code == 1000) {
				/** 成功,不可获取验证码,开始获取验证码倒计时 */
				gh_get_verification_code.setEnabled(false);
				mCountDownTimer.start();
			}
		} else if (requestType == GHRequestCode.GH_REQUEST_CODE_FIND_UID_BINDING_MOBILE) {
			GHToast.showToast(getActivity(), data.getMessage());
			// 2009 is handled the same as 1000, so either reply leads to login.
			if (code == 1000
					|| code == 2009) {
				Intent intent = new Intent(getActivity(),
						GhMemberLoginActivity.class);
				intent.putExtra("name", (String) data.getData().get("username"));
				GHPluginActivityHelper.startActivity(getActivity(), intent);
				// The login screen is started before finishActivitys, so it is not among the
				// screens being closed.
				GHApplication.getInstance().finishActivitys();
			}
		}else if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_PHONE_AREA) {
			if (code == 1000) {
				listPhoneArea.clear();
				listPhoneArea = (List<GHPhoneAreaCodeInfo>) data.getData().get(
						"data");
				mGHPhoneAreaPop.update(listPhoneArea);
			}
		} else if (requestType == GHRequestCode.GH_VALID_SMS) {
			GHToast.showToast(getActivity(), data.getMessage());
			if (code == 1000) {
				// Only a validated code reveals the password stage.
				showNext();
			}
		}
	}

	@Override
	public void requestFail(GHData data) {

	}

	@Override
	public void init() {
		gh_header_title
				.setText(ResLoader.getString(getActivity(), "gh_binghing_phone_title"));
		gh_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm_to_upgrade"));
		// A missing extra leaves the field null, which then goes into the binding request as is.
		if (getIntent() != null) {
			showId = getIntent().getStringExtra("showid");
			randPwd = getIntent().getStringExtra("randPwd");
		}

		gh_phone_number_list.setCompoundDrawables(
				ResLoader.getDrawable(getActivity(), "gh_phone", 50, 50),
				null,
				ResLoader.getDrawable(getActivity(), "gh_input_down", 50, 35),
				null);
		GHCompoundDrawablesUtil.setCompoundDrawablesLeft(
				gh_enter_verification_code,
				ResLoader.getDrawable(getActivity(), "gh_code", 50, 50));
		initTimer();

		// 确认密码获取焦点时点击键盘的完成按钮即为绑定
		gh_confirm_new_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing Done on the confirm field does the same thing as the confirm
						// button.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							goBinding();
						}
						// Returning false lets the keyboard's default Done handling run as well.
						return false;
					}
				});

		mGHPhoneAreaPop=new GHPhoneAreaPop(getActivity());
		mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
			
			@Override
			public void onSelect(GHPhoneAreaCodeInfo info) {
				// The label is name, "+", then value; for example, name "Ghana" and value "233"
				// show "Ghana+233". Only the value is kept for requests.
				gh_phone_number_list.setText(info.getName()+"+"+info.getValue());
				phoneAreaCode=info.getValue();
			}
		});
		
		// The area-code request runs off the main thread, and its result arrives in requestSuccess
		// under GH_REQUEST_CODE_GET_PHONE_AREA.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mGHGetPhoneAreaAction.getPhoneArea();						
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer!=null) {
			mCountDownTimer.cancel();
		}
	}
	/** 
	 *  验证码获取倒计时
	 */
	public void initTimer() {
		// 60 s with a 1 s tick; the label is whole seconds left, truncated, so 42500 ms shows
		// "42s".
		mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) { // 心跳
				gh_get_verification_code.setText(millisUntilFinished / 1000
						+ "s");
			}

			@Override
			public void onFinish() { // 倒计时完成
				// Re-enables sending only when the full minute has run out.
				gh_get_verification_code.setEnabled(true);
				gh_get_verification_code.setText(ResLoader.getString(getActivity(),
						"gh_get_verification_code"));
			}
		};
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_get_verification_code, gh_next,
				gh_confirm, gh_phone_number_list);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_get_verification_code) {
			// The phone number is captured only here, so later edits to the field are not seen by
			// the validate or binding steps.
			phone = gh_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
			} else if (TextUtils.isEmpty(phoneAreaCode)) {
				GHToast.showFastToast(getActivity(), "gh_phone_area_code_null");
			}
			else{
				mGHVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
			}
		} else if (v == gh_next) {
			// Checks the phone captured when a code was requested, not the text currently in the
			// field.
			if (TextUtils.isEmpty(phone)) {
				GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
			} else {
				verificationCode = gh_enter_verification_code.getText().toString().trim();
				if (TextUtils.isEmpty(verificationCode)) {
					GHToast.showFastToast(getActivity(), "gh_validate_code_notnull");

				} else {
					mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
				}
			}
		} else if (v == gh_confirm) {
			goBinding();
		}else if(v==gh_phone_number_list){
			mGHPhoneAreaPop.show(gh_phone_number_list);
		}
	}
	/** 
	 * 手机号验证通过后显示下阶段
	 */
	public void showNext() {
		gh_froget_password_phone_one.setVisibility(View.GONE);
		gh_froget_password_phone_two.setVisibility(View.VISIBLE);
	}

	/**
	 * 发起绑定手机的请求
	 */
	public void goBinding() {
		// Both passwords are trimmed and must be non-empty and exactly equal before any request is
		// sent; each failure shows its own toast.
		String newPassword = gh_enter_new_password.getText().toString().trim();
		String confirmPassword = gh_confirm_new_password.getText().toString().trim();
		if (TextUtils.isEmpty(newPassword)) {
			GHToast.showFastToast(getActivity(), "gh_enter_new_password");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
		} else if (!newPassword.equals(confirmPassword)) {
			GHToast.showFastToast(getActivity(), "gh_password_unequals");
		} else {
			mGHTrialBindingAction.trialBindingPhone(showId, phone, newPassword, randPwd,
					verificationCode);
		}
	}

}
