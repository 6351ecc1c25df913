/*
 * Base activity for SDK screens that fixes the start-up order and routes asynchronous request
 * results. onCreate records package, proxy flag and version, fills plugin parameters from string
 * resources outside proxy mode, sets view scaling and orientation, then calls the subclass hooks
 * bindListener() and init() and registers the activity with GHApplication. Actions given to
 * setAction report back through update(), which dispatches to requestSuccess or requestFail.
 * Events leave through handlerCallback, results through the host activity's getCallback method,
 * reached by reflection.
 */
package com.gh.platform.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.plugin.GHPluginActivity;
import com.gh.platform.util.GHLanguage;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.dto.FireBaseEvent;
import com.gh.sdk.util.ADEvent;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixView;
import com.gh.view.GHViewConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * base activity, all activity must extends this activity
 */
public abstract class GHBaseActivity extends GHPluginActivity implements Observer, View.OnClickListener {
	
	

	/**
	 * do not need call super.bindListener()
	 */
	public abstract void bindListener();

	/**
	 * init is like main in a Application
	 * do not need call super.init()
	 */
	public abstract void init();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//the application params must be initialized!!!!
		GHApplication.getInstance().setPackageName(getPackageName());
		GHApplication.getInstance().setProxy(isProxyMode);
		// In proxy mode pluginParams arrives filled, so only its version code is copied; otherwise
		// a fresh params object is built from this package's info, and a failed lookup leaves the
		// version code unset.
		if (isProxyMode) {
			GHApplication.getInstance().setVersionCode(pluginParams.getPluginVersionCode());
		} else {
			pluginParams = new GHPluginParams();
			pluginParams.setPluginPackageName(getPackageName());
			try {
				PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				GHApplication.getInstance().setVersionCode("" + pi.versionCode);
				pluginParams.setPluginVersionCode("" + pi.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// onInit comes first, so view scaling, plugin params and orientation are set before
		// bindListener() and init() run.
		onInit();
		ViewUtilV2.initAll(this);
		bindListener();
		init();
		// Skipped when a subclass returns false from isAddActivity, yet onDestroy still asks
		// GHApplication to remove the activity.
		if (isAddActivity()) {
			GHApplication.getInstance().addActivity(getActivity());
		}

	}

    /**
     * can override to change value if  return false can not add to  Application mList
     */
	public boolean isAddActivity() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GHApplication.getInstance().removeActivity(getActivity());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public boolean setAction(GHBaseActionV2 action) {
		boolean ok = false;
		// Returns false only for a null action; otherwise this activity observes it, so results
		// arrive in update().
		if (action != null) {
			action.addObserver(this);
			action.setContext(getActivity());
			action.setObjectActivity(this);
			ok = true;
		}
		return ok;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each notification must carry a GHData; any other type throws ClassCastException and null
		// throws on isSuccess().
		GHData resData = (GHData) data;

		if (resData.isSuccess()) {
			requestSuccess(resData);
		} else {
			requestFail(resData);
		}
	}

	/**
	 * Registers this activity as the click listener of the given views.
	 */
	public void setOnClick(View... v) {
		if (v == null)
			return;
		for (View view : v) {
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	public abstract void requestSuccess(GHData data);

	public abstract void requestFail(GHData data);

	private void onInit() {
		GHViewConfig viewConfig = new GHViewConfig();
		// Layout sizes scale from a 1080 by 1920 design canvas with a 1020 by 1020 inner area;
		// text scale depends on the current language.
		viewConfig.setDesignWidth(1080);
		viewConfig.setDesignHeight(1920);
		viewConfig.setDesignInnerWidth(1020);
		viewConfig.setDesignInnerHeight(1020);
		viewConfig.setTextRate(GHLanguage.getTextRate(getActivity()));
		GHFixView.getInstance().init(getActivity(), viewConfig);
		
		if (!isProxyMode) {
			pluginParams.setGameName(ResLoader.getString(getActivity(), "game_name"));
			pluginParams.setPlatform(ResLoader.getString(getActivity(), "gh_platform"));
			pluginParams.setGameCode(ResLoader.getString(getActivity(), "gh_gamecode"));
			// Orientation strings are parsed as integers, so a non-numeric resource throws
			// NumberFormatException and aborts onCreate.
			pluginParams.setOrientationActivity(Integer.parseInt(ResLoader.getString(getActivity(), "gh_orientation")));
			pluginParams.setOrientationLogin(Integer.parseInt(ResLoader.getString(getActivity(), "gh_orientation_login")));
			pluginParams.setOrientationPay(Integer.parseInt(ResLoader.getString(getActivity(), "gh_orientation_pay")));
		}
		GHAppInfo.getInstance().setPluginParams(getActivity(), pluginParams);
		//can config GH_VALUE_GAMEDREAMER
		GHUtil.setSiteCode(pluginParams.getGameCode());
		setScreenOrientation();
	}

	/**
	 * call it you can  show toast
	 *
	 * @param resName
	 */
	public void showToast(String resName) {
		GHToast.showFastToast(getActivity(), resName);
	}

	/**
	 * call it you can  show toast
	 *
	 * @param msg
	 */
	public void showToastForStr(String msg) {
		GHToast.showToast(getActivity(), msg);
	}

	private void setScreenOrientation() {
		// Four orientation values pass through unchanged; any other stored value, such as
		// SCREEN_ORIENTATION_REVERSE_LANDSCAPE, falls back to SCREEN_ORIENTATION_UNSPECIFIED.
		if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

	}

	/**
	 * Public, so a subclass can override it and change what setScreenOrientation applies during
	 * onInit.
	 */
	public int getScreenOrientation() {
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationActivity();
	}

	public void showParamsError(String msg, int code) {
		// Appends the code to the text, e.g. "bad input" with 3 becomes "bad input code:3";
		// confirming the dialog finishes the activity.
		msg = msg + " code:" + code;
		new GHTip(getActivity())
				.setMessageStr(msg)
				.setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
					@Override
					public void onPositive() {
						getActivity().finish();
					}
				})
				.show();
	}

	public void showParamsError(int code) {
		// Same dialog, with its text taken from the gh_no_params string resource.
		String msg = ResLoader.getString(getActivity(), "gh_no_params") + " code:" + code;
		new GHTip(getActivity())
				.setMessageStr(msg)
				.setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
					@Override
					public void onPositive() {
						getActivity().finish();
					}
				})
				.show();
	}

	public void handlerFirebaseLoginEvent() {
		FireBaseEvent fireBaseEvent = new FireBaseEvent();
		fireBaseEvent.setEventType(601);
		// The event is serialized to JSON and passed to handlerCallback under the FIREBASE_EVENT
		// result code.
		handlerCallback(GHResultCode.FIREBASE_EVENT, GHUtil.toExtraJson(fireBaseEvent));
	}

	public void handlerFirebasePayEvent(int p) {
		FireBaseEvent fireBaseEvent = new FireBaseEvent();
		fireBaseEvent.setEventType(602);
		fireBaseEvent.setPoint(p);
		handlerCallback(GHResultCode.FIREBASE_EVENT, GHUtil.toExtraJson(fireBaseEvent));

	}

	public void handlerAppsFlyerLoginEvent() {
		handlerADEvent(ADEvent.LOGIN, null);
	}

	public void handlerAppsFlyerPurchaseEvent(int p) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The amount is stored under ADEvent.REVENUE, e.g. 5 gives an event map of {REVENUE: 5};
		// the login event sends a null map.
		eventValue.put(ADEvent.REVENUE, p);
		handlerADEvent(ADEvent.PURCHASE, eventValue);
	}

	public void handlerADEvent(String eventName, Map<String, Object> eventValue) {
		ADEvent adEvent = new ADEvent();
		adEvent.setEventName(eventName);
		adEvent.setEventMap(eventValue);
		handlerCallback(GHResultCode.AD_EVENT, GHUtil.toExtraJson(adEvent));
	}

	//callback

	/**
	 * Unless the host's getCallback handles the request, finishes with the request code as result and the extra as result data.
	 */
	public void handlerReCallback(int requestCode, String extra) {
		try {
			// getMethod finds only public methods, so the host activity's class must declare a
			// public getCallback(Integer); requestCode is autoboxed on invoke.
			Method getCallback = getActivity().getClass().getMethod("getCallback", Integer.class);
			getCallback.setAccessible(true);
			boolean result = (boolean) getCallback.invoke(getActivity(), requestCode);
			System.out.println("result:" + result);
			// When getCallback returns false, the request code becomes the result code and extra
			// travels in RESULT_DATA before finishing; any exception, including a null return
			// failing the unboxing cast, is only printed and the activity stays open.
			if (!result) {
				Intent resultData = new Intent();
				resultData.putExtra(ActivityCode.RESULT_DATA, extra);
				getActivity().setResult(requestCode, resultData);
				getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isReCallback(int requestCode) {
		// Defaults to true, so a missing or failing getCallback counts as handled.
		boolean result = true;
		try {
			Method getCallback = getActivity().getClass().getMethod("getCallback", Integer.class);
			getCallback.setAccessible(true);
			result = (boolean) getCallback.invoke(getActivity(), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
