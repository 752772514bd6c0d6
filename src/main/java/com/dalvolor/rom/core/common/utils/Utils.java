/*
 * Static helpers used across the UI: density conversion, keyboard control, file copying, text
 * matching and cleanup, count labels, sharing, multi-window and home-screen checks, and SQL
 * fragments that fold Arabic letter variants. The helpers share no state. Many wrap their work in
 * try/catch and return a neutral value or do nothing on failure.
 */
package com.dalvolor.rom.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    // Converts DP to PX based on device density.
    public static int dpToPx(int dp,Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, becomes 5.0
        // and gives 5, where plain truncation would give 4.
        return (int) (((float)dp * density) + 0.5f);
    }

    // Returns true if the text contains any of the listed terms.
    public static boolean containsAnyTerm(String text) {
        // Unlike hasAnyMarker, this method has no try/catch, so a null text throws to the caller.
        return text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("")
                || text.contains("");
    }

    // Toggles the soft keyboard
    public static void showKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            // Because this toggles, calling it while the keyboard is already up hides it instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception ignored) {
            // Ignore
        }
    }

    // Does copy file from source file to dest file, file streams should be closed properly.
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // The nested try-with-resources closes the output before the input, even when a read or
        // write throws, and the IOException then reaches the caller. The destination is
        // overwritten, not appended to.
        try (InputStream in = new FileInputStream(sourceFile)) {
            try (OutputStream out = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop, and each pass writes only
                // the bytes actually read.
                while((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        }
    }

    // Removes the listed substrings from the input text.
    public static String cleanText(String text) {
        try {
            return text.replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "");
        } catch (Exception e) {
            // A null text throws inside the try and comes back unchanged as null.
            return text;
        }
    }

    // Hide soft keyboard
    public static void hideKeyboard(Context context, View popDownView) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            // The view supplies the window token, and a null view or missing service is caught and
            // ignored.
            imm.hideSoftInputFromWindow(popDownView.getWindowToken(), 0);
        } catch (Exception ignored) {}
    }

    // Returns true if the text contains any of the listed markers.
    public static boolean hasAnyMarker(String text) {
        // result stays false when text is null, because the exception from contains is swallowed.
        boolean result = false;
        try {
            result = text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("") ||
                    text.contains("");

        } catch (Exception e) {
        }
        return result;
    }

    // Returns true if value contains search after both are normalized the same way.
    public static boolean matchesNormalized(String value, String search) {
        // Both strings go through the same chain, so case is folded and apostrophes and colons are
        // dropped on each side before the substring test.
        try {
            // Normalize value
            value = value.toLowerCase()
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("'", "")
                    .replace(":", "");

            // Normalize search
            search = search.toLowerCase()
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("'", "")
                    .replace(":", "");

            return value.contains(search);
        } catch (Exception e) {
            // Ignore
        }

        // A null value or search is caught and gives false.
        return false;
    }

    // Converts count to "+N" style labels used in UI.
    public static String formatCount(int count) {
        // Counts below 100 drop to a fixed step, so 7 gives "+5" and 60 gives "+50", and zero or
        // negative gives "-".
        if (count <= 0) {
            return "-";
        } else if (count < 5) {
            return "+1";
        } else if (count < 10) {
            return "+5";
        } else if (count < 25) {
            return "+10";
        } else if (count < 50) {
            return "+25";
        } else if (count < 100) {
            return "+50";
        } else if (count < 1000) {
            // Counts from 100 to 999 keep only their leading digit, so 456 gives "+400".
            return "+" + ("" + count).charAt(0) + "00";
        }

        // From 1000 up, the count is shown in thousands with one truncated decimal: 1234 gives
        // "1.234" and then "+1.2", and 2000 gives "2.0", whose zero decimal is dropped to give
        // "+2". Even Integer.MAX_VALUE divided by 1000 stays below 10^7, so Double's text never
        // switches to exponent form.
        String result = (count / 1000.0) + "";

        if (result.contains(".")) {
            String[] r = result.split("\\.");
            int n1 = Integer.parseInt("" + r[1].charAt(0));

            if (n1 == 0) {
                result = "+" + r[0] + "";
            } else {
                result = "+" + r[0] + "." + n1 + "";
            }

        } else {
            result = "+" + result + "";
        }

        return result;
    }

    // Opens the system share sheet.
    public static void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // The type, subject, text and chooser title all come from SettingsReader, and any
            // failure, including no app to receive the chooser, is swallowed.
            shareIntent.setType(SettingsReader.readSetting(context, "share_type"));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, SettingsReader.readSetting(context, ""));
            shareIntent.putExtra(Intent.EXTRA_TEXT, SettingsReader.readSetting(context, "share_text"));
            context.startActivity(Intent.createChooser(shareIntent, SettingsReader.readSetting(context, "")));
        } catch (Exception ignored) {
        }
    }

    // Checks for multi-window mode (Android 7 and later).
    public static boolean isInMultiWindow(AppCompatActivity activity) {
        try {
            // The SDK check comes first because isInMultiWindowMode exists only from API 24, and
            // the short-circuit keeps older devices from calling it.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
        } catch (Exception e) {
            return false;
        }
    }

    // Go to Home Screen
    public static void goHome(Context context) {
        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets a non-activity context start the home activity; without it such a
            // start throws, which would be caught here.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(homeIntent);
        } catch (Exception e) {
        }
    }

    // Builds a SQL expression normalizing Arabic letter variants in column ti.
    public static String normalizeTiExpr() {
        // The nested SQL replace maps ؤ to و, ئ to ء, ى, آ, إ and أ to bare ا, and ة to ت, so
        // "مكتبة" in column ti becomes "مكتبت". The column name is written into the text, so the
        // fragment only works where ti is in scope, and search text compared against it must be
        // folded the same way for variants to match.
        return "replace(replace(replace(replace(replace(replace(replace(ti,'ؤ','و'),'ئ','ء'), 'ى','ا'), 'آ','ا'), 'إ','ا'), 'أ','ا'), 'ة','ت')";
    }

    // Builds a SQL expression normalizing Arabic letter variants in column n.
    public static String normalizeNExpr() {
        // Same folding as normalizeTiExpr, applied to column n.
        return "replace(replace(replace(replace(replace(replace(replace(n,'ؤ','و'),'ئ','ء'), 'ى','ا'), 'آ','ا'), 'إ','ا'), 'أ','ا'), 'ة','ت')";
    }

    // Builds a SQL expression normalizing Arabic letter variants in column b.
    public static String normalizeBExpr() {
        // Same folding as normalizeTiExpr, applied to column b.
        return "replace(replace(replace(replace(replace(replace(replace(b,'ؤ','و'),'ئ','ء'), 'ى','ا'), 'آ','ا'), 'إ','ا'), 'أ','ا'), 'ة','ت')";
    }

    // Builds a SQL expression normalizing Arabic letter variants in column d.
    public static String normalizeDExpr() {
        // Same folding as normalizeTiExpr, applied to column d.
        return "replace(replace(replace(replace(replace(replace(replace(d,'ؤ','و'),'ئ','ء'), 'ى','ا'), 'آ','ا'), 'إ','ا'), 'أ','ا'), 'ة','ت')";
    }
}
