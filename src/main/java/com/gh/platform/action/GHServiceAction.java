/*
 * Fetches the server list for the logged-in user, turns it into grouped scopes for a picker, and
 * saves the chosen server. getServiceList and saveServer each sign their body with an MD5 over
 * session, game and client fields plus GHConfig.LOGIN_KEY, then pass it to jsonRequest. Replies
 * come back in jsonRequestHandle, which writes code, msg, list, histories and scopes into the map
 * from getMap(). All display text comes from getString, so group names and messages follow the
 * app's string resources.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHAppoitServer;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHServerListInfo;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHServiceAction extends GHAction {

	public GHServiceAction(Context context) {
		super(context);
	}

	@Override
	public void requestBefore() {
	}

	@Override
	public void jsonRequestHandle(JSONObject obj, int reuqestType, int code,
			GHPostBean bean) {
		Map<String, Object> map = getMap();
		// msg and isFinish are overwritten on every reply. list, histories and scopes keep any
		// earlier values unless a successful list reply replaces them.
		map.put("code", code);
		map.put("msg", null);
		map.put("isFinish", false);
		switch (reuqestType) {
		case GHRequestCode.GH_REQUEST_CODE_GET_SERVICE_LIST:
			switch (code) {
			case 1000:
				// On code 1000, a missing data object or an empty server list both set the
				// gh_server_no message and leave the list keys untouched.
				if (((GHServerListInfo) bean.getObj()).getData() == null) {
					map.put("msg", getString("gh_server_no"));
				} else {
					if (((GHServerListInfo) bean.getObj()).getData()
							.getServerList() == null
							|| ((GHServerListInfo) bean.getObj()).getData()
									.getServerList().size() == 0) {
						map.put("msg", getString("gh_server_no"));
					} else {
						// 加入最新和最热的服务器列表
						ArrayList<GHServerInfo> list = ((GHServerListInfo) bean
								.getObj()).getData().getServerList();
						map.put("list", list);
						// Recommended entries are built from the last two servers of the list; see
						// getRecommentedList.
						ArrayList<GHServerInfo> recommentedList = getRecommentedList(list);
						ArrayList<GHServerInfo> newHotList = ((GHServerListInfo) bean
								.getObj()).getData().getNearestServerList();
						map.put("histories", newHotList);
						ArrayList<GHServiceScopeInfo> scopes = new ArrayList<GHServiceScopeInfo>();
						// The recommended scope is always the first entry in scopes, ahead of the
						// numbered groups.
						GHServiceScopeInfo scope = new GHServiceScopeInfo(
								getString("gh_service_recommend"), true, true,
								recommentedList);
						scopes.add(scope);
						GHServiceScopeInfo scope1;
						// 服务器列表内容按10台服务器分组
						int size = 0;// 组数
						int count = list.size();
						// The group count is count divided by 10, rounded up: 23 servers give 3
						// groups and 20 give 2.
						if (count % 10 == 0) {
							size = count / 10;
						} else {
							size = count / 10 + 1;
						}
						String scopeName;
						int end;
						// Groups are added from the highest index down. With 23 servers, i=3 takes
						// subList(20, 23), i=2 takes subList(10, 20) and i=1 takes subList(0, 10).
						// Only the first pass uses count as its end, so only the top group can
						// hold fewer than ten servers.
						for (int i = size; i > 0; i--) {
							if (i == size)
								end = count;
							else
								end = i * 10;

							List<GHServerInfo> sub = list
									.subList(i * 10 - 10, end);
							// 分组名称
							if (GHAppInfo.getInstance()
									.getLanguage(context).equals("en_US")) {
								StringBuffer buffer = new StringBuffer(
										getString("gh_server"));
								buffer.append("" + (i - 1))
										.append(getString("gh_service_1"))
										.append("" + i)
										.append(getString("gh_zero"));
								scopeName = buffer.toString();
							} else {
								StringBuffer buffer = new StringBuffer("" + (i - 1));
								buffer.append(getString("gh_service_1"))
										.append("" + i)
										.append(getString("gh_service_0"));
								scopeName = buffer.toString();
							}

							scope1 = new GHServiceScopeInfo(scopeName, false,
									false, sub);
							// Reverses the list held by the scope, so each group lists its servers
							// in descending index order.
							Collections.reverse(scope1.getServiceInfoList());
							scopes.add(scope1);
						}
						map.put("scopes", scopes);
					}
				}
				break;
			case 1001:
				// Code 1001 passes the server's own message through as msg.
				map.put("msg", ((GHServerListInfo) bean.getObj()).getMessage());
				break;

			default:
				break;
			}
			break;
		case GHRequestCode.GH_REQUEST_CODE_SAVE_SERVER:
			switch (code) {
			case 1001:
				GHAppoitServer data = (GHAppoitServer) (bean.getObj());
				data.getData();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns at most two copies. The first is the last server, with its final flags set to false,
	 * true. For two or more servers it also holds the second-last server, with true, false. An
	 * empty list gives an empty result. The copies are new objects, so the entries in the original
	 * list keep their own flags.
	 */
	private ArrayList<GHServerInfo> getRecommentedList(ArrayList<GHServerInfo> list) {
		ArrayList<GHServerInfo> recommentedList = new ArrayList<GHServerInfo>();
		int listSize = list.size();
		if (listSize == 1) {
			// 仅最新
			GHServerInfo serverInfo = list.get(listSize - 1);
			GHServerInfo newInfo = new GHServerInfo(
					serverInfo.getGamecode(), serverInfo.getServercode(),
					serverInfo.getPort(), serverInfo.getAddress(),
					serverInfo.getStatus(), serverInfo.getServerName(),
					serverInfo.getRepairNoticeContext(), false,
					true);
			recommentedList.add(newInfo);
		} else if (listSize >= 2) {
			GHServerInfo serverInfo = list.get(listSize - 1);
			GHServerInfo newInfo = new GHServerInfo(
					serverInfo.getGamecode(), serverInfo.getServercode(),
					serverInfo.getPort(), serverInfo.getAddress(),
					serverInfo.getStatus(), serverInfo.getServerName(),
					serverInfo.getRepairNoticeContext(), false,
					true);
			recommentedList.add(newInfo);
			GHServerInfo serverInfo1 = list.get(listSize - 2);
			GHServerInfo hotInfo = new GHServerInfo(
					serverInfo1.getGamecode(),
					serverInfo1.getServercode(), serverInfo1.getPort(),
					serverInfo1.getAddress(), serverInfo1.getStatus(),
					serverInfo1.getServerName(),
					serverInfo1.getRepairNoticeContext(), true,
					false);
			recommentedList.add(hotInfo);
		}
		return recommentedList;
	}

	private void setNewAndHotServer(ArrayList list, boolean flag) {

	}

	public void getServiceList() {
		HashMap<String, String> body = new HashMap<String, String>();
		GHAppInfo appInfo = GHAppInfo.getInstance();
		// Expects a stored user, because its session id and token are read directly.
		String sessionid = appInfo.getUserInfo(context).getSessionid();
		String tokenid = appInfo.getUserInfo(context).getToken();
		String gamecode = appInfo.getGameCode(context);
		String platform = GHAppInfo.getInstance().getPlatform(context);
		String comefrom = "android";
		String language = appInfo.getLanguage(context);
		String timestamp = GHTimeUtil.getTimestamp();
		String version = GHAppInfo.getInstance().getVersion(context);

		body.put("sessionid", sessionid);
		body.put("token", tokenid);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", version);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);

		// The signed order is session id, token, game code, platform, comefrom, language, version
		// and timestamp, then GHConfig.LOGIN_KEY. Changing the order or any value changes the
		// digest.
		StringBuffer buffer = new StringBuffer();
		buffer.append(sessionid).append(tokenid).append(gamecode)
				.append(platform).append(comefrom).append(language)
				.append(version).append(timestamp).append(GHConfig.LOGIN_KEY);
		String signature = MD5.getMD5(buffer.toString());

		body.put("signature", signature);
		// jsonRequestHandle casts bean.getObj() to GHServerListInfo for this request code,
		// matching the class given here.
		GHPostBean bean = new GHPostBean(GHConfig.GET_SERVICE_LIST,
				GHRequestCode.GH_REQUEST_CODE_GET_SERVICE_LIST, body,
				GHServerListInfo.class);
		bean.setShowLoading(false);
		jsonRequest(bean);

	}

	/**
	 * 保存玩家选定的服务器
	 * 
	 * @param serverCode
	 */
	public void saveServer(String serverCode) {
		HashMap<String, String> body = new HashMap<String, String>();
		GHAppInfo appInfo = GHAppInfo.getInstance();
		String sessionid = appInfo.getUserInfo(context).getSessionid();
		String tokenid = appInfo.getUserInfo(context).getToken();
		String gamecode = appInfo.getGameCode(context);
		String language = appInfo.getLanguage(context);
		String version = appInfo.getVersion(context);
		String platform = GHAppInfo.getInstance().getPlatform(context);
		String comefrom = "android";
		String timestamp = GHTimeUtil.getTimestamp();
		StringBuffer buffer = new StringBuffer();
		// Uses the same signed fields as getServiceList; servercode is sent in the body but is not
		// part of the digest.
		buffer.append(sessionid).append(tokenid).append(gamecode)
				.append(platform).append(comefrom).append(language)
				.append(version).append(timestamp).append(GHConfig.LOGIN_KEY);
		String signature = MD5.getMD5(buffer.toString());
		body.put("sessionid", sessionid);
		body.put("token", tokenid);
		body.put("gamecode", gamecode);
		body.put("language", language);
		body.put("version", version);
		body.put("servercode", serverCode);
		body.put("platform", platform);
		body.put("comefrom", comefrom);
		body.put("timestamp", timestamp);
		body.put("signature", signature);
		GHPostBean bean = new GHPostBean(GHConfig.SAVE_SERVER,
				GHRequestCode.GH_REQUEST_CODE_SAVE_SERVER, body);
		bean.setHandlerService(false);
		bean.setShowLoading(false);
		jsonRequest(bean);

	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			GHPostBean bean) {
		// Only the stack trace is printed; the map is not written for a failed request.
		error.printStackTrace();
	}

	/**
	 * 根据key获取对应的string字符串
	 * 
	 * @param resName
	 *            资源名称
	 * @return 对应的String值
	 */
	public String getString(String resName) {
		// Resolves a string resource by name through ResLoader, using this action's context.
		return ResLoader.getString(context,resName);
	}

}
