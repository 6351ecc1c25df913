package com.gh.platform.dto;

/**
 * One folder of the device's gallery, as the image picker lists it: its name, how many images it
 * holds and the first of them (its thumbnail).
 */
public class GHImageFloder {
	private String folderName;
	/**
	 * An int, so a new holder counts 0 until setImageCounts is called.
	 */
	private int imageCounts;
	/**
	 * Path of the folder's first image, which serves as its thumbnail; null until set.
	 */
	private String topImagePath;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
