// Stand-in for the Facebook SDK's ShareDialog: only the members this project calls; there is no Facebook app or web dialog here, so a share is posted at once, as by the local user (LoginManager.LOCAL_USER_ID).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private static int posts;

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	/**
	 * The callbackManager is ignored: the real dialog reports through it.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	/** The callback hears of the new post's id, "<user id>_<post number>". */
	public void show(ShareLinkContent content) {
		if (callback != null) {
			callback.onSuccess(new Sharer.Result(LoginManager.LOCAL_USER_ID + "_" + (++posts)));
		}
	}
}
