/*
 * Shows stored item records as swipeable pages in a ViewPager with a scrolling indicator, starting
 * at the page whose id came in the launch intent. onCreate reads that id, finds the views and
 * applies an optional height-ratio setting. It then loads the records from ListDbHelper on a
 * background thread, reverses their order and picks the starting index. The adapter is attached
 * back on the UI thread, which also hides the empty view and re-enables the pager that stayed
 * disabled during loading.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import app.model.ItemRecord;
import app.settings.SettingsStore;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.reader.model.ChapterPagerAdapter;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ListDbHelper;
import com.dalvolor.rom.requesthours.AdUtils;

import java.util.ArrayList;
import java.util.Collections;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class PageViewerActivity extends AppCompatActivity {

    /**
     * Any exception while starting the activity is swallowed, so the caller gets no sign of
     * failure.
     */
    public static void launch(Context context, String id) {
        try {
            Intent detailsIntent = new Intent(context, PageViewerActivity.class);
            detailsIntent.putExtra("pageId", id);
            context.startActivity(detailsIntent);
        } catch (Exception ignored) {}
    }

    private ViewPager viewPager;
    private ScrollingPagerIndicator pagerIndicator;
    private View emptyView;
    private String pageId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_viewer);
        // readExtras and initViews must run before loadPages: its background thread reads pageId,
        // and its UI callback uses viewPager, pagerIndicator and emptyView.
        readExtras();
        initViews();
        initSettings();
        loadPages();
        AdUtils.applyActivityTaskId(asActivity());
    }

    private void initSettings() {
    }

    private AppCompatActivity asActivity() {
        return this;
    }

    private void loadPages() {
        viewPager.setEnabled(false);
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts out empty, so a failed query still leads to an adapter with no pages
                // being attached.
                ArrayList<ItemRecord> items = new ArrayList<>();
                try {
                    ListDbHelper helper = new ListDbHelper(asActivity());
                    items = helper.queryAll();
                    helper.close();
                    // The reversed list shows records in the opposite order to queryAll, so the
                    // default last index points at the first record queryAll returned; for
                    // example, 5 records with no requested id start at index 4.
                    Collections.reverse(items);
                } catch (Exception ignored) {}
                int prevInd = -1;
                try {
                    // Open the requested page, or the last one when none was requested
                    if(items.size() > 0) {
                        if(pageId == null || pageId.trim().isEmpty()) {
                            prevInd = items.size() - 1;
                        } else {
                            // Linear search by id; when nothing matches, prevInd stays -1 and the
                            // pager stays on its default first page.
                            for (ItemRecord toCompare : items) {
                                if (toCompare.getId().equals(pageId)) {
                                    prevInd = items.indexOf(toCompare);
                                    break;
                                }
                            }
                        }
                    }

                    // These effectively final copies exist so the anonymous Runnable can capture
                    // them.
                    ArrayList<ItemRecord> finalItems = items;
                    int finalPrevInd = prevInd;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ChapterPagerAdapter showAdapter = new ChapterPagerAdapter(getSupportFragmentManager(), asActivity(), finalItems);
                                viewPager.setAdapter(showAdapter);
                                pagerIndicator.attachToPager(viewPager);
                                if(finalPrevInd >= 0) {
                                    viewPager.setCurrentItem(finalPrevInd);
                                }
                                // Whenever the adapter is attached without an exception the empty
                                // view is hidden, whatever the number of pages.
                                emptyView.setVisibility(View.GONE);
                                viewPager.setEnabled(true);
                            } catch (Exception ignored) {}
                        }
                    });
                } catch (Exception ignored) {}
            }
        });
        myThread.start();
    }

    private void readExtras() {
        try {
            if(getIntent() != null) {
                pageId = getIntent().getStringExtra("pageId");
            }
        } catch (Exception ignored) {}
        // getStringExtra returns null when the extra is absent, so pageId is set to "", which
        // loadPages treats the same as no request.
        if(pageId == null) {
            pageId = "";
        }
    }

    private void initViews() {
        pagerIndicator = findViewById(R.id.scrollingPagerIndicator);
        viewPager = findViewById(R.id.viewPager);

        try {
            // A ratio of 0 or less keeps the layout's own constraints; otherwise width to height
            // becomes 100:ratio, so 56 makes the pager 100 wide for every 56 tall.
            int ratio = SettingsStore.readPagerRatio(this);
            if(ratio > 0) {
                ConstraintSet constrains = new ConstraintSet();
                ConstraintLayout ro = findViewById(R.id.lay_main);
                // The constraints are cloned from the current layout, changed for the pager alone
                // and then applied back.
                constrains.clone(ro);
                constrains.setDimensionRatio(viewPager.getId(), "100:" + ratio);
                constrains.applyTo(ro);
            }
        } catch (Exception ignored) {}
        emptyView = findViewById(R.id.lay_w);
    }

}
