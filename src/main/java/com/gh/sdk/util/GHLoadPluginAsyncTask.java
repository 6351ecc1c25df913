/*
 * Loads a plugin apk on this worker thread through GHPluginLoader, then reports the outcome on the
 * main thread. Callers must use start(): calling run() directly would do the load on the caller's
 * thread.
 */
package com.gh.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;

/**
 * 在子线程加载插件apk，结果在主线程回调
 */
public class GHLoadPluginAsyncTask extends Thread {
	private Handler handler = new Handler(Looper.getMainLooper());
	private File apkFile;
	private boolean isCopy;
	private GHLoadPluginCallback callback;

	public GHLoadPluginAsyncTask(File apkFile, boolean isCopy, GHLoadPluginCallback callback) {
		this.apkFile = apkFile;
		this.isCopy = isCopy;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean isDone = false;
		try {
			// Success means loadApk returned non-null. Any exception counts as failure.
			isDone = GHPluginLoader.getInstance().loadApk(apkFile) != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean done = isDone;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Progress is only ever 100 or 0, and isCopy is passed through unchanged.
				callback.onLoadPlugin(done, done ? 100 : 0, isCopy);
			}
		});
	}

	public interface GHLoadPluginCallback {
		void onLoadPlugin(boolean isDone, int progress, boolean isCopy);
	}
}
