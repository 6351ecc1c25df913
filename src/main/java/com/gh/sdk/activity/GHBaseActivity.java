/*
 * Abstract base for SDK screens that sets up the screen and routes request results. onCreate can
 * lock the orientation from the hy_orientation resource, then initialises the GHFixView singleton
 * with a fixed 1080x1920 design size and sets up ViewFinder. setAction registers this activity as
 * an observer of an action, and update turns each GHData it is notified with into an onHttpSuccess
 * or onHttpError call that carries the request type.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.ViewFinder;
import com.gh.sdk.view.GHFixView;
import com.gh.sdk.view.GHViewConfig;

import java.util.Observable;
import java.util.Observer;

public abstract class GHBaseActivity extends FragmentActivity implements Observer,ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener{
	/**
	 * Handler请求成功逻辑
	 * 
	 * @param type
	 *            请求唯一标示
	 * @param info
	 *            请求返回对象
	 */
	public abstract void onHttpSuccess(int type, GHData info);

	/**
	 * Handler请求失败逻辑
	 * 
	 * @param type
	 *            请求唯一标示
	 * @param info
	 *            请求返回对象
	 */
	public abstract void onHttpError(int type, GHData info);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses return false from onOrientation to keep the existing orientation; otherwise
		// the resource must hold an integer string, because Integer.parseInt throws
		// NumberFormatException on anything else.
		if(onOrientation()){
			setScreenOrientation(Integer.parseInt(ResLoader.getString(this, "hy_orientation")));
		}
		GHViewConfig viewConfig = new GHViewConfig();
		viewConfig.setDesignWidth(1080);
		viewConfig.setDesignHeight(1920);
		viewConfig.setDesignInnerWidth(1020);
		viewConfig.setDesignInnerHeight(1020);
		GHFixView.getInstance().init(this, viewConfig);
		ViewFinder.init(this);
	}
	
	/**
	 * Only four orientation codes are kept: a resource value of 0 equals
	 * SCREEN_ORIENTATION_LANDSCAPE and locks landscape, while any other code, such as 4 for
	 * SCREEN_ORIENTATION_SENSOR, becomes UNSPECIFIED.
	 */
	private void setScreenOrientation(int data){
		if(data == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(data == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else if(data == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(data == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
	
	public void setAction(GHBaseAction action){
		if(action != null){
			action.addObserver(this);
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The notification argument must be a GHData: any other type throws ClassCastException,
		// and null fails at isSuccess.
		GHData info = (GHData)data;
		if(info.isSuccess()){
			onHttpSuccess(info.getRequestType(),info);
		}else{
			onHttpError(info.getRequestType(),info);
		}
	}
	
	protected boolean onOrientation(){
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GHPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
	}

}
