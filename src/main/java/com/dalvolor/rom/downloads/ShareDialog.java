/*
 * Builds and shows a share dialog with no title as part of construction, setting its texts, an
 * optional notice and buttons whose presence depends on SettingsStore flags. button_facebook
 * launches an app through PackageLauncher. button_whatsapp hands every constructor argument and
 * the dialog to WhatsappClickListener. button_close dismisses the dialog. Any exception during
 * setup is swallowed, and the dialog may then never be shown.
 */
package com.dalvolor.rom.downloads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.settings.SettingsStore;
import app.launch.PackageLauncher;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.favorites2.PageRecord;

public class ShareDialog {

    public ShareDialog(final Context context, final int position, final PageRecord record, final int linkUrl, final int reasonUrl, final String customReason) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tq9qairxc3x1vam04maxrmjf3cap4b);

            Window window = dialog.getWindow();
            // Full width with the height fitting the content; the transparent background replaces
            // the default dialog frame, so the layout's own background shows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ((TextView) dialog.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(context, ""));
            ((TextView) dialog.findViewById(R.id.textView_whatsapp)).setText(SettingsReader.readSetting(context, ""));
            ((TextView) dialog.findViewById(R.id.textView_whatsapp_subtext)).setText(SettingsReader.readSetting(context, ""));
            ((TextView) dialog.findViewById(R.id.textView_facebook)).setText(SettingsReader.readSetting(context, ""));
            ((TextView) dialog.findViewById(R.id.textView_facebook_subtext)).setText(SettingsReader.readSetting(context, ""));

            TextView customTextView = dialog.findViewById(R.id.tv_not);
            String customText = SettingsStore.getNoticeText(context).trim();
            // The notice appears only when the trimmed text is longer than two characters;
            // otherwise this code leaves the view's visibility as the layout set it. Example: ' ok
            // ' trims to 'ok', length 2, so it is not shown.
            if (customText.length() > 2) {
                customTextView.setText(customText);
                customTextView.setVisibility(View.VISIBLE);
            }

            // A disabled button is set to GONE so that it takes no space.
            if (SettingsStore.isFacebookEnabled(context)) {
                dialog.findViewById(R.id.button_facebook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageLauncher.launchApp(context);
                    }
                });
            } else {
                dialog.findViewById(R.id.button_facebook).setVisibility(View.GONE);
            }
            if (SettingsStore.isWhatsappEnabled(context)) {
                // The listener gets the dialog itself so that it can dismiss it once a report has
                // started.
                dialog.findViewById(R.id.button_whatsapp).setOnClickListener(new WhatsappClickListener(this, context, position, record, linkUrl, reasonUrl, customReason, dialog));
            } else {
                dialog.findViewById(R.id.button_whatsapp).setVisibility(View.GONE);
            }
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Shown last, after every view has been set up.
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
