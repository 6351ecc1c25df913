package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gh.utils.ResLoader;

public class GHToast {

    private static Toast mToast;

    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        toast(context, msg);
    }

    public static void showFastToast(Context context, String strName) {
        toast(context, ResLoader.getString(context, strName));
    }

    /**
     * Posts to the main looper so any thread may call this. One shared Toast is reused, and only
     * its text changes between messages.
     */
    private static void toast(final Context context, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    mToast.show();
                    oneTime = System.currentTimeMillis();
                }
                twoTime = System.currentTimeMillis();
                // A new message replaces the text and shows at once. A repeat of the last message
                // is shown again only when more time than a long toast's 3.5 s has passed since the
                // previous call.
                if (msg.equals(oldMsg)) {
                    if (twoTime - oneTime > 3500) {
                        mToast.show();
                    }
                } else {
                    oldMsg = msg;
                    mToast.setText(msg);
                    mToast.show();
                }
                // Each call measures from the previous call, not from the first show, so steady
                // repeats keep resetting the gap.
                oneTime = twoTime;
            }
        });
    }
}
