/*
 * Turns an incoming link into a call to MovieDetailActivity and then closes. It reads two patterns
 * through SettingsReader, takes the text after whichever one the URL contains (pattern1 is tested
 * first) and splits it on '/'. The first segment is mapped through CodeLookup.lookup, and the
 * second loses one trailing '.', '?' or '#'. The two are joined as "prefix.suffix", and a third
 * segment, if present, is passed as the chapter position. finish runs after the try, so the
 * activity closes whether or not a screen was opened.
 */
package com.dalvolor.rom.history.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.app.ui.search.CodeLookup;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;

public class UrlRouterActivity extends AppCompatActivity
{
    // Opens the detail screen for an incoming link, then closes.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // A launch intent without data makes toString throw; the catch then leads straight to
            // finish.
            String url = getIntent().getData().toString();
            String pattern1 = SettingsReader.readSetting(this, "pattern1");
            String pattern2 = SettingsReader.readSetting(this, "pattern2");

            // 链接模式1
            if (url.contains(pattern1) || url.contains(pattern2))
            {
                if (url.contains(pattern1))
                {
                    // String.split treats pattern1 as a regular expression, and index 1 is the
                    // text between its first and second match.
                    String afterPattern = url.split(pattern1)[1];

                    if (afterPattern.contains("/"))
                    {
                        String[] parts = afterPattern.split("/");

                        if (parts.length > 1)
                        {
                            // Throws NumberFormatException if the first segment is not a number,
                            // so nothing opens.
                            String prefix = CodeLookup.lookup(Integer.parseInt(parts[0]));
                            // For afterPattern "7/abc?" the parts are "7" and "abc?", the suffix
                            // becomes "abc" and the code is lookup(7) + ".abc".
                            String suffix = parts[1];

                            if (suffix.endsWith("."))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }
                            else if (suffix.endsWith("?"))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }
                            else if (suffix.endsWith("#"))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }

                            String mangaCode = prefix + "." + suffix;

                            // "7/abc/12" has three segments and opens chapter 12; four or more
                            // segments open nothing.
                            if (parts.length == 2)
                            {
                                MovieDetailActivity.start(this, mangaCode);
                            }
                            else if (parts.length == 3)
                            {
                                int chapter = Integer.parseInt(parts[2]);
                                MovieDetailActivity.startWithPosition(this, mangaCode, chapter);
                            }
                        }
                    }
                }
                // 链接模式2
                else if (url.contains(pattern2))
                {
                    String afterPattern = url.split(pattern2)[1];

                    if (afterPattern.contains(""))
                    {
                        String cleaned = afterPattern.replace("", "");
                        // The segments are parsed and used the same way as in the first branch.
                        String[] parts = cleaned.split("/");

                        if (parts.length > 1)
                        {
                            String prefix = CodeLookup.lookup(Integer.parseInt(parts[0]));
                            String suffix = parts[1];

                            if (suffix.endsWith("."))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }
                            else if (suffix.endsWith("?"))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }
                            else if (suffix.endsWith("#"))
                            {
                                suffix = suffix.substring(0, suffix.length() - 1) + "";
                            }

                            String mangaCode = prefix + "." + suffix;

                            if (parts.length == 2)
                            {
                                MovieDetailActivity.start(this, mangaCode);
                            }
                            else if (parts.length == 3)
                            {
                                int chapter = Integer.parseInt(parts[2]);
                                MovieDetailActivity.startWithPosition(this, mangaCode, chapter);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // Runs after the try, so the activity closes on success and after any error.
        finish();
    }
}
