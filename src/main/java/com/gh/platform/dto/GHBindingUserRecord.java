/*
 * Plain holder with no logic. Each field has a getter and a setter that store and return it
 * unchanged, so the record holds whatever the last setter put there.
 */
package com.gh.platform.dto;

/**
 * The accounts a user has bound: phone, email and Facebook, each with its type flag and account name.
 */
public class GHBindingUserRecord {
	private String userId;
	/**
	 * The three int flags start at 0 and the three names at null until set. Nothing here ties a
	 * flag to its name, so a set flag with a null name is accepted.
	 */
	private int userTypePhone;
	private String userPhoneName;
	private int userTypeEmail;
	private String userEmailName;
	private int userTypeFacebook;
	private String userFacebookName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserTypePhone() {
		return userTypePhone;
	}

	public void setUserTypePhone(int userTypePhone) {
		this.userTypePhone = userTypePhone;
	}

	public String getUserPhoneName() {
		return userPhoneName;
	}

	public void setUserPhoneName(String userPhoneName) {
		this.userPhoneName = userPhoneName;
	}

	public int getUserTypeEmail() {
		return userTypeEmail;
	}

	public void setUserTypeEmail(int userTypeEmail) {
		this.userTypeEmail = userTypeEmail;
	}

	public String getUserEmailName() {
		return userEmailName;
	}

	public void setUserEmailName(String userEmailName) {
		this.userEmailName = userEmailName;
	}

	public int getUserTypeFacebook() {
		return userTypeFacebook;
	}

	public void setUserTypeFacebook(int userTypeFacebook) {
		this.userTypeFacebook = userTypeFacebook;
	}

	public String getUserFacebookName() {
		return userFacebookName;
	}

	public void setUserFacebookName(String userFacebookName) {
		this.userFacebookName = userFacebookName;
	}
}
