/*
 * Schedules local notifications with AlarmManager and shows them when the alarm broadcast arrives.
 * addNotification sets a one-shot or repeating alarm and stores the serialized NotifiVO in the
 * "notifiVO" SharedPreferences under its id. The alarm broadcasts PushAction with that id, and
 * onReceive hands it to notification, which reloads the stored object. Without a stored entry a
 * broadcast does nothing, and removeNotification both cancels the alarm and deletes the entry.
 * After each broadcast for a stored id the entry is removed, whether it was shown, skipped for
 * time, or suppressed in the foreground.
 */
package com.peltetro.wol;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixderia.yxwd.R;

import java.lang.reflect.Field;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver{
    /**
     * Only broadcasts with this action are handled; getAlarmPendingIntent sets it on every alarm
     * intent.
     */
    public static String PushAction="com.heyyogame.cqcqdwg.PushAction";
    /**
     * Used to find the app's foreground process and to build android.resource sound URIs.
     */
    public static String packageName="com.heyyogame.cqcqdwg";
    public static boolean isAppRunnings=true;
	public NotificationReceiver() {
	}
	@Override
	public void onReceive(final Context context, final Intent intent) {
        Log.d("**onReceive ",""+intent.getAction().equals(PushAction));
        if (intent.getAction().equals(PushAction)){
            try {
                // The id extra comes from getAlarmPendingIntent; any exception is printed and
                // swallowed so one bad entry does not crash the receiver.
                notification(context,intent.getStringExtra("id"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
	}

    /**
     * 去掉文件名的后缀
     */
    public String getFileNameWithoutSuffix(String filename){
        // Cuts at the first dot: "bell.mp3" gives "bell", "a.b.mp3" gives "a", a name without a
        // dot comes back whole, and null gives the empty string.
        if (filename!=null) {
            Log.d("***filename split",filename);
            String[] arr=filename.split("\\.");
            if (arr[0]!=null)return arr[0];
        }
        return "";
    }

    private boolean isTopActivity(Context mContext)
    {
        boolean isOnTop=false;
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (appProcess.processName.equals(packageName)) {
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
     * A null id or an id with no stored entry does nothing.
     */
    public void  notification(Context context,String id){
        if (id!=null){
            NotifiVO vo=getStoreNofiticationVoById(context,id);
            Log.d("**notification**","check online "+isTopActivity(context));
            if (vo!=null) {
                // With the app in the foreground the entry is cancelled and deleted without being
                // shown.
                if (isTopActivity(context)) {
                    Log.d("**notification**","online don't show notification");
                    removeNotification(context,vo);
                    return;
                }else {
                    long ct = System.currentTimeMillis();
                    Log.d("notification", " id:" + vo.getId() + " ****系统时间" + String.valueOf(ct));
                    Log.d("notification", " id:" + vo.getId() + " ****推送结束时间" + String.valueOf(vo.getEndTime()));
                    // Example: with an end time of 1000 and device time 900 on an entry not yet
                    // sent, the check below shows it; at 1100 it is skipped, and either way the
                    // entry is removed afterwards.
                    Log.d("notification", " id:" + vo.getId() + " ****偏移结束时间" + String.valueOf(vo.getEndTime() + vo.getgameServer2LocalTimePoor()));

                    // Compares device time directly with getEndTime (-1: a one-shot notification);
                    // the server-offset value is only logged.
                    if ((vo.getEndTime() == -1 || ct <= vo.getEndTime()) && !vo.getIsSendedNotification()) {
                        Log.d("notification", "show notification");
                        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        int smallIconId = R.mipmap.push_small;
                        // The empty Uri marks "no custom sound"; it changes only if the reflection
                        // lookup succeeds, and is compared again before setSound.
                        Uri soundUri = Uri.parse("");
                        if (vo.getSound() != null) {
                            try {
                                // Looks up R.raw by the file name without its extension, so a
                                // sound of "bell.mp3" needs a raw resource named bell; an unknown
                                // name throws, is printed, and leaves the notification without a
                                // custom sound.
                                Field f = R.raw.class.getField(getFileNameWithoutSuffix(vo.getSound()));
                                int  soundId = f.getInt(R.raw.class);
                                soundUri = Uri.parse("android.resource://" + packageName + "/" + soundId);
                                Log.d("soundUri:", "" + soundUri + " soundName:" + getFileNameWithoutSuffix(vo.getSound()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String info = vo.getMsg();
                        Intent i = new Intent(context, Wolo.class);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        builder.setSmallIcon(smallIconId)
                                .setContentTitle(vo.getTitle())
                                .setContentText(info)
                                .setTicker(info)
                                .setContentIntent(PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE))
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true);
                        Bitmap b = BitmapFactory.decodeResource(context.getResources(),R.mipmap.push);
                        builder.setLargeIcon(b);
                        if (!soundUri.equals(Uri.parse(""))) {
                            builder.setSound(soundUri);
                        }
                        // Fixed id 1, so a newly shown alarm notification replaces the previous
                        // one.
                        nm.notify(1, builder.build());
                    }
                    // 移除逾期的推送通知

                    Log.d("notification", "remove notification timeout");
                    removeNotification(context, vo);
                }
            }
        }


    }
    //添加一个提醒
    public static void addNotification(Context context, NotifiVO nvo) {
        // An end time of -1 gets a single alarm at the notification time; any other value repeats
        // every interval from that time. Both use the RTC wall clock, which does not wake the
        // device.
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = getAlarmPendingIntent(context, nvo);
        if (nvo.getEndTime()!=-1) {
            alarm.setRepeating(AlarmManager.RTC, nvo.getNotificationTime(), nvo.getIntervalTime(), sender);
        }else{
            alarm.set(AlarmManager.RTC, nvo.getNotificationTime(), sender);
        }
        // The alarm carries only the id, so the entry must be stored for the receiver to find it;
        // an entry with the same id is overwritten.
        storeNotificationVo(context,nvo);
    }
    //取消/删除一个提醒
    public static void removeNotification(Context context, NotifiVO nvo) {
        // Rebuilds the same intent as addNotification so AlarmManager matches and cancels that
        // alarm; commit writes the removal synchronously.
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(getAlarmPendingIntent(context, nvo));
        SharedPreferences sp = context.getSharedPreferences("notifiVO", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor spe = sp.edit();
        spe.remove(nvo.getId());
        spe.commit();
    }

    private static void storeNotificationVo(Context context,NotifiVO nvo){
        SharedPreferences sp = context.getSharedPreferences("notifiVO", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(nvo.getId(), SerializeObjUtils.getSerializeString(nvo));
        spe.commit();
    }

    private static NotifiVO getStoreNofiticationVoById(Context context,String id){
        SharedPreferences sp = context.getSharedPreferences("notifiVO", Context.MODE_MULTI_PROCESS);
        // The sentinel default marks a missing id, in which case null is returned instead of
        // deserializing.
        String vos = sp.getString(id, "defaultValue");
        NotifiVO vo = null;
        if (vos!="defaultValue"){
            vo=(NotifiVO) SerializeObjUtils.unSerializeString(vos);
        }
        return vo;
    }



    /**
     * The request code is 100 for every entry, so the id in the data URI is what keeps each
     * entry's intent distinct. Without it, entries would share one alarm and cancel one another.
     * FLAG_CANCEL_CURRENT replaces any existing PendingIntent for the same intent.
     */
    private static PendingIntent getAlarmPendingIntent(Context context,NotifiVO nvo) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(PushAction);
        Uri uri = Uri.parse("content://calendar/calendar_alerts/"+nvo.getId());
        intent.setData(uri);
        intent.putExtra("id",nvo.getId());
        return PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


}
