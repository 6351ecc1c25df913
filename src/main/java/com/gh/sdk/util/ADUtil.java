/*
 * Starts ad tracking once per process from a JSON key string kept in GH config preferences, then
 * forwards app events to AppsFlyer. getADUtil creates the shared instance and runs init only on
 * the first call. init parses the stored string into an ADKey and, as two independent steps,
 * starts AppsFlyer when its key is present and reports an AdWords conversion when a conversion id
 * is present. afEvent and afUninstallEvent pass their arguments straight to AppsFlyerLib.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.Map;

public class ADUtil {

	
	public static ADUtil adUtil;
	
	/**
	 * Later calls ignore their activity argument and return the instance built with the first one.
	 */
	public static ADUtil getADUtil(Activity activity) {
		if(adUtil == null) {
			adUtil = new ADUtil();
			adUtil.init(activity);
		}
		return adUtil;	
	}
	
	 private void init(Activity activity){
		 GHConfigSharedPreferences ghConfigSharedPreferences = new GHConfigSharedPreferences(activity);
		 // If the stored key string holds no JSON object, key is null and nothing is started.
		 ADKey key = JSON.parseObject(ghConfigSharedPreferences.getAdKey(), ADKey.class);
		 if(key == null){
			 return;
		 }
		 if(key.getAppsFlyerKey() != null){
			 // The IMEI and Android ID, either of which may be null, are handed to AppsFlyer
			 // before startTracking is called, and the currency code is set after it.
			 AppsFlyerLib.getInstance().setImeiData(getIMEI(activity));
			 AppsFlyerLib.getInstance().setAndroidIdData(getAndroidId(activity));
			 AppsFlyerLib.getInstance().startTracking(activity.getApplication(), key.getAppsFlyerKey());
			 AppsFlyerLib.getInstance().setCurrencyCode("TWD");
		 }
		 if(key.getAdmobConversionKey() !=  null){
			// The label and value come straight from the key and are null when the JSON leaves
			// them out.
			AdWordsConversionReporter.reportWithConversionId(activity,key .getAdmobConversionKey(),key.getAdmobLabel() , key.getAdmobValue(), key.isAdmobIsRepateable());
		 }
		 
	}
	
	/**
	 * appsflyer event
	 */
	public void afEvent(Context context,String eventName,java.util.Map<String, Object> eventValue){
			AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
	}
	
	
	public void afUninstallEvent(Context context,String refreshedToken){
		AppsFlyerLib.getInstance().updateServerUninstallToken(context.getApplicationContext(), refreshedToken);
	}
	
	
	
	/**
	 * Returns the device IMEI, or null if it cannot be read.
	 */
	private String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch(Exception e) {

		}
		return imei;
	}
	
	
	private String getAndroidId(Context context){
		String androidId = null;
		try{
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch (Exception e) {
			
		}
		return androidId;
	}
}
