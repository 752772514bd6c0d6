/*
 * Opens the about dialog through the home shortcut and checks which buttons it shows and which
 * VIEW intents its buttons start. The flag string in getInstallSource2 and the two link settings
 * are written before tapShortcut, so they are already in place when the dialog appears.
 */
package com.dalvolor.rom.history.ui;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static com.dalvolor.rom.Taps.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The about dialog from the home shortcut; the flag string enables its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void flagStringEnablesTheLinksAndATapOpensItsLink() throws Exception {
        // With "0100001", the asserted buttons match the characters in letter order: the first and
        // sixth characters are '0' and go with the hidden btn_a and btn_f, while the second and
        // seventh are '1' and go with the tapped btn_b and btn_g.
        setting("getInstallSource2", "0100001");
        setting("about_link_b", "https://b.test/");
        setting("about_link_g", "https://g.test/");
        MainActivity home = tapShortcut("AboutDialog");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(View.GONE, about.findViewById(R.id.btn_a).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.btn_f).getVisibility());

        about.findViewById(R.id.btn_b).performClick();
        // nextStarted reads the intent the home activity started for this click, so each button is
        // checked against the link setting of its own letter.
        Intent link = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://b.test/", link.getDataString());
        about.findViewById(R.id.btn_g).performClick();
        assertEquals("https://g.test/", nextStarted(home).getDataString());
    }

    // a flag string shorter than seven characters still shows the dialog, the missing links hidden
    @Test
    public void shortFlagStringStillShowsTheDialog() throws Exception {
        // A single '1' keeps btn_a visible, and btn_b, which has no character behind it, is
        // hidden.
        setting("getInstallSource2", "1");
        tapShortcut("AboutDialog");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(View.VISIBLE, about.findViewById(R.id.btn_a).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.btn_b).getVisibility());
    }
}
