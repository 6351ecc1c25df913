/*
 * Requests the game's remote configuration and turns the reply into a GHVersionInfo for observers.
 * checkVersion signs the request and sends it through the base class's retrying post. onSuccess
 * parses the data object and saves isShowFb, the language and the notice URL into the config
 * preferences as it goes. onError publishes a failure message instead.
 */
package com.gh.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.gh.sdk.GHLib;
import com.gh.sdk.app.GHAppInfo;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHConstants;
import com.gh.sdk.util.GHTimeUtil;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.MD5;
import com.gh.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHCheckVersionAction extends GHBaseAction {

	public GHCheckVersionAction(Context context) {
		super(context);
	}

	public void checkVersion() {
		HashMap<String, String> mapBody = new HashMap<String, String>();
		
		String gamecode = ResLoader.getString(context, "hy_gamecode");
		long localSdkVersion = GHLib.getInstance().getConfigSP(context).getSdkVersion();
		String sdkVersion = localSdkVersion +"";
		String version = GHAppInfo.getSDKVersion(context);//标准版本号
		String platform = ResLoader.getString(context, "hy_platform");
		String comefrom = "android";
		String language = GHUtil.getLanguage(context);
		
		String timestamp = GHTimeUtil.getTimestamp();
		// Only version, sdkVersion, gamecode, platform, comefrom and timestamp are signed, in that
		// order and followed by the salt; language and networkType are sent unsigned.
		String signatureTemp = version + sdkVersion + gamecode + platform + comefrom + timestamp + "YOUR_SIGN_SALT";
		String signature = MD5.getMD5(signatureTemp);

		mapBody.put("gamecode", gamecode);
		mapBody.put("sdkVersion", sdkVersion);
		mapBody.put("version", version);//标准版本号
		mapBody.put("platform", platform);
		mapBody.put("comefrom", comefrom);
		mapBody.put("language", language);

		mapBody.put("timestamp", timestamp);
		mapBody.put("signature", signature);
		mapBody.put("networkType", GHUtil.getNetworkType(context)+"");

		GHHttpBody ghBody = new GHHttpBody();
		ghBody.setRequestType(GHConstants.GH_REQUEST_TYPE_GET_CONFIG);
		ghBody.setUrl("https://data.sdkserver.example/mobile/get/config");
		ghBody.setBodyMap(mapBody);
		// The base class retries failures once and reports them under GH_REQUEST_TYPE_GET_CONFIG.
		post(ghBody);
	}

	@Override
	public void onSuccess(int requestType, GHData data, String response) {
		System.out.println("onSuccess:"+response);
		// The map is cleared for every response, including responses of other request types, which
		// then publish an empty result.
		Map<String, Object> map = getEmptyMap();
		try {
			if (requestType == GHConstants.GH_REQUEST_TYPE_GET_CONFIG) {
				JSONObject jobjRoot = new JSONObject(response);
				int code = jobjRoot.getInt("code");
				String message = jobjRoot.getString("message");
				data.setCode(code);

				if (code == SUCCESS_CODE) {
					//解析json中的data标签
					GHVersionInfo versionInfo = new GHVersionInfo();
					// Fields read with getInt or getString are required. A missing one throws, is
					// caught below and leaves map without versionInfo, while preference writes
					// made before it stay applied. Observers are still notified with success=true.
					JSONObject jobjData = jobjRoot.getJSONObject("data");
					int packageUpdate = jobjData.getInt("packageUpdate");
					versionInfo.setPackageUpdate(packageUpdate);
					int showPackageUpdateView = jobjData.getInt("showPackageUpdateView");
					versionInfo.setShowPackageUpdateView(showPackageUpdateView);
					String updateContent = jobjData.getString("updateContent");
					// Example: an empty updateContent with packageUpdate 1 and
					// showPackageUpdateView 1 uses gh_prompt_content. Any other pair, such as 1
					// and 0, uses gh_version_update_default.
					if (TextUtils.isEmpty(updateContent)) {
						if ((1 == packageUpdate) && (1 == showPackageUpdateView)) {
							updateContent = ResLoader.getString(context, "gh_prompt_content");
						} else {
							updateContent = ResLoader.getString(context, "gh_version_update_default");
						}
					}
					versionInfo.setUpdateContent(updateContent);
					if (jobjData.has("packageUrl")) {
						String packageUrl = jobjData.getString("packageUrl");
						versionInfo.setPackageUrl(packageUrl);
					}
					int newestPackageVersion = jobjData.getInt("newestPackageVersion");
					versionInfo.setNewestPackageVersion(newestPackageVersion);
					int isShowFb = jobjData.getInt("isShowFb");
					versionInfo.setIsShowFb(isShowFb);
					
					GHLib.getInstance().getConfigSP(context).setIsShowFb(isShowFb);

					int sdkNewestVersion = jobjData.getInt("sdkNewestVersion");
					versionInfo.setSdkNewestVersion(sdkNewestVersion);
					int sdkUpdate = jobjData.getInt("sdkUpdate");
					versionInfo.setSdkUpdate(sdkUpdate);

					if (sdkUpdate == 1) {
						// Once sdkUpdateUrl is present, sdkFileKey, fileName and fileSize must be
						// present too, or parsing stops here.
						if(jobjData.has("sdkUpdateUrl")) {
							String sdkUpdateUrl = jobjData.getString("sdkUpdateUrl");
							String sdkFileKey = jobjData.getString("sdkFileKey");
							String filename = jobjData.getString("fileName");
							long fileSize = jobjData.getLong("fileSize");
							
							versionInfo.setSdkUpdateUrl(sdkUpdateUrl);
							versionInfo.setSdkFileKey(sdkFileKey);
							versionInfo.setFilename(filename);
							versionInfo.setFileSize(fileSize);
						}
					}

					int isAppointLanguage = jobjData.getInt("isAppointLanguage");
					versionInfo.setIsAppointLanguage(isAppointLanguage);
					// isAppointLanguage 1 stores the server's language; any other value deletes a
					// stored one.
					if(isAppointLanguage == 1) {
						String language = jobjData.getString("language");
						versionInfo.setLanguage(language);
						GHLib.getInstance().getConfigSP(context).setLanguage(language);
					} else {
						GHLib.getInstance().getConfigSP(context).removeLanguage();//删除配置语言
					}
					
					int showNotice = jobjData.getInt("showNotice");
					versionInfo.setShowNotice(showNotice);
					// An absent noticeUrl leaves any previously stored notice URL in place.
					if(jobjData.has("noticeUrl")) {
						String noticeUrl = jobjData.getString("noticeUrl");
						versionInfo.setNoticeUrl(noticeUrl);
						
						GHLib.getInstance().getConfigSP(context).setNoticeUrl(noticeUrl);
					}
					
					// versionInfo is put into map only after every field above has parsed.
					map.put("versionInfo", versionInfo);
				} else {
					// A non-success code publishes the error message with no versionInfo.
					map.put("message", ResLoader.getString(context, "gh_update_error_content"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int requestType, GHData data, String response) {
		// Runs after the last failed attempt. map is not cleared here, so entries left from an
		// earlier response are published alongside the message.
		map.put("message", ResLoader.getString(context, "gh_update_error_content"));
	}
}
