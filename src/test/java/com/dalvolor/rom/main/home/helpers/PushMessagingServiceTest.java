/*
 * Hands remote messages directly to a newly created PushMessagingService. It then inspects the
 * notifications the shadow notification manager holds, the channel each was posted to, the records
 * stored for them and the screen their tap opens. The power mode and quiet-hours values in
 * SettingsStore are written before any message arrives, and the two tests get different channels
 * from them. Messages are told apart by title, because every other field is the same.
 */
package com.dalvolor.rom.main.home.helpers;

import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.ui.screens.FavoriteDetailActivity;
import com.dalvolor.rom.feature.reader.model.RecordDatabase;
import com.google.firebase.messaging.RemoteMessage;

import app.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** Push notifications: a message handed to the messaging service as the messaging host hands it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * This is the shadow of the same manager, used to list every notification posted so far.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private void receive(String title) {
        // Each message gets a new service instance. The vid is fixed at ab.12, t carries the
        // title, and m carries the text the detail screen later shows.
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("vid", "ab.12").addData("t", title)
                        .addData("m", "Episode 3 is out").build());
    }

    /**
     * Matches are found by EXTRA_TITLE rather than by taking the latest notification, so a test
     * with several messages can pick one. If nothing matches, the empty list makes get(0) throw.
     */
    private List<Notification> shown(String title) {
        List<Notification> found = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) found.add(n);
        }
        return found;
    }

    // each message shows its own notification in the mode's channel and is stored; its tap
    // opens the detail screen with the message's title
    @Test
    public void messageShowsANotificationInItsChannelIsStoredAndItsTapOpensTheDetail() throws Exception {
        // Mode 2 is set before either message, so both are posted under it.
        SettingsStore.setPowerMode(app, 2);
        receive("New episode");
        // The five-millisecond pause gives the two receptions distinct clock times; the assertion
        // below expects getAll to return the first message first.
        Thread.sleep(5);
        receive("Another episode");

        Notification notification = shown("New episode").get(0);
        // Under mode 2 the channel is "Main Notifications ++", and it is registered with high
        // importance.
        assertEquals("Main Notifications ++", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("Main Notifications ++").getImportance());
        // There is exactly one notification per title: the second message posts its own instead of
        // replacing the first.
        assertEquals(1, shown("Another episode").size());
        // The records are written after onMessageReceived returns, so the test polls until both
        // exist.
        waitFor(() -> new RecordDatabase(app).getAll().size() == 2);
        assertEquals("New episode", new RecordDatabase(app).getAll().get(0).getSubtitle());

        // Firing the content intent starts the activity a tap would, and the application shadow
        // records that activity.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteDetailActivity.class.getName(), tap.getComponent().getClassName());
        // Building the detail screen from that intent proves that the title and text travel in its
        // extras.
        FavoriteDetailActivity detail = Robolectric.buildActivity(FavoriteDetailActivity.class, tap).setup().get();
        assertEquals("New episode", ((TextView) detail.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Episode 3 is out", ((TextView) detail.findViewById(R.id.textView_message)).getText().toString());
    }

    // during quiet hours a normal message goes to the low channel, without sound
    @Test
    public void quietHoursSuppressTheSound() {
        SettingsStore.setPowerMode(app, 1);
        SettingsStore.setNightPauseEnabled(app, true);
        // The range 0 to 2359 spans the whole day, so whatever time the test runs falls inside
        // quiet hours.
        SettingsStore.setNightFrom(app, "0");
        SettingsStore.setNightTo(app, "2359");
        receive("Night news");

        Notification notification = shown("Night news").get(0);
        assertEquals("Main Notifications -", notification.getChannelId());
        // The notification itself has no sound, and its low channel is registered with low
        // importance.
        assertNull(notification.sound);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("Main Notifications -").getImportance());
    }
}
