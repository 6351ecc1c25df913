/*
 * Runs the Android runtime-permission flow for an Activity and reports one outcome code to a
 * shared static callback. requestPermissions drops already granted permissions and asks the system
 * for the rest, sometimes after a one-time explanation dialog. The Activity must forward its
 * onRequestPermissionsResult to handlerPermissionResult. That method turns denials into a dialog
 * that offers either the app settings page or a retry, and a retry loops back into
 * requestPermissions. Each request overwrites the callback field, so the latest caller's callback
 * receives all later results.
 */
package com.gh.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gh.sdk.dialog.GHPermissionTips;
import com.gh.sdk.sp.GHPermissionSharedPreferences;
import com.gh.sdk.util.GHConstants;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Android6.0之后多权限请求class
 **/
public class GHPermissions {

	/**
	 * Set by every requestPermissions call and read whenever a result is reported, including
	 * results of retries started from the denial dialog.
	 */
	public static GHPermissionCallback mGHPermissionCallback;

	public static final int PERMISSION_SUCCESS = 0; // 获取权限成功
	public static final int PERMISSION_FAIL = -1; // 获取权限失败
	public static final int PERMISSION_SETTING = -2; // 引导用户进入权限设置

	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
	

	/**
	 * 检查并申请多个权限
	 * 
	 * @param act
	 *            上下文
	 * @param requestCode
	 *            请求码
	 * @param permissions
	 *            请求的权限数组
	 */
	public static void requestPermissions(final Activity act, final int requestCode,
			String[] permissions, GHPermissionCallback ghPermissionCallback) {
		// Stored before the null check, so a null permission array still replaces the callback but
		// then produces no callback at all.
		mGHPermissionCallback = ghPermissionCallback;
		if (permissions != null) {
			// Compares the app's targetSdkVersion, not the device's OS version, against API 23.
			if (act.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) { // Android6.0及以上 申请权限
				// 用来记录需要申请的权限列表
				final List<String> neededPerList = new ArrayList<String>();
				final List<String> shouldShowList = new ArrayList<String>();
				// 遍历请求权限列表，把未获取的权限加入需要申请的权限列表中
				for (String permission : permissions) {
					// neededPerList gets every ungranted permission; shouldShowList gets only
					// those whose rationale flag is false, which Android reports both before the
					// first request and after the user chose not to be asked again.
					boolean isNeed = addPermission(act, neededPerList, permission);
					if (isNeed) {
						shouldShowList.add(permission);
					}
				}
				// Example: CAMERA granted and READ_CONTACTS never requested gives neededPerList
				// [READ_CONTACTS] and, with its rationale flag false, shouldShowList
				// [READ_CONTACTS], so this branch is taken.
				if (shouldShowList.size() > 0) {
					// Only this request code can show the explanation dialog; any other code
					// requests immediately with the same list.
					if (requestCode == GHConstants.GH_PERMISSION_CHECK_VERSION_REQUEST_CODE) { //被拒绝后再次索权
						final GHPermissionSharedPreferences psp = new GHPermissionSharedPreferences(act);
						// The preference flag makes the explanation appear at most once, and it is
						// only set when the user presses next, right before the system request.
						if (!psp.isShowPermissonTips()) {//第一次索权
							// The dialog lists shouldShowList, while the system request that
							// follows still covers all of neededPerList.
							new GHPermissionTips(act).setText(shouldShowList).setOnClickListener(new GHPermissionTips.onClickListener() {
								
								@Override
								public void onNext() {// 向用户提示需要获取哪些权限，比如：填写邀请码，需读取联系人权限..
									psp.setShowPermissonTips(true);
									ActivityCompat.requestPermissions(act,
											neededPerList.toArray(new String[neededPerList.size()])
											, requestCode);// 申请权限
								}
							}).show();
						}else {
							ActivityCompat.requestPermissions(act,
									neededPerList.toArray(new String[neededPerList.size()])
									, requestCode);// 申请权限
						}
					}else{
						ActivityCompat.requestPermissions(act,
								neededPerList.toArray(new String[neededPerList.size()])
								, requestCode);// 申请权限

					}
				} else {
					// Reached when every ungranted permission has a true rationale flag, meaning
					// it was denied before; the system is asked again without the explanation
					// dialog.
					if (neededPerList.size() > 0) { // 仍有未获取的权限
						ActivityCompat.requestPermissions(act,
								neededPerList.toArray(new String[neededPerList.size()])
								, requestCode);// 申请权限
					} else { // 已获取该权限
						// Nothing is missing, so success is reported synchronously without any
						// system request.
						onHandlerCallback(requestCode, PERMISSION_SUCCESS);
					}
				}
			} else { // Android6.0以下不用申请权限
				// Targets below API 23 are treated as granted and get success at once.
				onHandlerCallback(requestCode, PERMISSION_SUCCESS);
			}
		}
	}
	
	/**
	 * 添加权限以便申请
	 */
	private static boolean addPermission(Activity act, List<String> neededPerList, String permission) {
		// Returns true only when the permission is missing and its rationale flag is false; a
		// granted permission is left out of both lists.
		if (ContextCompat.checkSelfPermission(act, permission) !=
				PackageManager.PERMISSION_GRANTED) { //未获取权限
			neededPerList.add(permission);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) { //系统不需要显示申请说明
				return true;
			}
		}
		return false;
	}

	/**
	 * 执行在权限获取的Callback中
	 */
	private static void onHandlerCallback(int requestCode, int callbackCode) {
		if (mGHPermissionCallback != null) {
			mGHPermissionCallback.onPermissionCallback(requestCode, callbackCode);
		}
	}

	/**
	 * 在权限获取被拒绝时的处理
	 */
	private static void startAppSettings(Activity act) {
		// Opens this app's details page in system settings, where the user can grant permissions
		// that can no longer be requested by dialog.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + act.getPackageName()));
		act.startActivity(intent);
	}
	
	/**
	 * 在Activity中重写onRequestPermissionsResult方法中写入
	 * @param act
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void handlerPermissionResult(final Activity act, final int requestCode, final String[] permissions, final int[] grantResults) {
		//存储被拒绝的权限名称
		List<String> shouldShowList = new ArrayList<>();
		//存储被拒绝的权限dlg提示和是否选择的状态
		List<String> deniedList = new ArrayList<String>();
		Map<String, Boolean> shouldMap = new HashMap<String, Boolean>();
		// 循环返回的权限
		for (int i = 0; i < permissions.length; i++) {
			// PERMISSION_FAIL equals PackageManager.PERMISSION_DENIED (-1), so this picks out each
			// denied entry; grantResults is indexed in parallel with permissions.
			if (grantResults[i] == PERMISSION_FAIL) {
				String permission = permissions[i];
				// After a denial, a false flag means the user chose not to be asked again, so only
				// the settings page can grant it.
				boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(act, permission);
				shouldMap.put(permission, isShould);
				deniedList.add(permission);
				if (isShould) {//判断被拒绝后是否是第一次被拒绝
					shouldShowList.add(permission);
				}
			}
		}
		// An empty map means nothing was denied, so the request is reported as a success; empty
		// arrays mean the request was interrupted, which is a cancellation.
		if (shouldMap.size() != 0) {
			// The first denied permission that can no longer be requested shows the settings
			// dialog and returns, so the retry dialog below appears only when every denial can
			// still be asked again; HashMap order decides which entry is hit first, but the dialog
			// is the same.
			for (Map.Entry<String, Boolean> entry : shouldMap.entrySet()) {
				if (!entry.getValue()) {
					new GHTip(act).setTitle(ResLoader.getString(act, "gh_permission_title"))
						.setMessage(ResLoader.getString(act, "gh_permission_msg"))
						.setOnDoubleListener(ResLoader.getString(act, "gh_permission_cancel"), 
								ResLoader.getString(act, "gh_permission_setting"), new GHTip.DoubleListener() {
					
							@Override
							public void onPositive() {
								// Launches settings, reports PERMISSION_SETTING, then finishes the
								// Activity; the callback gets no later result from the settings
								// page.
								startAppSettings(act);
								onHandlerCallback(requestCode, PERMISSION_SETTING);
								act.finish();
							}
			
							@Override
							public void onNegative() {
								onHandlerCallback(requestCode, PERMISSION_FAIL);
								act.finish();
							}
					}).show();
					return;
				}
			}
			// Retry dialog: at this point every denied permission can still be requested.
			new GHTip(act).setTitle(ResLoader.getString(act, "gh_permission_title"))
				.setMessage(ResLoader.getString(act, "gh_permission_msg"))
				.setOnDoubleListener(ResLoader.getString(act, "gh_permission_cancel"), 
						ResLoader.getString(act, "gh_permission_retry"), new GHTip.DoubleListener() {
			
					@Override
					public void onPositive() {
						// Re-requests only the denied permissions with the same request code and
						// the current static callback; the Activity is not finished, so the flow
						// restarts through requestPermissions.
						GHPermissions.requestPermissions(act, requestCode, shouldShowList.toArray(new String[shouldShowList.size()])
								, GHPermissions.mGHPermissionCallback);
					}
	
					@Override
					public void onNegative() {
						// Cancel reports failure and finishes the Activity that hosted the
						// request.
						onHandlerCallback(requestCode, PERMISSION_FAIL);
						act.finish();
					}
			}).show();
		} else if (permissions.length == 0) {
			onHandlerCallback(requestCode, PERMISSION_FAIL);
		} else {
			onHandlerCallback(requestCode, PERMISSION_SUCCESS);
		}
	}
	
}
