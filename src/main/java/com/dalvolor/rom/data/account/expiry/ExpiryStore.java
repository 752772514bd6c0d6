package com.dalvolor.rom.data.account.expiry;

import android.content.Context;

/**
 * The account's expiry time (epoch millis) as the app keeps it; 0 when none is known, so the
 * remaining time the episode request sends is never positive unless an expiry was stored.
 */
public class ExpiryStore {

    private static final String PREFS = "ExpiryStore";
    private static final String KEY_EXPIRY_TIME = "expiryTime";

    public static long getExpiryTime(Context context) {
        try {
            return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_EXPIRY_TIME, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }
}
