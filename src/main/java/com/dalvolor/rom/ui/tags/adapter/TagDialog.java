/*
 * Builds and shows a note dialog as soon as it is constructed, reading its title, hint and send
 * label through SettingsReader. The close button only dismisses it. The send button checks the
 * note, appends it after the title and hands the text to PackageLauncher.openLink before
 * dismissing. Any exception during setup is caught, and nothing is shown if it happens before
 * show.
 */
package com.dalvolor.rom.ui.tags.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.launch.PackageLauncher;

public class TagDialog {
    public TagDialog(Context context) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_note);
            Window window = dialog.getWindow();
            // The window is full width with wrapped height, and its background is transparent so
            // only the layout's own drawing is visible.
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);

            TextView titleView = dialog.findViewById(R.id.textView_title);
            titleView.setText(SettingsReader.readSetting(context, ""));

            EditText noteEdit = dialog.findViewById(R.id.editText_note);
            noteEdit.setHint(SettingsReader.readSetting(context, ""));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextView sendView = dialog.findViewById(R.id.button_send);
            sendView.setText(SettingsReader.readSetting(context, ""));

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimming makes a note of only spaces count as empty, which shows a toast and
                    // keeps the dialog open; the text sent later is the untrimmed note.
                    if (noteEdit.getText().toString().trim().isEmpty()) {
                        TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
                        return;
                    }
                    // The message is the title text followed by the note.
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append(titleView.getText().toString());
                    if (!messageBuilder.toString().isEmpty()) {
                        messageBuilder.append("");
                    }
                    messageBuilder.append(noteEdit.getText().toString());
                    PackageLauncher.openLink(context, messageBuilder.toString());
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }
}
