package com.dalvolor.rom.ui.hub.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.reader.model.TabbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: each button of the browse-mode screen opens the tabbed browser in its mode. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    @Test
    public void eachButtonOpensTheBrowserInItsMode() {
        HubActivity hub = Robolectric.buildActivity(HubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HubActivity.class)).setup().get();

        hub.findViewById(R.id.btn_s).performClick();
        Intent first = shadowOf(hub).getNextStartedActivity();
        assertEquals(TabbedActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("dbID", -1));

        hub.findViewById(R.id.btn_m).performClick();
        assertEquals(2, shadowOf(hub).getNextStartedActivity().getIntExtra("dbID", -1));
    }
}
