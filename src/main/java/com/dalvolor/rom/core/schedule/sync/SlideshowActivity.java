/*
 * Runs a full-screen slideshow of video entries whose pages each show one entry's detail, ending
 * in one extra page that shows a DetailFragment. On create, slides cached in SlideDatabase are
 * shown at once while a background thread downloads a remote marker and, when it differs from a
 * stored value, a remote list of ids that is used to rebuild the cache and reload the pager. A
 * Timer started in onResume and cancelled in onPause moves the pager one page back every five
 * seconds, but only while the user has not touched or focused it recently. The adapter always has
 * one page more than there are slides, and the pager starts on that extra page.
 */
package com.dalvolor.rom.core.schedule.sync;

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
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.ui.media.details.DetailFragment;
import app.share.dialog.HistoryRecord;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.main.widgets.PowerModeDialog;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.app.library.items.TextPair;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.screens.movie.details.MovieDetailFragment;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import app.settings.SettingsStore;
import app.trackdialog.DepthPageTransformer;
import app.core.base.shared.database.slides.SlideDatabase;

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

public class SlideshowActivity extends AppCompatActivity {
    private ViewPager viewPager;

    private ScrollingPagerIndicator pagerIndicator;

    private SlideAdapter adapter;

    private View progressBar;

    private TextView numberText;

    private ImageView notificationButton;

    /**
     * Wall-clock time of the last touch or focus gain on the pager; auto-advance waits until five
     * seconds have passed since this moment.
     */
    private long lastTouchTime;

    /**
     * The Timer and its task are replaced together on each start and nulled on each stop, so at
     * most one auto-advance schedule exists at a time.
     */
    private Timer timer;

    private TimerTask timerTask;

    private void startAutoScroll() {
        // Cancelling first keeps repeated onResume calls from leaving an older Timer still firing
        // alongside the new one.
        stopAutoScroll();
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                   advanceSlide();
                }
            };
            timer = new Timer();
            // The first tick comes five seconds after start, then one every five seconds, on the
            // Timer's own background thread.
            timer.schedule(timerTask, 5000, 5000);
        } catch (Exception ex) {
        }
    }

    private void stopAutoScroll() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called from the Timer thread, so the pager is only touched inside runOnUiThread.
     */
    private void advanceSlide() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips the tick when there are no slides, when the pager has focus, or
                        // when it was touched within the last five seconds.
                        if (adapter.items.size() > 0 && viewPager != null && !viewPager.hasFocus() && System.currentTimeMillis() - lastTouchTime > 5000) {
                            int index = viewPager.getCurrentItem();
                            // Slides advance toward lower positions; from position 0 it wraps to
                            // items.size(), the extra last page. With 3 slides the order is 3, 2,
                            // 1, 0, then 3 again.
                            if (index == 0) {
                                index = adapter.items.size();
                            } else {
                                index = index - 1;
                            }
                            viewPager.setCurrentItem(index, true);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs event code 26 after the default back handling has already run.
        EventLogger2.logEvent(getActivity(), 26, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slideshow);
        // The background is set before the permission check, so it is applied even when the
        // activity finishes right away.
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.background_main);

        // When SettingsStore refuses access, the activity closes without binding views or starting
        // any threads.
        if (SettingsStore.isAllowed(getActivity()) == false) {
            finish();
            return;
        }

        // The order matters: views must be bound before setupViewPager installs listeners on them,
        // and loadSlides needs the pager and indicator set up before its results are applied.
        bindViews();
        setupViewPager();
        loadSlides();
        // loadSlides shows what is already cached, while loadData may later refresh the cache from
        // the network and call loadSlides again.
        loadData();

        InterstitialAdManager.initAdManager(this.getApplicationContext());
        AdUtils.applyActivityTaskId(getActivity());
        EventLogger2.logScreen(getActivity(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer here means no slide changes occur while the activity is not in the
        // foreground.
        stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();
    }

    /**
     * Does all network and database work on a new thread and hides the progress bar on the UI
     * thread when done, whatever the outcome.
     */
    private void loadData() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuilder data = new StringBuilder();
                    // Any failure in this first download is swallowed, leaving data empty; the
                    // comparison below then runs against an empty string.
                    try {
                        String url = SettingsReader.readSetting(getActivity(), "slide_version_url");
                        java.net.URL u = new java.net.URL(url);
                        HttpsURLConnection huc = (HttpsURLConnection) u.openConnection();
                        huc.setConnectTimeout(60000);
                        InputStream inputStream = huc.getInputStream();
                        InputStreamReader streamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(streamReader);

                        for (; ; ) {
                            String readed = bufferedReader.readLine();
                            if (readed == null) {
                                break;
                            }

                            // Lines are joined with no separator, so the result is the body with
                            // its line breaks removed.
                            data.append(readed);
                        }

                        bufferedReader.close();
                    } catch (Exception ex) {
                    }
                    String newVersion = data.toString();

                    String currentVersion = SettingsStore.getReferrerCode(getApplicationContext());
                    // Nothing is downloaded or rebuilt when the fetched text equals the value from
                    // getReferrerCode; only the progress bar is hidden.
                    if (newVersion.equals(currentVersion) == false) {
                        // Set when any id lacks a record, any info download returns empty text, or
                        // no slides result; it only controls whether the fetched text is stored
                        // below.
                        boolean loadFailed = false;

                        // loading slide database
                        {
                            String url = SettingsReader.readSetting(getActivity(), "slide_list_url");
                            java.net.URL u = new java.net.URL(url);
                            HttpsURLConnection huc = (HttpsURLConnection) u.openConnection();
                            huc.setConnectTimeout(60000);
                            InputStream inputStream = huc.getInputStream();
                            InputStreamReader streamReader = new InputStreamReader(inputStream);
                            BufferedReader bufferedReader = new BufferedReader(streamReader);

                            ArrayList<String> list = new ArrayList<String>();
                            for (; ; ) {
                                String readed = bufferedReader.readLine();
                                if (readed == null) {
                                    break;
                                }
                                // Each non-blank line of the list, trimmed, is treated as one id.
                                if (readed.trim().isEmpty()) continue;
                                if (readed.contains("") == false) continue;

                                list.add(readed.trim());
                            }

                            bufferedReader.close();

                            ArrayList<TextPair> slides = new ArrayList<TextPair>();
                            VideoDatabase db = new VideoDatabase(getActivity());
                            for (String id : list) {
                                try {
                                    PageRecord record = db.findById(id);
                                    if (record != null) {
                                        // readUrl returns an empty string on any error, which is
                                        // caught by the check below.
                                        String videoInfo = readUrl(record.getInfoUrl(getActivity()));
                                        if (videoInfo.equals("") == true) {
                                            loadFailed = true;
                                        }

                                        // The pair is added even when the info text is empty, so
                                        // such a slide is still cached, with an empty second
                                        // value.
                                        slides.add(new TextPair(id, videoInfo));
                                    } else {
                                        // a missing record also counts as a failed load
                                        loadFailed = true;
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            db.close();
                            // The cache is replaced only when at least one slide was built; an
                            // empty result leaves the old slides in place.
                            if (slides.size() > 0) {
                                // updating slide DB with new data
                                SlideDatabase slideDB = new SlideDatabase(getActivity());
                                // Clearing first makes the cache hold exactly this download's
                                // slides, in list order.
                                slideDB.clear();
                                for (TextPair slide : slides) {
                                    slideDB.insert(slide);
                                }
                                slideDB.close();
                            } else {
                                loadFailed = true;
                            }
                        }

                        if (loadFailed == false) {
                            // Storing the fetched text only after a complete load means a partial
                            // load makes the next launch download again.
                            SettingsStore.setText10(getApplicationContext(), data.toString());
                        }

                        // Reloads from the cache just written, or from the old cache when nothing
                        // was written.
                        loadSlides();
                    }
                } catch (Exception e) {
                }

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Builds the pager's items from the cached pairs on a background thread, then swaps in a new
     * adapter on the UI thread.
     */
    private void loadSlides() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final ArrayList<HistoryRecord> list = new ArrayList<HistoryRecord>();

                        SlideDatabase db = new SlideDatabase(getActivity());
                        ArrayList<TextPair> slideList = db.getAll();
                        db.close();

                        VideoDatabase videoDB = new VideoDatabase(getActivity());
                        // Each pair's first value is a video id looked up in VideoDatabase; its
                        // second value becomes the item's preview URL.
                        for (TextPair slide : slideList) {
                            try {
                                PageRecord record = videoDB.findById(slide.getFirst());
                                // Ids with no matching record are dropped, and so is any slide
                                // whose building throws, so the pager can hold fewer items than
                                // the cache.
                                if (record != null) {
                                    String author = MovieDetailActivity.buildSubtitle(getActivity(), record);
                                    String description = record.getAddress();
                                    String title = record.getTitle();

                                    int rating = record.getCount();
                                    int duration = record.getAmount();
                                    float size = record.getWeight();

                                    String previewUrl = slide.getSecond();
                                    String videoUrl = record.toCodeString(getActivity());
                                    ArrayList<CategoryEntry> categories =
                                            MovieDetailActivity.getCategories(getActivity(), record);

                                    HistoryRecord item = new HistoryRecord(
                                            record,
                                            description,
                                            title,
                                            author,
                                            rating,
                                            duration,
                                            size,
                                            previewUrl,
                                            videoUrl,
                                            categories);

                                    list.add(item);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        videoDB.close();

                        // After reversal the last cached slide sits at position 0, and the first
                        // cached slide sits just before the extra page the pager opens on.
                        Collections.reverse(list);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A new adapter is created rather than updating items in
                                    // place, since the adapter's page count comes from the list it
                                    // is built with.
                                    adapter = new SlideAdapter(getSupportFragmentManager(), list);
                                    viewPager.setAdapter(adapter);
                                    pagerIndicator.attachToPager(viewPager);

                                    if (adapter.items.size() > 0) {
                                        // Opens on the extra page at index items.size();
                                        // auto-advance and swipes then move back through the
                                        // slides.
                                        viewPager.setCurrentItem(adapter.items.size());
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }).start();
        } catch (Exception ex) {
        }

        try {
            // The bell icon shows off when getRetryLimit returns 0 and on for any other value;
            // this runs on the calling thread once the loader thread has started.
            if (SettingsStore.getRetryLimit(getActivity()) == 0) {
                notificationButton.setImageResource(R.drawable.ic_notification_off);
            } else {
                notificationButton.setImageResource(R.drawable.ic_notification_on);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Downloads a URL's body as text, returning it trimmed, or an empty string on any exception,
     * including a failed connection or an error response.
     */
    private String readUrl(String url) {
        int responseCode = -1;
        try {
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

            con.setConnectTimeout(60000);
            responseCode = con.getResponseCode();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();

            while ((inputLine = in.readLine()) != null) {
                // A line separator is added only once the response holds non-blank text, so
                // leading blank lines do not add separators.
                if (response.toString().trim().isEmpty() == false) {
                    response.append(System.lineSeparator());
                }
                response.append(inputLine);
            }
            in.close();

            con.disconnect();

            return response.toString().trim();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            if (errorMessage.contains("") == false && responseCode != 0) {
                return "";
            }
            return "";
        }
    }

    private void setupViewPager() {
        // The true flag draws pages in reverse order, which the page transformer relies on for its
        // depth effect.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Starts with an empty list, so the pager holds only the extra page until loadSlides
        // replaces the adapter.
        adapter = new SlideAdapter(getSupportFragmentManager(), new ArrayList<HistoryRecord>());
        viewPager.setAdapter(adapter);

        if (adapter.items.size() > 0) {
            viewPager.setCurrentItem(adapter.items.size());
        }

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lastTouchTime = System.currentTimeMillis();
                // Returning false lets the pager still handle the touch, so swiping works while
                // the touch time is recorded.
                return false;
            }
        });

        viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    lastTouchTime = System.currentTimeMillis();
                }
            }
        });

        try {
            // A stored value other than -1 is applied as the starting page, posted so it runs
            // after the pager has been laid out.
            final int secondsOffset = SettingsStore.getLastErrorCode(getActivity());
            if (secondsOffset != -1) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            viewPager.setCurrentItem(secondsOffset);
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // With slides present, the extra page hides the counter and shows the
                    // notification button; a slide page shows its number counting up from the end,
                    // so with 3 slides position 2 shows 1 and position 0 shows 3.
                    if (adapter.items.size() > 0) {
                        if (position == adapter.items.size()) {
                            numberText.setText("");
                            notificationButton.setVisibility(View.VISIBLE);
                        } else {
                            notificationButton.setVisibility(View.GONE);
                            numberText.setText("" + (adapter.items.size() - position));
                        }

                        // The selected position is saved through setOffsetValue; with no slides
                        // nothing is saved and the extra page's layout is used.
                        SettingsStore.setOffsetValue(getActivity(), position);
                    } else {
                        numberText.setText("");
                        notificationButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows a banner with an empty key and the value 15.
        BannerHelper.showBanner(getActivity(), "", false, 15);

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PowerModeDialog.OnModeSelectedListener listener = new PowerModeDialog.OnModeSelectedListener() {
                    @Override
                    public void onModeSelected(boolean selected) {
                        // The dialog reports the chosen mode through the listener, and the icon
                        // follows that choice without reading the setting again.
                        if (selected == true) {
                            notificationButton.setImageResource(R.drawable.ic_notification_on);
                        } else {
                            notificationButton.setImageResource(R.drawable.ic_notification_off);
                        }
                    }
                };
                // The dialog is only constructed here; showing it is left to its constructor.
                new PowerModeDialog(getActivity(), listener);
            }
        });
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager_ss);
        pagerIndicator = findViewById(R.id.scrollingPagerIndicator_ss);

        progressBar = findViewById(R.id.progressBar_wait);

        numberText = findViewById(R.id.textView_number);
        notificationButton = findViewById(R.id.button_notification);

        // Sets the title view's text to the empty string through TextSetter.
        TextSetter.findTextById(getActivity(), R.id.textView_title, "");
    }

    /**
     * Pager adapter with one page per item plus one trailing DetailFragment page at index
     * items.size().
     */
    public class SlideAdapter extends FragmentStatePagerAdapter {
        public ArrayList<HistoryRecord> items;

        public SlideAdapter(FragmentManager fragmentManager, ArrayList<HistoryRecord> items) {
            // The count passed to the base class matches getCount, items.size() plus one, so even
            // an empty list gives one page.
            super(fragmentManager, items.size() + 1);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            // Both checks pick the extra page; with an empty list the only position asked for is
            // 0, which equals items.size().
            if (items.size() == 0 || position == items.size()) {
                return new DetailFragment();
            }

            // FragmentStatePagerAdapter calls this only when a page needs a new fragment, so each
            // slide fragment is rebuilt from its HistoryRecord.
            return new MovieDetailFragment(items.get(position));
        }


        @Override
        public int getCount() {
            return items.size() + 1;
        }
    }

    /**
     * Resets the stored offset to -1 through setOffsetValue before launching; any failure to start
     * is silently ignored.
     */
    public static void start(Context context) {
        try {
            SettingsStore.setOffsetValue(context, -1);

            Intent intent = new Intent(context, SlideshowActivity.class);
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the activity itself, giving the anonymous classes above a context without writing
     * SlideshowActivity.this.
     */
    private AppCompatActivity getActivity() {
        return this;
    }
}
