/*
 * Opens the customer-service activity with caller parameters. setParmas stores the map and returns
 * this for chaining; show logs the map through GHDebug, runs GHPluginCheck, and starts GH_CS_CLASS
 * only from its onSDKCheck callback. Without setParmas the map passed on is null.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.sdk.plugin.GHPluginCheck;
import com.gh.sdk.plugin.GHSDKCheckListener;

import java.util.HashMap;

public class GHCSUitl {

	private Context context;
	private HashMap<String, String> map;
	public GHCSUitl(Context context) {
			this.context = context;
	}
	
	
	public GHCSUitl setParmas(HashMap<String , String> map) {
			this.map = map;
			return this;
	}
	
	
	public void show() {
		GHDebug.debugs(context, "ghCs", new Object[][]{{"paramsMap",map}});
		new GHPluginCheck(context , new GHSDKCheckListener() {
			
			@Override
			public void onSDKCheck() {
				GHPluginActivityHelper.startActivity(context, GHConstants.GH_CS_CLASS , map);
			}
		}).show();
	}
}
