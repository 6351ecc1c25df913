/*
 * Per-activity design dimensions, defaulting to GHConstants values truncated to int, plus a pad
 * flag. The pad flag stays false until GHFixView.init sets it from the screen.
 */
package com.gh.sdk.view;

import com.gh.sdk.util.GHConstants;

/**
 * 设计稿尺寸（竖屏像素），pad在GHFixView.init时按屏幕计算
 */
public class GHViewConfig {
	/**
	 * GHFixHelper divides screen pixels by these two values, so they must be non-zero for results
	 * to be finite.
	 */
	private int designWidth = (int) GHConstants.designWidth;
	private int designHeight = (int) GHConstants.designHeight;
	/**
	 * Inner sizes start from the design window constants and are stored here for callers.
	 */
	private int designInnerWidth = (int) GHConstants.designWindowWidth;
	private int designInnerHeight = (int) GHConstants.designWindowHeight;
	private boolean pad;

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

	/**
	 * 最小屏宽 >= 600dp
	 */
	public boolean isPad() {
		return pad;
	}

	public void setPad(boolean pad) {
		this.pad = pad;
	}
}
