/*
 * Wraps Facebook login for one activity: the constructor initializes the SDK if needed and
 * registers a callback on the shared LoginManager, and loginFacebbok stores the listener and
 * starts a read-permission login. The host activity must forward its onActivityResult here so the
 * callback manager can dispatch the outcome. Success hands the Facebook user id to the listener,
 * while cancel and error only show a toast.
 */
package com.gh.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;

import java.util.Arrays;

public class GHFacebookLogin {
    private Activity activity;
    private CallbackManager callbackManager;
    private LoginFacebookLitener loginFacebookLitener;

    public GHFacebookLogin(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        // The SDK is initialized at most once per process, using the application context rather
        // than the activity.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }

        // Each instance gets its own callback manager, and only results fed into it through
        // onActivityResult reach the callback below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A login that finishes before loginFacebbok has set a listener is dropped
                        // without notice.
                        if (loginFacebookLitener != null) {
                            loginFacebookLitener.onFacebook(loginResult.getAccessToken().getUserId());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error never reach the listener, so a caller waiting on
                        // onFacebook gets no signal for those outcomes.
                        GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_cancel"));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        GHToast.showToast(activity, ResLoader.getString(activity, "gh_fb_login_error"));
                        if (error != null) {
                            error.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The listener is stored before the login starts so the success callback can see it; a second
     * call replaces the earlier listener.
     */
    public void loginFacebbok(LoginFacebookLitener loginFacebookLitener) {
        this.loginFacebookLitener = loginFacebookLitener;
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Must be called from the host activity's onActivityResult, otherwise none of the three
     * callbacks ever fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    public interface LoginFacebookLitener {
        void onFacebook(String userId);
    }
}
