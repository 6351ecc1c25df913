/*
 * Plain data holder for version and update settings: sixteen fields, each with a getter and setter
 * that store and return the value as given, plus a toString that prints every field. No method
 * checks ranges, so int fields default to 0 and strings to null until set. In this code,
 * GHDownload reads only the sdkUpdateUrl field and passes the whole object back through its
 * callbacks.
 */
package com.gh.sdk.dto;

public class GHVersionInfo {
	private int packageUpdate;
	private int showPackageUpdateView;
	private String updateContent;
	private String packageUrl;
	private int newestPackageVersion;
	private int isShowFb;
	private int sdkNewestVersion;
	/**
	 * GHDownload.downloadBreakpoint needs this to be non-empty. A null or empty value makes it
	 * report an error without sending a request. Otherwise the value is both the request URL and
	 * the input to GHFile.getFileName for the local file name.
	 */
	private String sdkUpdateUrl;
	private int sdkUpdate;
	private String sdkFileKey;
	private String filename;
	/**
	 * The only long field, so sizes beyond the int range fit; nothing here ties it to the length
	 * GHDownload actually receives.
	 */
	private long fileSize;
	private int isAppointLanguage;
	private String language;
	private int showNotice; //弹窗公告
	private String noticeUrl; //弹窗公告连接

	public int getPackageUpdate() {
		return packageUpdate;
	}

	public void setPackageUpdate(int packageUpdate) {
		this.packageUpdate = packageUpdate;
	}

	public int getShowPackageUpdateView() {
		return showPackageUpdateView;
	}

	public void setShowPackageUpdateView(int showPackageUpdateView) {
		this.showPackageUpdateView = showPackageUpdateView;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getNewestPackageVersion() {
		return newestPackageVersion;
	}

	public void setNewestPackageVersion(int newestPackageVersion) {
		this.newestPackageVersion = newestPackageVersion;
	}

	public int getIsShowFb() {
		return isShowFb;
	}

	public void setIsShowFb(int isShowFb) {
		this.isShowFb = isShowFb;
	}

	public int getSdkNewestVersion() {
		return sdkNewestVersion;
	}

	public void setSdkNewestVersion(int sdkNewestVersion) {
		this.sdkNewestVersion = sdkNewestVersion;
	}

	public String getSdkUpdateUrl() {
		return sdkUpdateUrl;
	}

	public void setSdkUpdateUrl(String sdkUpdateUrl) {
		this.sdkUpdateUrl = sdkUpdateUrl;
	}

	public int getSdkUpdate() {
		return sdkUpdate;
	}

	public void setSdkUpdate(int sdkUpdate) {
		this.sdkUpdate = sdkUpdate;
	}

	public String getSdkFileKey() {
		return sdkFileKey;
	}

	public void setSdkFileKey(String sdkFileKey) {
		this.sdkFileKey = sdkFileKey;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getIsAppointLanguage() {
		return isAppointLanguage;
	}

	public void setIsAppointLanguage(int isAppointLanguage) {
		this.isAppointLanguage = isAppointLanguage;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getShowNotice() {
		return showNotice;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null strings appear as the word null, and
		// the fields are listed in declaration order.
		return "GHVersionInfo [packageUpdate=" + packageUpdate + ", showPackageUpdateView=" + showPackageUpdateView
				+ ", updateContent=" + updateContent + ", packageUrl=" + packageUrl + ", newestPackageVersion="
				+ newestPackageVersion + ", isShowFb=" + isShowFb + ", sdkNewestVersion=" + sdkNewestVersion
				+ ", sdkUpdateUrl=" + sdkUpdateUrl + ", sdkUpdate=" + sdkUpdate + ", sdkFileKey=" + sdkFileKey
				+ ", filename=" + filename + ", fileSize=" + fileSize + ", isAppointLanguage=" + isAppointLanguage
				+ ", language=" + language + ", showNotice=" + showNotice + ", noticeUrl=" + noticeUrl +"]";
	}

}
