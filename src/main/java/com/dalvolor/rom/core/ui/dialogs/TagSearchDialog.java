/*
 * Runs a full-screen tag picker that edits a private copy of the caller's selected tags. Showing
 * the dialog starts a background load of every entry from ActorDatabase, and the suggestions are
 * then bound to the autocomplete field on the UI thread. Picking a suggestion adds it unless an
 * item with the same id is already selected; the remove callback on the flow layout deletes by
 * position. Both lists are the same instance the ResultListAdapter displays. Submit passes that
 * list to the listener and dismisses, while cancel only dismisses.
 */
package com.dalvolor.rom.core.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.dialogs.mode.SuggestionAdapter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.core.common.utils.Utils;

import app.launch.TagItem;
import h.h.a.model.listener.ItemClickListener;

import java.util.ArrayList;

public class TagSearchDialog {
    
    /**
     * Receives the dialog's live working list itself, not another copy.
     */
    public interface OnSubmitListener {
        public void onSubmit(ArrayList<TagItem> ids);
    }

    private Dialog dialog; 
    private AutoCompleteTextView searchField;
    private ImageView clearSearchButton;
    private View waitLayout;
    private FlowTagLayout selectedTagsLayout;

    /**
     * The initial empty list is replaced in the constructor by the clone, and this same instance
     * is then shared with the adapter.
     */
    private ArrayList<TagItem> selectedItems = new ArrayList<TagItem>();

    private ResultListAdapter adapter;
    /**
     * Stays null until loadItems finishes, so no suggestions exist before then.
     */
    private SuggestionAdapter suggestionAdapter;

    private OnSubmitListener listener;

    /**
     * Builds the dialog without showing it; callers must call show(). ArrayList.clone is shallow:
     * adding or removing here leaves the caller's list alone, but the TagItem objects themselves
     * are shared.
     */
    public TagSearchDialog(final Context context, ArrayList<TagItem> selectedItems) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.dialog_tag_search);

        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ArrayList<TagItem> clone  = (ArrayList<TagItem>)selectedItems.clone();

        this.selectedItems = clone;

        // findViews must run first, because setupListeners dereferences the view fields it fills.
        findViews();
        setupListeners(context);

        // The load runs on every show, so showing the same dialog again reloads the suggestions.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    loadItems(context);
                }
            });
    }

    private void setupListeners(final Context context) {

        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        dialog.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Runs before dismiss, so the listener gets the list while the dialog still
                    // exists.
                    submit();

                    dialog.dismiss();
                }
            });

        adapter = new ResultListAdapter<>(dialog.getContext(), true);
        // Shares the list rather than copying it, so later adds and removes show up after
        // notifyDataSetChanged.
        adapter.items = selectedItems;

        selectedTagsLayout.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {
                    
                    // pos indexes into the suggestion adapter's items, the list it was built with
                    // in loadItems.
                    TagItem current =
                        suggestionAdapter.items.get(pos);
                    boolean contains = false;

                    // Duplicates are detected by id with equals. Example: with ids 3 and 7
                    // selected, picking 7 finds a match and adds nothing, but the field is still
                    // cleared below.
                    for (TagItem tagItem: selectedItems) {
                        if (tagItem.getId().equals(current.getId())) {
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {

                        selectedItems.add(current);

                        adapter.items = selectedItems;
                        adapter.notifyDataSetChanged();
                    }

                    // Clearing the text fires afterTextChanged, which switches the icon back to
                    // the idle one.
                    searchField.setText("");
                }
            });

        selectedTagsLayout.setOnTagRemoveListener(new ItemClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int pos) {

                    // The position maps straight onto selectedItems because the layout's adapter
                    // is backed by this same list.
                    selectedItems.remove(pos);

                    adapter.items = selectedItems;
                    adapter.notifyDataSetChanged();
                }
            });

        searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The icon reflects whether the field has text; tapping it empties the field,
                    // which flips the icon back to idle.
                    if (searchField.getText().toString().isEmpty())
                        clearSearchButton.setImageResource(R.drawable.ic_search_idle);
                    else
                        clearSearchButton.setImageResource(R.drawable.ic_search_clear);
                }
            });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    searchField.setText("");
                }
            });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });

        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        try {
                            // Any failure to open the keyboard is ignored; focus still moves to
                            // the field.
                            Utils.showKeyboard(context);
                        } catch (Exception e) {}
                    }
                }
            });

        searchField.setHint(SettingsReader.readSetting(context, ""));

    }

    /**
     * Resolves the views that later methods read; the two TextSetter calls only set the button
     * labels, and their return values are unused.
     */
    private void findViews() {

        searchField = dialog.findViewById(R.id.autoCompleteTextView);
        selectedTagsLayout = dialog.findViewById(R.id.flowTagSelectedLayout);
        clearSearchButton = dialog.findViewById(R.id.button_close_search);
        waitLayout = dialog.findViewById(R.id.layout_wait);

        TextSetter.findTextById(dialog, R.id.button_submit, "");
        TextSetter.findTextById(dialog, R.id.button_cancel, "");

    }

    /**
     * Showing triggers the OnShowListener, which starts loadItems.
     */
    public void show() {
        dialog.show();
    }

    // Loads suggestions off the main thread, then binds them on the UI thread.
    private void loadItems(final Context context) {

        // The database is opened, read and closed off the UI thread. If any step throws, the wait
        // layout stays visible and no suggestions are set.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ActorDatabase actorDatabase = new ActorDatabase(context);
                        final ArrayList<TagItem> list = actorDatabase.getAllActors();
                        actorDatabase.close();

                        // Posting through a view runs the block on the UI thread, where the
                        // adapter and visibility changes have to happen.
                        waitLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        suggestionAdapter = new SuggestionAdapter(dialog.getContext(), R.layout.item_tag_suggestion, list);
                                        searchField.setAdapter(suggestionAdapter);

                                        waitLayout.setVisibility(View.GONE);
                                    } catch (Exception e) {}
                                }
                            });
                    } catch (Exception e){}
                }
            }).start();
    }

    /**
     * Can be set any time before submit, because submit reads the field only when the button is
     * pressed.
     */
    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    private void submit() {
        if (listener != null) {
            listener.onSubmit(selectedItems);
        }
    }

    /**
     * Static, and uses no dialog state.
     */
    public static String getEmptyText() {
        return "";
    }

}
