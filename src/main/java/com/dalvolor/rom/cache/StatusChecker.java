/*
 * Backs up an app's databases and settings to an AES-encrypted zip on external storage, and
 * unpacks and reapplies such a backup. backupAll sets basePath, then writes seven database
 * exports, a line-per-value settings file and a "sum" file into a private backup folder. It zips
 * them with a fixed password and copies the archive to external storage. checkBackup looks for
 * that archive in up to three external folders, extracts it into a private restore folder and
 * reports what it found. restoreSettings then reads the extracted settings file, so it relies on
 * checkBackup having run first. runIfNeeded repeats backupAll once a first backup has moved the
 * stored backup state from 0 to 1.
 */
package com.dalvolor.rom.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dalvolor.rom.core.schedule.sync.PageDatabaseHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.catalog.items.ItemDbHelper;
import com.dalvolor.rom.ui.dialogs.mode.ModeDatabase;

import app.cache.history.HistoryDatabase;
import app.model.FeedEntry;
import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class StatusChecker {
    /**
     * Private files directory, set at the start of backupAll. backupDatabases, writeSettings,
     * writeFileSizes and copyToExternal build every path from it, so they only work after
     * backupAll has set it.
     */
    private String basePath;

    // status: 0 = no backup found, 1 = backup could not be read, 2 = backup extracted
    public static class CheckResult {
        /**
         * Set to 0, 1 or 2 by checkBackup.
         */
        public int status;
        /**
         * First line of the extracted sum file parsed as a long. writeFileSizes writes
         * System.currentTimeMillis() there, so this is the backup's creation time. It is 0 when
         * the file is empty or when the status is not 2.
         */
        public long value;
        /**
         * Length in bytes of the backup archive that was found. It is 0 unless the status is 2.
         */
        public long size;

        public CheckResult(int status, long value, long size) {
            this.status = status;
            this.value = value;
            this.size = size;
        }
    }

    /**
     * Returns false instead of throwing on any zip4j or I/O failure, so backupAll can stop with a
     * plain boolean.
     */
    public boolean zipFiles(String destZipFile, List<File> filesToAdd) {
        try {
            // Every added entry is AES-256 encrypted. unzip must open the archive with the same
            // "backup" password, or extraction fails.
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.AES);
            zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

            // backupAll deletes the backup folder before calling this, so the archive is always
            // created fresh rather than appended to.
            new ZipFile(destZipFile, "backup".toCharArray()).addFiles(filesToAdd, zipParameters);

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns status 0 when no archive exists and status 1 when extraction fails or yields no sum
     * file. It returns status 2 with the sum's first line and the archive size on success. It
     * returns null only when the outer lookup itself throws.
     */
    public static CheckResult checkBackup(Context context) {
        try {
            // Folders are tried newest first: Backup_118, then Backup_117, then Backup. The first
            // existing archive wins, and only Backup_118 is ever written by copyToExternal.
            String backupPath = Environment.getExternalStorageDirectory() + "/ATV/Backup_118/backup";
            File backupFile = new File(backupPath);
            if (!backupFile.exists()) {
                backupPath = Environment.getExternalStorageDirectory() + "/ATV/Backup_117/backup";
                backupFile = new File(backupPath);
                if (!backupFile.exists()) {
                    backupPath = Environment.getExternalStorageDirectory() + "/ATV/Backup/backup";
                    backupFile = new File(backupPath);
                    if (!backupFile.exists()) {
                        return new CheckResult(0, 0, 0);
                    }
                }
            }
            
            try {
                StatusChecker checker = new StatusChecker();
                String filePath = context.getFilesDir().getPath();
                String path = filePath + "/restore/";
                File folder = new File(path);
                // The restore folder is wiped first so that files left from an earlier restore
                // cannot be read as part of this archive.
                if (folder.exists()) deleteRecursive(folder);
                folder.mkdirs();
                // Any failure here, including a bad password or an entry escaping the folder,
                // falls to the inner catch and gives status 1 rather than null.
                checker.unzip(backupPath, path);
                
                // The archive's size is taken before the sum file is read, so a status 2 result
                // always carries it.
                long bSize = backupFile.length();
                long bSum = 0;
                // The sum file's presence is the only check that extraction produced a usable
                // backup. Its first line becomes value, e.g. "1700000000000" yields value
                // 1700000000000.
                File sumFile = new File(path + "sum");
                if (sumFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(sumFile));
                    String line = reader.readLine();
                    // An empty sum file leaves bSum at 0 but still reports status 2. A non-numeric
                    // first line throws and turns into status 1.
                    if (line != null) bSum = Long.parseLong(line);
                    reader.close();
                    return new CheckResult(2, bSum, bSize);
                }
                return new CheckResult(1, 0, 0);
            } catch (Exception ex1) {
                return new CheckResult(1, 0, 0);
            }
        } catch (Exception ex) {
            // Reached only if the external storage lookup or the File checks throw. Callers must
            // handle null separately from the three status codes.
            return null;
        }
    }

    /**
     * Returns true when no settings file was extracted, so "nothing to restore" and "restored"
     * look the same to the caller. It returns false only when opening or reading the file throws.
     */
    public static boolean restoreSettings(Context context) {
        try {
            String filePath = context.getFilesDir() + "/restore/settings";
            File file = new File(filePath);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                int lineCount = 0;
                try {
                    // Each line holds one value, in the order written by writeSettings
                    while ((line = reader.readLine()) != null) {
                        // lineCount is 1-based to match the case labels. Lines after the 48th
                        // match no case and are ignored, and a shorter file leaves the later
                        // settings untouched.
                        lineCount++;
                        // This per-line catch means one unparsable value, e.g. "abc" on an integer
                        // line, skips only that setting and the loop carries on with the next
                        // line.
                        try {
                            switch (lineCount) {
                                case 48:
                                    SettingsStore.setDebugMode(context, Boolean.parseBoolean(line));
                                    break;
                                case 47:
                                    SettingsStore.setMarkedItemKeys(context, line);
                                    ItemDatabaseHelper mrdb = new ItemDatabaseHelper(context);
                                    // Keys are "#"-separated, the same form the stored key string
                                    // already uses. An empty line still gives one empty key, which
                                    // findItem simply gets as "".
                                    for (String mrk : line.split("#")) {
                                        try {
                                            FavoriteItem i = mrdb.findItem(mrk);
                                            if (i != null) { i.setMarked(true); mrdb.updateItem(i); }
                                        } catch (Exception ex) {}
                                    }
                                    mrdb.close();
                                    break;
                                case 46:
                                    SettingsStore.setFlaggedItemKeys(context, line);
                                    ItemDatabaseHelper srdb = new ItemDatabaseHelper(context);
                                    for (String srk : line.split("#")) {
                                        try {
                                            FavoriteItem i = srdb.findItem(srk);
                                            if (i != null) { i.setFlagged(true); srdb.updateItem(i); }
                                        } catch (Exception ex) {}
                                    }
                                    srdb.close();
                                    break;
                                case 45:
                                    SettingsStore.setRecordingPath(context, line);
                                    break;
                                case 44:
                                    SettingsStore.setSelectedRecordKeys(context, line);
                                    RecordStore rsdb = new RecordStore(context);
                                    for (String rk : line.split("#")) {
                                        try {
                                            Chapter d = rsdb.findRecord(rk);
                                            if (d != null) { d.setFlag(true); rsdb.updateRecord(d); }
                                        } catch (Exception ex) {}
                                    }
                                    rsdb.close();
                                    break;
                                case 43:
                                    SettingsStore.setLastCategory(context, line);
                                    break;
                                case 42:
                                    SettingsStore.setSortAscending(context, Boolean.parseBoolean(line));
                                    break;
                                case 41:
                                    SettingsStore.setScreenSaverDelay(context, Integer.parseInt(line));
                                    break;
                                case 39:
                                    SettingsStore.setFocusMode(context, Integer.parseInt(line));
                                    // falls through
                                case 40:
                                    SettingsStore.setFontIndex(context, Integer.parseInt(line));
                                    break;
                                case 38:
                                    // Each key must parse as an int. It is the "#"-joined list
                                    // writeSettings builds from selected entries, e.g. "3#7"
                                    // selects the entries found for 3 and 7. Unlike the other key
                                    // loops there is no inner catch, so one bad key ends this
                                    // line's processing.
                                    ItemDbHelper itemdb = new ItemDbHelper(context);
                                    for (String r : line.split("#")) {
                                        FeedEntry item = itemdb.findItem(Integer.parseInt(r));
                                        if (item != null) { item.setSelected(true); itemdb.updateItem(item); }
                                    }
                                    itemdb.close();
                                    break;
                                case 37:
                                    SettingsStore.setRecordingQuality(context, Integer.parseInt(line));
                                    break;
                                case 36:
                                    SettingsStore.setRecordingEnabled(context, Boolean.parseBoolean(line));
                                    break;
                                case 35:
                                    SettingsStore.setRemoteMode(context, Integer.parseInt(line));
                                    break;
                                case 34:
                                    SettingsStore.setUpdateInterval(context, Integer.parseInt(line));
                                    break;
                                case 33:
                                    SettingsStore.setExternalPlayer(context, line);
                                    break;
                                case 32:
                                    SettingsStore.setThemeName(context, line);
                                    break;
                                case 31:
                                    SettingsStore.setAutoPlayEnabled(context, Boolean.parseBoolean(line));
                                    break;
                                case 30:
                                    SettingsStore.setClockVisible(context, Boolean.parseBoolean(line));
                                    break;
                                case 29:
                                    SettingsStore.setHardwareDecodingEnabled(context, Boolean.parseBoolean(line));
                                    break;
                                case 28:
                                    SettingsStore.setPlayerOptions(context, line);
                                    break;
                                case 27:
                                    SettingsStore.setLastChannel(context, line);
                                    break;
                                case 26:
                                    SettingsStore.setHomeCategory(context, line);
                                    break;
                                case 25:
                                    SettingsStore.setParentalLockEnabled(context, Boolean.parseBoolean(line));
                                    break;
                                case 24:
                                    SettingsStore.setLanguageIndex(context, Integer.parseInt(line));
                                    break;
                                case 23:
                                    SettingsStore.setAutoStartEnabled(context, Boolean.parseBoolean(line));
                                    break;
                                case 22:
                                    SettingsPrefs.setAccentColor(context, Integer.parseInt(line));
                                    break;
                                case 21:
                                    SettingsPrefs.setBackgroundColor(context, Integer.parseInt(line));
                                    break;
                                case 20:
                                    SettingsStore.setViewMode(context, Integer.parseInt(line));
                                    break;
                                case 19:
                                    SettingsStore.setSortOrder(context, line);
                                    break;
                                case 18:
                                    SettingsStore.setStartScreen(context, Integer.parseInt(line));
                                    break;
                                case 17:
                                    SettingsStore.setTimeFormat(context, Integer.parseInt(line));
                                    break;
                                case 16:
                                    SettingsStore.setEpgOffset(context, Integer.parseInt(line));
                                    break;
                                case 15:
                                    SettingsStore.setSubtitleColor(context, Integer.parseInt(line));
                                    break;
                                case 14:
                                    SettingsStore.setSubtitleSize(context, Integer.parseInt(line));
                                    break;
                                case 13:
                                    SettingsStore.setAudioDelay(context, Integer.parseInt(line));
                                    break;
                                case 12:
                                    SettingsStore.setBufferSize(context, Integer.parseInt(line));
                                    break;
                                case 11:
                                    SettingsStore.setAspectRatio(context, Integer.parseInt(line));
                                    break;
                                case 10:
                                    SettingsStore.setDecoderType(context, Integer.parseInt(line));
                                    break;
                                case 9:
                                    SettingsStore.setPlayerType(context, Integer.parseInt(line));
                                    break;
                                case 8:
                                    SettingsPrefs.setIconSize(context, Integer.parseInt(line));
                                    break;
                                case 7:
                                    SettingsPrefs.setTitleSize(context, Integer.parseInt(line));
                                    break;
                                case 6:
                                    SettingsPrefs.setTextSize(context, Integer.parseInt(line));
                                    break;
                                case 5:
                                    SettingsPrefs.setItemSpacing(context, Integer.parseInt(line));
                                    break;
                                case 4:
                                    SettingsPrefs.setItemHeight(context, Integer.parseInt(line));
                                    break;
                                case 3:
                                    SettingsPrefs.setItemWidth(context, Integer.parseInt(line));
                                    break;
                                case 2:
                                    SettingsPrefs.setColumnCount(context, Integer.parseInt(line));
                                    break;
                                case 1:
                                    SettingsPrefs.setRowCount(context, Integer.parseInt(line));
                                    break;
                            }
                        } catch (Exception ex) {}
                    }
                    // Closing happens only after the whole file is read. A read error jumps to the
                    // catch below and returns false.
                    reader.close();
                } catch (Exception ex) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The steps run in a fixed order, and each one that fails returns false at once. The exports
     * and settings must exist before writeFileSizes measures them, and the archive must exist
     * before copyToExternal copies it.
     */
    public boolean backupAll(Context context) {
        try {
            // This must be assigned before any helper runs, since they all build paths from
            // basePath.
            basePath = context.getFilesDir().getPath();
            String filePath = basePath + "/backup/";
            File folder = new File(filePath);
            // Old exports are removed so that a failed step cannot leave stale files that get
            // zipped alongside new ones.
            if (folder.exists()) deleteRecursive(folder);
            folder.mkdirs();
            if (!folder.exists()) return false;
            if (!backupDatabases(context, true)) return false;
            if (!writeSettings(context, true)) return false;
            // Runs after the databases and settings are written, so the sizes it records match the
            // files being zipped.
            if (!writeFileSizes(context, true)) return false;
            List<File> files = new ArrayList<>();
            files.add(new File(basePath + "/backup/database1"));
            files.add(new File(basePath + "/backup/database2"));
            files.add(new File(basePath + "/backup/database3"));
            files.add(new File(basePath + "/backup/database4"));
            files.add(new File(basePath + "/backup/database5"));
            files.add(new File(basePath + "/backup/database6"));
            files.add(new File(basePath + "/backup/database7"));
            files.add(new File(basePath + "/backup/settings"));
            files.add(new File(basePath + "/backup/sum"));
            // The nine names must match the files written by backupDatabases (database1 to
            // database7), writeSettings (settings) and writeFileSizes (sum).
            if (!zipFiles(basePath + "/backup/backup", files)) return false;
            if (!copyToExternal(context)) return false;
            try {
                // Only the first successful backup moves the state from 0 to 1, and runIfNeeded
                // acts only when the state is 1. Failures here are ignored because the archive is
                // already in place.
                int s = SettingsStore.getBackupState(context);
                if (s == 0) SettingsStore.setBackupState(context, 1);
            } catch (Exception ex) {}
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Every entry is checked before anything is extracted, so one escaping entry aborts the whole
     * unzip with no files written.
     */
    public void unzip(String filePath, String destination) throws ZipException {
        ZipFile zipFile = new ZipFile(filePath, "backup".toCharArray());
        File destDir = new File(destination);
        for (FileHeader header : zipFile.getFileHeaders()) {
            if (!isInsideDirectory(destDir, header.getFileName())) {
                throw new ZipException("Entry is outside of the target directory: " + header.getFileName());
            }
        }
        zipFile.extractAll(destination);
    }

    /**
     * Compares canonical paths after resolving the entry against dir. For example "db/x" under /d
     * gives /d/db/x and is accepted, while "../x" gives a path outside /d and is rejected. A null
     * name or an IOException also counts as outside.
     */
    private static boolean isInsideDirectory(File dir, String entryName) {
        if (entryName == null) return false;
        try {
            String dirPath = dir.getCanonicalPath();
            String entryPath = new File(dir, entryName).getCanonicalPath();
            // The separator is appended so that a sibling such as /d2 does not pass as being
            // inside /d.
            return entryPath.equals(dirPath) || entryPath.startsWith(dirPath + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete only removes
     * empty directories. For a plain file it just deletes that file.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Does nothing unless auto backup is enabled and the stored backup state is exactly 1. The
     * result of backupAll and any exception are discarded.
     */
    public static void runIfNeeded(Context ctx) {
        try {
            if (!SettingsStore.isAutoBackupEnabled(ctx)) return;
            int statusFlag = SettingsStore.getBackupState(ctx);
            if (statusFlag != 1) return;

            StatusChecker checker = new StatusChecker();
            checker.backupAll(ctx);
        } catch (Exception ex) {}
    }

    /**
     * Exports the seven stores to database1 through database7 in that fixed order. Every export is
     * attempted even if an earlier one returns false, and the result is true only when all seven
     * succeed.
     */
    private boolean backupDatabases(Context ctx, boolean snapshot) {
    try {
        // With snapshot true the suffixes give paths such as <files>/backup/database1. backupAll
        // always passes true.
        String folder = basePath + (snapshot ? "/backup/database" : "");
        
        RecordDatabase recdb = new RecordDatabase(ctx);
        boolean recres = recdb.backupDatabase(folder + "1");
        recdb.close();
        
        FavoriteDbHelper mrdb = new FavoriteDbHelper(ctx);
        boolean mrres = mrdb.backupTo(folder + "2");
        mrdb.close();
        
        ModeDatabase rcdb = new ModeDatabase(ctx);
        boolean rcres = rcdb.backupTo(folder + "3");
        rcdb.close();

        PageCache pcache = new PageCache(ctx);
        boolean pcres = pcache.backupTo(folder + "4");
        pcache.close();

        TypeDatabase tdb = new TypeDatabase(ctx);
        boolean tpres = tdb.backupTo(folder + "5");
        tdb.close();

        HistoryDatabase gdb = new HistoryDatabase(ctx);
        boolean gpres = gdb.exportTo(folder + "6");
        gdb.close();

        PageDatabaseHelper psdb = new PageDatabaseHelper(ctx);
        boolean psres = psdb.exportDatabase(folder + "7");
        psdb.close();

        return recres && mrres && rcres && pcres && tpres && gpres && psres;
    } catch (Exception ex) {
        return false;
    }
}

    /**
     * Writes one setting per line in a fixed order, 48 lines in total. restoreSettings maps each
     * line back by its 1-based position, so reordering, adding or removing a line here must be
     * matched by its case numbers.
     */
    private boolean writeSettings(Context content, boolean inCache) {
        try {
            String fname = basePath + (inCache ? "/backup/settings" : "");

            StringBuilder mrshs = new StringBuilder();
            mrshs.append(SettingsPrefs.getRowCount(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getColumnCount(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getItemWidth(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getItemHeight(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getItemSpacing(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getTextSize(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getTitleSize(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getIconSize(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getPlayerType(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getDecoderType(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getAspectRatio(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getBufferSize(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getAudioDelay(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getSubtitleSize(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getSubtitleColor(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getEpgOffset(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getTimeFormat(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getStartScreen(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getSortOrder(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getViewMode(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getBackgroundColor(content)).append(System.lineSeparator());
            mrshs.append(SettingsPrefs.getAccentColor(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isAutoStartEnabled(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getLanguageIndex(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isParentalLockEnabled(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getHomeCategory(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getLastChannel(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getPlayerOptions(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isHardwareDecodingEnabled(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isClockVisible(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isAutoPlayEnabled(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getThemeName(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getExternalPlayer(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getUpdateInterval(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getRemoteMode(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isRecordingEnabled(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getRecordingQuality(content)).append(System.lineSeparator());

            String mrvals = "";
            try {
                ItemDbHelper mrdb = new ItemDbHelper(content);
                for (FeedEntry ddb : mrdb.queryItems(false)) {
                    if (ddb.isSelected()) {
                        // The separator goes only between keys, so selected kinds 3 and 7 give
                        // "3#7" with no leading or trailing "#".
                        if (!mrvals.isEmpty()) mrvals += "#";
                        mrvals += ddb.getKind();
                    }
                }
                mrdb.close();
            } catch (Exception ex) {}

            mrshs.append(mrvals).append(System.lineSeparator());
            mrshs.append(SettingsStore.getFocusMode(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getFontIndex(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getScreenSaverDelay(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.isSortAscending(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getLastCategory(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getSelectedRecordKeys(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getRecordingPath(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getFlaggedItemKeys(content)).append(System.lineSeparator());
            mrshs.append(SettingsStore.getMarkedItemKeys(content)).append(System.lineSeparator());
            // The last line has no trailing separator, which keeps the line count at 48 for
            // restoreSettings.
            mrshs.append(SettingsStore.isDebugMode(content));
            
            // The text is written with the platform default charset, and the stream closes before
            // the method returns true.
            OutputStream fos = new FileOutputStream(new File(fname));
            fos.write(mrshs.toString().getBytes());
            fos.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Writes nine lines: a creation time, the size of the settings file, then the sizes of
     * database1 to database7. checkBackup reads only the first line.
     */
    private boolean writeFileSizes(Context content, boolean inCache) {
        try {
            String fname = basePath + (inCache ? "/backup/sum" : "");
            StringBuilder mrshs = new StringBuilder();

            // The first line holds the current time in milliseconds, which checkBackup returns as
            // CheckResult.value.
            String bSum = System.currentTimeMillis() + "";
            // File.length gives 0 for a missing file, so a missing export is recorded as size 0
            // rather than failing.
            String b1 = new File(basePath + (inCache ? "/backup/settings" : "")).length() + "";
            String b2 = new File(basePath + (inCache ? "/backup/database" : "") + "1").length() + "";
            String b3 = new File(basePath + (inCache ? "/backup/database" : "") + "2").length() + "";
            String b4 = new File(basePath + (inCache ? "/backup/database" : "") + "3").length() + "";
            String b5 = new File(basePath + (inCache ? "/backup/database" : "") + "4").length() + "";
            String b6 = new File(basePath + (inCache ? "/backup/database" : "") + "5").length() + "";
            String b7 = new File(basePath + (inCache ? "/backup/database" : "") + "6").length() + "";
            String b8 = new File(basePath + (inCache ? "/backup/database" : "") + "7").length() + "";

            mrshs.append(bSum).append(System.lineSeparator());
            mrshs.append(b1).append(System.lineSeparator());
            mrshs.append(b2).append(System.lineSeparator());
            mrshs.append(b3).append(System.lineSeparator());
            mrshs.append(b4).append(System.lineSeparator());
            mrshs.append(b5).append(System.lineSeparator());
            mrshs.append(b6).append(System.lineSeparator());
            mrshs.append(b7).append(System.lineSeparator());
            mrshs.append(b8);

            OutputStream fos = new FileOutputStream(new File(fname));
            fos.write(mrshs.toString().getBytes());
            fos.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Replaces the Backup_118 folder with a copy of the private archive. It returns true only if
     * the copied file exists afterwards, and the Backup_117 and Backup folders are never touched.
     */
    private boolean copyToExternal(Context context) {
        try {
            String bpath = Environment.getExternalStorageDirectory() + "/ATV/Backup_118/";
            File ps = new File(bpath);
            // The whole folder is removed and recreated, so any earlier archive in Backup_118 is
            // lost even if the copy later fails.
            if (ps.exists()) deleteRecursive(ps);
            ps.mkdirs();
            if (!ps.exists()) return false;

            File sourceLocation = new File(basePath + "/backup/backup");
            File targetLocation = new File(bpath + "backup");
            // Any old target is removed before copying, in addition to REPLACE_EXISTING, because
            // the fallback copy path does not get that option.
            targetLocation.delete();
            
            // java.nio.file.Files exists on Android only from API 26 (Oreo), so older versions use
            // the app's own copy helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                java.nio.file.Files.copy(sourceLocation.toPath(), targetLocation.toPath(), StandardCopyOption.REPLACE_EXISTING);
            else
                com.dalvolor.rom.core.common.utils.Utils.copyFile(sourceLocation, targetLocation);
            
            // Existence is the only success check here; the copied file's size is not compared
            // with the source.
            return targetLocation.exists(); 
        } catch(Exception e) {
            return false;
        }
    }
}
