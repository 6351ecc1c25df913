package com.gh.platform.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.gh.platform.test.GHSDKTest;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.sdk.util.GHPluginParams;

import java.util.Map;

/**
 * Base of the plugin screens. Standalone, Android runs it as a plain activity. In proxy mode the
 * host's GHSDKActivity creates it by reflection, passes itself in through setProxy and forwards its
 * lifecycle to the public methods below; the object is never attached, so those methods skip
 * Activity's own code and the window, intent and navigation calls go to the host activity.
 */
public class GHPluginActivity extends Activity {
	/**
	 * Set only by setProxy. Every override below branches on it, so the host must call setProxy
	 * before forwarding onCreate.
	 */
	protected boolean isProxyMode = false;
	protected GHPluginParams pluginParams;
	private Activity that;
	private Handler handler;
	private Resources res;

	/**
	 * Called by the host before onCreate; the map holds the plugin's settings and the host's
	 * Resources, which serve the plugin's resources.
	 */
	public void setProxy(Activity that, Map<String, Object> params, Handler handler) {
		isProxyMode = true;
		this.that = that;
		this.handler = handler;
		// getResources returns this in proxy mode, so without a "res" entry it returns null.
		res = (Resources) params.get("res");
		pluginParams = new GHPluginParams();
		pluginParams.setPluginPackageName((String) params.get("packageName"));
		pluginParams.setPluginVersionCode((String) params.get("versionCode"));
		pluginParams.setGameName((String) params.get("gameName"));
		pluginParams.setPlatform((String) params.get("platform"));
		pluginParams.setGameCode((String) params.get("gameCode"));
		pluginParams.setOrientationActivity((Integer) params.get("orientationActivity"));
		pluginParams.setOrientationLogin((Integer) params.get("orientationLogin"));
		pluginParams.setOrientationPay((Integer) params.get("orientationPay"));
		GHHandlerCallback.getInastance().setHandlerCallback(handler);
		// Gives the unattached object the host as base context, so Context calls not overridden
		// here still work. attachBaseContext throws if a base is already set, so setProxy runs
		// once per instance.
		attachBaseContext(that);
	}

	/**
	 * This is the activity really on screen. Use it wherever a live, attached Activity is needed.
	 */
	public Activity getActivity() {
		return isProxyMode ? that : this;
	}

	/**
	 * Sends a result to the host (what = type, obj = json); standalone, to the test app's GHSDKTest.
	 */
	public void handlerCallback(int type, String json) {
		if (isProxyMode) {
			GHPluginHandler.onMsg(handler, json, type);
		} else {
			GHSDKTest.getIntance().handlerResult(type, json);
		}
	}

	/**
	 * Whether back closes the screen; screens that handle back themselves return false.
	 */
	public boolean isBackPressed() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// In proxy mode back is left to the host. Standalone, a screen whose isBackPressed returns
		// false stays open.
		if (!isProxyMode && isBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The framework never attached this object in proxy mode, so Activity's own lifecycle code
		// is skipped here and in the overrides below.
		if (!isProxyMode) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onStart() {
		if (!isProxyMode) {
			super.onStart();
		}
	}

	@Override
	public void onRestart() {
		if (!isProxyMode) {
			super.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (!isProxyMode) {
			super.onResume();
		}
	}

	@Override
	public void onPause() {
		if (!isProxyMode) {
			super.onPause();
		}
	}

	@Override
	public void onStop() {
		if (!isProxyMode) {
			super.onStop();
		}
	}

	@Override
	public void onDestroy() {
		if (!isProxyMode) {
			super.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isProxyMode) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Intent getIntent() {
		// In proxy mode the intent that opened the screen belongs to the host.
		return isProxyMode ? that.getIntent() : super.getIntent();
	}

	@Override
	public void finish() {
		if (isProxyMode) {
			that.finish();
		} else {
			super.finish();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (isProxyMode) {
			// The host is passed as the starting activity, because this unattached object cannot
			// start one itself.
			GHPluginActivityHelper.startActivity(that, intent);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (isProxyMode) {
			GHPluginActivityHelper.startActivityForResult(that, intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public Window getWindow() {
		return isProxyMode ? that.getWindow() : super.getWindow();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (isProxyMode) {
			that.setRequestedOrientation(requestedOrientation);
		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public Object getSystemService(String name) {
		return isProxyMode ? that.getSystemService(name) : super.getSystemService(name);
	}

	@Override
	public Resources getResources() {
		// In proxy mode plugin layouts and strings resolve through the Resources handed to
		// setProxy.
		return isProxyMode ? res : super.getResources();
	}

	@Override
	public String getPackageName() {
		// In proxy mode, code that builds names from getPackageName gets the plugin's package, not
		// the host's.
		return isProxyMode ? pluginParams.getPluginPackageName() : super.getPackageName();
	}
}
