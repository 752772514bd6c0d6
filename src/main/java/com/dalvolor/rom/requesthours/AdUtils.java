/*
 * Static helpers for ad screens: a dp-to-pixel conversion, a default AdMob request, and read and
 * write access to values kept in SettingsStore. The class holds no state of its own. The task id
 * is shared through SettingsStore, where -1 is written both to reset it and when the activity's id
 * cannot be read.
 */
package com.dalvolor.rom.requesthours;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import app.settings.SettingsStore;

public class AdUtils {
    static {
        // The listener is created here but never kept or attached.
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /**
     * Scales by display density and adds 0.5 before the int cast, which rounds positive results to
     * the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Any exception from the store is swallowed, so the reset may not happen and the caller is not
     * told.
     */
    public static void resetTaskId(Context appContext) {
        try {
            SettingsStore.writeNumber4(appContext, -1);
        } catch (Exception e) {
        }
    }

    public static void applyActivityTaskId(AppCompatActivity context) {
        try {
            SettingsStore.writeNumber4(context.getApplicationContext(), context.getTaskId());
        } catch (Exception e) {
            SettingsStore.writeNumber4(context.getApplicationContext(), -1);
        }
    }

    public static int getPlatformValue(Context appContext) {
        return SettingsStore.getInt8(appContext);
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
