/*
 * Starts MainActivity with auto-backup on and waits for the backup zip to appear under external
 * storage, checking that every entry is AES-encrypted and that exactly nine named entries are
 * present. It then clears a cache row and the theme name, so that the restore has to bring them
 * back. It reads the backup's status, size and time, and restores both values from the zip.
 */
package com.dalvolor.rom.cache;

import static com.dalvolor.rom.Taps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dalvolor.rom.core.common.utils.TextValue;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.storage.backup.restore.PermissionCheckActivity;
import com.dalvolor.rom.ui.main.home.MainActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import app.settings.SettingsStore;

/** The backup engine, run by MainActivity's start thread when the auto-backup switch is on. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckerTest {

    @Test
    public void mainActivityStartBacksUpTheSevenDatabasesAndSettingsIntoTheAesZipThatRestores() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A cache row and a theme set before the backup; both are wiped below and must come back
        // from the restore.
        new PageCache(context).insertEntry(new TextValue("a1"));
        SettingsStore.setThemeName(context, "night");
        // the backup screen's switch, and the state a first backup leaves
        SettingsStore.setAutoEnabled(context, true);
        SettingsStore.setState(context, 1);
        // Lower bound for the backup time reported later in result.value.
        long start = System.currentTimeMillis();

        Robolectric.buildActivity(MainActivity.class).setup();
        File backup = new File(Environment.getExternalStorageDirectory(), "ATV/Backup_118/backup");
        TreeSet<String> entries = new TreeSet<>();
        // The backup is written on another thread, so the zip is reopened on each poll; the set is
        // cleared each time because a partly written zip may list fewer entries.
        waitFor(() -> {
            entries.clear();
            for (FileHeader header : new ZipFile(backup, "backup".toCharArray()).getFileHeaders()) {
                assertTrue(header.isEncrypted());
                assertEquals(EncryptionMethod.AES, header.getEncryptionMethod());
                entries.add(header.getFileName());
            }
            return entries.size() >= 9;
        });
        // Once at least nine entries appear, the exact set is compared, so a missing or extra
        // entry fails here.
        assertEquals(new TreeSet<>(Arrays.asList("database1", "database2", "database3", "database4",
                "database5", "database6", "database7", "settings", "sum")), entries);

        PageCache cache = new PageCache(context);
        // Wipes the data after the backup, so the asserts that follow can only pass through the
        // restore.
        cache.clearAll();
        SettingsStore.setThemeName(context, "");
        StatusChecker.CheckResult result = StatusChecker.checkBackup(context);
        assertEquals(2, result.status);
        // The reported size must equal the zip's length on disk, and the time must fall between
        // start and now.
        assertEquals(backup.length(), result.size);
        assertTrue(result.value >= start && result.value <= System.currentTimeMillis());
        assertTrue(PermissionCheckActivity.checkFiles(context));
        // restoreSettings has to bring back both the cache row and the "night" theme that were
        // cleared above.
        assertTrue(StatusChecker.restoreSettings(context));
        assertEquals("a1", new PageCache(context).find("a1", true).getText());
        assertEquals("night", SettingsStore.getThemeName(context));
    }
}
