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
        void onModeSelected(boolean z);
    }

    public PowerModeDialog(final Context context, final OnModeSelectedListener onModeSelectedListener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_power_mode);
            Window window = dialog.getWindow();
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            View findViewById = dialog.findViewById(R.id.button_off);
            View findViewById2 = dialog.findViewById(R.id.button_normal);
            View findViewById3 = dialog.findViewById(R.id.button_high);
            View findViewById4 = dialog.findViewById(R.id.button_low);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_off);
            ImageView imageView2 = (ImageView) dialog.findViewById(R.id.imageView_normal);
            ImageView imageView3 = (ImageView) dialog.findViewById(R.id.imageView_high);
            ImageView imageView4 = (ImageView) dialog.findViewById(R.id.imageView_low);
            // Mark the currently stored mode
            int i = SettingsStore.getPowerMode(context);
            if (i == 0) {
                imageView.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                imageView2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                imageView3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                imageView4.setVisibility(View.VISIBLE);
            }
            findViewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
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
            findViewById2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        PushTopics.subscribeDefault(context);
                        SettingsStore.setPowerMode(context, 1);
                        dialog.dismiss();
                        if (onModeSelectedListener != null) {
                            onModeSelectedListener.onModeSelected(true);
                        }
                        ModeSelectDialog.scheduleMode(context, 1);
                    } catch (Exception unused) {
                    }
                }
            });
            findViewById3.setOnClickListener(new View.OnClickListener() {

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
            findViewById4.setOnClickListener(new View.OnClickListener() {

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
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.tv_b, "");
            TextSetter.findTextById(dialog, R.id.tv_c, "");
            TextSetter.findTextById(dialog, R.id.tv_d, "");

            dialog.show();
        } catch (Exception unused) {
            TextMatcher.showEmptyToast(context);
        }
    }
}
