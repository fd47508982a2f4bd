/*
 * Posts and updates one download progress notification. The constructor sets up the builder and,
 * on Android 8.0 and later, a low-importance channel. show fills in the icon, texts, intent and
 * alert defaults and sets the id, without posting anything. setProgress and showMessage then
 * change the shared builder and post it, so each call replaces the notification under the current
 * id. show should come first so the post has an icon and content.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

@SuppressLint("NewApi")
public class DownloadNotifier {

    /**
     * One builder is kept for the notifier's lifetime, so settings from show stay in effect for
     * every later progress update.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private NotificationChannel channel;

    int uniqueId = (int) SystemClock.uptimeMillis();
    private Context context;
    private int notificationId;
    private Notification notification;


    /**
     * Fixed channel id, so every notifier shares one channel. Creating it again with the same id
     * doesn't make a second channel.
     */
    private String channelId = "js_download";

    public DownloadNotifier(Context context, int id) {
        this.notificationId = id;
        this.context = context;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this.context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, "文件下载", NotificationManager.IMPORTANCE_LOW);

            channel.enableLights(true);
            // Content is hidden on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setBypassDnd(true);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);

            // From Android 8.0 on, notifications built here take their importance from this
            // channel.
            builder.setChannelId(channelId);
        }
    }

    private void showNotification() {
        notification = builder.build();
        // Posting with the same id each time updates the existing notification in place instead of
        // adding a new one.
        notificationManager.notify(notificationId, notification);
    }

    private void configure(
            PendingIntent pendingIntent, int smallIcon, String tickerText, String contentTitle, String contentText, boolean sound, boolean vibrate,
            boolean lights
    ) {
        // Alert defaults are built as a bitmask, so sound and vibrate on with lights off give
        // DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = sound ? Notification.DEFAULT_SOUND : 0;

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(tickerText);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        // On API 26+ the channel's low importance is used instead.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }

    private void configureWithId(PendingIntent pendingIntent, int smallIcon, String tickerText,
            String contentTitle, String contentText, boolean sound, boolean vibrate, boolean lights,
            int notificationId) {
        // Replaces the id from the constructor, so later posts go to this id. A notification
        // already shown under the old id is left as it is.
        this.notificationId = notificationId;

        configure(pendingIntent, smallIcon, tickerText, contentTitle, contentText, sound, vibrate, lights);
    }

    /**
     * max and progress are passed straight to the builder. With indeterminate true the bar
     * animates and the numbers are ignored.
     */
    public void setProgress(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        showNotification();
    }

    public void showMessage(String message) {
        builder.setContentText(message);
        builder.setContentTitle(message);
        // A full 100-of-100 bar marks the end state alongside the final message, which is used as
        // both title and text.
        builder.setProgress(100, 100, false);
        showNotification();
    }

    public void show(PendingIntent pendingIntent, int smallIcon, String tickerText, String contentTitle,
            String contentText, boolean sound, boolean vibrate, boolean lights, int notificationId) {
        configureWithId(pendingIntent, smallIcon, tickerText, contentTitle, contentText, sound, vibrate, lights, notificationId);
    }
}
