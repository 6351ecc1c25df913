/*
 * Decides on entry how the user logs in and passes on the result. init reads the last login name
 * and the free-login flag from GHLoginFreeAction. With free login and a saved name it shows a
 * GHLoginTips prompt whose login button calls freeLogin with the stored session. Otherwise it
 * opens the switch-user screen when a name exists, or the login screen when none does. A
 * successful free login records ad and analytics events and asks GHLoginGetServer for the server,
 * whose callback onLoginGetServer sends the login JSON on. Results from the opened login screens
 * return as EventBus MessageEvents, so registering in init must be paired with unregistering in
 * onDestroy.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHLoginTips;
import com.gh.platform.dto.MessageEvent;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHResultCode;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SDK登录类
 */
public class GhSdkLoginActivity extends GHBaseActivity implements GHLoginGetServerListener {
    /**
     * 免密登录操作类
     */
    private GHLoginFreeAction mGHLoginFree;
    /**
     * 登录提示框
     */
    private GHLoginTips mGHLoginTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        // The prompt is dismissed on every reply, before the request type is checked.
        cancelLoginTips();
        if (data.getRequestType() == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) {
            int code = (Integer) data.getData().get("code");
            if (code == 1000) { //免密登录成功
                //广告登录统计
                GHEventUtil.getInstance().adLoginEvent(this);
                //登录统计
                handlerFirebaseLoginEvent();
                //登录事件统计
                handlerAppsFlyerLoginEvent();
                //获取服务器列表
                User user = (User) data.getData().get("user");
                GHLoginGetServer.getServer(getActivity(), user)
                        .bindListener(this)
                        .builder();
            } else if (code != GHBaseActionV2.INVALID_CODE) { //2011不用处理
                Intent intent = new Intent(getActivity(), GhLoginActivity.class);
                GHPluginActivityHelper.startActivityForResult(getActivity(), intent, ActivityCode.REQUEST_CODE);
            }
        }
    }

    @Override
    public void requestFail(GHData data) {
        cancelLoginTips();
        if (data.getRequestType() == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) {
            // On failure the next screen depends on whether a name was saved, following the same
            // rule as the non-free branch of init.
            String name = mGHLoginFree.getLoginName();
            if (name != null) {
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginSwitchActivity.class), ActivityCode.REQUEST_CODE);
            } else {
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginActivity.class), ActivityCode.REQUEST_CODE);
            }
        }
    }

    @Override
    public void init() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // The token-invalid listener is set before freeLogin can be called from the prompt. When
        // it fires it dismisses the prompt, deletes the saved record described by the map, and
        // opens the login screen.
        mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener(){
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map) {
                if(mGHLoginTips != null){
                    mGHLoginTips.cancel();
                }
                //删除本地保存的用户记录
                mGHLoginFree.deleteUserRecord(map);
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginActivity.class), ActivityCode.REQUEST_CODE);
            }
        });
        // A null name means there is no earlier account. That decides between the switch-user
        // screen and the login screen on every path below.
        String name = mGHLoginFree.getLoginName();
        if (mGHLoginFree.isFreeLogin()) { //用户自动登录
            if (name == null) { //上个用户没有登录账号
                cancelLoginTips();
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginActivity.class), ActivityCode.REQUEST_CODE);
            } else {
                //弹出提示
                mGHLoginTips = new GHLoginTips(getActivity())
                        .setTitle(name)
                        .setOnSwitchClickListener(new GHLoginTips.OnSwitchClickListener() {
                            @Override
                            public void onLogin() {
                                GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(getActivity());
                                // The login type is turned into a string by concatenation, so 3
                                // becomes "3". The stored session id, show name and user id are
                                // sent with it.
                                mGHLoginFree.freeLogin(userInfo.getSessionid(), userInfo.getLoginType() + "", userInfo.getShowname(), userInfo.getUserid(), false);
                            }

                            @Override
                            public void onSwitch() {
                                cancelLoginTips();
                                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginSwitchActivity.class), ActivityCode.REQUEST_CODE);
                            }
                        });
                // The prompt is kept in a field so replies, the token-invalid listener and
                // onDestroy can all dismiss it.
                mGHLoginTips.show();
            }
        } else {
            if (name != null) { //上个用户登录过，则跳转到切换用户界面
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginSwitchActivity.class), ActivityCode.REQUEST_CODE);
            } else {
                GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(), GhLoginActivity.class), ActivityCode.REQUEST_CODE);
            }
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The prompt is dismissed so it does not stay on screen after the activity is gone.
        if (mGHLoginTips != null) {
            mGHLoginTips.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏登录提示
     */
    public void cancelLoginTips() {
        // The prompt is only created on the free-login path with a saved name, so it can be null
        // here.
        if (mGHLoginTips != null) {
            mGHLoginTips.cancel();
        }
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    /**
     * 获取服务器接口，在接口内容里再处理回调
     *
     * @param user 已登录用户信息
     * @param server 服务器信息
     */
    @Override
    public void onLoginGetServer(User user, Server server) {
        // The same user and server JSON goes to both callback paths: GHResultCode.LOGIN through
        // handlerCallback and RESULT_CODE_LOGIN through handlerReCallback.
        handlerCallback(GHResultCode.LOGIN, GHUtil.toJson(user, server));
        handlerReCallback(ActivityCode.RESULT_CODE_LOGIN, GHUtil.toJson(user, server));
    }

    /**
     * 在登录页面操作的回调
     *
     * @param messageEvent 回调所带参数
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only login results are passed on. The message text is forwarded unchanged to
        // handlerReCallback, and unlike onLoginGetServer it is not sent to handlerCallback.
        if (messageEvent.getEventType() == ActivityCode.RESULT_CODE_LOGIN) {
            String result = messageEvent.getMsg();
            handlerReCallback(ActivityCode.RESULT_CODE_LOGIN, result);
        }
    }
}
