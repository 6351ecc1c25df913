/*
 * Keeps one lazily created GHOkhttp instance, but each getOkhttp call builds and returns a new
 * OkHttpClient. Each client has 60-second connect, write and read timeouts and retries on
 * connection failure.
 */
package com.gh.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GHOkhttp {

	public final static int TIMEOUT = 60000;//超时时间一分钟

	private static GHOkhttp instance;
	
	public static OkHttpClient getOkhttp() {
		return getInstance().init();
	}
	
	/**
	 * 单例
	 */
	private synchronized static GHOkhttp getInstance() {
		// The method is synchronized on the class, so concurrent first calls create only one
		// instance.
		if (instance == null) {
			instance = new GHOkhttp();
		}
		return instance;
	}
	
	/**
	 * 初始化对象
	 */
	private OkHttpClient init() {
		OkHttpClient httpClient = new OkHttpClient();
		httpClient = httpClient.newBuilder()
				.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
				.retryOnConnectionFailure(true)
				.build();
				
		return httpClient;
	}
}
