// Stand-in for Google's AdWords conversion-tracking SDK: only the member this project calls; a no-op, as the ad-reporting service is not reachable here.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {

	/** No-op: the real SDK reports the conversion to the AdWords service, which this stand-in has none of. */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean isRepeatable) {
	}
}
