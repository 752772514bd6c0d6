/*
 * Handles the result of the category dialog opened by ThirdFilterListener. categoryOptions is
 * refilled with every returned tag and categories with only the selected ones, then the shared
 * adapter shows categories.
 */
package com.dalvolor.rom.app.ui.search;

import app.launch.TagItem;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ResultCallback;

import java.util.ArrayList;

class ThirdFilterCallback implements ResultCallback {

    private final ThirdFilterListener listener;

    ThirdFilterCallback(ThirdFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<TagItem> items) {
        // Keep every option, show only the selected ones.
        this.listener.activity.categoryOptions.clear();
        // categoryOptions is refilled in place rather than replaced, because ThirdFilterListener
        // passes this same list object to each new dialog.
        this.listener.activity.categoryOptions.addAll(items);
        this.listener.activity.categories.clear();
        // Example: returned tags P, Q (selected), R (selected) give categories [Q, R], keeping the
        // returned order.
        for (TagItem item : items) {
            if (item.isSelected()) {
                this.listener.activity.categories.add(item);
            }
        }
        // The adapter holds the activity's categories list itself, so it reflects that field's
        // contents after a notify.
        this.listener.adapter.items = this.listener.activity.categories;
        this.listener.adapter.notifyDataSetChanged();

    }
}
