/*
 * Sends obj to the handler as a Message whose what is type; a null handler does nothing.
 */
package com.gh.platform.plugin;

import android.os.Handler;
import android.os.Message;

public class GHPluginHandler {

    public static void onMsg(Handler handler, Object obj, int type) {
        if (handler != null) {
            Message msg = handler.obtainMessage(type, obj);
            handler.sendMessage(msg);
        }
    }
}
