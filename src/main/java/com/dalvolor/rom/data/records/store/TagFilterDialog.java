/*
 * A full-screen dialog that shows a list of tags as checkable chips, with optional text search, a
 * menu to check or uncheck every tag, and a submit action that limits how many tags may be
 * checked. The constructor builds the dialog and wires every listener, but the caller's list is
 * not used until the dialog is shown: at that point it is cloned on a background thread and handed
 * to the adapter on the UI thread. Chip clicks, the bulk menu and submit all read and change the
 * check flags of the items in that one working list. On submit the checked items are counted off
 * the UI thread; the result then either shows a toast naming the limit or passes the list to the
 * callback and closes the dialog. setCallback must be called before submit is pressed, or submit
 * does nothing.
 */
package com.dalvolor.rom.data.records.store;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.dialogs.mode.SuggestionAdapter;
import com.dalvolor.rom.ui.tags.adapter.TagAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ResultCallback;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import h.h.a.model.listener.ItemClickListener;
import com.dalvolor.rom.core.ui.dialogs.TagSearchDialog;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.cache.history.EmptyTouchListener;
import app.launch.TagItem;

import java.util.ArrayList;
import java.util.Iterator;

public class TagFilterDialog {
    private Dialog dialog;
    private TagAdapter adapter;
    private FlowTagLayout tagLayout;
    private EditText searchEdit;
    /**
     * Working list: an empty placeholder until the copy made on show replaces it. Toggles, select
     * all, deselect all and submit all act on this list.
     */
    private ArrayList<TagItem> items;
    /**
     * waitLayout is made visible while background work runs and hidden again by the runnable
     * posted back to the UI thread.
     */
    private View waitLayout, moreButton;
    /**
     * Upper bound on checked items. Submit rejects any count greater than this, so a value of zero
     * rejects any checked item at all.
     */
    private int maxSelected = 0;
    private ImageView searchClearButton;
    /**
     * Receives the working list on a successful submit. While this is null, submit returns without
     * doing anything.
     */
    private ResultCallback callback;

    /**
     * The items argument is not stored here; it is read only by the show listener, which copies
     * it.
     */
    public TagFilterDialog(Context context, String title, boolean showSearch, ArrayList<TagItem> items, int maxSelected) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tag_filter);
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen, and the
        // transparent background leaves the drawing to the layout.
        window.setLayout(-1, -1);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.maxSelected = maxSelected;
        // Starts empty rather than null, so clicks or a submit before the copy finishes iterate an
        // empty list.
        this.items = new ArrayList<>();
        adapter = new TagAdapter<>(context, false);
        searchClearButton = dialog.findViewById(R.id.button_close_search);
        moreButton = dialog.findViewById(R.id.button_more_options);
        tagLayout = dialog.findViewById(R.id.flowTagLayout);
        tagLayout.setTagCheckedMode(2);
        tagLayout.setAdapter(adapter);
        waitLayout = dialog.findViewById(R.id.layout_wait);
        tagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // With no search text, the clicked position is used directly as an index into the
                // working list.
                if (searchEdit.getText().toString().isEmpty()) {
                    TagItem chip = TagFilterDialog.this.items.get(position);
                    chip.setChecked(!chip.isChecked());
                } else {
                    // While filtered, the position refers to the adapter's list, so match the item by key
                    TagItem adaptItem = (TagItem) TagFilterDialog.this.adapter.items.get(position);
                    String tag = adaptItem.getKey();
                    Iterator it = TagFilterDialog.this.items.iterator();
                    while (it.hasNext()) {
                        TagItem next = (TagItem) it.next();
                        // Only the first item with a matching key is flipped before returning. For
                        // example, if the filtered view shows key "b" at position 0, the loop
                        // finds "b" in the full list and toggles that item alone.
                        if (next.getKey().equals(tag)) {
                            next.setChecked(!next.isChecked());
                            return;
                        }
                    }
                }
            }
        });
        TextView titleTextView = dialog.findViewById(R.id.textView_title);
        titleTextView.setText(title);
        TextSetter.findTextById(dialog, R.id.button_submit, "");
        TextSetter.findTextById(dialog, R.id.button_cancel, "");
        searchEdit = dialog.findViewById(R.id.editText_search);
        searchEdit.setHint(SettingsReader.readSetting(context, ""));
        if (showSearch) {
            dialog.findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The icon is search while the field is empty and clear otherwise. A click on
                    // it empties the field in either state.
                    if (TagFilterDialog.this.searchEdit.getText().toString().isEmpty()) {
                        TagFilterDialog.this.searchClearButton.setImageResource(R.drawable.ic_search);
                    } else {
                        TagFilterDialog.this.searchClearButton.setImageResource(R.drawable.ic_clear);
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Filters on every change using the whole current text, not just the changed
                    // part.
                    TagFilterDialog.this.adapter.getFilter().filter(TagFilterDialog.this.searchEdit.getText().toString());
                }
            });
            searchClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting empty text fires the watcher again, which resets the filter and the
                    // icon.
                    TagFilterDialog.this.searchEdit.setText("");
                }
            });
        } else {
            dialog.findViewById(R.id.layout_search).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TagFilterDialog.this.submit();
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    TagFilterDialog.this.dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagFilterDialog.this.showSelectionMenu(context);
            }
        });
        // The copy runs each time the dialog is shown, so chips appear only after show().
        // copyItems hides waitLayout once the adapter has its data.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TagFilterDialog.this.copyItems(items);
            }
        });
    }

    /**
     * Needs a callback. The count runs on a worker thread and the decision runs on the UI thread
     * through waitLayout.post, because that is where the views are changed and the callback is
     * called.
     */
    private void submit() {
        try {
            if (this.callback != null) {
                this.waitLayout.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Count checked items, stopping as soon as the limit is exceeded
                            Iterator it = TagFilterDialog.this.items.iterator();
                            int activeCount = 0;
                            while (it.hasNext()) {
                                if (((TagItem) it.next()).isChecked()) {
                                    activeCount++;
                                }
                                // Stops early once the limit is passed, so the count reaches at
                                // most maxSelected + 1. With maxSelected 3, counting stops at the
                                // fourth checked item, with activeCount equal to 4.
                                if (activeCount > TagFilterDialog.this.maxSelected) {
                                    break;
                                }
                            }
                            // The lambda-like inner class needs an effectively final copy of the
                            // counter.
                            final int finalActiveCount = activeCount;
                            TagFilterDialog.this.waitLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // When over the limit, the wait overlay is hidden and a
                                        // toast puts the limit between two setting strings. The
                                        // dialog stays open so the user can uncheck tags.
                                        if (finalActiveCount > TagFilterDialog.this.maxSelected) {
                                            TagFilterDialog.this.waitLayout.setVisibility(View.GONE);
                                            String prefix = SettingsReader.readSetting(TagFilterDialog.this.dialog.getContext(), "");
                                            TextMatcher.showShortContextToast(TagFilterDialog.this.dialog.getContext(), prefix + TagFilterDialog.this.maxSelected + SettingsReader.readSetting(TagFilterDialog.this.dialog.getContext(), ""));
                                            return;
                                        }
                                        // The callback gets the working list itself, with every
                                        // item and its check flag, not only the checked ones. The
                                        // dialog is dismissed only after the callback returns.
                                        TagFilterDialog.this.callback.onResult(TagFilterDialog.this.items);
                                        TagFilterDialog.this.dialog.dismiss();
                                    } catch (Exception e) {
                                    }

                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a string by joining three static parts. It uses no dialog state.
     */
    public static String buildIdentifier() {
        return SuggestionAdapter.identifierPart() + FlowTagLayout.identifierPart() + EmptyTouchListener.emptyValue();
    }

    private void copyItems(final ArrayList<TagItem> items) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // ArrayList.clone is shallow. Later adds or removes on the caller's list
                        // don't reach the dialog, but the TagItem objects are shared, so toggles
                        // also change the caller's items.
                        TagFilterDialog.this.items = (ArrayList) items.clone();
                    } catch (Exception e) {
                    }
                    try {
                        TagFilterDialog.this.tagLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is given the same list object, so later flag changes
                                // on items show up after a notifyDataSetChanged.
                                TagFilterDialog.this.adapter.items = TagFilterDialog.this.items;
                                TagFilterDialog.this.adapter.notifyDataSetChanged();
                                TagFilterDialog.this.waitLayout.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    public void show() {
        // dialog is always set by the constructor, and any exception thrown by show is swallowed.
        if (this.dialog != null) {
            try {
                this.dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void setCallback(ResultCallback callback) {
        // Can be set or replaced at any time before submit. The current value is read when the
        // worker thread's result is posted.
        this.callback = callback;
    }

    private void showSelectionMenu(Context context) {
        try {
            // The bulk menu opens only when no search text is present, so the bulk actions run
            // while the full list is on screen.
            if (this.searchEdit.getText().toString().isEmpty()) {
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_tag_selection_menu);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.findViewById(R.id.button_select_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagFilterDialog.this.waitLayout.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the UI thread over every item in the working list. Only
                                // the flags change here; the adapter refresh is posted back to the
                                // UI thread.
                                for (TagItem chipItem : TagFilterDialog.this.items) {
                                    if (!chipItem.isChecked()) {
                                        chipItem.setChecked(true);
                                    }
                                }
                                // Resets the adapter's list to the full working list before
                                // refreshing.
                                TagFilterDialog.this.adapter.items = TagFilterDialog.this.items;
                                TagFilterDialog.this.tagLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TagFilterDialog.this.waitLayout.setVisibility(View.GONE);
                                        TagFilterDialog.this.adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                        // The menu closes at once, while the worker thread may still be updating
                        // flags.
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.button_diselect_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagFilterDialog.this.waitLayout.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (TagItem chipItem : TagFilterDialog.this.items) {
                                    if (chipItem.isChecked()) {
                                        chipItem.setChecked(false);
                                    }
                                }
                                // Same pattern as select all: the flags are cleared, the adapter
                                // is reset to the full list, and the refresh is posted to the UI
                                // thread.
                                TagFilterDialog.this.adapter.items = TagFilterDialog.this.items;
                                TagFilterDialog.this.tagLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TagFilterDialog.this.waitLayout.setVisibility(View.GONE);
                                        TagFilterDialog.this.adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                        dialog.dismiss();
                    }
                });
                TextSetter.findTextById(dialog, R.id.button_select_all, "");
                TextSetter.findTextById(dialog, R.id.button_diselect_all, "");
                // A new menu dialog is created on every press of the more button. Any exception
                // while building it is swallowed, and then no menu appears.
                dialog.show();
            }
        } catch (Exception e) {
        }
    }
}
