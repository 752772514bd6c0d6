/*
 * Shows, for one session and one grouping (city, label or year), a list of groups with the number
 * of matching video rows in each, led by a total entry. Work starts in onCreateView. It restores
 * the session if needed, binds the views and wires the adapter, then calls loadRecords.
 * loadRecords builds the entries on a background thread by counting rows in VideoDatabase for each
 * group. It reads a stored hit level per group from TypeDatabase and sorts by that level. Results
 * go back to the adapter on the UI thread. Tapping an entry opens ItemListActivity and starts a
 * TypeDatabase.UpsertTask for that group.
 */
package com.dalvolor.rom.data.records.store;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.ui.media.details.LabelItem;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.player.screen.widgets.CountedEntry;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.security.settings.TypeDatabase;
import app.settings.SettingsStore;
import app.settings.TitleCountAdapter;
import app.settings.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment keeps one adapter for its whole view life, and loadRecords fills it once per
 * onCreateView.
 */
public class RecordListFragment extends Fragment {
    /**
     * Selects the grouping in loadRecords: 0 groups by city, 1 by label, 2 by year; any other
     * value leaves only the total entry.
     */
    private int category;

    /**
     * Supplies the key used in every query, plus the id, title and language; must be set before
     * setupRecyclerView and loadRecords run.
     */
    private Category session;

    private RecyclerView recyclerView;
    private TitleCountAdapter adapter;
    private TextView emptyView;
    private View waitLayout;
    /**
     * Passed both to adapter.showCount and to every TypedValue2; stays 1 when reading the setting
     * throws.
     */
    private int displayMode=1;

    /**
     * Used when the system recreates the fragment; session and category then stay unset until
     * onCreateView reads them from the arguments.
     */
    public RecordListFragment() {
        // Default constructor
    }

    /**
     * session must be non-null here, because its id is written into the arguments at once.
     */
    public RecordListFragment(Category session,int category) {
        this.session = session;
        this.category = category;
        // read back when the system recreates the fragment through the empty constructor
        Bundle args = new Bundle();
        args.putInt("session", session.getId());
        args.putInt("category", category);
        setArguments(args);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs only when the empty constructor was used, rebuilding the session from its stored id
        // through TypeDbHelper; this must happen before the view setup below, which dereferences
        // session.
        if (session == null && getArguments() != null) {
            session = new TypeDbHelper(getContext()).findById(getArguments().getInt("session"), true);
            category = getArguments().getInt("category");
        }
        View root = inflater.inflate(R.layout.fragment_record_list, container, false);

        // Initialize views
        bindViews(root);
        // bindViews must run first, since this method and loadRecords use the views it finds.
        setupRecyclerView();
        setupExtras();
        loadRecords();

        return root;
    }


    private void setupExtras() {

    }

    /**
     * Turns any value into a quoted SQL literal through DatabaseUtils.sqlEscapeString, which wraps
     * it in single quotes and doubles inner quotes; for example 5 becomes '5'.
     */
    private static String literal(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void bindViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        waitLayout = root.findViewById(R.id.layout_wait);
        emptyView = root.findViewById(R.id.textView_empty);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // Setup RecyclerView with adapter and layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),R.drawable.list_divider));

        // A failure here is swallowed, so the default of 1 is kept.
        try {
            displayMode = SettingsStore.getPriority(getContext());
        }
        catch (Exception ex){ }

        // Initialize adapter
        adapter = new TitleCountAdapter();
        adapter.showCount= displayMode;
        recyclerView.setAdapter(adapter);

        // position indexes adapter.items directly, so it relies on the list shown matching the
        // list in the adapter; any exception from the lookup or the launch is ignored.
        adapter.setOnItemClickListener((position) -> {
            try {
                TypedValue2 item = adapter.items.get(position);
                if (item != null) {
                    String subtitle= item.getPath();
                    // The "all" entry opens without a heading
                    if(subtitle.equals(SettingsReader.readSetting(getContext(),"")+session.getTitle()))
                    {
                        subtitle="";
                    }

                    // The heading is the session title joined to the text read from
                    // SettingsReader; the item's description is passed as the third argument.
                    ItemListActivity.start(getContext(),session.getTitle() + " "+ SettingsReader.readSetting(getContext(),""),subtitle,item.getDescription());

                    // Runs for every tap with the session id, the current category and the tapped
                    // item's name.
                    TypeDatabase.UpsertTask upserTask = new TypeDatabase.UpsertTask();
                    upserTask.launch(getContext(),session.getId(),category,item.getName());

                }
            }
            catch (Exception ex)
            {}
        });

    }

    /**
     * Clears the adapter on the calling thread, then builds the new list off the main thread and
     * hands it back through recyclerView.post.
     */
    private void loadRecords() {
        emptyView.setText("");
        adapter.items.clear();
        // Database counting runs on this plain thread; the local items list is filled only here
        // and is read on the UI thread only after the background work has ended.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TypedValue2> items = new ArrayList<>();
                try {
                    VideoDatabase videoDatabase = new VideoDatabase(getContext());
                    TypeDatabase typeDatabase = new TypeDatabase(getContext());

                    // Each branch adds one entry per group with a count above zero, then one
                    // remainder entry with id "-9" for rows outside those groups.
                    if(category==0){

                        CityDatabase cityDatabase = new CityDatabase(getContext());
                        String ids="";
                        List<UpdateInfo> cities = cityDatabase.getAllCities();

                        for (UpdateInfo item : cities) {
                            try {
                                // ids collects the quoted id of every city, including cities whose
                                // count turns out to be zero, so the remainder query excludes all
                                // of them.
                                if (!ids.isEmpty()) {
                                    ids += "," + literal(item.getId());
                                } else {
                                    ids += literal(item.getId());
                                }
                                // Each group query has the same shape: session key, one group
                                // column, and pc='3'. It is stored on the entry as well as
                                // counted.
                                String q=" WHERE t="+literal(session.getKey())+" and c="+literal(item.getId())+" and pc='3'";
                                int count= videoDatabase.countMatching(q);
                                if(count>0)
                                {
                                    CountedEntry entry = null;
                                    int level=0;
                                    try
                                    {
                                        // Levels are looked up by the key session key, category
                                        // and group id joined by '#'; for example key K, category
                                        // 0 and city 7 give "K#0#7". A missing entry or a failed
                                        // lookup leaves level at 0.
                                        entry = typeDatabase.find(session.getKey()+"#"+category+"#"+item.getId());
                                        if(entry!=null)
                                        {
                                            level=entry.getHits();
                                        }
                                    }
                                    catch (Exception ex2)
                                    {}
                                    // Language 2 selects the alternative city title.
                                    String title = session.getLanguage() == 2 ? item.getAltTitle() : item.getTitle();
                                    items.add(new TypedValue2(item.getId(), q, title, session, count, displayMode,level));


                                }
                            } catch (Exception ex) {
                            }
                        }
                        // With cities '5' and '7', this counts rows of the session whose c is
                        // neither '5' nor '7', or is '-1'.
                        String q=" WHERE t="+literal(session.getKey())+" and (c not in ("+ids+") or c='-1') and pc='3'";

                        int count= videoDatabase.countMatching(q);
                        if(count>0)
                        {
                            CountedEntry entry = null;
                            int level=0;
                            try
                            {
                                entry = typeDatabase.find(session.getKey()+"#"+category+"#-9");
                                if(entry!=null)
                                {
                                    level=entry.getHits();
                                }
                            }
                            catch (Exception ex2)
                            {}
                            // The remainder entry's level is read under the fixed group id -9, so
                            // its position after sorting can change like any other entry.
                            items.add(new TypedValue2("-9", q, SettingsReader.readSetting(getContext(),""), session, count, displayMode,level));


                        }
                        cityDatabase.close();

                    }
                    else if(category==1){
                        // Labels come from ItemDatabaseHelper; the helper is closed at the end of
                        // this branch, but not if an exception escapes it first.
                        ItemDatabaseHelper itemDatabaseHelper = new ItemDatabaseHelper(getContext());
                        String ids="";
                        List<LabelItem> labels = itemDatabaseHelper.loadItems();

                        for (LabelItem item : labels) {
                            try {
                                if (!ids.isEmpty()) {
                                    ids += "," + literal(item.getId());
                                } else {
                                    ids += literal(item.getId());
                                }
                                String q=" WHERE t="+literal(session.getKey())+" and l="+literal(item.getId())+" and pc='3'";
                                int count=    videoDatabase.countMatching(q);
                                if(count>0)
                                {
                                    CountedEntry entry = null;
                                    int level=0;
                                    try
                                    {
                                        entry = typeDatabase.find(session.getKey()+"#"+category+"#"+item.getId());
                                        if(entry!=null)
                                        {
                                            level=entry.getHits();
                                        }
                                    }
                                    catch (Exception ex2)
                                    {}
                                    items.add(new TypedValue2(item.getId(), q, item.getName(), session, count, displayMode,level));


                                }
                            } catch (Exception ex) {
                            }
                        }
                        // Unlike the city and year branches, the label remainder counts only rows
                        // whose label column is empty.
                        String q=" WHERE t="+literal(session.getKey())+" and (l='') and pc='3'";

                        int count= videoDatabase.countMatching(q);
                        if(count>0)
                        {
                            CountedEntry entry = null;
                            int level=0;
                            try
                            {
                                entry = typeDatabase.find(session.getKey()+"#"+category+"#-9");
                                if(entry!=null)
                                {
                                    level=entry.getHits();
                                }
                            }
                            catch (Exception ex2)
                            {}
                            // The remainder label here is a fixed literal rather than text read
                            // from SettingsReader.
                            items.add(new TypedValue2("-9", q, "لغات غير معروفة", session, count, displayMode,level));


                        }
                        itemDatabaseHelper.close();

                    }
                    else if(category==2) {


                        String ids = "";

                        // Years are probed from the current year downward, one count query per
                        // year, stopping at the last year above 1960.
                        int year = Calendar.getInstance().get(Calendar.YEAR);

                        // Every probed year is added to ids whether or not it has rows, so the
                        // remainder covers only years outside this range or '-1'.
                        while(year>1960)
                        {
                            try {

                                if (!ids.isEmpty()) {
                                    ids += ",'" + year + "'";
                                } else {
                                    ids += "'" + year + "'";
                                }
                                String q = " WHERE t=" + literal(session.getKey()) + " and y='" + year + "' and pc='3'";
                                int count = videoDatabase.countMatching(q);
                                if (count > 0) {
                                    CountedEntry entry = null;
                                    int level = 0;
                                    try {
                                        entry = typeDatabase.find(session.getKey() + "#" + category + "#" + year);
                                        if (entry != null) {
                                            level = entry.getHits();
                                        }
                                    } catch (Exception ex2) {
                                    }
                                    // The year is used as id, as group key in the level lookup and
                                    // as the shown title.
                                    items.add(new TypedValue2(year + "", q, year + "", session, count, displayMode, level));


                                }
                            } catch (Exception ex) {
                            }
                            year--;
                        }

                        // For example, if only the current year Y were probed, ids would be 'Y'
                        // and this would count rows with y not equal to 'Y' or equal to '-1'.
                        String q = " WHERE t=" + literal(session.getKey()) + " and (y not in (" + ids +
                                ") or y='-1') and pc='3'";

                        int count = videoDatabase.countMatching(q);
                        if (count > 0) {
                            CountedEntry entry = null;
                            int level = 0;
                            try {
                                entry = typeDatabase.find(session.getKey() + "#" + category + "#-9");
                                if (entry != null) {
                                    level = entry.getHits();
                                }
                            } catch (Exception ex2) {
                            }
                            items.add(new TypedValue2("-9", q, SettingsReader.readSetting(getContext(), ""), session, count, displayMode,level));


                        }


                    }

                    // The total counts every pc='3' row of the session regardless of grouping, so
                    // it can exceed the sum of the group counts when groups overlap.
                    String q=" WHERE t="+literal(session.getKey())+" and pc='3'";


                    // Both databases are closed only after this last count, because every branch
                    // above shares them.
                    int totalCount= videoDatabase.countMatching(q);
                    videoDatabase.close();
                    typeDatabase.close();

                    try {
                        // Collections.sort is stable, so entries with equal levels keep their
                        // build order: city or label order, or newest year first.
                        Collections.sort(items, new Comparator<TypedValue2>() {
                            @Override
                            public int compare(TypedValue2 item1, TypedValue2 item2) {
                                // Reverse the order to sort descending
                                return Integer.compare(item2.getLevel(), item1.getLevel());
                            }
                        });
                    }
                    catch (Exception ex)
                    {

                    }
                    // Inserted after sorting so the total entry always sits first with level 0.
                    items.add(0,new TypedValue2("-9", q, SettingsReader.readSetting(getContext(),"")+session.getTitle(), session, totalCount, displayMode,0));

                    // The adapter list is changed only on the UI thread, and notifyDataSetChanged
                    // follows so the RecyclerView redraws.
                    recyclerView.post(() -> {
                        try {
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                        catch (Exception ex){ }
                    });

                } catch (Exception ex) { }

                try {
                    // Runs even when the building above failed, so the wait layout is always
                    // hidden unless getActivity or the views are unavailable.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Update the UI here
                            try {
                                waitLayout.setVisibility(View.GONE);

                                // items always holds at least the total entry once the list is
                                // built, so this empty-state text appears only when an exception
                                // stopped the work before that.
                                if(items.size()==0)
                                {
                                    emptyView.setText(SettingsReader.readSetting(getContext(),"")+session.getTitle());

                                }
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                    });
                }
                catch (Exception ex)
                {

                }
            }
        }).start();

    }

}
