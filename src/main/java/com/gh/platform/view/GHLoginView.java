/*
 * Login-choice view that inflates the gh_login_view_type layout, hides the more-options layout in
 * onCreate and routes taps on four image views. gh_more goes to the event listener's showMore,
 * gh_fackbook to loginFacebook and gh_gh to GhMemberLoginActivity through the plugin helper. gh_sw
 * goes to loginTrial, first through a confirming GHTip when showWarningDialog returns true. The
 * action and the listener are injected by setViewAction and setEventListener, and must be set
 * before the matching taps, since onClick dereferences them unchecked.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.activity.GhMemberLoginActivity;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GHLoginView extends GHBaseView {


	/**
	 * Root returned by onCreateView, null before that call.
	 */
	public View view;
	/**
	 * 登陆方式
	 */
	private ImageView gh_gh;
	private ImageView gh_sw;
	/**
	 * 登陆方式更多页面
	 */
	private ImageView gh_more;
	private GHFixLinearLayout gh_view_more_layout;
	/**
	 * facebook登陆
	 */
	private ImageView gh_fackbook;

	/**
	 * 事件控制
	 */
	private GHLoginAction mGHLoginAction;

	public GHLoginView(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		 view = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view_type"), null);
		return view;


	}

	@Override
	public void onCreate() {
		gh_view_more_layout.setVisibility(View.GONE);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_more, gh_fackbook, gh_sw, gh_gh);
	}

	@Override
	public void onClick(View v) {
		//更多
		if (v==gh_more) {
			mGHLoginViewListener.showMore();
		}
		//Facebook登陆
		else if (v==gh_fackbook) {
			mGHLoginAction.loginFacebook();
		}
		//试玩
		else if (v==gh_sw) {
			// When true, loginTrial runs only from the tip's confirm button; otherwise it runs at
			// once.
			if(mGHLoginAction.showWarningDialog()){
				//显示试玩提示
				new GHTip(activity).setTitle("gh_login_tour_dialog_title")
						.setMessage("gh_login_tour_dialog_message")
						.setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
							@Override
							public void onPositive() {
								mGHLoginAction.loginTrial();
							}
						})
						.show();
			}else{
				//确认使用试玩登陆
				mGHLoginAction.loginTrial();
			}
		}
		//会员登陆
		else if (v==gh_gh) {


			Intent intent = new Intent(activity, GhMemberLoginActivity.class);
			GHPluginActivityHelper.startActivity(activity,intent);
		}


	}
	
	/**
	 * 设置控制的自定义参数
	 */
	public void setViewAction(GHLoginAction action){
		this.mGHLoginAction = action;
	}
	
	/**
	 * 设置自定义的点击事件
	 */
	private GHLoginViewListener mGHLoginViewListener;
	public void setEventListener(GHLoginViewListener e){
		this.mGHLoginViewListener = e;
	}

}
