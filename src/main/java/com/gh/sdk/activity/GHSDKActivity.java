/*
 * Hosts a plugin screen. The class named by the PROXY_CLASS_NAME intent extra is created from the
 * plugin's dex class loader and given this activity, a parameter map and a Handler through
 * setProxy. Lifecycle, back-press, activity-result and permission callbacks are then forwarded to
 * it by reflection. Assets, resources and the class loader come from ContextImpl instead of the
 * host's defaults. Messages posted to the Handler go to GHControler. Load failures show a dialog
 * whose button finishes the activity.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.ContextImpl;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHErrorCode;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.HashMap;
import java.util.Map;

public class GHSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,GHPluginLoadErrorCallback{
	/**
	 * Every forwarding method checks this field first, so while it is null the host runs only its
	 * own behaviour.
	 */
	private Object proxyActivity = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			String result = msg.obj.toString();
			GHControler.getInstance().handlerResult(type, result, GHSDKActivity.this);
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle) {
		// The style is looked up by name in the plugin package read from the stored plugin params,
		// through the overridden getResources; an id of 0 means it was not found, so the default
		// theme stays. The theme and language are applied before super.onCreate so they take
		// effect when the window is built.
		int trTheme = getResources().getIdentifier("gh_transparent", "style", JSON.parseObject(GHLib.getInstance().getConfigSP(this).getPluginParams(), GHPluginParams.class).getPluginPackageName());
		if(trTheme != 0){
			setTheme(trTheme);
		}
		GHUtil.setLanguage(this, getResources());
		super.onCreate(bundle);
		// Clears the root view background so the transparent theme shows what lies beneath.
		getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);  
		// The proxy must be created and given setProxy before its onCreate is forwarded; it is
		// dropped when setProxy is skipped after an error.
		loadProxyActivity();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onCreate", new Class[] { Bundle.class }, new Object[] { bundle }, GHErrorCode.LOAD_ONCREATE_ERROR, this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (proxyActivity != null) {
			// Lifecycle calls are forwarded after super and without an error code, unlike the
			// onCreate and setProxy calls.
			GHPluginReflect.loadMethod(proxyActivity, "onStart", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onRestart", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onResume", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onPause", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onStop", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class[] {}, new Object[] {});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onActivityResult", new Class[] { int.class, int.class, Intent.class }, new Object[] { requestCode, resultCode, data });
		}
	}

	@Override
	public void onBackPressed() {
		// The proxy's isBackPressed decides whether the default back handling, which finishes the
		// activity, runs; the proxy's onBackPressed is then called either way, so it still sees a
		// press it blocked.
		boolean isBack = true;
		if (proxyActivity != null) {
			isBack = (Boolean)GHPluginReflect.loadMethod(proxyActivity, "isBackPressed", new Class[] {}, new Object[] {});
		}
		if (isBack) {
			super.onBackPressed();
		}
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class[] {}, new Object[] {});
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The host's super is not called here; only the proxy receives the permission results.
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onRequestPermissionsResult", new Class[] { int.class, String[].class, int[].class }, new Object[] { requestCode, permissions, grantResults });
		}
	}

	/**
	 * load Proxy Activity
	 */
	public void loadProxyActivity() {
		// The proxy is instantiated from the plugin class loader using the class name in the
		// intent. This happens before the checks below, so an early return drops the proxy that
		// never got setProxy.
		String proxyClassName = getIntent().getStringExtra("PROXY_CLASS_NAME");
		proxyActivity = GHPluginReflect.loadNewInstance(ContextImpl.getInstance().getDexClassLoader(getApplication()), proxyClassName);
		GHResInfo info = GHPluginLoader.getInstance().getResInfo(this);
		if(info == null){
			showError(GHErrorCode.LOAD_PLUGIN_RESINFO_ERROR);
			proxyActivity = null;
			return;
		}
		Resources res = getResources();
		if(res == null){
			showError(GHErrorCode.LOAD_PLUGIN_RESOURCES_ERROR);
			proxyActivity = null;
			return;
		}
		// These keys are what the plugin's setProxy receives, so renaming one changes what the
		// plugin gets; res carries the Resources from the overridden getResources.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("packageName", info.getPluginPackageName());
		params.put("versionCode", info.getPluginVersionCode());
		params.put("gameName", info.getGameName());
		params.put("platform", info.getPlatform());
		params.put("gameCode", info.getGameCode());
		params.put("orientationActivity", info.getOrientationActivity());
		params.put("orientationLogin", info.getOrientationLogin());
		params.put("orientationPay", info.getOrientationPay());
		params.put("res", res);
		// This activity is passed both as the host Activity and as the load-error callback,
		// together with the error code used when setProxy fails.
		GHPluginReflect.loadMethod(proxyActivity, "setProxy", new Class[] { Activity.class, Map.class, Handler.class }, new Object[] { this, params, handler }, GHErrorCode.LOAD_PLUGIN_PROXY_ACTIVITY_ERROR, this);
	}

	@Override
	public AssetManager getAssets() {
		// All three overrides resolve through ContextImpl using the application context, so the
		// activity gets those objects and not the host's defaults.
		return ContextImpl.getInstance().getAssetManager(getApplicationContext());
	}

	@Override
	public Resources getResources() {
		return ContextImpl.getInstance().getResources(getApplicationContext(), super.getResources());
	}
	
	@Override
	public ClassLoader getClassLoader() {
		return ContextImpl.getInstance().getDexClassLoader(getApplicationContext());
	}

	@Override
	public void onPluginLoadError(int errorCode) {
		showError(errorCode);
	}
	
	public void showError(int code) {
		// Fallback text is used when no GHResInfo is available: code 5 gives the message "sdk
		// error code:5" with an ok button. Otherwise the res info's error string prefixes the code
		// and its ok string labels the button.
		String message = "sdk error code:" + code;
		String title = "ok";
		GHResInfo info = GHPluginLoader.getInstance().getResInfo(this);
		if (info != null) {
			message = info.getGHSdkError() + code;
			title = info.getGHOk();
		}
		GHTip ghTip = new GHTip(this);
		ghTip.setMessage(message).setOnSingleListener(title, new GHTip.SingleListener() {
			
			@Override
			public void onPositive() {
				// Confirming the dialog finishes the activity, so any reported error ends the
				// plugin screen.
				GHSDKActivity.this.finish();
			}
		}).show();
	}

	/**
	 * Activity 回调
	 */
	public boolean getCallback(Integer type) {
		// Returns true for an unrecognised type, or for a known type whose GHControler listener is
		// registered; a known type with no listener returns false.
		boolean isNotWait = false;
		if (type == ActivityCode.RESULT_CODE_LOGIN) {
			if(GHControler.getInstance().getLoginListener() != null) {
				isNotWait = true;
			}
		}else if(type == ActivityCode.RESULT_CODE_SERVER_LIST){
			if(GHControler.getInstance().getServerListListener() != null) {
				isNotWait = true;
			}
		}else if(type == ActivityCode.RESULT_CODE_CHECK_SERVER){
			if(GHControler.getInstance().getCheckServerListener() != null) {
				isNotWait = true;
			}
		}else if(type == ActivityCode.RESULT_CODE_CHECK_SERVER_BY_GAME){
			if(GHControler.getInstance().getCheckServerControByGameListener() != null) {
				isNotWait = true;
			}
		}else if(type == ActivityCode.RESULT_CODE_PAY){
			if(GHControler.getInstance().getPayListener() != null) {
				isNotWait = true;
			}
		}else if(type == ActivityCode.RESULT_CODE_FACEBOOK_SHARE){
			if(GHControler.getInstance().getFacebookShareListener() != null) {
				isNotWait = true;
			}
		}else {
			isNotWait = true;
		}
		return isNotWait;
	}
}
