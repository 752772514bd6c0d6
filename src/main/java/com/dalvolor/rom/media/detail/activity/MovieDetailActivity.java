/*
 * Shows the detail screen for one media record whose key arrives in the launching intent, and
 * keeps the user's favorite, watch-later, watched and notification choices for it in local stores.
 * onCreate binds the views, reads the extras and starts an asynchronous query; the query callback
 * stores the record in movie and calls populateViews. populateViews fills the plain text fields at
 * once, then starts a worker thread that reads several databases, writes the results into shared
 * fields and posts each view update back with runOnUiThread. After that load it may ask for a
 * password or open the episode list at a requested position, and then runs app-wide steps:
 * permissions, logging, cookies, session migration and a notice web page. The static launchers
 * check the same guards before starting the screen, and buildSubtitle and getCategories rebuild
 * parts of the same data for other callers.
 */
package com.dalvolor.rom.media.detail.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.features.reader.pages.PageCache;
import com.dalvolor.rom.ui.media.items.StoryDialog;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.downloads.HeaderItem;
import com.dalvolor.rom.downloads.ShareDialog;
import com.dalvolor.rom.downloads2.ResultDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.library.resources.adapters.CategoryAdapter;
import com.dalvolor.rom.app.ui.search.ActionDialog;
import com.dalvolor.rom.app.ui.search.CategoryEntry;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.ui.dialogs.mode.ModeSelectDialog;
import com.dalvolor.rom.extras.later.storage.WatchLaterDbHelper;
import com.dalvolor.rom.presentation.screens.components.AnimatedDialog;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.EpisodeListActivity;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.ItemAdapter;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.UrlLoaderDialog;
import com.dalvolor.rom.ui.common.helpers.ActivityHelper;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.people.cast.share.ShareChooserDialog;
import com.dalvolor.rom.features.common.helpers.ItemPickerDialog;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.main.home.helpers.PushTopics;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.screens.update.activity.TextValue;
import com.dalvolor.rom.core.common.utils.AddRemoveDialog;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.core.support.common.WorksActivity;
import app.settings.SettingsStore;
import app.share.dialog.ResultCallback;
import app.cache.history.AppActionHelper;
import app.cache.history.HistoryDatabase;
import app.cache.history.PasswordDialog;
import app.remote.config.ChoiceDialog;

import java.util.ArrayList;

/**
 * Anonymous listeners throughout call getActivity() instead of writing MovieDetailActivity.this,
 * and most wrap their work in try blocks that drop any exception, so a failing action does nothing
 * and shows no message.
 */
public class MovieDetailActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * All views below are looked up once in bindViews and stay valid for the activity's lifetime.
     */
    private ImageView iconImage, bannerImage, favButton, notifyButton, watchLaterButton;

    /**
     * seasonsButton and episodesButtonLabel are obtained through TextSetter.findTextById, the
     * others through plain findViewById.
     */
    private TextView titleText, subTitleText, seasonNumberText,
            seasonTitleText, seasonsButton, languageText,
            translateStateText, stateText, episodesCountText,
            yearText, rateText, ageText,
            parentControlText, qualityText, durationText,
            episodesButtonLabel;

    /**
     * Null until the query started in handleIntentExtras returns a record; click listeners and
     * populateViews read it, so they depend on that callback having run first.
     */
    private PageRecord movie;
    /**
     * Filled on the worker thread in populateViews and then handed to the actor adapter on the UI
     * thread; the item click handler indexes into this same list.
     */
    private ArrayList<PackedRecord> actors;
    /**
     * Built on the worker thread from the '#'-separated note of the record and handed to
     * CategoryAdapter on the UI thread.
     */
    private ArrayList<TextValue> categories;

    private RecyclerView categoriesList, actorsList;

    private CategoryAdapter categoryAdapter;
    private ItemAdapter actorAdapter;

    private View finishButton, parentControlButton, episodesButton;

    /**
     * The first three flags are loaded on the worker thread and flipped by their dialogs; fromLink
     * is true only when the screen was launched through open(), and it suppresses the password
     * dialog.
     */
    private boolean isFavorite = false, isWatched = false, isWatchLater = false, fromLink = false;

    /**
     * Null until the worker thread loads it, and it stays null for records where isUnset() is
     * true; the notification dialog receives whatever is stored here.
     */
    private HeaderItem downloadInfo = null;
    /**
     * 0 hides the notification button, 1 shows the not-subscribed icon with a placeholder header
     * whose middle value is -1, and 2 shows the subscribed icon for a header found in history.
     */
    private int downloadState = 0;

    /**
     * Set to the category name on the worker thread and passed to the episode list, result dialog
     * and share dialog; it stays empty until that lookup finds a category.
     */
    private String currentTitle = "";

    /**
     * Must run before handleIntentExtras, because both showError and populateViews write to the
     * fields cached here.
     */
    private void bindViews() {
        iconImage = (ImageView) findViewById(R.id.imageView_icon);
        bannerImage = (ImageView) findViewById(R.id.ig_2);
        titleText = (TextView) findViewById(R.id.textView_title);
        subTitleText = (TextView) findViewById(R.id.textView_sub_title);
        seasonNumberText = (TextView) findViewById(R.id.textView_season_number);
        episodesButton = findViewById(R.id.button_watch_episodes);
        episodesButtonLabel = TextSetter.findTextById(getActivity(), R.id.button_watch_episodes_tx, "");
        seasonTitleText = (TextView) findViewById(R.id.textView_season_title);
        seasonsButton = TextSetter.findTextById(getActivity(), R.id.button_watch_seasons, "");
        languageText = (TextView) findViewById(R.id.textView_language);
        translateStateText = (TextView) findViewById(R.id.textView_translate_state);
        stateText = (TextView) findViewById(R.id.textView_state);
        episodesCountText = (TextView) findViewById(R.id.textView_episodes_count);
        yearText = (TextView) findViewById(R.id.textView_year);
        rateText = (TextView) findViewById(R.id.textView_rate);
        ageText = (TextView) findViewById(R.id.textView_age);
        parentControlText = (TextView) findViewById(R.id.textView_parent_control);
        categoriesList = (RecyclerView) findViewById(R.id.recyclerView_cats);
        actorsList = (RecyclerView) findViewById(R.id.recyclerView_actors);
        finishButton = findViewById(R.id.button_finish);
        favButton = (ImageView) findViewById(R.id.button_fav);
        notifyButton = (ImageView) findViewById(R.id.button_notifications);
        qualityText = (TextView) findViewById(R.id.textView_quality);
        durationText = (TextView) findViewById(R.id.textView_duration);
        parentControlButton = findViewById(R.id.button_p_control);
        watchLaterButton = (ImageView) findViewById(R.id.button_watch_later);

        // These TextSetter lookups pass a text argument for labels of the layout; their return
        // values are not kept, so they run only for their effect on the views.
        TextSetter.findTextById(getActivity(), R.id.tv_er, "");

        TextSetter.findTextById(getActivity(), R.id.button_story, "");
        TextSetter.findTextById(getActivity(), R.id.button_trailer, "");
        TextSetter.findTextById(getActivity(), R.id.tv_language, "");
        TextSetter.findTextById(getActivity(), R.id.tv_translate, "");
        TextSetter.findTextById(getActivity(), R.id.tv_state, "");
        TextSetter.findTextById(getActivity(), R.id.single_b, "");
        TextSetter.findTextById(getActivity(), R.id.tv_duration, "");
        TextSetter.findTextById(getActivity(), R.id.tv_quality, "");
        TextSetter.findTextById(getActivity(), R.id.tv_year, "");
        TextSetter.findTextById(getActivity(), R.id.tv_rate, "");
        TextSetter.findTextById(getActivity(), R.id.tv_age, "");
        TextSetter.findTextById(getActivity(), R.id.tv_pcontrol, "");

        TextSetter.findTextById(getActivity(), R.id.button_contact_us, "");
        TextSetter.findTextById(getActivity(), R.id.button_close, "");
    }

    /**
     * Called from onCreate only after handleIntentExtras succeeded, which can be before movie has
     * arrived; handlers that read movie inside a try simply do nothing in that window.
     */
    private void setClickListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        seasonsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the picker for the record's address and suffix label; a null movie
                    // throws here and the click is ignored.
                    new ItemPickerDialog(getActivity(), movie.getAddress(), movie.getSuffixLabel());
                } catch (Exception ignored) {

                }
            }
        });

        episodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every path to the episode list goes through requirePermission, which runs
                    // the callback either at once or only after the needed permissions are
                    // granted.
                    requirePermission(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A record with isUnset() false gets the episode list with its
                                // serialized form; otherwise an ad is shown first and the result
                                // dialog opens from the ad's callback.
                                if (!movie.isUnset()) {
                                    EpisodeListActivity.start6(getActivity(), movie.serialize(), currentTitle);
                                } else {
                                    AdLauncher.showAd(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                new ResultDialog(getActivity(), movie, currentTitle);
                                            } catch (Exception ignored1) {
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the current flag so it can offer adding or removing;
                // the flag is flipped only when the user confirms.
                AddRemoveDialog dialog = new AddRemoveDialog(getActivity(), isFavorite);
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The flag is flipped before the task starts, so the icon and the
                            // returned result reflect the new state even though the database write
                            // runs separately.
                            isFavorite = !isFavorite;

                            if (isFavorite) {
                                new FavoriteDbHelper.FavoriteAddTask().start(getActivity(), movie.getAddress());
                                favButton.setImageResource(R.drawable.fz4kiiowwbe9m407urymozi2240oap);
                            } else {
                                new FavoriteDbHelper.FavoriteDeleteTask().start(getActivity(), movie.getAddress());
                                favButton.setImageResource(R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
                            }

                            // The result intent carries the address and the new state so the
                            // screen that launched this one can update its list after returning.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("", movie.getAddress());
                            returnIntent.putExtra("", isFavorite);
                            setResult(Activity.RESULT_OK, returnIntent);
                        } catch (Exception ignored) {

                        }
                    }
                });

                dialog.show();
            }
        });

        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm, flip, store and icon sequence as the favorite button, but against
                // the watch-later store.
                ChoiceDialog dialog = new ChoiceDialog(getActivity(), isWatchLater);
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            isWatchLater = !isWatchLater;

                            if (isWatchLater) {
                                new WatchLaterDbHelper.AddTask().start(getActivity(), movie.getAddress());
                                watchLaterButton.setImageResource(R.drawable.a826ijpmhc05q6t3abutswjkzfmqno);
                            } else {
                                new WatchLaterDbHelper.DeleteTask().start(getActivity(), movie.getAddress());
                                watchLaterButton.setImageResource(R.drawable.bd3mtuok2q7gjkbomnu48vdbdggrof);
                            }

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("", movie.getAddress());
                            returnIntent.putExtra("", isWatchLater);
                            setResult(Activity.RESULT_OK, returnIntent);
                        } catch (Exception ignored) {

                        }
                    }
                });

                dialog.show();
            }
        });

        // Requests the banner once while listeners are being wired, independent of whether the
        // record has loaded.
        BannerHelper.showBanner(getActivity(), "", false, 2);

        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current header, or null if the worker thread has not
                // loaded one yet or the record is unset.
                new ModeSelectDialog(getActivity(), downloadInfo, new ResultCallback() {
                    @Override
                    public void onResult(boolean res, HeaderItem header) {
                        try {
                            // A true result stores the returned header, marks state 2 and
                            // subscribes to its push topic; a false result replaces it with a
                            // placeholder header of -1 for the same address, marks state 1 and
                            // unsubscribes from that topic.
                            if (res) {
                                downloadInfo = header;
                                downloadState = 2;
                                notifyButton.setImageResource(R.drawable.ck4bnpz38j3khs9c32dkwx22s5i3s4);

                                PushTopics.subscribeTopic(downloadInfo.getKey());
                            } else {
                                downloadInfo = new HeaderItem(movie.getAddress(), -1, movie.getTitle());
                                downloadState = 1;
                                notifyButton.setImageResource(R.drawable.aj3nzcdknz6ayhqyewca92pucu5u4z);

                                PushTopics.unsubscribeTopic(downloadInfo.getKey());
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });

        parentControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watched toggle lives behind the parent control button; its result also feeds
                // the password rule used on the next load.
                bindWatchToggle();
            }
        });

        findViewById(R.id.button_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the story dialog with a code built from the record for this activity.
                new StoryDialog(getActivity(),
                        movie.toUrlCode(getActivity()));
            }
        });

        findViewById(R.id.button_trailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trailer dialog with the record's code string.
                new UrlLoaderDialog(getActivity(),
                        movie.toCodeString(getActivity()));
            }
        });

        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog gets the record, the category title and -1 for its last
                // argument.
                new ShareChooserDialog(getActivity(), movie, currentTitle, -1);
            }
        });
    }

    /**
     * Lets the anonymous inner classes reach the activity with a short call.
     */
    private AppCompatActivity getActivity() {
        return this;
    }

    /**
     * -1 means no position was requested; any other value makes the screen open the episode list
     * at that position once the record has loaded, provided isUnset() is false.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and background are set before bindViews, since every lookup there needs the
        // inflated views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txz5jne3p4aw7x3c9t45742dyt61o2);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

        bindViews();
        // A missing or blank key makes handleIntentExtras return false; the error panel is then
        // shown and listeners are never attached, so no handler can touch a null record.
        if (!handleIntentExtras()) {
            showError(movie == null ? "" : movie.getAddress());
            return;
        }

        setClickListeners();

        // The icon's dialog receives the record's image key and the clicked view's parent.
        findViewById(R.id.imic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnimatedDialog(getActivity(), movie.buildKey(), (View) v.getParent()).show();
            }
        });

        // The application context is passed so the ad manager does not keep this activity alive.
        InterstitialAdManager.initAdManager(getApplicationContext());

        AdUtils.applyActivityTaskId(getActivity());

        EventLogger2.logScreen(getActivity(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every return to the screen, not only at creation; their results are
        // not used here.
        ExitHelper.showExitIfNeeded(getActivity());
        StartupGuard.isActivated(getActivity());
    }

    private void bindWatchToggle() {
        // The dialog gets the current watched flag and reports the choice through the tag of the
        // clicked view.
        new ActionDialog(this, movie, isWatched, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The "add" tag inserts the address into PageCache and sets the flag; the
                    // other tag branch deletes it and clears the flag, and each shows a short
                    // toast read from settings.
                    if (view.getTag().equals("add")) {
                        new PageCache.InsertTask().start(getActivity(), movie.getAddress());
                        isWatched = true;
                        TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
                    } else if (view.getTag().equals("")) {
                        new PageCache.DeleteTask().start(getActivity(), movie.getAddress());
                        isWatched = false;
                        TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Touches views directly, so it has to be called on the UI thread; the slower database work is
     * moved into the worker thread below.
     */
    private void populateViews() {
        titleText.setText(movie.getTitleOrDefault());

        // Records with isUnset() true have no episode count, no single rows and no notification
        // button.
        if (movie.isUnset()) {
            episodesCountText.setVisibility(View.GONE);
            findViewById(R.id.single_a).setVisibility(View.GONE);
            findViewById(R.id.single_b).setVisibility(View.GONE);
            notifyButton.setVisibility(View.GONE);
        }

        // The int is turned into a String by concatenation; passing the int itself to setText
        // would be read as a string resource id.
        seasonNumberText.setText("" + movie.getIndex());
        seasonTitleText.setText(movie.getPrefixLabel());
        seasonsButton.setText(movie.getSuffixLabel());

        episodesButtonLabel.setText(movie.getStateLabel());
        rateText.setText(movie.getWeightText());
        yearText.setText(movie.getCountLabel());
        ageText.setText(movie.getCopiesLabel());
        translateStateText.setText(movie.getKindLabel());
        stateText.setText(movie.getCategoryLabel());
        episodesCountText.setText(movie.getSignLabel());
        durationText.setText(movie.getAmountLabel());
        qualityText.setText(movie.getTypeName());
        parentControlText.setText(movie.getStageLabel());

        // Both images are loaded from the same key, once plain for the icon and once blurred for
        // the banner.
        ImageLoader.loadImage(getActivity(), iconImage, movie.buildKey());
        ImageLoader.loadBlurredImage(getActivity(), bannerImage, movie.buildKey());

        // Every database read below runs on this thread, and each view change is posted back with
        // runOnUiThread; the fields it writes are also read by click listeners on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed load skips only the permission request below.
                load:
                {
                    try {
                        String title = "";
                        int nameIndex = 0;
                        // The category gives both the title and nameIndex, which chooses which
                        // field of the second lookup becomes the subtitle.
                        Category category = new TypeDbHelper(getActivity()).findById(movie.getIndexValue(), true);

                        if (category != null) {
                            title = category.getName();
                            nameIndex = category.getNameIndex();
                            currentTitle = category.getName();
                        }

                        String subTitle = "";
                        UpdateInfo back = new CityDatabase(getActivity()).findCity(movie.getTailText(), true);

                        if (back != null) {
                            // Example: nameIndex 2 takes getChecksum(); any value other than 0, 1
                            // or 2 leaves the subtitle empty, and a missing category leaves
                            // nameIndex at 0, so getTitle() is used.
                            if (nameIndex == 0) {
                                subTitle = back.getTitle();
                            } else if (nameIndex == 1) {
                                subTitle = back.getUrl();
                            } else if (nameIndex == 2) {
                                subTitle = back.getChecksum();
                            }
                        }

                        // Title "A" and subtitle "B" give "A B"; an empty title with subtitle "B"
                        // gives " B", because only buildSubtitle trims the result.
                        final StringBuilder full = new StringBuilder();
                        if (!title.trim().isEmpty()) {
                            full.append(title);
                        }
                        if (!subTitle.trim().isEmpty()) {
                            full.append(" ").append(subTitle);
                        }

                        // When neither part has text the subtitle view is hidden instead of
                        // showing an empty line.
                        if (full.toString().isEmpty()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        subTitleText.setVisibility(View.GONE);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        subTitleText.setText(full.toString());
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }

                        // Starts from a default read from settings and, when the record has a
                        // trailer key, replaces it with that key's value from ItemDatabaseHelper,
                        // falling back to a settings value again when the lookup is empty.
                        String value = SettingsReader.readSetting(getActivity(), "");
                        if (!movie.getTrailer().trim().isEmpty() && !movie.getTrailer().equals("")) {
                            value = new ItemDatabaseHelper(getActivity()).getValueByKey(movie.getTrailer(), true);

                            if (value.isEmpty()) {
                                value = SettingsReader.readSetting(getActivity(), "");
                            }
                        }
                        // The lambda-free inner class needs an effectively final copy of the
                        // value.
                        final String fvalue = value;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    languageText.setText(fvalue);
                                } catch (Exception ignored) {

                                }
                            }
                        });

                        // A fresh list replaces the field on each load, and the adapter created
                        // later holds this same list.
                        categories = new ArrayList<>();

                        EntryCache entryCache = new EntryCache(getActivity());

                        if (!movie.getNote().trim().isEmpty()) {
                            // The note is a '#'-separated list of keys; for "a##b" the pieces are
                            // "a", "" and "b", blank pieces are skipped, and a key whose cached
                            // text is blank is dropped too.
                            String[] splitted = movie.getNote().split("#");

                            for (int i = 0; i < splitted.length; i++) {
                                String current = splitted[i];
                                if (!current.trim().isEmpty()) {
                                    String entryTitle = entryCache.getText(current, false);

                                    if (!entryTitle.trim().isEmpty()) {
                                        categories.add(new TextValue(current, entryTitle));
                                    }
                                }
                            }
                        }

                        // Closed after the loop, on the success path only.
                        entryCache.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Adapter setup runs on the UI thread after the list is
                                    // complete, so RecyclerView never sees a list still being
                                    // filled.
                                    categoriesList.setHasFixedSize(true);
                                    categoriesList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                                    categoryAdapter = new CategoryAdapter(categories, getActivity());
                                    categoriesList.setAdapter(categoryAdapter);
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        actors = new ArrayList<>();

                        ActorDatabase database = new ActorDatabase(getActivity());

                        if (!movie.getAltText().trim().isEmpty()) {
                            // The alt text is split the same way as the note; each nonblank key is
                            // looked up as an actor, and keys with no match are skipped.
                            String[] splitted = movie.getAltText().split("#");

                            for (int i = 0; i < splitted.length; i++) {
                                String current = splitted[i];
                                if (!current.trim().isEmpty()) {
                                    PackedRecord video = database.findActor(current);

                                    if (video != null) {
                                        actors.add(video);
                                    }
                                }
                            }
                        }

                        database.close();

                        // Each flag is true exactly when its store returns a row for the record's
                        // address, and the UI runnable below reads them to pick the icons.
                        isFavorite = new FavoriteDbHelper(getActivity()).getItem(movie.getAddress(), true) != null;
                        isWatched = new PageCache(getActivity()).find(movie.getAddress(), true) != null;
                        isWatchLater = new WatchLaterDbHelper(getActivity()).find(movie.getAddress(), true) != null;

                        // Notification state is loaded only when isUnset() is false, so for the
                        // other records downloadState stays 0 and the button stays hidden.
                        if (!movie.isUnset()) {
                            HistoryDatabase historyDatabase = new HistoryDatabase(getActivity());

                            downloadInfo = historyDatabase.find(movie.getAddress());

                            // No history entry means not subscribed: a placeholder header with -1
                            // and state 1; a found entry keeps that header and uses state 2.
                            if (downloadInfo == null) {
                                downloadInfo = new HeaderItem(movie.getAddress(), -1, movie.getTitle());
                                downloadState = 1;
                            } else {
                                downloadState = 2;
                            }
                        }

                        // For records with isUnset() true only, a record row whose isFavorite() is
                        // true turns on the watched marker; a failure in this lookup just leaves
                        // the marker off.
                        boolean watched = false;

                        try {
                            if (movie.isUnset()) {
                                RecordDatabase recordDatabase = new RecordDatabase(getActivity());
                                Item item = recordDatabase.findRecord(movie.getAddress() + "");
                                recordDatabase.close();

                                if (item != null) {
                                    watched = item.isFavorite();
                                }
                            }
                        } catch (Exception ignored) {

                        }

                        final boolean favorite = watched;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    actorsList.setHasFixedSize(true);
                                    actorsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

                                    // The adapter gets the same list the click handler reads, so a
                                    // position always maps to the item that was displayed.
                                    actorAdapter = new ItemAdapter(actors, getActivity());
                                    actorsList.setAdapter(actorAdapter);

                                    actorAdapter.setClickListener(new ItemAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            try {
                                                PackedRecord item = actors.get(position);
                                                if (item != null) {
                                                    // Opens the works screen for the tapped actor
                                                    // record.
                                                    WorksActivity.start(getActivity(), item);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });

                                    if (isFavorite) {
                                        favButton.setImageResource(R.drawable.fz4kiiowwbe9m407urymozi2240oap);
                                    } else {
                                        favButton.setImageResource(R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
                                    }

                                    if (isWatchLater) {
                                        watchLaterButton.setImageResource(R.drawable.a826ijpmhc05q6t3abutswjkzfmqno);
                                    } else {
                                        watchLaterButton.setImageResource(R.drawable.bd3mtuok2q7gjkbomnu48vdbdggrof);
                                    }

                                    // Maps the state loaded above to the button: hidden,
                                    // not-subscribed icon or subscribed icon.
                                    if (downloadState == 0) {
                                        notifyButton.setVisibility(View.GONE);
                                    } else if (downloadState == 1) {
                                        notifyButton.setImageResource(R.drawable.aj3nzcdknz6ayhqyewca92pucu5u4z);
                                    } else if (downloadState == 2) {
                                        notifyButton.setImageResource(R.drawable.ck4bnpz38j3khs9c32dkwx22s5i3s4);
                                    }

                                    // Ask for the password first when it is set up for this item.
                                    if (!fromLink && SettingsStore.isPasswordEnabled(getActivity()) &&
                                            (!SettingsStore.getPassword(getActivity()).isEmpty() && movie.getStage() == 1 || isWatched)) {
                                        // Java binds && tighter than ||, so the dialog shows when
                                        // the screen was not opened from a link, passwords are
                                        // enabled, and either a nonempty password is stored with
                                        // stage 1 or the item is marked watched.
                                        new PasswordDialog(getActivity(), SettingsReader.readSetting(getActivity(), ""), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // After the password is accepted, a requested
                                                // position opens the episode list there, through the
                                                // same permission gate as the button.
                                                if (selectedIndex != -1 && !movie.isUnset()) {
                                                    requirePermission(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                EpisodeListActivity.startWithPosition(getActivity(), movie.serialize(), currentTitle, selectedIndex);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    });
                                                }

                                                try {
                                                    NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
                                                    // The scroll is posted so it runs after pending
                                                    // layout passes, returning the page to the top once
                                                    // the dialog is gone.
                                                    nestedScrollView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                nestedScrollView.smoothScrollTo(0, 0);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    });
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Declining the password leaves the screen, so the
                                                // details stay hidden.
                                                onBackPressed();
                                            }
                                        }, false);
                                    } else if (selectedIndex != -1 && !movie.isUnset()) {
                                        // Without a password dialog, a requested position opens
                                        // the episode list straight after the load.
                                        requirePermission(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    EpisodeListActivity.startWithPosition(getActivity(), movie.serialize(), currentTitle, selectedIndex);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        });
                                    }

                                    // The marker view is only ever made visible here, never
                                    // hidden.
                                    if (favorite) {
                                        findViewById(R.id.imageView_watched).setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                        // showError touches views, so it is posted to the UI thread; break leaves
                        // the labeled block.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showError(movie == null ? "" : movie.getAddress());
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        break load;
                    }

                    try {
                        // Any permission mode other than 0 asks for the listed permissions with
                        // request code 700 once the load succeeds.
                        if (SettingsStore.getPermissionMode(getActivity()) != 0) {
                            String[] permissions = new String[]{
                                    "",
                                    "",
                                    ""
                            };
                            ActivityCompat.requestPermissions(getActivity(), permissions, 700);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The steps from here on run whether or not the load inside the labeled block
                // succeeded.
                try {
                    EventLogger2.logScreen(getActivity(), false);
                } catch (Exception ignored) {
                }

                try {
                    // Cookies are cleared through MainActivity only when the setting asks for it.
                    if (SettingsStore.shouldClearCookies(getActivity())) {
                        MainActivity.clearCookies(getActivity());
                    }
                } catch (Exception ex) {

                }

                // Runs on this worker thread; it touches settings and a database but no views.
                migrateSession();

                // Called from the worker thread; the method posts its own dialog work to the UI
                // thread.
                showWebDialog(getActivity());

                try {
                    AppActionHelper.check(getActivity());
                } catch (Exception ignored) {

                }
            }
        }).start();
    }

    /**
     * When token checking is enabled and the stored token differs from the last token, this
     * compares the saved label with the current one from ActivityHelper, resets two preferences
     * and clears the video database if they differ, and then copies the last token into the token
     * slot.
     */
    private void migrateSession() {
        try {
            if (SettingsStore.isTokenCheckEnabled(getActivity())) {
                String newToken = SettingsStore.getToken(getActivity());
                String oldToken = SettingsStore.getLastToken(getActivity());

                if (!newToken.equals(oldToken)) {
                    String label = ActivityHelper.getLabel(getActivity());
                    String subId = SettingsStore.getSavedLabel(getActivity());

                    if (!subId.equals("")) {
                        if (!subId.equals(label)) {
                            com.dalvolor.rom.app.ui.search.PreferenceHelper.putString(getActivity(), "", "");
                            com.dalvolor.rom.app.ui.search.PreferenceHelper.putString(getActivity(), "", "");
                            VideoDatabase videoDatabase = new VideoDatabase(getActivity());
                            videoDatabase.clear();
                            videoDatabase.close();
                        }

                        SettingsStore.setToken(getActivity(), SettingsStore.getLastToken(getActivity()));
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    private boolean handleIntentExtras() {
        try {
            // A missing extra gives null, so key.trim() below throws and the outer catch makes the
            // method return false.
            final String key = getIntent().getStringExtra("key");

            try {
                // Defaults to -1 when the extra is absent, which means no automatic episode list.
                selectedIndex = getIntent().getIntExtra("selectedIndex", -1);
            } catch (Exception ignored) {
            }

            try {
                fromLink = getIntent().getBooleanExtra("fromLink", false);
            } catch (Exception ignored) {

            }

            // Returning true means only that the query was started; a key with no record is
            // reported later from the callback through showError.
            if (!key.trim().isEmpty()) {
                final VideoDatabase videoDatabase = new VideoDatabase(getActivity());
                new VideoDatabase.SingleQueryTask() {
                    @Override
                    protected void onPostExecute(PageRecord videoDetailItem) {
                        super.onPostExecute(videoDetailItem);

                        try {
                            // The database is closed in the callback, after the query has
                            // delivered its result.
                            videoDatabase.close();

                            if (videoDetailItem == null) {
                                showError(key);
                            } else {
                                // movie is assigned before populateViews, which reads it right
                                // away.
                                movie = videoDetailItem;
                                populateViews();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }.run2(videoDatabase, key);

                return true;
            }
        } catch (Exception ignored) {

        }

        return false;
    }

    /**
     * Launches the screen with fromLink set, which skips the password dialog; any of the three
     * guards can stop the launch, and a guard's return also skips ThemeHelper.apply, which runs
     * only after a start or a caught exception.
     */
    public static void open(Context context, String key) {
        try {
            if (StartupGuard.isActivated(context)) {
                return;
            }

            if (PlaylistLoader.isBlocked(context)) {
                return;
            }

            if (ExitHelper.showExitIfNeeded(context)) {
                return;
            }

            Intent intent = new Intent(context, MovieDetailActivity.class);

            intent.putExtra("key", key);
            intent.putExtra("fromLink", true);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }

        ThemeHelper.apply(context, false);
    }

    /**
     * Same guards and theme step as open(), without fromLink, so the password dialog can appear.
     */
    public static void start(Context context, String key) {
        try {
            if (StartupGuard.isActivated(context)) {
                return;
            }

            if (PlaylistLoader.isBlocked(context)) {
                return;
            }

            if (ExitHelper.showExitIfNeeded(context)) {
                return;
            }

            Intent intent = new Intent(context, MovieDetailActivity.class);

            intent.putExtra("key", key);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }

        ThemeHelper.apply(context, false);
    }

    /**
     * Repeats the category and subtitle lookups of the worker thread for any context and trims the
     * result, so a subtitle alone such as " B" becomes "B"; any exception yields an empty string.
     */
    public static String buildSubtitle(Context context, PageRecord record) {
        try {
            String title = "";
            int nameIndex = 0;
            Category category = new TypeDbHelper(context).findById(record.getIndexValue(), true);

            if (category != null) {
                title = category.getName();
                nameIndex = category.getNameIndex();
            }

            String subTitle = "";
            UpdateInfo back = new CityDatabase(context).findCity(record.getTailText(), true);

            if (back != null) {
                if (nameIndex == 0) {
                    subTitle = back.getTitle();
                } else if (nameIndex == 1) {
                    subTitle = back.getUrl();
                } else if (nameIndex == 2) {
                    subTitle = back.getChecksum();
                }
            }

            StringBuilder full = new StringBuilder();
            if (!title.trim().isEmpty()) {
                full.append(title);
            }
            if (!subTitle.trim().isEmpty()) {
                full.append(" ").append(subTitle);
            }

            return full.toString().trim();
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * Same guards as start(), and it also passes the position at which the episode list should
     * open once the record loads.
     */
    public static void startWithPosition(Context context, String key, int selectedIndex) {
        try {
            if (StartupGuard.isActivated(context)) {
                return;
            }

            if (PlaylistLoader.isBlocked(context)) {
                return;
            }

            if (ExitHelper.showExitIfNeeded(context)) {
                return;
            }

            Intent intent = new Intent(context, MovieDetailActivity.class);

            intent.putExtra("key", key);
            intent.putExtra("selectedIndex", selectedIndex);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }

        ThemeHelper.apply(context, false);
    }

    /**
     * Runs the callback, with a null view, at once when the permission mode is not 2 or the device
     * is older than API 23, where checkSelfPermission does not exist.
     */
    private void requirePermission(final View.OnClickListener callback) {
        try {
            if (SettingsStore.getPermissionMode(getActivity()) != 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onClick(null);
                }
            } else {
                // Both permissions must be granted for the callback to run; otherwise a confirm
                // dialog explains the request.
                if (checkSelfPermission("") == android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission("") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) {
                        callback.onClick(null);
                    }
                } else {
                    String title = SettingsReader.readSetting(getActivity(), ""),
                            message = SettingsReader.readSetting(getActivity(), ""),
                            okMessage = SettingsReader.readSetting(getActivity(), "");

                    new ConfirmDialog(getActivity(), title, message, okMessage, false,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Accepting asks for the permissions with request code
                                        // 800; the callback is not run in this branch, so the user
                                        // repeats the action after granting.
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{
                                                "",
                                                "",
                                                ""
                                        }, 800);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Declining shows a short toast read from settings and runs
                                // nothing.
                                TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Parses the note the same way as the worker thread, but returns CategoryEntry objects from
     * the cache; unknown keys are skipped, and an exception returns the entries found before it.
     */
    public static ArrayList<CategoryEntry> getCategories(Context context, PageRecord record) {
        ArrayList<CategoryEntry> back = new ArrayList<>();

        try {
            EntryCache entryCache = new EntryCache(context);

            if (!record.getNote().trim().isEmpty()) {
                String[] splitted = record.getNote().split("#");

                for (int i = 0; i < splitted.length; i++) {
                    String current = splitted[i];
                    if (!current.trim().isEmpty()) {
                        CategoryEntry type = entryCache.findEntry(current);

                        if (type != null) {
                            back.add(type);
                        }
                    }
                }
            }

            entryCache.close();
        } catch (Exception ignored) {
        }

        return back;
    }

    // Shows the notice page in a full-screen dialog until its current version is confirmed.
    private static void showWebDialog(final AppCompatActivity activity) {
        try {
            // Returns early when the notice is disabled, its URL is 9 characters or fewer after
            // trimming, or the seen version already equals the current one; a 10-character URL
            // with a new version goes on.
            if (!SettingsStore.isNoticeEnabled(activity) || SettingsStore.getNoticeUrl(activity).trim().length() <= 9 ||
                    SettingsStore.getSeenNoticeVersion(activity).equals(SettingsStore.getNoticeVersion(activity))) {
                return;
            }

            // Called from the worker thread in populateViews, so all view building is posted to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        // dp values are turned into pixels once so margins and paddings scale with
                        // screen density.
                        final int margin = Utils.dpToPx(4, activity);
                        final int buttonPaddingVertical = Utils.dpToPx(6, activity);
                        final int buttonMargin = Utils.dpToPx(8, activity);
                        final int padding = Utils.dpToPx(16, activity);
                        final int contentPaddingTop = Utils.dpToPx(24, activity);
                        final int dialogPaddingHorizontal = Utils.dpToPx(40, activity);
                        final int dialogPaddingVertical = Utils.dpToPx(50, activity);

                        // The tree is an outer frame inset by 40 dp and 50 dp, holding a vertical
                        // panel with the WebView area above a row of two buttons.
                        final FrameLayout mainRel = new FrameLayout(activity);
                        mainRel.setId(View.generateViewId());
                        // The outer frame is laid out right to left.
                        mainRel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        mainRel.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                        mainRel.setPadding(dialogPaddingHorizontal, dialogPaddingVertical, dialogPaddingHorizontal, dialogPaddingVertical);

                        final LinearLayout layout = new LinearLayout(activity);
                        layout.setId(View.generateViewId());
                        layout.setBackgroundResource(R.drawable.t1go4zt7wujwmkrq65xsz1r6jwwvuu);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        layout.setPadding(0, contentPaddingTop, 0, 0);

                        final FrameLayout frameLayout = new FrameLayout(activity);
                        frameLayout.setId(View.generateViewId());
                        // Height 0 with weight 1 makes the WebView area take all the height the
                        // button row leaves.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1);
                        frameLayout.setLayoutParams(layoutParams);

                        final WebView mWebView = new WebView(activity);
                        // The fixed id lets the lookup after setContentView find this WebView
                        // again.
                        mWebView.setId(R.id.webView);
                        mWebView.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                        frameLayout.addView(mWebView);

                        layout.addView(frameLayout);

                        final LinearLayout buttons = new LinearLayout(activity);
                        buttons.setId(View.generateViewId());
                        buttons.setGravity(Gravity.CENTER);
                        buttons.setOrientation(LinearLayout.HORIZONTAL);
                        buttons.setPadding(buttonMargin, margin, buttonMargin, margin);
                        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttons.setLayoutParams(buttonsLayoutParams);

                        final TextView button1 = new TextView(activity);
                        // The fixed ids let the TextSetter lookups further down attach the click
                        // handlers.
                        button1.setId(R.id.button_ok);
                        button1.setBackgroundResource(R.drawable.g5wt7nrvtmqgwi6zqi9qfk1n6141hd);
                        button1.setClickable(true);
                        button1.setFocusable(true);
                        button1.setFocusableInTouchMode(false);
                        button1.setGravity(Gravity.CENTER);
                        button1.setMaxLines(1);
                        button1.setPadding(padding, buttonPaddingVertical, padding, buttonPaddingVertical);
                        button1.setTextColor(activity.getResources().getColor(R.color.colorDialogTextA));
                        button1.setTextSize(14);
                        LinearLayout.LayoutParams button1LayoutParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        button1LayoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
                        // Equal weights on zero-width buttons split the row into two equal halves.
                        button1LayoutParams.weight = 1;
                        button1.setLayoutParams(button1LayoutParams);
                        buttons.addView(button1);
                        final TextView button2 = new TextView(activity);
                        button2.setId(R.id.button_cancel);
                        button2.setBackgroundResource(R.drawable.g5wt7nrvtmqgwi6zqi9qfk1n6141hd);
                        button2.setClickable(true);
                        button2.setFocusable(true);
                        button2.setFocusableInTouchMode(false);
                        button2.setGravity(Gravity.CENTER);
                        button2.setMaxLines(1);
                        button2.setPadding(padding, buttonPaddingVertical, padding, buttonPaddingVertical);
                        button2.setTextColor(activity.getResources().getColor(R.color.colorDialogTextA));
                        button2.setTextSize(14);
                        LinearLayout.LayoutParams button2LayoutParams = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        button2LayoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
                        button2LayoutParams.weight = 1;
                        button2.setLayoutParams(button2LayoutParams);
                        buttons.addView(button2);

                        layout.addView(buttons);

                        mainRel.addView(layout);
                        dialog.setContentView(mainRel);

                        Window window = dialog.getWindow();

                        // The window fills the screen and gets a transparent background, so only
                        // the inset panel shows.
                        window.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Outside touches do not close it, but the back key still does, since
                        // cancelable is left at its default.
                        dialog.setCanceledOnTouchOutside(false);

                        final WebView wv = (WebView) dialog.findViewById(R.id.webView);
                        wv.setBackgroundResource(R.color.colDMBG);
                        // JavaScript and DOM storage are enabled for the notice page, and multiple
                        // windows are turned off.
                        wv.getSettings().setJavaScriptEnabled(true);
                        wv.getSettings().setDomStorageEnabled(true);
                        wv.getSettings().setSupportMultipleWindows(false);
                        wv.getSettings().setLoadsImagesAutomatically(true);
                        wv.getSettings().setLoadWithOverviewMode(true);

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                try {
                                    // In WebViewClient, -1 is ERROR_UNKNOWN and -6 ERROR_CONNECT;
                                    // any other error loads a fallback URL from settings and
                                    // closes the dialog.
                                    if (errorCode != -1 && errorCode != -6) {
                                        wv.loadUrl(SettingsReader.readSetting(activity, ""));
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                try {
                                    Intent intent = new Intent("",
                                            Uri.parse(url));

                                    activity.startActivity(intent);
                                } catch (Exception ignored) {
                                }

                                return true;
                            }

                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                try {
                                    // The newer callback forwards to the older overload, which
                                    // applies the same error rule, and then checks that rule again
                                    // itself.
                                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                                    if (error.getErrorCode() != -1 && error.getErrorCode() != -6) {
                                        wv.loadUrl(SettingsReader.readSetting(activity, ""));
                                        dialog.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        // The first load uses the notice URL checked at the top of the method.
                        wv.loadUrl(SettingsStore.getNoticeUrl(activity));

                        TextSetter.findTextById(dialog, R.id.button_ok, "").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Storing the current version makes the entry check return
                                    // early from now on; cancel only dismisses, so the notice
                                    // shows again on the next load.
                                    SettingsStore.setSeenNoticeVersion(activity, SettingsStore.getNoticeVersion(activity));
                                    dialog.dismiss();
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        TextSetter.findTextById(dialog, R.id.button_cancel, "").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ignored) {
                                }
                            }
                        });

                        dialog.show();
                    } catch (Exception ignored) {

                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // Logs event 5 before the default back handling, so every path that calls onBackPressed
        // records it.
        EventLogger2.logEvent(getActivity(), 5, "");
        super.onBackPressed();
    }

    /**
     * Reveals the error panel over the screen; if anything here fails, a toast is shown and the
     * activity leaves.
     */
    private void showError(String key) {
        try {
            findViewById(R.id.layout_error).setVisibility(View.VISIBLE);

            findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            findViewById(R.id.button_contact_us).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String code = "";
                        try {
                            // A code is built only from a nonblank key, and failure to build it
                            // still opens the share dialog without a code.
                            if (key != null && !key.trim().isEmpty()) {
                                code = PageRecord.buildCode(getActivity(), key);
                            }
                        } catch (Exception e) {
                        }

                        // The share dialog is opened with 100, no object, two -1 values and the
                        // code, which may be empty.
                        new ShareDialog(getActivity(), 100, null, -1, -1, code);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception ignored) {
            TextMatcher.showResourceToast(getActivity());
            onBackPressed();
        }
    }
}
