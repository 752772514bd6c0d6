/*
 * Finds storage paths and free and total space for the primary volume (index 0) and secondary
 * volume (index 1) returned by Context.getExternalFilesDirs. getStorageRoot maps an app-specific
 * directory such as /storage/sd/Android/data/app/files up to its volume root, and the path, size
 * and space-check methods build on it. StatFs results are converted to MiB by dividing by
 * 1024*1024. Failures come back as "", null or zero sizes, never as exceptions.
 */
package com.dalvolor.rom.core.ui.dialogs;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    /**
     * Works only on the secondary volume. It prefers Action_TV/Downloads under the volume root and
     * falls back to data/Downloads under the app directory when that cannot be created. It returns
     * "" when there is no usable second volume.
     */
    public static String getDownloadPath(Context context) {
        File[] devices = context.getExternalFilesDirs(null);
        if (devices.length > 1 && devices[1] != null) {
            File actionTvDir =
                new File(getStorageRoot(devices[1])
                         + "/Action_TV/Downloads/");

            if (createDirIfMissing(actionTvDir)) {

                return actionTvDir.getAbsolutePath();
            } else {
                // The fallback path is returned whether or not mkdirs succeeds.
                File subDir = new File(devices[1] + "/data/Downloads/");
                if (!subDir.exists()) {
                    subDir.mkdirs();
                }
                return subDir.getAbsolutePath();
            }
        }

        return "";
    }

    // Walks up to the "Android" folder and returns the volume root above it.
    private static String getStorageRoot(File file) {
        // Trace: /storage/sd/Android/data/app/files climbs until its parent is named Android,
        // leaving /storage/sd/Android/data; two more parents give /storage/sd. If "Android" only
        // appears inside another folder name, getParentFile eventually returns null, the exception
        // is caught, and "" is returned.
        if (file.getAbsolutePath().contains("Android")) {
            try {
                while (!file.getParentFile().getName().equals("Android")) {
                    file = file.getParentFile();
                }

                return file.getParentFile().getParentFile().getAbsolutePath();
            } catch (Exception e) {

                return "";
            }
        } else {
            // This handles a path already under Action_TV/Downloads:
            // /storage/sd/Action_TV/Downloads becomes /storage/sd/.
            return file.getAbsolutePath()
                   .replace("Action_TV/Downloads", "");
        }
    }

    /**
     * Reports the secondary volume's free space, formatted by the pattern "##.##" to at most two
     * decimals. A null path from getSecondaryStoragePath makes StatFs throw, and the result is "".
     */
    public static String getSecondaryAvailableSpace(Context c) {
        try {

            double mult = 1024 * 1024;

            double available =
                new StatFs(getSecondaryStoragePath(c)).getAvailableBytes() / (double) mult;

            String val = "";

            // Chooses the unit of the number that gets formatted: 800 MiB is passed as 800, while
            // 3072 MiB is passed as 3 (GiB).
            if (available < 1024) {
                val = "";
                DecimalFormat precision = new DecimalFormat("##.##");
                val = String.format(val, precision.format(available));
            } else {
                val = "";
                DecimalFormat precision = new DecimalFormat("##.##");
                val = String.format(val, precision.format(available / 1024));
            }

            return val;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns volume 0's root with exactly one trailing slash, or null when there are no volumes
     * or an error occurs.
     */
    public static String getPrimaryStoragePath(Context context) {
        try {
            File[] devices = context.getExternalFilesDirs(null);

            if (devices.length > 0) {
                String path = getStorageRoot(devices[0]).trim(); 

                if (!path.endsWith("/")) { 
                    path += "/";
                }

                return path;
            }
        } catch (Exception e) {}

        return null;
    }

    /**
     * Measures the volume behind Environment.getExternalStorageDirectory, not
     * getExternalFilesDirs, and returns {availableMiB, totalMiB}. It returns {0, 0} if StatFs
     * fails.
     */
    public static double[] getExternalStorageSizes(Context context) {

        double mult = 1024 * 1024;
        double available = 0.0;
        double total = 0.0;

        try {

            StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            available = statfs.getAvailableBytes() / (double) mult;
            total = statfs.getTotalBytes() / (double) mult;
        } catch (Exception e) {}

        return new double[] {
            available, total
        };
    }

    /**
     * Same as getPrimaryStoragePath, but for index 1; the null check matters because unavailable
     * volumes show up as null entries.
     */
    public static String getSecondaryStoragePath(Context context) {

        try {
            File[] devices = context.getExternalFilesDirs(null);
            if (devices.length > 1 && devices[1] != null) {
                String path = getStorageRoot(devices[1]).trim(); 

                if (!path.endsWith("/")) { 
                    path += "/";
                }

                return path;
            }
        } catch (Exception e) {}

        return null;
    }

    /**
     * Measures the volume that holds the download path; getStorageRoot turns that path back into
     * the volume root before StatFs is called. Without a secondary volume, StatFs fails and both
     * sizes stay 0.
     */
    public static double[] getSecondaryStorageSizes(Context context) {
        
        double mult = 1024 * 1024;
        double available = 0.0;
        double total = 0.0;
        
        try {

            String downloadPath = getDownloadPath(context);
            StatFs statfs = new StatFs(getStorageRoot(new File(downloadPath)));
            available = statfs.getAvailableBytes() / (double) mult;
            total = statfs.getTotalBytes() / (double) mult;

         } catch (Exception e) {}

        return new double[] {
            available, total
        };
    }

    /**
     * The check is strict: exactly 256 MiB free counts as not enough, and a failed measurement (0)
     * always gives false.
     */
    public static boolean hasEnoughExternalSpace(Context c) {
        
        double available = getExternalStorageSizes(c)[0];
        
        if (available > 256) { 
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses a lower limit, more than 128 MiB, measured on the download volume.
     */
    public static boolean hasEnoughSecondarySpace(Context c) {
        
        double available = getSecondaryStorageSizes(c)[0];
        
        if (available > 128) { 
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts entries only, so a second entry that is null, an unavailable volume, still returns
     * true.
     */
    public static boolean hasSecondaryStorage(Context context) {
        try {
            if (context.getExternalFilesDirs(null).length >= 2) {
                return true;
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Same as getSecondaryAvailableSpace, but measures the primary volume's root.
     */
    public static String getPrimaryAvailableSpace(Context c) {
        try {

            double mult = 1024 * 1024;

            double available =
                new StatFs(getPrimaryStoragePath(c)).getAvailableBytes() / (double) mult;

            String val = "";

            if (available < 1024) {
                val = "";
                DecimalFormat precision = new DecimalFormat("##.##");
                val = String.format(val, precision.format(available));
            } else {
                val = "";
                DecimalFormat precision = new DecimalFormat("##.##");
                val = String.format(val, precision.format(available / 1024));
            }

            return val;
        } catch (Exception e) {
            return "";
        }
    }

    // True when the directory exists or could be created.
    private static boolean createDirIfMissing(File dir) {
        if (!dir.exists()) {
            // Returns false when creation fails, which sends getDownloadPath to its fallback
            // directory.
            return dir.mkdirs();
        }

        return true;
    }
}
