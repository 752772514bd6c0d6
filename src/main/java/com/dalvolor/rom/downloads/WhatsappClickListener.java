/*
 * Click handler for the share dialog's button_whatsapp. It checks that at least one of two package
 * names read from settings is installed, and if so starts a ReportAction with the values it was
 * given. If neither package is installed, it shows a MessageDialog and stops. The owner
 * ShareDialog passed to the constructor is not stored.
 */
package com.dalvolor.rom.downloads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.settings.MessageDialog;
import app.launch.PackageLauncher;

import com.dalvolor.rom.ui.support.report.ReportAction;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.favorites2.PageRecord;

class WhatsappClickListener implements View.OnClickListener {

    final Context val$context;
    final int val$position;
    final PageRecord val$record;
    final int val$linkUrl;
    final int val$reasonUrl;
    final String val$customReason;
    final Dialog val$dialog;

    WhatsappClickListener(final ShareDialog owner, final Context context, final int position, final PageRecord record, final int linkUrl, final int reasonUrl, final String customReason, final Dialog dialog) {
        this.val$context = context;
        this.val$position = position;
        this.val$record = record;
        this.val$linkUrl = linkUrl;
        this.val$reasonUrl = reasonUrl;
        this.val$customReason = customReason;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both package names are read from settings, and the report goes ahead when either one is
        // installed.
        if (!PackageLauncher.isInstalled(this.val$context, SettingsReader.readSetting(this.val$context, "messaging_package"))
                && !PackageLauncher.isInstalled(this.val$context, SettingsReader.readSetting(this.val$context, "messaging_package_alt"))) {
            new MessageDialog(this.val$context);
            return;
        }
        // ReportAction receives a DismissClickListener, which closes this same dialog when it is
        // clicked.
        new ReportAction(this.val$context, this.val$position, this.val$record, this.val$linkUrl, this.val$reasonUrl, this.val$customReason, new DismissClickListener(this));
        // With position -1 the dialog stays open here, though the DismissClickListener can still
        // close it.
        if (this.val$position != -1) {
            this.val$dialog.dismiss();
        }
    }
}
