/*
 * Holds one server's fields behind getters and setters, with an all-field constructor and a
 * toString that prints every field. The recommendation flags are stored as hot and newServer but
 * read and written through isHot/setHot and isNew/setNew, so code that maps by accessor name sees
 * new rather than newServer.
 */
package com.gh.platform.dto;

/**
 * A game server as the server list sends it; hot and new mark the recommended ones.
 */
public class GHServerInfo {
	private String gamecode;
	private String servercode;
	private String port;
	private String address;
	/**
	 * status is an int while port and the codes are strings; nothing in this class gives meaning
	 * to its values.
	 */
	private int status;
	private String serverName;
	private String repairNoticeContext;
	private boolean hot;
	private boolean newServer;

	public GHServerInfo() {
	}

	/**
	 * Takes all nine fields in declaration order; isHot and isNew land in hot and newServer, so
	 * callers passing positional arguments must keep status before serverName and the two flags
	 * last.
	 */
	public GHServerInfo(String gamecode, String servercode, String port, String address, int status, String serverName,
			String repairNoticeContext, boolean isHot, boolean isNew) {
		this.gamecode = gamecode;
		this.servercode = servercode;
		this.port = port;
		this.address = address;
		this.status = status;
		this.serverName = serverName;
		this.repairNoticeContext = repairNoticeContext;
		this.hot = isHot;
		this.newServer = isNew;
	}

	public String getGamecode() {
		return gamecode;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRepairNoticeContext() {
		return repairNoticeContext;
	}

	public void setRepairNoticeContext(String repairNoticeContext) {
		this.repairNoticeContext = repairNoticeContext;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isNew() {
		return newServer;
	}

	public void setNew(boolean newServer) {
		this.newServer = newServer;
	}

	/**
	 * Concatenates every field, so null strings print as null and repairNoticeContext appears in
	 * full.
	 */
	@Override
	public String toString() {
		return "GHServerInfo{" +
				"gamecode=" + gamecode +
				", servercode=" + servercode +
				", port=" + port +
				", address=" + address +
				", status=" + status +
				", serverName=" + serverName +
				", repairNoticeContext=" + repairNoticeContext +
				", hot=" + hot +
				", newServer=" + newServer +
				'}';
	}
}
