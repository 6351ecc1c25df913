/*
 * Asks the server which game server is appointed for the logged-in user and turns the reply into a
 * Server object in the shared map. appoitServer sends a signed request whose reply is parsed into
 * GHAppoitServer and attached to the bean; jsonRequestHandle reads it from there.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHAppoitServer;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.Server;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHAppoitServerAction extends GHAction {

	public GHAppoitServerAction(Context context) {
		super(context);
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,
			int code, GHPostBean bean) {
		Map<String, Object> map = getMap();
		map.put("code", code);
		// Only a 1000 result for this request fills "server"; every other case leaves just "code"
		// in the map.
		if (requestType == GHRequestCode.GH_REQUEST_CODE_APPOIT_SERVER && code == 1000) {
			GHServerInfo server = ((GHAppoitServer) bean.getObj()).getData();
			Server serviceInfo = null;
			if (server != null) {
				serviceInfo = new Server();
				serviceInfo.setServercode(server.getServercode());
				serviceInfo.setServername(server.getServerName());
				serviceInfo.setStatus(server.getStatus());
				serviceInfo.setPort(server.getPort());
				serviceInfo.setAddress(server.getAddress());
				String notice = server
						.getRepairNoticeContext();
				// An empty or missing notice is replaced with the localized gh_server_maintain
				// text.
				if (!TextUtils.isEmpty(notice)) {
					serviceInfo.setRepairNoticeContext(notice);
				} else {
					serviceInfo.setRepairNoticeContext(ResLoader.getString(
							context, "gh_server_maintain"));
				}
			}
			map.put("server", serviceInfo);
		}
	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			GHPostBean bean) {
		
	}

	/**
	 * A logged-in user is required, since the user info is dereferenced without a check. The hash
	 * covers sessionid, token, gamecode, platform, comefrom, language, version, timestamp and
	 * LOGIN_KEY in that fixed order, not the body map's order.
	 */
	public void appoitServer() {
		HashMap<String, String> body = new HashMap<String, String>();
		GHAppInfo app = GHAppInfo.getInstance();
		String sessionId = app.getUserInfo(context).getSessionid();
		String token = app.getUserInfo(context).getToken();
		String gamecode = app.getGameCode(context);
		String platform = GHAppInfo.getInstance().getPlatform(context);
		String comefrom = "android";
		String language = app.getLanguage(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String version = GHAppInfo.getInstance().getVersion(context);
		body.put("sessionid", sessionId);
		body.put("token", token);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", version);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		body.put(
				"signature",
				MD5.getMD5(new StringBuffer(sessionId).append(token)
						.append(gamecode).append(platform).append(comefrom)
						.append(language).append(version).append(timestamp)
						.append(GHConfig.LOGIN_KEY).toString()));
		GHPostBean bean = new GHPostBean(GHConfig.APPOIT_SERVER, GHRequestCode.GH_REQUEST_CODE_APPOIT_SERVER, body,
				GHAppoitServer.class);
		// With service handling off, a final failure in handlerError can only show a toast, never
		// the retry dialog.
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

}
