/*
 * Builds and at once shows an untitled, full-width dialog for picking one of four stored power
 * modes: 0 off, 1 normal, 2 high, 3 low, matching the button ids. The indicator for the mode
 * currently in SettingsStore is made visible. Off unsubscribes from the default push topics,
 * stores 0 and reports false. Each other choice subscribes, stores its mode, reports true and then
 * schedules that mode through ModeSelectDialog. All the work runs in the constructor, so creating
 * the object is what shows the dialog, and any failure while building it shows a toast instead.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.dialogs.mode.ModeSelectDialog;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.main.home.helpers.PushTopics;
import com.dalvolor.rom.core.support.common.TextMatcher;

public class PowerModeDialog {

    public interface OnModeSelectedListener {
        void onModeSelected(boolean enabled);
    }

    public PowerModeDialog(final Context context, final OnModeSelectedListener onModeSelectedListener) {
        try {
            final Dialog dialog = new Dialog(context);
            // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires it to be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_power_mode);
            Window window = dialog.getWindow();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that
            // fits the content. The transparent background leaves only the layout's own drawing
            // visible.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            View offButton = dialog.findViewById(R.id.button_off);
            View normalButton = dialog.findViewById(R.id.button_normal);
            View highButton = dialog.findViewById(R.id.button_high);
            View lowButton = dialog.findViewById(R.id.button_low);
            ImageView offIndicator = (ImageView) dialog.findViewById(R.id.imageView_off);
            ImageView normalIndicator = (ImageView) dialog.findViewById(R.id.imageView_normal);
            ImageView highIndicator = (ImageView) dialog.findViewById(R.id.imageView_high);
            ImageView lowIndicator = (ImageView) dialog.findViewById(R.id.imageView_low);
            // Mark the currently stored mode
            int currentMode = SettingsStore.getPowerMode(context);
            // A stored value outside 0 to 3 matches no branch, so no indicator is changed here.
            if (currentMode == 0) {
                offIndicator.setVisibility(View.VISIBLE);
            } else if (currentMode == 1) {
                normalIndicator.setVisibility(View.VISIBLE);
            } else if (currentMode == 2) {
                highIndicator.setVisibility(View.VISIBLE);
            } else if (currentMode == 3) {
                lowIndicator.setVisibility(View.VISIBLE);
            }
            offButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Off is the only choice that unsubscribes and reports false, and it
                        // schedules nothing.
                        PushTopics.unsubscribeDefault(context);
                        SettingsStore.setPowerMode(context, 0);
                        dialog.dismiss();
                        if (onModeSelectedListener != null) {
                            onModeSelectedListener.onModeSelected(false);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            normalButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        PushTopics.subscribeDefault(context);
                        SettingsStore.setPowerMode(context, 1);
                        dialog.dismiss();
                        if (onModeSelectedListener != null) {
                            // The callback runs before scheduleMode. If it throws, the shared try
                            // swallows the exception and the mode is stored but never scheduled.
                            onModeSelectedListener.onModeSelected(true);
                        }
                        // Schedules the same value just stored, here 1. The high and low handlers
                        // repeat this with 2 and 3.
                        ModeSelectDialog.scheduleMode(context, 1);
                    } catch (Exception unused) {
                    }
                }
            });
            highButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        PushTopics.subscribeDefault(context);
                        SettingsStore.setPowerMode(context, 2);
                        dialog.dismiss();
                        if (onModeSelectedListener != null) {
                            onModeSelectedListener.onModeSelected(true);
                        }
                        ModeSelectDialog.scheduleMode(context, 2);
                    } catch (Exception unused) {
                    }
                }
            });
            lowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        PushTopics.subscribeDefault(context);
                        SettingsStore.setPowerMode(context, 3);
                        dialog.dismiss();
                        if (onModeSelectedListener != null) {
                            onModeSelectedListener.onModeSelected(true);
                        }
                        ModeSelectDialog.scheduleMode(context, 3);
                    } catch (Exception unused) {
                    }
                }
            });
            // Close only dismisses the dialog. The stored mode and the push subscription stay as
            // they were, and the listener is not called.
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Each title and label view goes through TextSetter.findTextById after the listeners
            // are attached and before the dialog is shown.
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.tv_b, "");
            TextSetter.findTextById(dialog, R.id.tv_c, "");
            TextSetter.findTextById(dialog, R.id.tv_d, "");

            // Showing is the last step, so an exception anywhere above leaves the dialog unshown
            // and falls through to the toast below.
            dialog.show();
        } catch (Exception unused) {
            TextMatcher.showEmptyToast(context);
        }
    }
}
