// Stand-in for the Facebook SDK's AppLinkData: only the members this project calls; there is no deferred link service here, so a fetch always reports none.
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	private final String promotionCode;

	private AppLinkData(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	/** With no deferred link source, the handler is called at once with null, as the real SDK does when no link exists. */
	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (completionHandler == null) {
			throw new NullPointerException("completionHandler");
		}
		completionHandler.onDeferredAppLinkDataFetched(null);
	}

	public String getPromotionCode() {
		return promotionCode;
	}
}
