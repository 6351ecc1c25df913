/*
 * Runs the startup gate the game passes before the plugin-based SDK starts. It asks for runtime
 * permissions, copies the bundled ghmini plugin and logo out of the assets, and asks the server
 * for version info. It then sends the player to an app update, downloads and MD5-checks a new
 * plugin, or loads the existing one. Control moves through callbacks: the permission result starts
 * init, the version request lands in onHttpSuccess or onHttpError, downloads report to onDownload
 * or onDownloadError, and the plugin task reports to onLoadPlugin. The plugin file is always
 * ghmini.apk in GHFile.getDir, shared by the config, download and load steps, and the activity
 * ends through handlerSuccess or handlerError.
 */
package com.gh.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.action.GHCheckVersionAction;
import com.gh.sdk.dialog.GHNoticeDialog;
import com.gh.sdk.dialog.GHRetryDialog;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.http.GHDownload;
import com.gh.sdk.permission.GHPermissionCallback;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.BuglyUtil;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHErrorCode;
import com.gh.sdk.util.GHConstants;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHLoadPluginAsyncTask;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHLoginLoading;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.sdk.view.GHFixLinearLayout;
import com.gh.sdk.view.GHFixRelativeLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements four callback interfaces so that permission, plugin-load, download and notice-dialog
 * results all return to this one activity.
 */
public class GhCheckVersionActivity extends GHBaseActivity implements GHPermissionCallback, GHLoadPluginAsyncTask.GHLoadPluginCallback, GHDownload.GHDownloadCallback,
		GHNoticeDialog.GHNoticeCloseListener {
	/**
	 * These two are requested on every path, whatever the target SDK; the manifest scan below only
	 * adds to them.
	 */
	private String[] defaultPermission = new String[] { android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Holds at most one declared permission per group key found in the manifest; stays null when
	 * the scan finds none or fails.
	 */
	private List<String> listPermission;
	private GHCheckVersionAction mGHCheckVersionAction;
	private ImageView gh_logo_gamedremer;

	private ImageView gh_loading_image;
	private TextView gh_loading_text;
	private GHFixRelativeLayout gh_loading_layout_bg;
	private GHFixLinearLayout gh_loading_update_layout;
	private GHFixRelativeLayout gh_loading_download_layout;
	private TextView gh_loading_progress;
	private ProgressBar gh_loading_progressBar;

	private GHNoticeDialog mGHNoticeDialog;
	private GHLoginLoading mGHLoginLoading;
	private GHDownload mGHDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置界面显示语言
		GHUtil.setLanguage(this, getResources());
		// Language is set on the resources before super.onCreate, so anything loaded during the
		// base class's creation already sees that locale.
		super.onCreate(savedInstanceState);
		// 请求权限
		requestPermission();
	}

	/**
	 * Builds the request list and hands it to GHPermissions; the outcome arrives in
	 * onPermissionCallback, the only place init is started.
	 */
	public void requestPermission() {
		// Android 6.0以上需要在运行时请求权限检测
		if (getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pack = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
				// 得到该应用请求的所有权限
				String[] permissionStr = pack.requestedPermissions;
				if (null != permissionStr && permissionStr.length > 0) {
					Map<Integer, String> perMap = new HashMap<Integer, String>();
					// Keeps the first permission seen for each group key, so if two declared
					// permissions both map to key 3, only the earlier one is requested; keys of -1
					// and the PHONE and STORAGE keys are left out.
					for (int i = 0; i < permissionStr.length; i++) {
						String pStr = permissionStr[i];
						int key = GHPermissionsGroup.getCheckType(pStr);
						if (key != -1 && key != GHPermissionsGroup.PHONE && key != GHPermissionsGroup.STORAGE) {
							if (!perMap.containsKey(key)) {
								perMap.put(key, pStr);
							}
						}
					}

					if (perMap.size() > 0) {
						listPermission = new ArrayList<String>();
						for (Map.Entry<Integer, String> entry : perMap.entrySet()) {
							listPermission.add(entry.getValue());
						}
					}
				}
			} catch (Exception e) {
				// On failure listPermission keeps its prior value, so normally just the two
				// defaults are requested.
				e.printStackTrace();
			}
		}

		// 添加集合
		List<String> listRequestPermission = new ArrayList<String>();
		Collections.addAll(listRequestPermission, defaultPermission);
		if (listPermission != null && listPermission.size() > 0) {
			listRequestPermission.addAll(listPermission);
			// Passing through a HashSet removes duplicates, such as a default that also comes from
			// the manifest, but the resulting order is no longer the insertion order.
			HashSet<String> permissionSet = new HashSet<String>(listRequestPermission);
			listRequestPermission.clear();
			listRequestPermission.addAll(permissionSet);
		}
		// 申请权限
		GHPermissions.requestPermissions(this, GHConstants.GH_PERMISSION_CHECK_VERSION_REQUEST_CODE, listRequestPermission.toArray(new String[listRequestPermission.size()]), this);
	}

	/**
	 * Runs only after permissions are granted. initView must come before the loading block below,
	 * which uses mGHLoginLoading, and initConfigInfo runs only when checkAsset returned true
	 * because && stops at the first false.
	 */
	public void init() {
		// 初始化错误统计插件，放在asset初始化之前
		initBugly();
		// init asset
		initAsset();
		// init view
		initView();
		// init plugin loader
		initPluginLoad();
		
		// checkAsset() 检查asset是否存在ghmini插件
		// initConfigInfo() 加载配置文件
		if (checkAsset() && initConfigInfo()) {
			// next init sdk downloader
			initSDKDownloader();
			// update load
			gh_loading_layout_bg.setVisibility(View.VISIBLE);
			gh_loading_update_layout.setVisibility(View.VISIBLE);
			mGHLoginLoading.show();
			gh_loading_text.setText(ResLoader.getString(this, "gh_loading_text"));
			// call check version method
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 500 ms after the loading layer is shown, on the thread that created the
					// Handler; the answer returns through onHttpSuccess or onHttpError with
					// GH_REQUEST_TYPE_GET_CONFIG.
					mGHCheckVersionAction.checkVersion();
				}
			}, 500);
		}
	}

	// 测试GHDownload
	public void test() {
		GHVersionInfo info = new GHVersionInfo();
		info.setSdkUpdateUrl("http://203.0.113.10/files//GHSDKmini1.0.apk");
		info.setSdkFileKey("1EBF58695E5DB982C1C02F9B0A3B2A95");
		downloadAction(info);
	}

	// 初始化logo
	public void initAsset() {
		// Chooses the landscape or portrait logo from GHUtil.isScreenChange; the image is copied
		// out, then read back by the same name plus .png, and a null bitmap leaves the ImageView
		// unchanged.
		if (GHUtil.isScreenChange(this)) {
			// 初始化横屏的logo
			GHFile.copyImage(this, getResources(), "gh_logo_landscape", false);
			Bitmap bitLogo = GHFile.getFileBitmap(this, "gh_logo_landscape" + ".png");
			if (bitLogo != null) {
				gh_logo_gamedremer.setImageBitmap(bitLogo);
			}

		} else {
			// 初始化竖屏的logo
			GHFile.copyImage(this, getResources(), "gh_logo_portrait", false);
			Bitmap bitLogo = GHFile.getFileBitmap(this, "gh_logo_portrait" + ".png");
			if (bitLogo != null) {
				gh_logo_gamedremer.setImageBitmap(bitLogo);
			}
		}

	}

	// 初始化view
	public void initView() {
		// Alpha 153 out of 255 makes the backdrop about 60% opaque.
		gh_loading_layout_bg.getBackground().setAlpha(153);
		// These helpers are used later by init, goDowmloadSDK and onLoadPlugin, so initView has to
		// run before any of them.
		mGHLoginLoading = new GHLoginLoading(this, gh_loading_image);
		mGHNoticeDialog = new GHNoticeDialog(this, this);
	}

	// 检查asset中是否有ghmini插件
	public boolean checkAsset() {
		boolean canContinue = true;
		boolean isExist = GHFile.isExistAssetFile(this, getResources(), "ghmini");
		// 先判断是否存有本地插件
		if (!isExist) {
			// Returning false stops init; the tip's OK button ends the activity through
			// handlerError.
			canContinue = false;
			new GHTip(this).setTitleName("gh_asset_plugin_null").setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
		} else {
			// 本地插件文件已存在，把asset中的文件转移到缓存目录
			GHFile.copyTempApk(this, getResources(), "ghmini.apk");
			GHFile.copyAsset(this, getResources(), "ghmini.apk");
		}
		return canContinue;
	}

	// 初始化配置信息
	public boolean initConfigInfo() {
		boolean canContinue = true;
		// The plugin apk is inspected only when the stored version is -1; any other stored value
		// skips straight to returning true.
		if (GHLib.getInstance().getConfigSP(this).getSdkVersion() == -1) {
			File mAppDirectory = GHFile.getDir(this);
			File file = new File(mAppDirectory, "ghmini" + ".apk");
			if (file.exists()) {
				// 加载插件信息
				GHPluginLoader.getInstance().loadPackageInfo(file.getAbsolutePath());
				String sdkVersion = GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode();
				if (sdkVersion != null) {
					// parseInt needs a plain integer string, so "12" is stored as 12; a null
					// version leaves the stored value at -1.
					GHLib.getInstance().getConfigSP(this).setSdkVersion(Integer.parseInt(sdkVersion));
				}
			} else {
				new GHTip(this).setMessage(ResLoader.getString(this, "gh_sdk_error") + GHErrorCode.NO_PLUGIN_APK).setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
					@Override
					public void onPositive() {
						handlerError();
					}
				}).show();
				// A missing apk returns false, and the tip's OK button exits via handlerError.
				canContinue = false;
			}
		}

		return canContinue;
	}

	// 初始化downloader
	public void initSDKDownloader() {
		mGHDownload = new GHDownload(this);
	}

	// plugin loader
	public void initPluginLoad() {
		GHPluginLoader.getInstance().init(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onHttpSuccess(int requestType, GHData data) {
		// Only GET_CONFIG responses are handled; the payload is cast to a Map holding versionInfo,
		// or message when the code is not SUCCESS_CODE.
		int code = data.getCode();
		if (requestType == GHConstants.GH_REQUEST_TYPE_GET_CONFIG) {

			// The loading layer is hidden before any dialog appears, for both success and error
			// codes.
			gh_loading_layout_bg.setVisibility(View.GONE);
			gh_loading_update_layout.setVisibility(View.GONE);
			mGHLoginLoading.cancel();

			GHVersionInfo info = (GHVersionInfo) ((Map<String, Object>) data.getData()).get("versionInfo");
			if (code == GHBaseAction.SUCCESS_CODE) {
				// 需要弹出强制更新
				int packageUpdate = info.getPackageUpdate();
				// 需要弹出更新弹窗
				int showPackageUpdateView = info.getShowPackageUpdateView();
				// 有强制更新，可以更新
				if (1 == packageUpdate) {
					// Forced update wins over the optional dialog: with packageUpdate 1 and
					// showPackageUpdateView 1, only showMustUpdate runs, and with both not 1 the
					// flow goes straight to the plugin step.
					showMustUpdate(info);
				} else
				// 不管是否更新，都弹出更新窗
				if (1 == showPackageUpdateView) {
					showNeedUpdate(info);
				} else {
					goDowmloadSDK(info);
				}
			} else {
				// 错误
				String msg = (String) ((Map<String, Object>) data.getData()).get("message");
				showUpdateException(msg);
			}
		}
	}

	@Override
	public void onHttpError(int requestType, GHData data) {
		if (requestType == GHConstants.GH_REQUEST_TYPE_GET_CONFIG) {
			// 网络异常
			showUpdateException(ResLoader.getString(this, "gh_update_error_content"));
			// 取消加载
			gh_loading_layout_bg.setVisibility(View.GONE);
			// Same clean-up as in onHttpSuccess; a retry from the dialog shows the layer again
			// before calling checkVersion.
			gh_loading_update_layout.setVisibility(View.GONE);
			mGHLoginLoading.cancel();
		}
	}

	// 显示更新异常
	public void showUpdateException(String msg) {
		// Retry repeats checkVersion at once, without the 500 ms delay used in init; cancel exits
		// through handlerError.
		new GHRetryDialog(this).setOnRetryClick(new GHRetryDialog.onRetryClick() {
			@Override
			public void onRetry() {
				gh_loading_layout_bg.setVisibility(View.VISIBLE);
				gh_loading_update_layout.setVisibility(View.VISIBLE);
				mGHLoginLoading.show();
				// 发起更新
				mGHCheckVersionAction.checkVersion();
			}

			@Override
			public void onCancel() {
				handlerError();
			}
		}).show(msg);
	}

	// 强制更新，退出 或 更新
	public void showMustUpdate(final GHVersionInfo info) {
		// The title is the localized label joined directly to the newest version string, with no
		// separator added here.
		String title = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
		String updateContent = info.getUpdateContent();
		new GHTip(this).setTitle(title).setMessage(updateContent).setOnDoubleListenerName("gh_exist", "gh_update", new GHTip.DoubleListener() {
			@Override
			public void onPositive() {
				// 更新
				goDownloadGame(info.getPackageUrl());
				// Opening the update does not let startup continue: the activity still ends
				// through handlerError, reporting false.
				handlerError();
			}

			@Override
			public void onNegative() {
				// 退出
				handlerError();
			}
		}).show();
	}

	// 可以更新可以取消
	public void showNeedUpdate(final GHVersionInfo info) {
		String title = ResLoader.getString(this, "gh_text_newversion") + info.getNewestPackageVersion();
		String updateContent = info.getUpdateContent();
		new GHTip(this).setTitle(title).setMessage(updateContent).setOnDoubleListenerName("gh_cancel", "gh_update", new GHTip.DoubleListener() {
			@Override
			public void onPositive() {
				// 更新
				goDownloadGame(info.getPackageUrl());
				// As in showMustUpdate, choosing update ends startup; only the cancel button
				// continues to the plugin step.
				handlerError();
			}

			@Override
			public void onNegative() {
				// 请求插件
				goDowmloadSDK(info);
			}
		}).show();
	}

	public void showLoadPluginError() {
		// The text is the localized error prefix followed by the LOAD_PLUGIN_APK_ERROR code, and
		// the only button exits.
		String msg = ResLoader.getString(this, "gh_sdk_error") + GHErrorCode.LOAD_PLUGIN_APK_ERROR;
		new GHTip(this).setMessage(msg).setOnSingleListenerName("gh_exist", new GHTip.SingleListener() {
			@Override
			public void onPositive() {
				handlerError();
			}
		}).show();
	}

	// 跳转外连接
	public void goDownloadGame(String downloadPath) {
		if (!TextUtils.isEmpty(downloadPath)) {
			// startActivity throws when no app can handle the intent; that case, like an empty
			// path, falls back to a store search.
			try {
				// 如果是包名
				if (downloadPath.startsWith("com.")) {
					// A value starting with "com." is treated as a package name, so
					// com.example.game becomes the details page URL ending in id=com.example.game;
					// anything else is parsed as a URI as it is.
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + downloadPath);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					// 普通地址
					Uri uri = Uri.parse(downloadPath);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} catch (Exception e) {
				// 跳转失败
				goSearchView();
			}
		} else {
			// 链接为空
			goSearchView();
		}
	}

	// 跳转play store搜索游戏包名
	public void goSearchView() {
		// Searches the store for this app's own package name.
		Uri uri = Uri.parse("market://search?q=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void handlerError() {
		// With no start listener, the caller gets RESULT_CODE_START with RESULT_DATA false;
		// otherwise onExit is called instead of setting a result, and either way the activity
		// finishes.
		if (GHControler.getInstance().getStartListener() == null) {
			Intent intent = new Intent();
			intent.putExtra(ActivityCode.RESULT_DATA, false);
			setResult(ActivityCode.RESULT_CODE_START, intent);
		} else {
			GHControler.getInstance().getStartListener().onExit();
		}
		finish();
	}

	public void handlerSuccess() {
		// Mirror of handlerError, with RESULT_DATA true or onSuccess.
		if (GHControler.getInstance().getStartListener() == null) {
			Intent intent = new Intent();
			intent.putExtra(ActivityCode.RESULT_DATA, true);
			setResult(ActivityCode.RESULT_CODE_START, intent);
		} else {
			GHControler.getInstance().getStartListener().onSuccess();
		}
		finish();
	}

	// 加载插件
	public void loadPlugin(final boolean isCopy) {
		// isCopy is passed to GHLoadPluginAsyncTask and comes back in onLoadPlugin, where it
		// decides whether logos are copied from the plugin's resources; onDownload passes true
		// directly after a verified download.
		File mAppDirectory = GHFile.getDir(this);
		final File file = new File(mAppDirectory, "ghmini" + ".apk");
		if (file.exists()) {
			gh_loading_layout_bg.setVisibility(View.VISIBLE);
			gh_loading_update_layout.setVisibility(View.VISIBLE);
			mGHLoginLoading.show();
			gh_loading_text.setText(ResLoader.getString(this, "gh_loading_plugin_text"));

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The task starts 200 ms after the loading layer is shown and reports to
					// onLoadPlugin.
					new GHLoadPluginAsyncTask(file, isCopy, GhCheckVersionActivity.this).start();
				}
			}, 200);

		} else {
			new GHTip(this).setMessage(ResLoader.getString(this, "gh_sdk_error") + GHErrorCode.NO_PLUGIN_APK).setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
				@Override
				public void onPositive() {
					handlerError();
				}
			}).show();
		}
	}

	// 下载器下载
	public void downloadAction(final GHVersionInfo info) {
		// Resets the display to 0% before each attempt, including retries after an MD5 mismatch or
		// a download error; progress arrives in onDownload and failures in onDownloadError.
		gh_loading_layout_bg.setVisibility(View.VISIBLE);
		gh_loading_download_layout.setVisibility(View.VISIBLE);
		gh_loading_progress.setText("0" + "%");
		gh_loading_progressBar.setVisibility(View.VISIBLE);
		mGHDownload.downloadBreakpoint(this, info, false, this);
	}

	// 更新
	public void goDowmloadSDK(final GHVersionInfo info) {
		// 下载插件
		if (info.getSdkUpdate() == 1) {
			// A required plugin download takes precedence over the notice, so with sdkUpdate 1 the
			// notice is shown only after the download, from onDownload; otherwise the notice, if
			// enabled, comes before loading the existing plugin without copying.
			downloadAction(info);
		} else
		// loading
		if (info.getShowNotice() == 1) {
			mGHNoticeDialog.showNotice(false);
		} else {
			loadPlugin(false);
		}

	}

	@Override
	public void onDownload(String progress, boolean isDone, String filePath, final GHVersionInfo info) {
		// 更新下载进度
		gh_loading_progress.setText(progress + "%");
		// progress must be an integer string: "37" shows 37% and sets the bar to 37.
		gh_loading_progressBar.setProgress(Integer.parseInt(progress));
		if (isDone) {
			gh_loading_layout_bg.setVisibility(View.GONE);
			gh_loading_download_layout.setVisibility(View.GONE);
			gh_loading_progressBar.setVisibility(View.GONE);

			File mAppDirectory = GHFile.getDir(this);
			File newFile = new File(mAppDirectory, "ghmini" + ".apk");
			// The downloaded file is copied over ghmini.apk before hashing, so the MD5 checked is
			// that of the file the loader will open.
			GHFile.copyAPKFile(filePath, newFile.getAbsolutePath());

			String md5Apk = GHUtil.getFileMD5(newFile);
			GHLog.log("md5Apk:" + md5Apk);
			// The comparison ignores case, so an upper-case hex key matches a lower-case digest;
			// on a mismatch the only choice offered is to download again.
			if (info.getSdkFileKey().equalsIgnoreCase(md5Apk)) {
				if (info.getShowNotice() == 1) {
					mGHNoticeDialog.showNotice(true);
				} else {
					loadPlugin(true);
				}
			} else {
				new GHTip(this).setMessageName("gh_cheack_file_md5_msg").setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
					@Override
					public void onPositive() {
						// 重新下载
						downloadAction(info);
					}
				}).show();
			}
		}

	}

	@Override
	public void onDownloadError(String url, String msg, final GHVersionInfo info) {
		// Retry calls downloadAction again, which shows the layer and resets progress; exit ends
		// through handlerError.
		gh_loading_layout_bg.setVisibility(View.GONE);
		gh_loading_download_layout.setVisibility(View.GONE);
		GHLog.log("onDownloadError:" + msg);
		// 重新下载
		new GHTip(this).setMessageName("gh_download_error").setOnDoubleListenerName("gh_exist", "gh_retry", new GHTip.DoubleListener() {
			@Override
			public void onPositive() {
				// 重新下载
				downloadAction(info);
			}

			@Override
			public void onNegative() {
				handlerError();
			}
		}).show();
	}

	@Override
	public void onLoadPlugin(boolean isDone, int progress, boolean isCopy) {
		// The loading layer is hidden for both outcomes before anything else.
		gh_loading_layout_bg.setVisibility(View.GONE);
		gh_loading_update_layout.setVisibility(View.GONE);
		mGHLoginLoading.cancel();
		// 插件加载完成
		if (isDone) {
			// Each flag is true only when its string resource equals "1", ignoring case; any other
			// value stores false.
			GHLib.getInstance().getConfigSP(this).setGPPayEnable(ResLoader.getString(this, "gp_pay_enable").equalsIgnoreCase("1") ? true : false);
			// 判断GH支付用户服务器控制是否开启
			GHLib.getInstance().getConfigSP(this).setServerControlByGH(ResLoader.getString(this, "hy_server_enable").equalsIgnoreCase("1") ? true : false);
			// 保存配置信息
			GHResInfo resInfo = new GHResInfo();
			// The resInfo built here goes to the loader and to SharedPreferences; a subset is then
			// copied into GHPluginParams and stored as JSON in the config preferences for the
			// plugin to read.
			resInfo.setPluginPackageName(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginPackageName());
			resInfo.setPluginVersionCode(GHPluginLoader.getInstance().getGHPluginParams(this).getPluginVersionCode());
			resInfo.setGameName(ResLoader.getString(this, "game_name"));
			resInfo.setPlatform(ResLoader.getString(this, "hy_platform"));
			resInfo.setGameCode(ResLoader.getString(this, "hy_gamecode"));
			// The orientation resources must hold integer strings, or parseInt throws here.
			resInfo.setOrientationActivity(Integer.parseInt(ResLoader.getString(this, "hy_orientation")));
			resInfo.setOrientationLogin(Integer.parseInt(ResLoader.getString(this, "hy_orientation_login")));
			resInfo.setOrientationPay(Integer.parseInt(ResLoader.getString(this, "hy_orientation_pay")));
			resInfo.setGHSdkError(ResLoader.getString(this, "gh_sdk_error"));
			resInfo.setGHOk(ResLoader.getString(this, "gh_ok"));
			// 设置插件管理器
			GHPluginLoader.getInstance().setResInfo(resInfo);
			// 在SharedPreferences中保存配置信息
			GHLib.getInstance().saveResInfo(this, resInfo);
			// 发送给插件的参数，在插件中取出参数在完成插件所需信息的读取
			GHPluginParams pluginParams = new GHPluginParams();
			pluginParams.setPluginPackageName(resInfo.getPluginPackageName());
			pluginParams.setPluginVersionCode(resInfo.getPluginVersionCode());
			pluginParams.setGameName(resInfo.getGameName());
			pluginParams.setGameCode(resInfo.getGameCode());
			pluginParams.setPlatform(resInfo.getPlatform());
			pluginParams.setOrientationActivity(resInfo.getOrientationActivity());
			pluginParams.setOrientationLogin(resInfo.getOrientationLogin());
			pluginParams.setOrientationPay(resInfo.getOrientationPay());
			GHLib.getInstance().getConfigSP(this).setPluginParams(GHUtil.toExtraJson(pluginParams));

			// 初始化插件
			if (GHControler.getInstance().initPlugin(this)) {
				// 初始化广告
				GHControler.getInstance().initAD(this);
				// 初始化firebase
				if (ResLoader.getString(this, "firebase_enable").equalsIgnoreCase("1")
						&& GHUtil.loadStaticMethod("com.firebase.core.FireBase", "init", new Class[] { Context.class }, new Object[] { this })) {
					// The flag is stored only when firebase_enable is "1" and the static init call
					// reports success; && skips the reflective call entirely when the flag is off.
					new SharedPreferencesUtil(this).setHasFirebase(true);
				}
				// True only on the load after a fresh download; the logo is then copied again from
				// the plugin's resources with the true flag.
				if (isCopy) {
					// 保存图片资源以供插件使用
					if (GHUtil.isScreenChange(this)) {
						GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_landscape", true);
					} else {
						GHFile.copyImage(this, GHPluginLoader.getInstance().getResources(), "gh_logo_portrait", true);
					}
				}
				// 初始化消息推送 防抛出异常
				try {
					// Any exception from messaging setup is caught so it cannot stop
					// handlerSuccess below.
					initFirebaseMessaging();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 启动成功
				handlerSuccess();
			}
		} else {
			// 插件加载失败
			showLoadPluginError();
		}
	}

	@Override
	public void onPermissionCallback(int requestCode, int result) {
		// 权限返回
		if (requestCode == GHConstants.GH_PERMISSION_CHECK_VERSION_REQUEST_CODE) {
			// SETTING and FAIL both end startup through handlerError; only SUCCESS continues into
			// init, and any other result does nothing.
			switch (result) {
			case GHPermissions.PERMISSION_SETTING:
				handlerError();
				break;
			case GHPermissions.PERMISSION_FAIL:
				handlerError();
				break;
			case GHPermissions.PERMISSION_SUCCESS:
				// 权限已授予
				if (requestCode == GHConstants.GH_PERMISSION_CHECK_VERSION_REQUEST_CODE) {
					init();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back is swallowed so the user cannot leave mid-flow; this activity finishes itself in
	 * handlerError and handlerSuccess.
	 */
	@Override
	public void onBackPressed() {
		// 锁定返回按键
	}

	@Override
	public void onNoticeClose(final boolean isCopyPluginFile) {
		// Loading starts 200 ms after the notice closes, with the copy flag the dialog passes
		// back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPlugin(isCopyPluginFile);
			}
		}, 200);
	}

	/**
	 * The first-open flag is read and cleared in one step, so isOpenFirst is true only on the
	 * launch that finds it set, even when Bugly is disabled; Bugly stays on unless bugly_enable is
	 * "0".
	 */
	public void initBugly() {
		SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(this);
		boolean isOpenFirst = false;
		if (mSharedPreferencesUtil.isOpenFirst()) {
			mSharedPreferencesUtil.setOpenFirst(false);
			isOpenFirst = true;
		}
		if (!ResLoader.getString(this, "bugly_enable").equalsIgnoreCase("0")) {
			BuglyUtil.initBugly(this, isOpenFirst);
		}
	}

	// firebase初始化的配置
	public void initFirebaseMessaging() {
		ADUtil.getADUtil(this);
		// 初始化firebase
		if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
			try {
				FirebaseOptions options = FirebaseOptions.fromResource(getApplicationContext());
				FirebaseApp.initializeApp(getApplicationContext(), options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 获取消息推送的注册id
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		// getToken can return null before a token has been generated, so null may be printed.
		System.out.println("refreshedToken:" + refreshedToken);
	}

}
