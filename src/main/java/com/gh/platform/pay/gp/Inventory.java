package com.gh.platform.pay.gp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the details of the products asked for that Play knows, and the
 * purchases the device owns (bought and not yet consumed).
 */
public class Inventory {
	/**
	 * LinkedHashMap keeps products and purchases in the order they were added.
	 */
	private final Map<String, SkuDetails> skuMap = new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchaseMap = new LinkedHashMap<String, Purchase>();

	/**
	 * The product's details, or null when Play does not sell it.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public List<Purchase> getAllPurchase() {
		// Returns a copy; changing the list does not touch the inventory.
		return new ArrayList<Purchase>(purchaseMap.values());
	}

	void addSkuDetails(SkuDetails d) {
		skuMap.put(d.getSku(), d);
	}

	void addPurchase(Purchase p) {
		// Keyed by SKU: a second purchase of the same product replaces the first.
		purchaseMap.put(p.getSku(), p);
	}
}
