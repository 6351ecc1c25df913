// Stand-in for the Facebook SDK's GameRequestDialog: only the members this project calls; there is no Facebook dialog here, so a request is sent at once: to the recipients given, or, when the player would pick them, to every friend who plays (GraphRequest.FRIENDS).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {

	private static long requests = 900000000000000L;

	public static final class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		private Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	/**
	 * The callbackManager is ignored: the real dialog delivers results through it, while show here
	 * calls the callback itself.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/** The web dialog can show any request. */
	public boolean canShow(GameRequestContent content) {
		return true;
	}

	public void show(GameRequestContent content) {
		List<String> to = new ArrayList<String>();
		if (content.getRecipients() != null && !content.getRecipients().isEmpty()) {
			to.addAll(content.getRecipients());
		} else {
			for (String[] friend : GraphRequest.FRIENDS) {
				to.add(friend[0]);
			}
		}
		if (callback != null) {
			callback.onSuccess(new Result(String.valueOf(++requests), to));
		}
	}
}
