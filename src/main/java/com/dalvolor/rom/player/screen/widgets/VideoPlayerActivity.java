/*
 * Full-screen ExoPlayer activity. It reads a serialized item and a stream address from its launch
 * intent, builds a player over a header-aware data source, and manages screen orientation, a lock
 * overlay, a searchable side list of entries, favourites, a resize dialog and an options dialog.
 * It also runs a once-a-second clock and overlay ticker and a separate repeating timer that logs
 * events. Picking an entry flows through playItem, refreshItem, toggleControls and
 * playCurrentItem. handOffPlayback parks the live player in static fields of OverlayPlayerService,
 * and a relaunch carrying the restored extra reuses that player. Nearly every step sits in its own
 * catch-all block, so a failing step is skipped and the next one still runs.
 */
package com.dalvolor.rom.player.screen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;

import com.dalvolor.rom.R;
import com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update.IntervalHelper;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.data.common.helpers.OverlayPlayerService;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.screens.movie.details.DontShowAgainDialog;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.ui.feature.dialog.EntryListAdapter;
import com.dalvolor.rom.ui.main.widgets.SubtitleFormatter;
import com.dalvolor.rom.ui.media.items.VideoDialog;
import com.dalvolor.rom.security.settings.ReorderCallback;
import com.dalvolor.rom.player.network.headers.HttpHeader;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordStore;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;

import app.trackdialog.ItemDatabaseHelper;
import app.settings.SettingsStore;
import app.ads.TrackDialogHelper;
import app.model.OverlayPermission;
import app.model.SelectionDialog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Player.Listener so that setupPlayer can register this activity with
 * player.addListener. Playback-state and error callbacks then arrive in onPlaybackStateChanged and
 * onPlayerError. handOffPlayback removes the listener before the player leaves this screen, so a
 * transferred player no longer drives this activity's views.
 */
public class VideoPlayerActivity extends AppCompatActivity implements Player.Listener {
    PlayerView playerView;
    SimpleExoPlayer player;
    /**
     * Built in onCreate from the item's parsed header links and extra value. setupPlayer wraps it
     * in a DefaultMediaSourceFactory, so it must be assigned before setupPlayer runs on the
     * non-restored path.
     */
    private DataSource.Factory dataSourceFactory;
    ProgressBar progressBar;
    View menuButton;
    /**
     * Default track-selection parameters built once in onCreate and applied to every
     * DefaultTrackSelector that setupPlayer creates.
     */
    private DefaultTrackSelector.Parameters trackParameters;
    /**
     * Either created fresh in setupPlayer or taken from OverlayPlayerService when restored. The
     * settings button passes it to TrackDialogHelper, and handOffPlayback hands it back to the
     * service together with the player.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * One CookieManager shared by every instance of this activity because it is static. onCreate
     * installs it as the process-wide default CookieHandler, so cookies set by the stream servers
     * persist between launches within the same process.
     */
    private static final CookieManager cookieManager;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them. The initializer runs once per class load, which is also where the static
        // hideDeadline starts at zero.
        CookieManager cookieManager2 = new CookieManager();
        cookieManager = cookieManager2;
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Zero deadline means startAutoHide computes a negative remaining time and keeps the delay
        // read from settings.
        hideDeadline = 0;
    }

    /**
     * lockLayout covers the screen while locked; lockButton shows it and hides the controller's
     * top and bottom bars, unlockButton does the reverse.
     */
    private View lockLayout,lockButton,unlockButton;
    private TextView clockView;
    private TextView titleView;
    private ImageView thumbnailView;
    View panelLayout;
    private EditText searchEdit;
    private ImageView clearSearchButton;
    private RecyclerView recyclerView;
    private View endLayout,midButtonLayout;
    private FastScroller fastScroller;
    private View extraButton;
    private ImageView favButton;
    private View allButton;
    private View flowButton;
    /**
     * mediaUrl is the address actually handed to MediaItem.fromUri after any "@@@" prefix has been
     * stripped; baseTitle is prepended to each item's url to form the thumbnail address.
     */
    private String mediaUrl = "",baseTitle="";

    /**
     * Value 0, 1 or 2 maps to repeat off, one or all in setupPlayer; any other value falls back to
     * repeat-one. onCreate overwrites the default from settings.
     */
    private int repeatMode = 1;
    /**
     * Ticker pair owned by startClock and stopClock; at most one timer exists because startClock
     * always stops the old one first.
     */
    private Timer clockTimer;
    private TimerTask clockTask;

    /**
     * An empty category turns on drag reordering, stored-order sorting and removal of rows whose
     * favourite is toggled; sourceKey selects which records RecordStore returns.
     */
    private String category,label,sourceKey;
    private Chapter currentItem;
    EntryListAdapter listAdapter;
    /**
     * Defaults of 1,800,000 ms (30 minutes) between ticks and 300,000 ms (5 minutes) before the
     * first tick; startAutoHide replaces both from settings.
     */
    int autoHideInterval = 1800000,autoHideDelay = 5*60*1000;

    int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    /**
     * Absolute wall-clock time, in ms, stored by the first tick of the auto-hide timer. Being
     * static, it survives a relaunch of the activity, so the next startAutoHide waits only the
     * remaining time. launchPlayer resets it to zero.
     */
    private static long hideDeadline ;
    /**
     * Set by markStopped during teardown; the auto-hide timer checks it on each tick to cancel
     * itself, and startAutoHide clears it.
     */
    private boolean stopped = false;
    /**
     * True from onPause, when not in multi-window mode, until onResume; while true the auto-hide
     * tick does not log and raises pendingAction instead.
     */
    private boolean paused = false;
    /**
     * Records a tick missed while paused so onResume can log it once and clear the flag.
     */
    private boolean pendingAction = false;
    /**
     * landscapeLocked is set when the launching screen was rotated, making back exit instead of
     * rotating; showClock drives the clock text; isTv comes from settings and changes focus,
     * orientation and touch handling; showOptionItem gates option type 3.
     */
    private boolean landscapeLocked = false,showClock= false ,isTv = false,showOptionItem = true;
    /**
     * Forces onBackPressed onto the exit path and skips the confirmation dialog; the exit button
     * and a failed intent read set it, and onBackPressed clears it afterwards.
     */
    boolean exitRequested = false;
    /**
     * Only the first auto-hide tick writes hideDeadline; later ticks leave it alone.
     */
    private boolean firstRun = true;
    /**
     * Play state captured in onPause so onResume restarts playback only if it was playing before.
     */
    private boolean wasPlaying = false;
    private TextView overlayView = null;
    /**
     * Flagged items loaded by loadSubtitles, ordered by the stored '#'-separated key list, and
     * formatted into overlayView once per second by the clock task. clearOverlay replaces it with
     * an empty list.
     */
    private ArrayList<FavoriteItem> subtitleTracks = new ArrayList<FavoriteItem>();
    /**
     * Three settings strings read in onCreate and passed unchanged to SubtitleFormatter.format on
     * every tick.
     */
    private String overlayStyle="",overlayFormat="",overlayPrefix="";
    /**
     * Consecutive playback errors retried so far. onPlayerError allows three re-prepare attempts,
     * and reaching the READY state resets the count to zero.
     */
    private int errorCount = 0;
    /**
     * Comes from the launch intent (launchWithExtras sets it); when true, setupPlayer adopts the
     * player held by OverlayPlayerService instead of building and preparing a new one.
     */
    private boolean restored  = false;
    /**
     * Current orientation: 0 portrait, 1 landscape, 2 reverse landscape. toggleOrientation cycles
     * 0 to 1 to 2 to 0, and applySystemUi keeps the navigation bar only in mode 0.
     */
    private int orientationMode = 0;
    /**
     * Last clock text pushed to the view, compared on each tick so an unchanged string is not
     * posted again.
     */
    private String  lastClockText = "";
    /**
     * Adapter position to refocus on TV when the panel reopens; -1 means no row is known.
     */
    private int focusedIndex = -1;
    /**
     * Set by a TV row click that already recorded focusedIndex, so the next panel close does not
     * overwrite it with whatever child happens to hold focus.
     */
    private boolean focusFromList = false;
    /**
     * True once handOffPlayback has given the player to OverlayPlayerService; onPause, onResume
     * and onDestroy then leave the player untouched because it is still playing elsewhere.
     */
    private boolean transferred = false;

    /**
     * Returns the activity itself; the anonymous classes below use it because inside them "this"
     * refers to the inner object.
     */
    private VideoPlayerActivity self() {
        return this;
    }
    /**
     * Must run before bindClickListeners and updateTitleViews, which dereference these fields; a
     * view missing from the layout leaves its field null and later calls on it fall into their
     * catch blocks.
     */
    private void bindViews() {
        playerView=findViewById(R.id.exoPlayerView);
        progressBar=findViewById(R.id.progressBar);
        menuButton=findViewById(R.id.exo_menu);
        lockLayout=findViewById(R.id.layout_lock);
        lockButton=findViewById(R.id.button_lock_screen);
        unlockButton=findViewById(R.id.button_unlock_screen);
        clockView = (TextView) findViewById(R.id.tc);
        titleView = (TextView) findViewById(R.id.tv_t1);
        thumbnailView = (ImageView) findViewById(R.id.ig1);

        panelLayout=findViewById(R.id.lay_ks) ;

        searchEdit = (EditText) findViewById(R.id.editText);
        clearSearchButton = (ImageView) findViewById(R.id.button_close_search);
        recyclerView = (RecyclerView) findViewById(R.id.rvk);
        endLayout=findViewById(R.id.lay_e);
        midButtonLayout=findViewById(R.id.lay_mid_btn);
        fastScroller = (FastScroller) findViewById(R.id.rVFSh);
        // TextSetter.findTextById both locates the view and sets its text, so extraButton is
        // obtained through it instead of findViewById.
        extraButton = TextSetter.findTextById(VideoPlayerActivity.this, R.id.btn_e, "");
        favButton = (ImageView) findViewById(R.id.btn_fav);
        allButton = findViewById(R.id.btn_all);
        flowButton = findViewById(R.id.button_flow);

    }
    /**
     * Relies on isTv already being read in onCreate, since the keyboard-on-focus listener for the
     * search field is attached only when it is true.
     */
    private void bindClickListeners() {
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showOptions();
            }
        });

        // Unlocking hides the overlay and restores the controller bars; each half has its own
        // catch so one missing view does not block the other.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    lockLayout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
                try {

                    playerView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);

                    playerView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });

        // Locking shows the overlay and removes the controller's top and bottom bars, so touches
        // hit the overlay instead of the controls.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    lockLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                try {
                    playerView.findViewById(R.id.layout_top).setVisibility(View.GONE);

                    playerView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });

        // Tapping anywhere on the lock overlay toggles the unlock button, letting it be hidden
        // while watching and brought back when needed.
        this.lockLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (unlockButton.getVisibility() == View.VISIBLE) {
                    unlockButton.setVisibility(View.INVISIBLE);
                } else {
                    unlockButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the side panel and builds the list only on the first open; later opens reuse the
        // existing adapter and its loaded rows.
        this.allButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    toggleControls(true);

                    if (listAdapter == null) {
                        setupList();

                    }

                } catch (Exception e) {

                }
            }
        });

        // On TV, moving focus onto the button opens the panel just as a click would.
        this.allButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    try {

                        toggleControls(true);

                        if (listAdapter == null) {
                            setupList();

                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
        // The panel's close button goes through toggleControls(false), which also re-enables the
        // controller and moves focus back to it.
        findViewById(R.id.btn_ks_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    toggleControls(false);
                } catch (Exception e) {

                }
            }
        });
        this.clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        // Filters the list on every edit; before setupList has created the adapter the filter call
        // throws and the catch leaves the icon unchanged.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                try {
                    listAdapter.getFilter().filter(editable);
                    // The clear button's icon differs between an empty and a non-empty query.
                    if (searchEdit.getText().toString().isEmpty()) {
                        clearSearchButton.setImageResource(R.drawable.pvsfk357j0tnpuqgut7vxjjb27z5ev);
                    } else {
                        clearSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);
                    }
                } catch (Exception e) {
                }
            }
        });
        // On the error screen this retries the current item with the current address through
        // setItemAndPlay, which resets the screen to the playing layout.
        this.extraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    setItemAndPlay(currentItem, mediaUrl);
                } catch (Exception e) {
                }

            }
        });


        // TV remotes have no tap to raise the keyboard, so focusing the search field opens it.
        if (isTv) {
            this.searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        try {
                            Utils.showKeyboard(VideoPlayerActivity.this);
                        } catch (Exception e) {
                        }
                    }
                }
            });

        }


        // Toggles the favourite of the item now playing, as opposed to a list row, which goes
        // through toggleFavoriteAt.
        this.favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    toggleFavorite(currentItem);
                } catch (Exception e) {
                }

            }
        });

        // Same hand-off that onActivityResult retries once overlay permission has been granted.
        flowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                self().handOffPlayback();
            }
        });
    }

    /**
     * Fills the header from currentItem: title, thumbnail at baseTitle plus the item url, search
     * hint from a setting plus label, and the favourite icon chosen by flag == 1. The resize part
     * runs in its own try so a header failure does not skip it.
     */
    private void updateTitleViews() {
        try {
            this.titleView.setText(currentItem.getTitle());

            ImageLoader.loadImageWithFallback(self(), this.thumbnailView, this.baseTitle + currentItem.getUrl());
            self().searchEdit.setHint(SettingsReader.readSetting(self(), "")+ label+"");

            TextSetter.findTextById(VideoPlayerActivity.this, R.id.tv_e, "");

            this.favButton.setImageResource(this.currentItem.getFlag() == 1 ? R.drawable.fz4kiiowwbe9m407urymozi2240oap : R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);

        } catch (Exception e) {

        }
        // When the "save for all videos" preference (read via isAnalyticsEnabled) is on, the saved
        // resize mode is applied to the view; otherwise only the field is reset to FIT, which is
        // what the resize dialog then marks.
        try {
            if (SettingsStore.isAnalyticsEnabled(self())) {
                resizeMode = SettingsStore.getSavedResizeMode(this);
                playerView.setResizeMode(resizeMode);
            } else {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only results for request code 9884 are handled; if overlay permission is now granted the
     * hand-off is retried, otherwise nothing happens.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 9884) {
            if (OverlayPermission.hasOverlayPermission(self())) {
                self().handOffPlayback();
            }
        }
    }

    /**
     * Hides both status and navigation bars with immersive mode; applySystemUi uses this for the
     * two landscape modes.
     */
    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } catch (Exception injected) {
        }
    }

    /**
     * Back is handled in priority order: a visible lock overlay only shows a toast, an open panel
     * is closed, and only then does the screen exit or rotate.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.lockLayout.getVisibility() == View.VISIBLE) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                return;
            }
        } catch (Exception e) {
        }
        try {
            if (this.panelLayout.getVisibility() == View.VISIBLE) {
                toggleControls(false);
                return;
            }
        } catch (Exception e) {
        }

        // Exit happens after an explicit exit, a locked landscape launch, portrait mode or on TV.
        // Otherwise the screen is in unlocked landscape: orientationMode is forced to 2 so
        // toggleOrientation advances it to 0. For example, from mode 1 back sets 2, the toggle
        // turns that into 0, and the device returns to portrait instead of leaving.
        if (this.exitRequested|| landscapeLocked || orientationMode == 0 || isTv) {
            // When the setting behind checkbox chb_ex in the options dialog is on, back only shows
            // a confirmation dialog; the teardown runs in its click callback and the activity
            // stays open until then.
            if (!exitRequested &&  SettingsStore.isUpdateEnabled(self())) {
                new DontShowAgainDialog(this, new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            EventLogger2.logEvent(self(), 37, "");
                            // Teardown order: allow screen-off, release the player, mark stopped
                            // so the auto-hide timer cancels itself, finish through
                            // super.onBackPressed, then release the service's player and disable
                            // ads.
                            setKeepScreenOn(false);
                            try {
                                player.release();
                            } catch (Exception e) {
                            }
                            markStopped();
                            VideoPlayerActivity.super.onBackPressed();
                            OverlayPlayerService.releasePlayer();
                            AdLauncher.setAdsEnabled(false);

                        } catch (Exception e) {
                        }
                    }
                });
                // Cleared here as well because this branch returns before the reset at the end of
                // the method.
                exitRequested = false;
                return;
            }
            EventLogger2.logEvent(self(), 37, "");
            setKeepScreenOn(false);

            try {
                player.release();
            } catch (Exception e) {
            }
            markStopped();
            super.onBackPressed();
            OverlayPlayerService.releasePlayer();
            AdLauncher.setAdsEnabled(false);

        } else {
            // Setting mode 2 first guarantees that the following toggle lands on portrait
            // whichever landscape mode was current.
            orientationMode = 2;
            toggleOrientation();
        }
        exitRequested = false;
    }

    
    /**
     * Settings are read before bindViews and bindClickListeners because isTv decides which
     * listeners are attached. If readIntent fails, nothing after the view binding is set up: no
     * player, listeners or timers.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.o2ypqxozu0mb0bn64t3gr2c56ee0pi);

        this.showClock = SettingsStore.isClockEnabled(self());
        repeatMode = SettingsStore.getRepeatMode(self());
        isTv = SettingsStore.isMigrationDone(self());
        bindViews();
        if (readIntent()) {

            // Must be read before updateTitleViews, which builds the thumbnail address from it.
            baseTitle = SettingsReader.readSetting(self(), "channel_image_url");
            bindClickListeners();
            updateTitleViews();

            try {
                // TV is always forced to landscape (requested orientation 0) with the rotate
                // button hidden. Elsewhere the "l" extra is the launching display's rotation from
                // launchPlayer: 1 (90 degrees) gives landscape and mode 1, 3 (270 degrees) gives
                // reverse landscape (8) and mode 2, both locked; anything else gives portrait (1)
                // and mode 0.
                if (isTv) {

                    findViewById(R.id.exo_rotate).setVisibility(View.GONE);

                    setRequestedOrientation(0);
                } else {
                    int l = getIntent().getIntExtra("l",0);
                    if (l == 1) {

                        setRequestedOrientation(0);
                        orientationMode =  1;
                        landscapeLocked = true;
                    } else   if (l == 3){
                        setRequestedOrientation(8);
                        orientationMode = 2;
                        landscapeLocked = true;
                    }else{
                        setRequestedOrientation(1);
                        orientationMode = 0;
                    }
                }

                applySystemUi();

            } catch (Exception e) {
            }
            // Empty extra and link strings leave extra null and headers empty, so the data source
            // is built without them; if the item throws while being read, the defaults are kept.
            String  extra = null;
            ArrayList<HttpHeader> headers = new ArrayList<HttpHeader>();
           try{
            if (!currentItem.getExtra().isEmpty()) {
                extra = currentItem.getExtra();
            }

            if (!currentItem.getLinks().trim().isEmpty()) {
                headers = currentItem.parseLinks();
            }
           }catch (Exception e){}

            // Created after the headers are known and before setupPlayer, which wraps this factory
            // in its media source factory.
            dataSourceFactory = DownloadCacheManager. getDataSourceFactory(self(), headers, extra);
            trackParameters = new DefaultTrackSelector.ParametersBuilder(self()).build();
            // The default handler is replaced only when it is not already the shared manager, so
            // repeated launches keep the same cookie store.
            CookieHandler current = CookieHandler.getDefault();
            CookieManager global = VideoPlayerActivity.cookieManager;

            if (current != global) {
                CookieHandler.setDefault(global);
            }

            // Registered after applySystemUi so the first flags are in place before the re-hide
            // listener starts reacting to changes.
            listenSystemUi();

            setKeepScreenOn(true);
            // Both the data source factory and trackParameters are ready at this point, which
            // setupPlayer needs for a fresh player.
            setupPlayer();

            try{
                playerView.findViewById(R.id.exo_rotate).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toggleOrientation();
                    }
                });
            }catch (Exception e){

            }

            try{
                // Sets exitRequested before calling onBackPressed so the exit path is taken in any
                // orientation and without the confirmation dialog.
                playerView.findViewById(R.id.exo_exit).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        exitRequested = true;
                        onBackPressed();
                    }
                });
            }catch (Exception e){

            }
             // A one-element array so the anonymous listener can update it; the same array goes to
             // ControllerTapHandler, so both tap paths measure against the same last tap.
             final   long[] lastTapTime = {0L};
            try {

                // A single tap hides the controller; two taps less than 300 ms apart rotate, for
                // example taps at 1000 ms and 1250 ms differ by 250 ms.
                playerView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        long currentTime = System.currentTimeMillis();
                        // A second tap within 300 ms rotates the screen
                        if (currentTime - lastTapTime[0] < 300) {
                            toggleOrientation();
                        } else {


                            playerView.hideController();

                        }
                        lastTapTime[0] = currentTime;

                    }
                });
            } catch (Exception e) {

            }
            try {
                // TrackDialogHelper.showTrackDialog returns false when it shows nothing, and a
                // toast is shown instead.
                playerView.findViewById(R.id.exo_settings).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            if (!TrackDialogHelper.showTrackDialog(trackSelector, self())) {
                                showToast(SettingsReader.readSetting(self(), ""));
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            } catch (Exception e) {

            }

            try {
                playerView.setOnTouchListener(new ControllerTapHandler(this, self(), lastTapTime));
            } catch (Exception e) {

            }

            // Read once here and reused by every overlay tick; changes made elsewhere take effect
            // only on the next launch.
            overlayStyle= SettingsReader.readSetting(self(), "");
            overlayFormat= SettingsReader.readSetting(self(), "");
            overlayPrefix= SettingsReader.readSetting(self(), "");

            // Passing true twice clears any old overlay and reloads the flagged items;
            // loadSubtitles also starts the clock ticker.
            loadSubtitles(true, true);


            // Ad setup, task id and event logging run last, after playback has been started.
            startAutoHide();
            InterstitialAdManager.initAdManager(getApplicationContext());
            AdUtils.applyActivityTaskId(self());
            EventLogger2.logEvent(self(), 37, "");
        }
    }

    /**
     * Whenever the system bars become visible again (visibility 0), the current mode's flags are
     * reapplied one second later, so bars revealed by a swipe disappear again.
     */
    private void listenSystemUi() {
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == 0) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                applySystemUi();
                            }
                        }, 1000);
                    }
                }
            });
        } catch (Exception injected) {
        }
    }

    /**
     * Portrait keeps the navigation bar through showSystemUi; both landscape modes hide
     * everything.
     */
    private void applySystemUi() {
        try {
            if (orientationMode == 0) {
                showSystemUi();
            } else {
                hideSystemUi();
            }
        } catch (Exception e) {
        }
    }

    /**
     * On TV the orientation never changes but the system UI flags are still reapplied.
     */
    final void toggleOrientation() {
        try {
            if (!isTv) {

                if (orientationMode == 0) {
                    setRequestedOrientation(0);
                    orientationMode = 1;
                } else if (orientationMode == 1) {
                    setRequestedOrientation(8);
                    orientationMode = 2;
                } else if (orientationMode == 2) {
                    setRequestedOrientation(1);
                    orientationMode = 0;
                }
            }
            applySystemUi();

        } catch (Exception e) {
        }
    }

    /**
     * Same flags as hideSystemUi minus the two navigation flags, so the navigation bar stays
     * usable in portrait.
     */
    private void showSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } catch (Exception e) {
        }
    }

    /**
     * A transferred player is still playing in OverlayPlayerService, so it must not be released
     * here.
     */
    protected void onDestroy() {
        setKeepScreenOn(false);
        try {
            if (!transferred) {
                this.player.release();
            }
        } catch (Exception e) {
        }
        markStopped();
        super.onDestroy();
    }

    /**
     * Play state is recorded before anything is paused. In multi-window mode the activity stays
     * visible, so playback, the clock and keep-screen-on continue and paused stays false.
     */
    public void onPause() {
        try {
            if (player != null) {
                wasPlaying = player.isPlaying();

            } else {
                wasPlaying = false;
            }
        } catch (Exception e) {
            wasPlaying = false;

        }
        if (!Utils.isInMultiWindow(self())) {
            setKeepScreenOn(false);


            stopClock();
            try {
                if (!transferred && player != null) {
                    this.player.setPlayWhenReady(false);
                }
            } catch (Exception e) {
            }
            paused = true;
        }
        super.onPause();
    }

    /**
     * Forwarded to the UI thread because handlePlayerState changes views.
     */
    @Override
    public void onPlaybackStateChanged(final int state) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePlayerState(state);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the clock, replays a missed auto-hide event and resumes playback only when it was
     * playing at pause and still belongs to this activity.
     */
    public void onResume() {
        super.onResume();
        paused = false;
        setKeepScreenOn(true);

        startClock();
        if (pendingAction) {
            pendingAction = false;
            EventLogger2.logEvent(this, 43, "");
        }
        try {
            if (!transferred && wasPlaying && player != null) {
                this.player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
        }
        // Both helpers receive the activity on every resume.
        ExitHelper.showExitIfNeeded(this);
        StartupGuard.isActivated(this);
    }

    /**
     * Only sets the flag; the auto-hide timer reads it on its next tick.
     */
    private void markStopped() {
        try {
            stopped = true;
        } catch (Exception e) {
        }
    }



    /**
     * Builds a new player or adopts the service's player, then wires this activity and the view to
     * it. Only a new player gets repeat mode, media item and prepare; an adopted one is already
     * loaded.
     */
    private void setupPlayer() {
        try {
            progressBar.setVisibility(View.VISIBLE);

            if (!restored) {
                RenderersFactory renderersFactory = DownloadCacheManager.createRenderersFactory(VideoPlayerActivity.this, false);
                // The player view doubles as the ad view provider for the media source factory.
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this.dataSourceFactory)
                        .setAdViewProvider(this.playerView);

                trackSelector = new DefaultTrackSelector(self());
                trackSelector.setParameters(trackParameters);

                SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(self(), renderersFactory)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .setTrackSelector(trackSelector);

                player = playerBuilder.build();
                // EventLogger writes the player's events to logcat using the track selector for
                // track details.
                player.addAnalyticsListener(new EventLogger(trackSelector));
                AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
                // The true argument lets ExoPlayer manage audio focus, pausing or ducking when
                // another app takes it.
                player.setAudioAttributes(audioAttributes, true);
            } else {


                // Adopted from the static fields handOffPlayback filled, so playback continues
                // without rebuffering.
                trackSelector = OverlayPlayerService.trackSelector;
                player = OverlayPlayerService.player;

            }

            // Added in both branches because handOffPlayback removed this listener before giving
            // the player away.
            player.addListener(this);
            player.setVolume(1.0f);

            playerView.setUseController(true);
            playerView.setPlayer(player);

            if (!restored) {
                // Example: a stored repeat mode of 2 repeats the whole playlist; 7 falls to the
                // default and repeats the single item.
                switch (repeatMode) {
                    case 0:
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                        break;
                    case 1:
                        player.setRepeatMode(Player.REPEAT_MODE_ONE);
                        break;
                    case 2:
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        break;
                    default:
                        player.setRepeatMode(Player.REPEAT_MODE_ONE);
                        break;
                }
                MediaItem mediaItem = MediaItem.fromUri(mediaUrl);
                player.setMediaItem(mediaItem);
                player.prepare();
            } else {
                try {
                    // An adopted player may already be buffering or ready and fire no new state
                    // change, so the current state is pushed through handlePlayerState to bring
                    // spinner, settings and flow button in line.
                    int currentState = player.getPlaybackState();

                    handlePlayerState(currentState);

                } catch (Exception e) {

                }
            }
            playerView.requestFocus();
            // Applies to both paths, so an adopted player that was paused starts playing.
            player.setPlayWhenReady(true);

        } catch (Exception e) {
        }
    }

    /**
     * Switches the screen from the error layout back to the playing layout and loads mediaUrl into
     * the existing player.
     */
    private  void playCurrentItem(){
        try {

        setKeepScreenOn(true);

            endLayout.setVisibility(View.GONE);
            midButtonLayout.setVisibility(View.VISIBLE);



        } catch (Exception e) {
        }
        try {
            MediaItem mediaItem = MediaItem.fromUri(mediaUrl);

            // Set the media item to be played.

            player.setMediaItem(mediaItem);

            // Prepare the player.
            player.prepare();

            playerView.requestFocus();

            // Start the playback.
            player.setPlayWhenReady(true);


        } catch (Exception e) {
            // If the existing player cannot take the item, for example because it is null,
            // setupPlayer builds or adopts one and loads mediaUrl itself.
            setupPlayer();

        }

    }

    /**
     * Returns false when currentItem cannot be parsed or is null, which makes onCreate skip all
     * setup. Missing category, label and sourceKey extras become empty strings.
     */
    private boolean readIntent() {
        try {
            currentItem = Chapter.parse(getIntent().getStringExtra("currentItem"));
        } catch (Exception e) {


            return false;
        }

        if (currentItem == null) {

            return false;
        }
        try {
            mediaUrl = getIntent().getStringExtra("mediaUrl");
            try {
                // Keeps the part between the first and second separator: "a@@@b@@@c" gives "b".
                if (mediaUrl.contains("@@@")) {
                    mediaUrl = mediaUrl.split("@@@", -1)[1];
                }
            } catch (Exception e) {
            }
            // Parsed only to force an exception for an unusable address; the parsed Uri itself is
            // discarded.
            Uri.parse(mediaUrl);
        } catch (Exception e) {
            // An unusable address shows a toast and exits through onBackPressed, and false stops
            // onCreate. If that exit path itself throws, true is returned and setup continues with
            // the bad address.
            try {
                showToast(SettingsReader.readSetting(self(), ""));
                exitRequested = true;
                onBackPressed();

                return false;
            } catch (Exception ex) {
                return true;
            }
        }
        try {
            category = getIntent().getStringExtra("category");
            if (category == null) {
                category = "";
            }
        } catch (Exception e) {
            category = "";
        }
        try {
            try {
                label = getIntent().getStringExtra("label");
                if (label == null) {
                    label = "";
                }
            } catch (Exception e) {
                label = "";
            }
            try {
                sourceKey = getIntent().getStringExtra("sourceKey");
                if (sourceKey == null) {
                    sourceKey = "";
                }
            } catch (Exception e) {
                sourceKey = "";
            }

            try {
                // Defaults to false when the extra is absent, so a normal launch builds its own
                // player.
                restored = getIntent().getBooleanExtra("restored", false);
            } catch (Exception e) {
            }
            // Option type 3 appears only when this setting is on and the item's position is not
            // zero.
            showOptionItem = SettingsStore.isLinkOptionEnabled(self());
            if (showOptionItem) {
                if (currentItem.getPosition() == 0) {
                    showOptionItem = false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Called once on the UI thread when the panel first opens. Views and listeners are set up
     * immediately; the rows load on a background thread and the adapter is notified back on the UI
     * thread.
     */
    final void setupList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(self()));
        listAdapter = new EntryListAdapter(self());
        recyclerView.setAdapter(listAdapter);
        // The adapter highlights the row whose name matches this key.
        listAdapter.selectedKey = currentItem.getName();
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
        // Drag reordering is offered only for the empty category, the same case where rows are
        // sorted by stored order.
        if (category.equals("")) {
            new ItemTouchHelper(new ReorderCallback(listAdapter)).attachToRecyclerView(recyclerView);
        }
        if (!isTv) {
            // Touch devices tell a favourite-button hit from a row hit by the touch position; TV
            // uses the adapter's click listener, where the clicked view's id decides.
            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(self(), recyclerView, new RecyclerItemTouchListener.OnItemTouchCallback() {
                @Override
                public void onItemTouch(View view, int position, MotionEvent event) {
                    try {
                        Chapter chapter = listAdapter.items.get(position);
                        if (chapter != null) {
                            // A touch on the favorite button toggles the favorite, elsewhere plays the item
                            if (RecyclerItemTouchListener.isTouchInside(view.findViewById(R.id.button_fav), event)) {
                                toggleFavoriteAt(chapter, position);
                            } else {
                                playItem(chapter, position);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
        } else {
            // Recording the clicked position and raising focusFromList lets the panel close
            // without losing the row to refocus.
            listAdapter.setOnItemClickListener(new EntryListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    try {
                        Chapter chapter = listAdapter.items.get(position);
                        if (chapter != null) {
                            focusFromList = true;
                            focusedIndex = position;
                            if (view.getId() == R.id.button_fav) {
                                toggleFavoriteAt(chapter, position);
                            } else {
                                playItem(chapter, position);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Records are queried off the UI thread; only the adapter notification, scroll and focus
        // go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RecordStore recordStore = new RecordStore(self());
                    listAdapter.items = recordStore.queryRecords(sourceKey);
                    recordStore.close();
                    // Sorting happens before the search for the current item so the found index
                    // matches the order shown.
                    if (category.equals("")) {
                        listAdapter.sortByStoredOrder();
                    }
                    // Rows are matched by name; -1 remains when the current item is not in the
                    // list, and no scroll or focus happens then.
                    int index = -1;
                    for (Chapter chapter : listAdapter.items) {
                        if (chapter.getName().equals(currentItem.getName())) {
                            index = listAdapter.items.indexOf(chapter);
                            break;
                        }
                    }
                    final int position = index;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listAdapter.notifyDataSetChanged();
                                if (position != -1) {
                                    recyclerView.scrollToPosition(position);
                                    focusedIndex = position;
                                    if (isTv) {
                                        // Posted so the row has been laid out after the scroll;
                                        // until then findViewHolderForAdapterPosition returns null
                                        // and the catch skips the focus.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    recyclerView.findViewHolderForAdapterPosition(position).itemView.requestFocus();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Replaces the address and item, then reloads the player; the header is not refreshed here.
     */
    private void setItemAndPlay(Chapter chapter,  String mediaUrl) {
        this.mediaUrl = mediaUrl ;
        this.currentItem = chapter ;
        playCurrentItem();

    }

    /**
     * Redraws both the previously selected row (selectedPosition, if any) and the newly chosen
     * one, so the highlight moves and the header matches the new item.
     */
    private void refreshItem(int position) {
        try {
            this.titleView.setText(currentItem.getTitle());
            ImageLoader.loadImageWithFallback(self(),this.thumbnailView, this.baseTitle + currentItem.getUrl());
            listAdapter.selectedKey = this.currentItem.getName();
            try {
                if (listAdapter.selectedPosition != -1) {
                    listAdapter.notifyItemChanged(listAdapter.selectedPosition);
                }

            } catch (Exception e) {
            }
            favButton.setImageResource(this.currentItem.getFlag() == 1 ? R.drawable.fz4kiiowwbe9m407urymozi2240oap : R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
            listAdapter.notifyItemChanged(position);
        } catch (Exception e) {
        }
    }

    /**
     * If changing the window flag throws, the same change is retried on the UI thread.
     */
    private void setKeepScreenOn(final boolean keepOn) {
        try {
            if (keepOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (keepOn) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        }
    }

    /**
     * States 2, 3 and 4 are ExoPlayer's buffering, ready and ended; idle and any other value
     * change nothing.
     */
    private void handlePlayerState(int state) {
        switch (state) {
            case 2:
                try {
                    this.progressBar.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    return;
                }
            // Ready resets errorCount, so a later failure again gets the full three retries, and
            // only now are the settings and flow buttons offered.
            case 3:
                try {
                    setKeepScreenOn(true);
                    this.errorCount = 0;
                    this.progressBar.setVisibility(View.INVISIBLE);
                    try {

                        findViewById(R.id.exo_settings).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    updateFlowButton();
                    return;

                } catch (Exception e) {
                    return;
                }
            // Ended playback lets the screen turn off, while the player itself stays as it is.
            case 4:
                try {
                    setKeepScreenOn(false);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }


    /**
     * Switches between the side panel and the player controller, which are never usable at the
     * same time. Closing on TV first records which row had focus so reopening can return to it.
     */
    private void toggleControls(boolean show) {
        if (!show) {
            try {
                if (isTv) {
                    // A row click already stored focusedIndex, so the flag is consumed instead of
                    // reading the focused child.
                    if (focusFromList) {
                        focusFromList = false;

                    } else if (recyclerView != null && recyclerView.getFocusedChild() != null) {
                        final View focusedChild = recyclerView.getFocusedChild();
                        focusedIndex = recyclerView.getChildAdapterPosition(focusedChild);
                    }
                }
            } catch (Exception e) {
            }

            try {

                // Hiding the panel, re-enabling the controller, closing the keyboard and focusing
                // pause leave the remote on the player controls.
                panelLayout.setVisibility(View.GONE);

                setControllerVisible(true);

                Utils.hideKeyboard(this, searchEdit);

                findViewById(R.id.exo_pause).requestFocus();
            } catch (Exception e) {
            }

        } else {


            try {
                // The controller is disabled first so it cannot appear over the open panel.
                setControllerVisible(false);
                panelLayout.setVisibility(View.VISIBLE);
                if (isTv) {
                    if (focusedIndex != -1) {


                        // The stored row may not be laid out; findViewHolderForAdapterPosition
                        // then returns null and the catch skips the focus request.
                        View v = recyclerView.findViewHolderForAdapterPosition(focusedIndex).itemView;
                        v.requestFocus();


                    }
                }


            } catch (Exception e) {
            }

        }
    }

    /**
     * Each error re-prepares the player while errorCount is below three. For example, errors one
     * to three raise the count to 1, 2 and 3 with a retry each; the fourth finds 3, not below 3,
     * and shows the error layout with focus on its retry button.
     */
    public void onPlayerError(ExoPlaybackException playbackException) {
        if (this.errorCount < 3) {
            this.errorCount++;
            this.progressBar.setVisibility(View.VISIBLE);
            setKeepScreenOn(true);
            this.player.prepare();
            return;
        }
        this.progressBar.setVisibility(View.INVISIBLE);
        setKeepScreenOn(false);
        this.midButtonLayout.setVisibility(View.INVISIBLE);
        this.endLayout.setVisibility(View.VISIBLE);
        this.extraButton.requestFocus();
    }

    /**
     * Starts an entry from the list. Number 1 only shows a toast; no links shows a toast; one link
     * plays at once; several open SelectionDialog and play the chosen one.
     */
    private void playItem(final Chapter chapter, final int position) {
        try {
            // Entries whose number is 1 stop here with a toast and are never played.
            if (chapter.getNumber() == 1) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                return;
            }
            final ArrayList<String> links = chapter.getCharacters();
            if (links.size() == 0) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
            } else if (links.size() == 1) {
                mediaUrl = links.get(0);
                try {
                    if (mediaUrl.contains("@@@")) {
                        mediaUrl = mediaUrl.split("@@@", -1)[1];
                    }
                } catch (Exception e) {
                }
                // currentItem is set before refreshItem because refreshItem reads it; the panel
                // closes before playback so the controller is back when the item loads.
                currentItem = chapter;
                refreshItem(position);
                toggleControls(false);
                playCurrentItem();

            } else {
                // The dialog receives the item, its links and the list context, and calls back
                // with the chosen index into links.
                new SelectionDialog(self(), chapter, links, category,label,sourceKey, new SelectionDialog.ItemSelectionListener() {
                    public void onItemSelected(int i) {
                        mediaUrl = links.get(i);

                        try {
                            if (mediaUrl.contains("@@@")) {
                                mediaUrl = mediaUrl.split("@@@", -1)[1];
                            }
                        } catch (Exception e) {
                        }
                        currentItem = chapter;
                        refreshItem(position);
                        toggleControls(false);
                        playCurrentItem();

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static entry point used by other screens. The intent is built and started inside the
     * callback given to AdLauncher.showAd, and that callback first releases any player held by
     * OverlayPlayerService.
     */
    public static void launchPlayer(final AppCompatActivity appCompatActivity, final String category, final String label, final String sourceKey, final String playUrl, final Chapter chapter) {
        // When PlaylistLoader.shouldSkip is true nothing is shown or started.
        if (PlaylistLoader.shouldSkip(appCompatActivity)) {
            return;
        }

        // Clearing the shared deadline makes the new screen wait the full delay from settings
        // before its first auto-hide tick.
        VideoPlayerActivity.hideDeadline = 0L ;
        // A one-element array so the callback can replace a null address with an empty string
        // before putting it in the intent.
        final String[] mediaUrl = {playUrl};

        AdLauncher.showAd
                (appCompatActivity, new View.OnClickListener() {
                    public void onClick(View v) {
                        try {

                            if (mediaUrl[0] == null) {
                                mediaUrl[0] = "";
                            }

                            OverlayPlayerService.releasePlayer();

                            Intent intent = new Intent(appCompatActivity, VideoPlayerActivity.class);
                            // setFlags replaces all flags, so it must come before the addFlags
                            // calls; with NEW_TASK, CLEAR_TASK clears the existing task before the
                            // activity starts.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("category", category);
                            intent.putExtra("label", label);
                            intent.putExtra("sourceKey", sourceKey);
                            intent.putExtra("mediaUrl", mediaUrl[0]);
                            intent.putExtra("currentItem", chapter.serialize());
                            try {
                                // The launching display's rotation, which onCreate turns into a
                                // locked landscape orientation for values 1 and 3.
                                intent.putExtra("l", appCompatActivity.getWindowManager().getDefaultDisplay().getRotation());
                            } catch (Exception e) {
                            }
                            SettingsStore.setDarkMode(appCompatActivity, false);
                            appCompatActivity.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Relaunches with a caller's extras plus restored=true, so the new instance adopts the
     * service's player. Returns false if starting the activity throws.
     */
    public static boolean launchWithExtras(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            intent.putExtra("restored", true);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Building the object shows the dialog; showOptions creates it and keeps no reference. Option
     * types: 0 when background is allowed, 1 always, 3 when not on TV and showOptionItem is set, 5
     * when the overlay is enabled.
     */
    class OptionsDialog {
        public OptionsDialog() {
            try {
                final Dialog dialog = new Dialog(self());
                // No title bar (feature 1), full-screen layout (-1 is MATCH_PARENT), no dim behind
                // (flag 2) and a transparent background.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.n7rj59vwusi1wg8ardsv9givgpx2j3);
                Window window = dialog.getWindow();
                window.setLayout(-1, -1);
                window.clearFlags(2);
                window.setBackgroundDrawable(new ColorDrawable(0));
                ((TextView) dialog.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(self(), ""));
                final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                ArrayList<OptionItem> optionList = new ArrayList<OptionItem>();

                if (SettingsStore.isBackgroundAllowed(self())) {
                    optionList.add(new OptionItem(0, SettingsReader.readSetting(self(), ""), R.drawable.i7baqkh19md5r02ryqs6rdfvp9e8wd));
                }
                optionList.add(new OptionItem(1, SettingsReader.readSetting(self(), ""), R.drawable.v6ghbyiuyaiwktqu0bxuavu8xtybw4));


                if (!isTv  && showOptionItem) {
                    optionList.add(new OptionItem(3, SettingsReader.readSetting(self(), ""), R.drawable.f7c8xewx7s00f7p1rh6wpw2u1bz11z));
                }
                if ( SettingsStore.isOverlayEnabled(self()) ) {
                    optionList.add(new OptionItem(5, SettingsReader.readSetting(self(), ""), R.drawable.tvwxsh5ievp6rf2gbdij3eqnyt1h6j));
                }
                // The click listener is set right after construction, before setAdapter, because
                // each holder copies the listener when it is created.
                final PlaylistAdapter playlistAdapter = new PlaylistAdapter(optionList);


                // Each case dismisses the options dialog after starting its action; types not
                // listed do nothing.
                playlistAdapter.setItemClickListener(new PlaylistAdapter.OnItemClickListener() {
                    public void onItemClick(int type) {
                        switch (type) {
                            case 0:

                                RequestHoursActivity.showIfNeeded(self());

                                dialog.dismiss();
                                return;
                            case 1:
                                showResizeDialog();
                                dialog.dismiss();
                                return;
                            case 3:
                                new VideoDialog(self(), mediaUrl, currentItem.getTitle(), "");
                                dialog.dismiss();
                                return;
                            case 5:
                                try {
                                    final com.dalvolor.rom.ui.downloads.options.OptionsDialog.DismissCallback dcb = new com.dalvolor.rom.ui.downloads.options.OptionsDialog.DismissCallback() {
                                        @Override
                                        public void onDismissed(boolean rebuildViews,boolean reloadItems) {
                                            try {
                                                loadSubtitles(rebuildViews,reloadItems);
                                            } catch (Exception e) {
                                            }
                                        }
                                    };

                                    int size = VideoPlayerActivity.this.subtitleTracks.size();

                                    new com.dalvolor.rom.ui.downloads.options.OptionsDialog(dcb,size).show(getSupportFragmentManager(), "");
                                } catch (Exception e) {

                                }


                                dialog.dismiss();
                                return;
                            default:
                                return;
                        }
                    }
                });
                // Column count can only be computed once the list has been measured, so it is
                // delayed by 100 ms.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int width = recyclerView.getMeasuredWidth();
                            int columns;
                            recyclerView.setLayoutManager(new GridLayoutManager(self(), 3));

                            columns = AdUtils.dpToPx(116,self());

                            // The measured width is divided by the value returned for 116 dp, with
                            // at least one column and three when nothing was measured. For
                            // example, a width of 1080 and a value of 348 give 3 columns; a width
                            // of 300 gives 0, raised to 1.
                            columns = width > 0 ? width / columns : 3;
                            columns = columns < 1 ? 1 : columns;

                            GridLayoutManager gridLayoutManager = new GridLayoutManager(self(), columns);
                            recyclerView.setLayoutManager(gridLayoutManager);

                            playlistAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                        }
                    }
                }, 100);


                // The adapter is attached at once; the delayed runnable only replaces the layout
                // manager and redraws.
                recyclerView.setAdapter(playlistAdapter);
                dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                final CheckBox checkBox = dialog.findViewById(R.id.chb_cl);
                checkBox.setText(SettingsReader.readSetting(self(), ""));
                // Saves the choice, updates the field and restarts the ticker, since startClock
                // decides at start whether to run.
                checkBox.setChecked(showClock);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            SettingsStore.setClockEnabled(self(), checkBox.isChecked());
                            showClock = checkBox.isChecked();
                            startClock();

                        } catch (Exception e) {
                        }
                    }
                });

                final CheckBox checkBox1 = dialog.findViewById(R.id.chb_ex);
                checkBox1.setText(SettingsReader.readSetting(self(), ""));
                // This setting is the one onBackPressed checks before showing its exit
                // confirmation dialog.
                checkBox1.setChecked(SettingsStore.isUpdateEnabled(self()));
                checkBox1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            SettingsStore.setUpdateEnabled(self(), checkBox1.isChecked());

                        } catch (Exception e) {
                        }
                    }
                });
                dialog.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * One entry in the options grid; type is the switch key in the dialog's click listener.
     */
    public static class OptionItem {
        public int iconRes;
        public String label;
        public int type;

        public OptionItem(int optionType, String optionLabel, int optionIcon) {
            this.type = optionType;
            this.label = optionLabel;
            this.iconRes = optionIcon;
        }
    }

    /**
     * Grid adapter for option entries. It forwards a click as the entry's type rather than its
     * position, so the dialog's switch does not depend on which optional entries were added.
     */
    public static class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemViewHolder> {
        private OnItemClickListener itemClickListener;
        public ArrayList<OptionItem> items;
        /**
         * Overwritten to 0 in the constructor, so every row reports view type 0.
         */
        private int viewType = 1;

        public PlaylistAdapter(ArrayList<OptionItem> optionItems) {
            this.items = optionItems;
            this.viewType = 0;
        }

        @Override
        public int getItemViewType(int position) {
            return this.viewType;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rhbmg1353hyacui2vdotccvrrfbqf6, viewGroup, false), this.itemClickListener);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            try {
                // Skips binding for a negative position or an empty list.
                if (position > -1 && this.items.size() > 0) {
                    OptionItem optionItem = this.items.get(position);
                    itemViewHolder.titleText.setText(optionItem.label);
                    itemViewHolder.iconView.setImageResource(optionItem.iconRes);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public void setItemClickListener(OnItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private OnItemClickListener listener;
            TextView titleText;
            ImageView iconView;

            /**
             * Reads the title and icon views once and makes the whole row clickable.
             */
            public ItemViewHolder(View view, OnItemClickListener onItemClickListener) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.textView_title);
                this.iconView = (ImageView) view.findViewById(R.id.imageView_icon);
                this.listener = onItemClickListener;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                try {
                    // A holder no longer in the adapter reports -1, and items.get(-1) throws into
                    // the catch, so the click is dropped.
                    int type = PlaylistAdapter.this.items.get(getAbsoluteAdapterPosition()).type;
                    if (this.listener != null) {
                        this.listener.onItemClick(type);
                    }
                } catch (Exception e) {
                }
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int type);
        }
    }

    /**
     * Flips the favourite of a list row on a background thread, saves it in RecordStore and
     * rewrites the stored '#'-separated name list, then updates the list and, when the row is the
     * current item, the header icon.
     */
    private void toggleFavoriteAt(Chapter chapter, int position) {
        try {
            final Chapter chapter1 = chapter ;
            final int position1 = position ;
           Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // isFlagSet is the state before the flip and decides both which branch
                        // runs and which icon and toast follow.
                        int flag = chapter1.getFlag();
                        final boolean isFlagSet = flag == 1;
                        chapter1.setFlag(!isFlagSet);

                        RecordStore recordStore = new RecordStore( self());
                        recordStore.updateRecord(chapter1);
                        recordStore.close();
                        // Unfavouriting removes "name#" from the stored list; favouriting removes
                        // any copy and puts "name#" in front. If the list has no '#' the bare name
                        // is stripped first. For example, "b#c#" becomes "a#b#c#" when a is
                        // favourited, and "c#" when b is unfavourited.
                        if (isFlagSet) {
                            String currentName = SettingsStore.getFavoriteNames(self());
                            if (!currentName.contains("#")) {
                                currentName = currentName.replace(chapter1.getName(), "");
                            }
                            SettingsStore.setRegion(self(), currentName.replace(chapter1.getName() + "#", "").replace("", ""));
                        } else {
                            String currentName = SettingsStore.getFavoriteNames(self());
                            if (!currentName.contains("#")) {
                                currentName = currentName.replace(chapter1.getName(), "");
                            }
                            SettingsStore.setRegion(self(), chapter1.getName() + "#" + currentName.replace(chapter1.getName() + "#", "").replace("", ""));
                        }
                        // With an empty category the row is removed from the list, otherwise it is
                        // only redrawn with its new flag.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (category.equals("")){
                                        listAdapter.items.remove(position1);
                                        listAdapter.notifyItemRemoved(position1);
                                    }else{
                                        listAdapter.notifyItemChanged(position1);
                                    }

                                    // Only the entry now playing carries its flag to the current item and the favourite button
                                    final boolean isCurrent = chapter1.getName().equals(currentItem.getName());
                                    if (isFlagSet) {
                                        if (isCurrent) {
                                            currentItem.setFlag(false);
                                            favButton.setImageResource(R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
                                        }
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    } else {
                                        if (isCurrent) {
                                            currentItem.setFlag(true);
                                            favButton.setImageResource(R.drawable.fz4kiiowwbe9m407urymozi2240oap);
                                        }
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    }
                                    SettingsStore.setDarkMode(self(), true);

                                } catch (Exception e) {
                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            });
                   thread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Same flip, save and name-list rewrite as toggleFavoriteAt, but for the item now playing; the
     * matching list row, if any, is found by name.
     */
    private void toggleFavorite(final Chapter chapter) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final boolean isFlagSet = chapter.getFlag() == 1;
                        chapter.setFlag(!isFlagSet);

                        RecordStore recordStore = new RecordStore(self());
                        recordStore.updateRecord(chapter);
                        recordStore.close();

                        // Keep the matching list entry in step with the current item
                        int index = -1;
                        // Before the panel has ever opened the adapter is null, so only the
                        // record, stored names and header icon change.
                        if (listAdapter != null) {
                            for (Chapter item : listAdapter.items) {
                                if (item.getName().equals(currentItem.getName())) {
                                    item.setFlag(currentItem.getFlag() == 1);
                                    index = listAdapter.items.indexOf(item);
                                    break;
                                }
                            }
                        }
                        // Same stored-list rewrite as in toggleFavoriteAt, keyed on this item's
                        // name.
                        if (isFlagSet) {
                            String currentName = SettingsStore.getFavoriteNames(self());
                            if (!currentName.contains("#")) {
                                currentName = currentName.replace(chapter.getName(), "");
                            }
                            SettingsStore.setRegion(self(), currentName.replace(chapter.getName() + "#", "").replace("", ""));
                        } else {
                            String currentName = SettingsStore.getFavoriteNames(self());
                            if (!currentName.contains("#")) {
                                currentName = currentName.replace(chapter.getName(), "");
                            }
                            SettingsStore.setRegion(self(), chapter.getName() + "#" + currentName.replace(chapter.getName() + "#", "").replace("", ""));
                        }
                        final int position = index;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The row update is skipped when no row matched; with an empty
                                    // category the matched row is removed, otherwise redrawn.
                                    if (listAdapter != null && position != -1) {
                                        if (category.equals("")) {
                                            listAdapter.items.remove(position);
                                            listAdapter.notifyItemRemoved(position);
                                        } else {
                                            listAdapter.notifyItemChanged(position);
                                        }
                                    }
                                    if (isFlagSet) {
                                        favButton.setImageResource(R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    } else {
                                        favButton.setImageResource(R.drawable.fz4kiiowwbe9m407urymozi2240oap);
                                        TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                                    }
                                    SettingsStore.setDarkMode(self(), true);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Called when playback becomes ready; the button is offered only when the notifications
     * setting is on and the device is not a TV, the same test handOffPlayback applies.
     */
    private void updateFlowButton() {
        try {

            if (SettingsStore.isNotificationsEnabled(self()) && !isTv) {
                this.flowButton.setVisibility(View.VISIBLE);
            }else {
                this.flowButton.setVisibility(View.INVISIBLE);
            }
            
        } catch (Exception e) {
        }
    }

    /**
     * Moves live playback to OverlayPlayerService and leaves. Without overlay permission only the
     * permission dialog is shown, and onActivityResult retries after it returns.
     */
    private void handOffPlayback() {
        try {
            if (SettingsStore.isNotificationsEnabled(self()) && !isTv) {
                if (OverlayPermission.hasOverlayPermission(self())) {

                    try {
                        // Removed first so the service's player stops calling this activity, which
                        // is about to finish.
                        player.removeListener(this);
                    } catch (Exception e) {
                    }

                    // The player and its track selector are left in static fields for the service,
                    // or for a later restored launch, to pick up.
                    OverlayPlayerService.player = player;
                    OverlayPlayerService.trackSelector = trackSelector;
                    // The service receives the same extras this activity was launched with.
                    OverlayPlayerService.start(this, getIntent().getExtras(), false);
                    // Set before finishing so onPause and onDestroy neither pause nor release the
                    // player that is still playing.
                    transferred = true;
                    Utils.goHome(self());

                    markStopped();
                    finish();
                } else {
                    OverlayPermission.showOverlayPermissionDialog(self());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Classifies a fling as one of four swipes and forwards single taps to onTap. The swipe and
     * tap methods here are empty hooks that do nothing unless overridden.
     */
    public class SwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector detector;

        public SwipeTouchListener(Context context) {
            this.detector = new GestureDetector(context, new GestureListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return this.detector.onTouchEvent(event);
        }

        public void onSwipeDown() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public void onSwipeUp() {
        }

        public void onTap() {
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
                boolean handled = false;
                try {
                    // The axis with the larger movement decides the direction, and that axis needs
                    // more than 100 px of distance and more than 100 of speed. For example, dx
                    // -150, dy 40, vx -500 is a left swipe.
                    float deltaY = endEvent.getY() - startEvent.getY();
                    float deltaX = endEvent.getX() - startEvent.getX();
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
                            if (deltaX > 0) {
                                SwipeTouchListener.this.onSwipeRight();
                            } else {
                                SwipeTouchListener.this.onSwipeLeft();
                            }
                            handled = true;
                        }
                    } else if (Math.abs(deltaY) > 100 && Math.abs(velocityY) > 100) {
                        if (deltaY > 0) {
                            SwipeTouchListener.this.onSwipeDown();
                        } else {
                            SwipeTouchListener.this.onSwipeUp();
                        }
                        handled = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return handled;
            }

            /**
             * Returning true for the down event makes onTouch report it as handled, so the rest of
             * the gesture reaches the detector.
             */
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                SwipeTouchListener.this.onTap();
                return super.onSingleTapUp(event);
            }
        }
    }
    /**
     * Rebuilds the overlay text view and the flagged items it shows, then restarts the ticker that
     * writes the text. reload removes the old view first; reloadFav forces a fresh database read.
     */
    private void loadSubtitles(boolean reload, boolean reloadFav) {
        try {
            // clearOverlay also empties subtitleTracks, so a reload always reads the items again,
            // whatever reloadFav says.
            if (reload) {
                clearOverlay();
            }
            if (SettingsStore.isOverlayEnabled(self())) {

                String  style  = SettingsStore.getOverlayStyle(self());
                if (style.startsWith("")) {
                    if (reloadFav || subtitleTracks.size()==0) {

                        ItemDatabaseHelper db = new ItemDatabaseHelper(self());

                        subtitleTracks = db.getFlaggedItems();
                        db.close();

                        try {

                            // Each item's order becomes the index of its key in the stored
                            // '#'-separated list; items whose key is absent keep their current
                            // order. For example, "k2#k1" gives k2 order 0 and k1 order 1.
                            List<String> list = Arrays.asList(SettingsStore.getOverlayOrder(self()).split("#"));
                            List<String> sourceList = new ArrayList<>(list);

                            for (FavoriteItem item : subtitleTracks) {
                                try {
                                    if (sourceList.contains(item.getKey())) {
                                        int index = sourceList.indexOf(item.getKey());
                                        if (index != -1) {
                                            item.setOrder(index);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Collections.sort is stable, so items with equal order keep their
                            // database order.
                            Collections.sort(subtitleTracks, new Comparator<FavoriteItem>() {
                                @Override
                                public int compare(FavoriteItem item1, FavoriteItem item2) {
                                    return Integer.compare(item1.getOrder(), item2.getOrder());
                                }
                            });


                        } catch (Exception e) {

                        }
                    }

                    // The overlay is inflated only when there are items and a reload was asked
                    // for; an empty result removes any overlay.
                    if (subtitleTracks.size() > 0) {
                        if (reload) {
                            if (style.endsWith("")) {
                                // One branch attaches the overlay to the activity's layout_root
                                // and the other to the one inside playerView; both place it 60 dp
                                // below the top at the left edge, with 14 dip text on TV and 12
                                // elsewhere.
                                ConstraintLayout layout = findViewById(R.id.layout_root);
                                overlayView = (TextView) getLayoutInflater().inflate(R.layout.z6co4rm7vckpdi1csbuh5y5ihxjx6o, null);
                                layout.addView(overlayView);
                                overlayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTv?14f:12f);

                                // Constraints are cloned from the parent after the view is added,
                                // so the set already contains the new view before its top and left
                                // edges are connected.
                                ConstraintSet set = new ConstraintSet();
                                set.clone(layout);
                                set.connect(overlayView.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, Utils.dpToPx(60, self()));
                                set.connect(overlayView.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, 0);
                                set.applyTo(layout);

                            } else {
                                ConstraintLayout layout = playerView.findViewById(R.id.layout_root);
                                overlayView = (TextView) getLayoutInflater().inflate(R.layout.z6co4rm7vckpdi1csbuh5y5ihxjx6o, null);
                                overlayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTv?14f:12f);

                                layout.addView(overlayView);

                                ConstraintSet set = new ConstraintSet();
                                set.clone(layout);
                                set.connect(overlayView.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, Utils.dpToPx(60, self()));
                                set.connect(overlayView.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, 0);
                                set.applyTo(layout);

                            }
                        }
                    } else {
                        clearOverlay();
                    }
                } else {
                    clearOverlay();
                }
            }
        } catch (Exception e) {
        }

        // Runs even when the overlay is disabled or an exception occurred, so the ticker always
        // restarts with the current state.
        startClock();
    }

    /**
     * Falls back to posting the toast on the UI thread when showing it directly throws.
     */
    private void showToast(final String message) {
        try {
            TextMatcher.showShortToast(self(),message);
        } catch (Exception e) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextMatcher.showShortToast(self(),message);
                    }
                });
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Shows the resize choices with the current mode marked. Each button applies its mode to the
     * view and the field, then dismisses; saving happens in the dismiss listener.
     */
    private void showResizeDialog() {
        try {


            final Dialog   dialog = new Dialog(self());
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.wh3cx81ad6uqfam4x22bvyz1byxsjt);
            Window  window = dialog.getWindow();
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(true);
            final   View view_fit = dialog.findViewById(R.id.view_fit);
            final    View view_fill = dialog.findViewById(R.id.view_fill);
            final    View view_zoom = dialog.findViewById(R.id.view_zoom);

            final    View view_fit_width = dialog.findViewById(R.id.view_fit_width);
            final    View view_fit_height = dialog.findViewById(R.id.view_fit_height);


            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox_save_for_all_videos);
            checkBox.setChecked(SettingsStore.isAnalyticsEnabled(self()));
            // default sits with RESIZE_MODE_FIT, so an unknown mode marks the fit option.
            switch (this.resizeMode) {
                default:
                case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                    view_fit.setVisibility(View.VISIBLE);
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                    view_fit_width.setVisibility(View.VISIBLE);
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                    view_fit_height.setVisibility(View.VISIBLE);
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FILL:
                    view_fill.setVisibility(View.VISIBLE);
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_ZOOM:
                    view_zoom.setVisibility(View.VISIBLE);
                    break;
            }


            // Every button only changes the view and resizeMode; the dismiss listener saves
            // whatever is current.
            dialog.findViewById(R.id.button_fit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.button_fill).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.button_zoom).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.button_fit_width).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.button_fit_height).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Runs on every dismissal, including the close button and a touch outside, so the
            // checkbox and resize mode are saved even when no mode was picked. updateTitleViews
            // reads both back on the next launch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    SettingsStore.setAnalyticsEnabled(self(), checkBox.isChecked());
                    SettingsStore.setSavedResizeMode(self(), resizeMode);
                }
            });


            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_a, "");
            TextSetter.findTextById(dialog, R.id.tv_b, "");
            TextSetter.findTextById(dialog, R.id.tv_c, "");
            TextSetter.findTextById(dialog, R.id.tv_d, "");
            TextSetter.findTextById(dialog, R.id.tv_e, "");
            checkBox.setText(SettingsReader.readSetting(self(), ""));

            dialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * setUseController(false) hides the controller and stops it appearing on touch; toggleControls
     * flips it around the side panel.
     */
    void setControllerVisible(boolean b) {
try{
    playerView.setUseController(b);
}catch (Exception e ){
    }

    }

    /**
     * Runs one Timer ticking every 1000 ms from now. Each tick may post the clock text and the
     * overlay text to their views. The overlay switch is read once at start, so a change needs a
     * restart, which loadSubtitles and the clock checkbox both trigger.
     */
    private void startClock() {
        lastClockText = "";
        // Stopping first ensures an older timer never keeps writing alongside the new one.
        stopClock();

 try {

     final boolean showFlag  = SettingsStore.isOverlayEnabled(self());


     // With both the clock and the overlay off, no timer is started.
     if (!showClock && !showFlag) {
            return;
        }
        // Overlay only: the clock view is blanked once, and later ticks skip the clock branch.
        if (!showClock) {

            clockView.setText("");
        }

        // Runs on the Timer's background thread, so every view change is posted to the view
        // instead of being made directly.
        clockTask = new TimerTask()   {
            @Override
            public void run() {
                try {
                    if(showClock) {
                        SimpleDateFormat format = new SimpleDateFormat("");
                        final String currentTime = format.format(new Date());
                         // Nothing is posted when the text equals the last one shown.
                         if (!currentTime.equals(lastClockText)) {
                            clockView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        clockView.setText(currentTime);
                                    } catch (Exception e) {
                                    }
                                }
                            });

                            // Only non-blank text is remembered, so a blank result is never
                            // treated as already shown.
                            if (!currentTime.trim().isEmpty()) {
                                lastClockText = currentTime;
                            }

                        }
                    }

                } catch (Exception e){

                }
                try {

                    // Needs a live overlay view and at least one item; blank formatted text is not
                    // posted, so the view keeps its last text.
                    if (showFlag && overlayView != null && subtitleTracks.size()>0 ) {
                        final String text = SubtitleFormatter.format(subtitleTracks, overlayFormat, overlayStyle, overlayPrefix);
                        if (!text.trim().isEmpty()) {
                            overlayView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        overlayView.setText(text);
                                    } catch (Exception e) {

                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e){
                }
        } };
        clockTimer = new Timer();
        // Delay 0 makes the first update immediate, then one per 1000 ms.
        clockTimer.schedule(clockTask,0,1000);

    }catch (Exception e){}


    }

    /**
     * Blanks the clock and cancels the timer and its task, nulling both so startClock can tell
     * there is nothing left to stop.
     */
    private void stopClock() {
    try{
        clockView.setText("");
    }catch (Exception e ){
    }

try { if (clockTimer != null ) {
    clockTimer.cancel();clockTimer = null;

} } catch (Exception e ){
    }

     try {
    if (clockTask != null ) {

        clockTask.cancel();
        clockTask = null;
    }
     } catch (Exception e ){

     }

    }
    /**
     * Starts a repeating timer that logs an event on the UI thread every autoHideInterval ms. If
     * the shared deadline from an earlier instance is still ahead, the first tick waits only the
     * remaining time.
     */
    private void startAutoHide() {
        try {
            stopped = false;

            try {


                // Delay and interval come from settings; a failed read keeps the field values
                // already set.
                autoHideDelay  = SettingsStore.getSyncTimeoutMillis(this);

                autoHideInterval = IntervalHelper.getDefaultInterval(this);

                // A non-positive interval would make Timer.schedule throw, so it falls back to 30
                // minutes.
                if (autoHideInterval <= 0){autoHideInterval=1800000;  }

            } catch (Exception e) {


            }
                // Example: a deadline 600,000 ms ahead makes the first tick come after 600,000 ms
                // instead of the settings delay; a deadline in the past leaves the delay
                // unchanged.
                long rem = hideDeadline - System.currentTimeMillis() ;

                if (rem > 0) {
                    autoHideDelay = (int) rem;
                }

            // The task needs this Timer reference to cancel the whole timer, not only itself, once
            // the activity is stopped.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {

                    try {
                        // Only the first tick stores the next deadline, now plus one interval, in
                        // the shared static field.
                        if (firstRun) {

                            hideDeadline = System.currentTimeMillis() + autoHideInterval;
                        }
                    }  catch (Exception e ){

                    }


                    firstRun = false;
                    try {

                        // markStopped or teardown sets the flag; the task and the timer are then
                        // both cancelled, so no further ticks run.
                        if (stopped) {
                            cancel();
                            t.cancel();
                        }
                        // While paused the event is not logged; pendingAction makes onResume log
                        // its own event once instead.
                        if (!paused) runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    EventLogger2.logEvent(self(), 38, "");
                                } catch (Exception e ){

                                }

                            }
                        });
                        else {
                            pendingAction = true;
                        }
                    } catch (Exception e ){
                    }
                }
            }, autoHideDelay, autoHideInterval);
            } catch (Exception e ){

        }

    }
    /**
     * Removes any child with id tv_fl from both possible parents, since loadSubtitles may have
     * attached the overlay to either one. It then drops the view reference and empties the item
     * list.
     */
    private void clearOverlay() {

        try {

            // Each parent has its own try so a missing root in one does not stop the cleanup in
            // the other.
            ViewGroup rootView = (ConstraintLayout) findViewById(R.id.layout_root);

            View sticker = rootView.findViewById(R.id.tv_fl);
            if (sticker != null) {
                rootView.removeView(sticker);

            }
        } catch (Exception e) {

        }

        try {

            ViewGroup rootView = (ConstraintLayout) playerView.findViewById(R.id.layout_root);

            View sticker = rootView.findViewById(R.id.tv_fl);
            if (sticker != null) {
                rootView.removeView(sticker);
            }
        } catch (Exception e) {
        }
        // Dropping overlayView stops the clock task's overlay branch, which requires a non-null
        // view.
        try {

            overlayView=null;
            subtitleTracks = new ArrayList<FavoriteItem>();
                } catch (Exception e) {
        }
    }

    /**
     * Constructing OptionsDialog builds and shows the dialog; no reference is kept.
     */
    private void showOptions() {
        new OptionsDialog();
    }

}
