/*
 * Runs the phone-number version of the two-step password reset. Step one takes a number and an
 * area code picked from a popup list, asks GHVerificationCodeAction to send an SMS, then checks
 * the typed code. Step two takes the new password twice and passes it, with the saved number and
 * code, to GHForgetPasswordAction. The phone, phoneAreaCode and verificationCode fields carry
 * state across taps. The area list is requested on a new thread in setViewAction and reaches the
 * popup through updatePhoneArea.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

public class GHForgetPhoneView extends GHBaseView {

    private View view;

    private GHFixLinearLayout gh_froget_password_phone_one;
    private GHFixLinearLayout gh_froget_password_phone_two;
    private Button gh_get_verification_code;
    private EditText gh_phone_number;
    private EditText gh_enter_verification_code;
    private Button gh_next;
    private TextView gh_phone_number_list;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;

    private GHForgetPasswordAction mGHForgetPasswordAction;//绑定提交密码action
    private GHVerificationCodeAction mGHVerificationCodeAction;//验证码action
    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;//获取区号列表action
    private GHPhoneAreaPop mGHPhoneAreaPop;//区号列表

    /**
     * Overwritten from the number field on each get-code tap, before any check. gh_next and
     * goBinding read this copy, so a number typed after the last tap is ignored.
     */
    private String phone;//手机号
    private String verificationCode;//验证码
    /**
     * Set only by a popup selection, so it stays null until the user picks one, and get-code
     * refuses with a toast until then.
     */
    private String phoneAreaCode;//区号

    public CountDownTimer mCountDownTimer;


    public GHForgetPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_phone_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        initTimer();

        // setCompoundDrawables takes left, top, right, bottom in that order. The phone icon goes
        // on the left, and a 50x35 down arrow goes on the right of the area-code label.
        gh_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(activity, "gh_phone", 50, 50), null,
                ResLoader.getDrawable(activity, "gh_input_down", 50, 35), null);

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(activity, "gh_code", 50, 50));

        // The done key on the confirm field submits, as the confirm button does. Returning false
        // keeps the editor's default handling.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        // The popup exists only after this, so updatePhoneArea and the area-code tap both depend
        // on onCreate having run.
        mGHPhoneAreaPop = new GHPhoneAreaPop(activity);// 区号列表pop
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo info) {
                // The label reads name, "+", value; for example, value 44 with name Name shows
                // "Name+44". Only the value is kept as the area code.
                gh_phone_number_list.setText(info.getName() + "+" + info.getValue());
                phoneAreaCode = info.getValue();
            }
        });

    }

    public void initTimer() {
        // Same 60 s countdown with 1 s ticks as the email flow, shown on the get-code button as
        // whole seconds left.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long mmillisUntilFinished) {
                gh_get_verification_code.setText((mmillisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(activity, "gh_get_verification_code"));
            }
        };
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // CountDownTimer.cancel skips onFinish, so it is called by hand to re-enable the
            // button straight away.
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_get_verification_code, gh_next, gh_confirm, gh_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_get_verification_code) {  //手机找回获取验证码
            phone = gh_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(activity, "gh_forger_phone_validate_null");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                GHToast.showFastToast(activity, "gh_phone_area_code_null");
            } else {
                //忘记密码 发送短信
                mGHVerificationCodeAction.sendForgetSms(phone, phoneAreaCode);
            }
        } else if (v == gh_next) {   //手机找回密码下一步
            // phone is set only by a get-code tap, so tapping next without one stops here.
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(activity, "gh_forger_phone_validate_null");
                return;
            }
            verificationCode = gh_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GHToast.showFastToast(activity, "gh_validate_code_notnull");
            } else {
                // The area code sent is the current selection. It can differ from the one the SMS
                // went to if the user picked another after sending.
                mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
            }
        } else if (v == gh_confirm) {   //手机确认按钮
            goBinding();
        } else if (v == gh_phone_number_list) {  //手机区号下拉
            // The soft keyboard is hidden first. The popup is shown 200 ms later on a Handler of
            // the current thread, so the keyboard has time to close before the popup anchors to
            // the label.
            GHUtil.hideSoftInput(activity, gh_phone_number_list);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            }, 200);
        }
    }

    //切换到第二步
    public void showNext() {
        // The step-one panel is hidden and the password panel shown. This class never switches
        // back.
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    //开始计时
    public void startTimer() {
        // Relies on the timer built in onCreate. onFinish, through time-out or cancelTimer, is the
        // only path here that re-enables the button.
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }


    //提交修改密码
    public void goBinding() {
        //手机提交
        String newPassword = gh_enter_new_password.getText().toString().trim();//新密码
        String confirmPassword = gh_confirm_new_password.getText().toString().trim();//确认新密码

        // Order: empty new password, empty confirmation, then mismatch. Only when all pass does
        // forgetPassword get the saved phone number without its area code, the new password and
        // the step-one code.
        if (TextUtils.isEmpty(newPassword)) {   //手机判断新密码
            GHToast.showFastToast(activity, "gh_enter_new_password");
        } else if (TextUtils.isEmpty(confirmPassword)) {   //确认新密码
            GHToast.showFastToast(activity, "gh_confirm_renew_password");
        } else if (!newPassword.equals(confirmPassword)) {   //新密码和确认新密码不一致
            GHToast.showFastToast(activity, "gh_forger_unequals");
        } else {
            //重置密码 更改密码
            mGHForgetPasswordAction.forgetPassword(phone, newPassword, verificationCode);
        }
    }

    /**
     * Called with the fetched list once the background request started in setViewAction completes.
     */
    public void updatePhoneArea(List<GHPhoneAreaCodeInfo> list) {
        // mGHPhoneAreaPop is null until onCreate runs, so a list arriving earlier would fail here.
        mGHPhoneAreaPop.update(list);
    }

    //设置Action
    public void setViewAction(GHForgetPasswordAction aciotn, GHVerificationCodeAction verificationCodeAction, GHGetPhoneAreaAction mGHGetPhoneAreaAction) {
        // All three references are stored before the thread starts. Thread.start makes the stored
        // mGHGetPhoneAreaAction visible to the worker.
        mGHForgetPasswordAction = aciotn;
        mGHVerificationCodeAction = verificationCodeAction;
        this.mGHGetPhoneAreaAction = mGHGetPhoneAreaAction;
        // The area list is fetched off the main thread once the action is here (onCreate runs
        // in the constructor, before it is).
        new Thread(new Runnable() {
            @Override
            public void run() {
                GHForgetPhoneView.this.mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }
}
