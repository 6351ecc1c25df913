/*
 * Error dialog showing a message with retry, cancel and contact-support controls. Each control
 * first closes the dialog, then calls the optional listener: retry calls onRetry, while cancel and
 * support call onCancel. Support also tries to open an email app to the support address.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.sdk.util.GHToast;
import com.gh.sdk.util.ResLoader;

public class GHRetryDialog extends GHBaseDialog {
	private ImageView gh_service;
	private TextView gh_retry_text;
	private Button gh_cancel;
	private Button gh_retry;
	private onRetryClick retryClick;

	public GHRetryDialog(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_retry_dialog"), null);
	}

	@Override
	public void onCreate() {
		gh_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:service@support.example"));
				// resolveActivity checks that some app handles mailto before starting it; if none
				// does, a toast is shown instead of launching.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
				} else {
					GHToast.showFastToast(activity, "open email app fail");
				}
				// The support path also reports onCancel, so the caller resets the same way as on
				// cancel.
				if (retryClick != null) {
					retryClick.onCancel();
				}
			}
		});

		gh_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (retryClick != null) {
					retryClick.onCancel();
				}
			}
		});

		gh_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				if (retryClick != null) {
					retryClick.onRetry();
				}
			}
		});
	}

	/**
	 * 显示需再试一次的错误
	 * 
	 * @param msg
	 */
	public void show(String msg) {
		// show() only posts the display, so the text set next is in place before the dialog
		// appears.
		show();
		gh_retry_text.setText(msg);
	}

	/**
	 * 设置响应事件
	 * 
	 * @param retryClick
	 */
	public GHRetryDialog setOnRetryClick(onRetryClick retryClick) {
		this.retryClick = retryClick;
		return this;
	}

	public interface onRetryClick {
		/**
		 * 重新尝试
		 */
		public void onRetry();

		/**
		 * 取消尝试重连重置为正常状态
		 */
		public void onCancel();
	}
}
