/*
 * Handles a tap on the low button of the mode dialog by setting the item's order to 3 and saving
 * it through a LimitedSaveTask, then acting on the integer outcome given to onPostExecute. Outcome
 * 1 passes true and the item to the callback and closes the dialog, 0 shows a short toast, and 2
 * opens a ConfirmDialog without closing the mode dialog. After any outcome it calls scheduleMode
 * with 3, which ends in showLowPriority.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvolor.rom.downloads.HeaderItem;
import app.share.dialog.ResultCallback;
import app.cache.history.HistoryDatabase.LimitedSaveTask;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

class LowClickListener implements View.OnClickListener {

    /**
     * These fields are the same objects that the off, normal and high listeners receive from
     * ModeSelectDialog, so every button changes one shared item.
     */
    final HeaderItem item;
    final Context context;
    final ResultCallback callback;
    final Dialog dialog;

    LowClickListener(ModeSelectDialog parent, HeaderItem item, Context context, ResultCallback callback, Dialog dialog) {
        this.item = item;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The order is written before the save and is not reset afterwards, so the item keeps
            // 3 even when the save outcome is 0 or 2.
            item.setOrder(3);
            new LimitedSaveTask() {
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    try {
                        // Unmatched values still fall through to scheduleMode, and a null outcome
                        // fails on unboxing and is swallowed by the catch below.
                        switch (result) {
                            case 0:
                                TextMatcher.showShortContextToast(context,
                                        SettingsReader.readSetting(context, ""));
                                break;
                            case 1:
                                if (callback != null) callback.onResult(true, item);
                                dialog.dismiss();
                                break;
                            case 2:
                                new ConfirmDialog(context,
                                        SettingsReader.readSetting(context, ""),
                                        SettingsReader.readSetting(context, ""),
                                        "", true, null, null);
                                break;
                        }
                        ModeSelectDialog.scheduleMode(context, 3);
                    } catch (Exception e) {}
                }
            }.saveWithLimit(context, item);
        } catch (Exception e) {}
    }
}
