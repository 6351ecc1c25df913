/*
 * Plain holder for the three strings of a product to be bought. It neither joins nor checks them,
 * so any part left unset reads back as null.
 */
package com.peltetro.sdkInterface;

/**
 * 购买的商品，按 pos;bag;lay 组成商品id
 */
public class GoodItemInfo {
	private String productPos;
	private String productBag;
	private String productLay;

	public String getProductPos() {
		return productPos;
	}

	public void setProductPos(String productPos) {
		this.productPos = productPos;
	}

	public String getProductBag() {
		return productBag;
	}

	public void setProductBag(String productBag) {
		this.productBag = productBag;
	}

	public String getProductLay() {
		return productLay;
	}

	public void setProductLay(String productLay) {
		this.productLay = productLay;
	}
}
