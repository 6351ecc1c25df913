/*
 * Exercises the request machinery inherited from GHAction with hand-built requests. These are a
 * plain post, a trial-login post whose reply is bound to GHTourLogin, a runnable that reads the
 * advertising ID, a post carrying a side-data map, and a signed config query. Each test method
 * builds a GHPostBean or a runnable and hands it to jsonRequest or nativeRequest. Replies arrive
 * through the overridden callbacks, which only log, except that nativeJsonRequestHandler reads
 * back the map attached in testQuestion and then calls changedNativeData with the request type.
 */
package com.gh.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class TestAction extends GHAction {

    public TestAction(Context context) {
        super(context);
    }

    public TestAction(Context context, String gamecode) {
        super(context);
    }


    public void test() {
        // Request id 9999 is passed through to jsonRequestHandle as the requestType argument, so handlers
        // can tell this request apart.
        GHPostBean bean = new GHPostBean("http://errorlog.sdk-logs.example/errorlog/sd", 9999);
        jsonRequest(bean);
    }

    @Override
    public void requestFailed(VolleyError error, int requestType, GHPostBean b) {

    }

    /**
     * Builds the trial-login body from the device's machine ID plus fixed game, site and origin
     * codes, and asks for the reply to be parsed into GHTourLogin.
     */
    public void testTourLogin() {
        HashMap<String, String> body = new HashMap<>();
        String machineid = GHInfo.getInstance().getMachineID(context);
        GHLog.log(machineid);
        String gamecode = "SKTH";
        String sitecode = "gh";
        String comefrom = "android";
        String timestamp = System.currentTimeMillis() + "";
        MD5.getMD5(machineid + gamecode + sitecode + comefrom + timestamp + GHConfig.LOGIN_KEY);

        body.put("machineid", machineid);
        body.put("gamecode", gamecode);
        body.put("sitecode", sitecode);
        body.put("comefrom", comefrom);

        GHPostBean bean = new GHPostBean(GHConfig.TEST_TOUR_LOGIN_URL, GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL);

        // Marked non-native, unlike testQuestion, and given a result class so the reply has a type
        // to bind to.
        bean.setNative(false);
        bean.setBodyMap(body);
        bean.setClazz(GHTourLogin.class);
        jsonRequest(bean);
    }

    /**
     * The advertising-ID lookup is a blocking Play Services call, which the platform does not
     * allow on the main thread. It is therefore wrapped in a runnable and passed to nativeRequest
     * with request id 0 rather than called directly.
     */
    public void testNative() {
        GHBaseActionV2.GHNativeRunnable run = new GHBaseActionV2.GHNativeRunnable() {
            @Override
            public void nativeMethod() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String mac = info.getId();
                    // Stored under the key mac, the same key nativeHandle reads and logs.
                    setData("mac", mac);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }

        };
        nativeRequest(run, 0);
    }

    /**
     * Posts a question-list query with request id 0 and a placeholder session. It attaches an
     * extra map under key test that is not part of the body; nativeJsonRequestHandler reads that
     * map back.
     */
    public void testQuestion() {


        String url = "http://customer.game-portal.example/gameQuestion/question/list.do";
        String sessionId = "000000";
        String gamecode = "SKTH";
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("sessionId", sessionId);
        body.put("gamecode", gamecode);

        String testData = "testData";
        HashMap<String, Object> testMap = new HashMap<String, Object>();
        testMap.put("test", testData);


        GHPostBean bean = new GHPostBean(url, 0, body);
        bean.setData(testMap);
        bean.setNative(true);
        jsonRequest(bean);
    }

    /**
     * The signature is the MD5 of version, sdkVersion, gamecode, platform, comefrom and timestamp
     * joined in that order, followed by GHConfig.LOGIN_KEY. With the values below the digest input
     * starts "11SKTHgpandroid", then the timestamp, then the key, so reordering the operands
     * changes the digest.
     */
    public void testCheck() {

        HashMap<String, String> mapBody = new HashMap<String, String>();
        String gamecode = "SKTH";
        String sdkVersion = "1";
        String version = "1";
        String platform = "gp";
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        String signature = MD5.getMD5(version + sdkVersion + gamecode + platform + comefrom + timestamp + GHConfig.LOGIN_KEY);
        mapBody.put("gamecode", gamecode);
        mapBody.put("sdkVersion", sdkVersion);
        mapBody.put("version", version);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);

        // The same timestamp string that went into the digest is sent, so the sent value and the
        // signed value agree.
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", signature);
        String url = "http://data.game-portal.example/mobile/get/config";
        GHPostBean bean = new GHPostBean(url, 1009, mapBody);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestType, int code, GHPostBean b) {
        GHLog.log("jsonRequestHandle，code:" + code);


    }

    @Override
    public void nativeJsonRequestHandler(JSONObject json, int requestType, int code, GHPostBean b) {
        GHLog.log("jsonRequestHandle，code:" + code);
        // b.getData() is dereferenced directly, so this handler needs a bean that had setData
        // called on it, as testQuestion does.
        Object d = b.getData().get("test");

        GHLog.log("testData:" + d);
        changedNativeData(requestType, true);
    }

    @Override
    public void nativeHandle(HashMap<String, Object> mData) {
        GHLog.log("mac:" + mData.get("mac"));
    }

}
