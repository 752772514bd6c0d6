/*
 * Receives the tags submitted from a TagSearchDialog, stores a copy of them as the activity's
 * actor list, then points the result adapter at that list and redraws it.
 */
package com.dalvolor.rom.app.ui.search;

import app.launch.TagItem;

import com.dalvolor.rom.core.ui.dialogs.TagSearchDialog;

import java.util.ArrayList;

class CopyCallback implements TagSearchDialog.OnSubmitListener {

    private final CopyListener listener;

    CopyCallback(CopyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubmit(ArrayList<TagItem> items) {
        // ArrayList.clone makes a shallow copy, so later adds or removals on the submitted list
        // leave actors unchanged, while the TagItem objects themselves stay shared.
        this.listener.activity.actors = (ArrayList<TagItem>) items.clone();
        this.listener.adapter.items = this.listener.activity.actors;
        this.listener.adapter.notifyDataSetChanged();
    }
}
