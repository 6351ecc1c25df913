/*
 * Checks a chosen server code for the logged-in user; a successful reply parsed as
 * GHCheckUserServerResponse puts its GHServerInfo into the shared map and records a start-game
 * event. A Volley failure leaves the request code in the map instead.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHCheckUserServerResponse;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHCheckUserServerAction extends GHAction{

	public GHCheckUserServerAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		// The start-game event is logged through handlerLogEvent, so its file and upload work runs
		// on another thread.
		if(requestType == GHRequestCode.GH_REQUEST_CODE_CHECK_SERVER && code ==1000){
			GHCheckUserServerResponse serverResponse = (GHCheckUserServerResponse)bean.getObj();
			GHServerInfo server = serverResponse.getData();
			map.put("server", server);
			handlerLogEvent(GHEventType.GH_EVENT_TYPE_START_GAME, null);
		}
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, GHPostBean bean) {

		Map<String, Object> map = getMap();
		// The map gets the request code constant here, not a server result code.
		map.put("code", GHRequestCode.GH_REQUEST_CODE_CHECK_SERVER);

	}
	
	/**
	 * The context parameter, not the field, supplies the user, game and version; a logged-in user
	 * is required. The servercode is sent in the body but is not part of the signed string.
	 */
	public void checkServer(Context context,String serverCode, final boolean isControlByGame){
		HashMap<String, String> body = new HashMap<String, String>();
		GHAppInfo app = GHAppInfo.getInstance();
		
		String sessionId = app.getUserInfo(context).getSessionid();
		String token = app.getUserInfo(context).getToken();
		String gamecode = app.getGameCode(context);
		String platform = GHAppInfo.getInstance().getPlatform(context);
		String comefrom = "android";
		String language = app.getLanguage(context);
		String timestamp = GHTimeUtil.getTimestamp();
		body.put("sessionid", sessionId);
		body.put("token",  token);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", GHAppInfo.getInstance().getVersion(context));
		body.put("servercode", serverCode);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		body.put("signature",
				MD5.getMD5(new StringBuffer(sessionId).append(token).append(gamecode).append(platform).append(comefrom).append(language).append(GHAppInfo.getInstance().getVersion(context)).append(timestamp).append(GHConfig.LOGIN_KEY).toString()));
		GHPostBean bean = new GHPostBean(GHConfig.GH_CHECK_SERVER, GHRequestCode.GH_REQUEST_CODE_CHECK_SERVER, body,GHCheckUserServerResponse.class);
		bean.setHandlerService(false);
		// When the game controls the flow, the final error toast is suppressed; with service
		// handling off no retry dialog appears either.
		if (isControlByGame) {
			bean.setShowErrorToast(false);
		}
		jsonRequest(bean);
	}
	
	/**
	 * Resolves a string resource by name with this action's context.
	 */
	public String getString(String resName) {
		return ResLoader.getString(context, resName);
	}
}
