/*
 * Runs the Android runtime-permission flow through static state. requestPermissions saves the
 * callback in a static field and then either reports success at once (below Android M, or when
 * everything is already granted) or asks the system. The activity must pass its
 * onRequestPermissionsResult arguments to handlerPermissionResult. That method reports success, or
 * shows a tip dialog offering a retry or the app settings page. Every outcome goes through the one
 * static callback, so a newer request replaces the callback of an older one.
 */
package com.gh.platform.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gh.platform.view.GHTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GHPermissions {
    /**
     * Result codes passed to the callback: granted, refused or cancelled, and sent to the app
     * settings page.
     */
    public static final int PERMISSION_SUCCESS = 0;
    public static final int PERMISSION_FAIL = -1;
    public static final int PERMISSION_SETTING = -2;
    /**
     * Static and overwritten by each request, so only the most recent caller is notified.
     */
    public static GHPermissionCallback mGHPermissionCallback;
    private static final String PACKAGE_URL_SCHEME = "package:";// 方案

    public static void requestPermissions(final Activity context, final int requestCode,
                                          String[] permissions, GHPermissionCallback ghPermissionCallback) {
        mGHPermissionCallback = ghPermissionCallback;
        // A null array produces no callback at all, while an empty array falls through to
        // immediate success.
        if (permissions != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android M permissions are granted at install time, so no request is
                // needed.
                onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            } else {
                List<String> neededPerList = new ArrayList<>();
                List<String> shouldShowList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    boolean isNeed = addPermission(context, neededPerList, permission);
                    if (isNeed) {
                        shouldShowList.add(permission);
                    }
                }
                // Both branches send the full needed list; every entry of shouldShowList is also
                // in neededPerList, so the system is asked whenever any permission is missing.
                if (shouldShowList.size() > 0) {
                    ActivityCompat.requestPermissions(context, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                } else if (neededPerList.size() > 0) {
                    ActivityCompat.requestPermissions(context, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                } else {
                    // Reached only when every permission is already granted.
                    onHandlerCallback(requestCode, PERMISSION_SUCCESS);
                }
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns true only when it is not
     * granted and no rationale should be shown, which is the case on a first request or after
     * never-ask-again.
     */
    private static boolean addPermission(Activity context, List<String> neededPerList, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            neededPerList.add(permission);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void onHandlerCallback(int requestCode, int callback) {
        if (null != mGHPermissionCallback) {
            mGHPermissionCallback.onPermissionCallback(requestCode, callback);
        }
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI.
     */
    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Expects the arrays from onRequestPermissionsResult, with grantResults indexed in step with
     * permissions.
     */
    public static void handlerPermissionResult(final Activity activity, final int requestCode, final String[] permissions, int[] grantResults) {
        List<String> shouldShowList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        Map<String, Boolean> shouldMap = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                String permission = permissions[i];
                // For a denied permission, true means the user may still be asked again, and false
                // means never-ask-again was chosen.
                boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                shouldMap.put(permission, isShould);
                deniedList.add(permission);
                if (isShould) {
                    shouldShowList.add(permission);
                }
            }
        }

        if (shouldMap.size() != 0) {
            // a denied permission without rationale can only be granted in the app settings
            boolean isNeverAskAgain = false;
            for (Map.Entry<String, Boolean> entry : shouldMap.entrySet()) {
                if (!entry.getValue()) {
                    isNeverAskAgain = true;
                    break;
                }
            }
            // Every denied permission can still be asked for, so Retry re-requests only those.
            // Example: CAMERA is denied with rationale true and STORAGE is granted, so shouldMap
            // is {CAMERA: true} and Retry asks for CAMERA alone.
            if (!isNeverAskAgain) {
                new GHTip(activity).setMessageStr("请在设置中打开权限").setOnDoubleListenerStr("取消", "重试", new GHTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        GHPermissions.requestPermissions(activity, requestCode, shouldShowList.toArray(new String[shouldShowList.size()]), mGHPermissionCallback);
                    }

                    @Override
                    public void onNegative() {
                        onHandlerCallback(requestCode, PERMISSION_FAIL);
                        // Refusing ends the calling activity after the failure has been reported.
                        activity.finish();
                    }
                }).show();
            } else {
                new GHTip(activity).setMessageStr("请在设置中打开权限").setOnDoubleListenerStr("取消", "确定", new GHTip.DoubleListener() {
                    @Override
                    public void onPositive() {
                        startAppSettings(activity);
                        // Settings is reported before the user returns, so what they change there
                        // is not seen by this flow.
                        onHandlerCallback(requestCode, PERMISSION_SETTING);
                        activity.finish();
                    }

                    @Override
                    public void onNegative() {
                        onHandlerCallback(requestCode, PERMISSION_FAIL);
                        activity.finish();
                    }
                }).show();
            }
        } else if (permissions.length == 0) {
            // empty arrays mean the request was interrupted, which is a cancellation
            onHandlerCallback(requestCode, PERMISSION_FAIL);
        } else {
            // Permissions were given and none was denied.
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        }
    }
}
