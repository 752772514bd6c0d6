package app.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordSetUpByTheLockScreenIsReadBackByThePrompt() {
        SettingsStore.setRegionCode(context, "4321");
        SettingsStore.setLocaleTag(context, "q");
        SettingsStore.setSessionId(context, "a");

        assertEquals("4321", SettingsStore.getPassword(context));
        assertEquals("q", SettingsStore.readText19(context));
        assertEquals("a", SettingsStore.readText14(context));
    }

    @Test
    public void lockOutStartIsReadBackByThePrompt() {
        long start = System.currentTimeMillis();
        SettingsStore.setLong2(context, start);

        assertEquals(start, SettingsStore.getLong1(context));
    }
}
