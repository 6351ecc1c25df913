/*
 * Holds the advertising keys kept in stored configuration: an AppsFlyer key plus an AdWords
 * conversion id, label, value and repeat flag. ADUtil.init builds it with fastjson from a JSON
 * string, so JSON field names must match these bean properties, and any string absent from the
 * JSON stays null. toString prints every field.
 */
package com.gh.sdk.util;

public class ADKey {

	private String appsFlyerKey;
	private String admobConversionKey;
	private String admobLabel;
	private String admobValue;
	/**
	 * Defaults to false when the JSON omits it, and is passed as the last argument of
	 * AdWordsConversionReporter.reportWithConversionId in ADUtil.
	 */
	private boolean admobIsRepateable;
	
	public String getAppsFlyerKey() {
		return appsFlyerKey;
	}
	public void setAppsFlyerKey(String appsFlyerKey) {
		this.appsFlyerKey = appsFlyerKey;
	}
	public String getAdmobConversionKey() {
		return admobConversionKey;
	}
	public void setAdmobConversionKey(String admobConversionKey) {
		this.admobConversionKey = admobConversionKey;
	}
	public String getAdmobLabel() {
		return admobLabel;
	}
	public void setAdmobLabel(String admobLabel) {
		this.admobLabel = admobLabel;
	}
	public String getAdmobValue() {
		return admobValue;
	}
	
	public void setAdmobValue(String admobValue) {
		this.admobValue = admobValue;
	}
	public boolean isAdmobIsRepateable() {
		return admobIsRepateable;
	}
	public void setAdmobIsRepateable(boolean admobIsRepateable) {
		this.admobIsRepateable = admobIsRepateable;
	}
	@Override
	public String toString() {
		return "ADKey{appsFlyerKey='" + appsFlyerKey + "', admobConversionKey='"
				+ admobConversionKey + "', admobLabel='" + admobLabel
				+ "', admobValue='" + admobValue + "', admobIsRepateable="
				+ admobIsRepateable + "}";
	}
	
	
}
