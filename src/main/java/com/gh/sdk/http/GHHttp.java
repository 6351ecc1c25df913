/*
 * Sends HTTP requests through the client from GHOkhttp.getOkhttp() and delivers every outcome on
 * the main thread. The map-form POST, the pre-encoded string POST and the GET each build an OkHttp
 * Request and pass it to enqueue, which runs it asynchronously. Success, non-2xx replies and I/O
 * failures are all posted through the main-looper handler. The caller's requestType is echoed
 * back, so one GHHttpCallback can serve several requests.
 */
package com.gh.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.util.GHLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp请求，回调在主线程
 */
public class GHHttp {
	/**
	 * Bound to the main looper, so this object can be created on any thread and callbacks still
	 * run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public GHHttp() {
	}

	/**
	 * 表单POST bodyMap
	 */
	public void post(GHHttpBody body, GHHttpCallback callback) {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : body.getBodyMap().entrySet()) {
			// FormBody.Builder.add percent-encodes names and values, and the fields follow the
			// map's iteration order. A null bodyMap throws here, before any request is made.
			builder.add(entry.getKey(), entry.getValue());
		}
		Request request = new Request.Builder().url(body.getUrl()).post(builder.build()).build();
		enqueue(request, callback, body.getRequestType());
	}

	/**
	 * POST 已拼好的表单字符串，如 a=1&b=2
	 */
	public void post(String url, String body, GHHttpCallback callback, int requestType) {
		// The string is sent unchanged, so the caller must already have encoded names and values.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), body);
		Request request = new Request.Builder().url(url).post(requestBody).build();
		enqueue(request, callback, requestType);
	}

	public void get(String url, GHHttpCallback callback, int requestType) {
		Request request = new Request.Builder().url(url).get().build();
		enqueue(request, callback, requestType);
	}

	private void enqueue(Request request, final GHHttpCallback callback, final int requestType) {
		GHOkhttp.getOkhttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(callback, requestType, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (response.isSuccessful()) {
						// string() reads the whole body here on OkHttp's worker thread. It must
						// run before response.close() in finally, and the resulting String
						// outlives the response.
						final String result = response.body().string();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(requestType, result);
							}
						});
					} else {
						// Codes outside 200–299 reach the callback as code and reason, for example
						// "404 Not Found".
						onError(callback, requestType, response.code() + " " + response.message());
					}
				} catch (IOException e) {
					e.printStackTrace();
					onError(callback, requestType, e.getMessage());
				} finally {
					response.close();
				}
			}
		});
	}

	private void onError(final GHHttpCallback callback, final int requestType, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(requestType, msg);
			}
		});
	}

	public static abstract class GHHttpCallback {
		public abstract void onSuccess(int requestType, String response);

		/**
		 * Not abstract, so callers may override only onSuccess and failures are just logged.
		 */
		public void onError(int requestType, String failMsg) {
			GHLog.log("GHHttp onError requestType:" + requestType + " msg:" + failMsg);
		}
	}
}
