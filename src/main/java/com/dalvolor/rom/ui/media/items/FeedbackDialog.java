/*
 * Builds and shows a modal feedback dialog with a title, one text field, a close button and a send
 * button, with each shown text taken from SettingsReader. Send checks that the field is not blank.
 * If it is blank, send shows a short toast and leaves the dialog open. Otherwise send joins the
 * current title text, a looked-up prefix and the typed text into one string, passes it to
 * PackageLauncher.openLink, and dismisses. All the work runs in the constructor, so creating an
 * instance is enough to display it, and any exception during setup is swallowed, so the dialog may
 * then not appear.
 */
package com.dalvolor.rom.ui.media.items;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.launch.PackageLauncher;

public class FeedbackDialog {

    public FeedbackDialog(final Context parent) {
        try {
            final Dialog dialog = new Dialog(parent);
            // Android requires the no-title feature to be requested before setContentView,
            // otherwise it throws and the catch below stops the dialog from showing.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ffetrmpm87kv03uv5owjhrszifixcy);
            final Window window = dialog.getWindow();
            // The width fills the screen and the height wraps the content. The transparent
            // background lets the layout's own shape show instead of the default dialog frame.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Tapping outside no longer closes it, so only the buttons or the back key end the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);

            final TextView titleView = (TextView) dialog.findViewById(R.id.textView_title);

            final String TEXT_MSG_01 = SettingsReader.readSetting(parent, "");
            titleView.setText(TEXT_MSG_01);

            final EditText nameInput = (EditText) dialog.findViewById(R.id.editText_name);

            final String TEXT_MSG_02 = SettingsReader.readSetting(parent, "");
            nameInput.setHint(TEXT_MSG_02);

            final View.OnClickListener onClickClose = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.button_close).setOnClickListener(onClickClose);

            final TextView sendButton = (TextView) dialog.findViewById(R.id.button_send);

            final String TEXT_MSG_03 = SettingsReader.readSetting(parent, "");
            sendButton.setText(TEXT_MSG_03);

            // This listener runs later on a click, outside the constructor's try block, so an
            // exception thrown here is not caught by it.
            final View.OnClickListener onClickSend = new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Whitespace-only input counts as empty, but the text appended below is the
                    // untrimmed input.
                    if (nameInput.getText().toString().trim().isEmpty()) {
                        final String TEXT_MSG_04 = SettingsReader.readSetting(parent, "");
                        TextMatcher.showShortContextToast(parent, TEXT_MSG_04);
                        return;
                    }
                    final StringBuilder sb = new StringBuilder();
                    // The title is read from the view at click time, so the text on screen becomes
                    // the start of the message.
                    sb.append(titleView.getText().toString());
                    if (!sb.toString().isEmpty()) {
                        sb.append("");
                    }

                    final String TEXT_MSG_05 = SettingsReader.readSetting(parent, "");
                    sb.append(TEXT_MSG_05 + nameInput.getText().toString());

                    PackageLauncher.openLink(parent, sb.toString());
                    dialog.dismiss();
                }
            };
            sendButton.setOnClickListener(onClickSend);

            dialog.show();
        } catch (Exception ex) {
        }
    }

}
