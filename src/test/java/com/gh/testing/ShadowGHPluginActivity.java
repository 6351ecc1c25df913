package com.gh.testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.platform.plugin.GHPluginActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the results the screens hand on through handlerCallback, which standalone reaches no
 * host (register with @Config(shadows = ShadowGHPluginActivity.class)).
 */
@Implements(GHPluginActivity.class)
public class ShadowGHPluginActivity extends ShadowActivity {
	/** The last JSON handed on per result code; tests clear it first. */
	public static final Map<Integer, String> results = new LinkedHashMap<>();

	/**
	 * Replaces handlerCallback on every GHPluginActivity. A later result with the same code
	 * overwrites the earlier one.
	 */
	@Implementation
	public void handlerCallback(int type, String json) {
		results.put(type, json);
	}

	/** Lets Volley answer until a result with this code is handed on; that result, or null. */
	public static JSONObject awaitResult(int type) {
		// Waits up to 15 s. A timeout gives null rather than a failure. The map is static and
		// shared by all tests, so a stale entry would satisfy this at once.
		Screens.idleUntil(() -> results.containsKey(type), 15000);
		return results.containsKey(type) ? JSON.parseObject(results.get(type)) : null;
	}
}
