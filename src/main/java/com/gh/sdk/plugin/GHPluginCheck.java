/*
 * Makes sure the plugin's assets, resources and class loader are loaded before telling a
 * GHSDKCheckListener to proceed. show calls onSDKCheck at once when GHPluginLoader already holds
 * all three. Otherwise it shows a non-cancelable progress dialog and loads the missing pieces on a
 * worker thread. The worker reports back through a Handler bound to the thread that called show,
 * and onLoadCheckPlugin hides the dialog and then either continues or shows an error tip.
 */
package com.gh.sdk.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gh.sdk.util.GHTip;

public class GHPluginCheck implements GHPluginCheckListener{

	private Context context;
	private ProgressDialog progressDialog;

	private GHSDKCheckListener ghsdkCheckListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public GHPluginCheck(Context context, GHSDKCheckListener ghsdkCheckListener) {
		this.context = context;
		this.ghsdkCheckListener = ghsdkCheckListener;
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setCancelable(false);
	}

	public void show() {
		if (GHPluginLoader.getInstance().getAssets() == null || GHPluginLoader.getInstance().getResources() == null
				|| GHPluginLoader.getInstance().getDexClassLoader() == null) {
			handler.post(new Runnable() {
				public void run() {
					if (progressDialog != null && !progressDialog.isShowing()) {
						try {
							progressDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// LoadPluginAsynTask builds its Handler with the no-arg constructor during
			// construction here, so show must run on a thread with a Looper or Handler creation
			// throws.
			new LoadPluginAsynTask(this).start();

		} else {
			ghsdkCheckListener.onSDKCheck();
		}
	}

	// LoadPluginAsynTask begin
	public class LoadPluginAsynTask extends Thread {
		private final int LOADING_PLUGIN = 201;
		private GHPluginCheckListener pluginCheckListener;

		private Handler handlerPlugin = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == LOADING_PLUGIN) {
					pluginCheckListener.onLoadCheckPlugin((Boolean) msg.obj);
				}
			}
		};

		public LoadPluginAsynTask(GHPluginCheckListener pluginCheckListener) {
			this.pluginCheckListener = pluginCheckListener;
		}

		public void run() {
			super.run();

			try {
				// Order matters: resources are built from the assets fetched just above, and any
				// exception from the three steps is reported as false.
				if (GHPluginLoader.getInstance().getAssets() == null) {
					GHPluginLoader.getInstance().getAsset(GHPluginLoader.getInstance().getLoadApkPath(context));
				}
				if (GHPluginLoader.getInstance().getResources() == null) {
					GHPluginLoader.getInstance().getRes(context, GHPluginLoader.getInstance().getAssets(),
							context.getResources());
				}
				if (GHPluginLoader.getInstance().getDexClassLoader() == null) {
					GHPluginLoader.getInstance().loadClassDex(context);
				}

				Message msg = new Message();
				msg.what = LOADING_PLUGIN;
				msg.obj = true;
				handlerPlugin.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();

				Message msg = new Message();
				msg.what = LOADING_PLUGIN;
				msg.obj = false;
				handlerPlugin.sendMessage(msg);
			}

		}
	}

	// LoadPluginAsynTask end

	@Override
	public void onLoadCheckPlugin(boolean isSuccess) {
		handler.post(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		if (isSuccess) {
			ghsdkCheckListener.onSDKCheck();

		} else {
			// The error tip's OK handler does nothing, so onSDKCheck is never called after a
			// failed load and the listener gets no failure notice.
			new GHTip(context).setMessage("SDK error!")
					.setOnSingleListener(GHPluginLoader.getInstance().getResInfo(context).getGHOk(), new GHTip.SingleListener() {
						@Override
						public void onPositive() {

						}
					}).show();
		}
	}
}
