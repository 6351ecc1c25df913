/*
 * Shows a web page as a notice inside a dialog with only a close button. The page's URL comes from
 * the config returned by GHLib.getInstance().getConfigSP(activity). showNotice records a flag,
 * loads the page and shows the dialog. Closing the dialog hands that same flag back to the
 * listener, so the caller learns which case the notice was opened for.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;
import com.gh.sdk.view.GHFixView;

public class GHNoticeDialog extends GHBaseDialog {
	private GHNoticeCloseListener ghNoticeCloseListener;
	private TextView gh_header_title;
	private Button gh_header_back;
	private Button gh_header_close;
	private WebView gh_webview;
	private boolean isCopyPluginFile;

	public GHNoticeDialog(Activity activity, GHNoticeCloseListener ghNoticeCloseListener) {
		super(activity);
		// This is assigned only after super() has run onCreate, so it is null during setup; the
		// close handler reads it only when clicked.
		this.ghNoticeCloseListener = ghNoticeCloseListener;
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_notice_dialog"), null);
	}

	@Override
	public void setSize(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Tablets use the design value 980, other devices 1020; GHFixHelper scales the same value
		// separately for width and height.
		if (GHFixView.getInstance().getViewConfig(activity).isPad()) {
			lp.width = (int) GHFixHelper.getFixWidth(activity, 980);
			lp.height = (int) GHFixHelper.getFixHeight(activity, 980);
		} else {
			lp.width = (int) GHFixHelper.getFixWidth(activity, 1020);
			lp.height = (int) GHFixHelper.getFixHeight(activity, 1020);
		}
		dialogWindow.setAttributes(lp);
		super.setSize(dialog);
	}

	@Override
	public void onCreate() {
		gh_header_title.setText(ResLoader.getString(activity, "gh_notice_title"));
		gh_header_back.setVisibility(View.GONE);
		gh_header_close.setVisibility(View.VISIBLE);
		gh_header_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				// Reports the flag from the most recent showNotice call.
				ghNoticeCloseListener.onNoticeClose(isCopyPluginFile);
			}
		});
		WebSettings settings = gh_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Color 0 together with alpha 0 makes the WebView transparent, so the dialog's own
		// background shows through.
		gh_webview.setBackgroundColor(0);
		gh_webview.getBackground().setAlpha(0);
		gh_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps every link inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 显示Notice弹窗
	 * 
	 * @param isCopyPluginFile
	 */
	public void showNotice(boolean isCopyPluginFile) {
		// The flag is stored before the page loads and the dialog shows, so a close click always
		// sees this call's value.
		this.isCopyPluginFile = isCopyPluginFile;
		gh_webview.loadUrl(GHLib.getInstance().getConfigSP(activity).getNoticeUrl());
		show();
	}

	public interface GHNoticeCloseListener {
		public void onNoticeClose(boolean isCopyPluginFile);
	}
}
