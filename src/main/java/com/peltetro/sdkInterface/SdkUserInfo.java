/*
 * Plain holder for the SDK login user; the empty constructor leaves both id and name null until
 * the setters run.
 */
package com.peltetro.sdkInterface;

/**
 * SDK登录用户
 */
public class SdkUserInfo {
	private String sdkUid;
	private String sdkUserName;

	public SdkUserInfo() {
	}

	public String getSdkUid() {
		return sdkUid;
	}

	public void setSdkUid(String sdkUid) {
		this.sdkUid = sdkUid;
	}

	public String getSdkUserName() {
		return sdkUserName;
	}

	public void setSdkUserName(String sdkUserName) {
		this.sdkUserName = sdkUserName;
	}
}
