/*
 * Applies the result of the year list dialog. The full returned option list replaces the
 * listener's stored items, the selected subset replaces the activity's years, and the adapter is
 * switched to show years.
 */
package com.dalvolor.rom.app.ui.search;

import app.launch.TagItem;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ResultCallback;

import java.util.ArrayList;

class FilterListCallback implements ResultCallback {

    private final ListButtonClickListener listener;

    FilterListCallback(ListButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<TagItem> items) {
        // Keep every option, show only the selected ones.
        this.listener.items.clear();
        // The stored list keeps unselected entries along with their selection state, not just the
        // chosen ones.
        this.listener.items.addAll(items);
        this.listener.searchActivity.years.clear();
        // Example: for returned items A (selected), B, C (selected), years becomes [A, C] in that
        // order, while items holds all three.
        for (TagItem item : items) {
            if (item.isSelected()) {
                this.listener.searchActivity.years.add(item);
            }
        }
        // The adapter shares the years list itself, not a copy, so later edits to years show after
        // the next notify.
        this.listener.adapter.items = this.listener.searchActivity.years;
        this.listener.adapter.notifyDataSetChanged();

    }
}
