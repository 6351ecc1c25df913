/*
 * Drives a manual test screen for the GH SDK. On init it asks for phone-state and storage
 * permissions, and initBase sets up the SDK and starts a login only once they are granted. The
 * login result arrives in onLogin, which keeps the returned user and server. Several later button
 * actions read them to fill the userId and serverCode maps they pass to GHSDKTest. Every button is
 * registered in bindListener and told apart in onClick by reference comparison. The UI language is
 * forced to zh_CN in onCreate before the base class runs.
 */
package com.gh.platform.test;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.gh.core.GHData;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.activity.GhOrderDetailActivity;
import com.gh.platform.activity.GhProtocolActivity;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.permission.GHPermissionCallback;
import com.gh.platform.permission.GHPermissions;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.ad.GHAD;
import com.gh.sdk.dto.DataBean;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.listener.CheckServerListener;
import com.gh.sdk.listener.FacebookAppInviteListener;
import com.gh.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.sdk.listener.FacebookShareListener;
import com.gh.sdk.listener.LoginListener;
import com.gh.sdk.listener.MemberListener;
import com.gh.sdk.listener.PayListener;
import com.gh.sdk.listener.ServerListListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own LoginListener and FacebookShareListener, so login and share results come back to
 * onLogin and onFacebookShare.
 */
public class TestActivity extends GHBaseActivity implements LoginListener,
        FacebookShareListener {
    private Button gh_login;
    private Button gh_member_center;
    private Button gh_privacy_policy;
    private Button gh_service;
    private Button gh_loading;
    private Button gh_order_detail;
    private Button gh_check_server;
    private Button gh_fb_share;
    private Button gh_cs;
    private Button gh_fb_get_invitable_fri;
    private Button gh_fb_invite_friends;
    private Button gh_check_purchase;
    private Button gh_fb_get_apprequests;
    private Button gh_pay;
    private Button gh_single_pay;

    /**
     * Set by onLogin. The member-center, server, check-server and cs actions read these, so those
     * buttons expect a login to have happened first. The server and check-server callbacks replace
     * loginServer with the server they return.
     */
    private User loginUser;
    private Server loginServer;
    private GHAD mGHAD;
    private List<GHFBFriend> mList;

    @Override
    public boolean isAddActivity() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The language is stored and applied to the resources before super.onCreate, so the locale
        // is already in place when the base activity sets itself up.
        GHLib.getInstance().getConfigSP(this).setLanguage("zh_CN");
        setLanguage(this.getResources());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        GHLog.log("xxxx");
    }

    @Override
    public void requestFail(GHData data) {
        GHLog.log("fail");
    }

    @Override
    public void init() {
        // Request code 303 ties this request to the check in the callback. Any other code, or a
        // nonzero result, finishes the activity instead, so initBase runs only after a successful
        // result for this request.
        GHPermissions.requestPermissions(getActivity(), 303,
                new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                new GHPermissionCallback() {
                    @Override
                    public void onPermissionCallback(int reqCode,
                                                     int permissionSuccess) {
                        if (reqCode == 303
                                && permissionSuccess == 0) {
                            initBase();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Runs only from the permission callback in init. It saves trial account and UID bitmaps and
     * initializes GHApp with the application context. It then saves resource info and creates the
     * ad helper before starting the login.
     */
    public void initBase() {
        GHBitmap.newSaveTrialAccountBitmap(getActivity(), "463746815");
        GHBitmap.newSaveTrialUIDBitmap(getActivity(), "wer23", "aef2341");
        GHApp.init(getApplicationContext());

        // Game code and platform are copied from what GHAppInfo reports into the resource info
        // that GHLib saves.
        GHResInfo resinfo = new GHResInfo();
        resinfo.setGameCode(GHAppInfo.getInstance().getGameCode(getActivity()));
        resinfo.setPlatform(GHAppInfo.getInstance().getPlatform(getActivity()));
        GHLib.getInstance().saveResInfo(getActivity(), resinfo);

        mGHAD = new GHAD(getActivity());
        // Login starts automatically here. The result is delivered to onLogin because this
        // activity is passed as the LoginListener.
        GHSDKTest.getIntance().gamedreamerLogin(this, this);

        System.out.println("getMachineID:"
                + GHInfo.getInstance().getMachineID(getActivity()));

        // True only when the external storage state equals MEDIA_MOUNTED; a read-only mount or
        // absent media gives false.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        System.out.println("sdCardExist:" + sdCardExist);

    }


    @Override
    public void bindListener() {
        // Registers all fifteen buttons with this activity's onClick; a button left out here would
        // never reach its branch.
        setOnClick(gh_login, gh_member_center, gh_privacy_policy, gh_service,
                gh_loading, gh_order_detail, gh_check_server, gh_fb_share,
                gh_cs, gh_fb_get_invitable_fri, gh_fb_invite_friends,
                gh_check_purchase, gh_fb_get_apprequests, gh_pay, gh_single_pay);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference with a button field; a view matching
        // none of them is ignored.
        if (v == gh_login) {
            // Repeats the login started in initBase; onLogin then overwrites the stored user and
            // server.
            GHSDKTest.getIntance().gamedreamerLogin(this, this);

        } else if (v == gh_member_center) {

            // Sends the logged-in user's id and the current server code, both taken from onLogin
            // or from a later server selection.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            map.put("serverCode", loginServer.getServercode());

            GHSDKTest.getIntance().gamedreamerGameCenter(this, map,
                    new MemberListener() {
                        // Logout notifications from the member center are ignored here.
                        @Override
                        public void onLogout() {

                        }
                    });
        } else if (v == gh_privacy_policy) {
            startActivity(new Intent(getActivity(), GhProtocolActivity.class).putExtra("loadUrl", 1));
        } else if (v == gh_loading) {
            startActivity(new Intent(getActivity(), GhTestLoadingActivity.class));
        } else if (v == gh_service) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            GHSDKTest.getIntance().gamedreamerServer(this, map,
                    new ServerListListener() {
                        @Override
                        public void onServerList(Server server) {
                            // The chosen server replaces loginServer, so later member-center,
                            // check-server and cs calls send its code.
                            loginServer = server;
                            GHLog.log("TestActivity#" + "serverList:"
                                    + server);
                        }
                    });

        } else if (v == gh_check_server) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            map.put("serverCode", loginServer.getServercode());
            GHSDKTest.getIntance().gamedreamerCheckServer(getActivity(), map,
                    new CheckServerListener() {
                        @Override
                        public void onCheckServer(Server server) {
                            // The server returned by the check also replaces loginServer.
                            loginServer = server;

                            GHLog.log("TestActivity#" + "checkServer:"
                                    + server);

                        }
                    });

        } else if (v == gh_cs) {

            HashMap<String, String> map = new HashMap<String, String>();
            // Only the server code is sent for this action, not the user id.
            map.put("serverCode", loginServer.getServercode());
            GHSDKTest.getIntance().gamedreamerCs(getActivity(), map);

        } else if (v == gh_order_detail) {
            startActivity(new Intent(getActivity(), GhOrderDetailActivity.class));
        } else if (v == gh_pay) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Pay sends a fixed level of "5". The result listener only logs, ignoring both
            // isSuccess and resultCode.
            map.put("level", "5");
            GHSDKTest.getIntance().gamedreamerPay(getActivity(), new PayListener() {
                @Override
                public void onPayResult(boolean isSuccess, int resultCode) {
                    GHLog.log("");
                }
            }, map);

        } else if (v == gh_single_pay) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Single pay sends a fixed product item id in place of the level used by the pay
            // action. Its result is ignored in the same way.
            map.put("proItemid", "C60");
            GHSDKTest.getIntance().gamedreamerSinglePay(getActivity(), new PayListener() {
                @Override
                public void onPayResult(boolean isSuccess, int resultCode) {
                    GHLog.log("");
                }
            }, map);

        } else if (v == gh_check_purchase) {
            GHSDKTest.getIntance().gamedreamerCheckPurchase(getActivity());
        } else if (v == gh_fb_share) {
            ShareFacebookContent ghShareFacebookContent = new ShareFacebookContent();
            ghShareFacebookContent.setTitle("【如果的世界】魔力原班人馬×手塚治虫スタジアニメ跨界力作！");
            ghShareFacebookContent.setDescription("\u9b54\u529b\u539f\u73ed\u4eba\u99ac\u00d7\u624b\u585a\u6cbb\u866b\u30b9\u30bf\u30b8\u30a2\u30cb\u30e1\u8de8\u754c\u529b\u4f5c\uff0c\u7d14\u6b63\u65e5\u7cfb\u53ef\u611b\u5192\u96aa\u624b\u6a5f\u904a\u6232\u3002\u65e5\u672cSNK\uff08\u682a\u5f0f\u6703\u793eSNK\u30d7\u30ec\u30a4\u30e2\u30a2\uff09\u6b63\u7248\u6388\u6b0a\uff0c\u516b\u795e\u5eb5\u3001\u4e0d\u77e5\u706b\u821e\u3001\u5a1c\u53ef\u9732\u9732\u3001\u9738\u738b\u4e38\u7b49\u966a\u4f60\u4e00\u540c\u5192\u96aa\uff01\u5947\u5999\u5bf5\u7269\u91ce\u5916\u6355\u6349\uff0c\u4e09\u91cd\u7a76\u6975\u9032\u5316\uff0c\u53ef\u611b\u5916\u5f62\u4e00\u8def\u8b8a\u8b8a\u8b8a\uff01\u66f4\u6709\u65e5\u672c\u4eba\u6c23\u8072\u512a\u914d\u97f3\uff0c100%\u65e5\u7cfb\u53ef\u611b\uff0c\u5e36\u4f60\u9032\u5165\u53ef\u611b\u52d5\u6f2b\u4e16\u754c\uff01");
            ghShareFacebookContent.setImageURL("http://pic.static-images.example/picture/share_image.jpg");
            ghShareFacebookContent.setLinkUrl("https://www.facebook.com/examplegamepage");
            // The outcome comes back to onFacebookShare, because this activity is passed as the
            // FacebookShareListener.
            GHSDKTest.getIntance().gamedreamerFacebookShare(getActivity(),
                    ghShareFacebookContent, this);
        } else if (v == gh_fb_get_invitable_fri) {
            // Friend listing and picking friends to invite happen in TestFbActivity, not on this
            // screen.
            Intent intent = new Intent(getApplicationContext(), TestFbActivity.class);
            startActivity(intent);
        } else if (v == gh_fb_invite_friends) {
            FacebookAppInviteContent ghFacebookAppInviteContent = new FacebookAppInviteContent();
            ghFacebookAppInviteContent
                    .setAppLinkUrl("https://fb.me/YOUR_APP_LINK_ID");
            ghFacebookAppInviteContent
                    .setPreviewImageUrl("https://www.mydomain.com/my_invite_image.jpg");
            ghFacebookAppInviteContent
                    .setPromotionDetailsMsg("this is Promotion Details Msg");
            ghFacebookAppInviteContent.setPromotionDetailsCode("123456");
            GHSDKTest.getIntance().gamedreamerFBAppInvite(getActivity(),
                    ghFacebookAppInviteContent, new FacebookAppInviteListener() {
                        @Override
                        public void onResult(int code, String message) {
                            // Code 200 counts as success and shows a fixed toast; any other code
                            // shows the message carried by the result.
                            if (code == 200) {
                                showToastForStr("發送邀請成功");
                            } else {
                                showToastForStr(message);
                            }
                        }
                    });
        } else if (v == gh_fb_get_apprequests) {
            GHSDKTest.getIntance().gamedreamerFbGetAppRequests(this,
                    new FacebookGetAppRequestsFromBeanListener() {
                        @Override
                        public void onResult(FaceBookGetAppRequestsResult result) {
                            // On code 200 the toast shows the Facebook user id and the set of
                            // senders from the result; otherwise only the result message is shown.
                            if (result.getCode() == 200) {
                                String fbUserId = result.getFbUserId();
                                Set<DataBean.FromBean> fromBeanSet = result.getFromBeanSet();
                                showToastForStr("fbid=" + fbUserId + ":" + fromBeanSet.toString());
                            } else {
                                showToastForStr(result.getMessage());
                            }
                        }
                    });
        }

    }

    @Override
    public void onLogin(User user, Server server) {
        // Kept in fields so the later button actions can build their request maps from them.
        loginUser = user;
        loginServer = server;

        // The role's user id is read from GHAppInfo's stored user info, not from the user
        // argument.
        String uid = GHAppInfo.getInstance().getUserInfo(this).getUserid();
        GHRoleIdInfo r = new GHRoleIdInfo();
        r.setUserId(uid);
        r.setRoleId("4295032099");
        r.setRoleName("hello");
        r.setLevel("1000");

        // Saves the fixed role, then prints it read back by the same uid, which shows whether
        // saveRoleInfo and getRoleInfo agree.
        GHLib.getInstance().saveRoleInfo(this, r);

        System.out.println("getRoleInfo:" + GHLib.getInstance().getRoleInfo(getActivity(), uid));
    }

    @Override
    public void onFacebookShare(int code) {
        // The share result code is not examined; every result logs the same line.
        GHLog.log("-----onFacebookShareSuccess-----");
    }

    /**
     * 設置語言
     *
     * @param resources
     */
    public void setLanguage(Resources resources) {
        String language = GHLib.getInstance().getConfigSP(this).getLanguage();
        GHLog.log("language:" + language);
        // A null setting leaves the resources unchanged.
        if (language != null) {
            Locale local;
            // Splits the stored tag on underscores. "zh_CN" gives Locale("zh", "CN") and "en"
            // gives Locale("en"). Parts after the second are ignored, so "a_b_c" uses only a and
            // b.
            String[] languages = GHLib.getInstance().getConfigSP(this).getLanguage().split("_");
            if (languages.length > 1) {
                local = new Locale(languages[0], languages[1]);
            } else {
                local = new Locale(languages[0]);
            }
            GHUtil.setLanguage(resources, local);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result, with its request code, to GHPermissions after the base class
        // has handled it.
        GHPermissions.handlerPermissionResult(getActivity(), requestCode,
                permissions, grantResults);
    }

}
