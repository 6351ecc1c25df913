/*
 * Fluent wrapper over a non-cancelable AlertDialog.Builder: setters configure title, icon, message
 * and one, two or three buttons, and each returns this for chaining. Methods ending in Name take
 * resource names and resolve them through ResLoader before passing the text on. Each button setter
 * stores its listener in a field that the click handlers read when clicked. show posts to a
 * main-looper Handler, so it can be called from any thread.
 */
package com.gh.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GHTip {
	private Context context;
	private AlertDialog.Builder mAlertDialog;
	private SingleListener listener;
	private DoubleListener listener2;
	private ThreeListener listener3;
	/**
	 * Bound to the main looper, so dialogs are always created and shown on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public GHTip(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog.create();
		mAlertDialog.setCancelable(false);
	}

	public GHTip setTitle(String title) {
		mAlertDialog.setTitle(title);
		return this;
	}

	public GHTip setTitleName(String title_gh_tips) {
		mAlertDialog.setTitle(ResLoader.getString(context, title_gh_tips));
		return this;
	}

	public GHTip setIcon(int iconId) {
		mAlertDialog.setIcon(iconId);
		return this;
	}

	public GHTip setIconName(int iconId) {
		mAlertDialog.setIcon(ResLoader.getDrawable(context, iconId));
		return this;
	}

	public GHTip setMessage(String msg) {
		mAlertDialog.setMessage(msg);
		return this;
	}

	public GHTip setMessageName(String msg) {
		mAlertDialog.setMessage(ResLoader.getString(context, msg));
		return this;
	}

	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// AlertDialog.Builder.show builds a new dialog each time, so calling show twice
				// shows two dialogs.
				mAlertDialog.show();
			}
		});
	}

	/**
	 * The Builder keeps one button per slot, so combining this with a two- or three-button setter
	 * leaves whichever positive button was set last.
	 */
	public GHTip setOnSingleListener(String btnName, SingleListener listener) {
		this.listener = listener;
		mAlertDialog.setPositiveButton(btnName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads the field at click time, so a later setOnSingleListener call also changes
				// what this button does; the listener must be non-null.
				GHTip.this.listener.onPositive();
			}
		});
		return this;
	}

	public GHTip setOnSingleListenerName(String btnName, SingleListener listener) {
		this.listener = listener;
		mAlertDialog.setPositiveButton(ResLoader.getString(context, btnName), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener.onPositive();
			}
		});
		return this;
	}

	/**
	 * btnName1 labels the negative button and btnName2 the positive one.
	 */
	public GHTip setOnDoubleListener(String btnName1, String btnName2, DoubleListener listener) {
		this.listener2 = listener;
		mAlertDialog.setNegativeButton(btnName1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener2.onNegative();
			}
		}).setPositiveButton(btnName2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener2.onPositive();
			}
		});
		return this;
	}

	public GHTip setOnDoubleListenerName(String btnName1, String btnName2, DoubleListener listener) {
		this.listener2 = listener;
		mAlertDialog.setNegativeButton(ResLoader.getString(context, btnName1), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener2.onNegative();
			}
		}).setPositiveButton(ResLoader.getString(context, btnName2), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener2.onPositive();
			}
		});
		return this;
	}

	/**
	 * Names map in order to the negative, neutral and positive buttons; listener3 is shared by all
	 * three and read at click time.
	 */
	public GHTip setOnThreeListener(String btnName1, String btnName2, String btnName3, ThreeListener listener) {
		this.listener3 = listener;
		mAlertDialog.setNegativeButton(btnName1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onNegative();
			}
		}).setNeutralButton(btnName2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onNeutral();
			}
		}).setPositiveButton(btnName3, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onPositive();
			}
		});
		return this;
	}

	public GHTip setOnThreeListenerName(String btnName1, String btnName2, String btnName3, ThreeListener listener) {
		this.listener3 = listener;
		mAlertDialog.setNegativeButton(ResLoader.getString(context, btnName1), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onNegative();
			}
		}).setNeutralButton(ResLoader.getString(context, btnName2), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onNeutral();
			}
		}).setPositiveButton(ResLoader.getString(context, btnName3), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GHTip.this.listener3.onPositive();
			}
		});
		return this;
	}

	/**
	 * Callback types for the one-, two- and three-button setters; each method matches the button
	 * slot of the same name.
	 */
	public interface SingleListener {
		void onPositive();
	}

	public interface DoubleListener {
		void onPositive();

		void onNegative();
	}

	public interface ThreeListener {
		void onPositive();

		void onNeutral();

		void onNegative();
	}

}
