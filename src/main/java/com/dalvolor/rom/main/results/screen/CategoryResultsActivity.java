/*
 * Shows the stored results of one category in five swipeable tabs, each a ResultFragment built
 * from the same category with a different second argument. start() puts the category key into the
 * intent, and onCreate reloads the category through TypeDbHelper. On success it restores the last
 * chosen tab from SettingsStore, then binds views, builds the tabs and sets the title, in that
 * order. The menu button opens a full-screen dialog that grows out of the button with a circular
 * reveal. Its reset action clears TypeDatabase and restarts this screen for the same category.
 */
package com.dalvolor.rom.main.results.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import app.settings.SettingsStore;
import app.ui.history.ResultFragment;

public class CategoryResultsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until loadPageFromIntent succeeds; the title, every tab fragment and the restart after
     * a reset all read it.
     */
    private Category page;
    private View waitLayout;
    private TextView titleView;
    private View menuButton;
    /**
     * Read from SettingsStore before setupTabs runs; it holds the position that onTabSelected
     * saved last time.
     */
    private int initialTab;


    private void updateTitle() {
        titleView.setText(page.getTitle());
    }

    /**
     * Returns true only when the "pageName" extra exists and the lookup gives a non-null category;
     * any exception from the key conversion or the lookup is swallowed and reported as false.
     */
    private boolean loadPageFromIntent() {
        try {
            String pageName = getIntent().getStringExtra("pageName");
            if (pageName == null) {
                return false;
            }

            // The record returned by TypeDbHelper, not the object from Category.fromKey, becomes
            // page; fromKey is used only to get the id.
            page = new TypeDbHelper(this).findById(Category.fromKey(pageName).getId(), true);
            return page != null;
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Must run before setupTabs and updateTitle, because both dereference these fields.
     */
    private void bindViews() {
        waitLayout = findViewById(R.id.layout_wait);
        titleView = (TextView) findViewById(R.id.textView_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        menuButton = findViewById(R.id.button_menu);
    }

    /**
     * Adds five tabs whose labels come from SettingsReader; the count of 5 given to the adapter
     * must match these tabs and the positions 0 to 4 handled in getItem.
     */
    private void setupTabs() {
        TabLayout tab = tabLayout;
        TabLayout.Tab tab1 = tab.newTab();
        tab1.setText( SettingsReader.readSetting(this, ""));

        tab.addTab(tab1);

        TabLayout tab2 = tabLayout;
        TabLayout.Tab tab3 = tab2.newTab();
        tab3.setText( SettingsReader.readSetting(this, ""));

        tab2.addTab(tab3);

        TabLayout tab4 = tabLayout;
        TabLayout.Tab tab5 = tab4.newTab();
        tab5.setText( SettingsReader.readSetting(this, ""));

        tab4.addTab(tab5);

        TabLayout tab6 = tabLayout;
        TabLayout.Tab tab7 = tab6.newTab();
        tab7.setText( SettingsReader.readSetting(this, ""));

        tab6.addTab(tab7);

        TabLayout tab8 = tabLayout;
        TabLayout.Tab tab9 = tab8.newTab();
        tab9.setText( SettingsReader.readSetting(this, ""));
        tab8.addTab(tab9);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 5);
        viewPager.setAdapter(adapter);
        // The two listeners keep pager and tabs in step: a swipe moves the tab indicator, and a
        // tab tap jumps the pager without smooth scrolling and saves the position so the next
        // onCreate reopens that tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
                SettingsStore.setResultsTab(CategoryResultsActivity.this,  tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // If the saved position makes setCurrentItem throw, the pager falls back to the last page,
        // index 4.
        try {
            viewPager.setCurrentItem(initialTab, false);
        } catch (Exception ignored) {
            viewPager.setCurrentItem(adapter.count - 1, false);
        }
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onBackPressed();}
        });
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is passed in as the anchor, so the dialog reveal opens from its
                // centre and closes back onto it.
                showResetDialog(menuButton);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Event 27 is logged before the default back handling; the failed-load path in onCreate
        // also ends here.
        EventLogger2.logEvent(this,27,"");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_results);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.main_background);
    // initialTab must be set before setupTabs, which selects it.
    if (loadPageFromIntent()) {
        initialTab = SettingsStore.getResultsTab(this);
        bindViews();
        setupTabs();
        updateTitle();
    } else {
        // When loading fails, views are never bound, so only the toast and back navigation run
        // here.
        try {
            TextMatcher.showResourceToast(this);
            onBackPressed();
        } catch (Exception ignored) { }
    }


        // These setup calls run whether or not the category loaded.
        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(this);
        ThemeHelper.apply(this, false);
        EventLogger2.logScreen(this, false);

}

    /**
     * Time of the last key-down that passed the throttle in mode 2.
     */
    private long lastKeyTime = 0;
    /**
     * Set by every key-up and cleared by the next key-down, so a press after a release skips the
     * throttle.
     */
    private boolean ignoreKeyUp = false;

    // In mode 2, key-down events arriving within 100 ms of the last handled one are swallowed,
    // unless a key-up came in between.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode == 2) {
            if (ignoreKeyUp) {
                ignoreKeyUp = false;
                return super.onKeyDown(keyCode, event);
            }
            ignoreKeyUp = false;
            long now = System.currentTimeMillis();
            // Worked case with no key-up between presses: a key-down at 1000 ms passes and sets
            // lastKeyTime to 1000; one at 1050 ms is consumed (50 < 100); one at 1120 ms passes. A
            // press right after a key-up passes without updating lastKeyTime.
            if (now - lastKeyTime < 100) {
                return true;
            }
            boolean handled = super.onKeyDown(keyCode, event);
            lastKeyTime = now;
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ignoreKeyUp = true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only the category key travels in the intent; any exception is swallowed, so a failed launch
     * does nothing visible.
     */
    public static void start(Context context, Category page) {
        try {
            Intent intent = new Intent(context, CategoryResultsActivity.class);
            intent.putExtra("pageName", page.getKey());
            context.startActivity(intent);
        } catch (Exception ignored) { }
    }

    private void showResetDialog(final View menuButton) {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_category_menu);
            Window window = dialog.getWindow();
            // -1 for both sizes means MATCH_PARENT; clearing flag 2 (FLAG_DIM_BEHIND) and a
            // transparent background leave only the layout's own drawing on screen.
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setBackgroundDrawable(new ColorDrawable(0));

            View buttonClose = dialog.findViewById(R.id.button_close);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View root = dialog.findViewById(R.id.layout_root);
                    // Closing plays the reveal backwards; the dialog is dismissed when the
                    // animation ends, not here.
                    animateReveal(root, menuButton, false, dialog);
                }
            });

            View buttonReset = dialog.findViewById(R.id.button_reset);
            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title =  SettingsReader.readSetting(CategoryResultsActivity.this, "");
                    String message =  SettingsReader.readSetting(CategoryResultsActivity.this, "");
                    String cancel =  SettingsReader.readSetting(CategoryResultsActivity.this, "");
                    View.OnClickListener onOkClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears every entry in TypeDatabase, then finishes and restarts this
                            // screen with the same category so the tabs rebuild from the emptied
                            // data.
                            TypeDatabase db = new TypeDatabase(CategoryResultsActivity.this);
                            db.clearAll();
                            db.close();

                            dialog.dismiss();
                            CategoryResultsActivity.this.finish();
                            CategoryResultsActivity.start(CategoryResultsActivity.this, page);
                        }
                    };

                    // The OK listener above is handed to ConfirmDialog; null is passed for the
                    // remaining listener.
                    new ConfirmDialog(CategoryResultsActivity.this, title, message, cancel, true, onOkClickListener, null);
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    final View root = dialog.findViewById(R.id.layout_root);
                    // The reveal radius comes from the root's size, which is only nonzero once the
                    // dialog has been laid out, so the open animation starts from onShow.
                    animateReveal(root, menuButton, true, dialog);
                }
            });

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");
            dialog.show();

        } catch (Exception ignored) { }

    }

    private void animateReveal(View root, View anchor, boolean isOpen, final Dialog dialog) {
        try {
            // The diagonal covers the whole root from any centre inside it: a 1080 x 1920 root
            // gives hypot ≈ 2202 px.
            int w = (int) Math.hypot(root.getWidth(), root.getHeight());
            // Centre of the anchor in its parent's coordinates; getWidth() / 2 is integer division
            // before the float add.
            int cx = (int) (anchor.getX() + anchor.getWidth() / 2);
            int cy = (int) (anchor.getY() + anchor.getHeight() / 2);

            Animator anim;
            if (isOpen) {
                // Opening grows the circle from 0 to the diagonal over 300 ms.
                anim = ViewAnimationUtils.createCircularReveal(root, cx, cy, 0, w);
                root.setVisibility(View.VISIBLE);
                anim.setDuration(300);
                anim.start();
            } else {
                // Closing shrinks it from the diagonal to 0, then dismisses the dialog and hides
                // the root.
                anim = ViewAnimationUtils.createCircularReveal(root, cx, cy, w, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dialog.dismiss();
                        root.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(300);
                anim.start();
            }
        } catch (Exception ignored) {
            // If the animation cannot be created or started, the dialog is dismissed at once, on
            // opening as well as closing.
            try {
                dialog.dismiss();
            } catch (Exception ignored2) { }
        }
    }

    /**
     * Page positions map in reverse to the fragment's second argument: 0→4, 1→3, 2→2, 3→1, 4→0.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Reported by getCount; setupTabs also uses it to find the last page for its fallback.
         */
        int count;

        public TabPagerAdapter(FragmentManager fm, int count) {
            super(fm, count);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                if (position == 0) {
                    return new ResultFragment(page, 4);
                } else if (position == 1) {
                    return new ResultFragment(page, 3);
                } else if (position == 2) {
                    return new ResultFragment(page, 2);
                } else if (position == 3) {
                    return new ResultFragment(page, 1);
                } else if (position == 4) {
                    return new ResultFragment(page, 0);
                }
            } catch (Exception ignored) { }
            // Reached for any position outside 0 to 4, or when building the fragment throws; the
            // second argument is then -1.
            return new ResultFragment(page, -1);
        }
        @Override
        public int getCount() {
            return count;
        }
    }
}
