/*
 * Lets a user pick a previously recorded account and sign in again with its stored session, next
 * to a two-page pager holding a login view and a "more" view. init builds the pager and its login
 * action, sets up the account picker, preselects the stored current user and creates the snackbar;
 * mGHLoginFree and mGHLoginAction must already be non-null when it runs. Pressing play starts a
 * free login with the selected record. Successful results arrive in requestSuccess, which fires
 * login events and then requests a server through GHLoginGetServer, possibly after a bound-account
 * dialog. onLoginGetServer then hands the user and server on through handlerCallback and an
 * EventBus event.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.action.GHLoginFreeAction;
import com.gh.platform.adapter.GHLoginViewPagerAdaper;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHBindingedAccountTips;
import com.gh.platform.dialog.GHLoginBindingToast;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.dto.MessageEvent;
import com.gh.platform.listener.GHLoginActionListener;
import com.gh.platform.listener.GHLoginFreeTokenInvalidListener;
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
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHResultCode;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GhLoginSwitchActivity extends GHBaseActivity implements GHLoginGetServerListener {
    private Button gh_back;

    /**
     * Pager page indices; they match the order in which initLoginView adds the views to listView,
     * so the two must change together.
     */
    public static final int VIEW_LOGIN = 0;
    public static final int VIEW_MORE = 1;

    private GHLoginView loginView;
    private GHLoginViewMore moreView;
    private List<View> listView;

    private ImageView gh_logo;
    private GHFixLinearLayout gh_switch_layout;
    private TextView gh_switch_text;
    private Button gh_switch_text_btn;
    private Button gh_play;
    private ImageView gh_switch_icon;
    private GHLoginViewPager gh_viewpager;

    private GHLoginSnackbar loginSnackbar;

    private GHLoginFreeAction mGHLoginFree;
    private GHUserAccountPop mGHUserAccountPop;
    private GHLoginAction mGHLoginAction;

    /**
     * Reused buffer for the account picker, cleared and refilled from the stored records on every
     * press of the switch button.
     */
    private List<GHUserRecordInfo> listAccount = new ArrayList<GHUserRecordInfo>();

    /**
     * Currently selected account; null means nothing is selected, and play then only shows a
     * prompt toast.
     */
    private GHUserRecordInfo mGHUserRecordInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData reqData) {
        int reqType = reqData.getRequestType();
        // Every success payload must carry an Integer under "code", since it is cast and unboxed
        // before the request type is checked.
        int code = (Integer) reqData.getData().get("code");

        // Trial login with code 1000 fires the same events as the other login types, but may show
        // the bound-account dialog before fetching a server.
        if (reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL && code == 1000) {
            GHEventUtil.getInstance().adLoginEvent(this);
            handlerFirebaseLoginEvent();
            handlerAppsFlyerLoginEvent();
            User user = (User) reqData.getData().get("user");
            // A non-null list defers the server fetch: it happens only if the user picks the
            // "trial" choice in showBindingedDialog.
            List<Map<String, String>> list = mGHLoginAction.showBindingedDialog(getActivity());
            if (null != list) {
                this.showBindingedDialog(list, user);
            } else {
                GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
            }
        } else if ((reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD || reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) && code == 1000) {
            GHEventUtil.getInstance().adLoginEvent(this);
            handlerFirebaseLoginEvent();
            handlerAppsFlyerLoginEvent();
            User user = (User) reqData.getData().get("user");
            GHLoginGetServer.getServer(getActivity(), user).bindListener(this).builder();
        } else if (reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_TRIAL || ((reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_THIRD || reqType == GHRequestCode.GH_REQUEST_CODE_LOGIN_FREE) && code != GHBaseActionV2.INVALID_CODE)) {
            GHToast.showToast(getActivity(),reqData.getMessage());
        }
    }

    @Override
    public void requestFail(GHData reqData) {
    }

    @Override
    public void init() {
        GHUtil.setLogoView(getActivity(), gh_logo, true);
        initLoginView();
        initSwitchView();
        setDefaultAccount();

        loginSnackbar = new GHLoginSnackbar(getActivity());

        loginSnackbar.setGHShowLoginBindingToast(new GHLoginSnackbar.GHShowLoginBindingToast() {
            @Override
            public void onShowShowLoginBindingToastTry(String username) {
                new GHLoginBindingToast(GhLoginSwitchActivity.this.getActivity()).showToast(username);
            }
        });
    }

    public void initSwitchView() {
        // When a stored free-login token is rejected, the record is deleted and this screen is
        // replaced by the full login screen, so the stale account is not offered again.
        mGHLoginFree.setOnLoginFreeTokenInvalidListener(new GHLoginFreeTokenInvalidListener() {
            @Override
            public void onLoginFreeTokenInvalidListener(HashMap<String, Object> map) {
                mGHLoginFree.deleteUserRecord(map);
                //跳转到登录界面
                startActivity(new Intent(getActivity(), GhLoginActivity.class));
                getActivity().finish();
            }
        });

        mGHUserAccountPop = new GHUserAccountPop(getActivity());

        mGHUserAccountPop.setOnSelectListener(new GHUserAccountPop.OnSelectListener() {
            @Override
            public void onSelect(GHUserRecordInfo gHUserInfo) {
                // Selecting from the popup only updates the selection and the label; no login
                // starts until play is pressed.
                mGHUserRecordInfo = gHUserInfo;
                GHUtil.setLoginTypeIcon(gHUserInfo.getUserLoginType(),gh_switch_icon);
                gh_switch_text.setText(gHUserInfo.getUserName());
            }

            @Override
            public void onDelete(GHUserRecordInfo gHUserInfo) {
                // The selection is cleared only if the deleted record has the same name, ignoring
                // case; with "Alice" selected, deleting "alice" clears the icon and text.
                if (mGHUserRecordInfo == null)
                    return;
                if (gHUserInfo.getUserName().equalsIgnoreCase(mGHUserRecordInfo.getUserName())){
                    mGHUserRecordInfo = null;
                    gh_switch_text.setText("");
                    gh_switch_icon.setImageDrawable(null);
                }
            }
        });
    }

    public void initLoginView() {
        // loginView is added first and moreView second, giving indices 0 (VIEW_LOGIN) and 1
        // (VIEW_MORE).
        listView = new ArrayList<View>();
        loginView = new GHLoginView(getActivity());
        loginView.setViewAction(mGHLoginAction);
        loginView.setEventListener(new GHLoginViewListener() {

            @Override
            public void showMore() {
                // Showing the more page also reveals gh_back, which onClick and onBackPressed hide
                // again when returning to page 0.
                gh_viewpager.setCurrentItem(VIEW_MORE);
                gh_back.setVisibility(View.VISIBLE);
            }
        });
        listView.add(loginView.getView());

        moreView = new GHLoginViewMore(getActivity());
        listView.add(moreView.getView());

        gh_viewpager.setAdapter(new GHLoginViewPagerAdaper(listView));

        mGHLoginAction.setActivity(getActivity());

        mGHLoginAction.setEventListener(new GHLoginActionListener() {
            @Override
            public void showLoginBindingToast(String username) {
                loginSnackbar.showToast(username);
            }
        });
    }

    public void setDefaultAccount() {
        // Seeds the selection from the stored current user; if none is stored, the selection stays
        // null until the user picks from the popup.
        GHInfoUser infoUser = GHAppInfo.getInstance().getUserInfo(getActivity());
        if (infoUser != null) {
            mGHUserRecordInfo = new GHUserRecordInfo();
            mGHUserRecordInfo.setUserId(infoUser.getUserid());
            mGHUserRecordInfo.setUserName(infoUser.getShowname());
            mGHUserRecordInfo.setUserSessionid(infoUser.getSessionid());
            mGHUserRecordInfo.setUserLoginType(infoUser.getLoginType());
            GHUtil.setLoginTypeIcon(mGHUserRecordInfo.getUserLoginType(),gh_switch_icon);
            gh_switch_text.setText(mGHUserRecordInfo.getUserName());
        }
    }

    public void showBindingedDialog(final List<Map<String, String>> list, final User user) {
        new GHBindingedAccountTips(getActivity())
                .setText(list)
                .setOnClickListener(new GHBindingedAccountTips.OnClickListener() {
                    @Override
                    public void onClick(String status, String name) {
                        // "trial" continues with the same user and fetches a server; any other
                        // status opens member login with the chosen name passed as the "name"
                        // extra.
                        if ("trial".equals(status)) {
                            GHLoginGetServer.getServer(getActivity(), user).bindListener(GhLoginSwitchActivity.this).builder();
                        } else {
                            Intent intent = new Intent(getActivity(), GhMemberLoginActivity.class);
                            intent.putExtra("name", name);
                            GHPluginActivityHelper.startActivity(getActivity(), intent);
                        }
                    }
                })
                .show();
    }

    @Override
    public void bindListener() {
        this.setOnClick(gh_back, gh_switch_text_btn, gh_play);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_back) {
            gh_viewpager.setCurrentItem(VIEW_LOGIN);
            gh_back.setVisibility(View.GONE);
        } else if (v == gh_switch_text_btn) {
            // The list is rebuilt on every press, so records deleted through the popup or the
            // token-invalid path are not shown again.
            listAccount.clear();
            List<GHUserRecordInfo> infoList = GHAppInfo.getInstance().getUserRecord(getActivity());
            if (infoList.size() > 0) {
                listAccount.addAll(infoList);
                mGHUserAccountPop.update(listAccount);
                mGHUserAccountPop.show(gh_switch_layout);
            } else {
                // With no stored records, a tip is shown instead of the popup; its confirm
                // listener does nothing further.
                new GHTip(getActivity())
                        .setMessage("gh_login_record_account_null")
                        .setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
                            @Override
                            public void onPositive() {
                            }
                        })
                        .show();
            }
        } else if (v == gh_play) {
            if (mGHUserRecordInfo == null) {
                GHToast.showFastToast(getActivity(), "gh_login_select_account");
            } else {
                // The login type is turned into a string by concatenation before it is passed to
                // freeLogin; the result comes back through requestSuccess.
                mGHLoginFree.freeLogin(mGHUserRecordInfo.getUserSessionid(), mGHUserRecordInfo.getUserLoginType() + "", mGHUserRecordInfo.getUserName(), mGHUserRecordInfo.getUserId(), true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the login action when one is present, after the base class
        // has seen it.
        if (mGHLoginAction != null) {
            mGHLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first; if the more page is showing, the pager then returns to the
        // login page and hides the back button.
        super.onBackPressed();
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
        // Orientation is read from the plugin parameters each time it is asked for.
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // The same JSON of user and server is delivered twice: through the base callback with the
        // LOGIN result code and as an EventBus MessageEvent carrying RESULT_CODE_LOGIN.
        handlerCallback(GHResultCode.LOGIN, GHUtil.toJson(user, server));
        MessageEvent messageEvent = new MessageEvent(ActivityCode.RESULT_CODE_LOGIN, GHUtil.toJson(user, server));
        EventBus.getDefault().post(messageEvent);
    }
}
