// Stand-in for the Facebook SDK's LoginManager: only the members this project calls; a login completes at once, without network, for this device's one local Facebook account.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	/** The Facebook user id of this device's local account; the same for every login. */
	public static final String LOCAL_USER_ID = "100000000000001";

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** As with the real SDK, the last registered callback gets the results. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/** The user grants every permission asked for; as with the real SDK, the token becomes the current one before the callback hears of it. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		AccessToken token = new AccessToken(LOCAL_USER_ID, permissions);
		AccessToken.setCurrentAccessToken(token);
		if (callback != null) {
			callback.onSuccess(new LoginResult(token));
		}
	}

	/**
	 * Only the token is cleared; the SDK also clears the current Profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
