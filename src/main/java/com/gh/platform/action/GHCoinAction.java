/*
 * Replays purchases stored locally by GHCoinUtil to the payment server, one at a time. start loads
 * the stored list on a worker thread and hands it to handler, which begins at indexRequest.
 * getConin parses one entry and calls sendCoinRequest when the entry has a ghOrderId, otherwise
 * reSendCoinRequest. Only the response and failure callbacks advance indexRequest and call
 * getConin for the next entry, so the list is walked strictly in sequence. A response deletes the
 * stored entry by its gpOrderId, and a first failure schedules one retry of that entry 30 seconds
 * later.
 */
package com.gh.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.Base64;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GHCoinAction extends GHAction {
	private static final int LOADING = 1;
	/**
	 * Set by the LOADING message and read by getConin and both callbacks; it is null until then.
	 */
	private List<GHCoinStatus> listCoinStatus;

	/**
	 * Position of the entry being sent; only the two callbacks increment it.
	 */
	private int indexRequest=0;

	public GHCoinAction(Context context) {
		super(context);
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is read off the calling thread and delivered through handler, so
				// listCoinStatus is assigned on the handler's thread.
				List<GHCoinStatus> list = GHCoinUtil.get(context);
				Message msg = new Message();
				msg.what = LOADING;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				listCoinStatus = (List<GHCoinStatus>) msg.obj;
				// A null or empty list sends nothing.
				if (listCoinStatus != null && listCoinStatus.size() > 0) {
					getConin(indexRequest);
				}
				break;
			default:
				break;
			}
		}
	};

	public void getConin(final int index) {
		GHCoinStatus efunfunCoinStatus = listCoinStatus.get(index);
		String data = efunfunCoinStatus.getStatusData();
		try {
			JSONObject json = new JSONObject(data);
			String PurchaseState = json.getString("PurchaseState");
			String gpOrderId = json.getString("OrderId");
			String OriginalJson = json.getString("OriginalJson");
			String Sku = json.getString("Sku");
			// Entries with a ghOrderId go to sendCoinRequest (request type 705), using the stored
			// sv as server code. Entries without one go to reSendCoinRequest (706), which uses the
			// current user session and server instead.
			if (json.has("ghOrderId")) {
				String ghOrderId = json.getString("ghOrderId");
				String sv = json.getString("sv");
				sendCoinRequest(Integer.parseInt(PurchaseState), OriginalJson, gpOrderId, sv, ghOrderId);
			} else {
				// 查询
				reSendCoinRequest(Integer.parseInt(PurchaseState), OriginalJson, Sku, gpOrderId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendCoinRequest(int purchaseState, String purchaseOriginalJson, String gpOrderId, String sv, String ghOrderId) {
		// Purchase state 0 becomes sdkStatus "1", and any other state becomes "0".
		int status = 0;
		if (purchaseState == 0) {
			status = 1;
		}
		// Built as gamecode:sv:version:android:platform and then Base64-encoded.
		String auth = GHAppInfo.getInstance().getGameCode(context) + ":" + sv + ":" + GHAppInfo.getInstance().getVersion(context) + ":android:" + GHAppInfo.getInstance().getPlatform(context);
		String authorization = Base64.encode(auth.getBytes());
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("authorization", authorization);
		body.put("sdkOriginal", Base64.encode(purchaseOriginalJson.getBytes()));
		body.put("sdkStatus", status + "");
		body.put("ghOrderid", ghOrderId);
		GHPostBean bean = new GHPostBean("https://pay.gameservice.example/google/pay", 705, body);
		bean.setShowLoading(false);
		bean.setHandlerError(false);
		bean.setHandlerService(false);
		bean.setShowRetry(false);
		bean.setTime(120000);
		// The gpOrderId rides in the bean data so the callbacks know which stored entry the reply
		// belongs to.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("gpOrderId", gpOrderId);
		bean.setData(dataMap);
		jsonRequest(bean);
	}

	public void reSendCoinRequest(int purchaseState, String purchaseOriginalJson, String sku, String gpOrderId) {
		int status = 0;
		if (purchaseState == 0) {
			status = 1;
		}
		// Any exception while building the request is printed and no request is sent, so nothing
		// then advances indexRequest.
		try {
			GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
			GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(context);
			// Same authorization format as sendCoinRequest, but with the server code from the
			// current GHServerInfo.
			String auth = GHAppInfo.getInstance().getGameCode(context) + ":" + serverInfo.getServercode() + ":" + GHAppInfo.getInstance().getVersion(context) + ":android:" + GHAppInfo.getInstance().getPlatform(context);
			String authorization = Base64.encode(auth.getBytes());
			HashMap<String, String> body = new HashMap<String, String>();
			body.put("authorization", authorization);
			body.put("sdkOriginal", Base64.encode(purchaseOriginalJson.getBytes()));
			body.put("sdkStatus", status + "");
			body.put("sessionid", user.getSessionid());
			body.put("token", user.getToken());
			body.put("productid", sku);
			body.put("timestamp", GHTimeUtil.getTimestamp());
			GHPostBean bean = new GHPostBean("https://pay.gameservice.example/google/pay4miss", 706, body);
			bean.setShowLoading(false);
			bean.setHandlerError(false);
			bean.setHandlerService(false);
			bean.setShowRetry(false);
			bean.setTime(120000);
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("gpOrderId", gpOrderId);
			bean.setData(dataMap);
			jsonRequest(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean) {
		super.jsonRequestHandle(response, requestType, code, bean);
		if(requestType == 705||requestType == 706){
		  // The stored entry is removed whatever code the server returned, and then the next entry
		  // is sent.
		  GHCoinUtil.remove(context, (String) bean.getData().get("gpOrderId")) ;
		  indexRequest++;
		  if(indexRequest<listCoinStatus.size()){
			  getConin(indexRequest);
		  }
		}

	}

	@Override
	public void requestFailed(VolleyError error, int requestType, GHPostBean bean) {
		super.requestFailed(error, requestType, bean);
		if(requestType == 705||requestType == 706) {
			String key = (String) bean.getData().get("gpOrderId");
			// mapRequestCount marks gpOrderIds that have already failed once. A second failure
			// just moves on and leaves the entry stored.
			if(mapRequestCount.containsKey(key)){
				indexRequest++;
				if(indexRequest<listCoinStatus.size()){
					getConin(indexRequest);
				}
			}else{
				// On a first failure the same index is retried after 30 seconds, while the walk
				// goes on with the next entry at once.
				failReRequest(indexRequest);
				mapRequestCount.put(key,2);
				indexRequest++;
				if(indexRequest<listCoinStatus.size()){
					getConin(indexRequest);
				}
			}
		}
	}
	/**
	 * Only the presence of a key is checked; the stored value 2 is never read.
	 */
	private Map<String,Integer> mapRequestCount = new HashMap<String,Integer>();
	public void failReRequest(final int index){
		// new Handler() binds to the looper of the thread that calls failReRequest.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getConin(index);
			}
		},30*1000);
	}



}
