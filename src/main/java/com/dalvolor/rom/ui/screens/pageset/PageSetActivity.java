/*
 * Shows one category's records in three swipeable tabs, with a menu that offers a reset. onCreate
 * loads the category from the launch intent's type id. Only when that succeeds are the views
 * found, the tabs and pager wired and the title set; otherwise a toast is shown and the screen
 * backs out. TabPagerAdapter builds a RecordListFragment for each page from the shared category,
 * and selecting a tab moves the pager and stores the position. The menu dialog opens and closes
 * with a circular reveal, and its reset clears TypeDatabase and restarts this activity with the
 * same type id.
 */
package com.dalvolor.rom.ui.screens.pageset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.dalvolor.rom.data.records.store.RecordListFragment;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.security.settings.TypeDatabase;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import app.settings.SettingsStore;

public class PageSetActivity extends AppCompatActivity {

    /**
     * Set once by loadCategory. The pager fragments, the title and the reset restart all read it,
     * so it must be non-null before setupTabs runs.
     */
    private Category category;

    private ViewPager viewPager;

    private TextView titleView;

    private View waitLayout;

    private View menuButton;

    private TabLayout tabLayout;

    /**
     * Page to open on, read from SettingsStore.getConnectionLimit in onCreate before setupTabs
     * uses it.
     */
    private int startPage;

    @Override
    public void onBackPressed() {
        // Logs event 28 before the default back handling. The failed-load path in onCreate also
        // passes through here.
        EventLogger2.logEvent(getActivity(), 28, "");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_page_set);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.page_set_background);
        // findViews, setupTabs and showTitle all dereference category or the found views, so they
        // run only when loadCategory returned true.
        if (loadCategory()) {
            this.startPage = SettingsStore.getConnectionLimit(getActivity());
            findViews();
            setupTabs();
            showTitle();
        } else {
            try {
                TextMatcher.showResourceToast(getActivity());
                // Leaves the screen because there is no category to show. Exceptions from the
                // toast or the back call are swallowed.
                onBackPressed();
            } catch (Exception unused) {
            }
        }
        // These calls run on both paths, including after the screen has started closing.
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(getActivity());
        ThemeHelper.apply(getActivity(), false);
        EventLogger2.logScreen(getActivity(), false);
    }

    private boolean loadCategory() {
        try {
            // -1 comes back when the extra is missing, and that value falls into the rejected
            // branch.
            int typeId = getIntent().getIntExtra("intExtra", -1);
            // Only type ids 1 and 2 are looked up. Any other value, such as 0 or -1, makes
            // onCreate abandon the screen.
            if (typeId == 1 || typeId == 2) {
                TypeDbHelper typeDbHelper = new TypeDbHelper(getActivity());
                this.category = typeDbHelper.findById(typeId, false);
                // The helper is closed right after the single lookup, before the null check
                // decides the result.
                typeDbHelper.close();
                return this.category != null;
            }
            return false;
        } catch (Exception unused) {
            // Any exception during the lookup is treated the same as a missing category.
            return false;
        }
    }

    private void showTitle() {
        // The title is the category name, a space, and the setting string.
        this.titleView.setText(this.category.getName() + " " + SettingsReader.readSetting(getActivity(), ""));
    }

    private void findViews() {
        this.waitLayout = findViewById(R.id.layout_wait);
        this.titleView = (TextView) findViewById(R.id.textView_title);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.menuButton = findViewById(R.id.button_menu);
    }

    private void setupTabs() {
        // Three tabs are added to match the adapter's page count of 3, so tab positions 0 to 2 map
        // one-to-one onto pager pages.
        TabLayout.Tab firstTab = this.tabLayout.newTab();
        firstTab.setText(SettingsReader.readSetting(getActivity(), ""));
        this.tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = this.tabLayout.newTab();
        secondTab.setText(SettingsReader.readSetting(getActivity(), ""));
        this.tabLayout.addTab(secondTab);
        TabLayout.Tab thirdTab = this.tabLayout.newTab();
        thirdTab.setText(SettingsReader.readSetting(getActivity(), ""));
        this.tabLayout.addTab(thirdTab);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 3);
        this.viewPager.setAdapter(tabPagerAdapter);
        // Swiping the pager updates the selected tab. The listener below handles the other
        // direction, from tab to pager.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps without animation, then persists the chosen position through
                // SettingsStore.setInt5.
                PageSetActivity.this.viewPager.setCurrentItem(tab.getPosition(), false);
                SettingsStore.setInt5(PageSetActivity.this.getActivity(), tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        try {
            // Restores the stored page. If setCurrentItem throws, the catch falls back to the last
            // page, index pageCount - 1 = 2.
            this.viewPager.setCurrentItem(this.startPage, false);
        } catch (Exception unused) {
            this.viewPager.setCurrentItem(tabPagerAdapter.pageCount - 1, false);
        }
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageSetActivity.this.onBackPressed();
            }
        });
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button is passed as the anchor, so the reveal circle grows from its
                // centre.
                PageSetActivity.this.showMenu(PageSetActivity.this.menuButton);
            }
        });
    }

    /**
     * Launches with the type id under "intExtra", the key loadCategory reads. Any failure to start
     * is swallowed silently.
     */
    public static void start(Context context, int typeId) {
        try {
            Intent intent = new Intent(context, PageSetActivity.class);
            intent.putExtra("intExtra", typeId);
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * An inner class, so getItem can read the activity's category. pageCount is also read by the
     * fallback in setupTabs.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager, tabCount);
            this.pageCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Positions map to reversed modes: 0→2, 1→1, 2→0, so mode = 2 − position. Any
                // other position, and any exception, gives -1.
                switch (position) {
                    case 0:
                        return new RecordListFragment(PageSetActivity.this.category, 2);
                    case 1:
                        return new RecordListFragment(PageSetActivity.this.category, 1);
                    case 2:
                        return new RecordListFragment(PageSetActivity.this.category, 0);
                    default:
                        return new RecordListFragment(PageSetActivity.this.category, -1);
                }
            } catch (Exception unused) {
                return new RecordListFragment(PageSetActivity.this.category, -1);
            }
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }
    }

    private void showMenu(View view) {
        try {
            // The menu is a separate Dialog. Any failure while building or showing it is
            // swallowed, and the menu simply does not open.
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_page_set_menu);
            Window window = dialog.getWindow();
            window.setLayout(-1, -1);
            window.clearFlags(2);
            // The transparent background leaves only the revealed layout_root visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close plays the shrinking reveal, and the dialog is dismissed only when that
                    // animation ends.
                    PageSetActivity.this.animateReveal(dialog.findViewById(R.id.layout_root), view, false, dialog);
                }
            });
            dialog.findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog(PageSetActivity.this.getActivity(), SettingsReader.readSetting(PageSetActivity.this.getActivity(), ""), SettingsReader.readSetting(PageSetActivity.this.getActivity(), ""), SettingsReader.readSetting(PageSetActivity.this.getActivity(), ""), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View okView) {
                            // After confirmation, all TypeDatabase data is cleared and the
                            // database closed. Then the menu is dismissed, this activity finishes,
                            // and a new one starts with the same type id, so its pages load fresh
                            // from the cleared store.
                            TypeDatabase typeDatabase = new TypeDatabase(PageSetActivity.this.getActivity());
                            typeDatabase.clearAll();
                            typeDatabase.close();
                            dialog.dismiss();
                            PageSetActivity.this.finish();
                            PageSetActivity.start(PageSetActivity.this.getActivity(), PageSetActivity.this.category.getTypeId());
                        }
                    }, null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Runs once the dialog is showing, so layout_root is in the window before
                    // animateReveal reads its width and height.
                    PageSetActivity.this.animateReveal(dialog.findViewById(R.id.layout_root), view, true, dialog);
                }
            });
            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.button_reset, "");
            dialog.show();
        } catch (Exception unused) {
        }
    }

    // Circular reveal from the center of the anchor view; on hide the dialog is dismissed when the animation ends.
    private void animateReveal(final View view, View anchor, boolean show, final Dialog dialog) {
        try {
            // The radius is the view's diagonal, so the circle covers the whole view from any
            // centre inside it. For a 1080×1920 view it is about 2202.
            int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
            // This is the anchor's centre in its parent's coordinates, using integer half-width.
            // An anchor at x=900 with width 120 gives 960.
            int x = (int) (anchor.getX() + (anchor.getWidth() / 2));
            int y = (int) (anchor.getY() + (anchor.getHeight() / 2));
            if (show) {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, 0.0f, radius);
                // The view is made visible before start, so the growing circle is drawn from the
                // first frame.
                view.setVisibility(View.VISIBLE);
                revealAnimator.setDuration(300L);
                revealAnimator.start();
                return;
            }
            Animator hideAnimator = ViewAnimationUtils.createCircularReveal(view, x, y, radius, 0.0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    dialog.dismiss();
                    // The view is hidden after dismissal, so a collapsed layout_root is not left
                    // showing.
                    view.setVisibility(View.INVISIBLE);
                }
            });
            hideAnimator.setDuration(300L);
            hideAnimator.start();
        } catch (Exception unused) {
            try {
                // If anything above throws, on either the show or the hide path, the dialog is
                // dismissed directly so the menu still goes away.
                dialog.dismiss();
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * Returns this activity, so the anonymous listeners can reach it as their context.
     */
    private AppCompatActivity getActivity() {
        return this;
    }
}
