/*
 * Shows a full-width, untitled dialog with one text field whose title, hint and button label all
 * come from SettingsReader.readSetting. On send, a blank entry only raises a toast and leaves the
 * dialog open; otherwise an address is built from the non-empty title, a settings prefix and the
 * typed text, and it is opened through PackageLauncher.openLink. The constructor builds, wires and
 * shows the dialog in one pass, and both close and a successful send dismiss it.
 */
package com.dalvolor.rom.downloads2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolor.rom.R;

public class FeedbackDialog {

    public FeedbackDialog(final Context context) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ffetrmpm87kv03uv5owjhrszifixcy);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Colour 0 is fully transparent, so only the layout's own background is drawn behind
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Touches outside the window leave it open, so the dialog closes through its buttons.
            dialog.setCanceledOnTouchOutside(false);

            final TextView titleView = (TextView) dialog.findViewById(R.id.textView_title);
            String title = com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(context, "");
            titleView.setText(title);

            final EditText text = (EditText) dialog.findViewById(R.id.editText_name);
            String hint = com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(context, "");
            text.setHint(hint);

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });




            TextView sendView = (TextView) dialog.findViewById(R.id.button_send);
            String sendText = com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(context, "");
            sendView.setText(sendText);
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The text is trimmed only for the blank check below, not for the address that
                    // is built later.
                    String body = text.getText().toString().trim();

                    // For example, an entry of three spaces trims to an empty string, so a toast
                    // is shown and the dialog stays open for another try.
                    if (body.isEmpty()) {

                        com.dalvolor.rom.core.support.common.TextMatcher.showShortContextToast(context,
                                com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(context, ""));

                        return;
                    }

                    StringBuilder url = new StringBuilder();

                    // The title text is prepended only when it is non-empty, so an empty title
                    // leaves just the prefix and the input.
                    if (!titleView.getText().toString().isEmpty())
                        url.append(titleView.getText().toString() + "");

                    // This reads the untrimmed field text, so any leading or trailing spaces the
                    // user typed become part of the opened address.
                    String linkText = com.dalvolor.rom.feature.update.TextResources.SettingsReader.readSetting(context, "") + text.getText().toString();
                    url.append(linkText);
                    app.launch.PackageLauncher.openLink(context, url.toString());

                    // The dialog closes only after openLink has been called with the finished
                    // address.
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {

        }
    }
}
