/*
 * Lets a player pick a game server, either to finish a login or to switch servers. init reads the
 * intent parameters, prepares the loading layout and the grid sizing, then asks the action for the
 * service list. requestSuccess fills a list of scopes and a grid of one scope's servers, shows up
 * to two recent servers and wires the item clicks. Every way of picking a server, whether a grid
 * cell or a history button, ends in checkServer, which either reports the server through the
 * callbacks and closes or shows a maintenance tip. The flag set while reading parameters decides
 * which callback is sent and whether leaving asks for confirmation.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHServiceAction;
import com.gh.platform.adapter.GHServiceGridViewAdapter;
import com.gh.platform.adapter.GHServiceScopeAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.db.GHUserServerRecordDb;
import com.gh.platform.dto.GHExtraUserParams;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHErrorCode;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GhServerActivity extends GHBaseActivity {
    public static final String EXTRA_USER = "user";
    GHUserServerRecordDb cacheDb;
    GHUserServerRecordDb sdDb;
    GHServiceGridViewAdapter ghAdapter;
    GHServiceScopeAdapter lvAdapter;
    List<GHServiceScopeInfo> scopeInfoList;
    List<GHServerInfo> histories;
    private GHLoadingLayout gh_loading;
    private Button gh_header_back;
    private TextView gh_header_title;
    private ListView gh_listview;
    private GridView gh_gridview;
    private Button gh_history0;
    private Button gh_history0_maintain;
    private Button gh_history1;
    private Button gh_history1_maintain;
    private GHFixRelativeLayout gh_bottom;

    private Activity mActivity;
    private GHServiceAction mAction;

    private User user;
    private String userId;
    /**
     * 0 when a full user object arrived (login flow), 1 when only a user id did; set by
     * getParams_2 and read by back and checkServer.
     */
    private int flag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
        int type = data.getRequestType();
        // The code is read before the request type is checked, so every response to this activity
        // must carry an integer "code".
        int code = (int) data.getData().get("code");
        switch (type) {
            case GHRequestCode.GH_REQUEST_CODE_GET_SERVICE_LIST:
                switch (code) {
                    case 1000:
                        // A code of 1000 that still carries a message is treated as an error: the
                        // error view shows that message, and the break leaves only the inner
                        // switch, so the lists are not built.
                        if (data.getData().get("msg") != null) {
                            gh_loading.showView(1);
                            gh_loading.setErrorMsg((String) data.getData().get("msg"));
                            break;
                        }
                        // The grid starts with the first scope's servers, so this path needs at
                        // least one scope; get(0) throws on an empty list.
                        scopeInfoList = (ArrayList<GHServiceScopeInfo>) data.getData().get("scopes");
                        gh_loading.showView(0);

                        ghAdapter = new GHServiceGridViewAdapter(scopeInfoList.get(0).getServiceInfoList(), mActivity);
                        gh_gridview.setAdapter(ghAdapter);

                        lvAdapter = new GHServiceScopeAdapter(scopeInfoList, mActivity);
                        // One 100-unit row per scope plus a 5-unit gap between rows, scaled by
                        // GHFixHelper; for 3 scopes that is 3*100 + 2*5 = 310.
                        GHFixHelper.on(gh_listview).setHeight(scopeInfoList.size() * 100
                                + (scopeInfoList.size() - 1) * 5).builder(GHFixHelper.ViewType.SCREEN);
                        gh_listview.setAdapter(lvAdapter);

                        // The listeners are attached only after both adapters exist, because each
                        // click handler dereferences them.
                        setListViewItemClickListener();
                        setGridViewItemClickListner();

                        // Kept in a field because the history buttons index into it in onClick.
                        histories = (ArrayList<GHServerInfo>) data.getData().get("histories");
                        showHistorys(histories);
                        mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_SWITCH_SERVER, null);
                        break;
                    default:
                        // Any other code either closes the screen with a toast or shows the error
                        // view with retry, depending on the response's isFinish flag.
                        if ((boolean) data.getData().get("isFinish")) {
                            GHToast.showToast(mActivity, (String) data.getData().get("msg"));
                            mActivity.finish();
                        } else {
                            gh_loading.showView(1);
                            gh_loading.setErrorMsg((String) data.getData().get("msg"));
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void setListViewItemClickListener() {
        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a scope marks it in the list adapter and swaps the grid to that
                // scope's servers, so later grid clicks resolve against the new list.
                lvAdapter.refreshList(position);
                ghAdapter.refreshList(scopeInfoList.get(position).getServiceInfoList());
            }
        });
    }

    private void setGridViewItemClickListner() {
        gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's current list is used, so the position matches whichever scope is
                // on screen.
                checkServer(ghAdapter.getList().get(position));
            }
        });
    }

    @Override
    public void requestFail(GHData data) {
        int type = data.getRequestType();
        switch (type) {
            case GHRequestCode.GH_REQUEST_CODE_GET_SERVICE_LIST:
                // Only a failed service-list request changes the screen; the retry listener set in
                // init sends the request again.
                gh_loading.showView(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        this.mActivity = getActivity();

        // When the intent has neither a user nor a user id, getParams_2 has already reported the
        // error, and nothing is set up or requested.
        if (getParams_2()) {
            cacheDb = new GHUserServerRecordDb(mActivity, false);
            sdDb = new GHUserServerRecordDb(mActivity, true);

            gh_header_title.setText(mAction.getString("gh_service_choose"));

            // View 2 stays up while the request runs; requestSuccess switches to 0 for content or
            // 1 for an error.
            gh_loading.showView(2);
            gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

                @Override
                public void onRetryClick() {
                    mAction.getServiceList();
                }
            });

            RelativeLayout.LayoutParams glp = (RelativeLayout.LayoutParams) gh_gridview.getLayoutParams();
            // The grid width and spacings are given in design units and converted by GHFixHelper
            // for the current screen.
            glp.width = (int) GHFixHelper.getFixWidth(getActivity(), 700);
            gh_gridview.setLayoutParams(glp);

            // fix左右间距
            gh_gridview.setHorizontalSpacing((int) GHFixHelper.getFixWidth(getActivity(), 30));
            // fix上下间距
            gh_gridview.setVerticalSpacing((int) GHFixHelper.getFixHeight(getActivity(), 30));
            mAction.getServiceList();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_history0, gh_history1, gh_history0_maintain, gh_history1_maintain, gh_header_back);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_history0 || v == gh_history1 || v == gh_history0_maintain || v == gh_history1_maintain) {
            // Each maintenance badge maps to the same history entry as the name button beside it:
            // index 0 for the first pair, 1 for the second.
            int position = (v == gh_history0 || v == gh_history0_maintain) ? 0 : 1;
            checkServer(histories.get(position));
        }
        if (v == gh_header_back) {
            back();
        }
    }

    private void back() {
        // In the login flow, leaving needs confirmation, and a positive answer reports EXIT before
        // closing; in the switch flow the screen just closes.
        if (flag == 0) {
            new GHTip(mActivity).setMessage("gh_exit_warming")
                    .setOnDoubleListener("gh_cs_online_detail_no", "gh_cs_online_detail_yes", new GHTip.DoubleListener() {
                        @Override
                        public void onPositive() {
                            handlerCallback(GHResultCode.EXIT, "");
                            mActivity.finish();
                        }

                        @Override
                        public void onNegative() {
                        }
                    }).show();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    public boolean getParams_2() {
        // Parameters arrive as a string map serialized under "PROXY_INTENT_DATA".
        HashMap<String, String> mapIntent = (HashMap<String, String>) this.getIntent()
                .getExtras().getSerializable("PROXY_INTENT_DATA");
        // The "user" key takes precedence over "userId". It holds a JSON object whose user is kept
        // whole for the login callback.
        if (mapIntent.containsKey(EXTRA_USER)) {
            user = JSON.parseObject(mapIntent.get(EXTRA_USER), GHExtraUserParams.class).getUser();
            userId = user.getUserId();
            flag = 0;
        } else if (mapIntent.containsKey("userId")) {
            userId = mapIntent.get("userId");
            flag = 1;
        } else {
            showParamsError(GHErrorCode.GH_USER_ID_NULL);
            return false;
        }
        return true;
    }

    private void showHistorys(List<GHServerInfo> histories) {
        // A null or empty list hides the whole bottom area; otherwise the first one or two entries
        // are shown, and any beyond two are not displayed.
        if (histories != null && histories.size() != 0) {
            int size = histories.size();
            if (size >= 1) {
                gh_history0.setVisibility(View.VISIBLE);
                gh_history0.setText(histories.get(0).getServerName());
                // Status 1 is the only status checkServer accepts as selectable, so the
                // maintenance badge appears for every other status.
                gh_history0_maintain.setVisibility(histories.get(0).getStatus() == 1 ? View.GONE : View.VISIBLE);
            }
            if (size >= 2) {
                gh_history1.setVisibility(View.VISIBLE);
                gh_history1.setText(histories.get(1).getServerName());
                gh_history1_maintain.setVisibility(histories.get(1).getStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        } else {
            gh_bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the platform server record field by field into the SDK Server type that the callbacks
     * send.
     */
    private Server ghServer2Server(GHServerInfo info) {
        Server server = new Server();
        server.setStatus(info.getStatus());
        server.setAddress(info.getAddress());
        server.setGamecode(info.getGamecode());
        server.setPort(info.getPort());
        server.setRepairNoticeContext(info.getRepairNoticeContext());
        server.setServercode(info.getServercode());
        server.setServername(info.getServerName());
        return server;
    }

    private void checkServer(GHServerInfo serverInfo) {
        // Only status 1 is reported; any other status keeps the screen open and explains why.
        if (serverInfo.getStatus() == 1) {
            Server s = ghServer2Server(serverInfo);
            if (flag == 0) {
                // The login flow sends the user and the server together. The switch flow sends
                // only the server, both as a callback and as a re-callback with the server-list
                // result code.
                handlerCallback(GHResultCode.LOGIN, GHUtil.toJson(user, s));
            } else {
                handlerCallback(GHResultCode.CHANGE_SERVER, GHUtil.toExtraJson(s));
                handlerReCallback(ActivityCode.RESULT_CODE_SERVER_LIST, GHUtil.toExtraJson(s));
            }
            getActivity().finish();
        } else {
            String repairNotice = serverInfo.getRepairNoticeContext();
            // A null notice, or one with only whitespace, falls back to the generic maintenance
            // string from resources.
            String s = (repairNotice == null || repairNotice.trim().equals("")) ?
                    ResLoader.getString(getActivity(), "gh_server_maintain_wraning") : repairNotice;
            new GHTip(mActivity).setMessageStr(s)
                    .setOnSingleListener("gh_confirm", null).show();
        }
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
    }
}
