// Stand-in for the AppsFlyer SDK's AppsFlyerLib (4.x API): only the members this project calls; settings are kept and events recorded in memory, nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	private final List<String> trackedEvents = new ArrayList<String>();
	private String devKey;
	private String currencyCode;
	private String imei;
	private String androidId;
	private String uninstallToken;

	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void setImeiData(String imei) {
		this.imei = imei;
	}

	public void setAndroidIdData(String androidId) {
		this.androidId = androidId;
	}

	public void startTracking(Application application, String key) {
		this.devKey = key;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		trackedEvents.add(eventName);
	}

	public void updateServerUninstallToken(Context context, String token) {
		this.uninstallToken = token;
	}

	/** Names of the events passed to trackEvent in this process, oldest first. */
	public synchronized List<String> getTrackedEvents() {
		return Collections.unmodifiableList(new ArrayList<String>(trackedEvents));
	}
}
