/*
 * Handles the result of the region dialog opened by FirstFilterListener. regionOptions is refilled
 * with every returned tag and regions with only the selected ones, then the shared adapter shows
 * regions.
 */
package com.dalvolor.rom.app.ui.search;

import app.launch.TagItem;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ResultCallback;

import java.util.ArrayList;

class FirstFilterCallback implements ResultCallback {

    private final FirstFilterListener listener;

    FirstFilterCallback(FirstFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<TagItem> items) {
        // Keep every option, show only the selected ones.
        this.listener.activity.regionOptions.clear();
        // regionOptions is refilled in place rather than replaced, because FirstFilterListener
        // passes this same list object to each new dialog.
        this.listener.activity.regionOptions.addAll(items);
        this.listener.activity.regions.clear();
        // An empty result, or one with nothing selected, leaves regions empty, and the adapter
        // then shows no rows.
        for (TagItem item : items) {
            if (item.isSelected()) {
                this.listener.activity.regions.add(item);
            }
        }
        // The adapter holds the activity's regions list itself, so it always reflects that field's
        // contents after a notify.
        this.listener.adapter.items = this.listener.activity.regions;
        this.listener.adapter.notifyDataSetChanged();

    }
}
