package com.gh.platform.dto;

/**
 * A Google Play purchase kept until the server has credited it: the order id and the purchase as JSON text.
 */
public class GHCoinStatus {
	private String statusId;
	/**
	 * The whole purchase as JSON text; parse it back to read its fields.
	 */
	private String statusData;

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusData() {
		return statusData;
	}

	public void setStatusData(String statusData) {
		this.statusData = statusData;
	}
}
