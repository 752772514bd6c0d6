/*
 * Builds and shows a report dialog prefilled from a PageRecord, an episode index and a key, and it
 * does all of this inside the constructor, so creating the object is the whole call. The send
 * button checks the name field and joins the filled fields into newline-separated text, each field
 * after a label read through SettingsReader. It then passes that text to PackageLauncher.openLink
 * and closes the dialog. If an exception is thrown while the dialog is built, it is swallowed and
 * nothing is shown.
 */
package com.dalvolor.rom.monetization.episode.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.launch.PackageLauncher;

/** The player's report form for the episode playing: title, episode number, its key and a note, sent by PackageLauncher.openLink. */
public class RecordDialog {

    public RecordDialog(final Activity activity, final PageRecord record, String key, final int index) {
        try {
            final Dialog dialog = new Dialog(activity);
            // Android requires window features to be requested before setContentView; otherwise it
            // throws and the outer catch hides the whole dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.d1jku6mnkeic5rj2o4xezbeft3api3);
            Window window = dialog.getWindow();
            // Full width with a transparent window background, so only the layout's own drawing
            // shows.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside are ignored; the dialog closes only through the close button or a
            // successful send.
            dialog.setCanceledOnTouchOutside(false);

            final TextView titleView = (TextView) dialog.findViewById(R.id.textView_title);
            titleView.setText(SettingsReader.readSetting(activity, ""));

            final EditText nameInput = (EditText) dialog.findViewById(R.id.editText_name);
            nameInput.setHint(SettingsReader.readSetting(activity, ""));
            // With a null record the name stays empty, and send then refuses with a toast until
            // the user types one.
            if (record != null) {
                nameInput.setText(record.getTitleOrDefault());
            }

            final EditText numberInput = (EditText) dialog.findViewById(R.id.editText_number);
            numberInput.setHint(SettingsReader.readSetting(activity, ""));
            // Only positive indexes prefill the number field: index 3 shows "3", while 0 leaves
            // the hint visible.
            if (index > 0) {
                numberInput.setText("" + index);
            }

            final EditText sourceInput = (EditText) dialog.findViewById(R.id.editText_source);
            sourceInput.setHint(SettingsReader.readSetting(activity, ""));
            if (key != null) {
                sourceInput.setText(key);
            }

            final EditText noteInput = (EditText) dialog.findViewById(R.id.editText_note);
            noteInput.setHint(SettingsReader.readSetting(activity, ""));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView sendButton = (TextView) dialog.findViewById(R.id.button_send);
            sendButton.setText(SettingsReader.readSetting(activity, ""));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A name of only spaces counts as empty, so the toast appears and the dialog
                    // stays open.
                    if (nameInput.getText().toString().trim().isEmpty()) {
                        TextMatcher.showShortContextToast(activity, SettingsReader.readSetting(activity, ""));
                        return;
                    }
                    StringBuilder data = new StringBuilder();
                    data.append(titleView.getText().toString());
                    // A separator follows the title only when the title has text.
                    if (!data.toString().isEmpty()) {
                        data.append("");
                    }
                    data.append(SettingsReader.readSetting(activity, "") + nameInput.getText().toString());
                    if (record != null) {
                        // A failure while building the indexed link is swallowed, so the report is
                        // still sent without that line.
                        try {
                            String link = record.toIndexedString(activity, index);
                            if (!link.trim().isEmpty()) {
                                data.append("\n");
                                data.append(SettingsReader.readSetting(activity, "") + link);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The optional fields are tested untrimmed but appended trimmed, so a field
                    // holding only spaces still adds a line with its label and nothing after it.
                    if (!numberInput.getText().toString().isEmpty()) {
                        data.append("\n");
                        data.append(SettingsReader.readSetting(activity, ""));
                        data.append(numberInput.getText().toString().trim());
                    }
                    if (!sourceInput.getText().toString().isEmpty()) {
                        data.append("\n");
                        data.append(SettingsReader.readSetting(activity, ""));
                        data.append(sourceInput.getText().toString().trim());
                    }
                    if (!noteInput.getText().toString().isEmpty()) {
                        data.append("\n");
                        data.append(SettingsReader.readSetting(activity, ""));
                        data.append(noteInput.getText().toString().trim());
                    }
                    PackageLauncher.openLink(activity, data.toString());
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
