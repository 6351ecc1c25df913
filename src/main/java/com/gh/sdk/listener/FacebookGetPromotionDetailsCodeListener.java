/*
 * Single callback that passes one promo code string to the implementer.
 */
package com.gh.sdk.listener;

public interface FacebookGetPromotionDetailsCodeListener {

	/**
	 * @param promoCode
	 *            從欲取得的Deeplink取出可用的推廣碼
	 */
	void onResult(String promoCode);
}
