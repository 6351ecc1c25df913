/*
 * Checks whether the server a game selected can be entered, and reports the result back to the
 * caller. init reads userId, serverCode and an optional isControlByGame flag from the
 * PROXY_INTENT_DATA map, then asks GHCheckUserServerAction to check the server; the reply arrives
 * in requestSuccess or requestFail. For an open server the data is converted to a
 * com.gh.sdk.dto.Server, reported through handlerCallback and handlerReCallback, and saved as the
 * user's server before the activity finishes. Failures are reported as a JSON result map when the
 * game controls the flow, or otherwise shown in a tip dialog that finishes on confirm.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHCheckUserServerAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.Server;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHErrorCode;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GhCheckUserServerActivity extends GHBaseActivity {

    private Activity mActivity;

    private GHCheckUserServerAction mAction;

    private String serverCode;

    private String userId;

    /**
     * Only the value true, in any letter case, under isControlByGame turns this on; it decides
     * whether failures go back to the game or to the user.
     */
    private boolean isControlByGame = false;

    @Override
    public void init() {

        mActivity = this.getActivity();

        if (getPatams()) {

            mAction.checkServer(mActivity, serverCode, isControlByGame);

        }

    }

    @Override
    public void bindListener() {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }


    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        // The code is unboxed from the data map, so a reply without a code entry fails here before
        // the request type is checked.
        int code = (Integer) data.getData().get("code");
        if (requestType == GHRequestCode.GH_REQUEST_CODE_CHECK_SERVER) {
            HashMap<String, Object> resultMap = new HashMap<>();
            // Only code 1000 leads to reading the server. Any other code is reported as the fail
            // text, the error-code text and the number, e.g. code 2001 gives those two strings
            // followed by 2001.
            if (code == 1000) {
                GHServerInfo server = (GHServerInfo) data.getData().get("server");
                int status = server.getStatus();
                // Status 0 fails with the server's repair notice, or with the bundled maintenance
                // warning when the notice is null or blank, and status 1 succeeds. Any other
                // status is reported only when the game controls the flow; otherwise the activity
                // stays open with no message.
                if (status == 0) {
                    //服务器维护
                    String repairNotice = server.getRepairNoticeContext();
                    String warmming = (repairNotice != null && !repairNotice.trim().equals("")) ? repairNotice : ResLoader.getString(getActivity(), "gh_server_maintain_wraning");
                    checkFailAction(warmming);
                } else if (status == 1) {

                    com.gh.sdk.dto.Server s = ghServer2Server(server);
                    // In game-controlled mode the result is a map with isSuccess, isControByGame
                    // and the server as extra JSON; otherwise the bare server JSON is sent. Both
                    // modes send it twice, to handlerCallback under CHECK_SERVER and to
                    // handlerReCallback under the matching result code.
                    if (this.isControlByGame) {
                        resultMap.put("isSuccess", true);
                        resultMap.put("isControByGame", this.isControlByGame);
                        resultMap.put("server", GHUtil.toExtraJson(s));
                        handlerCallback(GHResultCode.CHECK_SERVER, JSON.toJSONString(resultMap));
                        handlerReCallback(ActivityCode.RESULT_CODE_CHECK_SERVER_BY_GAME, JSON.toJSONString(resultMap));

                    } else {
                        handlerCallback(GHResultCode.CHECK_SERVER, GHUtil.toExtraJson(s));
                        handlerReCallback(ActivityCode.RESULT_CODE_CHECK_SERVER, GHUtil.toExtraJson(s));

                    }
                    // Saved after the callbacks, pairing the intent's userId with the full
                    // GHServerInfo rather than the converted Server.
                    GHAppInfo.getInstance().saveUserServer(mActivity, new GHUserServer(userId, server));
                    mActivity.finish();
                } else {
                    if (isControlByGame) {
                        String warmming = new StringBuffer().append(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code).toString();
                        HashMap<String, Object> map = new HashMap<>();
                        handlerFailCallback(map, warmming);
                        mActivity.finish();
                    }
                }
            } else {
                String warmming = new StringBuffer().append(mAction.getString("gh_request_fail")).append(mAction.getString("gh_error_code")).append(code).toString();
                checkFailAction(warmming);
            }
        }
    }


    @Override
    public void requestFail(GHData data) {
        int requestType = data.getRequestType();
        String failMsg = mAction.getString("gh_network_fail");
        // Only the check-server request is handled; a network failure takes the same route as a
        // rejected check, using the gh_network_fail text.
        if (requestType == GHRequestCode.GH_REQUEST_CODE_CHECK_SERVER) {
            checkFailAction(failMsg);
        }
    }

    /**
     * In game-controlled mode the failure is reported and the activity finishes at once. Otherwise
     * nothing is reported to the caller, and the user sees a tip whose confirm button finishes the
     * activity.
     */
    private void checkFailAction(String failMsg) {
        if (isControlByGame) {
            HashMap<String, Object> map = new HashMap<>();
            handlerFailCallback(map, failMsg);
            mActivity.finish();
        } else {
            alertErrTip(failMsg);
        }
    }

    /**
     * The failure map always carries a null server and isSuccess false, and uses the same result
     * codes as the success path, so the caller tells the two apart by isSuccess.
     */
    private void handlerFailCallback(HashMap<String, Object> resultMap, String failMsg) {
        resultMap.put("failMsg", failMsg);
        resultMap.put("isControByGame", this.isControlByGame);
        resultMap.put("isSuccess", false);
        resultMap.put("server", null);
        handlerCallback(GHResultCode.CHECK_SERVER, JSON.toJSONString(resultMap));
        if (isControlByGame) {
            handlerReCallback(ActivityCode.RESULT_CODE_CHECK_SERVER_BY_GAME, JSON.toJSONString(resultMap));

        } else {
            handlerReCallback(ActivityCode.RESULT_CODE_CHECK_SERVER, JSON.toJSONString(resultMap));
        }

    }

    private void alertErrTip(String errMsg) {
        new GHTip(mActivity).setMessageStr(errMsg).setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
            @Override
            public void onPositive() {
                mActivity.finish();
            }

        }).show();
    }


    /**
     * Requires the intent to carry extras with a PROXY_INTENT_DATA map. Keys are checked in order,
     * userId then serverCode, and the first missing one reports its error and stops. An empty
     * userId is accepted, while an empty serverCode is rejected separately.
     */
    public boolean getPatams() {
        Bundle bundle = getIntent().getExtras();

        HashMap<String, String> mapIntent = (HashMap<String, String>) bundle.getSerializable("PROXY_INTENT_DATA");

        if (!mapIntent.containsKey("userId")) {
            showParamsError(GHErrorCode.GH_USER_ID_NULL);
            return false;
        } else if (!mapIntent.containsKey("serverCode")) {
            showParamsError(GHErrorCode.GH_SERVER_CODE_NULL);
            return false;
        } else {
            userId = mapIntent.get("userId");
            serverCode = mapIntent.get("serverCode");
            if (TextUtils.isEmpty(serverCode)) {
                showParamsError("serverCode is null", GHErrorCode.GH_SERVER_CODE_NULL_DES);
                return false;
            } else {
                if (mapIntent.containsKey("isControlByGame") && mapIntent.get("isControlByGame").equalsIgnoreCase("true")) {
                    isControlByGame = true;
                }
                return true;
            }
        }
    }

    /**
     * Copies seven fields one for one; any GHServerInfo field not listed here does not reach the
     * callback JSON.
     */
    private com.gh.sdk.dto.Server ghServer2Server(GHServerInfo info) {
        com.gh.sdk.dto.Server server = new com.gh.sdk.dto.Server();
        server.setStatus(info.getStatus());
        server.setAddress(info.getAddress());
        server.setGamecode(info.getGamecode());
        server.setPort(info.getPort());
        server.setRepairNoticeContext(info.getRepairNoticeContext());
        server.setServercode(info.getServercode());
        server.setServername(info.getServerName());
        return server;
    }

    /**
     * Orientation follows the login orientation from the plugin parameters.
     */
    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(this.getActivity()).getOrientationLogin();
    }

}
