/*
 * Base for the SDK's network actions on top of GHBaseActionV2: it adds a loading tip, debug
 * logging of each request, error reporting, retry handling and event log upload. codeHandle sees
 * every result code; any code other than default_code is sent as a hidden request to the error log
 * service, and an answered event log upload releases its lines. Volley failures go from
 * handlerVolleyError through checkVolleyError and sendError to the handlerError Handler, which
 * retries silently or, on the last retry, shows a dialog or toast. handlerLogEvent captures user,
 * role and server on the calling thread, then runs addLogEvent on a new thread. The static
 * sendingLogs list is shared by all instances and guarded by its own lock in addLogEvent and
 * codeHandle.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gh.core.GHApplication;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dialog.GHRetryDialog;
import com.gh.platform.dto.GHLogDto;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GHAction extends GHBaseActionV2 {
    /**
     * The result code treated as success; codeHandle compares each code with it, so changing it
     * changes which responses reach the error log and which log uploads delete lines from the
     * file.
     */
    protected int default_code = 1000;
    /**
     * Set only by setContext with an Activity context; while null, show and cancel of the loading
     * tip are skipped.
     */
    private GHLoadingTips mGHLoadingTips;
    // Log lines whose upload is under way; each line is in one upload at a time, and leaves the
    // log file only when that upload succeeds.
    private static final List<String> sendingLogs = new ArrayList<String>();

    public GHAction(Context context) {
        super(context);
    }

    /**
     * Only an Activity context creates a loading tip; for any other context the field keeps its
     * earlier value, which stays null unless an earlier Activity context set it.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        if (context instanceof Activity) {
            mGHLoadingTips = new GHLoadingTips(context);
        }
    }

    /**
     * Sets the context field directly, skipping setContext, so no loading tip is created.
     */
    public void setContextInit(Context context) {
        this.context = context;
    }

    @Override
    public void handlerShowLoading() {
        super.handlerShowLoading();
        if (mGHLoadingTips != null) {
            mGHLoadingTips.show();
        }
    }

    @Override
    public void handlerCancelLoading() {
        super.handlerCancelLoading();
        if (mGHLoadingTips != null) {
            mGHLoadingTips.cancel();
        }
    }

    @Override
    public void codeHandle(int code, String result, final GHPostBean bean) {
        // Report unexpected result codes to the error log service (but never for the error log request itself).
        if (code != default_code) {
            // Without this check, a failing error log request would report itself, and that report
            // could fail and report again without end.
            if (bean.getUrlid() != GHRequestCode.GH_ERR_LOG) {
                HashMap<String, String> contentMap = new HashMap<String, String>();
                contentMap.put("type", 3 + "");
                contentMap.put("gamecode",
                        GHAppInfo.getInstance().getGameCode(context));
                contentMap.put("sdkVersion", GHApplication.getInstance()
                        .getVersionCode());
                contentMap.put("gameVersion",
                        GHAppInfo.getInstance().getVersion(context));
                contentMap.put("platform",
                        GHAppInfo.getInstance().getPlatform(context));
                contentMap.put("model", Build.MODEL);
                contentMap.put("modelOSVersion", Build.VERSION.RELEASE);
                contentMap.put("time", System.currentTimeMillis() + "");
                // With no user, userid is "", and the role lookups below still run with that empty
                // id.
                String userid = GHAppInfo.getInstance().getUserInfo(context) != null ? GHAppInfo
                        .getInstance().getUserInfo(context).getUserid() : "";
                contentMap.put(
                        "userid",
                        userid);
                contentMap.put(
                        "roleid",
                        GHAppInfo.getInstance().getRoleInfo(
                                context, userid) != null ? GHAppInfo
                                .getInstance().getRoleInfo(context,
                                        userid).getRoleId() : "");
                contentMap.put("rolename",
                        GHAppInfo.getInstance().getRoleInfo(
                                context, userid) != null ? GHAppInfo
                                .getInstance().getRoleInfo(context,
                                        userid).getRoleName() : "");
                contentMap.put("servercode",
                        GHAppInfo.getInstance().getServer(context) != null ? GHAppInfo
                                .getInstance().getServer(context)
                                .getServercode() : "");
                // The empty string first makes this string concatenation, not addition: urlid 12
                // and code 1005 give "121005".
                contentMap.put("errorid", "" + bean.getUrlid() + code);
                contentMap.put("steps", "");
                contentMap.put("urlid", bean.getUrlid() + "");
                contentMap.put("url", bean.getUrl());
                contentMap.put("postContent",
                        JSON.toJSONString(bean.getBodyMap()));
                contentMap.put("resultContent", result);
                contentMap.put("modelIDFA", GHInfo.getInstance().getMachineID(context));
                // The record goes out as a one-element JSON array, Base64-encoded, signed with the
                // MD5 of timestamp plus LOGIN_KEY; addLogEvent uses the same body scheme.
                JSONArray ja = new JSONArray();
                ja.add(contentMap);
                String content = Base64.encodeToString(ja.toString().getBytes(),
                        Base64.DEFAULT);
                String timestamp = System.currentTimeMillis() + "";
                String signature = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);
                HashMap<String, String> body = new HashMap<String, String>();
                body.put("content", content);
                body.put("timestamp", timestamp);
                body.put("signature", signature);
                final GHPostBean errorBean = new GHPostBean(
                        GHConfig.ERR_LOG_URL, GHRequestCode.GH_ERR_LOG, body);
                // All handling is off: no loading tip, no retry in handlerError, no dialog and no
                // toast, so a failed report stays invisible to the user.
                errorBean.setNative(true);
                errorBean.setShowLoading(false);
                errorBean.setHandlerError(false);
                errorBean.setHandlerService(false);
                errorBean.setShowErrorToast(false);
                jsonRequest(errorBean);
            }
        }
        // An answered event log upload frees its lines; on success they leave the local log file.
        if (bean.getUrl().equalsIgnoreCase(GHConfig.EVENT_LOG_URL)) {
            // Same lock as in addLogEvent, so a line cannot be read as free while its upload is
            // still being settled here.
            synchronized (sendingLogs) {
                List<String> logs = (List<String>) bean.getObj();
                if (code == default_code) {
                    GHIOUtil.removeLog(context, logs);
                }
                for (String log : logs) {
                    sendingLogs.remove(log);
                }
            }

        }
    }

    /**
     * Records one event, then uploads every log line stored so far and not already being uploaded
     * as request 502. This does file and network work, so handlerLogEvent calls it off the main
     * thread.
     */
    public void addLogEvent(final Context context, final Object eventType,
            final Map<String, Object> map, GHLogDto logDto) {
        // A null map selects the GHLog overload without extra fields.
        if (map != null) {
            GHLog.addLogEvent(context, eventType, map, logDto);
        } else {
            GHLog.addLogEvent(context, eventType, logDto);
        }
        List<String> logs;
        // Reading the file and claiming lines happen under one lock: if the file holds A, B and C
        // while A and B are in flight, logs becomes [C] and sendingLogs [A, B, C], so a concurrent
        // call cannot send C twice.
        synchronized (sendingLogs) {
            logs = GHIOUtil.readLog(context);
            for (String log : sendingLogs) {
                logs.remove(log);
            }
            sendingLogs.addAll(logs);
        }
        // When every line is already in flight, no request is made and sendingLogs is unchanged.
        if (logs.size() > 0) {
            JSONArray ja = new JSONArray();
            for (String log : logs) {
                // A malformed line, e.g. from an interrupted write, is not sent, and leaves the file
                // with the lines of this upload.
                try {
                    ja.add(JSON.parseObject(log));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String content = Base64.encodeToString(ja.toJSONString()
                    .getBytes(), Base64.DEFAULT);
            String timestamp = System.currentTimeMillis() + "";
            String signature = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);
            HashMap<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("content", content);
            bodyMap.put("timestamp", timestamp);
            bodyMap.put("signature", signature);
            GHPostBean logBean = new GHPostBean(GHConfig.EVENT_LOG_URL, GHRequestCode.GH_EVENT_LOG,
                    bodyMap);
            logBean.setHandlerError(false);
            logBean.setShowLoading(false);
            logBean.setHandlerService(false);
            logBean.setShowErrorToast(false);
            logBean.setNative(true);
            // Carries the claimed lines to codeHandle, which removes exactly these from the file
            // and from sendingLogs when the answer arrives.
            logBean.setObj(logs);
            jsonRequest(logBean);

        }
    }

    /**
     * Does nothing here; subclasses override it to read a successful response.
     */
    @Override
    public void jsonRequestHandle(JSONObject response, int requestType,
            int code, GHPostBean bean) {

    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType,
            GHPostBean bean) {
        GHLog.log("");
    }

    public int getDefault_code() {
        return default_code;
    }

    public void setDefault_code(int default_code) {
        this.default_code = default_code;
    }

    /**
     * Base handling runs first, then the error is classified and posted for retry or display.
     */
    @Override
    public void handlerVolleyError(VolleyError error, int requestType,
            GHPostBean bean) {
        super.handlerVolleyError(error, requestType, bean);
        checkVolleyError(error, bean);
    }

    /**
     * The HTTP status is used when a network response exists and is -1 otherwise; ServerError and
     * AuthFailureError share one message key and every unlisted error type gets the generic key.
     */
    private void checkVolleyError(VolleyError error, GHPostBean bean) {
        if (error != null && context.getResources() != null) {
            int errorCode = -1;
            if (error.networkResponse != null) {
                errorCode = error.networkResponse.statusCode;
            }
            if (error instanceof ServerError
                    || error instanceof AuthFailureError) {
                sendError(errorCode, "gh_network_response_server_error", bean);
            } else if (error instanceof TimeoutError) {
                sendError(errorCode, "gh_network_response_timeout_error", bean);
            } else if (error instanceof ParseError) {
                sendError(errorCode, "gh_network_response_data_error", bean);
            }
            else {
                sendError(errorCode, "gh_network_response_error", bean);
            }
        }
    }

    /**
     * Message "what" values told apart in handlerError; sendLoading posts the second and third.
     */
    private int errorWhat = 1;
    private int showLoadingWhat = 2;
    private int cancelLoadingWhat = 3;
    /**
     * Created with the no-argument constructor, this Handler runs on the looper of the thread that
     * constructs the action, so dialogs, toasts and retries happen on that thread.
     */
    private Handler handlerError = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == showLoadingWhat) {
                handlerShowLoading();
            } else if (msg.what == cancelLoadingWhat) {
                handlerCancelLoading();
            } else if (msg.what == errorWhat) {
                HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
                int errorCode = (int) data.get("errorCode");
                String errorName = (String) data.get("errorName");
                final GHPostBean bean = (GHPostBean) data.get("errorBean");
                StringBuilder errorMsg = new StringBuilder(ResLoader.getString(
                        context, errorName));

                // With a resolved message "X", urlid 12 and status 500 give "X (code:12 500)";
                // with no status (-1) they give "X (code:12)".
                if (errorCode != -1) {
                    errorMsg.append(" (code:" + bean.getUrlid() + " "
                            + errorCode + ")");
                } else {
                    errorMsg.append(" (code:" + bean.getUrlid() + ")");
                }
                // After the last retry, report the error to the user; otherwise retry silently.
                if (bean.getRetryCount() == 2) {
                    if (bean.isHandlerService()) {
                        // With service handling and showRetry, the dialog's retry button sends the
                        // same bean again; in every other final case only a toast can appear, and
                        // only when showErrorToast is set.
                        if (bean.isShowRetry()) {
                            new GHRetryDialog(context, errorMsg.toString())
                                    .setOnRetryClick(
                                            new GHRetryDialog.onRetryClick() {

                                                @Override
                                                public void onRetry() {
                                                    jsonRequest(bean);
                                                }
                                            }).show();
                        } else {
                            if (bean.isShowErrorToast()){
                                GHToast.showToast(context, errorMsg.toString());
                            }
                        }
                    } else {
                        if (bean.isShowErrorToast()){
                            GHToast.showToast(context, errorMsg.toString());
                        }
                    }
                } else {
                    // Beans with handlerError false, such as the log uploads, are dropped here
                    // without retry.
                    if (bean.isHandlerError()) {
                        jsonRequest(bean);
                    }
                }

            }
        }
    };

    /**
     * Packs status, resource key and bean under the keys handleMessage reads back; posting through
     * the Handler moves the UI work onto its thread.
     */
    private void sendError(int errorCode, String errorName, GHPostBean bean) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("errorCode", errorCode);
        data.put("errorName", errorName);
        data.put("errorBean", bean);
        Message msg = handlerError.obtainMessage(errorWhat, data);
        handlerError.sendMessage(msg);
    }

    private void sendLoading(int what) {
        Message msg = handlerError.obtainMessage(what);
        handlerError.sendMessage(msg);
    }

    /**
     * Adds debug output of the request code, URL, body and headers after the base handling.
     */
    @Override
    public void handlerParams(GHPostBean bean) {
        super.handlerParams(bean);
        GHDebug.debug(context, "请求的code: " + bean.getUrlid());
        GHDebug.debug(context, "请求的url：" + bean.getUrl());
        GHDebug.debug(context, "请求的BodyMap：" + bean.getBodyMap());
        GHDebug.debug(context, "请求的HeaderMap: " + bean.getHeaderMap());
    }

    @Override
    public void handlerUrl(String url, HashMap<String, String> mapBody) {
        super.handlerUrl(url, mapBody);
        GHDebug.debugUrl(context, url, mapBody);
    }

    @Override
    public void handlerResponse(JSONObject response) {
        super.handlerResponse(response);
        GHDebug.debug(context, "请求response:" + response);
    }

    /**
     * User, role and server are read on the calling thread, each falling back to "" when missing;
     * the file and network work then runs on a new thread.
     */
    public void handlerLogEvent(final Object eventType,
            final Map<String, Object> map) {
        final GHLogDto logDto = new GHLogDto();
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        String userid = user != null ? user.getUserid() : "";
        String sessid = user != null ? user.getSessionid() : "";
        GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context,
                userid);
        String roleid = roleInfo != null ? roleInfo.getRoleId() : "";
        String rolename = roleInfo != null ? roleInfo.getRoleName() : "";
        String roleLevel = roleInfo != null ? roleInfo.getLevel() : "";
        GHUserServer server = GHAppInfo.getInstance().getServer(context);
        String servercode = server != null ? server.getServercode() : "";
        logDto.setUserid(userid);
        logDto.setRoleid(roleid);
        logDto.setRoleLevel(roleLevel);
        logDto.setRolename(rolename);
        logDto.setSessid(sessid);
        logDto.setServercode(servercode);
        new Thread(new Runnable() {

            @Override
            public void run() {
                addLogEvent(context, eventType, map, logDto);

            }
        }).start();
    }

    /**
     * Empty hook, called by handlerTokenInvaild for free-login requests; subclasses override it.
     */
    public void handlerFreeLoginTokenInvaild(int requestType,
            HashMap<String, Object> dataMap) {

    }

    /**
     * Free login goes to the hook; third-party, trial and appointed-server requests return without
     * action; any other request logs out of the SDK, reports TOKEN_INVALID through the callback,
     * then finishes the activities.
     */
    @Override
    public void handlerTokenInvaild(int requestType,
            HashMap<String, Object> dataMap) {
        super.handlerTokenInvaild(requestType, dataMap);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) {
            handlerFreeLoginTokenInvaild(requestType, dataMap);
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD || requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL || requestType == GHRequestCode.GH_REQUEST_CODE_APPOIT_SERVER) {
            return;
        } else {
            GHApp.logoutSdk(context);
            GHHandlerCallback.getInastance().callback(GHResultCode.TOKEN_INVALID, "");
            GHApplication.getInstance().finishActivitys();
        }
    }

}
