/*
 * Static helpers that read integers out of '#'-separated strings from SettingsStore, each falling
 * back to a fixed value when anything throws.
 */
package com.dalvolor.rom.history.ui;

import android.content.Context;

import app.settings.SettingsStore;

import java.util.Random;

public class SettingParser
{
    /**
     * Gets integer at a specific index from settings string.
     */
    public static int getIntAt(Context context, int index)
    {
        try
        {
            String data = SettingsStore.getText3(context);
            String[] parts = data.split("#");

            // For the stored text "5#8#13" and index 1 this returns 8; an index out of range or a
            // non-numeric part returns 0.
            return Integer.parseInt(parts[index]);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Gets threshold value from settings.
     */
    public static int getThresholdValue(Context context, int input)
    {
        try
        {
            String data = SettingsStore.getUserName(context);
            String[] ranges = data.split("#");

            // Each entry has the form "limit@value" and the first entry whose limit is above input
            // wins: for "10@5#50@15", input 30 gives 15 and input 60 matches nothing and falls
            // through to 20; a malformed entry ends the loop and also gives 20.
            for (String range : ranges)
            {
                String[] parts = range.split("@");
                int threshold = Integer.parseInt(parts[0]);

                if (input < threshold)
                {
                    return Integer.parseInt(parts[1]);
                }
            }
        }
        catch (Exception e)
        {
        }

        return 20;
    }

    /**
     * Picks a random digit from a number.
     */
    public static int pickRandomDigit(Context context, int settingIndex)
    {
        try
        {
            int number = SettingsStore.getIntSettingByIndex(context, settingIndex);

            // Numbers of 9 or less are returned as they are.
            if (number > 9)
            {
                String numStr = "" + number;
                Random random = new Random();
                // The bound equals the digit count, so for 472 the index is 0, 1 or 2 and the
                // result is 4, 7 or 2.
                int index = random.nextInt(0 + String.valueOf(number).length() - 1 + 1);
                numStr = "" + numStr.charAt(index);

                return Integer.parseInt(numStr);
            }

            return number;
        }
        catch (Exception e)
        {
            // Any failure while reading or parsing the setting gives 2.
            return 2;
        }
    }
}
