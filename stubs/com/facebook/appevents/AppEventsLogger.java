// Stand-in for the Facebook SDK's AppEventsLogger: only the members this project calls; there is no Facebook analytics service here, so events go nowhere.
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
	}
}
