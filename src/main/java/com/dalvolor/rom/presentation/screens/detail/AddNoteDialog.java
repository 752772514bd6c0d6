package com.dalvolor.rom.presentation.screens.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.launch.PackageLauncher;

/** The parental-control report form for a title (or none): name, position and a note, sent by PackageLauncher.openLink. */
public class AddNoteDialog {

    public AddNoteDialog(final Context context, final PageRecord pageRecord, int position) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_feedback);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            final TextView titleView = dialog.findViewById(R.id.textView_title);
            titleView.setText(SettingsReader.readSetting(context, ""));

            final EditText nameInput = dialog.findViewById(R.id.editText_name);
            nameInput.setHint(SettingsReader.readSetting(context, ""));
            if (pageRecord != null) {
                nameInput.setText(pageRecord.getTitleOrDefault());
            }

            final EditText sourceInput = dialog.findViewById(R.id.editText_source);
            sourceInput.setHint(SettingsReader.readSetting(context, ""));
            if (position > 0) {
                sourceInput.setText(position + "");
            }

            final EditText noteInput = dialog.findViewById(R.id.editText_note);
            noteInput.setHint(SettingsReader.readSetting(context, ""));

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final TextView sendButton = dialog.findViewById(R.id.button_send);
            sendButton.setText(SettingsReader.readSetting(context, ""));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nameInput.getText().toString().trim().isEmpty()) {
                        TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
                        return;
                    }
                    StringBuilder message = new StringBuilder();
                    message.append(titleView.getText().toString());
                    if (!message.toString().isEmpty()) {
                        message.append("");
                    }
                    message.append(SettingsReader.readSetting(context, "") + nameInput.getText().toString());
                    if (pageRecord != null) {
                        try {
                            String link = pageRecord.toShareUrl(context);
                            if (!link.trim().isEmpty()) {
                                message.append("\n");
                                message.append(SettingsReader.readSetting(context, "") + link);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (!sourceInput.getText().toString().isEmpty()) {
                        message.append("\n");
                        message.append(SettingsReader.readSetting(context, ""));
                        message.append(sourceInput.getText().toString().trim());
                    }
                    if (!noteInput.getText().toString().isEmpty()) {
                        message.append("\n");
                        message.append(SettingsReader.readSetting(context, ""));
                        message.append(noteInput.getText().toString().trim());
                    }
                    PackageLauncher.openLink(context, message.toString());
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
