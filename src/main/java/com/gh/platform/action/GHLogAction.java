/*
 * Packages locally stored event logs and crash stacks into signed, Base64-encoded JSON posts and
 * sends them through the inherited jsonRequest. When a crash-log request comes back through either
 * success callback, the crash files under external storage are deleted. Both uploads share one
 * body shape: content, a millisecond timestamp, and an MD5 of that timestamp plus
 * GHConfig.LOGIN_KEY. It also computes a Base64 SHA digest of an installed package's signing
 * certificate.
 */
package com.gh.platform.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHIOUtil;
import com.gh.platform.util.MD5;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GHLogAction extends GHAction {
    public GHLogAction(Context context) {
        super(context);
    }

    /**
     * 用户行为日志
     */
    public void ghLogEvent() {
        List<String> logs = GHIOUtil.readLog(this.context);
        // When GHIOUtil.readLog returns no lines, no request is built and nothing is sent.
        if (logs.size() > 0) {
            JSONArray ja = new JSONArray();
            for (String str : logs) {
                ja.add(str);
            }
            // Base64.DEFAULT wraps its output with line breaks, so the content the server receives
            // is a multi-line string.
            String content = Base64.encodeToString(ja.toString().getBytes(), Base64.DEFAULT);
            String timestamp = System.currentTimeMillis() + "";
            // The signature has to be computed from the same timestamp string that goes into the
            // body, so the server can rebuild it from the two fields.
            String signature = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);
            HashMap<String, String> body = new HashMap<>();
            body.put("content", content);
            body.put("timestamp", timestamp);
            body.put("signature", signature);
            GHPostBean logBean = new GHPostBean(GHConfig.EVENT_LOG_URL, GHRequestCode.GH_EVENT_LOG, body);
            // These flags turn off error handling, the loading indicator, service handling and the
            // error toast, so the upload runs without any user-visible feedback.
            logBean.setHandlerError(false);
            logBean.setShowLoading(false);
            logBean.setHandlerService(false);
            logBean.setShowErrorToast(false);
            // The uploaded lines are kept with the request bean as its object.
            logBean.setObj(logs);
            jsonRequest(logBean);
        }
    }

    /**
     * 上传崩溃日志
     */
    public void sendCrashLog(ArrayList<String> logs) {
        // Builds one crash record; stack holds the whole list of log lines, and the other values
        // are read fresh from GHAppInfo, GHApplication and Build.
        HashMap<String, Object> contentMap = new HashMap<>();
        contentMap.put("type", "1");
        contentMap.put("gamecode", GHAppInfo.getInstance().getGameCode(this.context));
        contentMap.put("sdkVersion", GHApplication.getInstance().getVersionCode());
        contentMap.put("gameVersion", GHAppInfo.getInstance().getVersion(this.context));
        contentMap.put("platform", GHAppInfo.getInstance().getPlatform(this.context));
        contentMap.put("model", Build.MODEL);
        contentMap.put("modelOSVersion", Build.VERSION.RELEASE);
        contentMap.put("time", System.currentTimeMillis() + "");
        String userid = "";
        // With no saved user, userid stays empty and that empty id is then used for the role
        // lookups below.
        if (GHAppInfo.getInstance().getUserInfo(this.context) != null) {
            userid = GHAppInfo.getInstance().getUserInfo(this.context).getUserid();
        }
        contentMap.put("userid", userid);
        // roleid and rolename fall back to empty strings when no role record exists for the user;
        // servercode does the same when no server is stored.
        contentMap.put("roleid", GHAppInfo.getInstance().getRoleInfo(this.context, userid) != null ? GHAppInfo.getInstance().getRoleInfo(this.context, userid).getRoleId() : "");
        contentMap.put("rolename", GHAppInfo.getInstance().getRoleInfo(this.context, userid) != null ? GHAppInfo.getInstance().getRoleInfo(this.context, userid).getRoleName() : "");
        contentMap.put("servercode", GHAppInfo.getInstance().getServer(this.context) != null ? GHAppInfo.getInstance().getServer(this.context).getServercode() : "");

        // The error id is fixed, and steps, name and reason are always sent empty.
        contentMap.put("errorid", "80000");
        contentMap.put("steps", "");
        contentMap.put("name", "");
        contentMap.put("stack", logs);
        contentMap.put("reason", "");
        // The single record is wrapped in a one-element array, which gives it the same content
        // envelope as the event log upload.
        JSONArray ja = new JSONArray();
        ja.add(contentMap);
        String content = Base64.encodeToString(ja.toString().getBytes(), Base64.DEFAULT);
        String timestamp = System.currentTimeMillis() + "";
        String signature = MD5.getMD5(timestamp + GHConfig.LOGIN_KEY);
        HashMap<String, String> body = new HashMap<>();
        body.put("content", content);
        body.put("timestamp", timestamp);
        body.put("signature", signature);
        GHPostBean errorBean = new GHPostBean(GHConfig.ERR_LOG_URL, GHRequestCode.GH_ERR_LOG, body);
        // The request is marked native. Both jsonRequestHandle and nativeJsonRequestHandler delete
        // the crash files for GH_ERR_LOG, so cleanup happens on whichever success path the base
        // class takes.
        errorBean.setNative(true);
        errorBean.setHandlerError(false);
        errorBean.setShowLoading(false);
        jsonRequest(errorBean);
    }

    /**
     * 获取FB的Keystore
     */
    public String getKeyHash(Context context, String packageName) {
        // Stays empty when the package is not found or no SHA digest is available; both exceptions
        // are only printed.
        String key = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Each signature overwrites key, so when a package has several signers, the digest of
            // the last one is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 删除日志文件
     */
    public void deleteCrashLogFile() {
        if ((Environment.getExternalStorageDirectory().toString() + File.separator) != null) {
            // Crash files are expected directly under <external storage>/gamedreamer/<package
            // name>/ghcrash/.
            String path = Environment.getExternalStorageDirectory().toString() + File.separator + "gamedreamer" + File.separator + context.getPackageName() + File.separator + "ghcrash" + File.separator;
            File file = new File(path);
            // listFiles returns null when the directory is missing or unreadable, and then nothing
            // is deleted. Only direct entries are removed, and the result of each delete is
            // ignored.
            File[] logs = file.listFiles();
            if (logs != null) {
                for (File f : logs) {
                    f.delete();
                }
            }
        }
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean ghPostBean) {
        // The base handling runs first; the crash files are cleared only after it, and only for
        // the crash-log request.
        super.jsonRequestHandle(response, requestType, code, ghPostBean);
        if (requestType == GHRequestCode.GH_ERR_LOG) {
            deleteCrashLogFile();
        }
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, GHPostBean ghPostBean) {
        super.nativeJsonRequestHandler(response, requestType, code, ghPostBean);
        if (requestType == GHRequestCode.GH_ERR_LOG) {
            deleteCrashLogFile();
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean ghPostBean) {
        // A failed upload only reaches the base handler, so crash files stay on disk after a
        // failure.
        super.requestFailed(error, reuqestType, ghPostBean);
    }
}
