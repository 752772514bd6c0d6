/*
 * Taps the HubActivity and InfoActivity home shortcuts and builds the screen that each started
 * intent names. It then checks that the screen's two buttons start its tab screen with mode 1 and
 * mode 2. One shared helper takes the expected tab class and extra name as arguments. HubActivity
 * passes the mode as intExtra to PageSetActivity, while ModeSelectActivity passes it as dbID to
 * TabbedActivity.
 */
package com.dalvolor.rom.ui.hub.screen;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvolor.rom.R;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.feature.reader.model.TabbedActivity;
import com.dalvolor.rom.ui.screens.pageset.PageSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two browse-mode screens, each opened from its home shortcut; each button opens its tab screen in its mode. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    /**
     * Clicks btn_s, then btn_m. The -1 default tells a missing extra apart from the expected 1 or
     * 2.
     */
    private static void assertButtonsOpenTheModes(Activity screen, Class<?> tabs, String modeExtra) {
        screen.findViewById(R.id.btn_s).performClick();
        Intent first = shadowOf(screen).getNextStartedActivity();
        assertEquals(tabs.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra(modeExtra, -1));

        screen.findViewById(R.id.btn_m).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra(modeExtra, -1));
    }

    // HubActivity's ModeLauncher is the category page set; ModeSelectActivity names TabbedActivity itself
    @Test
    public void homeShortcutsOpenTheModeScreensWhoseButtonsOpenTheirTabsInTheirMode() throws Exception {
        // Only this shortcut's target class is asserted; the InfoActivity intent is handed
        // straight to ModeSelectActivity.
        Intent hub = nextStarted(tapShortcut("HubActivity"));
        assertEquals(HubActivity.class.getName(), hub.getComponent().getClassName());
        assertButtonsOpenTheModes(Robolectric.buildActivity(HubActivity.class, hub).setup().get(), PageSetActivity.class, "intExtra");

        Intent modes = nextStarted(tapShortcut("InfoActivity"));
        assertButtonsOpenTheModes(Robolectric.buildActivity(ModeSelectActivity.class, modes).setup().get(), TabbedActivity.class, "dbID");
    }
}
