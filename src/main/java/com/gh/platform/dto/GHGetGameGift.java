package com.gh.platform.dto;

/**
 * Reply to taking a gift pack (602): its serial number, or the server's message when it was taken
 * already (5001).
 */
public class GHGetGameGift {
	private String message;
	/**
	 * Kept as text, so the serial comes back exactly as the reply gives it.
	 */
	private String num;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
