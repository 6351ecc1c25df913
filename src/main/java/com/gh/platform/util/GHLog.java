package com.gh.platform.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.dto.GHLogDto;

import java.util.Map;

/**
 * Debug output, and the local event log: one JSON object per line, which GHAction uploads as
 * request 502.
 */
public class GHLog {
	public static void log(Object value) {
		com.gh.sdk.util.GHLog.log(value);
	}

	public static void addLogEvent(Context context, Object eventType) {
		addLogEvent(context, eventType, null, null);
	}

	public static void addLogEvent(Context context, Object eventType, GHLogDto logDto) {
		addLogEvent(context, eventType, null, logDto);
	}

	/**
	 * Appends {eventType, time, the user and role fields of logDto, the map's entries}.
	 */
	public static void addLogEvent(Context context, Object eventType, Map<String, Object> map, GHLogDto logDto) {
		JSONObject event = new JSONObject();
		event.put("eventType", eventType);
		// Epoch milliseconds, stored as a string.
		event.put("time", System.currentTimeMillis() + "");
		if (logDto != null) {
			// Added after eventType and time, so a logDto field with the same name overrides them,
			// and the map's entries override both.
			event.putAll((JSONObject) JSON.toJSON(logDto));
		}
		if (map != null) {
			event.putAll(map);
		}
		GHIOUtil.addLogToFile(context, true, event.toJSONString());
	}
}
