/*
 * On click, hides the keyboard and opens a TagFilterDialog over the activity's categoryOptions.
 * The dialog gets a ThirdFilterCallback so the chosen categories flow back into the activity and
 * into this listener's adapter.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

import com.dalvolor.rom.data.records.store.TagFilterDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;

class ThirdFilterListener implements View.OnClickListener {

    /**
     * Read by ThirdFilterCallback, which writes categoryOptions and categories on this activity
     * and refreshes this adapter.
     */
    final SearchActivity activity;
    final ResultListAdapter adapter;

    ThirdFilterListener(SearchActivity activity, ResultListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.hideKeyboard(activity);
        SearchActivity.hideKeyboard(activity);
        // The same categoryOptions list is passed on every click, so the state the callback wrote
        // back is what the next dialog starts from.
        TagFilterDialog dialog = new TagFilterDialog(activity,
                SettingsReader.readSetting(activity, ""),
                true,
                activity.categoryOptions,
                24);
        dialog.setCallback(new ThirdFilterCallback(this));
        dialog.show();
    }
}
