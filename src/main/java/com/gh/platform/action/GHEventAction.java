/*
 * Reports analytics events. gameEvent forwards a named event both to handlerLogEvent and to the
 * Facebook App Events logger, and advStartEvent posts an app-open record to the advertising
 * server.
 */
package com.gh.platform.action;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class GHEventAction extends GHAction {

	public GHEventAction(Context context) {
		super(context);
	}

	public void gameEvent(String eventName, Map<String, Object> map) {
		handlerLogEvent(eventName, map);
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		// Only the event name goes to Facebook; the map is passed only to handlerLogEvent.
		logger.logEvent(eventName);
	}

	public void advStartEvent(Context context, String gamecode, String platform) {
		// advertisingId and machineid both come from getMachineID, so they carry the same value.
		String advertisingId = GHAppInfo.getInstance().getMachineID(context);
		String machineid = GHAppInfo.getInstance().getMachineID(context);
		String comefrom = "android";
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("advertisingId", advertisingId);
		bodyMap.put("machineid", machineid);
		bodyMap.put("comefrom", comefrom);
		bodyMap.put("platform", platform);
		bodyMap.put("timestamp", GHTimeUtil.getTimestamp());
		GHPostBean bean = new GHPostBean("https://adv.gameservice.example/adv/openApps",
				GHRequestCode.GH_ADV_START);
		// The body is attached with setBodyMap after construction, and loading, error and toast
		// display are all turned off.
		bean.setBodyMap(bodyMap);
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		bean.setHandlerService(false);
		bean.setShowErrorToast(false);
		jsonRequest(bean);
	}
}
