/*
 * Runs the forgotten-password screen, offering a phone tab and an email tab in a two-page
 * ViewPager. init builds both tab views and hands them the same action objects, and requestSuccess
 * dispatches the responses by request type. On code 1000 it starts the matching view's countdown
 * after a code is sent, advances the view after a code is checked, fills the phone area list, or,
 * after a reset, opens the login screen. onDestroy stops any countdown still running.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHForgetEmailView;
import com.gh.platform.view.GHForgetPhoneView;
import com.gh.platform.view.GHIndicator;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhForgetPasswordActivity extends GHBaseActivity {

	private Button gh_header_back;
	private TextView gh_header_title;

	private ViewPager gh_viewpager;
	private GHIndicator gh_indicator;
	private GHForgetPhoneView mGHForgetPhoneView;
	private GHForgetEmailView mGHForgetEmailView;

	private GHForgetPasswordAction mGHForgetPasswordAction;
	private GHVerificationCodeAction mGHVerificationCodeAction;
	private GHGetPhoneAreaAction mGHGetPhoneAreaAction;

	/**
	 * listViews and listTtitle are parallel lists read by the pager adapter: index 0 is the phone
	 * tab, index 1 the email tab.
	 */
	private List<View> listViews;
	private List<String> listTtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {
		int requestType = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		String message = data.getMessage();

		// Every branch except the phone area lookup toasts the server's message whatever the code;
		// only code 1000 triggers the follow-up step.
		if (requestType == GHRequestCode.GH_REQUEST_CODE_SEND_EMAIL) {
			GHToast.showToast(getActivity(), message);
			if (code == 1000 && mGHForgetEmailView != null) {
				mGHForgetEmailView.starTimer();
			}
		} else if (requestType == GHRequestCode.GH_FORGET_SMS) {
			GHToast.showToast(getActivity(), message);
			if (code == 1000 && mGHForgetPhoneView != null) {
				mGHForgetPhoneView.startTimer();
			}
		} else if (requestType == GHRequestCode.GH_REQUEST_CODE_FORGET_PASSWORD) {
			GHToast.showToast(getActivity(), message);
			if (code == 1000) {
				// On a successful reset the login screen is started first, with the username from
				// the response under the name extra, and only then is the application's
				// finishActivitys called.
				Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
				intent.putExtra("name", (String) data.getData().get("username"));
				GHPluginActivityHelper.startActivity(getActivity(), intent);
				GHApplication.getInstance().finishActivitys();
			}
		} else if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_PHONE_AREA) {
			if (code == 1000 && mGHForgetPhoneView != null) {
				mGHForgetPhoneView.updatePhoneArea((List) data.getData().get("data"));
			}
		} else if (requestType == GHRequestCode.GH_VALID_SMS) {
			GHToast.showToast(getActivity(), message);
			if (code == 1000) {
				mGHForgetPhoneView.showNext();
			}
		} else if (requestType == GHRequestCode.GH_REQUEST_CODE_VALID_EMAIL) {
			GHToast.showToast(getActivity(), message);
			if (code == 1000) {
				mGHForgetEmailView.showNext();
			}

		}

	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void init() {
		initView();
	}

	public void initView() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_forget_password_title"));

		// 添加视图层
		mGHForgetPhoneView = new GHForgetPhoneView(getActivity());
		// Only the phone view receives the area action; the email view gets just the reset and
		// verification-code actions.
		mGHForgetPhoneView.setViewAction(mGHForgetPasswordAction, mGHVerificationCodeAction, mGHGetPhoneAreaAction);

		mGHForgetEmailView = new GHForgetEmailView(getActivity());
		mGHForgetEmailView.setViewAction(mGHForgetPasswordAction, mGHVerificationCodeAction);

		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();
		listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_number_tab"));
		listTtitle.add(ResLoader.getString(getActivity(), "gh_phone_email_tab"));
		// Views are added in the same order as the titles so each tab's title lines up with its
		// page.
		listViews.add(mGHForgetPhoneView.getView());
		listViews.add(mGHForgetEmailView.getView());

		GHViewPagerAdaper adaper = new GHViewPagerAdaper(listViews, listTtitle);
		gh_viewpager.setAdapter(adaper);

		// The indicator is bound after the adapter is set, using left and right tab drawables for
		// the two tabs.
		gh_indicator.setViewPager(gh_viewpager,
						ResLoader.getDrawableId(getActivity(), "gh_tab_left"),
						ResLoader.getDrawableId(getActivity(), "gh_tab_right"));

	}

	@Override
	public void bindListener() {
		this.setOnClick(gh_header_back);
	}

	@Override
	public void onClick(View v) {

		if (v == gh_header_back) {
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both countdown timers are cancelled so neither keeps ticking after the screen is gone.
		if (mGHForgetPhoneView.mCountDownTimer != null)
			mGHForgetPhoneView.mCountDownTimer.cancel();
		if (mGHForgetEmailView.mCountDownTimer != null)
			mGHForgetEmailView.mCountDownTimer.cancel();
	}

}
