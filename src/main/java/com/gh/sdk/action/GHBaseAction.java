/*
 * Base for request actions that send HTTP calls through one GHHttp instance and publish each
 * outcome to Observable observers as a single reused GHData object. The retrying post counts
 * attempts per request type in mapCount and retries a failed call once. After the last failure, or
 * on a non-success code, it sends an error report on a background thread. Subclasses parse
 * responses in onSuccess and onError by filling the shared map, which notifyHttp attaches to data
 * before notifying. The string post and get variants skip retries and error reports.
 */
package com.gh.sdk.action;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gh.sdk.GHLib;
import com.gh.sdk.app.GHAppInfo;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.http.GHHttp;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHConstants;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHTimeUtil;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.MD5;
import com.gh.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GHBaseAction extends Observable {

	/**
	 * With the counting in addRetryCount, a failing request gets a first attempt and one retry
	 * before the error is published.
	 */
	public final static int MaxRetryCount = 2;// 最大尝试次数
	/**
	 * Response code treated as success: it clears the retry count and suppresses error reporting.
	 */
	public static int SUCCESS_CODE = 1000;

	private GHData data;
	public Map<String, Object> map;
	public GHHttp ghHttp;
	public Context context;
	/**
	 * Attempt counts keyed by the request type as a decimal string. Error reports call post from a
	 * background thread, so this map is also used off the caller's thread.
	 */
	private Map<String , Integer> mapCount ;
	public GHBaseAction(Context context) {
		this.context = context;
		ghHttp = new GHHttp();
		data = new GHData();
		map = new HashMap<String, Object>();
		mapCount = new ConcurrentHashMap<String, Integer>();
	}

	public void post(final GHHttpBody ghHttpBody) {
		GHDebug.debug(context, "请求requestType:" + ghHttpBody.getRequestType());
		GHDebug.debug(context, "请求url:" + ghHttpBody.getUrl());
		GHDebug.debug(context, "请求mapBody:" + ghHttpBody.getBodyMap());
		GHDebug.debugUrl(context, ghHttpBody.getUrl(), (HashMap)ghHttpBody.getBodyMap());//输出可用地址

		// Counting happens before sending, so onError sees this attempt's number: 1 on the first
		// call and 2 on the retry.
		addRetryCount(ghHttpBody.getRequestType());

		ghHttp.post(ghHttpBody, new GHHttp.GHHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String response) {
				try {
					GHDebug.debug(context, response);
					System.out.println("response:"+response);
					JSONObject jobj = new JSONObject(response);
					// Observers are notified first; any code other than SUCCESS_CODE is then also
					// sent to the error log.
					notifySuccess(requestType, jobj.getInt("code"), response);
					postHttpError(jobj.getInt("code"), ghHttpBody, response);
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON goes to this callback's own two-argument onError, so
					// it is retried and reported like a transport failure.
					onError(requestType, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String failMsg) {
				super.onError(requestType, failMsg);
				//最后一次错误返回
				if (getRetryCount(ghHttpBody.getRequestType()) == MaxRetryCount) {
					// Reached on the second failed attempt, when the count is 2. The error goes to
					// observers, and code 0 forces an error report.
					ghHttpBody.setShowRetry(true);
					notifyError(requestType, failMsg);
					// 走log提交流程
					postHttpError(0, ghHttpBody, failMsg);
				} else {
					// First failure: the count is still 1, so the same body is posted again, which
					// raises the count to 2.
					ghHttpBody.setShowRetry(false);
					handlerRetry(ghHttpBody);
				}
			}
		});
	}

	/**
	 * Single-shot variant with no attempt counting, no retry and no error report; an unparseable
	 * body is published as an error.
	 */
	public void post(String url, String body, int requestType) {
		ghHttp.post(url, body, new GHHttp.GHHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					notifySuccess(requestType, jobj.getInt("code"), response);
				} catch (JSONException e) {
					e.printStackTrace();
					notifyError(requestType, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String failMsg) {
				super.onError(requestType, failMsg);
				notifyError(requestType, failMsg);
			}
		}, requestType);
	}
	
	public void get(String url, int requestType) {
		ghHttp.get(url, new GHHttp.GHHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					notifySuccess(requestType, jobj.getInt("code"), response);
				} catch (JSONException e) {
					e.printStackTrace();
					notifyError(requestType, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String failMsg) {
				super.onError(requestType, failMsg);
				notifyError(requestType, failMsg);
			}
		}, requestType);
	}

	/**
	 * Only SUCCESS_CODE removes the count; other codes leave it stored, so the next post of that
	 * type continues from it. Observers get success=true whatever the code is.
	 */
	public void notifySuccess(int requestType, int code, String response) {
		if (code == SUCCESS_CODE){
			clearRetryCount(requestType);
		}
		onSuccess(requestType, data, response);
		notifyHttp(data, requestType, true);
	}

	/**
	 * The subclass's onError fills map before it is attached to data and published with
	 * success=false.
	 */
	public void notifyError(int requestType, String failMsg) {
		onError(requestType, data, failMsg);
		data.setData(map);
		notifyHttp(data, requestType, false);
	}

	/**
	 * data is the same object on every call, so an observer that keeps it will see it change on
	 * the next notification.
	 */
	public void notifyHttp(GHData data, int requestType, boolean success) {

		data.setRequestType(requestType);
		data.setSuccess(success);
		data.setData(map);

		// Observable.notifyObservers does nothing unless the object has been marked changed first.
		setChanged();
		notifyObservers(data);
	}

	public abstract void onSuccess(int requestType, GHData data,
			String response);
	public abstract void onError(int requestType, GHData data, String response);

	/**
	 * Clears and returns the same map that notifyHttp publishes, so subclasses start each parse
	 * from an empty result.
	 */
	public Map<String, Object> getEmptyMap() {
		map.clear();
		return map;
	}

	/**
	 * 增加错误尝试次数
	 * @param requestType
	 */
	private boolean addRetryCount(int requestType) {
		// Trace for one request type: the first call stores 1 and the second stores 2. The third
		// finds 2 >= MaxRetryCount, resets the count to 1, returns true and starts a new cycle.
		// post ignores the return value.
		int count = 1;
		String key = requestType + "";
		if (mapCount.containsKey(key)){
			count = mapCount.get(key);
			if(count >= MaxRetryCount){
				mapCount.put(requestType+"", 1);
				return true;
			}else{
				mapCount.put(requestType+"", ++count);
			}
		}else{
			mapCount.put(requestType+"", count);
		}
		return false;

	}

	/**
	 * 清除错误尝试次数
	 * @param requestType
	 */
	private void clearRetryCount(int requestType){
		String key = requestType + "";
		if (mapCount.containsKey(key)){
			mapCount.remove(key);
		}

	}

	/**
	 * 获取错误尝试次数
	 * @param requestType
	 */
	private int getRetryCount(int requestType){
		String key = requestType + "";
		if (mapCount.containsKey(key)){
			return mapCount.get(requestType+"");
		}else{
			// A type with no stored count is treated as a first attempt.
			return 1;
		}
	}

	private void handlerRetry(GHHttpBody ghBaseBean) {
		post(ghBaseBean);
	}

	/**
	 * Request type of error-log posts; postHttpError skips this type, so a failing report does not
	 * trigger another report.
	 */
	private static final int ERROR_MODEL_ID = 501;

	public void postHttpError(final int code,final GHHttpBody ghBaseBean,
			final String errorMsg) {
		// 请求未成功且不是错误日志请求本身时，上报错误
		if ((code != SUCCESS_CODE) && (!(ghBaseBean.getRequestType() == ERROR_MODEL_ID))) {
			// The report is built and sent off the calling thread.
			new Thread (new Runnable() {
				@Override
				public void run() {
					sendHttpError(ghBaseBean, errorMsg);
				}
			}).start();
		}
	}

	/**
	 * 发送错误信息
	 */
	private void sendHttpError(GHHttpBody ghBaseBean, String errorMsg) {
		// 游戏编码
		String gamecode = ResLoader.getString(context, "hy_gamecode");
		long localSdkVersion = GHLib.getInstance().getConfigSP(context).getSdkVersion();
		String sdkVersion = localSdkVersion + "";
		String gameVersion = GHAppInfo.getSDKVersion(context); // 游戏版本号
		String platform = ResLoader.getString(context, "hy_platform");
		GHUtil.getLanguage(context);

		String model = android.os.Build.MODEL;
		String modelIDFA = "";
		String modelOSVersion = android.os.Build.VERSION.RELEASE;
		String time = GHTimeUtil.getTimestamp();
		String userid = "";
		// With no stored user, userid stays empty and the role lookup runs with an empty id.
		if (GHLib.getInstance().getUserInfo(context) != null) {
			userid = GHLib.getInstance().getUserInfo(context).getUserid();
		}
		String roleid = "", rolename = "";
		if (GHLib.getInstance().getRoleInfo(context, userid) != null) {
			roleid = GHLib.getInstance().getRoleInfo(context, userid).getRoleId();
			rolename = GHLib.getInstance().getRoleInfo(context, userid).getRoleName();
		}

		String servercode = "";
		// 错误号
		String errorid = ghBaseBean.getRequestType() + "";
		String errorType = "3";
		String steps = ""; // 目前暂无记录
		String urlid = ghBaseBean.getRequestType() + ""; // 暂用requestType代替
		String url = ghBaseBean.getUrl(); // 返回的错误 URL
		String postContent = JSON.toJSONString(ghBaseBean.getBodyMap()); // 返回的错误 URL对应内容
		String resultContent = errorMsg; // 返回的错误内容

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("type", errorType);
		parameter.put("gamecode", gamecode);
		parameter.put("sdkVersion", sdkVersion);
		parameter.put("gameVersion", gameVersion);
		parameter.put("platform", platform);
		parameter.put("model", model);
		parameter.put("modelOSVersion", modelOSVersion);
		parameter.put("time", time);
		parameter.put("userid", userid);
		parameter.put("roleid", roleid);
		parameter.put("rolename", rolename);
		parameter.put("servercode", servercode);
		parameter.put("errorid", errorid); // 错误id 暂用requestType代替
		parameter.put("steps", steps);
		parameter.put("urlid", urlid);
		parameter.put("url", url);
		parameter.put("postContent", postContent);
		parameter.put("resultContent", resultContent);
		parameter.put("modelIDFA", modelIDFA);

		JSONArray array = new JSONArray();
		array.add(parameter);

		// 提交错误的状态码为3
		String paramTemp = array.toString();
		// The parameters are sent as a one-element JSON array, Base64-encoded; Base64.DEFAULT
		// inserts line breaks in longer output.
		String content = Base64.encodeToString(paramTemp.getBytes(),Base64.DEFAULT);

		String MD5_VALID = "YOUR_SIGN_SALT";
		// The signature is the MD5 of the timestamp followed by the salt, and that same timestamp
		// is sent beside it.
		String signatureTemp = time + MD5_VALID;
		String signature = MD5.getMD5(signatureTemp);

		Map<String, String> bodyM = new HashMap<String, String>();
		bodyM.put("timestamp", time);
		bodyM.put("signature", signature);
		bodyM.put("content", content);

		//log日志服务采用独立线程调用
		GHHttpBody errorBean = new GHHttpBody();
		errorBean.setUrl(GHConstants.ERR_LOG_URL);
		errorBean.setRequestType(ERROR_MODEL_ID);
		errorBean.setBodyMap(bodyM);
		errorBean.setShowRetry(false);
		errorBean.setHandlerService(false);
		// Sent through the retrying post with type ERROR_MODEL_ID. It may be retried once and
		// observers receive its outcome, but its own failure is never reported.
		post(errorBean);
	}

}
