/*
 * Shows a detail screen for one PackedRecord passed in as a serialized intent extra: its host as
 * title, an image built from a setting prefix plus the record key, a label picked from the
 * record's port and city entry, and text based on how many PageRecord works match the key.
 * onCreate binds views, parses the record, wires listeners and starts a background thread that
 * reads the city and video databases, sorts the works and posts the text to the UI thread. That
 * same thread then groups the works by category and builds one CategoryGridFragment per non-empty
 * group, linked to a ViewPager and TabLayout. The works button swaps the detail layout for that
 * paged list, and tapping the vi view opens a full-screen dialog that scales the same image in and
 * out.
 */
package com.dalvolor.rom.core.support.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.CategoryGridFragment;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.features.common.helpers.PackedRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * State here is shared between the UI thread and the loader thread: works is replaced on the
 * loader thread and read by runnables posted back to the UI thread, and imageUrl is reused by
 * PreviewDialog.
 */
public class WorksActivity extends AppCompatActivity {

    /**
     * Stays null only when loadRecord fails, and in that case onCreate returns before any method
     * that reads it is reached.
     */
    private PackedRecord record = null;
    private ArrayList<PageRecord> works = new ArrayList<>();
    private ImageView imageView;
    private TextView titleView;
    private TextView countryView;
    private TextView worksView;
    private TextView worksButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View worksLayout;
    private View detailLayout;
    private View finishButton;
    private String imageUrl;
    /**
     * Stays null until loadCategories posts its UI runnable, and is never set when there are no
     * works or no categories.
     */
    private ArrayList<CategoryGridFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1as3r7pgd06htvn3w5os6drov453i);
        bindViews();
        // A parse failure or a null record closes the activity with a toast; returning here keeps
        // setupListeners and loadWorks from reading the null record.
        if(!loadRecord()) {
            closeWithError();
            return;
        }

        setupListeners();
        loadWorks();
        AdUtils.applyActivityTaskId(getActivity());
    }

    /**
     * Refreshes the span count of each grid before the paged list is shown, then hides the detail
     * layout and the finish button. A failing fragment is skipped by the inner catch, so the
     * remaining fragments still update.
     */
    private void showWorksList() {
        try {
            for (CategoryGridFragment categoryGridFragment: fragments) {
                try {
                    categoryGridFragment.updateSpanCount();
                } catch (Exception ignored) {}
            }
            detailLayout.setVisibility(View.INVISIBLE);
            worksLayout.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
        } catch (Exception ignored) {}
    }

    /**
     * Sets the title, image and button text on the calling UI thread, then moves the database
     * reads to a new thread. imageUrl is the "actor_image_url" setting with the record key
     * appended, and it is kept in a field so PreviewDialog can load the same image later.
     */
    private void loadWorks() {
        try {
            titleView.setText(record.getHost());
            imageUrl = SettingsReader.readSetting(getActivity(), "actor_image_url") + record.getKey();
            loadImage(imageView, imageUrl);
            // Port 2 selects one label and every other port value selects the other; the
            // empty-works text below branches on the same test.
            worksButton.setText(record.getPort() == 2 ? SettingsReader.readSetting(getActivity(), "") : SettingsReader.readSetting(getActivity(), ""));
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String countryName = "";
                        // The city lookup and the video lookup both run here, off the UI thread.
                        UpdateInfo city = new CityDatabase(getActivity()).findCity(record.getCityId(), true);
                        // Without a city entry only types 1 and 2 get a label
                        if (city == null) {
                            switch (record.getPort()) {
                                case 1: {
                                    countryName = SettingsReader.readSetting(getActivity(), "");
                                    break;
                                }
                                case 2: {
                                    countryName = SettingsReader.readSetting(getActivity(), "");
                                    break;
                                }
                            }
                        } else {
                            // With a city entry, ports 0, 1 and 2 append the city's title, URL and
                            // checksum; any other port leaves countryName empty, and an empty name
                            // later hides countryView.
                            switch (record.getPort()) {
                                case 0: {
                                    countryName = SettingsReader.readSetting(getActivity(), "") + city.getTitle();
                                    break;
                                }
                                case 1: {
                                    countryName = SettingsReader.readSetting(getActivity(), "") + city.getUrl();
                                    break;
                                }
                                case 2: {
                                    countryName = SettingsReader.readSetting(getActivity(), "") + city.getChecksum();
                                    break;
                                }
                            }
                        }
                        VideoDatabase helper = new VideoDatabase(getActivity());
                        // works is replaced here on the loader thread; the runnable posted below
                        // reads this new list, not the empty one from field initialisation.
                        works = helper.findByActor(record.getKey());
                        helper.close();
                        // Sort by count, highest first
                        Collections.sort(works, new Comparator<PageRecord>() {
                            @Override
                            public int compare(PageRecord o1, PageRecord o2) {
                                // The arguments are swapped to get descending order, e.g. counts
                                // 3, 7, 5 become 7, 5, 3; Integer.compare avoids the overflow that
                                // subtracting counts could cause.
                                return Integer.compare(o2.getCount(), o1.getCount());
                            }
                        });

                        // countryName is reassigned in the switches, so a final copy is needed
                        // before the anonymous runnable can capture it.
                        final String finalCountryName = countryName;
                        // Views may only be changed on the UI thread, so all text and visibility
                        // updates are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each block has its own try, so a failure while setting the
                                    // country label does not skip the works text.
                                    if (finalCountryName.isEmpty()) countryView.setVisibility(View.GONE);
                                    else {
                                        countryView.setText(finalCountryName);
                                        countryView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ignored) {
                                }
                                try {
                                    // With no works, the text is built from three settings and the
                                    // button is dimmed and disabled, so the empty list cannot be
                                    // opened.
                                    if (works.size() == 0) {
                                        String workText = SettingsReader.readSetting(getActivity(), "");
                                        workText += record.getPort() == 2 ? SettingsReader.readSetting(getActivity(), "") : SettingsReader.readSetting(getActivity(), "");
                                        workText += SettingsReader.readSetting(getActivity(), "");

                                        worksView.setText(workText);
                                        worksButton.setAlpha(0.5f);
                                        worksButton.setEnabled(false);
                                    } else {
                                        // Counts of 1 and 2 each get their own setting text; from
                                        // 3 upward the number leads, e.g. 7 works gives "7 "
                                        // followed by the setting text for 3 to 10, and counts
                                        // above 10 use another setting.
                                        if (works.size() == 1) {
                                            worksView.setText(SettingsReader.readSetting(getActivity(), ""));
                                        } else if (works.size() == 2) {
                                            worksView.setText(SettingsReader.readSetting(getActivity(), ""));
                                        } else if (works.size() <= 10) {
                                            worksView.setText(works.size() + " " + SettingsReader.readSetting(getActivity(), ""));
                                        } else {
                                            worksView.setText(works.size() + " " + SettingsReader.readSetting(getActivity(), ""));
                                        }
                                        // Resets the button to full opacity and enables it.
                                        worksButton.setAlpha(1.0f);
                                        worksButton.setEnabled(true);
                                    }
                                } catch (Exception ignored) {}
                            }
                        });
                    } catch (Exception e) {
                        // Any exception during the lookups or the sort ends the activity through
                        // closeWithError.
                        closeWithError();
                    }

                    // Runs on this same background thread after the UI runnable is posted, so the
                    // category read also stays off the UI thread.
                    loadCategories();
                }
            })).start();
        } catch (Exception e) {
            closeWithError();
        }
    }

    /**
     * Shows the toast from TextMatcher and then closes the activity; used for a missing record and
     * for load failures.
     */
    private void closeWithError() {
        TextMatcher.showResourceToast(getActivity());
        finish();
    }

    /**
     * Returns true only when parsing the "record" extra gives a non-null record; an exception or a
     * null result gives false.
     */
    private boolean loadRecord() {
        try {
            record = PackedRecord.parse(getIntent().getStringExtra("record"));
            if (record != null) return true;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Must run before setupListeners and loadWorks, which use these fields; button_close_work and
     * vi are looked up directly where their listeners are set.
     */
    private void bindViews() {
        worksLayout = findViewById(R.id.layout_works);
        imageView = findViewById(R.id.imageView);
        titleView = findViewById(R.id.textView_title);
        countryView = findViewById(R.id.textView_country);
        worksView = findViewById(R.id.textView_works);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        worksButton = findViewById(R.id.button_works);
        detailLayout = findViewById(R.id.lay_a1);
        finishButton = findViewById(R.id.button_finish);
    }

    /**
     * The finish button closes the activity, and the works button opens the list. The close-work
     * button hides the list with GONE and brings back the detail layout and the finish button,
     * reversing showWorksList.
     */
    private void setupListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        worksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorksList();
            }
        });
        findViewById(R.id.button_close_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                worksLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.vi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview(findViewById(R.id.vi));
            }
        });
    }

    /**
     * Runs on the loader thread and does nothing when there are no works or no categories. One
     * WorkGroup is made per category, in database order, and each work is added to every group
     * whose category id equals its index value. A work that matches no category is left out of
     * every tab.
     */
    private void loadCategories() {
        try {
            if (works.size() > 0) {
                TypeDbHelper helper = new TypeDbHelper(getActivity());
                ArrayList<Category> categories = helper.getAll();
                helper.close();
                if (categories.size() > 0) {
                    ArrayList<WorkGroup> workGroups = new ArrayList<>();
                    for (Category category: categories) {
                        ArrayList<PageRecord> groupWorks = new ArrayList<>();
                        workGroups.add(new WorkGroup(category, groupWorks));
                    }

                    for (PageRecord work: works) {
                        for (WorkGroup group: workGroups) {
                            if (work.getIndexValue() == group.category.getId()) {
                                group.works.add(work);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only non-empty groups get a fragment and a tab, so categories
                                // with no matching works do not appear.
                                fragments = new ArrayList<>();
                                for (WorkGroup group: workGroups) {
                                    if (group.works.size() > 0) {
                                        fragments.add(new CategoryGridFragment(group.works));
                                        TabLayout.Tab tab = tabLayout.newTab();
                                        // The name and the count are joined with no separator,
                                        // e.g. "Drama" with 4 works gives "Drama4".
                                        tab.setText(group.category.getName() + "" + group.works.size() + "");
                                        // Inserting at index 0 reverses the tab order: groups A,
                                        // B, C give tabs C, B, A while fragments holds A, B, C
                                        // until it is reversed below.
                                        tabLayout.addTab(tab, 0);
                                    }
                                }

                                // Tabs are inserted at the front, so the pages are reversed to match
                                Collections.reverse(fragments);

                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                WorksPagerAdapter pagerAdapter = new WorksPagerAdapter(getSupportFragmentManager(), fragments);
                                viewPager.setAdapter(pagerAdapter);
                                // This listener moves the selected tab when the user swipes; the
                                // tab listener below moves the pager when a tab is tapped.
                                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        viewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                                // Opens the last page without animation; after the reversal this
                                // is the first non-empty group in category order, e.g. A in tab
                                // position 2 of C, B, A.
                                viewPager.setCurrentItem(pagerAdapter.count - 1, false);
                            } catch (Exception ignored) {}
                        }
                    });
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Static entry point for other screens. A null record shows the toast and starts nothing;
     * otherwise the record is serialized into the "record" extra that loadRecord parses back.
     */
    public static void start(Context context, PackedRecord record) {
        try {
            if (record == null) {
                TextMatcher.showResourceToast(context);
                return;
            }
            Intent intent = new Intent(context, WorksActivity.class);
            intent.putExtra("record", record.serialize());
            context.startActivity(intent);
        } catch (Exception ignored) {}
    }

    /**
     * Glide loads the URL with a center crop; any exception is ignored, so the image view is left
     * unchanged.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        try {
            com.bumptech.glide.Glide.with(getActivity())
                    .load(Uri.parse(imageUrl))
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .into(imageView);
        } catch (Exception ignored) {}
    }

    /**
     * Pairs a category with the works list that loadCategories fills for it.
     */
    class WorkGroup {
        Category category;
        ArrayList<PageRecord> works;

        public WorkGroup(Category category, ArrayList<PageRecord> works) {
            this.category = category;
            this.works = works;
        }
    }

    /**
     * Builds a new dialog on every tap, anchored on the tapped view.
     */
    private void showPreview(View anchor) {
        try {
            PreviewDialog previewDialog = new PreviewDialog(getActivity(), "", anchor);
            previewDialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Returns this activity, so the anonymous listeners and runnables can reach the activity
     * context through one call.
     */
    private AppCompatActivity getActivity() {
        return this;
    }

    /**
     * A full-screen, transparent dialog that shows the image at imageUrl. It scales the content in
     * when shown and scales it out when closed. imageUrl is set in loadWorks during onCreate,
     * before any tap can open this dialog.
     */
    public class PreviewDialog {
        private Dialog dialog;

        public PreviewDialog(Context context, String title, View anchor) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.zk5kyr7dga98waf7upc9huckgok598);
            Window dialogWindow = dialog.getWindow();
            // A value of -1 is MATCH_PARENT for both width and height, and the color 0 background
            // is fully transparent, so only the layout content is visible.
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The root is made visible before it scales up; the close animation sets it to
                    // INVISIBLE again.
                    dialog.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
                    animate(dialog.findViewById(R.id.layout_root), anchor, true, dialog);
                }
            });

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animate(dialog.findViewById(R.id.layout_root), anchor, false, dialog);
                }
            });

            try {
                // If loading the image throws, the icon stays empty and the dialog still opens.
                ImageLoader.loadImage(context, (ImageView) dialog.findViewById(R.id.imageView_icon), imageUrl);
            } catch (Exception ignored) {}
        }

        /**
         * The dialog is null only if the constructor failed, so this check guards the show call.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception ignored) {}
        }

        /**
         * Opening scales from 0 to 1 around the view center over 400 ms. Closing scales from 1 to
         * 0 over 100 ms and dismisses the dialog only when that animation ends. If starting either
         * animation throws, the dialog is dismissed straight away.
         */
        private void animate(View view, View anchor, boolean show, Dialog dialogObject) {
            try {
                if (show) {
                    Animation anim = new ScaleAnimation(
                            0f, 1f, // Start and end values for the X axis scaling
                            0f, 1f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                    anim.setFillAfter(true); // Needed to keep the result of the animation
                    anim.setDuration(400);
                    view.startAnimation(anim);
                } else {
                    Animation anim = new ScaleAnimation(
                            1f, 0f, // Start and end values for the X axis scaling
                            1f, 0f, // Start and end values for the Y axis scaling
                            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                            Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                    anim.setFillAfter(true); // Needed to keep the result of the animation
                    anim.setDuration(100);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialogObject.dismiss();
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(anim);
                }
            } catch (Exception ignored) {
                try {
                    dialogObject.dismiss();
                } catch (Exception ignored2) {}
            }
        }
    }

    /**
     * Serves the CategoryGridFragment instances it is given, in list order.
     */
    public class WorksPagerAdapter extends FragmentStatePagerAdapter {

        int count;
        ArrayList<CategoryGridFragment> fragments;

        public WorksPagerAdapter(FragmentManager fm, ArrayList<CategoryGridFragment> fragments) {
            super(fm, fragments.size());
            // The count is fixed when the adapter is built, so fragments added to the list later
            // are not paged.
            count = fragments.size();
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // An index out of range is caught, and the method returns null.
                return fragments.get(position);
            } catch (Exception ignored) {}
            return null;
        }

        @Override
        public int getCount() {
            return this.count;
        }
    }
}
