package com.gh.sdk.permission;

/**
 * 权限请求结果：0 成功，-1 失败，-2 去设置页
 */
public interface GHPermissionCallback {
	void onPermissionCallback(int requestCode, int result);
}
