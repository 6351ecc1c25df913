// Stand-in for the Facebook SDK's AppInviteDialog (SDK 4.x): only the members this project calls; there is no Facebook app here, so an invite completes at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

	/** As with the real SDK, where a result reaches the callback registered for the dialog's request code, the last registered callback gets it. */
	private static FacebookCallback<Result> callback;

	public static final class Result {
		private final Bundle data;

		private Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}

	public AppInviteDialog(Activity activity) {
	}

	public static boolean canShow() {
		return true;
	}

	/**
	 * The callbackManager is ignored: the real dialog delivers results through it from
	 * onActivityResult.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		AppInviteDialog.callback = callback;
	}

	public static void show(Activity activity, AppInviteContent content) {
		if (callback != null) {
			Bundle data = new Bundle();
			data.putBoolean("didComplete", true);
			callback.onSuccess(new Result(data));
		}
	}
}
