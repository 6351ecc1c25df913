/*
 * Describes one request: the target url, the form fields GHHttp.post sends, and a requestType that
 * comes back unchanged in the callback. bodyMap must be set before posting, since GHHttp.post
 * iterates it. The two flags are stored alongside for other readers.
 */
package com.gh.sdk.http;

import java.util.Map;

/**
 * 一次请求：地址、表单参数和请求类型
 */
public class GHHttpBody {
	private int requestType;
	private String url;
	private Map<String, String> bodyMap;
	private boolean showRetry;
	private boolean handlerService;

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getBodyMap() {
		return bodyMap;
	}

	public void setBodyMap(Map<String, String> bodyMap) {
		this.bodyMap = bodyMap;
	}

	public boolean isShowRetry() {
		return showRetry;
	}

	public void setShowRetry(boolean showRetry) {
		this.showRetry = showRetry;
	}

	public boolean isHandlerService() {
		return handlerService;
	}

	public void setHandlerService(boolean handlerService) {
		this.handlerService = handlerService;
	}
}
