/*
 * Builds the member-center screen: the user's name and login-type icon, the email, phone and
 * Facebook binding rows, a message badge and a horizontal strip of game gifts. init first checks
 * the server and user through getPatams, then posts the message and gift fetches to the activity's
 * own handler. Results come back through requestSuccess and requestFail, which fill the badge and
 * the gift grid. The same handler is registered with the GHMessageHandler singleton, so what==1
 * messages lower the badge count. Clicks open other screens, and binding results come back through
 * onActivityResult, which redraws the binding rows.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHGameGiftAction;
import com.gh.platform.action.GHGameSystemMessageAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.adapter.GHGameGiftAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.MessageView;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.util.GHResultCode;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：会员中心
 */
public class GhMemberCenterActivity extends GHBaseActivity {

    /**
     * Widgets read and updated by init, initSafeView, the set*Safety methods and onClick; ten of
     * them are routed to onClick by bindListener.
     */
    private GridView gh_gridview;
    private Button gh_header_back;
    private Button gh_header_close;
    private TextView gh_header_title;
    private GHLoadingLayout gh_loading_layout;
    private ImageView gh_login_type;
    private MessageView gh_member_btn_info;
    private Button gh_member_btn_loginout;
    private TextView gh_member_center_Safety_email;
    private TextView gh_member_center_Safety_email_btn;
    private ImageView gh_member_center_Safety_email_type;
    private TextView gh_member_center_Safety_facebook;
    private TextView gh_member_center_Safety_facebook_btn;
    private ImageView gh_member_center_Safety_facebook_type;
    private GHFixLinearLayout gh_member_center_Safety_layout_email;
    private GHFixLinearLayout gh_member_center_Safety_layout_facebook;
    private GHFixLinearLayout gh_member_center_Safety_layout_phone;
    private TextView gh_member_center_Safety_phone;
    private TextView gh_member_center_Safety_phone_btn;
    private ImageView gh_member_center_Safety_phone_type;
    private Button gh_member_center_customer_service;
    private Button gh_member_center_event_notice;
    private Button gh_member_center_modify_password;
    private Button gh_member_center_order_inquiry;
    private ImageView gh_member_user_icon;
    private TextView gh_member_user_name;

    /**
     * 服务器的键值
     */
    private String serverCode;
    /**
     * 用户ｉｄ
     */
    private String userId;
    /**
     * 消息数据存储实体
     */
    private ArrayList<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();
    /**
     * The message action fetches system messages, the gift action fetches gifts and logs the
     * logout event, and the binding action starts the Facebook flow and receives every activity
     * result.
     */
    private GHGameSystemMessageAction mGHGameSystemMessageAction;
    private GHLoginBindingAction mGHLoginBindingAction;
    /**
     * Set from the server's "count" when a non-empty message list arrives, then lowered by one for
     * each what==1 handler message, never below zero.
     */
    private int messageCount = 0;// 消息数量
    private GHGameGiftAdapter mGHGameGiftAdapter;
    private GHGameGiftAction mGHGameGiftAction;
    /**
     * Starts empty and is replaced only when a gift response carries non-null data; the grid
     * adapter and item clicks read it.
     */
    private List<GHGameGiftData> listGift = new ArrayList<GHGameGiftData>();
    /**
     * Cached from the binding record by initSafeView; onClick treats null or blank as unbound and
     * starts the binding flow, otherwise it shows a toast.
     */
    private String email;
    private String phone;
    private String facebook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on the request type; each branch reads its own keys from the result map.
     */
    @Override
    public void requestSuccess(GHData data) {
        int requestType = data.getRequestType();
        // Unboxed for every request type, so every response map needs an Integer "code" even where
        // the branch ignores it.
        int code = (Integer) data.getData().get("code");
        if (requestType == GHRequestCode.GH_REQUEST_CODE_SYSTEM_MESSAGE) {//获取系统消息
            // The field is replaced even by a null list, and the null then turns off the badge in
            // the handler and the list screen in onClick.
            this.dataList = (ArrayList<GHGameSystemMessageData>) data.getData().get("data");
            if (dataList != null) {
                if (dataList.size() > 0) {
                    // The count is read only for a non-empty list, and the badge is set only when
                    // it is positive, so an empty list leaves the badge as it was.
                    messageCount = (Integer) data.getData().get("count");
                    if (messageCount > 0) {
                        gh_member_btn_info.setCount(messageCount);
                    }
                }
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_GAME_GIFT_LIST) {
            // Code 1000 counts as success here; any other code switches the loading layout to view
            // 1, the same state requestFail uses.
            if (code == 1000) {
                gh_loading_layout.showView(0);
                // Null data keeps the previous list, so the grid is rebuilt from the old or empty
                // list rather than left unchanged.
                if (data.getData().get("data") != null) {
                    listGift = (List<GHGameGiftData>) data.getData().get("data");
                }
                initGameGiftView();
            } else {
                gh_loading_layout.showView(1);
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_FACEBOOK) {
            // The server message is shown whatever the code; the binding rows are redrawn only on
            // 1000.
            GHToast.showToast(getActivity(), data.getMessage());
            if (code == 1000) {
                initSafeView(userId);
            }
        }
    }


    /**
     * Only a failed gift request changes the screen; failed message or binding requests are
     * ignored here.
     */
    @Override
    public void requestFail(GHData data) {
        if (data.getRequestType() == GHRequestCode.GH_REQUEST_CODE_GAME_GIFT_LIST) {
            gh_loading_layout.showView(1);
        }
    }

    /**
     * Everything after the header setup depends on getPatams having filled userId and serverCode;
     * on failure the screen keeps only its header.
     */
    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_member_center_title"));
        gh_header_back.setVisibility(View.GONE);// 隐藏返回按钮
        gh_header_close.setVisibility(View.VISIBLE);
        if (getPatams()) {

            // 退出登录图标代码添加
            GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_member_btn_loginout, ResLoader.getDrawable(getActivity(), "gh_member_loginout", 40, 40));
            // Registered before any request is sent, so read notifications raised while the
            // message list is open reach this activity's handler.
            GHMessageHandler.getInstance().setHandler(handler);
            initSafeView(userId);

            // Retry calls the gift action directly instead of posting the runnable, so it runs at
            // once on the calling thread.
            gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mGHGameGiftAction.getGameGift();
                }
            });
            // Both fetches are posted rather than called, so they run on the handler's looper
            // after init returns; the loading state is shown in between.
            handler.post(gameSystemMessageActionRunnable);
            gh_loading_layout.showView(2);
            handler.post(gameGiftActionRunnable);

        }
    }

    /**
     * Returns true only when both server and user info exist, and stores their ids as a side
     * effect; the error codes 310 and 400 tell the two failures apart.
     */
    public boolean getPatams() {
        boolean result = false;
        GHServerInfo server = GHAppInfo.getInstance().getServer(getActivity());
        if (server == null) {
            showParamsError("server is null", 310);
        } else {
            GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(getActivity());
            if (userInfo == null) {
                showParamsError("user is null", 400);
            } else {
                this.userId = userInfo.getUserid();
                this.serverCode = server.getServercode();
                result = true;
            }
        }
        return result;
    }

    /**
     * Wrapped as Runnables so init can queue them on the handler and closseHandler can drop them
     * if the activity is destroyed first.
     */
    private Runnable gameSystemMessageActionRunnable = new Runnable() {
        @Override
        public void run() {
            mGHGameSystemMessageAction.getMessage(); //获取最新系统消息
        }
    };

    private Runnable gameGiftActionRunnable = new Runnable() {
        @Override
        public void run() {
            mGHGameGiftAction.getGameGift(); //获取游戏礼包
        }
    };


    /**
     * Sizes the GridView as a single row, one column per gift, wide enough for the strip to scroll
     * sideways. Example: with 3 gifts, item width 305 and spacing 25, allWidth = 305 + (305 + 25)
     * * 2 = 965.
     */
    public void initGameGiftView() {
        int size = listGift.size();
        int itemWidth = (int) GHFixHelper.getFixWidth(getActivity(), 305.0F);
        int space = (int) GHFixHelper.getFixWidth(getActivity(), 25.0F);
        int allWidth = itemWidth;
        // With 0 or 1 gift the width stays at one item, and for 0 gifts the grid gets zero
        // columns.
        if (size > 1) {
            allWidth = itemWidth + (itemWidth + space) * (size - 1);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                (ViewGroup.LayoutParams.MATCH_PARENT));
        gh_gridview.setLayoutParams(params); // 重点
        gh_gridview.setColumnWidth(itemWidth); // 重点
        gh_gridview.setHorizontalSpacing(space); // 间距
        gh_gridview.setStretchMode(GridView.NO_STRETCH);
        // NO_STRETCH plus the explicit column count keeps each item at itemWidth, so the widths
        // add up to allWidth.
        gh_gridview.setNumColumns(size); // 重点
        gh_gridview.setSelector(new ColorDrawable(0));
        mGHGameGiftAdapter = new GHGameGiftAdapter(getActivity(), listGift);
        gh_gridview.setAdapter(mGHGameGiftAdapter);

        // The listener reads listGift when clicked, so position must match the list the adapter
        // was built from in this same call.
        gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GhGetGameGiftActivity.class);
                intent.putExtra("serverCode", serverCode);
                intent.putExtra("data", GHUtil.toExtraJson(listGift.get(position)));
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * Fills the user row from GHLib's user info, while the binding rows use the id passed in, so a
     * caller can refresh the binding rows after a bind.
     */
    public void initSafeView(String userId) {
        //登录用户信息
        GHInfoUser userInfo = GHLib.getInstance().getUserInfo(getActivity());
        if (userInfo != null) {
            int loginType = userInfo.getLoginType();
            gh_member_user_name.setText(userInfo.getShowname());// 用户名
            String language = GHAppInfo.getInstance().getLanguage(getActivity());

            // 登录类型图标代码添加
            if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
                gh_login_type.setVisibility(View.VISIBLE);
                GHUtil.setLoginTypeIcon(loginType, gh_login_type);
            }
            // The password button is only ever made visible here, never hidden, so a later call
            // for another login type leaves it showing.
            if (loginType == GHConfig.GH_LOGIN_TYPE_EMAIL || loginType == GHConfig.GH_LOGIN_TYPE_PHONE) {
                gh_member_center_modify_password.setVisibility(View.VISIBLE);
            }
            // The Facebook row is visible only for trial logins and hidden for every other login
            // type.
            int facebookVisibility = (loginType == GHConfig.GH_LOGIN_TYPE_TRIAL) ? View.VISIBLE : View.GONE;
            gh_member_center_Safety_layout_facebook.setVisibility(facebookVisibility);
        }
        //绑定情况
        GHBindingUserRecord userRecord = GHAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);
        // With no stored record all three rows show unbound.
        if (userRecord == null) {
            setEmailSafety(false);
            setPhoneSafety(false);
            setFacebookSafety(false);
        } else {
            phone = userRecord.getUserPhoneName();
            email = userRecord.getUserEmailName();
            facebook = userRecord.getUserFacebookName();
            // A value counts as bound only when it is non-null and not blank after trim; "  "
            // shows as unbound.
            setPhoneSafety(!(phone == null || (phone.trim().equals(""))));
            setEmailSafety(!(email == null || (email.trim().equals(""))));
            setFacebookSafety(!(facebook == null || (facebook.trim().equals(""))));
        }
    }

    /**
     * 功能：设置电子邮箱绑定状态
     *
     * @param isSafety true : 已绑定  false 未绑定
     */
    private void setEmailSafety(boolean isSafety) {
        // Each branch sets the same five properties (status text, colour, icon, button text and
        // colour), so the row can be flipped either way on repeated calls; the phone and Facebook
        // setters follow the same pattern.
        if (isSafety) {
            gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
            gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_point_safe"));
            gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
            gh_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_pointer_danger"));
            gh_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
        }
    }

    /**
     * 功能：设置手机绑定状态
     *
     * @param isSafety true : 已绑定  false 未绑定
     */
    private void setPhoneSafety(boolean isSafety) {
        if (isSafety) {
            gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
            gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_point_safe"));
            gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
            gh_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_pointer_danger"));
            gh_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
        }
    }

    /**
     * 功能：设置FACEBOOK绑定状态
     *
     * @param isSafety true : 已绑定  false 未绑定
     */
    private void setFacebookSafety(boolean isSafety) {
        if (isSafety) {
            gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_binghinged"));
            gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
            gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_point_safe"));
            gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_bindinged"));
            gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_green"));
        } else {
            gh_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_notbinding"));
            gh_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
            gh_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_pointer_danger"));
            gh_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "gh_member_center_Safety_btn_notbinding"));
            gh_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "gh_member_center_safe_red"));
        }
    }

    /**
     * Created without a looper argument on the thread that builds the activity; it runs the posted
     * fetches and handles read notifications sent through GHMessageHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what==1 is handled, with msg.obj as the Integer index of the message that was
            // read.
            if (msg.what == 1) {
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        // The index is not range-checked, so the sender must use the same
                        // positions as the list passed in onClick.
                        int index = (Integer) msg.obj;
                        dataList.get(index).setIsRead(GHSystemMessageRecordDb.READ);
                    }
                    // Example: a count of 2 becomes 1 on the first notification and 0 on the
                    // second, and then the check below turns the badge off.
                    if (messageCount > 0) {
                        messageCount = messageCount - 1;
                        gh_member_btn_info.setCount(messageCount);
                    }
                } else {
                    // With no message list at all the badge is turned off whatever the count.
                    gh_member_btn_info.setPaintMessage(false);
                }
                // Runs after the decrement, so the notification that brings the count to zero also
                // turns the badge off.
                if (messageCount == 0) {
                    gh_member_btn_info.setPaintMessage(false);
                }
            }
        }
    };

    @Override
    public void bindListener() {
        // Every view listed here must also have a branch in onClick, or a click on it does
        // nothing.
        setOnClick(gh_header_close, gh_member_btn_info, gh_member_btn_loginout, gh_member_center_event_notice,
                gh_member_center_customer_service, gh_member_center_order_inquiry, gh_member_center_modify_password,
                gh_member_center_Safety_facebook_btn, gh_member_center_Safety_phone_btn, gh_member_center_Safety_email_btn);
    }

    /**
     * 功能：点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Views are compared by identity against the stored fields, so the branches depend on
        // those fields matching the inflated views.
        if (v == gh_header_close) {
            getActivity().finish();
        } else if (v == gh_member_btn_info) {
            // The list screen opens only when messages exist; the list is sent as JSON under
            // "data", otherwise a short toast is shown.
            if ((dataList != null) && (dataList.size() > 0)) {
                Intent intent = new Intent(getActivity(), GhGameSystemMessageActivity.class);
                intent.putExtra("data", GHUtil.toExtraJson("data", dataList));
                GHPluginActivityHelper.startActivity(getActivity(), intent);
            } else {
                GHToast.showFastToast(getActivity(), "gh_system_message_null");
            }
        } else if (v == gh_member_btn_loginout) {
            // The SDK is exited first, then the logout event is logged through the gift action,
            // and the host is told last with LOGOUT.
            GHAppInfo.getInstance().exitSDK(getActivity());
            this.mGHGameGiftAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_LOGOUT, null);
            handlerCallback(GHResultCode.LOGOUT, "logout");

        } else if (v == gh_member_center_event_notice) {
            Intent intent = new Intent(getActivity(), GhProtocolActivity.class);
            intent.putExtra("loadUrl", 5);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_customer_service) {
            Intent intent = new Intent(getActivity(), GhCsCenterActivity.class);
            Map<String, String> map = new HashMap<String, String>();
            map.put("serverCode", serverCode);
            // The HashMap is passed as Serializable under PROXY_INTENT_DATA to carry the server
            // code.
            intent.putExtra("PROXY_INTENT_DATA", (Serializable) map);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_order_inquiry) {
            Intent intent = new Intent(getActivity(), GhOrderDetailActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_modify_password) {
            Intent intent = new Intent(getActivity(), GhModifyPasswordActivity.class);
            GHPluginActivityHelper.startActivity(getActivity(), intent);
        } else if (v == gh_member_center_Safety_facebook_btn) {
            // A null or blank value (shown as unbound) opens the binding flow; any other value shows
            // the already-bound toast.
            if (this.facebook == null || this.facebook.trim().equals("")) {
                // The dialog is shown before its texts and buttons are set; confirm starts the
                // Facebook binding through the binding action, and both buttons close the dialog.
                final GHDialogWith2Btn dialog = new GHDialogWith2Btn(getActivity());
                dialog.show();
                new StringBuffer("<p color='#000000' style='font-weight:bold'>");
                dialog.setTitle(ResLoader.getString(this, "gh_binding_facebook_warmming1"));
                dialog.setMsg(ResLoader.getString(this, "gh_binding_facebook_warmming2"));
                dialog.setYBtn(ResLoader.getString(this, "gh_confirm"));
                dialog.setNBtn(ResLoader.getString(this, "gh_cancel"));
                dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
                    @Override
                    public void onYesClick() {
                        mGHLoginBindingAction.turn2Facebook(getActivity());
                        dialog.cancel();
                    }

                    @Override
                    public void onNoClick() {
                        dialog.cancel();
                    }

                });
            } else {
                GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
            }
        } else if (v == gh_member_center_Safety_phone_btn) {
            // Request code 203 must match the check in onActivityResult so the phone row is
            // redrawn after a successful bind.
            if (this.phone == null || this.phone.trim().equals("")) {
                Intent intent = new Intent(getActivity(), GhLoginBindingPhoneActivity.class);
                intent.putExtra("type", GHConfig.GH_LOGIN_BINDING);// type值为1，表示绑定用户
                GHPluginActivityHelper.startActivityForResult(getActivity(), intent, 203);
            } else {
                GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
            }
        } else if (v == gh_member_center_Safety_email_btn) {
            if (this.email == null || this.email.trim().equals("")) {
                Intent intent = new Intent(getActivity(), GhLoginBindingEmailActivity.class);
                intent.putExtra("type", GHConfig.GH_LOGIN_BINDING);
                // Request code 201 must match the check in onActivityResult so the email row is
                // redrawn after binding.
                GHPluginActivityHelper.startActivityForResult(getActivity(), intent, 201);
            } else {
                GHToast.showFastToast(getActivity(), "gh_member_center_Safety_bindinged");
            }
        }
    }

    /**
     * Every result first goes to the binding action whatever its code, and then the matching email
     * (201) or phone (203) result redraws the binding rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mGHLoginBindingAction != null) {
            this.mGHLoginBindingAction.onActivityResult(requestCode, resultCode, data);
        }
        // The request and result codes must be equal, so a cancelled or failed bind leaves the
        // rows unchanged; the userId check skips the redraw when getPatams never succeeded.
        if (requestCode == 201) {
            if (resultCode == 201) {
                if (this.userId != null) {
                    initSafeView(this.userId);
                }
            }
        } else if (requestCode == 203) {
            if (resultCode == 203) {
                if (this.userId != null) {
                    initSafeView(this.userId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending fetch runnables and queued messages are dropped, then the global handler is
        // cleared so later read notifications no longer reach this destroyed activity.
        closseHandler();
        GHMessageHandler.getInstance().setHandler(null);
    }


    /**
     * A null token removes every callback and message queued on this handler.
     */
    public void closseHandler() {
        handler.removeCallbacksAndMessages(null);
    }

}
