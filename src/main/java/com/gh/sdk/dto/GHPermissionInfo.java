/*
 * One row's data for GHPermissionAdapter: a Drawable icon and its description text, both null
 * until set.
 */
package com.gh.sdk.dto;

import android.graphics.drawable.Drawable;

/**
 * 权限说明的图标和描述
 */
public class GHPermissionInfo {
	private Drawable icon;
	private String description;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
