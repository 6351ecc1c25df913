package com.gh.platform.dto;

/**
 * One gift pack: its id, name, content and the time it is valid until (ms, as a string).
 */
public class GHGameGiftData {
	private String id;
	/**
	 * The gift pack's name, not an app's package name.
	 */
	private String packageName;
	private String content;
	/**
	 * Milliseconds as a string; parse it as a long before comparing with the clock.
	 */
	private String effectiveTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
}
