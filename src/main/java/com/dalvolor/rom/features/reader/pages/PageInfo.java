/*
 * Holds a key, a value and a count, and turns the count and the value into display text using
 * strings read from settings through the given context.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.Context;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

public class PageInfo {
    private String key;
    private String value;
    private int count;
    public PageInfo(String key, String value, int count) {
        this.key = key;
        this.value = value;
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public String getKey(){
        return key;
    }

    /**
     * The count falls into one of four branches: 0, 1, 10 or less (negatives land here too), and
     * above 10; the last two put the number and a space first, so 5 gives "5 " followed by the
     * setting text.
     */
    public String formatCount(Context context) {
        if(count == 0) {
            return SettingsReader.readSetting(context, "");
        } else if (count == 1) {
            return SettingsReader.readSetting(context, "");
        } else if (count <= 10) {
            return count+" " + SettingsReader.readSetting(context, "");
        }
        return count+" " + SettingsReader.readSetting(context, "");
    }

    public String getValueOrDefault(Context context) {
        // A value that is empty or only whitespace is replaced by a setting string; value must not
        // be null, or trim throws.
        if(this.value.trim().isEmpty()) {
            return SettingsReader.readSetting(context, "");
        }
        return value;
    }
}
