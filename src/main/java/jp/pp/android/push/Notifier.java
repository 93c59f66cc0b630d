/*
 * Posts a push notification for one content: showNotification checks the title, builds a one-shot
 * PendingIntent that starts PPPushService with the content id, vibrates if permitted, and posts
 * the result of build with the content id as tag. build makes sure the notification channel exists
 * on API 26 and later before creating the notification.
 */
package jp.pp.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import jp.pp.android.obfuscated.settings.VibratePermission;
import jp.pp.android.tccm.logging.Log;

public final class Notifier
{
    private static final String CHANNEL_ID = "jp_pp_android_push";
    /**
     * Overwritten on every showNotification call, so it only holds the last manager used.
     */
    private static NotificationManager notificationManager;

    /**
     * Per Vibrator.vibrate(long[], int): wait 1000 ms, then vibrate 300, pause 700, vibrate 300,
     * pause 400, vibrate 300.
     */
    private static final long[] VIBRATION_PATTERN = new long[]
    {
        1000L, 300L, 700L, 300L, 400L, 300L
    };

    public static boolean showNotification(Context context, int iconId, int notifyId, String contentId, String title, String text)
    {
        // An empty or null title posts nothing and returns false.
        if (TextUtils.isEmpty(title))
        {
            return false;
        }
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context.getApplicationContext(), PPPushService.class);
        intent.putExtra("content_id", contentId);

        // Offsetting the request code by notifyId gives each notification its own PendingIntent,
        // e.g. notifyId 5 uses 888893, so taps on different notifications deliver their own
        // content_id.
        PendingIntent pendingIntent = PendingIntent.getService(context, 888888 + notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = build(context, iconId, title, text, pendingIntent);

        if (VibratePermission.hasVibratePermission(context.getApplicationContext())) {
            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(VIBRATION_PATTERN, -1);
        }

        Log.d("PPPushNotification#pinkNotify notify contentId:" + contentId + " id:" + notifyId);
        // The tag and id together identify the notification; posting the same pair again replaces
        // it.
        notificationManager.notify(contentId, notifyId, notification);

        return true;
    }

    /** An auto-cancelling notification on the SDK's channel (created on first use). */
    static Notification build(Context context, int iconId, String title, String text, PendingIntent intent)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .build();
    }
}
