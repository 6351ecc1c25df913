/*
 * Holds one game server's record: a numeric status, address and port, game and server codes, a
 * display name and a repair notice text.
 */
package com.gh.sdk.dto;

/**
 * 游戏服务器
 */
public class Server {
	/**
	 * Defaults to 0 when never set.
	 */
	private int status;
	private String address;
	private String gamecode;
	/**
	 * Kept as a String, so parse it before using it as a port number.
	 */
	private String port;
	/**
	 * Free text that is stored and returned as given, with no checks.
	 */
	private String repairNoticeContext;
	private String servercode;
	private String servername;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGamecode() {
		return gamecode;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getRepairNoticeContext() {
		return repairNoticeContext;
	}

	public void setRepairNoticeContext(String repairNoticeContext) {
		this.repairNoticeContext = repairNoticeContext;
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}
}
