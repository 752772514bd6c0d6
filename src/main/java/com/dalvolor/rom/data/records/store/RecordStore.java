/*
 * Persists a list of DownloadProgress entries to one file under the app's files directory, one
 * display text per line, and reads them back by parsing each non-blank line. Both save and load
 * check SettingsStore.isSyncEnabled first: when it is off, save deletes the file and load returns
 * an empty list. Save writes on a new thread and nothing waits for it, so a load called right
 * after may not see the new contents. Every exception is swallowed.
 */
package com.dalvolor.rom.data.records.store;

import android.content.Context;

import app.settings.SettingsStore;
import com.dalvolor.rom.app.library.items.DownloadProgress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class RecordStore {
  public static void save(Context context, ArrayList<DownloadProgress> records, boolean resetContents) {
    try {

      if (!SettingsStore.isSyncEnabled(context)) {
        // Deleting here means a later load cannot return entries written while sync was on.
        clearFile(context); // wipe clean
        return;
      }

      // A reset deletes the file no matter what the list holds.
      if (resetContents) {
        clearFile(context); // wipe clean
        return;
      }

      // An empty or null list deletes the file instead of writing an empty one, and load then
      // returns an empty list.
      if (records == null || records.size() == 0) {
        clearFile(context);
      } else {
        // The list is read later on this thread, not copied here, and save returns before the
        // write starts.
        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              File file = new File(context.getFilesDir().getAbsolutePath() + "hhfsduue");
              file.delete();

              StringBuilder sb = new StringBuilder();

              for (DownloadProgress dp : records) {
                // A separator is added only once non-blank text exists, so texts "", "a", "b" give
                // "a\nb" with no leading blank line.
                if (!sb.toString().trim().isEmpty()) {
                  sb.append(System.lineSeparator());
                }
                sb.append(dp.getDisplayText());
              }

              OutputStream fos = new FileOutputStream(file);
              fos.write(sb.toString().getBytes());
              fos.close();

            } catch (Exception ignored) {
            }
          }
        }).start();
      }
    } catch (Exception ignored) {
    }
  }


  public static ArrayList<DownloadProgress> load(Context context) {
    ArrayList<DownloadProgress> records = new ArrayList<DownloadProgress>();

    try {

      if (!SettingsStore.isSyncEnabled(context))
        return records;

      File file = new File(context.getFilesDir().getAbsolutePath() + "hhfsduue");

      if (file.exists()) {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;

        while ((line = reader.readLine()) != null) {
          // Blank lines are skipped, and lines that DownloadProgress.parse rejects with null are
          // dropped.
          if (!line.trim().isEmpty()) {
            DownloadProgress dp = DownloadProgress.parse(line);
            if (dp != null)
              records.add(dp);
          }
        }
        reader.close();
      }
    } catch (Exception ignored) {
    }

    // If reading fails partway, the entries parsed before the failure are still returned.
    return records;
  }

  private static void clearFile(Context context) {
    try {
      File file = new File(context.getFilesDir().getAbsolutePath() + "hhfsduue");
      file.delete();
    } catch (Exception ignored) {
    }
  }
}
