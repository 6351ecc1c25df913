/*
 * Drives guest and Facebook-backed third-party login. It builds signed POST bodies, sends them
 * through the inherited jsonRequest, and on response code 1000 saves the user, the login record
 * and the bound accounts through GHAppInfo, then puts a User into the map from getMap. setActivity
 * must run before loginFacebook or onActivityResult, because it creates the Facebook helper. The
 * phone and email bindings stored by checkBinding later decide showWarningDialog, showBindingToast
 * and showBindingedDialog. Failed third-party logins log the Facebook SDK out.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHThirdLogin;
import com.gh.platform.dto.GHTourLogin;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.login.GHFacebookLogin;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHLoginAction extends GHAction {
    /**
     * Null until setActivity is called; loginFacebook and onActivityResult dereference it.
     */
    private GHFacebookLogin mGHFacebookLogin;
    /**
     * Optional; when it is null, showBindingToast shows nothing.
     */
    private GHLoginActionListener mGHLoginActionListener;


    public GHLoginAction(Context context) {
        super(context);
    }

    /**
     * 设置Activity
     */
    public void setActivity(Activity activity) {
        mGHFacebookLogin = new GHFacebookLogin(activity);
    }

    /**
     * 是否显示试玩UID未绑定警告
     */
    public boolean showWarningDialog() {
        // Once the stored trial-warning flag is set, this always returns false. Otherwise: no
        // saved user gives true without setting the flag, a user with no binding record gives true
        // and sets the flag, and a record with neither phone nor email also gives true and sets
        // the flag.
        boolean isShow = false;
        if (!GHLib.getInstance().getConfigSP(this.context).getIsShowTrialWarnning()) {
            GHInfoUser u = GHAppInfo.getInstance().getUserInfo(this.context);
            if (u != null) {
                GHBindingUserRecord user = GHAppInfo.getInstance().getUserBindingAccount(this.context, u.getUserid());
                if (user != null) {
                    String bindingPhoneAccount = user.getUserPhoneName();
                    String bindingEmailAccount = user.getUserEmailName();
                    // A bound phone or a bound email, either one alone, is enough to keep isShow
                    // false.
                    if (bindingPhoneAccount != null || bindingEmailAccount != null) {
                    } else {
                        isShow = true;
                        GHLib.getInstance().getConfigSP(this.context).setIsShowTrialWarnning(true);
                    }
                } else {
                    isShow = true;
                    GHLib.getInstance().getConfigSP(this.context).setIsShowTrialWarnning(true);
                }
            } else {
                // With no logged-in user the flag is not saved, so the warning can be returned
                // again on the next call.
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * 试玩登陆
     */
    public void loginTrial() {
        HashMap<String, String> mapBody = new HashMap();
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        // The fields are concatenated in this exact order before hashing. Language, platform, cpu
        // and the emulator data are sent but are not covered by the signature.
        String signature = MD5.getMD5(machineid + gamecode + sitecode + comefrom + timestamp + "SIGNATURE_KEY_PLACEHOLDER");
        mapBody.put("machineid", machineid);
        mapBody.put("gamecode", gamecode);
        mapBody.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GHAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
        mapBody.put("cpu", Build.CPU_ABI);
        // The signature is put last, so no key coming from the emulator data map can replace it.
        mapBody.putAll(GHUtil.getAndroidEmulatorData(context));
        mapBody.put("signature", signature);
        // The response is parsed into GHTourLogin and handled in jsonRequestHandle under
        // GH_REQUEST_CODE_LOGIN_TRIAL.
        GHPostBean bean = new GHPostBean("https://login.example/user/tourLogin", GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL, mapBody, GHTourLogin.class);
        jsonRequest(bean);
    }

    /**
     * 第三方登陆 支持Facebook│Google
     */
    public void loginThird(String thirdid, String sitecode) {
        HashMap<String, String> mapBody = new HashMap();
        String machineid = GHAppInfo.getInstance().getMachineID(context);
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();
        // The signature order differs from the trial login: thirdid, gamecode, sitecode, comefrom,
        // machineid, timestamp, then the key.
        String signature = MD5.getMD5(thirdid + gamecode + sitecode + comefrom + machineid + timestamp + "SIGNATURE_KEY_PLACEHOLDER");
        mapBody.put("thirdid", thirdid);
        mapBody.put("machineid", machineid);
        mapBody.put("gamecode", gamecode);
        mapBody.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("language", GHAppInfo.getInstance().getLanguage(context));
        mapBody.put("platform", GHAppInfo.getInstance().getPlatform(context));
        mapBody.put("signature", signature);
        HashMap<String, Object> mapData = new HashMap<>();
        // The type marker 1 is read back in jsonRequestHandle and requestFailed, where it decides
        // whether a failure logs out of Facebook.
        mapData.put("type", 1);
        GHPostBean bean = new GHPostBean("https://login.example/user/tpLogin", GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD, mapBody, GHThirdLogin.class);
        bean.setData(mapData);
        jsonRequest(bean);
    }

    /**
     * Login Facebook
     */
    public void loginFacebook() {
        // Requires setActivity first. The Facebook user id is sent as thirdid with sitecode "fb",
        // which later triggers the Facebook login event.
        mGHFacebookLogin.loginFacebbok(new GHFacebookLogin.LoginFacebookLitener() {
            @Override
            public void onFacebook(String fbUserId) {
                String sitecode = "fb";
                loginThird(fbUserId, sitecode);
            }
        });
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean ghPostBean) {
        Map<String, Object> map = getMap();
        // The response code is always recorded in the shared map, even when login fails and no
        // user is added.
        map.put("code", code);
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL) {
            // The bean's object holds the response parsed into the class given when the request
            // was built.
            GHTourLogin tourLogin = (GHTourLogin) ghPostBean.getObj();
            if (code == 1000) {
                List<GHBindingUserAccountInfo> listBinding = tourLogin.getData();
                // Bindings are saved before the user itself. currentType must be a numeric string,
                // since Integer.parseInt is applied to it here and below.
                checkBinding(Integer.parseInt(tourLogin.getCurrentType()), tourLogin.getUserid(), listBinding);
                GHInfoUser user = new GHInfoUser();
                user.setUserid(tourLogin.getUserid());
                user.setShowname(tourLogin.getShowname());
                user.setLoginType(Integer.parseInt(tourLogin.getCurrentType()));
                user.setSessionid(tourLogin.getSessionid());
                user.setToken(tourLogin.getToken());
                GHAppInfo.getInstance().saveUserInfo(this.context, user);
                GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
                userRecordInfo.setUserId(tourLogin.getUserid());
                userRecordInfo.setUserName(tourLogin.getShowname());
                userRecordInfo.setUserLoginType(Integer.parseInt(tourLogin.getCurrentType()));
                userRecordInfo.setUserSessionid(tourLogin.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(this.context, userRecordInfo);
                // Only guest login stores this image, built from the show id and the random
                // password in the response.
                GHBitmap.newSaveTrialUIDBitmap(this.context, tourLogin.getShowid(), tourLogin.getRandomPwd());
                User userInfo = new User();
                userInfo.setUserId(tourLogin.getUserid());
                userInfo.setSessionId(tourLogin.getSessionid());
                userInfo.setToken(tourLogin.getToken());
                userInfo.setLoginType(Integer.parseInt(tourLogin.getCurrentType()));
                map.put("user", userInfo);

                // A guest login that does not return 1000 leaves only the code in the map and logs
                // no event.
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_GUEST_LOGIN, null);
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD) {
            GHThirdLogin thirdLogin = (GHThirdLogin) ghPostBean.getObj();
            if (code == 1000) {
                List<GHBindingUserAccountInfo> listBinding = thirdLogin.getData();
                checkBinding(Integer.parseInt(thirdLogin.getCurrentType()), thirdLogin.getUserid(), listBinding);

                GHInfoUser user = new GHInfoUser();
                user.setUserid(thirdLogin.getUserid());
                user.setShowname(thirdLogin.getShowname());
                user.setLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                user.setSessionid(thirdLogin.getSessionid());
                user.setToken(thirdLogin.getToken());
                GHAppInfo.getInstance().saveUserInfo(this.context, user);
                GHUserRecordInfo userRecordInfo = new GHUserRecordInfo();
                userRecordInfo.setUserId(thirdLogin.getUserid());
                userRecordInfo.setUserName(thirdLogin.getShowname());
                userRecordInfo.setUserLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                userRecordInfo.setUserSessionid(thirdLogin.getSessionid());
                GHAppInfo.getInstance().saveUserRecord(this.context, userRecordInfo);
                User userInfo = new User();
                userInfo.setUserId(thirdLogin.getUserid());
                userInfo.setSessionId(thirdLogin.getSessionid());
                userInfo.setToken(thirdLogin.getToken());
                userInfo.setLoginType(Integer.parseInt(thirdLogin.getCurrentType()));
                map.put("user", userInfo);
                // sitecode is read back from the request body, so only requests sent with "fb" log
                // the Facebook login event.
                String sitecode = ghPostBean.getBodyMap().get(GHConfig.GH_PARAMS_SITECODE);
                if (sitecode.equalsIgnoreCase("fb")) {
                    handlerLogEvent(GHEventType.GH_EVENT_TYPE_FB_LOGIN, null);
                }
            } else {
                // For a non-1000 reply, the marker set in loginThird decides whether the Facebook
                // session is logged out.
                int type = (Integer) ghPostBean.getData().get("type");
                if (type == 1) {
                    handlerFBError();
                }
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GHPostBean ghPostBean) {
        // A network failure on a third-party login also logs out of Facebook when the marker is 1;
        // other request types are ignored here.
        if (reuqestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD) {
            int type = (Integer) ghPostBean.getData().get("type");
            if (type == 1) {
                handlerFBError();
            }
        }
    }


    /**
     * 登陆成功后记录绑定帐号数据
     */
    private void checkBinding(int loginType, String userId, List<GHBindingUserAccountInfo> listBinding) {
        // A null or empty list saves nothing, so any earlier binding record stays as it is.
        if (listBinding != null && listBinding.size() > 0) {
            GHBindingUserRecord user = new GHBindingUserRecord();
            user.setUserId(userId);
            // Type 4 is stored as phone, 3 as email and 5 as Facebook; other types are ignored. If
            // a type appears twice, the later entry overwrites the earlier one.
            for (GHBindingUserAccountInfo info : listBinding) {
                int type = info.getType();
                if (type == 4) {
                    user.setUserTypePhone(type);
                    user.setUserPhoneName(info.getUsername());
                } else if (type == 3) {
                    user.setUserTypeEmail(type);
                    user.setUserEmailName(info.getUsername());
                } else if (type == 5) {
                    user.setUserTypeFacebook(type);
                    user.setUserFacebookName(info.getUsername());
                }
            }
            // The record is saved together with the login type the server reported.
            GHAppInfo.getInstance().saveUserBindingAccount(this.context, loginType, user);
        }
    }

    /**
     * set Event listener
     */
    public void setEventListener(GHLoginActionListener l) {
        this.mGHLoginActionListener = l;
    }

    /**
     * @Description Facebook回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Facebook helper, so it needs setActivity to have run.
        mGHFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * FB登陆错误
     */
    public void handlerFBError() {
        // logOut runs only when the Facebook SDK is initialized; otherwise the call is skipped.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * 绑定提示处理，非绑定手机、邮箱给予用户提示
     *
     * @param user 当前登录用户
     */
    public void showBindingToast(User user) {
        GHBindingUserRecord userBindingAccount = GHAppInfo.getInstance().getUserBindingAccount(this.context, user.getUserId());
        // The message stays on unless a binding record exists and holds a phone or an email.
        boolean showMessage = true;
        if (userBindingAccount != null) {
            String bindingPhoneAccount = userBindingAccount.getUserPhoneName();
            String bindingEmailAccount = userBindingAccount.getUserEmailName();
            if (bindingPhoneAccount != null || bindingEmailAccount != null) {
                showMessage = false;
            }
        }
        if (showMessage) {
            int loginType = user.getLoginType();
            // Email and phone logins never get the toast.
            if (loginType == GHConfig.GH_LOGIN_TYPE_EMAIL || loginType == GHConfig.GH_LOGIN_TYPE_PHONE) {
            } else {
                // For login types other than trial, Facebook and Google, msg stays null and is
                // passed to ResLoader.getString as is.
                String msg = null;
                if (loginType == GHConfig.GH_LOGIN_TYPE_TRIAL) {
                    msg = "gh_login_binding_msg_trial";
                } else if (loginType == GHConfig.GH_LOGIN_TYPE_FACEBOOK) {
                    msg = "gh_login_binding_msg_facebook";
                } else if (loginType == GHConfig.GH_LOGIN_TYPE_GOOGLE) {
                    msg = "gh_login_binding_msg_google";
                }
                if (mGHLoginActionListener != null) {
                    mGHLoginActionListener.showLoginBindingToast(ResLoader.getString(this.context, msg));
                }
            }
        }
    }

    /**
     * 显示已经绑定的帐号
     */
    public List<Map<String, String>> showBindingedDialog(Context context) {
        // Returns null, never an empty list, when there is no record or no phone or email binding.
        // Otherwise it returns up to two maps, phone first, e.g. a record with only an email gives
        // one map with type "email".
        List<Map<String, String>> list = new ArrayList<>();
        // The saved user is not null-checked, so a logged-in user is a precondition; this method
        // uses the context parameter, not the action's own.
        GHInfoUser u = GHAppInfo.getInstance().getUserInfo(context);
        GHBindingUserRecord userRecord = GHAppInfo.getInstance().getUserBindingAccount(context, u.getUserid());
        if (userRecord == null) {
            list = null;
        } else {
            String bindingPhoneAccount = userRecord.getUserPhoneName();
            String bindingEmailAccount = userRecord.getUserEmailName();
            if (bindingPhoneAccount != null) {
                Map<String, String> mapPhone = new HashMap();
                mapPhone.put("type", "phone");
                mapPhone.put("value", userRecord.getUserPhoneName());
                list.add(mapPhone);
            }
            if (bindingEmailAccount != null) {
                Map<String, String> mapEmail = new HashMap();
                mapEmail.put("type", "email");
                mapEmail.put("value", userRecord.getUserEmailName());
                list.add(mapEmail);
            }
            if (list.size() <= 0) {
                list = null;
            }
        }
        return list;
    }
}
