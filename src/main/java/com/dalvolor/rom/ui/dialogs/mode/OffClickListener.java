/*
 * Handles the off button of the mode dialog, which clears the item's mode along one of three
 * paths. If the item's key equals a text read through SettingsReader, the item is saved with order
 * 0. Otherwise, an item whose order is not -1 has its entry deleted by key, and an item at -1
 * needs no storage work. Each path that succeeds passes false and null to the callback and closes
 * the dialog, and none of them calls scheduleMode.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvolor.rom.downloads.HeaderItem;
import app.share.dialog.ResultCallback;
import app.cache.history.HistoryDatabase.DeleteTask;
import app.cache.history.HistoryDatabase.SaveTask;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

class OffClickListener implements View.OnClickListener {

    final HeaderItem item;
    final Context context;
    final ResultCallback callback;
    final Dialog dialog;

    OffClickListener(ModeSelectDialog parent, HeaderItem item, Context context, ResultCallback callback, Dialog dialog) {
        this.item = item;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // This check comes first, so a matching item is saved with order 0 even when its order
            // is -1. A null key throws here, and the outer catch ends the tap with no effect.
            if (item.getKey().equals(SettingsReader.readSetting(context, ""))) {
                item.setOrder(0);
                new SaveTask() {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        try {
                            if (success) {
                                if (callback != null) callback.onResult(false, null);
                                dialog.dismiss();
                            } else {
                                TextMatcher.showShortContextToast(context,
                                        SettingsReader.readSetting(context, ""));
                            }
                        } catch (Exception e) {}
                    }
                }.saveEntry(context, item);
                // Returning here stops the delete branch and the direct close below from also
                // running for a matching item.
                return;
            }

            if (item.getOrder() != -1) {
                new DeleteTask() {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        try {
                            if (success) {
                                if (callback != null) callback.onResult(false, null);
                                dialog.dismiss();
                            } else {
                                TextMatcher.showShortContextToast(context,
                                        SettingsReader.readSetting(context, ""));
                            }
                        } catch (Exception e) {}
                    }
                }.deleteEntry(context, item.getKey());
                // Without this return, the callback and dismiss below would also run before the
                // delete outcome is known.
                return;
            }

            // Only a non-matching item already at order -1 reaches this point, so the dialog
            // closes without any save or delete.
            if (callback != null) callback.onResult(false, null);
            dialog.dismiss();
        } catch (Exception e) {}
    }
}
