package com.dalvolor.rom.feature.update.TextResources;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsReaderTest {

    @Test
    public void readsTheStoredValueElseEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SettingsReader.readSetting(context, "server"));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("server", "http://127.0.0.1:8080/").commit();
        assertEquals("http://127.0.0.1:8080/", SettingsReader.readSetting(context, "server"));
    }
}
