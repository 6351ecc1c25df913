/*
 * A process-wide single instance that forwards a result code and JSON text to the Handler
 * registered most recently.
 */
package com.gh.platform.util;

import android.os.Handler;
import android.os.Message;

public class GHHandlerCallback {
	private Handler handlerCallback;
	private static GHHandlerCallback instance;
	
	private GHHandlerCallback(){

	}
	
	public static GHHandlerCallback getInastance(){
		if(instance==null){
			instance = new GHHandlerCallback();
		}
		return instance;
	}
	
	public Handler getHandlerCallback() {
		return handlerCallback;
	}

	public void setHandlerCallback(Handler handlerCallback) {
		this.handlerCallback = handlerCallback;
	}
	
	public void callback(int code,String json){
		// When no handler is registered, the result is dropped silently.
		if(handlerCallback!=null){
			// obtainMessage(code, json) puts the code in what and the string in obj, so the
			// receiving handler switches on what.
			Message msg = handlerCallback.obtainMessage(code, json);
			handlerCallback.sendMessage(msg);
		}
	}
}
