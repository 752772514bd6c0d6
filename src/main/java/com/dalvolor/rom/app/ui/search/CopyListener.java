/*
 * Click handler that hides the keyboard and opens a TagSearchDialog seeded with the activity's
 * current actors. A CopyCallback built from this listener later reads its activity and adapter
 * fields to apply the submitted tags.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

import com.dalvolor.rom.core.ui.dialogs.TagSearchDialog;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;

class CopyListener implements View.OnClickListener {

    /**
     * Package-private so that CopyCallback can reach the activity and adapter it updates.
     */
    final SearchActivity activity;
    final ResultListAdapter adapter;

    CopyListener(SearchActivity activity, ResultListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.hideKeyboard(activity);
        TagSearchDialog dialog = new TagSearchDialog(activity, this.activity.actors);
        // The callback is attached before show() so it is in place for any submission.
        dialog.setListener(new CopyCallback(this));
        dialog.show();
    }
}
