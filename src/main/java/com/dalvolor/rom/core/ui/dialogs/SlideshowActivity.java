/*
 * Runs a full-screen slideshow of locally stored pages and keeps that store in step with a remote
 * list. onCreate checks a stored flag, then wires the views and pager before starting two
 * background jobs. loadSlides rebuilds the pager from SlideDatabase. syncSlides compares a remote
 * version string with a stored one and, when they differ, downloads an id list and each page's
 * text into SlideDatabase, then reloads. A Timer started in onResume and cancelled in onPause
 * moves the pager one page back on the UI thread, unless the pager was touched or focused
 * recently.
 */
package com.dalvolor.rom.core.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.widgets.PowerModeDialog;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.ui.media.details.DetailFragment;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.screens.movie.details.MovieDetailFragment;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.app.library.items.TextPair;
import app.core.base.shared.database.slides.SlideDatabase;
import app.settings.SettingsStore;
import app.trackdialog.DepthPageTransformer;
import app.share.dialog.HistoryRecord;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/* Shows the saved pages in a pager that scrolls backwards every five seconds */
public class SlideshowActivity extends AppCompatActivity {

    /**
     * Both initialised in bindViews; setupPager, loadSlides and the timer callback all dereference
     * them, so bindViews must run first.
     */
    private ViewPager pager;
    private ScrollingPagerIndicator indicator;
    /**
     * Replaced with a new instance on every load rather than updated in place; the timer and page
     * listener always read the current one.
     */
    private SlidePagerAdapter adapter;
    private View progressBar;
    private TextView numberText;
    private ImageView notifyButton;
    /**
     * Starts at zero, so the first timer tick already sees more than five seconds elapsed and
     * scrolls unless the user has touched the pager.
     */
    private long lastTouchTime = 0;
    /**
     * The timer and its task are rebuilt on each resume and dropped on pause, so at most one is
     * live while the activity is in the foreground.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Schedules rewindPage every 5000 ms after an initial 5000 ms delay.
     */
    private void startAutoScroll() {
        // Cancels any previous timer so repeated onResume calls never stack up several scrolling
        // tasks.
        stopAutoScroll();

        try {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    rewindPage();
                }
            };
            this.timer = new Timer();
            // Timer runs the task on its own background thread, which is why rewindPage hops to
            // the UI thread before touching the pager.
            this.timer.schedule(this.timerTask, 5000, 5000);
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancels both the Timer and the TimerTask and clears the fields; safe to call when neither
     * exists.
     */
    private void stopAutoScroll() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        } catch (Exception ignored) {

        }

        try {
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Steps the pager one page back, wrapping from the first page to the trailing page at index
     * slides.size().
     */
    private void rewindPage() {
        try {
            // ViewPager may only be driven from the UI thread, while this method is invoked from
            // the Timer thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        /* only when the user has left the pager alone for five seconds */
                        if (adapter.slides.size() > 0) {
                            if (pager != null) {
                                if (!pager.hasFocus()) {
                                    if ((System.currentTimeMillis() - lastTouchTime) > (5 * 1000)) {
                                        int currentPageX = pager.getCurrentItem();

                                        // Example with three slides (pages 0 to 3): page 2 goes to
                                        // 1, page 0 wraps to 3, the trailing page.
                                        if (currentPageX == 0) {
                                            currentPageX = adapter.slides.size();
                                        } else {
                                            currentPageX = currentPageX - 1;
                                        }

                                        pager.setCurrentItem(currentPageX, true);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Logs an event through EventLogger2 before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        asActivity();
        EventLogger2.logEvent(this, 24, "");

        super.onBackPressed();
    }

    /**
     * The layout must be set before bindViews, which looks up its views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.slideshow_background);

        asActivity();
        // When the stored flag is false the activity closes at once and none of the views, jobs or
        // ads are set up.
        if (!SettingsStore.readFlag12(this)) {
            finish();
        } else {
            // Order matters: setupPager uses the bound views, and loadSlides and syncSlides later
            // replace the adapter that setupPager installs.
            this.bindViews();
            this.setupPager();
            this.loadSlides();
            this.syncSlides();

            // Ad and task set-up run after the background jobs start, so they do not wait for any
            // network or database work.
            InterstitialAdManager.initAdManager(getApplicationContext());
            asActivity();
            AdUtils.applyActivityTaskId(this);
            asActivity();
            EventLogger2.logScreen(this, false);
        }
    }

    /**
     * Stops auto scrolling while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    /**
     * Restarts auto scrolling each time the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();
    }

    /**
     * Runs on a new thread because it performs blocking HTTPS reads and database writes; the
     * progress bar is hidden at the end whatever the outcome.
     */
    private void syncSlides() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure in the version request is swallowed, leaving the response empty
                    // or partial; that text is still compared below.
                    StringBuilder response = new StringBuilder();

                    try {
                        asActivity();
                        String siteUrl = SettingsReader.readSetting(asActivity(), "slide_version_url");
                        URL url = new URL(siteUrl);
                        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                        conn.setConnectTimeout(60000);

                        InputStream input = conn.getInputStream();

                        InputStreamReader reader = new InputStreamReader(input);
                        BufferedReader bufReader = new BufferedReader(reader);
                        String nextLine;
                        while ((nextLine = bufReader.readLine()) != null) {
                            response.append(nextLine);
                        }

                        bufReader.close();
                    } catch (Exception ignored) {

                    }

                    /* refresh only when the server value differs from the stored one */
                    String receivedNickName = response.toString();
                    String passedNickName = SettingsStore.getText15(getApplicationContext());

                    if (!receivedNickName.equals(passedNickName)) {
                        /* set once any record is missing or any download comes back empty */
                        boolean anyFail = false;

                        asActivity();
                        String siteUrl = SettingsReader.readSetting(asActivity(), "slide_list_url");
                        URL url = new URL(siteUrl);
                        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                        conn.setConnectTimeout(60000);

                        InputStream input = conn.getInputStream();

                        InputStreamReader reader = new InputStreamReader(input);
                        BufferedReader bufReader = new BufferedReader(reader);
                        String nextLine;
                        // Collects each non-blank line of the list response, trimmed, as one page
                        // id.
                        ArrayList<String> idList = new ArrayList<String>();
                        while ((nextLine = bufReader.readLine()) != null) {
                            if (!nextLine.trim().isEmpty()) {
                                if (nextLine.contains("")) {
                                    idList.add(nextLine.trim());
                                }
                            }
                        }

                        bufReader.close();

                        ArrayList<TextPair> dataList = new ArrayList<TextPair>();

                        asActivity();
                        VideoDatabase db1 = new VideoDatabase(asActivity());

                        // A failure for one id is swallowed and skips only that id, without
                        // marking the run as failed.
                        for (String oneId : idList) {
                            try {
                                PageRecord foundVideo = db1.findById(oneId);

                                if (foundVideo != null) {
                                    asActivity();

                                    String pageSource = fetchUrlContent(foundVideo.toUrlCode(asActivity()));

                                    // An empty body from fetchUrlContent marks the run as failed,
                                    // but the empty pair is still stored below.
                                    if (pageSource.equals("")) {
                                        anyFail = true;
                                    }

                                    dataList.add(new TextPair(oneId, pageSource));
                                } else {
                                    // An id with no matching PageRecord in VideoDatabase is
                                    // dropped and marks the run as failed.
                                    anyFail = true;
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        db1.close();

                        // The old slides are cleared only when at least one pair was gathered, so
                        // a run where every id fails keeps the previous slides.
                        if (dataList.size() > 0) {
                            asActivity();

                            SlideDatabase ds = new SlideDatabase(asActivity());
                            ds.clear();
                            for (TextPair oneData : dataList) {
                                ds.insert(oneData);
                            }
                            ds.close();
                        } else {
                            anyFail = true;
                        }

                        // The version text is saved only after a complete run, so a partial sync
                        // leaves the stored value as it was.
                        if (!anyFail) {
                            SettingsStore.setNickname(getApplicationContext(), response.toString());
                        }

                        // Reloads the pager from SlideDatabase; an exception earlier in this block
                        // skips the reload but still reaches the progress bar step.
                        loadSlides();
                    }
                } catch (Exception ignored) {

                }

                // The progress bar is a view, so hiding it must be posted to the UI thread from
                // this worker.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception ignored) {

                            }
                        }
                    });
                } catch (Exception ignored) {

                }
            }
        }).start();
    }

    /**
     * Reads SlideDatabase on a worker thread, joins each entry with its PageRecord, then swaps in
     * a new adapter on the UI thread.
     */
    private void loadSlides() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final ArrayList<HistoryRecord> recordList = new ArrayList<HistoryRecord>();

                        asActivity();

                        // The database is closed right after getAll, before the slower per-record
                        // work below.
                        SlideDatabase ds = new SlideDatabase(asActivity());
                        ArrayList<TextPair> downloadedList = ds.getAll();
                        ds.close();

                        ArrayList<HistoryRecord> tempList = new ArrayList<HistoryRecord>();
                        asActivity();

                        VideoDatabase db1 = new VideoDatabase(asActivity());

                        for (TextPair onePage : downloadedList) {
                            try {
                                PageRecord pageRecord = db1.findById(onePage.getFirst());

                                // Entries whose id is no longer in VideoDatabase are silently left
                                // out of the slideshow.
                                if (pageRecord != null) {
                                    asActivity();
                                    String videoImage = MovieDetailActivity.buildSubtitle(asActivity(), pageRecord);
                                    String videoTitle = pageRecord.getAddress();
                                    String uploadDate = pageRecord.getTitle();
                                    int numberOfIDs = pageRecord.getCount();
                                    int numberOfViews = pageRecord.getAmount();
                                    float videoRating = pageRecord.getWeight();
                                    String extractedCode = onePage.getSecond();
                                    asActivity();
                                    String fullId = pageRecord.toCodeString(asActivity());
                                    asActivity();
                                    ArrayList<CategoryEntry> videoCategory = MovieDetailActivity.getCategories(asActivity(), pageRecord);

                                    // Each record combines the PageRecord, text and categories
                                    // built by MovieDetailActivity helpers, and the stored page
                                    // text for that id.
                                    tempList.add(new HistoryRecord(pageRecord, videoTitle, uploadDate, videoImage, numberOfIDs, numberOfViews, videoRating, extractedCode, fullId, videoCategory));
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        db1.close();

                        // Reversing puts the last stored entry on page 0; recordList is a final
                        // copy so the UI-thread runnable can use it.
                        Collections.reverse(tempList);
                        recordList.addAll(tempList);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A fresh adapter is created instead of notifying the old one,
                                    // and the indicator is re-attached to follow it.
                                    adapter = new SlidePagerAdapter(getSupportFragmentManager(), recordList);
                                    pager.setAdapter(adapter);
                                    indicator.attachToPager(pager);

                                    // Opens on the trailing page at index slides.size(), from
                                    // where auto scroll walks back toward page 0.
                                    if (adapter.slides.size() > 0) {
                                        pager.setCurrentItem(adapter.slides.size());
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    } catch (Exception ignored) {

                    }
                }
            }).start();
        } catch (Exception ignored) {

        }

        // Runs on the calling thread, not the worker: the notification icon shows off when the
        // stored value is 0 and on for any other value.
        try {
            asActivity();
            if (SettingsStore.getInt10(this) == 0) {
                notifyButton.setImageResource(R.drawable.ic_notification_off);
            } else {
                notifyButton.setImageResource(R.drawable.ic_notification_on);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Caches the views that later code reads; must run before setupPager.
     */
    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.viewPager_ss);
        indicator = (ScrollingPagerIndicator) findViewById(R.id.scrollingPagerIndicator_ss);
        progressBar = (View) findViewById(R.id.progressBar_wait);
        numberText = (TextView) findViewById(R.id.textView_number);
        notifyButton = (ImageView) findViewById(R.id.button_notification);

        asActivity();
        TextSetter.findTextById(this, R.id.textView_title, "");
    }

    /**
     * Installs an empty adapter first, so the pager shows only the trailing page until loadSlides
     * finishes.
     */
    private void setupPager() {
        pager.setPageTransformer(true, new DepthPageTransformer());

        // With no records the count is 1, so the size check below is false and the pager stays on
        // page 0.
        adapter = new SlidePagerAdapter(getSupportFragmentManager(), new ArrayList<HistoryRecord>());
        pager.setAdapter(adapter);

        if (adapter.slides.size() > 0) {
            pager.setCurrentItem(adapter.slides.size());
        }

        // Every touch records a time that rewindPage compares against.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /* pauses the auto scroll */
                lastTouchTime = System.currentTimeMillis();

                // Returning false leaves the touch unconsumed, so the pager still handles swipes
                // normally.
                return false;
            }
        });

        // Gaining focus also resets the timer check; rewindPage further skips any tick while the
        // pager holds focus.
        pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    lastTouchTime = System.currentTimeMillis();
                }
            }
        });

        try {
            /* restore the saved page, -1 means none */
            asActivity();
            final int startingIndex = SettingsStore.getInt11(this);

            // -1 is the sentinel for no saved page; otherwise the jump is posted so it runs after
            // the pager has been laid out.
            if (startingIndex != -1) {
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pager.setCurrentItem(startingIndex);
                        } catch (Exception ignored) {

                        }
                    }
                });
            }
        } catch (Exception ignored) {

        }

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (adapter.slides.size() > 0) {
                        // The trailing page shows no number and reveals the notification button.
                        if (position == adapter.slides.size()) {
                            numberText.setText("");
                            notifyButton.setVisibility(View.VISIBLE);
                        } else {
                            notifyButton.setVisibility(View.GONE);
                            // Pages count down from the front: with three slides, position 0 shows
                            // 3 and position 2 shows 1.
                            numberText.setText("" + (adapter.slides.size() - position));
                        }

                        asActivity();
                        // The position is stored only while slides exist; an empty slideshow never
                        // overwrites it.
                        SettingsStore.writeNumber7(asActivity(), position);
                    } else {
                        numberText.setText("");
                        notifyButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // The finish button goes through onBackPressed so its event logging runs as well.
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        asActivity();
        BannerHelper.showBanner(this, "", false, 14);

        // Opens a PowerModeDialog; its callback swaps the icon to on for true and off for false.
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asActivity();

                new PowerModeDialog(asActivity(), new PowerModeDialog.OnModeSelectedListener() {
                    @Override
                    public void onModeSelected(boolean mode) {
                        if (mode == true) {
                            notifyButton.setImageResource(R.drawable.ic_notification_on);
                        } else {
                            notifyButton.setImageResource(R.drawable.ic_notification_off);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the slideshow with the saved page position cleared.
     */
    public static void start12(Context context) {
        try {
            SettingsStore.writeNumber7(context, -1);

            Intent i = new Intent(context, SlideshowActivity.class);
            // Starts the activity with a plain Intent and no extras; any failure while starting is
            // swallowed.
            context.startActivity(i);
        } catch (Exception ignored) {

        }
    }

    /**
     * Performs a blocking HTTPS GET and returns the body trimmed, or an empty string on any
     * exception; must not run on the UI thread.
     */
    private String fetchUrlContent(String urlPath) {
        int responseCode = -1;
        BufferedReader sReader = null;

        try {
            URL url = new URL(urlPath);
            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
            conn.setConnectTimeout(60000);
            responseCode = conn.getResponseCode();
            sReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder htmlString = new StringBuilder();

            String line;
            while((line = sReader.readLine()) != null ) {
                // A separator is added only once the collected text is non-blank, so leading blank
                // lines add nothing: lines "", "a", "b" give "a" then "a" + separator + "b".
                if (!htmlString.toString().trim().isEmpty()) {
                    htmlString.append(System.lineSeparator());
                }
                htmlString.append(line);
            }

            sReader.close();

            conn.disconnect();

            return htmlString.toString().trim();
        }
        catch (Exception ex2) {
            boolean isConnectionError = false;

            if (ex2.getMessage().contains("")) {
                isConnectionError = false;
            } else {
                isConnectionError = true;
            }

            if (isConnectionError) {
                return "";
            } else {
                return "";
            }
        }
    }

    /**
     * Returns this activity; the bare calls elsewhere discard the result and have no effect.
     */
    private AppCompatActivity asActivity() {
        return this;
    }

    /**
     * One page per record plus a trailing last page.
     */
    public class SlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Read directly by the activity for sizes and page indexes; position i maps to
         * slides.get(i) for i below size().
         */
        public ArrayList<HistoryRecord> slides;

        public SlidePagerAdapter(FragmentManager fm, ArrayList<HistoryRecord> extractedCodes) {
            super(fm, (extractedCodes.size() + 1));
            this.slides = extractedCodes;
        }

        @Override
        public Fragment getItem(int position) {
            // The trailing index, and the only page of an empty list, gets a DetailFragment; every
            // other page gets a MovieDetailFragment for its record.
            if (this.slides.size() == 0 || position == this.slides.size()) {
                return new DetailFragment();
            } else {
                return new MovieDetailFragment(this.slides.get(position));
            }
        }

        @Override
        public int getCount() {
            // One more than the record count, giving the extra trailing page that rewindPage wraps
            // to.
            return this.slides.size() + 1;
        }
    }
}
