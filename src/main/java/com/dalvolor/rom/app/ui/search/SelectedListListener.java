/*
 * On click, hides the keyboard and opens a TagFilterDialog whose option list comes from the
 * constructor rather than from an activity field. A SelectedListCallback writes the result back
 * into that list and the activity's qualities. Unlike the region, language and category listeners,
 * it passes false as the third dialog argument and 100 as the last.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

import com.dalvolor.rom.data.records.store.TagFilterDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;

import java.util.ArrayList;

class SelectedListListener implements View.OnClickListener {

    final SearchActivity activity;
    /**
     * This is a raw ArrayList given by the caller. SelectedListCallback clears and refills it, so
     * the caller's own list changes too, and after the first result it holds TagItem entries.
     */
    final ArrayList selectedItems;
    final ResultListAdapter adapter;

    SelectedListListener(SearchActivity activity, ArrayList selectedItems,
                         ResultListAdapter adapter) {
        this.activity = activity;
        this.selectedItems = selectedItems;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.hideKeyboard(activity);
        SearchActivity.hideKeyboard(activity);
        // The same selectedItems object goes to every dialog, so the state the callback wrote back
        // is what the next dialog starts from.
        TagFilterDialog dialog = new TagFilterDialog(activity,
                SettingsReader.readSetting(activity, ""),
                false,
                this.selectedItems, 100);
        dialog.setCallback(new SelectedListCallback(this));
        dialog.show();
    }
}
