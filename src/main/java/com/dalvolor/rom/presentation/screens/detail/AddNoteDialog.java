package com.dalvolor.rom.presentation.screens.detail;

import android.content.Context;

import com.dalvolor.rom.data.common.helpers.FeedbackDialog;
import com.dalvolor.rom.favorites2.PageRecord;

/** The parental-control report form for a title (or none): the report form of FeedbackDialog, with the position as its source line. */
public class AddNoteDialog {

    public AddNoteDialog(final Context context, final PageRecord pageRecord, int position) {
        new FeedbackDialog(context, false, pageRecord, position);
    }
}
