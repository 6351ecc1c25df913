/*
 * Carries the tracking and ad keys an app supplies through its ADBase subclass. Setters return
 * this so a whole config can be built in one chained expression, and getters expose each value to
 * code reading GHEventUtil.getADConfig.
 */
package com.gh.adUtils;

public class GHADConfig {

    private String appsflyerDevKey;
    private String admobConversionKey;
    private String admobLabel;
    private String admobValue;
    /**
     * Defaults to false and is written only by the four-argument setAdmobConversionKey overload.
     */
    private boolean admobIsRepateable;
    private String chartboostAppKey;
    private String chartboostAppSignature;


    public String getAppsflyerDevKey() {
        return appsflyerDevKey;
    }

    public GHADConfig setAppsflyerDevKey(String appsflyerDevKey) {
        this.appsflyerDevKey = appsflyerDevKey;
        return this;
    }

    public String getAdmobConversionKey() {
        return admobConversionKey;
    }

    /**
     * Sets key, label and value together; the repeatable flag keeps whatever it held before, which
     * is false on a fresh object.
     */
    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        return this;
    }

    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue, boolean admobIsRepateable) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        this.admobIsRepateable = admobIsRepateable;
        return this;
    }

    /**
     * Key and signature are written only as a pair; no method sets just one of them.
     */
    public GHADConfig setChartboostAppKey(String chartboostAppKey, String chartboostAppSignature) {
        this.chartboostAppKey = chartboostAppKey;
        this.chartboostAppSignature = chartboostAppSignature;
        return this;
    }

    public String getAdmobLabel() {
        return admobLabel;
    }

    public String getAdmobValue() {
        return admobValue;
    }

    public boolean isAdmobIsRepateable() {
        return admobIsRepateable;
    }

    public String getChartboostAppKey() {
        return chartboostAppKey;
    }

    public String getChartboostAppSignature() {
        return chartboostAppSignature;
    }

    @Override
    public String toString() {
        // The string holds every field value verbatim, key strings included.
        return "GHADConfig{" +
                "appsflyerDevKey='" + appsflyerDevKey + '\'' +
                ", admobConversionKey='" + admobConversionKey + '\'' +
                ", admobLabel='" + admobLabel + '\'' +
                ", admobValue='" + admobValue + '\'' +
                ", admobIsRepateable=" + admobIsRepateable +
                ", chartboostAppKey='" + chartboostAppKey + '\'' +
                ", chartboostAppSignature='" + chartboostAppSignature + '\'' +
                '}';
    }
}
