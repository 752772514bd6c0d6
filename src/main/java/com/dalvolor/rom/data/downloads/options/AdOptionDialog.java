/*
 * Builds and shows a borderless confirmation dialog entirely inside the constructor, so
 * constructing an instance is all a caller does. Both buttons dismiss it, and only OK then
 * forwards its click to onAccept. If any step of building the dialog throws, no dialog appears and
 * onAccept never runs.
 */
package com.dalvolor.rom.data.downloads.options;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

/** Asks before a download that needs a rewarded ad; accepting runs onAccept, cancelling does nothing. */
public class AdOptionDialog {

    public AdOptionDialog(final Activity activity, final View.OnClickListener onAccept) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.sau9w1kigsxerj3dcgqvq010bee4n6);
            Window window = dialog.getWindow();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The transparent background
            // lets the layout's own shape show.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Tapping outside closes the dialog like cancel, without calling onAccept.
            dialog.setCanceledOnTouchOutside(true);

            ((TextView) dialog.findViewById(R.id.textView_text)).setText(SettingsReader.readSetting(activity, ""));

            TextView cancelButton = (TextView) dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(SettingsReader.readSetting(activity, ""));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView okButton = (TextView) dialog.findViewById(R.id.button_ok);
            okButton.setText(SettingsReader.readSetting(activity, ""));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs. onAccept receives the OK
                    // button's view; a null onAccept makes OK just close the dialog.
                    dialog.dismiss();
                    if (onAccept != null) {
                        onAccept.onClick(v);
                    }
                }
            });

            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
