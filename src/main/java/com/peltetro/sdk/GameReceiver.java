/*
 * Listens for broadcasts and, when the action matches the session action (ignoring case), tells
 * the delegate held in the static field to re-login; SDKDelegate.initDelegate fills that field.
 */
package com.peltetro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltetro.sdkInterface.SDKDelegateInterface;

public class GameReceiver extends BroadcastReceiver {
	
	public static SDKDelegateInterface sdkDelegate;
	
	public static boolean isAppRunnings = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.hy.session.action")) {
			//重复登陆
			if (sdkDelegate!=null) {
				sdkDelegate.reLogin();
			}
		}
	}
}
