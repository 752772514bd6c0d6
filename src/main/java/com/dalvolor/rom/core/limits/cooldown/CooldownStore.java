package com.dalvolor.rom.core.limits.cooldown;

import android.content.Context;

/** The end (epoch millis) of the current wait between episode requests; 0 when there is none. */
public class CooldownStore {

    private static final String PREFS = "CooldownStore";
    private static final String KEY_COOLDOWN_END = "cooldownEnd";

    public static long getCooldownEnd(Context context) {
        try {
            return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_COOLDOWN_END, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }
}
