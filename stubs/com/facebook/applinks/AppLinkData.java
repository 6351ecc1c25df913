// Stand-in for the Facebook SDK's AppLinkData: only the members this project calls. There is no deferred link service
// here: a fetch answers the deferred link that a test set for the device (an install from a Facebook ad carrying a
// promotion code, setDeferredAppLink), and none otherwise.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	private static AppLinkData deferred;

	private final String promotionCode;

	private AppLinkData(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	/** Test only: the device was installed from an ad whose deferred link carries this promotion code (null: none). */
	public static void setDeferredAppLink(String promotionCode) {
		deferred = promotionCode == null ? null : new AppLinkData(promotionCode);
	}

	/** The handler is called at once with the device's deferred link, or with null, as the real SDK does when none exists. */
	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (completionHandler == null) {
			throw new NullPointerException("completionHandler");
		}
		// This runs on the caller's thread; the SDK calls back from a background thread.
		completionHandler.onDeferredAppLinkDataFetched(deferred);
	}

	public String getPromotionCode() {
		return promotionCode;
	}
}
