/*
 * Keeps one shared instance that loads the app's ad config by reflection and reports login and
 * purchase events through the Facebook SDK's AppEventsLogger. adInit should run first: it stores
 * the activity and config and initializes the SDK. Each event method checks that the SDK is
 * initialized and does nothing otherwise.
 */
package com.gh.adUtils;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;

public class GHEventUtil {

    private static GHEventUtil sGHEventUtil;
    private Activity mActivity;
    private GHADConfig adConfig;

    /**
     * 获取单例
     *
     * @return GHEventUtil
     */
    public static GHEventUtil getInstance() {
        if (sGHEventUtil == null)
            sGHEventUtil = new GHEventUtil();
        return sGHEventUtil;
    }

    private GHEventUtil() {
    }

    public void adInit(Activity activity, String impclname) {
        mActivity = activity;
        try {
            // impclname is a simple class name resolved inside com.gh.ad.config; the class needs
            // an accessible no-argument constructor and a public getGHADConfig method returning
            // GHADConfig.
            Class<?> configClass = Class.forName("com.gh.ad.config." + impclname);
            Object object = configClass.newInstance();
            Method mMethod = object.getClass().getMethod("getGHADConfig");
            mMethod.setAccessible(true);
            adConfig = (GHADConfig) mMethod.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // These run on every adInit call, turning on SDK debug output and app-event logging
        // whether or not initialization happened in this call.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public GHADConfig getADConfig() {
        return adConfig;
    }

    public void adLoginEvent(Context context) {
        if(FacebookSdk.isInitialized()){
            AppEventsLogger.newLogger(context).logEvent("Login");
        }
    }

    public void adPurchaseEvent(Context context, int epoint) {
        if(FacebookSdk.isInitialized()){
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            // The whole epoint value is the amount, so 150 is logged as a purchase of 150 in TWD.
            logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"));
        }
    }



    public void adWebPayEvent(Context context, int epoint) {
        if(FacebookSdk.isInitialized()){
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logPurchase(BigDecimal.valueOf(epoint), Currency.getInstance("TWD"));
        }
    }
}
