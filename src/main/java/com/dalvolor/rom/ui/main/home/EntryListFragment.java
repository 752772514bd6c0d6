/*
 * Lists the groups of one category's entries, each with a count, and opens a filtered list when a
 * group is tapped. onCreateView restores the category and mode from the arguments if needed, then
 * binds the views and sets up the adapter in setupList, and loadEntries builds the rows on a
 * background thread. That thread counts matching entries in VideoDatabase for each group that the
 * mode defines, looks up each group's stored hit count in TypeDatabase, sorts the rows and puts a
 * total row in front. It then posts them to the adapter on the UI thread. A click hands the row's
 * WHERE clause to ItemListActivity and records the pick through TypeDatabase.UpsertTask.
 */
package com.dalvolor.rom.ui.main.home;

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
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;
import com.dalvolor.rom.ui.media.details.LabelItem;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.player.screen.widgets.CountedEntry;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.security.settings.TypeDatabase;

import app.settings.DividerItemDecoration;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class EntryListFragment extends Fragment {
    /**
     * Selects how loadEntries groups entries: 0 by CityDatabase records, 1 by ItemDatabaseHelper
     * items, 2 by year; any other value produces only the total row.
     */
    private int mode =0;
    private Category category;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private View waitLayout;
    private TextView emptyView;
    /**
     * Stays at 1 if SettingsStore.getPriority throws in setupList; it is given to the adapter as
     * showCount and to every row built.
     */
    private int priority =1;
    public EntryListFragment() {
        // مطلوب: مُنشئ عام
    }
    /**
     * The category must be non-null, since its id is read at once for the arguments.
     */
    public EntryListFragment(Category category,int mode) {
        this.category = category;
        this.mode=mode;
        // read back when the system recreates the fragment through the empty constructor
        Bundle args = new Bundle();
        args.putInt("category", category.getId());
        args.putInt("mode", mode);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are empty only after the no-argument constructor, so the category is looked
        // up again by its saved id; a missing mode key reads back as 0.
        if (category == null && getArguments() != null) {
            category = new TypeDbHelper(getContext()).findById(getArguments().getInt("category"), true);
            mode = getArguments().getInt("mode");
        }
        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);
        // Order matters: setupList needs the views bound here, and loadEntries clears
        // adapter.items, so the adapter must already exist.
        bindViews(view);
        setupList();     // يهيّئ الـRecyclerView والـAdapter
        setupExtras();
        loadEntries();
        return view;
    }
    /**
     * Clears the list on the UI thread, then gathers rows off it; the adapter is changed again
     * only inside recyclerView.post, never from the worker thread.
     */
    private void loadEntries() {
        emptyView.setText("");
        adapter.items.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TypedValue2> rows = new ArrayList<>();
                try{
                    // Both databases serve every group below and are closed only after the total
                    // count.
                    VideoDatabase videoDb= new VideoDatabase(getContext());
                    TypeDatabase tdb = new TypeDatabase(getContext());
                    String cc="";
                    String sql="";
                    String yr="";
                    int v=0;
                    if (mode==0){
                        CityDatabase db = new CityDatabase(getContext());
                        for (final UpdateInfo e: db.getAllCities()){
                            try{
                                // cc collects quoted ids for the fallback clause, e.g. ids 3 and 7
                                // give '3','7'; an id is added even when its count turns out zero
                                // or its count query throws.
                                if (!cc.isEmpty()){
                                    cc+=",";
                                }
                                cc+="'"+e.getId()+"'";
                                // Each group's clause is stored on its row and later passed to
                                // ItemListActivity, so the count shown and the list opened use the
                                // same filter.
                                sql=" WHERE t='"+category.getCode()+"' and c='"+e.getId()+"' and ca LIKE '%#"+2+"#%'";
                                v=videoDb.countMatching(sql);
                                if (v>0) {
                                    int vv=0;
                                    try {
                                        // The hit key joins category code, mode and group id with
                                        // '#', e.g. code A, mode 0, id 5 gives A#0#5; a missing
                                        // record or a failed lookup leaves 0.
                                        CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#"+e.getId());
                                         vv=(ee!=null? ee.getHits():0);
                                    } catch (Exception f){

                                    }
                                    // The title comes from getChecksum when the category's display
                                    // mode is 2, otherwise from getUrl; groups with no matching
                                    // entries are left out.
                                    rows.add(new TypedValue2(e.getId(),sql, (category.getDisplayMode()==2?e.getChecksum():e.getUrl()), category, v,priority,vv));
                                }
                            }catch (Exception e2){

                            }
                        }
                        // entries whose value is not in the list above
                        sql=" WHERE t='"+category.getCode()+"' and (c not in ("+cc+") or c='-1') and ca LIKE '%#"+2+"#%'";
                        // The fallback row uses the fixed key -9 for its id and its hit lookup,
                        // and is added only when some entries fall outside the listed groups.
                        v=videoDb.countMatching(sql);
                        if (v>0) {
                            int vv=0;
                            try {
                                CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#-9");
                                vv=(ee!=null? ee.getHits():0);
                            } catch (Exception f){

                            }
                            rows.add(new TypedValue2("-9",sql, SettingsReader.readSetting(getContext(),""),category,v,priority,vv));
                        }
                        db.close();
                    }else if (mode==1){
                        ItemDatabaseHelper db = new ItemDatabaseHelper(getContext());
                        // Same scheme as mode 0, with the item's name as title; its fallback row
                        // matches an empty value rather than everything outside the collected ids.
                        for (final LabelItem e: db.loadItems()){
                            try{
                                if (!cc.isEmpty()){
                                    cc+=",";
                                }
                                cc+="'"+e.getId()+"'";
                                sql=" WHERE t='"+category.getCode()+"' and l='"+e.getId()+"' and ca LIKE '%#"+2+"#%'";
                                v=videoDb.countMatching(sql);
                                if (v>0) {
                                    int vv=0;
                                    try {
                                        CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#"+e.getId());
                                        vv=(ee!=null? ee.getHits():0);
                                    } catch (Exception f){

                                    }
                                    rows.add(new TypedValue2(e.getId(),sql, e.getName(),category,v,priority,vv));
                                }
                            }catch (Exception e2){

                            }
                        }
                        // entries without a language
                        sql=" WHERE t='"+category.getCode()+"' and (l='') and ca LIKE '%#"+2+"#%'";
                        v=videoDb.countMatching(sql);
                        if (v>0) {
                            int vv=0;
                            try {
                                CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#"+"-9");
                                vv=(ee!=null? ee.getHits():0);
                            } catch (Exception f){

                            }
                            rows.add(new TypedValue2("-9",sql, "لغات غير معروفة",category,v,priority,vv));
                        }
                        db.close();
                    }else if (mode==2){
                        // Counts down from the current year to 1961 inclusive, so a year Y gives
                        // Y-1960 candidate groups, newest first before sorting; yr collects the
                        // same years quoted for the fallback clause.
                        for (int y= Calendar.getInstance().get(Calendar.YEAR);y>1960;y--){
                            try{
                                if (!yr.isEmpty()){
                                    yr+=",";
                                }
                                yr+="'"+y+"'";
                                sql=" WHERE t='"+category.getCode()+"' and y='"+y+"' and ca LIKE '%#"+2+"#%'";
                                v=videoDb.countMatching(sql);
                                if (v>0) {
                                    int vv=0;
                                    try {
                                        CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#"+y);
                                        vv=(ee!=null? ee.getHits():0);
                                    } catch (Exception f){

                                    }
                                    rows.add(new TypedValue2(y+"",sql, y+"",category,v,priority,vv));
                                }
                            }catch (Exception e2){

                            }
                        }
                        // entries whose year is not in the range above
                        sql=" WHERE t='"+category.getCode()+"' and (y not in ("+yr+") or y='-1') and ca LIKE '%#"+2+"#%'";
                        v=videoDb.countMatching(sql);
                        if (v>0) {
                            int vv=0;
                            try {
                                CountedEntry ee=tdb.find(category.getCode()+"#"+mode+"#"+"-9");
                                vv=(ee!=null? ee.getHits():0);
                            } catch (Exception f){

                            }
                            rows.add(new TypedValue2("-9",sql, SettingsReader.readSetting(getContext(),""),category,v,priority,vv));
                        }
                    }
                    // The total clause drops the group filter, so the header counts every entry of
                    // the category; it reuses sql and v once the loops are done.
                    sql=" WHERE t='"+category.getCode()+"' and ca LIKE '%#"+2+"#%'";
                    v=videoDb.countMatching(sql);
                    videoDb.close();
                    tdb.close();
                    try {
                        // Sorts by getScore descending, e.g. scores 4, 9, 1 end as 9, 4, 1; this
                        // runs before the header is inserted, so the header stays first.
                        Collections.sort(rows, new Comparator<TypedValue2>() {
                            @Override
                            public int compare(TypedValue2 a, TypedValue2 b) {
                                return Integer.compare(b.getScore(), a.getScore()); // من الأكبر إلى الأصغر
                            }
                        });
                    } catch (Exception y){

                    }
                    final String title=SettingsReader.readSetting(getContext(),"")+category.getName();
                    // The header row has key -9, the total clause and a hit count of 0;
                    // onItemClick recognises it by comparing this same title.
                    rows.add(0,(new TypedValue2("-9",sql,title,category,v,priority,0)));
                    // Posting to the view's queue applies the rows on the UI thread; the worker no
                    // longer touches rows after this.
                    recyclerView.post(new Runnable() {
                        @Override public void run() {
                            try{adapter.items.addAll(rows); adapter.notifyDataSetChanged();} catch(Exception e){}
                        }
                    });
                } catch (Exception e) {}
                // Runs even when building failed, so the wait indicator is hidden whenever the
                // fragment is still attached; if getActivity returns null, the exception is caught
                // and this step is skipped.
                try{getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            waitLayout.setVisibility(View.GONE);
                            // The header row is always added on success, so this text appears only
                            // when the build threw before that point.
                            if (rows.size()==0){
                                emptyView.setText(SettingsReader.readSetting(getContext(),"")+category.getName());
                            }
                        }catch (Exception e){

                        }
                    }
                });}
                catch (Exception e){

                }
            }
        }).start();
    }
    /**
     * Each id must exist in fragment_entry_list, as loadEntries and the click handler use these
     * fields without null checks.
     */
    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        waitLayout = v.findViewById(R.id.layout_wait);
        emptyView = v.findViewById(R.id.textView_empty);
    }

    private void setupList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_divider));
        // A failing settings read keeps the default priority of 1.
        try{
            priority=SettingsStore.getPriority(getContext());
        }catch (Exception e){

        }
        adapter = new CategoryAdapter();
        adapter.showCount=priority;
        recyclerView.setAdapter(adapter);

        adapter.setListener(new CategoryAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                // Any failure during the click, such as a stale position, is caught, so the rest
                // of the click is skipped without a message.
                try{
                    TypedValue2 it=adapter.items.get(position);
                    if (it!=null){
                        String title=it.getTitle();
                        // The header row's title equals this text, so it opens the list with an
                        // empty title, while group rows pass their own title.
                        if (title.equals(SettingsReader.readSetting(getContext(),"")+category.getName())){
                            title="";
                        }
                        // The row's stored WHERE clause becomes the filter of the opened list.
                        ItemListActivity.start(getContext(), category.getName()+" "+SettingsReader.readSetting(getContext(),""), title, it.getQuery());
                        // The pick is recorded with category code, mode and row key, the same
                        // three parts that the hit lookup key in loadEntries is built from.
                        TypeDatabase.UpsertTask likeUpdateTask = (new TypeDatabase.UpsertTask());
                        likeUpdateTask.launch(getContext(), category.getCode(),mode,it.getKey());
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Called between setupList and loadEntries, so anything here sees the bound views and the
     * adapter but no rows yet.
     */
    private void setupExtras() {
    }
}
