/*
 * Shows one category's entries on three swipeable tabs, each an EntryListFragment in a different
 * list mode. onCreate first resolves the category from the launching intent's "dbID" extra; only
 * if that succeeds does it find the views, build the tabs and set the title, and otherwise it
 * shows a toast and goes back. The tab strip and the ViewPager are kept in step by a listener on
 * each side, and each tab selection is written to SettingsStore. A menu button opens a full-screen
 * dialog with a circular reveal whose reset action, once confirmed, clears TypeDatabase and
 * relaunches this screen for the same category.
 */
package com.dalvolor.rom.feature.reader.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.EntryListFragment;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import app.settings.SettingsStore;

public class TabbedActivity extends AppCompatActivity {
    /**
     * Stays null unless loadCategory succeeds; setupTabs, updateTitle, the pager fragments and the
     * reset relaunch all read it.
     */
    private Category category;
    private View waitLayout;
    private android.widget.TextView titleView;
    private androidx.viewpager.widget.ViewPager viewPager;
    private com.google.android.material.tabs.TabLayout tabLayout;
    private android.view.View menuButton;
    private int startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabbed);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.background_main);
        if (loadCategory()) {
            // Read before the pager exists and applied only at the end of setupTabs.
            startPage = SettingsStore.getIntDefaultTwo(this);
            // Must run before setupTabs and updateTitle, which use the view fields it fills.
            findViews();
            setupTabs();
            updateTitle();
        } else {
            try {
                TextMatcher.showResourceToast(this);
                onBackPressed();
            } catch (Exception e) {
            }
        }
        // These calls run whether or not the category loaded, so they also run on the path that is
        // going back.
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        ThemeHelper.apply(this, false);
        EventLogger2.logScreen(this, false);
    }


    public static void start(Context context, int dbID) {
        try {
            Intent intent = new Intent(context, TabbedActivity.class);
            // loadCategory accepts only 1 or 2 here, so other ids open a screen that immediately
            // goes back.
            intent.putExtra("dbID", dbID);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private boolean loadCategory() {
        try {
            int dbID = getIntent().getIntExtra("dbID", -1);
            // A missing extra gives the default -1 and is rejected like any other id; for example
            // dbID 3 returns false without opening the database.
            if (dbID == 1 || dbID == 2) {
                TypeDbHelper db = new TypeDbHelper(this);
                category = db.findById(dbID, false);
                // The helper is closed before the null check, so the result does not depend on the
                // open connection.
                db.close();
                return category != null;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void findViews() {
        waitLayout = findViewById(R.id.layout_wait);
        titleView = findViewById(R.id.textView_title);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        menuButton = findViewById(R.id.button_menu);
    }

    private void updateTitle() {
        // Name, a single space, then a setting string, in that order.
        String title = category.getName() + " " + SettingsReader.readSetting(this, "");
        titleView.setText(title);
    }

    private void setupTabs() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(SettingsReader.readSetting(this, ""));
        // Tabs are added in the order that getItem maps positions, so tab n shows page n.
        tabLayout.addTab(tab1);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab3);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(SettingsReader.readSetting(this, ""));
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(com.google.android.material.tabs.TabLayout.GRAVITY_FILL);
        // Three pages to match the three tabs added above.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 3);
        viewPager.setAdapter(adapter);
        // Pager swipes move the tab indicator; the tab listener below handles the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab g_1) {
                viewPager.setCurrentItem(g_1.getPosition(), false);
                // Every selection, including one caused by swiping, is stored with the new
                // position.
                SettingsStore.setIntIndexed(TabbedActivity.this, g_1.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab g_1) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab g_1) {

            }
        });
        try {
            // The tab indicator follows through the page-change listener registered above.
            viewPager.setCurrentItem(startPage, false);
        } catch (Exception e) {
            // If setting the stored page throws, the last page is used instead: getCount() - 1 =
            // 2.
            viewPager.setCurrentItem(adapter.getCount() - 1, false);
        }

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button is passed as the anchor, so the reveal is centred on it.
                showDialog(menuButton);
            }
        });
    }


    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Returned by getCount.
         */
        int count;

        public TabPagerAdapter(FragmentManager fm, int count) {
            super(fm, count);
            this.count = count;
        }

        // Tab positions map to list modes in reverse order: 0 -> 2, 1 -> 1, 2 -> 0.
        @Override
        public Fragment getItem(int position) {
            // If the matching constructor throws, or the position is not 0 to 2, control falls
            // through to the mode -1 fragment at the end.
            if (position == 0)
                try {
                    return new EntryListFragment(category, 2);
                } catch (Exception e) {
                }
            else if (position == 1)
                try {
                    return new EntryListFragment(category, 1);
                } catch (Exception e2) {
                }
            else if (position == 2)
                try {
                    return new EntryListFragment(category, 0);
                } catch (Exception e2) {
                }
            return new EntryListFragment(category, -1);
        }


        @Override
        public int getCount() {
            return count;
        }
    }

    private void showDialog(View view) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_menu);
            Window window = dialog.getWindow();
            // Full-screen, undimmed and with a transparent background, so only the dialog's
            // revealed layout is visible over the activity.
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.button_close).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reverse reveal dismisses the dialog when it ends, so close does not call
                    // dismiss itself.
                    animateReveal(dialog.findViewById(R.id.layout_root), view, false, dialog);
                }
            });
            dialog.findViewById(R.id.button_reset).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    String title = SettingsReader.readSetting(TabbedActivity.this, "");
                    String message = SettingsReader.readSetting(TabbedActivity.this, "");
                    String confirmLabel = SettingsReader.readSetting(TabbedActivity.this, "");
                    // On confirmation, clear the stored data and reopen this screen for the same category.
                    View.OnClickListener listener = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            TypeDatabase db = new TypeDatabase(TabbedActivity.this);
                            db.clearAll();
                            db.close();
                            // The menu dialog is dismissed before finish so it is not left
                            // attached to a finished activity.
                            dialog.dismiss();
                            finish();
                            // Passing the category's own id means the new instance goes through
                            // loadCategory again and rebuilds its tabs from scratch.
                            start(TabbedActivity.this, category.getId());
                        }
                    };

                    new ConfirmDialog(TabbedActivity.this, title, message, confirmLabel, true, listener, null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface shownDialog) {
                    // Started from onShow so the expanding reveal begins once the dialog is on
                    // screen.
                    animateReveal(dialog.findViewById(R.id.layout_root), view, true, dialog);
                }
            });
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");
            dialog.show();
        } catch (Exception e) {
        }
    }

    // Circular reveal centred on the anchor view; on hide, the dialog is dismissed when the animation ends.
    private void animateReveal(View layout, View anchor, boolean show, Dialog dialog) {
        try {
            // The diagonal of the layout; for 1080 × 1920 that is about 2202, large enough to
            // cover the layout from any centre point inside it.
            int radius = (int) Math.hypot(layout.getWidth(), layout.getHeight());
            // Centre of the anchor in its parent's coordinates; with x = 900 and width 120,
            // integer halving gives 900 + 60 = 960.
            int x = (int) (anchor.getX() + anchor.getWidth() / 2);
            int y = (int) (anchor.getY() + anchor.getHeight() / 2);
            if (show) {
                Animator animator = ViewAnimationUtils.createCircularReveal(layout, x, y, 0, radius);
                // Made visible before the animator starts so the growing circle has content to
                // show.
                layout.setVisibility(android.view.View.VISIBLE);
                animator.setDuration(300);
                animator.start();
            } else {
                Animator animator = ViewAnimationUtils.createCircularReveal(layout, x, y, radius, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Dismissal waits for the shrink to finish; the layout is then hidden as
                        // well.
                        dialog.dismiss();
                        layout.setVisibility(android.view.View.INVISIBLE);
                    }
                });
                animator.setDuration(300);
                animator.start();
            }
        } catch (Exception e) {
            try {
                // If the animation cannot be created or run, the dialog is still closed directly
                // so the close button keeps working.
                dialog.dismiss();
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every back path logs event 25 before the default handling, including the back button and
        // the failed-load path in onCreate.
        EventLogger2.logEvent(this, 25, "");
        super.onBackPressed();
    }

}
