/*
 * Test screen whose three buttons switch a GHLoadingLayout to view states 0, 2 and 1 respectively.
 * init registers a retry listener that does nothing, and request results are ignored.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;

public class GhTestLoadingActivity extends GHBaseActivity{
	private Button button;
	private Button button2;
	private Button button3;
	private GHLoadingLayout gh_loading_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}
	@Override
	public void init() {
		gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
			
			@Override
			public void onRetryClick() {
			}
		});
	}
	@Override
	public void requestSuccess(GHData ghData) {
		
	}
	@Override
	public void requestFail(GHData ghData) {
		
	}
	@Override
	public void bindListener() {
		setOnClick(button,button2,button3);
	}
	@Override
	public void onClick(View v) {
		// Buttons are compared by reference; button2 maps to state 2 and button3 to state 1, not
		// in button order.
		if(v==button){
			gh_loading_layout.showView(0);
		}else if(v==button2){
			gh_loading_layout.showView(2);
		}else if(v==button3){
			gh_loading_layout.showView(1);
		}
	}


}
