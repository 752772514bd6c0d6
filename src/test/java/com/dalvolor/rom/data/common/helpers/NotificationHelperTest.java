package com.dalvolor.rom.data.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalvolor.rom.detail.dialogs.enumlist.EnumItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A posted notice opens through an immutable PendingIntent and plays the pinned raw sound. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void noticeHasAnImmutableContentIntentAndThePinnedResources() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.show(context, new EnumItem(1, "v1", 0, "Subtitle", "Message", System.currentTimeMillis()), 1, false);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertTrue(Shadows.shadowOf(notice.contentIntent).isImmutable());
        // The raw ids the code names stay pinned (res/values/public.xml) to the resources they mean.
        assertEquals("raw/notification_sound", context.getResources().getResourceName(2131820544).split(":")[1]);
        assertEquals("drawable/video_poster", context.getResources().getResourceName(2130837573).split(":")[1]);
    }
}
