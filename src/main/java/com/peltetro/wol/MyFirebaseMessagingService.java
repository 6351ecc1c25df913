/*
 * Receives Firebase Cloud Messaging messages and turns the "body" value of a data payload into a
 * local notification that opens the Wolo activity. It skips this when the app's process is already
 * in the foreground. A message carrying only a notification payload is logged and produces no
 * notification here. Foreground detection scans running processes for a hard-coded package name,
 * and any error in that check lets the notification through.
 */
package com.peltetro.wol;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String MY_FIREBASE_MSG_SERVICE="WOMyFirebaseMsgService";

    private static final String TAG = "WOMyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A data map without a "body" key passes null to sendNotifications.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            sendNotifications(remoteMessage.getData().get("body"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * True only when a process with foreground importance has exactly the hard-coded package name;
     * any exception, such as a null context, leaves the result false.
     */
    private boolean isTopActivity(Context mContext)
    {
        boolean isOnTop=false;
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (appProcess.processName.equals("com.heyyogame.cqcqdwg")) {
                            isOnTop=true;
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
        return isOnTop;
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotifications(String messageBody) {
        try {
            Log.d("sendNotification",messageBody);
            // The check uses the static Wolo.mContext rather than this service; if it throws, the
            // catch falls through and the notification is still shown.
            if (isTopActivity(Wolo.mContext)) {
                Log.d("**notification**","online don't show notification");
                return;
            }
        }
        catch(Exception e)
        {}

        Intent intent = new Intent(this, Wolo.class);
        // Launcher action and category plus these flags make a tap on the notification behave like
        // tapping the app's launcher icon.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_ONE_SHOT lets the tap fire once; FLAG_IMMUTABLE is required for PendingIntents on
        // recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.ixderia.yxwd.R.mipmap.push_small)
                .setContentTitle(getString(com.peltetro.sdk.R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        Bitmap b = BitmapFactory.decodeResource(getResources(),com.ixderia.yxwd.R.mipmap.push);
        notificationBuilder.setLargeIcon(b);

        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each message replace the previous one; NotificationReceiver posts
        // with id 1, so the two kinds do not overwrite each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }
}
