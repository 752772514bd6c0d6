package com.dalvolor.rom.ui.media.items;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.ui.dialogs.ads.AdRewardDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;

import app.settings.SettingsStore;

/**
 * Video button ok click listener
 */
class VideoClickListener implements View.OnClickListener {
    /**
     * Captured when the dialog was built, so installing the player later does not change what a
     * click does.
     */
    final boolean isInstalled;
    final AppCompatActivity activity;
    final String adUnitId;
    final String videoUrl;
    final String subtitle;
    final Dialog dialog;

    VideoClickListener(VideoDialog _videoDialog,
                       boolean _isInstalled,
                       AppCompatActivity _activity,
                       String _adUnitId,
                       String _videoUrl,
                       String _subtitle,
                       Dialog _dialog) {
        this.isInstalled = _isInstalled;
        this.activity = _activity;
        this.adUnitId = _adUnitId;
        this.videoUrl = _videoUrl;
        this.subtitle = _subtitle;
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.isInstalled) {
            if (SettingsStore.readFlag8(this.activity)) {
                // The launch runs inside the ad dialog's callback, and the return below keeps the
                // direct launch from also running.
                new AdRewardDialog(this.activity, 4, false, this.adUnitId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                            intent.setPackage(SettingsReader.readSetting(activity, "external_player_package"));
                            intent.putExtra("subtitle", subtitle);
                            intent.putExtra("title", SettingsReader.readSetting(activity, ""));
                            intent.putExtra("poster", SettingsReader.readSetting(activity, "external_player_poster_url"));
                            intent.putExtra(SettingsReader.readSetting(activity, ""), true);
                            activity.startActivity(intent);
                            // The dialog is dismissed only after startActivity succeeds. If no
                            // activity handles the intent, a toast is shown and the dialog stays
                            // open.
                            dialog.dismiss();
                        } catch (Exception e) {
                            TextMatcher.showResourceToast(activity);
                        }
                    }
                });
                return;
            }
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
        } else {
            // The info dialog is a separate Dialog, so this one is dismissed to leave only the
            // notice on screen.
            VideoDialog.showInfoDialog(this.activity);
            this.dialog.dismiss();
        }
    }
}
