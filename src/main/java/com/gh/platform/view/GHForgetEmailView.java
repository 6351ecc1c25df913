/*
 * Drives a two-step password reset by email. Step one takes an address, asks
 * GHVerificationCodeAction to send a code and then checks the typed code with validEmail. Step two
 * takes the new password twice and passes it, with the saved address and code, to
 * GHForgetPasswordAction.forgetPassword. No method here calls starTimer or showNext. setViewAction
 * must supply both actions before any button is tapped.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.platform.action.GHForgetPasswordAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHValidator;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

public class GHForgetEmailView extends GHBaseView {

    private View view;

    private GHFixLinearLayout gh_froget_password_email_one;
    private GHFixLinearLayout gh_froget_password_phone_two;
    private Button gh_get_verification_code;
    private EditText gh_enter_email;
    private EditText gh_enter_verification_code;
    private Button gh_email_next;
    private GHPasswordEditText gh_enter_new_password;
    private GHPasswordEditText gh_confirm_new_password;
    private Button gh_confirm;


    private GHForgetPasswordAction mGHForgetPasswordAction;//修改密码action
    private GHVerificationCodeAction mGHVerificationCodeAction;//发送验证码和验证验证码action


    /**
     * Overwritten from the address field on each get-code tap, before it is validated. The next
     * step and goBinding read this copy, not the field, so text typed after the last tap is
     * ignored.
     */
    private String email;//邮箱号
    /**
     * Filled when the next button passes its empty check, and sent again by goBinding with the new
     * password.
     */
    private String verificationCode;//验证码

    public CountDownTimer mCountDownTimer;


    public GHForgetEmailView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gh_forget_email_view"), null);
        return view;
    }

    @Override
    public void onCreate() {
        initTimer();
        // The keyboard's done key on the confirm field submits like the confirm button. Returning
        // false leaves the event to the editor's default handling too.
        gh_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goBinding();
                }
                return false;
            }
        });

        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_email, ResLoader.getDrawable(activity, "gh_email", 50, 50));
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(activity, "gh_code", 50, 50));

    }

    public void initTimer() {
        // Counts down 60 s in 1 s ticks on the get-code button. For example, 42700 ms left shows
        // "42s", because integer division drops the fraction. onFinish re-enables the button and
        // restores its label.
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
            // cancel alone does not run onFinish, so it is called directly to re-enable the button
            // and restore its label at once.
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gh_email_next, gh_confirm, gh_get_verification_code);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_email_next) {   //邮箱找回下一步
            // The address comes from the last get-code tap, so tapping next before ever requesting
            // a code stops here.
            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(activity, "gh_forger_email_validate_null");
                return;
            }
            verificationCode = gh_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                GHToast.showFastToast(activity, "gh_forger_validate_code");
            } else {
                mGHVerificationCodeAction.validEmail(email, verificationCode);
            }
        } else if (v == gh_get_verification_code) {   //获取邮箱验证码
            email = gh_enter_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                GHToast.showFastToast(activity, "gh_forger_email_validate_null");
            } else if (!GHValidator.isEmail(email)) {
                GHToast.showFastToast(activity, "gh_forger_email_validate_fail");
            } else {
                //获取邮箱验证码
                mGHVerificationCodeAction.sendEmail(email);
            }
        } else if (v == gh_confirm) {   //邮箱确定按钮
            goBinding();
        }
    }

    /**
     * Relies on the timer built in onCreate. The button stays disabled until onFinish runs, after
     * 60 s or through cancelTimer.
     */
    public void starTimer() {
        gh_get_verification_code.setEnabled(false);
        mCountDownTimer.start();
    }

    //切换到第二步
    public void showNext() {
        gh_froget_password_email_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

    //提交修改密码
    public void goBinding() {
        // Both values are trimmed, so a password of only spaces counts as empty.
        String passNewStr = gh_enter_new_password.getText().toString().trim();//新密码
        String passConfirmStr = gh_confirm_new_password.getText().toString().trim();//确认新密码

        // Checks run in order with one toast per submit: empty new password, empty confirmation,
        // then mismatch. forgetPassword receives the confirmation, which equals the new password
        // by then.
        if (TextUtils.isEmpty(passNewStr)) {   //新密码判空
            GHToast.showFastToast(activity, "gh_enter_new_password");
        } else if (TextUtils.isEmpty(passConfirmStr)) {   //确认新密码判空
            GHToast.showFastToast(activity, "gh_confirm_new_password");
        } else if (!passNewStr.equals(passConfirmStr)) {   //新密码和确认新密码不一致
            GHToast.showFastToast(activity, "gh_forger_unequals");
        } else {
            //找回密码
            mGHForgetPasswordAction.forgetPassword(email, passConfirmStr, verificationCode);
        }
    }

    //设置Action
    public void setViewAction(GHForgetPasswordAction action, GHVerificationCodeAction verificationCodeAction) {
        mGHForgetPasswordAction = action;
        mGHVerificationCodeAction = verificationCodeAction;
    }
}
