/*
 * Base for the SDK's dialogs. The constructor builds a Dialog with no cancel path, using the
 * subclass's view, binds view fields via ViewFinder, lets the subclass size it and then calls
 * onCreate. Because all of this runs inside the super constructor, fields a subclass assigns in
 * its own constructor are still unset while onCreate runs.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gh.sdk.util.ResLoader;
import com.gh.sdk.util.ViewFinder;

public abstract class GHBaseDialog {
	/**
	 * Bound to the main looper so show() can be called from any thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	public Activity activity;
	public View view;

	public GHBaseDialog(Activity activity) {
		this.activity = activity;
		initView();
		init();
		onCreate();
	}

	/**
	 * 重写内部的onCreateView()创建试图，改变试图的show效果
	 */
	private void initView() {
		dialog = new Dialog(activity, ResLoader.getStyle(activity, "gh_tips_style"));
		dialog.setCanceledOnTouchOutside(false);
		view = onCreateView();
		dialog.setContentView(view);
		dialog.setCancelable(false);
		ViewFinder.init(this, view);
		setSize(dialog);
	}

	/**
	 * 此方法如果自执行，在initView,init之后
	 */
	public abstract void onCreate();

	/**
	 * 设置视图和布局
	 */
	public abstract View onCreateView();

	/**
	 * 设置初始化参数方法
	 */
	private void init() {
	}

	/**
	 * 返回视图
	 */
	public View getView() {
		return view;
	}

	/**
	 * 设置Dialog的大小
	 */
	public void setSize(Dialog dialog) {
	}

	/**
	 * 显示dialog
	 */
	public void show() {
		if (!dialog.isShowing()) {
			// The show is always posted, even on the main thread, so the dialog appears on a later
			// loop turn, after the caller's following statements have run.
			handler.post(new Runnable() {

				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	/**
	 * 隐藏dailog，如果dialog存在
	 */
	public void cancel() {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}
}
