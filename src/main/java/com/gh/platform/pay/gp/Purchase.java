/*
 * Parses Play's purchase JSON once in the constructor and keeps both the raw text and the parsed
 * fields, all final.
 */
package com.gh.platform.pay.gp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Play reports it: its original JSON (orderId, productId, purchaseState,
 * purchaseToken, developerPayload...) and Play's signature of it.
 */
public class Purchase {
	private final String itemType;
	private final String originalJson;
	private final String signature;
	private final String orderId;
	private final String sku;
	private final int purchaseState;
	private final String token;

	public Purchase(String itemType, String originalJson, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = originalJson;
		this.signature = signature;
		// Malformed text throws JSONException out of the constructor; missing keys do not, since
		// optString gives an empty string and optInt gives 0.
		JSONObject o = new JSONObject(originalJson);
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		purchaseState = o.optInt("purchaseState");
		// Prefers a token key and falls back to purchaseToken, so JSON with only purchaseToken
		// yields that value; with neither, token is empty and IabHelper.consume reports it
		// missing.
		token = o.optString("token", o.optString("purchaseToken"));
	}

	public String getItemType() {
		return itemType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + itemType + "):" + originalJson;
	}
}
