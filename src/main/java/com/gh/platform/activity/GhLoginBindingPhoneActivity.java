/*
 * Binds a phone number to the current account. A background thread loads phone area codes into a
 * popup; picking one sets phoneAreaCode and the label text. The get-code button sends a bind SMS
 * once a phone and area code are filled, and success disables it for a 60-second countdown. Next
 * then checks the code. When isNext is true, the SMS code is validated and success reveals a
 * password panel that gh_confirm submits; otherwise the phone is bound at once with no password. A
 * successful bind returns result 203 or finishes GHApplication's activities, depending on the
 * "type" extra.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetPhoneAreaAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHPhoneAreaPop;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHCompoundDrawablesUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHPasswordEditText;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 绑定手机
 *
 */
public class GhLoginBindingPhoneActivity extends GHBaseActivity {
    private Button gh_header_back;
    private TextView gh_header_title;
    private Button gh_next;
    private EditText gh_phone_number;
    private EditText gh_enter_verification_code;
    private Button gh_get_verification_code;
    private GHFixLinearLayout gh_froget_password_phone_one;
    private GHFixLinearLayout gh_froget_password_phone_two;
    private Button gh_confirm;
    private GHPasswordEditText gh_confirm_new_password;
    private GHPasswordEditText gh_enter_new_password;
    /**
     * Read from the "type" extra (default 0); GH_LOGIN_BINDING makes a successful bind return
     * result 203 instead of finishing every tracked activity.
     */
    private int BindingTypeFrom;

    private GHLoginBindingAction mGHBindingAction;

    private GHVerificationCodeAction mGHVerificationCodeAction;
    /**
     * Created in initTimer, started only when a bind SMS succeeds, and cancelled in onDestroy.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * Captured when a code is requested; later Next and confirm use this value, not whatever the
     * field holds then.
     */
    private String phone;
    /**
     * Null until an area is picked in the popup, which blocks sending the SMS.
     */
    private String phoneAreaCode;
    private TextView gh_phone_number_list;
    /**
     * Stored by Next and sent again with the new password from gh_confirm.
     */
    private String verificationCode;
    /**
     * True means validate the SMS first and then ask for a password; init clears it when a phone
     * or email binding already exists.
     */
    private boolean isNext = true;
    private List<GHPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();
    private GHGetPhoneAreaAction mGHGetPhoneAreaAction;
    private GHPhoneAreaPop mGHPhoneAreaPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData ghData) {
        int requestType = ghData.getRequestType();
        int code = (int) ghData.getData().get("code");
        if (requestType == GHRequestCode.GH_BIND_SMS) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == 1000) {
                // The button stays disabled until the timer's onFinish re-enables it and restores
                // its label.
                gh_get_verification_code.setEnabled(false);
                mCountDownTimer.start();
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_LOGIN_BINDING_PHONE) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == 1000) {
                if (BindingTypeFrom == GHConfig.GH_LOGIN_BINDING) {
                    getActivity().setResult(203);
                    getActivity().finish();
                } else {
                    GHApplication.getInstance().finishActivitys();
                }
            }
        } else if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_PHONE_AREA) {
            if (code == 1000) {
                listPhoneArea.clear();
                // The old list is cleared and the field then points at the response's "data" list,
                // which must hold GHPhoneAreaCodeInfo items for the popup.
                listPhoneArea = (List<GHPhoneAreaCodeInfo>) ghData.getData().get("data");
                mGHPhoneAreaPop.update(listPhoneArea);
            }

        } else if (requestType == GHRequestCode.GH_VALID_SMS) {
            GHToast.showToast(getActivity(), ghData.getMessage());
            if (code == 1000) {
                // A valid SMS code is the only way to reach the password panel.
                showNext();
            }
        }
    }

    @Override
    public void requestFail(GHData ghData) {

    }

    @Override
    public void init() {
        gh_header_title.setText(ResLoader.getString(getActivity(), "gh_binghing_phone_title"));
        gh_confirm.setText(ResLoader.getString(getActivity(), "gh_confirm_to_upgrade"));
        if (getIntent() != null) {
            BindingTypeFrom = getIntent().getIntExtra("type", 0);
        }

        // The area label gets a phone icon on the left and a drop-down arrow on the right, marking
        // it as a picker.
        gh_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(), "gh_phone", 50, 50), null, ResLoader.getDrawable(getActivity(), "gh_input_down", 50, 35), null);
        GHCompoundDrawablesUtil.setCompoundDrawablesLeft(gh_enter_verification_code, ResLoader.getDrawable(getActivity(), "gh_code", 50, 50));
        // The timer must exist before any GH_BIND_SMS success calls start on it.
        initTimer();

        GHInfoUser ghInfoUser = GHLib.getInstance().getUserInfo(getActivity());
        if (ghInfoUser != null) {
            GHBindingUserRecord record = GHAppInfo.getInstance().getUserBindingAccount(getActivity(), ghInfoUser.getUserid());
            if (record != null && (record.getUserPhoneName() != null || record.getUserEmailName() != null)) {
                isNext = false;
            }
        }

        if (isNext) {
            gh_next.setText(ResLoader.getString(getActivity(), "gh_next"));
        } else {
            gh_next.setText(ResLoader.getString(getActivity(), "gh_confirm"));
        }
        // The popup is created before the area-code request thread starts, so it exists when the
        // response calls update on it.
        mGHPhoneAreaPop = new GHPhoneAreaPop(getActivity());
        mGHPhoneAreaPop.setOnSelectListener(new GHPhoneAreaPop.OnSelectListener() {
            @Override
            public void onSelect(GHPhoneAreaCodeInfo info) {
                gh_phone_number_list.setText(info.getName() + "+" + info.getValue());
                phoneAreaCode = info.getValue();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGHGetPhoneAreaAction.getPhoneArea();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }

    public void initTimer() {
        // Sixty seconds in one-second ticks. Each tick shows whole seconds left by integer
        // division, e.g. 59500 ms becomes "59s".
        mCountDownTimer = new CountDownTimer(60000l, 1000l) {

            @Override
            public void onTick(long millisUntilFinished) {
                gh_get_verification_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                gh_get_verification_code.setEnabled(true);
                gh_get_verification_code.setText(ResLoader.getString(getActivity(), "gh_get_verification_code"));

            }
        };
    }

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_get_verification_code, gh_next, gh_confirm, gh_phone_number_list);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            getActivity().finish();
        } else if (v == gh_get_verification_code) {
            phone = gh_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
            } else if (TextUtils.isEmpty(phoneAreaCode)) {
                GHToast.showFastToast(getActivity(), "gh_phone_area_code_null");
            } else {
                mGHVerificationCodeAction.sendBindSms(phone, phoneAreaCode);
            }

        } else if (v == gh_next) {
            // Next depends on the phone captured by the get-code click, so it warns about an empty
            // phone if no code was ever requested.
            if (TextUtils.isEmpty(phone)) {
                GHToast.showFastToast(getActivity(), "gh_forger_phone_validate_null");
            } else {
                verificationCode = gh_enter_verification_code.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    GHToast.showFastToast(getActivity(), "gh_validate_code_notnull");
                } else {
                    if (isNext) {
                        // Only the validation call takes the area code; neither bindingPhone call
                        // passes it.
                        mGHVerificationCodeAction.validSms(phone, phoneAreaCode, verificationCode);
                    } else {

                        // A null password is the one-step bind for accounts that already have a
                        // binding.
                        mGHBindingAction.bindingPhone(phone, null, verificationCode);
                    }
                }
            }
        } else if (v == gh_confirm) {
            String newPassword = gh_enter_new_password.getText().toString().trim();
            String confirmNewPassword = gh_confirm_new_password.getText().toString().trim();
            if (TextUtils.isEmpty(newPassword)) {
                GHToast.showFastToast(getActivity(), "gh_enter_new_password");
            } else if (TextUtils.isEmpty(confirmNewPassword)) {
                GHToast.showFastToast(getActivity(), "gh_confirm_renew_password");
            } else if (!newPassword.equals(confirmNewPassword)) {
                GHToast.showFastToast(getActivity(), "gh_password_unequals");
            } else {
                // The two-step bind sends the phone and code stored by earlier clicks together
                // with the matching password pair.
                mGHBindingAction.bindingPhone(phone, newPassword, verificationCode);
            }

        } else if (v == gh_phone_number_list) {
            // The soft keyboard is hidden first, and the popup is shown anchored to the label 200
            // ms later.
            GHUtil.hideSoftInput(getActivity(), gh_phone_number_list);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mGHPhoneAreaPop.show(gh_phone_number_list);
                }
            }, 200);
        }
    }

    /**
     * Called only after a successful GH_VALID_SMS response; it swaps the phone and code panel for
     * the password panel.
     */
    public void showNext() {
        gh_froget_password_phone_one.setVisibility(View.GONE);
        gh_froget_password_phone_two.setVisibility(View.VISIBLE);
    }

}
