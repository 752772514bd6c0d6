package com.dalvolor.rom.ui.dialogs.mode;

import android.content.Context;

import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;

import com.dalvolor.rom.core.common.utils.Utils;

import java.io.File;

/** The third of the backed-up databases (the watch-later list): copies its file to a backup path and back. */
public class ModeDatabase extends WatchLaterDbHelper {
    private String dbPath;

    public ModeDatabase(Context context) {
        super(context);
        dbPath = context.getDatabasePath(getDatabaseName()).getPath();
    }

    public boolean backupTo(String dstPath) {
        try {
            getWritableDatabase().close();
            Utils.copyFile(new File(dbPath), new File(dstPath));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /** Restores the database from the backup at srcPath; true when it was copied. */
    public boolean hasEntry(String srcPath) {
        try {
            close();
            Utils.copyFile(new File(srcPath), new File(dbPath));
            getWritableDatabase().close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
