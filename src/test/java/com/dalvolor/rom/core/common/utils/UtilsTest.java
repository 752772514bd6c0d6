/*
 * Sets the share type and text, starts the home screen, taps share, and checks that the started
 * intent is a chooser wrapping an ACTION_SEND. That inner intent must carry exactly the configured
 * type and text.
 */
package com.dalvolor.rom.core.common.utils;

import static com.dalvolor.rom.HomeTaps.startHome;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's share button sends the app's text through a chooser. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void shareButtonSendsTheAppTextThroughAChooser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both values go unchanged into the send intent's type and EXTRA_TEXT, which the asserts
        // compare.
        setting("share_type", "text/plain");
        setting("share_text", "Get the app: https://app.test/");
        MainActivity home = startHome(new Intent());
        home.findViewById(R.id.button_share).performClick();
        // The started intent is the chooser itself; the send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Get the app: https://app.test/", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
