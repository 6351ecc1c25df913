/*
 * Shows the accounts already bound to a login, as a phone row, an email row or both, and lets the
 * user pick one or go on as a guest (trial). A ten-second countdown starts in onCreate. It
 * relabels the guest button each second and, when it runs out, reports the trial choice just as
 * the guest button does. Every path stops the countdown and cancels the dialog. Dismissing the
 * dialog also stops the countdown through onDismiss. setText fills the rows from a list of
 * type/value maps, and the chosen value goes back through OnClickListener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.List;
import java.util.Map;

public class GHBindingedAccountTips extends GHBaseDialog implements DialogInterface.OnDismissListener {
    /**
     * These keys and type values are used both in the maps given to setText and in the
     * OnClickListener callbacks.
     */
    public static final String BINDINGED_PHONE = "phone";
    public static final String BINDINGED_EMAIL = "email";
    public static final String BINDINGED_TRIAL = "trial";
    public static final String BINDINGED_TYPE = "type";
    public static final String BINDINGED_VALUE = "value";

    private View gh_acc_line;
    private GHFixRelativeLayout gh_binged_phone_login;
    private GHFixRelativeLayout gh_binged_email_login;
    private TextView gh_binged_phone;
    private TextView gh_binged_email;
    private Button gh_binding_login_btn;
    /**
     * Remembered by setPhoneText and setEmailText so that a row click can report them.
     */
    private String phone;
    private String email;
    private CountDownTimer mTimer;

    public interface OnClickListener {
        /** 绑定按钮点击:BINDINGED_PHONE(手机) BINDINGED_EMAIL(邮箱) BINDINGED_TRIAL(游客) */
        void onClick(String type, String value);
    }

    private OnClickListener clickListener;

    public GHBindingedAccountTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_bindinged_account_tips"), null);
    }

    @Override
    public void onCreate() {

        Log.e("GHBindingedAccountTips", "H=" + GHFixHelper.getFixHeight(context, 170) + "      W=" + GHFixHelper.getFixWidth(context, 170));

        gh_binding_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if (clickListener != null) {
                    stopTime();
                    callBackWithTrial();
                }
            }
        });
        gh_binged_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if(clickListener != null){
                    stopTime();
                    clickListener.onClick(BINDINGED_PHONE,phone);
                }

            }
        });
        gh_binged_email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if(clickListener != null){
                    stopTime();
                    clickListener.onClick(BINDINGED_EMAIL,email);
                }
            }
        });

        // Registered on the underlying Dialog, so closing it by any route stops the countdown.
        dialog.setOnDismissListener(this);
        // 10000 ms in total with a 1000 ms tick. millisUntilFinished is divided by 1000 with
        // truncation, so 9400 ms left shows as (9s).
        mTimer = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                gh_binding_login_btn.setText(ResLoader.getString(context,"gh_binding_login_btn") + "(" + (millisUntilFinished/1000) + "s)");
            }

            @Override
            public void onFinish() {
                // Running out of time is handled as if the guest button had been pressed.
                callBackWithTrial();
            }
        };
        mTimer.start();
    }

    /**
     * Reports TRIAL with a null value if a listener is set, then stops the countdown and cancels
     * the dialog. A second call changes nothing: stopTime checks for a null timer, and cancel
     * checks whether the dialog is showing.
     */
    private void callBackWithTrial() {
        if (clickListener != null) {
            clickListener.onClick(BINDINGED_TRIAL,null);
        }
        stopTime();
        cancel();
    }

    private void stopTime() {
        //停止定时
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    @Override
    public boolean isCancleable() {
        return true;
    }

    /**
     * Only lists of size one or two are used; any other size, including an empty list, changes
     * nothing. Each map needs a type entry, and types other than phone and email are skipped. With
     * two entries the divider gh_acc_line is also shown, and each entry fills its own row.
     */
    public GHBindingedAccountTips setText(List<Map<String, String>> list) {
        if (list.size() == 1) {
            Map<String,String> map = list.get(0);
            String type = map.get(BINDINGED_TYPE);
            if(type.equals(BINDINGED_PHONE)){
                String phone = map.get(BINDINGED_VALUE);
                setPhoneText(phone);
            }else if(type.equals(BINDINGED_EMAIL)){
                String email = map.get(BINDINGED_VALUE);
                setEmailText(email);
            }
        } else if (list.size() == 2) {
            gh_acc_line.setVisibility(View.VISIBLE);
           for(int i = 0;i < list.size();i++){
               Map<String,String> map = list.get(i);
               String type = map.get(BINDINGED_TYPE);
               if(type.equals(BINDINGED_PHONE)){
                   String phone = map.get(BINDINGED_VALUE);
                   setPhoneText(phone);
               }else if(type.equals(BINDINGED_EMAIL)){
                   String email = map.get(BINDINGED_VALUE);
                   setEmailText(email);
               }
           }
        }
        return this;
    }

    public void setPhoneText(String phoneStr) {
        phone = phoneStr;
        gh_binged_phone_login.setVisibility(View.VISIBLE);
        // Concatenating with an empty string shows a null value as the text "null".
        gh_binged_phone.setText(""+phoneStr);
    }

    public void setEmailText(String emailStr) {
        email = emailStr;
        gh_binged_email_login.setVisibility(View.VISIBLE);
        gh_binged_email.setText(""+emailStr);
    }


    /**
     * Read at click time and when the countdown ends, so it can be set after the dialog is shown.
     * Returns this for chaining.
     */
    public GHBindingedAccountTips setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Covers dismissals that do not go through a button or the countdown.
        stopTime();
    }
}
