package com.gh.view;

/**
 * The design the layouts are drawn for, in px, and the text size factor of the language.
 */
public class GHViewConfig {
	private int designWidth;
	private int designHeight;
	private int designInnerWidth;
	private int designInnerHeight;
	private double textRate = 1;

	public int getDesignWidth() {
		return designWidth;
	}

	public void setDesignWidth(int designWidth) {
		this.designWidth = designWidth;
	}

	public int getDesignHeight() {
		return designHeight;
	}

	public void setDesignHeight(int designHeight) {
		this.designHeight = designHeight;
	}

	public int getDesignInnerWidth() {
		return designInnerWidth;
	}

	public void setDesignInnerWidth(int designInnerWidth) {
		this.designInnerWidth = designInnerWidth;
	}

	public int getDesignInnerHeight() {
		return designInnerHeight;
	}

	public void setDesignInnerHeight(int designInnerHeight) {
		this.designInnerHeight = designInnerHeight;
	}

	public double getTextRate() {
		return textRate;
	}

	public void setTextRate(double textRate) {
		this.textRate = textRate;
	}
}
