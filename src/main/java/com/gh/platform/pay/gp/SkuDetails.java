package com.gh.platform.pay.gp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the Play store lists it: SKU, title, description and the price shown to the buyer.
 */
public class SkuDetails {
	private final String json;
	private final String sku;
	private final String title;
	private final String description;
	private final String price;

	public SkuDetails(String json) throws JSONException {
		this.json = json;
		// Malformed JSON throws JSONException, which the inventory query reports as
		// IABHELPER_BAD_RESPONSE.
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		title = o.optString("title");
		description = o.optString("description");
		// The price is display text; absent fields become "" rather than null.
		price = o.optString("price");
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
