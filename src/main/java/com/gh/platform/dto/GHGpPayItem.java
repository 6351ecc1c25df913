package com.gh.platform.dto;

/**
 * An item sold through Google Play, as the item list gives it: its id on the pay server, the Play
 * product (productid), the id the game buys it by (gameItemId, "pos;bag;lay"), and its name and
 * price for the list.
 */
public class GHGpPayItem {
	private String id;
	private String productid;
	/**
	 * Three parts joined by ';' in the order pos, bag, lay, e.g. "1;2;3"; split on ';' to get
	 * them.
	 */
	private String gameItemId;
	private String name;
	/**
	 * Text, held apart from currency; nothing here parses or converts it.
	 */
	private String price;
	private String currency;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getGameItemId() {
		return gameItemId;
	}

	public void setGameItemId(String gameItemId) {
		this.gameItemId = gameItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
