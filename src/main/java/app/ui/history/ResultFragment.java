/*
 * Shows how many records fall into each group of one subject, with one list row per group and its
 * count. The groups depend on type: payload texts, cities, categories, languages or years. The
 * fragment restores its subject and type from its arguments, then binds views and builds the
 * adapter. A worker thread counts matching rows in VideoDatabase for each group and reads each
 * group's stored hit count from TypeDatabase. It sorts the rows and hands them back to the main
 * thread. Tapping a row opens ItemListActivity with that row's filter and records the choice
 * through TypeDatabase.UpsertTask.
 */
package app.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.catalog.screens.search.DividerDecoration;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.data.common.helpers.NotificationPayload;
import com.dalvolor.rom.ui.hub.screen.ItemAdapter;
import com.dalvolor.rom.ui.media.details.LabelItem;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.player.screen.widgets.CountedEntry;
import com.dalvolor.rom.security.settings.ItemListActivity;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.detail.dialogs.enumlist.TypedValue2;

import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class ResultFragment extends Fragment {
    /**
     * Selects which grouping loadRecords builds: 0 through 4 each have a branch, and any other
     * value yields an empty list.
     */
    private int type;
    private Category subject;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;

    /**
     * Starts at 1 and is replaced by SettingsStore.getPriority in setupRecyclerView. The value is
     * copied into the adapter and into every TypedValue2, so it must be set before loadRecords
     * runs.
     */
    private int displayMode = 1;
    private View waitLayout;
    private TextView emptyView;
    /**
     * The system recreates fragments through this no-argument constructor, which leaves subject
     * null until onCreateView restores it from the arguments.
     */
    public ResultFragment(){}

    public ResultFragment(Category subject, int type) {
        this.subject = subject;
        this.type = type;
        // read back when the system recreates the fragment through the empty constructor
        Bundle args = new Bundle();
        args.putInt("subject", subject.getId());
        args.putInt("type", type);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fragment rebuilt by the system takes this branch. Before any query runs, the
        // subject is looked up again by the id saved in the constructor.
        if (subject == null && getArguments() != null) {
            subject = new TypeDbHelper(getContext()).findById(getArguments().getInt("subject"), true);
            type = getArguments().getInt("type");
        }
        View view = inflater.inflate(R.layout.mxjgjkngssqm7rc2dgfbtk83yckjbz, container, false);
        // The order matters: bindViews fills recyclerView, setupRecyclerView needs it to create
        // adapter and read displayMode, and loadRecords then clears and fills that adapter.
        bindViews(view);
        setupRecyclerView();
        setupExtras();
        loadRecords(); // دالة لتحميل البيانات من المصدر
        return view;
    }
    /**
     * Clears the adapter and the empty message on the calling thread, then does all database work
     * on a new thread. The wait layout stays visible until the worker finishes.
     */
    private void loadRecords() {
        emptyView.setText("");
        adapter.items.clear();

        new Thread(new Runnable() {
            public void run() {
                // Built only on the worker thread and passed to the main thread once complete; it
                // is also checked there to decide whether to show the empty message.
                final ArrayList<TypedValue2> items = new ArrayList<>();
                try {
                    VideoDatabase db = new VideoDatabase(getContext());
                    TypeDatabase oh = new TypeDatabase(getContext());
                    // Type 0 groups by the subject's payloads. The payload text itself is the
                    // filter given to countMatching, so no WHERE clause is built here.
                    if (type == 0) {
                        for (NotificationPayload s : subject.getPayloads()) {
                            int count = db.countMatching(s.getText());
                            if (count > 0) {
                                int cc = 0;
                                try {
                                    // Hit counts are keyed as subject key, type and group id
                                    // joined by '#'. For example, key "k", type 0 and payload id 5
                                    // give "k#0#5". A missing or failing lookup leaves the count
                                    // at 0.
                                    CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#" + s.getId());
                                    if (counted != null) {
                                        cc = counted.getHits();
                                    }
                                } catch (Exception ignored) {
                                }
                                items.add(new TypedValue2(s.getId(), s.getText(), s.getTitle(), subject, count, displayMode, cc));
                            }
                        }

                    } else if (type == 1) {
                        // Collects every city id as a quoted, comma-separated list. It is extended
                        // before the count query, so a city whose count is zero or whose query
                        // throws is still excluded from the catch-all row built afterwards.
                        String s = "";
                        CityDatabase cityDatabase = new CityDatabase(getContext());
                        for (UpdateInfo c : cityDatabase.getAllCities()) {
                            try {
                                if (!s.isEmpty()) s += ",";
                                s += "'" + sqlText(c.getId()) + "'";
                                // For a subject key "a'b" and city "x", sqlText yields " WHERE
                                // t='a''b' and c='x'". The clause is both counted here and stored
                                // in the row for later use as the list filter.
                                String where = " WHERE t='" + sqlText(subject.getKey()) + "' and c='" + sqlText(c.getId()) + "'";
                                int count = db.countMatching(where);
                                if (count > 0) {
                                    int cc = 0;
                                    try {
                                        CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#" + c.getId());
                                        if (counted != null) {
                                            cc = counted.getHits();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // The row label is the city's checksum when the subject's type
                                    // is 2, and its url otherwise.
                                    items.add(new TypedValue2(c.getId(), where, (subject.getType() == 2 ? c.getChecksum() : c.getUrl()), subject, count, displayMode, cc));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Catch-all row for records whose city matches none of the listed ids. It
                        // uses the fixed id "-9", so its hit count is stored under "key#1#-9".
                        String where =" WHERE t='" + sqlText(subject.getKey()) + "' and (c not in (" + s + "))";
                        int count = db.countMatching(where);
                        if (count > 0) {
                            int cc = 0;
                            try {
                                CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#-9");
                                if (counted != null) {
                                    cc = counted.getHits();
                                }
                            }catch (Exception ignored){}
                            items.add(new TypedValue2("-9", where, SettingsReader.readSetting(getContext(),"") , subject, count, displayMode, cc));
                        }
                        cityDatabase.close();
                    } else if (type == 2) {
                        String s = "";
                        EntryCache cityDatabase = new EntryCache(getContext());
                        // Type 2 groups by category. Records keep their categories in column ca as
                        // '#'-delimited codes, so matching is done with LIKE rather than equality.
                        for (CategoryEntry c : cityDatabase.getAllEntries()) {
                            try {
                                if (!s.isEmpty()) s += ",";
                                s += "'#" + sqlText(c.getCode()) + "#'";
                                // Code "x" gives the pattern '%#x#%', which matches ca values such
                                // as "#y#x#". Because of the delimiters, code "x" does not match
                                // inside "#xy#".
                                String where = " WHERE t='" + sqlText(subject.getKey()) + "' and ca LIKE '%#" + sqlText(c.getCode()) + "#%'";
                                int count = db.countMatching(where);
                                if (count > 0) {
                                    int cc = 0;
                                    try {
                                        CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#" + c.getCode());
                                        if (counted != null) {
                                            cc = counted.getHits();
                                        }
                                    }catch (Exception ignored){}
                                    items.add(new TypedValue2(c.getCode(), where, c.getName(), subject, count, displayMode, cc));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Records without a category have an empty ca, and those are counted here
                        // instead of through a NOT IN list.
                        String where = " WHERE t='" + sqlText(subject.getKey()) + "' and (ca='')";
                        int count = db.countMatching(where);
                        if (count > 0) {
                            int cc = 0;
                            try {
                                CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#-9");
                                if (counted != null) {
                                    cc = counted.getHits();
                                }
                            }catch (Exception ignored){}
                            items.add(new TypedValue2("-9", where, SettingsReader.readSetting(getContext(),""), subject, count, displayMode, cc));
                        }
                        cityDatabase.close();
                    } else if (type == 3) {
                        String s = "";
                        ItemDatabaseHelper cityDatabase = new ItemDatabaseHelper(getContext());
                        // Type 3 groups by language code stored in column l, and uses the same
                        // per-entry and catch-all pattern as cities.
                        for (LabelItem c : cityDatabase.loadItems()) {
                            try {
                                if (!s.isEmpty()) s += ",";
                                s += "'" + sqlText(c.getCode()) + "'";
                                String where = " WHERE t='" + sqlText(subject.getKey()) + "' and l='" + sqlText(c.getCode()) + "'";
                                int count = db.countMatching(where);
                                if (count > 0) {
                                    int cc = 0;
                                    try {
                                        CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#" + c.getCode());
                                        if (counted != null) {
                                            cc = counted.getHits();
                                        }
                                    }catch (Exception ignored){}
                                    items.add(new TypedValue2(c.getCode(), where, c.getName(), subject, count, displayMode, cc));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Records with an empty l form the catch-all, shown under a fixed text
                        // label instead of one read through SettingsReader.
                        String where = " WHERE t='" + sqlText(subject.getKey()) + "' and (l='')";
                        int count = db.countMatching(where);
                        if (count > 0) {
                            int cc = 0;
                            try {
                                CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#-9");
                                if (counted != null) {
                                    cc = counted.getHits();
                                }
                            }catch (Exception ignored){}
                            items.add(new TypedValue2("-9", where, "لغات غير معروفة", subject, count, displayMode, cc));
                        }
                        cityDatabase.close();
                    }else if(type == 4){
                        String s = "";
                        // Type 4 walks the years from the current year down to 1961 inclusive. It
                        // issues one count query per year and keeps only years that have records.
                        for(int i = Calendar.getInstance().get(Calendar.YEAR); i > 1960; i--) {
                            try {
                                if (!s.isEmpty()) s += ",";
                                s += "'" + i + "'";
                                String where = " WHERE t='" + sqlText(subject.getKey()) + "' and y='" + i + "'";
                                int count = db.countMatching(where);
                                if (count > 0) {
                                    int cc = 0;
                                    try {
                                        CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#" + i);
                                        if (counted != null) {
                                            cc = counted.getHits();
                                        }
                                    }catch (Exception ignored){}
                                    items.add(new TypedValue2("" + i , where, "" + i, subject, count, displayMode, cc));
                                }
                            }catch (Exception e){}
                        }
                        // Covers every record whose y is outside that range, including values that
                        // are not years.
                        String where = " WHERE t='" + sqlText(subject.getKey()) + "' and (y not in (" + s + "))";
                        int count = db.countMatching(where);
                        if (count > 0) {
                            int cc = 0;
                            try {
                                CountedEntry counted = oh.find(subject.getKey() + "#" + type + "#-9");
                                if (counted != null) {
                                    cc = counted.getHits();
                                }
                            }catch (Exception ignored){}
                            items.add(new TypedValue2("-9", where, SettingsReader.readSetting(getContext(), ""), subject, count, displayMode, cc));
                        }
                    }
                    // Both databases are closed before sorting and posting. In types 1 through 3
                    // the group-list helper was closed at the end of its own branch.
                    db.close();
                    oh.close();
                    try {
                        // ترتيب تنازلي
                        Collections.sort(items, new Comparator<TypedValue2>() {
                            // Arguments are swapped so that rows with larger getSort values come
                            // first.
                            public int compare(TypedValue2 a, TypedValue2 b) {
                                return Integer.compare(b.getSort(), a.getSort());
                            }
                        });
                    }catch (Exception e){}

                    // The adapter is only touched on the main thread. If anything above threw,
                    // this post is skipped, but the wait layout is still hidden below.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            try {
                                adapter.items.addAll(items);
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){}
                        }
                    });
                } catch (Exception e) {
                }

                try {
                    // Runs after the worker finishes, whether or not loading succeeded. The empty
                    // message is built from a setting read through SettingsReader followed by the
                    // subject's label.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                waitLayout.setVisibility(View.GONE);


                                // Covers an unknown type, groups that all counted zero, and
                                // failures before any row was added.
                                if (items.size() == 0) {
                                    emptyView.setText(SettingsReader.readSetting(getContext(),"") + subject.getLabel());
                                }
                            }catch (Exception e){}

                        }
                    });
                }catch (Exception e){}

            }
        }).start();
    }
    /**
     * Doubles each single quote so values can sit inside quoted SQL literals: "O'Neil" becomes
     * "O''Neil". Non-string values pass through String.valueOf, so ints such as years work too.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        waitLayout = view.findViewById(R.id.layout_wait);
        emptyView = view.findViewById(R.id.textView_empty);
    }
    private void setupExtras() {

    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.drawable.w4xcsbfbibt2jw09b8qt6jzs4rvbmu));
        try {
            // If reading the setting throws, displayMode keeps its default of 1.
            displayMode = SettingsStore.getPriority(getContext());
        } catch (Exception e) {
        }

        adapter = new ItemAdapter();
        adapter.displayMode = displayMode;
        recyclerView.setAdapter(adapter);
        // Looks up the tapped row by adapter position. It opens the list screen with the subject
        // label, the row's symbol and its detail, then starts an upsert with the subject id, type
        // and the row's label.
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    TypedValue2 item = adapter.items.get(position);
                    if (item != null) {
                        ItemListActivity.start(getContext(), subject.getLabel(), item.getSymbol(), item.getDetail());
                        new TypeDatabase.UpsertTask().launch(getContext(), subject.getId(), type, item.getLabel());
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
