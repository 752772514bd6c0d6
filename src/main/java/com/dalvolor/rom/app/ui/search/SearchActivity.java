/*
 * Builds an advanced search screen, a text box plus many filter sections, and turns the user's
 * choices into an SQL WHERE clause string that it passes to SearchResultsActivity. On create,
 * views are bound, the keyword from the launching intent goes into the box, and a worker thread
 * reads option lists from four local database helpers. It then posts back to the UI thread, which
 * builds every filter section and hides the wait overlay. Each chip-style section keeps a field
 * list of chosen tags that submitSearch reads, so its remove and clear handlers must keep that
 * field, the adapter's items and the checked flags of its option list in step. The two number
 * pickers store their displayed string in age and rate, and the "search_any" setting string means
 * no limit.
 */
package com.dalvolor.rom.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.presentation.screens.detail.FlowTagLayout;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.tags.adapter.TagAdapter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.SearchResultsActivity;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchDatabase;
import com.shawnlin.numberpicker.NumberPicker;
import app.launch.TagItem;
import h.h.a.model.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends AppCompatActivity {

    private ImageView clearButton;
    private TextView submitButton;
    private AutoCompleteTextView searchInput;
    /**
     * Full lists for the type, translate-state and state sections, whose chips are toggled in
     * place. submitSearch filters only on entries whose checked flag is set. translateStates and
     * states start with every entry checked, while types keeps whatever flags its database helper
     * returns.
     */
    private ArrayList<TagItem> types, translateStates, states;
    /**
     * Chosen-chip lists that submitSearch reads directly: every entry becomes a condition,
     * whatever its checked flag. Each is created empty in its setup method on the UI thread, so it
     * stays null until that setup has run.
     */
    ArrayList<TagItem> categories, languages, regions, actors, qualities, years;
    /**
     * Overlay that stays visible while options load. It is hidden after the setup calls even if
     * one of them threw.
     */
    private View waitLayout;
    /**
     * Option lists filled on the worker thread from the database helpers. Removing a chosen chip
     * clears the checked flag of the option here that has the same value.
     */
    ArrayList<TagItem> regionOptions, categoryOptions, languageOptions;
    /**
     * Hold the exact label shown by the age and rate pickers, not an index, because submitSearch
     * writes that label into the query.
     */
    private String age, rate;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the normal back handling. The finish button also routes through
        // onBackPressed, so both ways out log event 18.
        EventLogger2.logEvent(this, 18, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c0d5xegbw57yc7vkixg2s2yf64ro1r);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        // Must run first: the keyword text below, bindListeners and the search hint all use the
        // fields it assigns. bindListeners would fail on a null submitButton without it.
        bindViews();
        // The keyword comes from the extra that launch puts under "keyword". It is set before
        // bindListeners adds the text watcher, so the watcher does not react to this value.
        searchInput.setText(getIntent().getStringExtra("keyword"));
        // Both start as the "search_any" string, which is also the starting entry of each picker.
        // So no rate or age condition is added unless the user moves a picker.
        rate = age = SettingsReader.readSetting(this, "search_any");

        initEmpty();
        bindListeners();

        // Loading is asynchronous: onCreate returns before any filter section exists. A submit
        // pressed that early finds null lists, throws inside submitSearch's try block and launches
        // nothing.
        startLoading();

        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        EventLogger2.logScreen(this, false);
    }

    // Reads the tag options off the UI thread, then builds the filter views on it
    private void loadData() {
        try {
            // A plain thread that writes the option fields and then posts the UI work. The setup
            // methods read those fields only from the posted runnable, after all four reads have
            // been attempted.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // One try block covers all four reads. If an earlier helper throws, the later
                    // ones are skipped and their fields stay null, and the setup that uses them
                    // then fails on the UI thread.
                    try {

                        TypeDbHelper typeDbHelper = new TypeDbHelper(SearchActivity.this);
                        // setupTypes shows this same list, so toggling a type chip changes the
                        // flags that submitSearch later checks.
                        types = typeDbHelper.getSummaries();
                        typeDbHelper.close();

                        EntryCache entryCache = new EntryCache(SearchActivity.this);
                        categoryOptions = entryCache.getAllFlagged();
                        entryCache.close();

                        CityDatabase cityDatabase = new CityDatabase(SearchActivity.this);
                        regionOptions = cityDatabase.getCityNameList();
                        cityDatabase.close();

                        ItemDatabaseHelper itemDatabaseHelper = new ItemDatabaseHelper(SearchActivity.this);
                        languageOptions = itemDatabaseHelper.loadRecords();
                        itemDatabaseHelper.close();
                    } catch (Exception e) {
                    }

                    try {
                        // View work is posted here because Android views may only be touched on
                        // the UI thread that created them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Order matters on failure: an exception in any setup call
                                    // skips every call after it. For example, if setupTypes
                                    // throws, none of the sections listed below it are built.
                                    setupTypes();
                                    setupCategories();
                                    setupRegions();
                                    setupLanguages();
                                    setupActors();
                                    setupTranslateStates();
                                    setupStates();
                                    setupQualities();
                                    setupYears();
                                    setupRate();
                                    setupAge();
                                } catch (Exception e) {
                                }

                                try {
                                    // In its own try block so the wait overlay is hidden even when
                                    // a setup call above failed.
                                    waitLayout.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
        }
    }

    private void startLoading() {
        // The single entry point for loading; onCreate calls it once.
        loadData();
    }

    private void setupActors() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_actors);
        // The chip sections use checked mode 0 with ResultListAdapter, and the toggle-only
        // sections use mode 2 with TagAdapter. Keep each pairing when adding a section.
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        // Actors have no option list: the add button's listener receives only the adapter, and
        // removing a chip has no checked flag to clear elsewhere.
        actors = new ArrayList();
        adapter.addItems(actors);

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Removes by the clicked position, which relies on the field and the adapter list
                // keeping the same order. The adapter is then pointed back at the field so both
                // refer to one list again.
                actors.remove(position);
                adapter.items = actors;
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.button_add_actors).setOnClickListener(new CopyListener(this, adapter));
        findViewById(R.id.button_remove_all_actors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared so the shown chips and the list submitSearch reads end up
                // empty, whether or not they are the same object.
                actors.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupAge() {
        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPicker_age);
        // 19 labels: the 18 age settings in order, then "search_any" last.
        final String[] values = new String[]{
                SettingsReader.readSetting(this, "search_age_1"),
                SettingsReader.readSetting(this, "search_age_2"),
                SettingsReader.readSetting(this, "search_age_3"),
                SettingsReader.readSetting(this, "search_age_4"),
                SettingsReader.readSetting(this, "search_age_5"),
                SettingsReader.readSetting(this, "search_age_6"),
                SettingsReader.readSetting(this, "search_age_7"),
                SettingsReader.readSetting(this, "search_age_8"),
                SettingsReader.readSetting(this, "search_age_9"),
                SettingsReader.readSetting(this, "search_age_10"),
                SettingsReader.readSetting(this, "search_age_11"),
                SettingsReader.readSetting(this, "search_age_12"),
                SettingsReader.readSetting(this, "search_age_13"),
                SettingsReader.readSetting(this, "search_age_14"),
                SettingsReader.readSetting(this, "search_age_15"),
                SettingsReader.readSetting(this, "search_age_16"),
                SettingsReader.readSetting(this, "search_age_17"),
                SettingsReader.readSetting(this, "search_age_18"),
                SettingsReader.readSetting(this, "search_any")
        };
        // Picker values run from 1 to values.length, one above the array index, so onValueChange
        // subtracts one.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(values.length);
        numberPicker.setDisplayedValues(values);
        // Starts on the last entry, "search_any", which matches the starting value of age.
        numberPicker.setValue(values.length);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Stores the label itself. For example, moving the picker to 3 stores values[2],
                // the "search_age_3" setting, which becomes the upper bound in the age condition.
                age = values[newVal-1];
            }
        });
    }

    private void setupCategories() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_cats);
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        categories = new ArrayList();
        adapter.addItems(categories);

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The value is read before the removal, because the position no longer refers to
                // this chip afterwards.
                String value = categories.get(position).getValue();
                categories.remove(position);
                adapter.items = categories;
                adapter.notifyDataSetChanged();

                // Unchecks only the first option with the same value, then stops. Any later
                // duplicate keeps its flag.
                for (TagItem tagItem : categoryOptions) {
                    if (tagItem.getValue().equals(value)) {
                        tagItem.setChecked(false);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.button_add_cats).setOnClickListener(new ThirdFilterListener(this, adapter));
        findViewById(R.id.button_remove_all_cats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categories.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                // Every checked option is unchecked, not just those matching a chip, because all
                // chips are now gone.
                for (TagItem tagItem : categoryOptions) {
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }
        });
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            // Toggling flips only the chip's checked flag. For this section submitSearch ignores
            // that flag and uses every chip in categories.
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    /**
     * Same pattern as the category section, with languages as the chosen list, languageOptions as
     * the option list and SecondFilterListener on the add button.
     */
    private void setupLanguages() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_language);
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        languages = new ArrayList();
        adapter.addItems(languages);

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                String value = languages.get(position).getValue();
                languages.remove(position);
                adapter.items = languages;
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : languageOptions) {
                    if (tagItem.getValue().equals(value)) {
                        tagItem.setChecked(false);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.button_add_language).setOnClickListener(new SecondFilterListener(this, adapter));
        findViewById(R.id.button_remove_all_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languages.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : languageOptions) {
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }
        });
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    private void setupQualities() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_quality);
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        qualities = new ArrayList();
        adapter.addItems(qualities);

        // A fixed option list built here rather than read from a database. The remove and clear
        // handlers below and SelectedListListener all receive this one list object.
        final ArrayList tags = new ArrayList();
        // 20 entries, added in display order rather than numeric order. Each value is the decimal
        // form of the number passed to PageRecord.typeNameOf for its label, for example value "9"
        // is labeled typeNameOf(9).
        tags.add(new TagItem("1", PageRecord.typeNameOf(1), false));
        tags.add(new TagItem("2", PageRecord.typeNameOf(2), false));
        tags.add(new TagItem("4", PageRecord.typeNameOf(4), false));
        tags.add(new TagItem("9", PageRecord.typeNameOf(9), false));
        tags.add(new TagItem("3", PageRecord.typeNameOf(3), false));
        tags.add(new TagItem("11", PageRecord.typeNameOf(11), false));
        tags.add(new TagItem("12", PageRecord.typeNameOf(12), false));
        tags.add(new TagItem("13", PageRecord.typeNameOf(13), false));
        tags.add(new TagItem("6", PageRecord.typeNameOf(6), false));
        tags.add(new TagItem("14", PageRecord.typeNameOf(14), false));
        tags.add(new TagItem("15", PageRecord.typeNameOf(15), false));
        tags.add(new TagItem("10", PageRecord.typeNameOf(10), false));
        tags.add(new TagItem("16", PageRecord.typeNameOf(16), false));
        tags.add(new TagItem("17", PageRecord.typeNameOf(17), false));
        tags.add(new TagItem("18", PageRecord.typeNameOf(18), false));
        tags.add(new TagItem("19", PageRecord.typeNameOf(19), false));
        tags.add(new TagItem("20", PageRecord.typeNameOf(20), false));
        tags.add(new TagItem("21", PageRecord.typeNameOf(21), false));
        tags.add(new TagItem("7", PageRecord.typeNameOf(7), false));
        tags.add(new TagItem("0", PageRecord.typeNameOf(0), false));

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                String value = qualities.get(position).getValue();
                qualities.remove(position);
                adapter.items = qualities;
                adapter.notifyDataSetChanged();

                // Raw cast of the untyped list, which holds only the TagItem objects added above.
                for (TagItem tagItem : (ArrayList<TagItem>) tags) {
                    if (tagItem.getValue().equals(value)) {
                        tagItem.setChecked(false);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.button_add_quality).setOnClickListener(new SelectedListListener(this, tags, adapter));
        findViewById(R.id.button_remove_all_quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qualities.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : (ArrayList<TagItem>) tags) {
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }
        });
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    private void setupRate() {
        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.numberPicker_rate);
        // 11 labels: "search_any" first, then the rate settings numbered 2 to 11.
        final String[] values = new String[]{
                SettingsReader.readSetting(this, "search_any"),
                SettingsReader.readSetting(this, "search_rate_2"),
                SettingsReader.readSetting(this, "search_rate_3"),
                SettingsReader.readSetting(this, "search_rate_4"),
                SettingsReader.readSetting(this, "search_rate_5"),
                SettingsReader.readSetting(this, "search_rate_6"),
                SettingsReader.readSetting(this, "search_rate_7"),
                SettingsReader.readSetting(this, "search_rate_8"),
                SettingsReader.readSetting(this, "search_rate_9"),
                SettingsReader.readSetting(this, "search_rate_10"),
                SettingsReader.readSetting(this, "search_rate_11")
        };
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(values.length);
        numberPicker.setDisplayedValues(values);
        // Starts on index 0, "search_any", the same string rate was given in onCreate.
        numberPicker.setValue(1);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // For example, picker value 4 stores values[3], the "search_rate_4" setting, which
                // submitSearch adds as a lower bound.
                rate = values[newVal-1];
            }
        });
    }

    /**
     * Same chip pattern as the category section, with regions, regionOptions and
     * FirstFilterListener.
     */
    private void setupRegions() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_region);
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        regions = new ArrayList();
        adapter.addItems(regions);

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                String value = regions.get(position).getValue();
                regions.remove(position);
                adapter.items = regions;
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : regionOptions) {
                    if (tagItem.getValue().equals(value)) {
                        tagItem.setChecked(false);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.button_add_region).setOnClickListener(new FirstFilterListener(this, adapter));
        findViewById(R.id.button_remove_all_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regions.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : regionOptions) {
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }
        });
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    /**
     * A fixed list of seven entries toggled in place; submitSearch filters on the checked ones.
     * All start checked, so by default all seven values "0" to "6" are sent in the condition.
     */
    private void setupStates() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_state);
        flowTagLayout.setTagCheckedMode(2);
        final TagAdapter adapter = new TagAdapter<>(this, true);
        flowTagLayout.setAdapter(adapter);
        states = new ArrayList();
        // Labels come from the settings reader, but only the values "0" to "6" reach the query.
        states.add(new TagItem("0", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("1", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("2", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("3", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("4", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("5", SettingsReader.readSetting(this, ""), true));
        states.add(new TagItem("6", SettingsReader.readSetting(this, ""), true));
        adapter.addItems(states);
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    /**
     * Three fixed entries with values "0" to "2", all checked at start. Uses the same toggle
     * pattern as the state section.
     */
    private void setupTranslateStates() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_translate);
        flowTagLayout.setTagCheckedMode(2);
        final TagAdapter adapter = new TagAdapter<>(this, true);
        flowTagLayout.setAdapter(adapter);
        translateStates = new ArrayList();
        translateStates.add(new TagItem("0", SettingsReader.readSetting(this, ""), true));
        translateStates.add(new TagItem("1", SettingsReader.readSetting(this, ""), true));
        translateStates.add(new TagItem("2", SettingsReader.readSetting(this, ""), true));
        adapter.addItems(translateStates);
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    private void setupTypes() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_type);
        flowTagLayout.setTagCheckedMode(2);
        final TagAdapter adapter = new TagAdapter<>(this, true);
        flowTagLayout.setAdapter(adapter);
        // Shows the loaded types list itself rather than a new list, so this needs loadData to
        // have set types first.
        adapter.addItems(types);

        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    private void bindViews() {
        searchInput = findViewById(R.id.autoCompleteTextView_title);
        waitLayout = findViewById(R.id.layout_wait);
        clearButton = findViewById(R.id.button_close_search);
        // submitButton is whatever TextSetter.setText returns for that view id. bindListeners
        // later sets a click listener on it.
        submitButton = TextSetter.setText(getSelf(), R.id.button_submit, "");
        searchInput.setHint(SettingsReader.readSetting(getSelf(), ""));
    }

    private void bindListeners() {
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so pressing this button also logs event 18.
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box again rather than s; both hold the same text here. Empty text
                // shows one icon and any text shows the other.
                if (searchInput.getText().toString().isEmpty()) {
                    clearButton.setImageResource(R.drawable.pvsfk357j0tnpuqgut7vxjjb27z5ev);
                } else {
                    clearButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the keyboard. Losing focus does nothing here, and
                // hiding is done separately by hideKeyboard.
                if (hasFocus) {
                    try {
                        Utils.showKeyboard(getSelf());
                    } catch (Exception e) {
                    }
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged above, which switches the icon back to
                // the empty state.
                searchInput.setText("");
            }
        });

        // Section headers are set here through TextSetter. They do not depend on loaded data, so
        // they are ready before the filter sections appear.
        TextSetter.setText(getSelf(), R.id.textView_search_for, "");
        TextSetter.setText(getSelf(), R.id.textView_cat, "");
        TextSetter.setText(getSelf(), R.id.textView_country, "");
        TextSetter.setText(getSelf(), R.id.textView_language, "");
        TextSetter.setText(getSelf(), R.id.textView_translate_state, "");
        TextSetter.setText(getSelf(), R.id.textView_state, "");
        TextSetter.setText(getSelf(), R.id.textView_actors, "");
        TextSetter.setText(getSelf(), R.id.tv_year, "");
        TextSetter.setText(getSelf(), R.id.tv_quality, "");
        TextSetter.setText(getSelf(), R.id.tv_rate, "");
        TextSetter.setText(getSelf(), R.id.tv_age, "");
    }

    private void setupYears() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowTagLayout_years);
        flowTagLayout.setTagCheckedMode(0);
        final ResultListAdapter adapter = new ResultListAdapter<>(this, false);
        flowTagLayout.setAdapter(adapter);
        years = new ArrayList();
        adapter.addItems(years);

        final ArrayList tags = new ArrayList();
        // One tag per year, from the current calendar year down to 1900 inclusive, newest first. A
        // current year Y gives Y minus 1899 tags, each with the same string as value and label.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = 1900;
        while (year >= minYear) {
            tags.add(new TagItem("" + year, "" + year, false));
            year--;
        }

        flowTagLayout.setOnTagRemoveListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                String value = years.get(position).getValue();
                years.remove(position);
                adapter.items = years;
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : (ArrayList<TagItem>) tags) {
                    if (tagItem.getValue().equals(value)) {
                        tagItem.setChecked(false);
                        break;
                    }
                }
            }
        });

        findViewById(R.id.button_add_years).setOnClickListener(new ListButtonClickListener(this, tags, adapter));
        findViewById(R.id.button_remove_all_years).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                years.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                for (TagItem tagItem : (ArrayList<TagItem>) tags) {
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }
        });
        flowTagLayout.setOnTagClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                ((TagItem) adapter.items.get(position)).toggle();
            }
        });
    }

    /**
     * Builds the clause piece by piece: the text match always comes first, and each section with
     * something to filter adds an " AND ..." condition. Empty sections add nothing.
     */
    private void submitSearch() {
        // Any exception, including a null list when the sections have not been built yet, ends the
        // method silently and no results screen opens.
        try {
            StringBuilder s = new StringBuilder();
            String searchLang = searchInput.getText().toString();
            SearchDatabase searchDatabase = new SearchDatabase(this);
            // The typed text is also looked up in SearchDatabase. The result is matched as a
            // '#'-delimited token in column se, OR-ed with the title match.
            String translatedLang = searchDatabase.lookup(searchLang);
            searchDatabase.close();

            // Text with any marker that Utils recognises is cleaned first. It is then matched
            // against the expression from normalizeTiExpr instead of the plain ti column.
            if (Utils.hasAnyMarker(searchLang)) {
                String strNoMarkers = Utils.cleanText(searchLang);
                s.append(" WHERE (" + Utils.normalizeTiExpr() + " LIKE '%" + escapeQuotes(strNoMarkers) + "%' OR se LIKE '%#" + translatedLang + "#%')");
            } else {
                // For example, typed text abc gives " WHERE (ti LIKE '%abc%' OR se LIKE '%#x#%')",
                // where x is the lookup result.
                s.append(" WHERE (ti LIKE '%" + escapeQuotes(searchLang) + "%' OR se LIKE '%#" + translatedLang + "#%')");
            }

            ArrayList<TagItem> list = new ArrayList();
            // For types, only checked entries of the full list are collected, and nothing is added
            // if none is checked.
            for (TagItem item : types) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                s.append(" AND t IN (");
                // The flag b puts a comma before every value except the first. For example, values
                // 1 and 3 give " AND t IN ('1','3')".
                boolean b = false;
                for (TagItem t : list) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            // Categories are matched as '#'-delimited tokens inside column ca and joined with OR,
            // so a row matching any one chosen category passes. Values 4 and 7 give " AND (ca LIKE
            // '%#4#%' OR ca LIKE '%#7#%')".
            if (categories.size() > 0) {
                s.append(" AND (");
                boolean b = false;
                for (TagItem t : categories) {
                    if (b) {
                        s.append(" OR ");
                    }
                    s.append("ca LIKE '%#" + t.getValue() + "#%'");
                    b = true;
                }
                s.append(")");
            }

            // Regions, languages, qualities and years each become an IN list over every chip in
            // the field, whether or not the chip is checked.
            if (regions.size() > 0) {
                s.append(" AND c IN (");
                boolean b = false;
                for (TagItem t : regions) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            if (languages.size() > 0) {
                s.append(" AND l IN (");
                boolean b = false;
                for (TagItem t : languages) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            // Actors use the same OR chain of '#'-delimited LIKE matches as categories, on column
            // ac.
            if (actors.size() > 0) {
                s.append(" AND (");
                boolean b = false;
                for (TagItem t : actors) {
                    if (b) {
                        s.append(" OR ");
                    }
                    s.append("ac LIKE '%#" + t.getValue() + "#%'");
                    b = true;
                }
                s.append(")");
            }

            if (qualities.size() > 0) {
                s.append(" AND q IN (");
                boolean b = false;
                for (TagItem t : qualities) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            if (years.size() > 0) {
                s.append(" AND y IN (");
                boolean b = false;
                for (TagItem t : years) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            // A new list replaces the type entries collected above before the translate states are
            // gathered.
            list = new ArrayList();
            for (TagItem item : translateStates) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                s.append(" AND ts IN (");
                boolean b = false;
                for (TagItem t : list) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + t.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            // States are filtered like translate states. Since all seven start checked, this
            // condition is present unless the user unchecks every state.
            list = new ArrayList();
            for (TagItem item : states) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                s.append(" AND s IN (");
                boolean b = false;
                for (TagItem item : list) {
                    if (b) {
                        s.append(",");
                    }
                    s.append("'" + item.getValue() + "'");
                    b = true;
                }
                s.append(")");
            }

            // A rate other than "search_any" adds a lower bound against the quoted label. For
            // example, a label x gives " AND r >= 'x'".
            if (!rate.equals(SettingsReader.readSetting(getSelf(), "search_any"))) {
                s.append(" AND r >= ");
                s.append("'" + rate.replace("", "") + "'");
                s.append("");
            }
            // An age other than "search_any" adds an upper bound against the quoted label, in the
            // same form as rate but with <=.
            if (!age.equals(SettingsReader.readSetting(getSelf(), "search_any"))) {
                s.append(" AND a <= ");
                s.append("'" + age.replace("", "") + "'");
                s.append("");
            }

            // The finished clause, which begins with " WHERE (", goes to
            // SearchResultsActivity.launch together with true.
            SearchResultsActivity.launch(this, s.toString(), true);
        } catch (Exception e) {
        }
    }

    // Doubles single quotes so typed text cannot close the quoted literal of the query
    private static String escapeQuotes(String text) {
        // For example, it's becomes it''s; null passes through as null.
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Lets anonymous listeners reach the activity, where this would refer to the listener object
     * instead.
     */
    final AppCompatActivity getSelf() {
        return this;
    }

    /**
     * Counterpart of the read in onCreate: the keyword stored under "keyword" is what the search
     * box starts with. Any exception from building or starting the intent is swallowed, so the
     * caller gets no signal.
     */
    public static void launch(Context activity, String keyword) {
        try {
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("keyword", keyword);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void initEmpty() {
    }

    static void hideKeyboard(SearchActivity activity) {
        View focus = activity.getCurrentFocus();
        // Acts only when some view holds focus, passing that view to Utils.hideKeyboard; with
        // nothing focused it does nothing.
        if (focus != null) Utils.hideKeyboard(activity, focus);
    }
}
