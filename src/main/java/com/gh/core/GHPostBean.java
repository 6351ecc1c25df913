/*
 * Describes one POST request for GHBaseActionV2: where to send it, the id that keys its attempt
 * count and reaches the handlers, headers and form fields, an optional class to parse the reply
 * into, and flags that shape loading and error handling. The action also writes back into it: the
 * parsed object, the attempt count and whether to show a retry prompt.
 */
package com.gh.core;

import java.util.HashMap;

public class GHPostBean {

    /**
     * Passed to handlers as the request type and used as the attempt-count key, so requests
     * sharing an id share one count.
     */
    private int urlid;
    private String url;
    private HashMap<String, String> bodyMap;
    /**
     * Null means Volley's default headers are sent.
     */
    private HashMap<String, String> headerMap;
    /**
     * When true, replies go to nativeJsonRequestHandler and requestAfter isn't called
     * automatically.
     */
    private boolean isNative = false;
    /**
     * Passed to handlerTokenInvaild when the reply's code is 2011.
     */
    private HashMap<String, Object> data;
    /**
     * When set, the JSON reply is parsed into this class and stored in obj.
     */
    private Class clazz;
    private Object obj;
    /**
     * Request timeout in milliseconds, 60 seconds by default.
     */
    private int time = 60 * 1000;
    /**
     * Written by the error listener: true only when the failing attempt's count reached 2.
     */
    private boolean showRetry = false;
    private boolean isHandlerError = true;  //是否重试后再统一处理
    private boolean isHandlerService = true; //是否统一处理服务器错误
    private boolean isShowLoading = true; //是否展示加载提示
    private boolean isShowErrorToast= true;  //是否提示错误提示
    /**
     * Set on each failure to the attempt count read for the bean's id, 1 or 2.
     */
    private int retryCount;

    public GHPostBean(String url, int urlid, HashMap<String, String> bodyMap) {
        this(url, urlid);
        this.bodyMap = bodyMap;
    }

    public GHPostBean(String url, int urlid) {
        this.url = url;
        this.urlid = urlid;
    }

    public GHPostBean() {
    }

    public GHPostBean(String url, int urlid, HashMap<String, String> bodyMap, Class clazz) {
        this(url, urlid, bodyMap);
        this.clazz = clazz;
    }

    /**
     * The header map comes before the body map here; both have the same type, so swapping them
     * still compiles.
     */
    public GHPostBean(String url, int urlid, HashMap<String, String> headerMap, HashMap<String, String> bodyMap) {
        this(url, urlid, bodyMap);
        this.headerMap = headerMap;
    }

    public int getUrlid() {
        return urlid;
    }

    public void setUrlid(int urlid) {
        this.urlid = urlid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }


    public boolean isHandlerService() {
        return isHandlerService;
    }

    public void setHandlerService(boolean handlerService) {
        isHandlerService = handlerService;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isHandlerError() {
        return isHandlerError;
    }

    public void setHandlerError(boolean handlerError) {
        isHandlerError = handlerError;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }
}
