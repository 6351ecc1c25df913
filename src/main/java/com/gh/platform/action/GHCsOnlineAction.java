/*
 * Client-side logic for the customer-service screens: building requests, turning replies into
 * display data, checking input and gathering local images. Each request method fills a body with
 * session, token, language and platform from GHAppInfo and sends it under its own request type.
 * jsonRequestHandle then writes "code" plus keys such as "msg", "list" or "isFinish" into the
 * getMap() map, depending on that type. scanImgs and subGroupOfImage work as a pair: scanImgs
 * groups JPEG and PNG paths by folder into mGruopMap and posts it to a Handler, and
 * subGroupOfImage turns that map into a folder list.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.dto.GHCsQAList;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.dto.GHQuestionListInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.dto.GHQuestionTypeList;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHFileUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GHCsOnlineAction extends GHAction {

	public GHCsOnlineAction(Context context) {
		super(context);
	}

	/**
	 * Overridden with an empty body, so nothing runs before requests sent from this class.
	 */
	@Override
	public void requestBefore() {

	}

	@Override
	public void jsonRequestHandle(JSONObject response, int reuqestType, int code, GHPostBean bean) {
		// Every response records its server code under "code"; the other keys depend on the
		// request type and the code.
		Map<String, Object> map = getMap();
		map.put("code", code);
		switch (reuqestType) {
		case GHRequestCode.GH_REQUESTION_CODE_GET_QUESTION_TYPE_LIST:

			switch (code) {
			case 1000:
				ArrayList<GHQuestionType> types = ((GHQuestionTypeList) bean.getObj()).getData();
				// A null list counts as length 0, and then neither "types" nor "values" is
				// written.
				int length = types == null ? 0 : types.size();
				map.put("length", length);
				if (length > 0) {
					// Parallel arrays: t[i] is the display name and v[i] the value of the same
					// question type.
					String[] t = new String[length];
					String[] v = new String[length];
					for (int i = 0; i < length; i++) {
						t[i] = types.get(i).getName();
						v[i] = types.get(i).getValue();
					}
					map.put("types", t);
					map.put("values", v);
				}
				break;

			default:
				break;
			}
			break;
		case GHRequestCode.GH_REQUEST_CODE_GET_QUESTION_LIST:
			switch (code) {
			case 1000:
				// On 1000 the list goes out as "list". Codes 1001 and 3505 carry message
				// resources, and only 1001 sets isFinish true. Any other code uses the server's
				// own message from the parsed GHQuestionListInfo.
				map.put("list", ((GHQuestionListInfo) bean.getObj()).getData());
				break;
			case 1001:
				map.put("isFinish", true);
				map.put("msg", getString("gh_cs_login_error"));
				break;
			case 3505:
				map.put("isFinish", false);
				map.put("msg", getString("gh_cs_list_empty"));
				break;
			default:
				map.put("isFinish", false);
				map.put("msg", ((GHQuestionListInfo) bean.getObj()).getMessage());
				break;
			}
			break;
		case GHRequestCode.GH_REQUEST_CODE_SEND_QUESTION:
			// Only failures set "msg"; a 1000 reply leaves just "code".
			if (code == 3507) {
				map.put("msg", getString("gh_cs_login_error"));
			} else if (code != 1000) {
				map.put("msg", getString("gh_network_fail"));
			}
			break;
		// 304 is the type score sends; unlike the other types here, success also sets a message.
		case 304:
			if (code == 3007) {
				map.put("msg", getString("gh_cs_score_net_error"));
			} else if (code == 1000) {
				map.put("msg", getString("gh_cs_score_success"));
			} else if (code == 3501) {
				map.put("msg", getString("gh_cs_score_3501_error"));
			} else {
				map.put("msg", getString("gh_network_fail"));
			}
			break;
		// 306 is the type save sends; a 1000 reply adds no message.
		case 306:
			if (code == 3507) {
				map.put("msg", getString("gh_cs_login_error"));
			} else if (code == 3501) {
				map.put("msg", getString("gh_cs_score_3501_error"));
			} else if (code == 3502) {
				map.put("msg", getString("gh_cs_get_detail_error"));
			} else if (code != 1000) {
				map.put("msg", getString("gh_network_fail"));
			}
			break;
		case GHRequestCode.GH_REQUEST_CODE_GET_QA_LIST:
			if (code == 1000) {
				ArrayList<GHCsOnlineDetailInfo> list = ((GHCsQAList) bean.getObj()).getData();
				// A missing or empty list on success is handled like a failure: isFinish true with
				// the detail-error message.
				if (list == null || list.size() == 0) {
					map.put("isFinish", true);
					map.put("msg", getString("gh_cs_get_detail_error"));
				} else {
					map.put("list", list);
				}
			} else if (code == 1001) {
				map.put("isFinish", true);
				map.put("msg", getString("gh_cs_login_error"));
			} else {
				map.put("isFinish", true);
				map.put("msg", getString("gh_cs_get_detail_error"));
			}
			break;
		case GHRequestCode.GH_REQUEST_CODE_REFRESH_MSG:
			// Refresh results are passed on only for 1000; any other code leaves just "code", with
			// no message.
			if (code == 1000) {
				ArrayList<GHCsOnlineDetailInfo> list = ((GHCsQAList) bean.getObj()).getData();
				map.put("list", list);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void requestFailed(VolleyError error, int reuqestType, GHPostBean bean) {
		// Failures are only printed, and no map entry is written.
		error.printStackTrace();
	}

	public void getQuestionList() {
		HashMap<String, String> body = new HashMap<String, String>();
		String sessionId = GHAppInfo.getInstance().getUserInfo(context).getSessionid();
		body.put("sessionid", sessionId);
		body.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
		body.put("token", GHAppInfo.getInstance().getUserInfo(context).getToken());
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		body.put("comefrom", "android");
		// The bean is given GHQuestionListInfo.class, and jsonRequestHandle later casts
		// bean.getObj() to that type.
		GHPostBean bean = new GHPostBean(GHConfig.GET_QUESTION_LIST, GHRequestCode.GH_REQUEST_CODE_GET_QUESTION_LIST, body, GHQuestionListInfo.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	public void getQuestionTypeList() {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("timestamp", GHTimeUtil.getTimestamp());
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		body.put("comefrom","android");
		GHPostBean bean = new GHPostBean(GHConfig.GET_QUESTION_TYPE_LIST, GHRequestCode.GH_REQUESTION_CODE_GET_QUESTION_TYPE_LIST,
				body, GHQuestionTypeList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	public void sendQuestion(String type, String title, String description, List<String> descImages, String severcode,
			String roleId, String roleName) {
		HashMap<String, String> body = new HashMap<String, String>();
		GHAppInfo app = GHAppInfo.getInstance();
		String sessionId = app.getUserInfo(context).getSessionid();
		// The timestamp is in milliseconds, and the same value goes into both the signature and
		// the body.
		String timestamp = System.currentTimeMillis() + "";
		String gamecode = app.getGameCode(context);
		body.put("sessionid", sessionId);
		body.put("gamecode", gamecode);
		body.put("content", description);
		body.put("title", title);
		body.put("type", type);
		body.put("token", app.getUserInfo(context).getToken());
		// The signature is the MD5 of gamecode, type, timestamp and GHConfig.LOGIN_KEY, joined in
		// that order.
		body.put("signature", MD5.getMD5(new StringBuffer(gamecode).append(type).append(timestamp)
				.append(GHConfig.LOGIN_KEY).toString()));
		body.put("timestamp", timestamp);
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("comefrom", "android");
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		body.put("roleId", roleId);
		body.put("roleName", roleName);
		// servercode is sent only when one is given.
		if (severcode != null) {
			body.put("servercode", severcode);
		}
		// Images become fields file1, file2 and so on, in list order; each path is loaded with
		// getImage(path, 100) and Base64-encoded. An image that throws is skipped and later images
		// keep their numbers: a failure on the 2nd of 3 sends file1 and file3.
		int s = descImages == null ? 0 : descImages.size();
		if (s > 0) {
			for (int i = 0; i < s; i++) {
				try {
					body.put("file" + (i + 1),
							GHFileUtil.imgToBase64(GHFileUtil.getImage(descImages.get(i), 100)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		GHPostBean bean = new GHPostBean(GHConfig.SEND_QUESTION, GHRequestCode.GH_REQUEST_CODE_SEND_QUESTION, body);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	public void getQAList(long quid) {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("sessionid", GHAppInfo.getInstance().getUserInfo(context).getSessionid());
		body.put("token", GHAppInfo.getInstance().getUserInfo(context).getToken());
		body.put("qpid", "" + quid);
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("comefrom", "android");
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		// Same endpoint as refreshMsg; only the request type differs, and that decides how
		// jsonRequestHandle reads the reply.
		GHPostBean bean = new GHPostBean(GHConfig.GET_QA_LIST, GHRequestCode.GH_REQUEST_CODE_GET_QA_LIST, body, GHCsQAList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	public void refreshMsg(long quid) {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("sessionid", GHAppInfo.getInstance().getUserInfo(context).getSessionid());
		body.put("token", GHAppInfo.getInstance().getUserInfo(context).getToken());
		body.put("qpid", "" + quid);
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("comefrom", "android");
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		GHPostBean bean = new GHPostBean(GHConfig.GET_QA_LIST, GHRequestCode.GH_REQUEST_CODE_REFRESH_MSG, body, GHCsQAList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	public void score(long quid, int mark) {
		HashMap<String, String> body = new HashMap<String, String>();
		String sessionId = GHAppInfo.getInstance().getUserInfo(context).getSessionid();
		String token = GHAppInfo.getInstance().getUserInfo(context).getToken();
		body.put("qpid", quid + "");
		body.put("mark", mark + "");
		body.put("sessionid", sessionId);
		body.put("token", token);
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("comefrom", "android");
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		// The literal 304 is matched by the literal case in jsonRequestHandle.
		GHPostBean bean = new GHPostBean(GHConfig.CS_SCORE, 304, body);
		bean.setHandlerService(false);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	public void save(long quid, String content_msg, List<String> descImages) {
		HashMap<String, String> body = new HashMap<String, String>();
		String sessionId = GHAppInfo.getInstance().getUserInfo(context).getSessionid();
		String token = GHAppInfo.getInstance().getUserInfo(context).getToken();
		String timestamp = System.currentTimeMillis() + "";
		body.put("qpid", quid + "");
		body.put("sessionid", sessionId);
		body.put("token", token);
		// Here the signature is the MD5 of quid, timestamp and LOGIN_KEY, with no gamecode.
		body.put("signature", MD5.getMD5(new StringBuffer(quid + "").append(timestamp)
				.append(GHConfig.LOGIN_KEY).toString()));
		body.put("timestamp", timestamp);
		body.put("language", GHAppInfo.getInstance().getLanguage(context));
		body.put("comefrom", "android");
		body.put("platform", GHAppInfo.getInstance().getPlatform(context));
		// The content text is sent only when there are no images; with images, only file fields go
		// out. The first image that throws stops the loop, so the images after it are dropped.
		int s = descImages == null ? 0 : descImages.size();
		if (s > 0) {
			for (int i = 0; i < s; i++) {
				try {
					body.put("file" + (i + 1),
							GHFileUtil.imgToBase64(GHFileUtil.getImage(descImages.get(i), 100)));
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		} else {
			body.put("content", content_msg);
		}
		GHPostBean bean = new GHPostBean(GHConfig.CS_SAVE, 306, body);
		bean.setHandlerService(false);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	public boolean checkCommitInput(String position, String title, String description) {
		// The checks run in order, and only the first failing one shows its toast. position must
		// be a decimal integer string; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException instead of showing a toast.
		if (position == null || Integer.valueOf(position) == 0) {
			GHToast.showFastToast(context,"gh_cs_question_type_not_null");
			return false;
		}
		if (title == null || title.trim().equals("")) {
			GHToast.showFastToast(context,"gh_cs_question_title_not_null");
			return false;
		}
		if (description == null || description.trim().equals("")) {
			GHToast.showFastToast(context,"gh_cs_question_content_not_null");
			return false;
		}
		// Lengths are counted after trim. A title "  hello  " trims to 5 characters and fails the
		// 6 to 50 range; descriptions may run from 6 to 200.
		if (title.trim().length() < 6 || title.trim().length() > 50) {
			GHToast.showFastToast(context,"gh_cs_question_title_size_error");
			return false;
		}
		if (description.trim().length() < 6 || description.trim().length() > 200) {
			GHToast.showFastToast(context,"gh_cs_question_content_size_error");
			return false;
		}
		if (checkSpecialChar(title)) {
			GHToast.showFastToast(context,"gh_cs_question_title_error");
			return false;
		}
		if (checkSpecialChar(description)) {
			GHToast.showFastToast(context,"gh_cs_question_content_error");
			return false;
		}
		return true;
	}

	/**
	 * Returns true if the text contains a percent sign anywhere.
	 */
	private boolean checkSpecialChar(String str) {
		String regEx = "%";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	public static final int SCAN_IMG_FINISH = 17;

	public void scanImgs(final Handler mHandler) {
		// Queries external-storage images whose MIME type is image/jpeg or image/png, ordered by
		// DATE_MODIFIED ascending; the query runs on the calling thread.
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// 只查询jpeg和png的图片
		Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
				+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		List<String> allImgs = new ArrayList<String>();
		// Rows whose file no longer exists on disk are skipped.
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			File fa = new File(path);
			if (!fa.exists()) {
				continue;
			}
			// The "all images" group is registered on every row whose file exists, so it exists
			// only when an image was found.
			mGruopMap.put(ResLoader.getString(context, "gh_cs_all_img"), allImgs);
			// 获取该图片的父路径名
			String parentName = new File(path).getParentFile().getName();
			// Each existing path goes into the all-images list and into the list of its parent
			// folder. Folders are keyed by name only, so two folders with the same name in
			// different places share one group.
			mGruopMap.get(ResLoader.getString(context, "gh_cs_all_img")).add(path);
			if (!mGruopMap.containsKey(parentName)) {
				List<String> chileList = new ArrayList<String>();
				chileList.add(path);
				mGruopMap.put(parentName, chileList);
			} else {
				mGruopMap.get(parentName).add(path);
			}
		}
		mCursor.close();
		// 通知Handler扫描图片完成
		mHandler.obtainMessage(SCAN_IMG_FINISH, mGruopMap).sendToTarget();

	}

	/**
	 * Kept across calls: a later scanImgs replaces the all-images list but appends to folder lists
	 * that already exist.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	/**
	 * 将按文件夹分组的图片整理成文件夹列表，“全部图片”分组排在首位
	 */
	public List<GHImageFloder> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {

		// An empty map returns null, not an empty list.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<GHImageFloder> list = new ArrayList<GHImageFloder>();

		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			GHImageFloder mImageBean = new GHImageFloder();
			String key = entry.getKey();
			List<String> value = entry.getValue();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// value.get(0) needs every group to hold at least one path; scanImgs ensures this by
			// creating a group only together with a path.
			mImageBean.setTopImagePath(value.get(0));// 设置文件夹的第一张图片
			// HashMap order is unspecified, so folders other than the all-images one come in no
			// fixed order.
			if (key.equals(getString("gh_cs_all_img"))) {
				list.add(0, mImageBean);
			} else {
				list.add(mImageBean);
			}
		}
		return list;
	}

	public int getScreenHeight(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Reads the metrics of the default display; the values are in pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public int getScreenWidth(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	public String getString(String resName){
		return ResLoader.getString(context,resName);
	}
}
