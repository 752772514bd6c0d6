/*
 * Shows two tabs bound to a ViewPager and, while the screen is in the foreground, fetches a fresh
 * value for each list item on the visible page once a second. onCreate reads three settings
 * strings that build each request, links tab selection and page swipes to each other, and restores
 * a stored page. onResume starts a Timer whose background thread fetches values through readFloat
 * and posts row updates to the UI thread, and onPause cancels it. Held keys can be throttled, and
 * both back paths log the same event.
 */
package com.dalvolor.rom.feature.tracking.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.presentation.screens.components.ResultAdapter;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import app.ui.history.ItemListAdapter;
import app.trackdialog.TrackPagerAdapter;
import app.settings.SettingsStore;

import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import org.json.JSONObject;

public class TabbedActivity extends AppCompatActivity {

    private ViewPager pager;

    /**
     * Holds the page fragments whose list adapters refreshItems reads; it is created with the tab
     * count in onCreate.
     */
    public TrackPagerAdapter adapter;

    /**
     * Created in startRefresh and cancelled and nulled in stopRefresh, so a non-null value means
     * polling is active.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Read from settings in onCreate; refreshItems passes keyMiddle as the URL start, keyPrefix as
     * the URL end and keySuffix as the JSON field name.
     */
    private String keyPrefix = "";
    private String keyMiddle = "";
    private String keySuffix = "";

    /**
     * Time of the last key-down passed on under throttling, checked by onKeyDown.
     */
    private long lastKeyTime = 0;
    /**
     * Set by onKeyUp so the next key-down skips the 200 ms check.
     */
    private boolean keyReleased = false;

    /**
     * True while refreshItems is running, so a run that starts before the previous one has
     * finished returns at once.
     */
    private boolean refreshing = false;

    private void startRefresh() {
        // Any earlier timer is cancelled first, so only one polling schedule exists; a cancelled
        // Timer cannot be rescheduled, so a new one is made each time.
        stopRefresh();
        try {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshItems();
                }
            };
            refreshTimer = new Timer();
            // The first run comes after 100 ms, then one every 1000 ms, on the timer's own
            // background thread.
            refreshTimer.schedule(refreshTask, 100, 1000);
        } catch (Exception e) { }
    }

    private void stopRefresh() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) { }
        try {
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        } catch (Exception e) { }
    }

    // Updates the values of the items shown on the current page
    private void refreshItems() {
        try {
            // The early return leaves the flag set, because it belongs to the run still in
            // progress.
            if (refreshing)
                return;
            refreshing = true;
            int selValue = pager.getCurrentItem();
            // Page 1 reads the track fragment's list and page 0 the overview fragment's; any other
            // page is left alone.
            if (selValue == 1) {
                ResultAdapter list = adapter.trackFragment.adapter;
                for (FavoriteItem i : list.items) {
                    try {
                        // Position of the first element equal to i, captured for the UI-thread
                        // callback.
                        int index = list.items.indexOf(i);
                        // The network fetch runs on the timer thread, and a failed fetch sets the
                        // value to 0.
                        i.setValue(TabbedActivity.readFloat(i.getKey(), keyMiddle, keyPrefix, keySuffix));
                        // Adapter notifications must run on the UI thread, so each row change is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list.notifyItemChanged(index);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            } else if (selValue == 0) {
                ItemListAdapter list = adapter.overviewFragment.adapter;
                for (FavoriteItem i : list.items) {
                    try {
                        int index = list.items.indexOf(i);
                        i.setValue(TabbedActivity.readFloat(i.getKey(), keyMiddle, keyPrefix, keySuffix));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    list.notifyItemChanged(index);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception ee) {
        }
        // Reached after the loop or after any exception, so the next tick can run.
        refreshing = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same event as the on-screen back button.
        EventLogger2.logEvent(this, 7, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabbed);


        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.background_main);

        keyPrefix = SettingsReader.readSetting(this, "key_prefix");

        keyMiddle = SettingsReader.readSetting(this, "key_middle");

        keySuffix = SettingsReader.readSetting(this, "key_suffix");

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = findViewById(R.id.view_pager);

        // One page per tab, so two pages.
        adapter = new TrackPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    pager.setCurrentItem(tab.getPosition());
                } catch (Exception e) { }
                try {
                    SettingsStore.setIntCounter(asActivity(), tab.getPosition());
                } catch (Exception e) { }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        try {
            // Runs after both listeners are attached, so the tab indicator follows the restored
            // page.
            pager.setCurrentItem(SettingsStore.getIntDefaultOneAlt(asActivity()));
        } catch (Exception e) {
        }


        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and logs the same event as onBackPressed.
                finish();
                EventLogger2.logEvent(asActivity(), 7, "");
            }
        });


        BannerHelper.showBanner(this, "", false, 13);

        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(this);

        EventLogger2.logScreen(this, false);

    }

    // In mode 2, key-down events repeating within 200 ms while a key is held are swallowed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode == 2) {
            // The first key-down after a key-up passes straight through and does not update
            // lastKeyTime.
            if (keyReleased) {
                keyReleased = false;
                return super.onKeyDown(keyCode, event);
            }
            keyReleased = false;
            long time = System.currentTimeMillis();
            // Example: with lastKeyTime at 0, repeats at 50, 100 and 150 ms are consumed, and the
            // one at 200 ms is passed on and becomes the new lastKeyTime.
            if ((time - lastKeyTime) < 200)
                return true;
            boolean res = super.onKeyDown(keyCode, event);
            lastKeyTime = time;
            return res;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks a release so the next press is not throttled.
        keyReleased = true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Polling stops whenever the screen leaves the foreground, and onResume starts it again.
        stopRefresh();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefresh();
    }

    public static void start(Context context) {
        try {
            // Any failure to launch is swallowed, such as starting from a non-activity context
            // without a new-task flag.
            Intent i = new Intent(context, TabbedActivity.class);
            context.startActivity(i);
        } catch (Exception e) { }
    }

    // Loads the JSON found at urlPrefix + key + urlSuffix and returns its field fieldName as a float, or 0 on any failure
    public static float readFloat(String key, String urlPrefix, String urlSuffix, String fieldName) {
        try {
            Connection req = Jsoup.connect(urlPrefix + key + urlSuffix);
            // Jsoup rejects non-HTML content types by default; this lets a JSON response through.
            req.ignoreContentType(true);
            Document resp = req.get();
            // The body is parsed as HTML, and text() returns its text, which holds the JSON.
            String content = resp.text();
            JSONObject json = new JSONObject(content);
            // Example: a body of {"v":"2.5"} with fieldName v gives 2.5, while a missing field or
            // non-numeric text throws and yields 0.
            return Float.parseFloat(json.getString(fieldName));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Gives the anonymous listener classes a reference to the activity, since inside them this
     * means the listener.
     */
    private AppCompatActivity asActivity() {
        return this;
    }
}
