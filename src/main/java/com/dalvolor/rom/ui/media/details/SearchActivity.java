/*
 * Shows a searchable, filterable list of feed entries read from the local item database, with a
 * detail dialog that opens an entry's links. onCreate binds the views, wires the adapter and
 * listeners, and then loads the items on a background thread; results are applied and the refresh
 * spinner is stopped through runOnUiThread. Typing in the search box filters the adapter. Tapping
 * a row opens showItemDialog. Opening a link from the dialog marks the entry selected, both in the
 * database and in the adapter's list. Most steps swallow their exceptions, so failures leave the
 * screen as it was rather than crashing.
 */
package com.dalvolor.rom.ui.media.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvolor.rom.R;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.player.screen.widgets.PromoLinkView;
import com.dalvolor.rom.ui.catalog.items.ItemDbHelper;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.common.image.loader.ImageLoaderSetup;
import com.dalvolor.rom.screens.update.activity.DateFormats;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateListAdapter;
import app.model.FeedEntry;
import app.settings.SettingsStore;

public class SearchActivity extends AppCompatActivity{

    // UI references
    private RecyclerView recyclerView;
    /**
     * Its public items list is replaced wholesale by loadItems and read by position from both
     * click paths and the dialog's link handler.
     */
    private UpdateListAdapter updateAdapter;
    private FastScroller fastScroller;
    private View layout_search;
    private View titleView;
    private View button_finish;
    private EditText editText_search;
    private ImageView button_search;
    private ImageView button_close_search;
    private SwipeRefreshLayout swipeRefreshLayout;




    /**
     * Turns the spinner on first; the hiding step always follows, even when the query throws.
     */
    private void loadItems() {
        swipeRefreshLayout.setRefreshing(true);
        try {
            new Thread (new Runnable() {
                public void run() {
                    try
                    {
                        ItemDbHelper dbHelper = new ItemDbHelper(getActivity());
                        // The list is swapped on the worker thread, but the adapter is told only
                        // afterwards on the UI thread.
                        updateAdapter.items = dbHelper.queryItems(true);
                        dbHelper.close();


                        SearchActivity.this.runOnUiThread(new Runnable() {
                            public void run()
                            {
                                try
                                {
                                    updateAdapter.notifyDataSetChanged();
                                }
                                catch (Exception pE){}
                            }
                        });
                    } catch (Exception pE){}


                    // A separate UI post, outside the query's try block, so the spinner is stopped
                    // whether the load succeeded or failed.
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    swipeRefreshLayout.setRefreshing(false);
                                } catch (Exception pE){}
                            }
                        });
                    } catch (Exception pE){}
                }
            }).start();
        } catch (Exception e) {
            // Reached only if starting the thread itself fails; no UI post is needed because this
            // runs on the calling thread.
            swipeRefreshLayout.setRefreshing(false);
        }
    }




    private void setupSearchHint() {
        editText_search.setHint(SettingsReader.readSetting(getActivity(), ""));
    }




    /**
     * Must run after bindViews and before loadItems, since loadItems writes into the adapter
     * created here.
     */
    private void setupRecyclerView() {
        // Configure the RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateAdapter = new UpdateListAdapter(getActivity());
        recyclerView.setAdapter(updateAdapter);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);

        // Picks one of two click routes based on the stored migration flag. Without it, a touch
        // listener on the RecyclerView detects taps; once it is set, the adapter's own callback is
        // used. Both routes resolve the position against updateAdapter.items and open the same
        // dialog.
        if(!SettingsStore.isMigrationDone(getActivity())) {
                // Setup OnItemClickListener
            recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(getActivity(), recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // A stale or out-of-range position throws here and is silently ignored by
                        // the catch.
                        FeedEntry item = updateAdapter.items.get(position);
                        if (item != null) {
                            showItemDialog(item, position);
                        }
                    } catch (Exception pE){}
                }
                @Override
                public void onItemLongPress(View view, int position) {}
            }));
        } else {
            updateAdapter.setOnItemClickListener(new UpdateListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        FeedEntry item = updateAdapter.items.get(position);
                        if (item != null) {
                            showItemDialog(item, position);
                        }
                    } catch (Exception pE){}
                }
            });
        }
    }


    /**
     * Fills every view field the other setup methods use, so it has to be the first call after
     * setContentView.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        fastScroller = findViewById(R.id.rVFSh);
        editText_search = findViewById(R.id.editText_search);
        button_search = findViewById(R.id.button_search);
        button_close_search = findViewById(R.id.button_close_search);
        layout_search = findViewById(R.id.layout_search);
        titleView = TextSetter.findTextById(getActivity(), R.id.textView_title, "");
        button_finish = findViewById(R.id.button_finish);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Sets up the close control's two-step behaviour: with text present it only clears the field,
     * and with the field empty it closes the search bar.
     */
    private void setupListeners() {
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        button_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        BannerHelper.showBanner(getActivity(), "", false, 20);

        findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher below, which swaps the icon and resets
                // the filter to the empty query.
                if (editText_search.getText().toString().isEmpty()) closeSearch();
                else editText_search.setText("");
            }
        });

        // Search text trigger
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon reflects whether there is text to clear. The filter then runs on every
                // keystroke with the full current text.
                if (editText_search.getText().toString().isEmpty()) {
                    button_close_search.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
                } else {
                    button_close_search.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                }

                updateAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Pull-to-refresh does not reload anything; the spinner is dismissed at once.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The event is logged after the default back handling has run.
        super.onBackPressed();
        EventLogger2.logEvent(getActivity(), 31, "");
    }



    /**
     * Order matters: views are bound, then the adapter and listeners are set up, then the hint,
     * and only then does loadItems start the background query that fills the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j15frsuky6c4jqr7cxo26ipmzjjbhp);
        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);
        bindViews();
        setupRecyclerView();
        setupListeners();
        setupSearchHint();
        loadItems();
        InterstitialAdManager.initAdManager(getApplicationContext());
        ImageLoaderSetup.init(getActivity());
        EventLogger2.logScreen(getActivity(), false);
    }




    /**
     * Time of the last key-down passed through by the debounce branch; the key-up path does not
     * update it.
     */
    private long lastKeyTime = 0;
    /**
     * Set by onKeyUp and cleared by each key-down in debounce mode.
     */
    private boolean keyUpPressed = false;

    /**
     * Active only when borderColorMode is 2. A key-down that follows a key-up is always passed
     * through. Otherwise, a key-down arriving within 200 ms of the last timed one is consumed.
     * Example: a held key sends downs at 1000, 1150 and 1250 ms. The first is passed and
     * lastKeyTime becomes 1000. The 1150 down is swallowed (150 < 200), and the 1250 down is
     * passed (250 ≥ 200).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SettingsStore.borderColorMode == 2) {
            if (keyUpPressed) {
                // A key-up came in since the last key-down, so handle this one
                keyUpPressed = false;
                return super.onKeyDown(keyCode, event);
            }

            // Reset modifier
            keyUpPressed = false;

            long c = System.currentTimeMillis();

            // Swallow a key-down that follows the last handled one within 200 ms
            if (c - lastKeyTime < 200) {
                // Returning true marks the event handled, so the default handling never sees it.
                return true;
            } else {
                boolean result = super.onKeyDown(keyCode, event);
                lastKeyTime = c;
                return result;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Remembers that a key-up arrived so the next key-down is handled
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        this.keyUpPressed = true;

        return super.onKeyUp(keyCode, event);
    }


    /**
     * Restores the title bar controls, empties the query (which refilters to the full list),
     * re-enables pull-to-refresh and hides the keyboard.
     */
    private void closeSearch() {
        try {
            animateSearchReveal(layout_search, button_search, false, layout_search);
            button_search.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            button_finish.setVisibility(View.VISIBLE);
            editText_search.setText("");
            layout_search.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
            Utils.hideKeyboard(getActivity(), editText_search);
        } catch (Exception ex) {}
    }

    /**
     * Ignored while a load is showing the spinner. The reveal runs only when the bar is INVISIBLE,
     * but focus and the keyboard are requested on every call.
     */
    private void openSearch() {
        if (swipeRefreshLayout.isRefreshing()) return;
        try {
            if (layout_search.getVisibility() == View.INVISIBLE) {
                button_search.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                button_finish.setVisibility(View.INVISIBLE);
                // Pull-to-refresh is disabled while searching and re-enabled by closeSearch.
                swipeRefreshLayout.setEnabled(false);
                animateSearchReveal(layout_search, button_search, true, layout_search);
            }
            editText_search.requestFocus();
            Utils.showKeyboard(getActivity());
        } catch (Exception ex) {}
    }


    /**
     * Starts this screen only when PromoLinkView.showInlineTags is true; otherwise, and on any
     * launch error, it does nothing.
     */
    public static void start5(Context context) {
        try {
            if (PromoLinkView.showInlineTags)
                context.startActivity(new Intent(context, SearchActivity.class));
        } catch (Exception pE){}
    }


    /**
     * Builds a full-screen, untitled dialog for one entry. pos must be the entry's index in
     * updateAdapter.items, because the link handler writes the updated entry back at that index.
     */
    private void showItemDialog(FeedEntry itemObject, int pos) {
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.b0vpn4o1gq8vc3gajfsshozi9upy7b);

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A colour value of 0 is fully transparent, so only the dialog layout's own content is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            TextView tv_title = dialog.findViewById(R.id.tv_title);
            tv_title.setText(itemObject.getTitle());

            // Blank or whitespace-only authors leave the description view in its layout-defined
            // visibility.
            if (!itemObject.getAuthor().trim().isEmpty()) {
                TextView tv_description = dialog.findViewById(R.id.tv_description);
                tv_description.setText(itemObject.getAuthor());
                tv_description.setVisibility(View.VISIBLE);
            }

            TextView tv_du = dialog.findViewById(R.id.tv_du);
            // The entry's count is scaled by 1000 before formatting.
            tv_du.setText(FormatUtils.formatDuration(itemObject.getCount() * 1000));

            View img_shn = dialog.findViewById(R.id.img_shn);
            // The marker stays invisible until the entry has been selected, either previously or
            // through a link tap below.
            img_shn.setVisibility(itemObject.isSelected() ? View.VISIBLE : View.INVISIBLE);

            ImageView img = dialog.findViewById(R.id.img);
            // The image address is a stored prefix setting followed by the entry's summary.
            ImageLoader.loadImage(getActivity(), img, SettingsReader.readSetting(getActivity(), "news_image_url") + itemObject.getSummary());

            // A timestamp of 0 is treated as no date, and the date row is left hidden.
            if(itemObject.getTimestamp() != 0) {
                TextView tvDate = dialog.findViewById(R.id.tv_date);
                tvDate.setText(SettingsReader.readSetting(getActivity(), "") + DateFormats.formatDate(itemObject.getTimestamp()));
                tvDate.setVisibility(View.VISIBLE);
            }

            TextSetter.findTextById(dialog, R.id.tv_youtube, "");
            TextSetter.findTextById(dialog, R.id.tv_face, "");
            TextSetter.findTextById(dialog, R.id.tv_inst, "");
            TextSetter.findTextById(dialog, R.id.tv_tik, "");
            TextSetter.findTextById(dialog, R.id.tv_browser, "");

            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {}
                }
            });

            View btn_youtube = dialog.findViewById(R.id.btn_youtube);
            View btn_face = dialog.findViewById(R.id.btn_face);
            View btn_inst = dialog.findViewById(R.id.btn_inst);
            View btn_tik = dialog.findViewById(R.id.btn_tik);
            View btn_browser = dialog.findViewById(R.id.btn_browser);

            // Each non-blank URL makes one button visible. A button keeps the first URL assigned
            // to it, because its tag is set only while still null. Blank URLs are skipped.
            for(String url : itemObject.getUrls()) {
                if (!url.trim().isEmpty()) {
                    if(url.contains("") || url.contains("")) {
                        btn_youtube.setVisibility(View.VISIBLE);
                        btn_youtube.requestFocus();
                        if (btn_youtube.getTag() == null) {
                            btn_youtube.setTag(url);
                        }
                    } else if(url.contains("")) {
                        btn_face.setVisibility(View.VISIBLE);
                        if (btn_face.getTag() == null) {
                            btn_face.setTag(url);
                        }
                    } else if(url.contains("")) {
                        btn_inst.setVisibility(View.VISIBLE);
                        if (btn_inst.getTag() == null) {
                            btn_inst.setTag(url);
                        }
                    } else if(url.contains("")) {
                        btn_tik.setVisibility(View.VISIBLE);
                        if (btn_tik.getTag() == null) {
                            btn_tik.setTag(url);
                        }
                    } else {
                        btn_browser.setVisibility(View.VISIBLE);
                        if (btn_browser.getTag() == null) {
                            btn_browser.setTag(url);
                        }
                    }
                }
            }

            // One shared handler for all five buttons, which reads the URL from the tapped
            // button's tag. If the view intent fails, marking the entry still goes ahead.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse((String) v.getTag());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception pE){}

                    try {
                        // Entries already selected skip the database write, so repeat taps cost
                        // nothing.
                        if(!itemObject.isSelected()) {
                            new Thread (new Runnable() {
                                @Override
                                public void run() {
                                    try
                                    {
                                        ItemDbHelper dbHelper = new ItemDbHelper(getActivity());
                                        // The entry object is flagged before the write, so it
                                        // stays flagged in memory even if updateItem reports
                                        // failure.
                                        itemObject.setSelected(true);
                                        boolean operationCompleted = dbHelper.updateItem(itemObject);
                                        dbHelper.close();
                                        // The marker, list slot and row are refreshed only after a
                                        // successful write, and only on the UI thread.
                                        if(operationCompleted) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        dialog.findViewById(R.id.img_shn).setVisibility(View.VISIBLE);
                                                        updateAdapter.items.set(pos, itemObject);
                                                        updateAdapter.notifyItemChanged(pos);
                                                    } catch (Exception pE){}
                                                }
                                            });
                                        }
                                    } catch (Exception pE){}
                                }
                            }).start();
                        }
                    } catch (Exception pE){}
                }
            };

            btn_youtube.setOnClickListener(onClickListener);
            btn_face.setOnClickListener(onClickListener);
            btn_inst.setOnClickListener(onClickListener);
            btn_tik.setOnClickListener(onClickListener);
            btn_browser.setOnClickListener(onClickListener);

            dialog.show();

        } catch (Exception pE){}
    }



    /**
     * Plays a 200 ms circular reveal on view, centred on btn. The radius is the diagonal of view:
     * a 1080 by 160 bar gives hypot ≈ 1091.8, truncated to 1091. When showing, the view is made
     * visible before the animation starts. When hiding, it is set INVISIBLE only when the shrink
     * finishes. rootView is not used.
     */
    private void animateSearchReveal(View view, View btn, boolean status, View rootView) {
        try {
            int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
            Animator anim;
            // The centre is the root view's X plus half the button width in integer division, so
            // with the root at 0 and a 49 px button, x is 24.
            final int x = (int) (btn.getRootView().getX() + (int) btn.getWidth() / 2);
            final int y = (int) (btn.getRootView().getY() + (int) btn.getHeight() / 2);
            if (status) {
                anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
                view.setVisibility(View.VISIBLE);
                anim.setDuration(200);
                anim.start();
            } else {
                anim = ViewAnimationUtils.createCircularReveal(view, x, y, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(200);
                anim.start();
            }
        } catch (Exception pE){}
    }


    /**
     * Returns this activity, so code inside anonymous inner classes can reach it as a Context
     * without a qualified this.
     */
    private AppCompatActivity getActivity() {
        return this;
    }

}
