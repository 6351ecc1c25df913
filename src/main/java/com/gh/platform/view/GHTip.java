/*
 * Builds an AlertDialog through chained setters, each returning this same GHTip, and posts the
 * final show to the main thread. Because cancel is turned off, only a button closes the dialog.
 */
package com.gh.platform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.gh.utils.ResLoader;

/**
 * A non-cancelable alert. The plain setters take string resource names; the ...Str setters take
 * the text itself.
 */
public class GHTip {
	private Context context;
	private AlertDialog.Builder builder;
	/**
	 * Bound to the main looper no matter which thread builds the tip.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public GHTip(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		// Back presses and outside taps are ignored, so a tip with no buttons cannot be closed.
		builder.setCancelable(false);
	}

	public GHTip setTitle(String resName) {
		builder.setTitle(ResLoader.getString(context, resName));
		return this;
	}

	public GHTip setMessage(String resName) {
		// Resolves the name and delegates, so both message setters end in the same builder call.
		return setMessageStr(ResLoader.getString(context, resName));
	}

	public GHTip setMessageStr(String text) {
		builder.setMessage(text);
		return this;
	}

	/**
	 * One button; a null listener only closes the tip.
	 */
	public GHTip setOnSingleListener(String resName, final SingleListener listener) {
		// The dialog closes itself after any button click; the listener only adds work to that.
		builder.setPositiveButton(ResLoader.getString(context, resName), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onPositive();
				}
			}
		});
		return this;
	}

	/**
	 * The negative button first, then the positive one.
	 */
	public GHTip setOnDoubleListener(String negativeResName, String positiveResName, DoubleListener listener) {
		return setOnDoubleListenerStr(ResLoader.getString(context, negativeResName), ResLoader.getString(context, positiveResName), listener);
	}

	public GHTip setOnDoubleListenerStr(String negativeText, String positiveText, final DoubleListener listener) {
		// The listener is called without a null check, so it must not be null. Setting the
		// positive button here replaces one set earlier by setOnSingleListener.
		builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onNegative();
			}
		}).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	/**
	 * Shows on the main thread, so any thread may call it.
	 */
	public void show() {
		// Each call posts a new builder.show(), so calling show twice opens two dialogs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
	}

	public interface SingleListener {
		void onPositive();
	}

	public interface DoubleListener {
		void onPositive();

		void onNegative();
	}
}
