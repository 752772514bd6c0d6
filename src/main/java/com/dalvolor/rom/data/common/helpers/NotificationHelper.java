/*
 * Posts a notification for an EnumItem at one of three urgency levels and then records the item.
 * show forces the lowest level during quiet hours and dispatches to one of three builders. It then
 * inserts the item through RecordDatabase and stores the current time in SettingsStore. Each
 * builder follows the same flow: optionally download a screenshot and pad it to 2:1, build a text
 * or picture style, attach a tap intent for FavoriteDetailActivity, build a group summary, create
 * the channel and post. Notification ids and intent request codes come from one counter kept in
 * SettingsStore, read once for the tap intent and once more for the post.
 */
package com.dalvolor.rom.data.common.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.presentation.screens.detail.NightModeListActivity;
import com.dalvolor.rom.feature.reader.model.RecordDatabase;
import com.dalvolor.rom.app.ui.screens.FavoriteDetailActivity;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;

import app.settings.SettingsStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {

    /**
     * Urgency 1 is default priority, 2 is high and 3 is low. Any other value posts nothing, but
     * the item is still inserted and the sync time still updated. If the quiet-hours check throws,
     * the given urgency is kept.
     */
    public static void show(Context context, EnumItem item, int urgency, boolean showScreenshot) {
        // Force low urgency during quiet hours
        if (urgency != 3) {
            try {
                if (NightModeListActivity.isQuietNow(context)) {
                    urgency = 3;
                }
            } catch (Exception e) { }
        }

        switch (urgency) {
            case 1: showHighPriority(context, item, showScreenshot); break;
            case 2: showUrgent(context, item, showScreenshot); break;
            case 3: showLowPriority(context, item, showScreenshot); break;
        }
        // Runs after whichever builder ran. A failure here is swallowed and does not touch the
        // notification already posted.
        try {
            RecordDatabase.InsertTask task = new RecordDatabase.InsertTask() {
            };
            task.insertAsync(context, item);
            SettingsStore.setLastSyncTime(context, System.currentTimeMillis());
        } catch (Exception ex) {

        }
    }

    /**
     * Default-importance variant. The screenshot download blocks the calling thread until the HTTP
     * request finishes or fails. On Android's main thread the request throws, so the notification
     * falls back to the text style.
     */
    public static void showHighPriority(Context context, EnumItem item, boolean showScreenshot) {
        String id = "Main Notifications +1";
        String cs = DateFormats.formatRelative(item.getDuration());
        Bitmap largeIcon = null;
        Notification wearIconNotificationObj = null;

        if (showScreenshot) {
            String link = PageRecord.buildLink(context, item.getName());
            largeIcon = downloadBitmap(link);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(item.getSubtitle());
        builder.setContentText(item.getValue());
        builder.setLargeIcon(largeIcon);
        builder.setShowWhen(false);
        builder.setSubText(cs);

        NotificationCompat.Style bigStyle = null;
        // A null icon means no screenshot was asked for, or the download, decode or padding
        // failed. The expanded view then shows the title, value and relative time as text;
        // otherwise it shows the padded screenshot.
        if (largeIcon == null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(item.getSubtitle());
            bigTextStyle.bigText(item.getValue());
            bigTextStyle.setSummaryText(cs);
            bigStyle = bigTextStyle;
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(largeIcon);
            // Clearing the large icon in the expanded picture style stops the thumbnail from
            // repeating the picture once expanded.
            bigPictureStyle.bigLargeIcon((Bitmap) null);
            bigStyle = bigPictureStyle;
        }
        builder.setStyle(bigStyle);
        // The summary built below shares this group key. The other two levels use different keys,
        // so each level bundles separately.
        builder.setGroup("com.sample.notify.mg");

        // Custom ringtone
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820544");
        // On Android O and later the channel's sound decides what plays, so this builder sound
        // matters only on older versions.
        builder.setSound(soundUri);

        Notification notification = builder.build();

        // Set content intent
        try {
            PendingIntent contentIntent = createContentIntent(context, item);
            if (contentIntent != null) {
                notification.contentIntent = contentIntent;
            }
        } catch (Exception ex) { }

        // Group summary notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later a summary with the same group key and channel lets the system bundle
            // this level's posts. It is posted under the fixed id 0, so each new post replaces the
            // previous summary instead of adding one.
            try {
                NotificationCompat.Builder builderForWearableNotification = new NotificationCompat.Builder(context, id);
                builderForWearableNotification.setSmallIcon(R.drawable.ic_notification);
                builderForWearableNotification.setStyle(new NotificationCompat.InboxStyle());
                builderForWearableNotification.setGroup("com.sample.notify.mg");
                builderForWearableNotification.setShowWhen(false);
                builderForWearableNotification.setGroupSummary(true);
                wearIconNotificationObj = builderForWearableNotification.build();
            } catch (Exception ex) { }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id and name are both the builder's id string, and the channel has to exist
        // before notify for the post to appear on O and later. Once Android holds a channel,
        // recreating it on each post does not change its importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);

                try {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                    Uri channelSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820544");
                    channel.setSound(channelSoundUri, attributes);
                } catch (Exception ex) { }

                nm.createNotificationChannel(channel);
            } catch (Exception ex) { }
        }

        try {
            // The +10 offset keeps per-post ids at 10 and above, clear of the fixed summary ids 0
            // and 1. Because the counter wraps to 0 after 9999, ids run from 10 to 10009. A post
            // whose id is reused replaces the older one.
            nm.notify(nextNotificationId(context) + 10, notification);
            if (wearIconNotificationObj != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nm.notify(0, wearIconNotificationObj);
            }
        } catch (Exception ex) { }
    }

    /**
     * Matches showHighPriority except for high channel importance and a separate channel id and
     * group key. These posts can therefore appear as heads-up notifications and bundle apart from
     * the other levels.
     */
    public static void showUrgent(Context context, EnumItem item, boolean showScreenshot) {
        String id = "Main Notifications ++";
        String cs = DateFormats.formatRelative(item.getDuration());
        Bitmap largeIcon = null;
        Notification wearIconNotificationObj = null;

        if (showScreenshot) {
            String link = PageRecord.buildLink(context, item.getName());
            largeIcon = downloadBitmap(link);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(item.getSubtitle());
        builder.setContentText(item.getValue());
        builder.setLargeIcon(largeIcon);
        builder.setShowWhen(false);
        builder.setSubText(cs);

        NotificationCompat.Style bigStyle = null;
        if (largeIcon == null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(item.getSubtitle());
            bigTextStyle.bigText(item.getValue());
            bigTextStyle.setSummaryText(cs);
            bigStyle = bigTextStyle;
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(largeIcon);
            bigPictureStyle.bigLargeIcon((Bitmap) null);
            bigStyle = bigPictureStyle;
        }
        builder.setStyle(bigStyle);
        builder.setGroup("com.sample.notify.mg.imp");

        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820544");
        builder.setSound(soundUri);

        Notification notification = builder.build();

        try {
            PendingIntent contentIntent = createContentIntent(context, item);
            if (contentIntent != null) {
                notification.contentIntent = contentIntent;
            }
        } catch (Exception ex) { }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationCompat.Builder builderForWearableNotification = new NotificationCompat.Builder(context, id);
                builderForWearableNotification.setSmallIcon(R.drawable.ic_notification);
                builderForWearableNotification.setStyle(new NotificationCompat.InboxStyle());
                builderForWearableNotification.setGroup("com.sample.notify.mg.imp");
                builderForWearableNotification.setShowWhen(false);
                builderForWearableNotification.setGroupSummary(true);
                wearIconNotificationObj = builderForWearableNotification.build();
            } catch (Exception ex) { }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);

                try {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                    Uri channelSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131820544");
                    channel.setSound(channelSoundUri, attributes);
                } catch (Exception ex) { }

                nm.createNotificationChannel(channel);
            } catch (Exception ex) { }
        }

        try {
            nm.notify(nextNotificationId(context) + 10, notification);
            // Uses the same summary id 0 as showHighPriority, so a summary from either level
            // replaces the other's.
            if (wearIconNotificationObj != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nm.notify(0, wearIconNotificationObj);
            }
        } catch (Exception ex) { }
    }

    /**
     * Low-importance variant: neither the builder nor the channel gets a sound, and its summary
     * uses id 1, apart from the id 0 shared by the other two levels.
     */
    public static void showLowPriority(Context context, EnumItem item, boolean showScreenshot) {
        String id = "Main Notifications -";
        String cs = DateFormats.formatRelative(item.getDuration());
        Bitmap largeIcon = null;
        Notification wearIconNotificationObj = null;

        if (showScreenshot) {
            String link = PageRecord.buildLink(context, item.getName());
            largeIcon = downloadBitmap(link);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(item.getSubtitle());
        builder.setContentText(item.getValue());
        builder.setLargeIcon(largeIcon);
        builder.setShowWhen(false);
        builder.setSubText(cs);

        NotificationCompat.Style bigStyle = null;
        if (largeIcon == null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(item.getSubtitle());
            bigTextStyle.bigText(item.getValue());
            bigTextStyle.setSummaryText(cs);
            bigStyle = bigTextStyle;
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(largeIcon);
            bigPictureStyle.bigLargeIcon((Bitmap) null);
            bigStyle = bigPictureStyle;
        }
        builder.setStyle(bigStyle);
        builder.setGroup("com.sample.notify.mg.s");
        builder.setSound((Uri) null); // No sound for low priority

        Notification notification = builder.build();

        try {
            PendingIntent contentIntent = createContentIntent(context, item);
            if (contentIntent != null) {
                notification.contentIntent = contentIntent;
            }
        } catch (Exception ex) { }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationCompat.Builder builderForWearableNotification = new NotificationCompat.Builder(context, id);
                builderForWearableNotification.setSmallIcon(R.drawable.ic_notification);
                builderForWearableNotification.setStyle(new NotificationCompat.InboxStyle());
                builderForWearableNotification.setGroup("com.sample.notify.mg.s");
                builderForWearableNotification.setShowWhen(false);
                builderForWearableNotification.setGroupSummary(true);
                wearIconNotificationObj = builderForWearableNotification.build();
            } catch (Exception ex) { }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // A low-importance channel shows without sound, and no channel sound is set here.
                NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(true);
                nm.createNotificationChannel(channel);
            } catch (Exception ex) { }
        }

        try {
            nm.notify(nextNotificationId(context) + 10, notification);
            if (wearIconNotificationObj != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nm.notify(1, wearIconNotificationObj);
            }
        } catch (Exception ex) { }
    }

    /**
     * Builds the tap action that opens FavoriteDetailActivity with the item's fields as extras,
     * with its parent activities stacked behind it. Each call takes a fresh request code from the
     * counter, so PendingIntents for different posts stay distinct. FLAG_UPDATE_CURRENT only
     * refreshes the extras when a code repeats after the counter wraps. FLAG_IMMUTABLE keeps the
     * intent from being altered after creation.
     */
    private static PendingIntent createContentIntent(Context context, EnumItem item) {
        Intent intent = new Intent(context, FavoriteDetailActivity.class);
        intent.setAction("ni");
        intent.putExtra("vid", item.getName());
        intent.putExtra("e", item.getState());
        intent.putExtra("t", item.getSubtitle());
        intent.putExtra("m", item.getValue());
        intent.putExtra("ti", item.getDuration());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        return stackBuilder.getPendingIntent(nextNotificationId(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reads the stored offset, adds one, wraps anything past 9999 to 0 and writes the result back,
     * so consecutive calls give 9998, 9999, 0. Example: with a stored 5, createContentIntent gets
     * request code 6, and the post then gets 7 and notifies under id 17.
     */
    private static int nextNotificationId(Context context) {
        int id = SettingsStore.getLastSyncOffset(context) + 1;
        if (id > 9999) id = 0;
        SettingsStore.setLastSyncOffset(context, id);
        return id;
    }

    /**
     * Fetches the URL, decodes the body and pads the image to 2:1. Any failure returns null,
     * including a body that does not decode, because padToWide then fails on the null bitmap. The
     * finally block closes the stream and disconnects on both paths.
     */
    public static Bitmap downloadBitmap(String urlString) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            return padToWide(bmp);
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) { }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Returns a transparent bitmap twice as wide as the source is tall, with the source drawn at
     * full height and centred horizontally. Example: a 300×400 image gives an 800×400 bitmap with
     * the image at x = 250. A source wider than twice its height gets a negative offset and loses
     * equal strips on both sides. A null source gives null.
     */
    private static Bitmap padToWide(Bitmap source) {
        try {
            int targetWidth = source.getHeight() * 2;
            int padding = (targetWidth - source.getWidth()) / 2;
            Bitmap result = Bitmap.createBitmap(targetWidth, source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, (float) padding, 0f, null);
            return result;
        } catch (Exception ex) {
            return null;
        }
    }
}
