package com.gh.view;

/**
 * The host's design sizes (px), plus the text size factor of the language.
 */
public class GHViewConfig extends com.gh.sdk.view.GHViewConfig {
	/**
	 * 1 leaves text at the width scale; other values multiply it.
	 */
	private double textRate = 1;

	public double getTextRate() {
		return textRate;
	}

	public void setTextRate(double textRate) {
		this.textRate = textRate;
	}
}
