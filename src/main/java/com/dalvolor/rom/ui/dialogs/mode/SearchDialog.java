/*
 * Shows a full-screen dialog that lists actor counts grouped by city, with a text field that
 * filters the list. A background thread reads every city from CityDatabase and counts matching
 * rows in ActorDatabase. It adds a row for each city with a nonzero count, plus a row for actors
 * outside all cities, then posts a refresh to the UI thread. The loading flag is shared: dismissal
 * sets it, and the thread polls it to stop early and close both databases.
 */
package com.dalvolor.rom.ui.dialogs.mode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.xmhp32d6qag6g91c268yxd06bm0vva.bbx294nmnwouhsv11t9fs11a5mv3h1.bhx8d3kgdxy3s2vnmuszsejxyxggc7.ItemAdapter;
import com.dalvolor.rom.ui.components.adapters.SearchActivity;
import com.dalvolor.rom.app.ui.screens.DividerDecoration;
import com.dalvolor.rom.features.reader.pages.PageInfo;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;

public class SearchDialog
{
    private Dialog dialog;
    private RecyclerView resultsView;
    ItemAdapter resultAdapter;

    private EditText searchField;
    private View progressView;
    private ImageView clearButton;

    /**
     * A cancel signal written both from the UI thread and from the loader thread.
     */
    private boolean loading = false;

    private ActorDatabase searchDatabase = null;
    private CityDatabase historyStore = null;

    /**
     * The dialog is shown at once and the list fills in later. bindViews must run first because
     * later steps use its fields. setupResults must create resultAdapter before loadResults starts
     * the thread that fills it. Any setup exception shows a toast instead.
     */
    public SearchDialog(AppCompatActivity activity)
    {
        try
        {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_search);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bindViews();
            bindListeners();
            setupResults(activity);
            loadResults(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Makes a running loader stop at its next check and release the databases.
                    loading = true;
                }
            });
            dialog.show();
        }
        catch(Exception exception)
        {
            TextMatcher.showResourceToast(activity);
        }
    }

    private void bindViews()
    {
        resultsView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        progressView = dialog.findViewById(R.id.progressBar_wait);
        clearButton = dialog.findViewById(R.id.button_end_search);
        searchField = dialog.findViewById(R.id.editText_search);
        TextSetter.findTextById(dialog, R.id.tv_title, "");
        searchField.setHint(SettingsReader.readSetting(dialog.getContext(), ""));
    }

    private void bindListeners()
    {
        dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchField.setText("");
            }
        });

        // Two dp in pixels, used as padding only while the clear icon is shown.
        final int padding = Utils.dpToPx(2, dialog.getContext());

        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each edit runs the adapter's filter on the new text, so the list narrows as the
                // user types.
                resultAdapter.getFilter().filter(s);
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty text shows the search icon without padding; any text shows the clear icon
                // with padding. A click empties the field either way.
                String text = searchField.getText().toString();
                if(text.isEmpty())
                {
                    clearButton.setImageResource(R.drawable.ic_search_empty);
                    clearButton.setPadding(0,0,0,0);
                }
                else
                {
                    clearButton.setImageResource(R.drawable.ic_search_clear);
                    clearButton.setPadding(padding, padding, padding, padding);
                }
            }
        });
    }

    /**
     * Each database closes in its own try, so a failure on one still lets the other close; called
     * from the loader on early exit and on completion.
     */
    private void releaseResources()
    {
        try
        {
            if (searchDatabase != null)
            {
                searchDatabase.close();
            }
        }
        catch (Exception ignored) {}

        try
        {
            if (historyStore != null)
            {
                historyStore.close();
            }
        }
        catch (Exception ignored) {}
    }

    private void setupResults(final Context context)
    {
        resultsView.setHasFixedSize(false);
        resultsView.setFocusable(false);
        ItemAdapter adapter = new ItemAdapter(dialog.getContext());
        resultAdapter = adapter;
        resultsView.setAdapter(adapter);
        resultsView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        DividerDecoration divider = new DividerDecoration(dialog.getContext().getDrawable(R.drawable.list_divider));
        resultsView.addItemDecoration(divider);
        // context is the activity from the constructor; a click opens SearchActivity with the
        // item's value and key, and errors such as a stale position are ignored.
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                try
                {
                    PageInfo item = resultAdapter.items.get(position);
                    if (item != null)
                    {
                        SearchActivity.start17(dialog.getContext(), item.getValueOrDefault(context), item.getKey());
                    }
                }
                catch (Exception ignored) {}
            }
        });
    }

    /**
     * loading is set true here and reset by the worker when it starts.
     */
    private void loadResults(final Context context)
    {
        loading = true;
        try
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The flag is cleared and then checked at once, so a dismissal landing in
                    // between stops the worker before it opens any database.
                    loading = false;
                    resultAdapter.items.clear();
                    if (loading)
                    {
                        releaseResources();
                        return;
                    }
                    try
                    {
                        searchDatabase = new ActorDatabase(dialog.getContext());
                        historyStore = new CityDatabase(dialog.getContext());
                        // Each city id is quoted into a comma list: ids 4 and 7 give '4','7',
                        // while each city's own clause is WHERE c='4'. A city row is added only
                        // when its count is above zero.
                        String joinedSelection = "";
                        for (UpdateInfo city : historyStore.getAllCities())
                        {
                            if (loading)
                            {
                                releaseResources();
                                return;
                            }
                            try
                            {
                                if (!joinedSelection.isEmpty())
                                {
                                    joinedSelection = joinedSelection + ",";
                                }
                                joinedSelection = joinedSelection + "'" + city.getId() + "'";
                                String selection = " WHERE c='" + city.getId() + "'";
                                int count = searchDatabase.countActorsWhere(selection);
                                if (count > 0)
                                {
                                    resultAdapter.items.add(new PageInfo(selection, city.getTitle(), count));
                                }
                            }
                            catch (Exception ignored) {}
                        }
                        // Catch-all row for actors whose c matches no city id, such as WHERE c NOT
                        // IN ('4','7'); it is added only when at least one such actor exists.
                        String combinedSelection = " WHERE c NOT IN (" + joinedSelection + ")";
                        int combinedCount = searchDatabase.countActorsWhere(combinedSelection);
                        if (combinedCount > 0)
                        {
                            resultAdapter.items.add(new PageInfo(combinedSelection, SettingsReader.readSetting(context, ""), combinedCount));
                        }
                    }
                    catch (Exception ignored) {}
                    // Reached both after success and after the queries above throw, so the
                    // databases are closed before the UI update in either case.
                    releaseResources();
                    try
                    {
                        // Adapter notification and view visibility must change on the UI thread,
                        // so both are posted; the progress bar hides even when no rows were found.
                        resultsView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    resultAdapter.notifyDataSetChanged();
                                    progressView.setVisibility(View.GONE);
                                }
                                catch (Exception ignored) {}
                            }
                        });
                    }
                    catch (Exception ignored) {}
                }
            });
            thread.start();
        }
        catch (Exception ignored) {}
    }
}
