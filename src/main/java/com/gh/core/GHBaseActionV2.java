/*
 * Base class for a screen's request logic: it sends form POST and multipart requests through a
 * shared Volley queue, runs local work on a background thread, and reports each finished request
 * to Observable observers through one reused GHData. Subclasses fill hooks that run in a fixed
 * order: handlerParams and handlerUrl before sending, codeHandle and jsonRequestHandle or
 * nativeJsonRequestHandler on a reply, requestFailed on an error, and requestAfter last to notify.
 * A per-id attempt count decides when a failed JSON request is reported as an error.
 */
package com.gh.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gh.utils.GlobalUtil;
import com.gh.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

public abstract class GHBaseActionV2 extends Observable {

    /**
     * Attempt count at which a failed JSON request is flagged for retry and, by default, reported;
     * counts for an id run 1, 2, then back to 1.
     */
    public static final int MaxRetryCount = 2;
    /**
     * Value of a reply's "code" field that triggers handlerTokenInvaild.
     */
    public static final int INVALID_CODE = 2011;
    /**
     * Keyed by the request id as a string, mapping to how many times that id was sent since its
     * last success or reset.
     */
    private Map<String, Integer> mapCount;
    /**
     * Bound to the main looper, so posted runnables such as GHActionRunnable run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One map is reused for every request; getMap clears it, and requestAfter hands it to
     * observers inside data.
     */
    protected Map<String, Object> map = null;
    protected Context context;
    protected RequestQueue request;
    protected GHData data;
    protected Object baseActivity;

    /**
     * context is assigned only by setContext, so call that before any request, since both senders
     * pass it to GlobalUtil.getRequestQueue.
     */
    public GHBaseActionV2(Context context) {
        map = new HashMap<String, Object>();
        mapCount = new HashMap<String, Integer>();
        // A single GHData is reused for every notification, so an observer that keeps it will see
        // later requests overwrite its fields.
        data = new GHData();
    }

    /**
     * 引用该action的activity 或者fragment对象
     *
     * @param ghBaseActivity ghBaseActivity
     */
    public void setObjectActivity(Object ghBaseActivity) {
        this.baseActivity = ghBaseActivity;
    }

    /**
     * 初始化请求，比如是否验证等
     */
    public void init() {
    }

    /**
     * 获取该页面需要的上下文对象
     *
     * @param context context
     */
    public void setContext(Context context) {
        this.context = context;
        // init runs each time the context is set, so subclass setup that needs a context belongs
        // there.
        init();
    }

    /**
     * 请求之前操作
     */
    public void requestBefore() {
    }

    /**
     * 在子线程中执行本地操作
     *
     * @param run         方法
     * @param requestType 请求类型
     */
    public void nativeRequest(GHNativeRunnable run, int requestType) {
        // requestBefore runs on the calling thread before the worker starts; the runnable then
        // runs both nativeMethod and nativeHandle off the UI thread.
        requestBefore();
        new Thread(run).start();
    }

    /**
     * 本地返回的数据处理，一般和GHNativeRunnable方法一起使用
     *
     * @param mData mData
     */
    public void nativeHandle(HashMap<String, Object> mData) {
    }

    /**
     * post请求
     *
     * @param bean bean
     */
    public void multipartRequest(GHMultipartPostBean bean) {
        LogUtil.e("GHSDK:" + bean);
        // The multipart bean goes through the same hooks as a JSON request, but with no loading
        // indicator and no attempt counting.
        handlerParams(bean);
        handlerUrl(bean.getUrl(), bean.getBodyMap());
        requestBefore();
        // The listener serves both as Volley's error listener and as the target of
        // GHMultipartRequest.deliverResponse.
        GHMultipartRequest request = new GHMultipartRequest(Request.Method.POST, bean.getUrl(),
                new GHMultiparRequestListener(bean), bean, context);
        GlobalUtil.getRequestQueue(context).add(request);
    }

    /**
     * post请求
     *
     * @param bean bean
     */
    public void jsonRequest(GHPostBean bean) {
        if (bean.isShowLoading()) {
            handlerShowLoading();
        }

        handlerParams(bean);
        handlerUrl(bean.getUrl(), bean.getBodyMap());
        // Counted before sending, so the first send of an id records 1 and the second records 2; a
        // third resets it to 1.
        addRetryCount(bean.getUrlid());
        requestBefore();

        // The JSON body argument is null because getBody below supplies a form-encoded body
        // instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, bean.getUrl(),
                (JSONObject) null,
                new GHJsonResponseListener(bean),
                new GHErrorResponseListener(bean)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null headerMap falls back to Volley's default headers; a non-null one replaces
                // them entirely.
                return bean.getHeaderMap() == null ? super.getHeaders() : bean.getHeaderMap();
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // The body map goes out as form fields; a null or empty map sends no body.
                if (bean.getBodyMap() == null || bean.getBodyMap().isEmpty()) {
                    return null;
                }
                // Uri.Builder percent-encodes each key and value, so {name=a b, id=7} becomes
                // "name=a%20b&id=7", or the reverse order, since HashMap order isn't fixed.
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> field : bean.getBodyMap().entrySet()) {
                    form.appendQueryParameter(field.getKey(), field.getValue());
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                return form.build().getEncodedQuery().getBytes();
            }
        };
        // Timeout is bean.getTime() in milliseconds, 60000 by default; a multiplier of 1 makes
        // Volley double the timeout on each of its own retries, which are separate from the per-id
        // count kept here.
        request.setRetryPolicy(new DefaultRetryPolicy(bean.getTime(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        GlobalUtil.getRequestQueue(context).add(request);

    }

    private class GHErrorResponseListener implements Response.ErrorListener {
        private GHPostBean bean;

        public GHErrorResponseListener(GHPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            int requestCode = bean.getUrlid();
            // With isHandlerError set, the loading indicator is hidden on every failure.
            if (bean.isHandlerError()) {
                handlerCancelLoading();
            }
            // This reads the count recorded when the attempt was sent, so a first failure reads 1
            // and a second reads 2.
            int count = getRetryCount(requestCode);
            bean.setRetryCount(count);
            // Reaching MaxRetryCount marks the bean for a retry prompt and hides loading whatever
            // isHandlerError holds.
            if (count == MaxRetryCount) {
                bean.setShowRetry(true);
                handlerCancelLoading();
            } else {
                bean.setShowRetry(false);
            }
            if (error != null) {
                error.printStackTrace();
            } else {
                LogUtil.e("GHSDK:VolleyError is null");
            }

            // handlerVolleyError sees every failure, before the decision below on whether to
            // report it.
            handlerVolleyError(error, requestCode, bean);
            // Example with isHandlerError true: the first attempt fails at count 1 and nothing is
            // reported; a second send of the same id fails at count 2 and handlerNotifyError runs.
            // With isHandlerError false, every failure is reported.
            if (bean.isHandlerError()) {
                if (count == MaxRetryCount) {
                    handlerNotifyError(error, requestCode, bean);
                }
            } else {
                handlerNotifyError(error, requestCode, bean);
            }
        }
    }

    private class GHJsonResponseListener implements Response.Listener<JSONObject> {
        private GHPostBean bean;

        public GHJsonResponseListener(GHPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(JSONObject response) {
            // handlerResponse sees the raw reply before anything else reads it.
            handlerResponse(response);
            if (bean.isShowLoading())
                handlerCancelLoading();
            int requestCode = bean.getUrlid();
            // optInt yields 0 when "code" is absent or not a number.
            int code = response.optInt("code");
            String message = response.optString("message");
            // The message goes into the shared data before any handler runs, so it is present when
            // requestAfter notifies.
            data.setMessage(message);
            // fastjson maps the whole reply onto clazz; handlers read the result through
            // bean.getObj.
            if (bean.getClazz() != null) {
                bean.setObj(JSON.parseObject(response.toString(), bean.getClazz()));
            }
            // A success clears this id's attempt count, so its next send counts from 1 again.
            clearRetryCount(requestCode);
            codeHandle(code, response.toString(), bean);


            // Runs in addition to the handlers below, not instead of them.
            if (code == INVALID_CODE) {
                handlerTokenInvaild(requestCode, bean.getData());
            }
            // The native path doesn't call requestAfter here; observers hear of the request when
            // the subclass calls changedNativeData or requestAfter itself.
            if (bean.isNative()) {
                nativeJsonRequestHandler(response, requestCode, code, bean);
            } else {
                jsonRequestHandle(response, requestCode, code, bean);
                requestAfter(requestCode, true);
            }
        }

    }

    /**
     * 本地json类型处理
     *
     * @param response    response
     * @param requestType 响应类型
     * @param code        返回码，是自定义码
     */
    public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, GHPostBean bean) {
    }

    /**
     * json返回处理
     *
     * @param response    response
     * @param requestType 响应类型
     * @param code        返回码，是自定义码
     */
    public abstract void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean);

    /**
     * @param error       错误类型
     * @param requestType 请求类型
     */
    public abstract void requestFailed(VolleyError error, final int requestType, GHPostBean bean);


    /**
     * 统一返回码处理
     *
     * @param code   响应类型
     * @param result result 返回结果
     */
    public void codeHandle(int code, String result, GHPostBean bean) {

    }

    /**
     * 返回一个支持UI线程的操作
     *
     * @param requestCode requestCode  请求码，就是url对应的
     * @param isSucc      isSucc
     */
    public void changedNativeData(int requestCode, boolean isSucc) {
        // Posting to the main looper makes requestAfter and the observers run on the UI thread
        // even when called from a worker.
        mHandler.post(new GHActionRunnable(requestCode, isSucc));
    }

    public class GHActionRunnable implements Runnable {
        private boolean isSuccess;
        private int requestType;

        public GHActionRunnable(int requestType, boolean isSuccess) {
            this.isSuccess = isSuccess;
            this.requestType = requestType;
        }

        @Override
        public void run() {
            requestAfter(requestType, isSuccess);
        }
    }

    public abstract class GHNativeRunnable implements Runnable {
        /**
         * Filled by setData and passed to nativeHandle after nativeMethod finishes, both on the
         * worker thread.
         */
        private HashMap<String, Object> nMap = new HashMap<>();

        /**
         * 设置传递的参数列表
         *
         * @param key key
         * @param obj obj
         */
        public void setData(String key, Object obj) {
            nMap.put(key, obj);
        }

        @Override
        public void run() {
            // nativeMethod does the work and may call setData, then nativeHandle receives the
            // finished map.
            nativeMethod();
            nativeHandle(nMap);
        }

        /**
         * native操作，在子线程执行，无法更改view
         */
        public abstract void nativeMethod();
    }

    /**
     * multipart请求回调
     */
    public class GHMultiparRequestListener implements Response.ErrorListener {
        GHMultipartPostBean bean;

        public GHMultiparRequestListener(GHMultipartPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null) {
                error.printStackTrace();
            } else {
                LogUtil.e("GHSDK:VolleyError is null");
            }
            int requestCode = bean.getUrlid();
            // This path passes code 1001 to codeHandle in every case, while handlerNotifyError
            // uses the HTTP status when one exists.
            codeHandle(1001, error.getLocalizedMessage(), bean);
            requestFailed(error, requestCode, bean);
            requestAfter(requestCode, false);
        }


        /**
         * Not a Volley callback; GHMultipartRequest.deliverResponse calls it with the parsed
         * reply.
         */
        public void onResponse(JSONObject response) {
            LogUtil.e("GHSDK:" + response.toString());
            int requestCode = bean.getUrlid();
            // Unlike the JSON path, no message is stored in data and code 2011 isn't checked here.
            int code = response.optInt("code");

            if (bean.getClazz() != null) {
                bean.setObj(JSON.parseObject(response.toString(), bean.getClazz()));
            }
            codeHandle(code, response.toString(), bean);
            if (bean.isNative()) {
                nativeJsonRequestHandler(response, requestCode, code, bean);
            } else {
                jsonRequestHandle(response, requestCode, code, bean);
                requestAfter(requestCode, true);
            }
        }
    }

    public Map<String, Object> getMap() {
        // Clearing on every call means each caller starts empty and anything stored for an earlier
        // request is gone.
        map.clear();
        return map;
    }

    /**
     * 失败后，统一返回错误操作
     *
     * @param error       error
     * @param requestCode requestCode  请求码，就是url对应的
     */
    public void handlerNotifyError(VolleyError error, final int requestCode, GHPostBean bean) {
        handlerCancelLoading();
        // A 404 reply gives 404; a timeout, which has no networkResponse, gives 1001.
        int errorCode = error.networkResponse!=null?error.networkResponse.statusCode:1001;  //无网络响应时错误码为1001

        // The full stack trace text becomes the result string passed to codeHandle.
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        error.printStackTrace(pw);
        String errorMsg = writer.toString();
        codeHandle(errorCode, errorMsg, bean);
        requestFailed(error, requestCode, bean);
        requestAfter(requestCode, false);
    }

    private boolean addRetryCount(final int requestCode) {
        // Example for id 5: with no entry it stores 1; an entry of 1 becomes 2; an entry of 2
        // resets to 1 and returns true.
        int count = 1;
        if (mapCount.containsKey(requestCode + "")) {
            count = mapCount.get(requestCode + "");
            if (count == MaxRetryCount) {
                mapCount.put(requestCode + "", 1);
                return true;
            } else {
                count++;
                mapCount.put(requestCode + "", count);
            }
        } else {
            mapCount.put(requestCode + "", 1);
        }
        return false;
    }

    private void clearRetryCount(final int requestCode) {
        if (mapCount.containsKey(requestCode + "")) {
            // Only ids already seen are cleared; the next send counts from 1 again.
            mapCount.remove(requestCode + "");
        }
    }

    private int getRetryCount(final int requestCode) {
        // An id never sent reads as 1.
        int count = 1;
        if (mapCount.containsKey(requestCode + "")) {
            count = mapCount.get(requestCode + "");
        }
        return count;
    }

    /**
     * 未知错误处理
     */
    public void handlerVolleyError(VolleyError error, int requestCode, GHPostBean bean) {
    }

    /**
     * 结束之后的操作，是在UI线程
     *
     * @param requestType 请求类型
     * @param issuccess   issuccess true代表了成功的请求
     */
    public void requestAfter(final int requestType, boolean issuccess) {
        // Observable notifies only after setChanged, so without it observers would hear nothing.
        setChanged();
        data.setRequestType(requestType);
        // map is the same object getMap hands out, so whatever jsonRequestHandle put there reaches
        // observers.
        data.setData(map);
        data.setSuccess(issuccess);
        notifyObservers(data);
    }

    /**
     * 显示加载提示
     */
    public void handlerShowLoading() {

    }

    /**
     * 取消加载提示
     */
    public void handlerCancelLoading() {

    }

    /**
     * parmas参数处理
     *
     * @param bean bean
     */
    public void handlerParams(GHPostBean bean) {

    }

    /**
     * url和body参数处理
     *
     * @param url     url
     * @param bodyMap bodyMap
     */
    public void handlerUrl(String url, HashMap<String, String> bodyMap) {

    }

    /**
     * 返回的响应属性
     *
     * @param response response
     */
    public void handlerResponse(JSONObject response) {

    }

    /**
     * 用户令牌失效
     *
     * @param requestCode requestCode  请求码，就是url对应的
     * @param params      params
     */
    public void handlerTokenInvaild(final int requestCode, HashMap<String, Object> params) {
    }

}
