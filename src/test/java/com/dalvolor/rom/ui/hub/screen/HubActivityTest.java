package com.dalvolor.rom.ui.hub.screen;

import static com.dalvolor.rom.HomeTaps.tapShortcut;
import static com.dalvolor.rom.Taps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalvolor.rom.R;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ModeSelectActivity;
import com.dalvolor.rom.feature.reader.model.TabbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: the browse-mode screen, opened from the home shortcut; each button opens the tabbed browser in its mode. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    private static void assertButtonsOpenTheModes(Activity screen) {
        screen.findViewById(R.id.btn_s).performClick();
        Intent first = shadowOf(screen).getNextStartedActivity();
        assertEquals(TabbedActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("dbID", -1));

        screen.findViewById(R.id.btn_m).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("dbID", -1));
    }

    @Test
    public void homeShortcutOpensTheModeScreenWhoseButtonsOpenTheBrowserInTheirMode() throws Exception {
        Intent hub = nextStarted(tapShortcut("HubActivity"));
        assertEquals(HubActivity.class.getName(), hub.getComponent().getClassName());
        assertButtonsOpenTheModes(Robolectric.buildActivity(HubActivity.class, hub).setup().get());
    }

    // ModeSelectActivity, the copy with no caller (README), through its own starter
    @Test
    public void modeSelectCopyOpensTheSameModes() {
        Application app = RuntimeEnvironment.getApplication();
        ModeSelectActivity.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertButtonsOpenTheModes(Robolectric.buildActivity(ModeSelectActivity.class, intent).setup().get());
    }
}
