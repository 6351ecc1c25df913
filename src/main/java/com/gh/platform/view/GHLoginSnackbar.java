/*
 * Shows a banner in a toast-type overlay window at the top of the screen. The banner's text wraps
 * a caller's message in red, and its button opens GhRetrieveGuestAccountPanelActivity. showToast
 * fills in the text, adds the view to the WindowManager unless it is already up, and schedules
 * removal after showTime. isShowing tracks whether the view is attached. A button tap, the timed
 * removal and a failed add each clear it.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHConfig;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHLoginSnackbar {
    private Activity activity;
    private View contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    /**
     * Milliseconds the banner stays up after each showToast.
     */
    private long showTime = 2000;

    private TextView gh_login_binding_text;
    private Button gh_login_binding_btn;

    /**
     * Set after a successful addView, and cleared before removeView or when addView throws.
     */
    private boolean isShowing = false;

    private GHShowLoginBindingToast ghShowLoginBindingToast;

    private String msg;

    public void setGHShowLoginBindingToast(GHShowLoginBindingToast ghShowLoginBindingToast) {
        this.ghShowLoginBindingToast = ghShowLoginBindingToast;
    }

    public interface GHShowLoginBindingToast {
        void onShowShowLoginBindingToastTry(String msg);
    }

    public GHLoginSnackbar(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        contentView = View.inflate(activity, ResLoader.getLayout(activity, "gh_login_binding_toast"), null);
        windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // The window takes no focus. Because it is not touch-modal, touches outside it pass to
        // windows below. It is 960x120 at 32 down from the top, centered horizontally, in values
        // that GHFixHelper scales.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = (int) GHFixHelper.getFixWidth(activity, 960);
        params.height = (int) GHFixHelper.getFixHeight(activity, 120);
        params.x = 0;
        params.y = (int) GHFixHelper.getFixHeight(activity, 32);

        gh_login_binding_text = (TextView) ResLoader.findView(activity, contentView, "gh_login_binding_text");
        gh_login_binding_btn = (Button) ResLoader.findView(activity, contentView, "gh_login_binding_btn");
        gh_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is taken down before the activity starts, and
                // GHConfig.GH_LOGIN_BINDING goes along as the type extra.
                if (windowManager != null) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
                Intent intent = new Intent(activity, GhRetrieveGuestAccountPanelActivity.class);
                intent.putExtra("type", GHConfig.GH_LOGIN_BINDING);
                GHPluginActivityHelper.startActivity(activity, intent);
            }
        });
    }

    public void showToast(String msg) {
        this.msg = msg;
        String strPre = ResLoader.getString(activity, "gh_login_binding_msg_pre");
        String strSuff = ResLoader.getString(activity, "gh_login_binding_msg_suff");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(strPre);
        spannableString.append(msg);
        spannableString.append(strSuff);
        // Only msg is colored opaque red. The span runs from the end of the prefix to prefix
        // length plus msg length; for example, a 6-char prefix and a 4-char msg cover offsets 6 to
        // 10. msg must be non-null here.
        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), strPre.length(), strPre.length() + msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        gh_login_binding_text.setText(spannableString);
        try {
            // A banner still shown only takes the new text; adding it again would throw.
            if (!isShowing) {
                windowManager.addView(contentView, params);
            }
            isShowing = true;
        } catch (Exception e) {
            isShowing = false;
            if (ghShowLoginBindingToast != null) {
                ghShowLoginBindingToast.onShowShowLoginBindingToastTry(msg);
            }
            Log.e("" + getClass().getName(), "permission denied for this window type");
        }
        // new Handler() binds to the calling thread's Looper, so showToast must run on a thread
        // that has one. Each call posts its own removal after showTime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null && isShowing()) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }
            }
        }, showTime);
    }

    public boolean isShowing() {
        return isShowing;
    }
}
