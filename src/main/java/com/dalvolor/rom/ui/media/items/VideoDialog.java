/*
 * Builds the video player dialog and decides at once how playback starts. The OK button gets a
 * VideoClickListener carrying the install check. If the external player is missing, the dialog is
 * shown with its not-installed text and a close button. If the player is present, the dialog is
 * not shown: playback starts through a reward ad dialog whose PlayClickListener launches the
 * player, or directly when SettingsStore.readFlag8 is false. showInfoDialog is the separate notice
 * that VideoClickListener opens when the player is missing.
 */
package com.dalvolor.rom.ui.media.items;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.dialogs.ads.AdRewardDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import app.launch.PackageLauncher;
import app.settings.SettingsStore;

/**
 * Offers to play a video in the external player, or tells that the player is missing.
 */
public class VideoDialog {

    public VideoDialog(AppCompatActivity appCompatActivity, String videoUrl, String subtitle, String adUnitId) {
        final Dialog dialog;
        try {
            dialog = new Dialog(appCompatActivity);
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
            // setContentView, which is why it comes first.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_video_player);
            Window window = dialog.getWindow();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the transparent
            // background lets the layout's own background show.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            TextSetter.findTextById(dialog, R.id.textView_title, "");
            TextSetter.findTextById(dialog, R.id.textView_message, "");
            TextView notInstalledView = TextSetter.findTextById(dialog, R.id.textView_not_installed, "");
            // Checked once here and passed into the listener, so the button and the branches below
            // act on the same result.
            boolean isInstalled = PackageLauncher.isInstalled(appCompatActivity, SettingsReader.readSetting(appCompatActivity, "external_player_package"));
            TextSetter.findTextById(dialog, R.id.button_ok, isInstalled ? "" : "").setOnClickListener(new VideoClickListener(this, isInstalled, appCompatActivity, adUnitId, videoUrl, subtitle, dialog));
            if (!isInstalled) {
                notInstalledView.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            } else if (SettingsStore.readFlag8(appCompatActivity)) {
                new AdRewardDialog(appCompatActivity, 4, false, adUnitId, new PlayClickListener(appCompatActivity, videoUrl, subtitle, dialog));
                return;
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                intent.setPackage(SettingsReader.readSetting(appCompatActivity, "external_player_package"));
                intent.putExtra("subtitle", subtitle);
                intent.putExtra("title", SettingsReader.readSetting(appCompatActivity, ""));
                intent.putExtra("poster", SettingsReader.readSetting(appCompatActivity, "external_player_poster_url"));
                intent.putExtra(SettingsReader.readSetting(appCompatActivity, ""), true);
                appCompatActivity.startActivity(intent);
                dialog.dismiss();
            } catch (Exception e) {
                // A failed launch, for example no activity for the intent, shows a toast instead.
                // The toast call has its own catch, so a failure there is ignored too.
                try {
                    TextMatcher.showResourceToast(appCompatActivity);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Non-static inner class, so each instance also keeps the VideoDialog that created it. It
     * repeats the same launch as VideoClickListener, as the ad dialog's callback.
     */
    class PlayClickListener implements View.OnClickListener {
        private final AppCompatActivity activity;
        private final Dialog dialog;
        private final String subtitle;
        private final String videoUrl;

        PlayClickListener(AppCompatActivity appCompatActivity, String videoUrl, String subtitle, Dialog dialog) {
            this.activity = appCompatActivity;
            this.videoUrl = videoUrl;
            this.subtitle = subtitle;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(this.videoUrl), "video/*");
                intent.setPackage(SettingsReader.readSetting(this.activity, "external_player_package"));
                intent.putExtra("subtitle", this.subtitle);
                intent.putExtra("title", SettingsReader.readSetting(this.activity, ""));
                intent.putExtra("poster", SettingsReader.readSetting(this.activity, "external_player_poster_url"));
                intent.putExtra(SettingsReader.readSetting(this.activity, ""), true);
                this.activity.startActivity(intent);
                this.dialog.dismiss();
            } catch (Exception e) {
                TextMatcher.showResourceToast(this.activity);
            }
        }
    }

    /**
     * Static, so VideoClickListener can call it without a VideoDialog. It shows a title-less,
     * full-width notice whose close button dismisses it. Any failure while building it is
     * swallowed, leaving nothing on screen.
     */
    public static void showInfoDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_player_info);
            Window window = dialog.getWindow();
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            TextSetter.findTextById(dialog, R.id.textView, "");
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
