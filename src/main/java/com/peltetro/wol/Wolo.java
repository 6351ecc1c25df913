package com.peltetro.wol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltetro.sdk.SDKDelegate;

/**
 * Stand-in for the game engine's launcher activity (the engine itself is not part of this project):
 * it only does the host's part for the SDK delegate. The engine's calls (doSdkLogin, buy, ...) are
 * made on SDKDelegate.getInstance().
 */
public class Wolo extends Activity {
	public static Context mContext;
	private SDKDelegate sdkDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sdkDelegate = new SDKDelegate();
		// The delegate is given the activity before initSDK runs.
		sdkDelegate.initDelegate(this);
		sdkDelegate.initSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super so the delegate sees every result this activity receives.
		sdkDelegate.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// super first, then the delegate, in both resume and pause.
		sdkDelegate.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkDelegate.onPause();
	}
}
