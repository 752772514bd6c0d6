/*
 * Shares a title and link as plain text through the system chooser. The constructor performs the
 * share, and any exception, such as one from a null record, is swallowed so that nothing opens.
 */
package com.dalvolor.rom.people.cast.share;

import android.content.Context;
import android.content.Intent;

import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/** Shares a title (or one of its episodes, index > 0) through the system share chooser: its name and link. */
public class ShareChooserDialog {

    public ShareChooserDialog(Context context, PageRecord record, String title, int index) {
        try {
            share(context, title == null || title.trim().isEmpty() ? record.getTitleOrDefault() : title, record.getLookupKey(context, index));
        } catch (Exception ignored) {
        }
    }

    private static void share(Context context, String title, String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A blank or null link sends the title alone; otherwise the text is the title, a newline
        // and the link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, link == null || link.trim().isEmpty() ? title : title + "\n" + link);
        Intent chooser = Intent.createChooser(shareIntent, SettingsReader.readSetting(context, ""));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
