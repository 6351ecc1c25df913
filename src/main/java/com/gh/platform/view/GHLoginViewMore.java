/*
 * Secondary login-options view that inflates the gh_login_view_more layout and registers gh_google
 * for clicks, while onCreate and the gh_google branch of onClick take no action.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gh.utils.ResLoader;

public class GHLoginViewMore extends GHBaseView {
	public GHLoginViewMore(Activity activity) {
		super(activity);
	}

	private ImageView gh_google;

	private View view;
	
	@Override
	public View onCreateView() {
		 view = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_view_more"), null);
		return view;
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void bindListener() {
		setOnClick(gh_google);
	}

	@Override
	public void onClick(View v) {
		if (v==gh_google) {
		}
	}

}
