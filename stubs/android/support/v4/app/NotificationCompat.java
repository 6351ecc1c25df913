// Stand-in for the Android support library's NotificationCompat: only the Builder members this project calls, backed by android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {

	public static class Builder {

		/** Channel used on API 26+, where every notification needs one; the calling code names none. */
		private static final String DEFAULT_CHANNEL_ID = "default";

		private final Notification.Builder builder;

		/**
		 * On API 26+ this builder creates a "default" channel if it is missing and builds on that
		 * channel, unlike the support library's Builder(Context), which sets no channel.
		 */
		public Builder(Context context) {
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (nm != null && nm.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
					nm.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Default",
							NotificationManager.IMPORTANCE_DEFAULT));
				}
				builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			builder.setTicker(tickerText);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
