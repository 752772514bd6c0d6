/*
 * Handles the result of the language dialog opened by SecondFilterListener. languageOptions is
 * refilled with every returned tag and languages with only the selected ones, then the shared
 * adapter shows languages.
 */
package com.dalvolor.rom.app.ui.search;

import app.launch.TagItem;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ResultCallback;

import java.util.ArrayList;

class SecondFilterCallback implements ResultCallback {

    private final SecondFilterListener listener;

    SecondFilterCallback(SecondFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<TagItem> items) {
        // Keep every option, show only the selected ones.
        this.listener.activity.languageOptions.clear();
        // languageOptions is refilled in place rather than replaced, because SecondFilterListener
        // passes this same list object to each new dialog.
        this.listener.activity.languageOptions.addAll(items);
        this.listener.activity.languages.clear();
        // Example: returned tags X (selected) and Y (not selected) leave languageOptions as [X, Y]
        // and languages as [X].
        for (TagItem item : items) {
            if (item.isSelected()) {
                this.listener.activity.languages.add(item);
            }
        }
        // The adapter holds the activity's languages list itself, so it reflects that field's
        // contents after a notify.
        this.listener.adapter.items = this.listener.activity.languages;
        this.listener.adapter.notifyDataSetChanged();

    }
}
