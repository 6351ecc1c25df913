/*
 * Runs the login screen as a two-page pager, with the main login view on the first page and the
 * "more" view on the second. It also holds a back button and links to the protocol and
 * customer-service screens. Third-party and trial login responses arrive in requestSuccess. On
 * code 1000 it logs the ad, Firebase and AppsFlyer login events, then asks GHLoginGetServer for a
 * server for the returned user. A trial login may first show a bound-account dialog. Once a server
 * is resolved, onLoginGetServer publishes the user and server as JSON. init dereferences
 * mGHLoginAction and the view fields, so they must be non-null before it runs.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHLoginBindingToast;
import com.gh.platform.dto.MessageEvent;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginGetServerListener;
import com.gh.platform.listener.GHLoginViewListener;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLoginGetServer;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoginSnackbar;
import com.gh.platform.view.GHLoginView;
import com.gh.platform.view.GHLoginViewMore;
import com.gh.platform.view.GHLoginViewPager;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHResultCode;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆界面
 */
public class GhLoginActivity extends GHBaseActivity implements GHLoginGetServerListener {

    /**
     * 登陆界面
     */
    public static final int VIEW_LOGIN = 0;

    /**
     * 更多登陆界面
     */
    public static final int VIEW_MORE = 1;

    private TextView gh_privacy_policy;
    private TextView gh_sdk_version;
    private GHFixRelativeLayout gh_cs;
    /**
     * Pager whose page indices are VIEW_LOGIN and VIEW_MORE, matching the order in which
     * initLoginView adds its pages.
     */
    private GHLoginViewPager gh_viewpager;
    /**
     * Visible only while the pager shows VIEW_MORE; it is hidden again whenever the pager returns
     * to VIEW_LOGIN.
     */
    private Button gh_back;
    private ImageView gh_logo;
    private GHLoginSnackbar loginSnackbar;
    /**
     * Pages handed to the pager adapter: index 0 is the login view, index 1 the more view.
     */
    private List<View> listView;
    private GHLoginView loginView;
    private GHLoginViewMore loginViewMore;
    /**
     * Shared with loginView through setViewAction, and it also receives the results forwarded from
     * onActivityResult.
     */
    private GHLoginAction mGHLoginAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData ghData) {
        int requestType = ghData.getRequestType();
        // The response map must carry an Integer under "code"; in both branches below, 1000 means
        // success and any other code shows the server message as a toast.
        int code = (int) ghData.getData().get("code");
        if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD) {
            if (code == 1000) {
                GHEventUtil.getInstance().adLoginEvent(GhLoginActivity.this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) ghData.getData().get("user");
                // This activity is bound as the GHLoginGetServerListener, so the server chosen for
                // this user is reported through onLoginGetServer.
                GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
            } else {
                GHToast.showToast(getActivity(), ghData.getMessage());
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL) {
            if (code == 1000) {
                GHEventUtil.getInstance().adLoginEvent(GhLoginActivity.this);
                handlerFirebaseLoginEvent();
                handlerAppsFlyerLoginEvent();
                User user = (User) ghData.getData().get("user");
                // The login action decides whether the bound-account dialog is needed. A non-null
                // list is shown and server lookup waits for the user's choice; null goes straight
                // to lookup.
                List<Map<String, String>> list = mGHLoginAction.showBindingedDialog(getActivity());
                if (list != null) {
                    showBindingedDialog(list, user);
                } else {
                    GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
                }
            } else {
                GHToast.showToast(getActivity(), ghData.getMessage());
            }
        }
    }

    /**
     * Failed requests are ignored here; the user only sees feedback for responses that reach
     * requestSuccess with a non-1000 code.
     */
    @Override
    public void requestFail(GHData ghData) {

    }

    @Override
    public void init() {
        GHUtil.setLogoView(getActivity(), gh_logo, true);
        loginSnackbar = new GHLoginSnackbar(getActivity());

        // Binding messages pass from the login action to the snackbar (below), which hands them on
        // to a GHLoginBindingToast.
        loginSnackbar.setGHShowLoginBindingToast(new GHLoginSnackbar.GHShowLoginBindingToast() {
            @Override
            public void onShowShowLoginBindingToastTry(String msg) {
                new GHLoginBindingToast(getActivity()).showToast(msg);
            }
        });

        mGHLoginAction.setActivity(getActivity());
        mGHLoginAction.setEventListener(new GHLoginActionListener() {

            @Override
            public void showLoginBindingToast(String message) {
                loginSnackbar.showToast(message);

            }
        });
        // Concatenating with "" passes a CharSequence, so setText shows the number itself rather
        // than resolving it as a resource id.
        gh_sdk_version.setText(GHApplication.getInstance().getVersionCode() + "");
        initLoginView();
    }

    /**
     * 初始化登录界面或更多界面
     */
    public void initLoginView() {
        // Both pages are rebuilt on each call; the add order must stay login then more to match
        // VIEW_LOGIN = 0 and VIEW_MORE = 1.
        listView = new ArrayList<View>();
        loginView = new GHLoginView(getActivity());
        loginView.setViewAction(mGHLoginAction);
        loginView.setEventListener(new GHLoginViewListener() {
            @Override
            public void showMore() {
                // Moving to the more page also reveals gh_back, which both onClick and
                // onBackPressed use to return.
                gh_viewpager.setCurrentItem(GhLoginActivity.VIEW_MORE);
                gh_back.setVisibility(View.VISIBLE);
            }
        });
        listView.add(loginView.getView());
        loginViewMore = new GHLoginViewMore(getActivity());
        listView.add(loginViewMore.getView());
        gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));
    }

    /**
     * For a trial login, choosing "trial" continues server lookup for that user. Any other type
     * opens GhMemberLoginActivity, with the clicked data passed as the "name" extra.
     */
    public void showBindingedDialog(final List<Map<String, String>> list, final User user) {
        new GHBindingedAccountTips(getActivity()).setText(list).setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
            @Override
            public void onClick(String type, String data) {
                if ("trial".equals(type)) {
                    GHLoginGetServer.getServer(getActivity(), user).bindListener(GhLoginActivity.this).builder();
                } else {
                    Intent i = new Intent(getActivity(), GhMemberLoginActivity.class);
                    i.putExtra("name", data);
                    GHPluginActivityHelper.startActivity(getActivity(), i);
                }
            }
        }).show();
    }

    @Override
    public void bindListener() {
        // The three views registered here are the only ones onClick distinguishes.
        setOnClick(gh_back, gh_privacy_policy, gh_cs);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_back) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        } else if (v == gh_privacy_policy) {
            Intent i = new Intent(getActivity(), GhProtocolActivity.class);
            i.putExtra("loadUrl", 1);
            GHPluginActivityHelper.startActivity(getActivity(), i);
        } else if (v == gh_cs) {
            // Customer service is started with the activity's own startActivity, unlike the
            // protocol screen, which goes through GHPluginActivityHelper.
            GhLoginActivity.this.startActivity(new Intent(getActivity(), GhCsCenterActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the login action exists.
        if (mGHLoginAction != null) {
            mGHLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a visible more page is switched back to the login page
        // and gh_back is hidden.
        if (gh_viewpager.getCurrentItem() == VIEW_MORE) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // The same JSON of user and server goes to handlerCallback under GHResultCode.LOGIN and to
        // EventBus subscribers as a MessageEvent with RESULT_CODE_LOGIN.
        handlerCallback(GHResultCode.LOGIN, GHUtil.toJson(user, server));
        MessageEvent msg = new MessageEvent(ActivityCode.RESULT_CODE_LOGIN, GHUtil.toJson(user, server));
        EventBus.getDefault().post(msg);
    }


}
