package com.dalvolor.rom.screens.movie.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.data.records.store.RecordStore;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.data.common.helpers.OverlayPlayerService;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.downloads2.DownloadsFragment;
import com.dalvolor.rom.data.downloads.options.AdOptionDialog;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.ui.main.widgets.SubtitleFormatter;
import com.dalvolor.rom.ui.media.items.VideoDialog;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.ui.dialogs.ads.AdRewardDialog;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.monetization.episode.dialogs.RecordDialog;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update.IntervalHelper;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.player.network.headers.HttpHeader;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.core.ui.dialogs.RetryDialog;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumDialog;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.shawnlin.numberpicker.NumberPicker;

import app.model.OverlayPermission;
import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;
import app.ads.TrackDialogHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends AppCompatActivity implements Player.Listener{
    /**
     * Static, so it is shared by every instance. The first tick of the timer in
     * scheduleHideControls sets it to now plus hideDelayMs, and a later instance uses the time
     * still remaining as its first delay. For example, a stamp of T + 600000 read at T + 100000
     * gives a first delay of 500000 ms. startPlayer and startPlayerFull reset it to 0, so a fresh
     * launch does not inherit the delay.
     */
    private static long lastReleaseTime ;
    /**
     * One CookieManager for the whole process, installed as the default CookieHandler in onCreate.
     * Its ACCEPT_ORIGINAL_SERVER policy keeps only cookies whose domain matches the server that
     * sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        // Runs once when the class loads, before any instance installs the manager.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        lastReleaseTime = 0;
    }
    /**
     * Public and may be handed to OverlayPlayerService in enterPictureInPicture or taken back from
     * it in initPlayer, so it is not always owned by this instance.
     */
    public SimpleExoPlayer player;
    ProgressBar progressBar;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Key under which RecordDatabase stores progress. It is refilled from the mediaUrl extra on
     * the background threads in restorePosition and savePlaybackPosition. It is separate from
     * mediaUri, which is the address actually played.
     */
    private String mediaUrl = "";
    private PlayerView playerView;
    /**
     * -9 means no index was supplied; option 4 in OptionsDialog checks for it before opening
     * RecordDialog.
     */
    private  int recordIndex = -9;
    private TextView clockView;
    private  PageRecord record;
    private String recordKey;
    /**
     * Set by OptionsDialog and called with a null view on every STATE_READY, so the menu list is
     * rebuilt once autoPlayAllowed and canSave have become true.
     */
    private View.OnClickListener onReadyListener;
    View menuButton;
    private  View lockButton;
    private  View unlockButton;
    private  View lockLayout;
    private View seekButton;
    private View flowButton;
    private Timer clockTimer;
    private TimerTask clockTask;
    /**
     * Period in ms of the repeating timer in scheduleHideControls; 1500000 ms is 25 minutes, and
     * this value is replaced by IntervalHelper's result before the timer starts.
     */
    int hideDelayMs = 1500000;
    /**
     * First delay in ms of that timer (300000 ms is 5 minutes); overwritten from
     * SettingsStore.getInitialDelay and possibly from lastReleaseTime.
     */
    int initialHideDelayMs = 300000;
    private boolean useExtensionRenderers = false;
    private long savedPosition = 0L;
    String mediaUri = "";
    private String title = "";
    /**
     * 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. These match AspectRatioFrameLayout's
     * RESIZE_MODE constants, which is why restoreResizeMode can pass the stored int straight to
     * setResizeMode.
     */
    int resizeMode = 0;
    boolean fromDownloads = false;
    /**
     * Set by markReleased. The timer in scheduleHideControls cancels itself when it sees true, and
     * scheduleHideControls resets it to false when it starts a timer.
     */
    private boolean released = false;
    /**
     * True from onPause, outside multi-window, until onResume. While true, timer ticks set
     * pendingControlsReset instead of logging on the UI thread.
     */
    private boolean paused = false;
    /**
     * Left by a timer tick that fired while paused; onResume consumes it and logs event 42 once.
     */
    private boolean pendingControlsReset = false;
    private boolean autoPlay = true;
    /**
     * Set when the launch requested landscape or reverse landscape, so onBackPressed exits instead
     * of first rotating back to portrait.
     */
    private boolean forcedOrientation = false;
    private boolean clockEnabled = false;
    private String headerText = "";
    private int sourceKind = 0;
    private String cacheName = null;
    /**
     * When true, initPlayer adopts OverlayPlayerService's player and track selector, skips
     * setMediaItem and prepare, and the saved-position seeks are skipped.
     */
    private boolean reusePlayer = false;
    private boolean isTv = false;
    private boolean showOptionThree = true;
    private boolean showOptionTwo = true;
    /**
     * Set by setupListeners when the episode button is shown; on STATE_ENDED it makes
     * handlePlaybackState open EnumDialog.
     */
    private boolean enumEnabled = false;
    /**
     * Makes onBackPressed skip the lock check result, the rotate-back step and the confirmation
     * dialog; onBackPressed clears it at the end.
     */
    private boolean exitRequested = false;
    /**
     * Only the first tick of the hide timer stamps lastReleaseTime.
     */
    private boolean firstHideTick = true;
    /**
     * Guards scheduleHideControls. STATE_READY fires again after every buffering, but each
     * instance creates at most one timer.
     */
    private boolean controlsScheduled = false;
    /**
     * Captured in onPause so onResume restarts playback only if it was running before.
     */
    private boolean wasPlaying = false;
    /**
     * Overlay TextView added by refreshSubtitles; null when no overlay exists, which stops the
     * clock task from writing to it.
     */
    private TextView subtitleView = null;
    /**
     * Flagged items read from ItemDatabaseHelper and sorted by refreshSubtitles; the clock task
     * formats them into subtitleView every second.
     */
    private ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
    private String prefixText = "";
    private String separatorText = "";
    private String suffixText = "";
    /**
     * Becomes true on the first STATE_READY; until then SeekDialog.refreshUi disables all its
     * controls.
     */
    boolean playbackReady = false;
    /**
     * True once playback is ready for non-download media; it gates option 3 in the options menu.
     */
    private boolean canSave = false;
    /**
     * onPlayerError re-prepares silently while this is below 3; STATE_READY resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Makes the enabling branch of updateAutoPlay run only once; autoPlayAllowed gates option 2 in
     * the menu.
     */
    private boolean autoPlayPrepared = false;
    private boolean autoPlayAllowed = false;
    /**
     * 0 portrait, 1 landscape, 2 reverse landscape; toggleOrientation cycles through them in that
     * order.
     */
    private int orientationMode = 0;
    /**
     * Limits the background write in savePlaybackPosition to one per instance, although it is
     * called on every STATE_READY.
     */
    private boolean recordSaveStarted = false;
    /**
     * Read from the restartPlayback extra on restorePosition's thread; when true, the stored
     * position is ignored and playback starts at 0.
     */
    private boolean restartPlayback = false;
    /**
     * Last non-blank clock string posted, so the timer does not repost identical text every
     * second.
     */
    private String lastClockText = "";
    /**
     * Set once the player belongs to OverlayPlayerService; onPause, onResume and onDestroy then
     * leave it untouched.
     */
    private boolean handedOff = false;

    /**
     * Only request code 9884 is handled. If OverlayPermission reports the permission now granted,
     * the hand-off to the floating player is retried; otherwise nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9884) {
            if (OverlayPermission.hasOverlayPermission(self())) {

                enterPictureInPicture();
            }

            return;
        }

    }

    /**
     * Back handling in stages. A visible lock layer only shows a message. On a phone in landscape
     * that was not forced, the first back rotates to portrait. Otherwise the player is released
     * and the screen closes, either directly or after DontShowAgainDialog confirms.
     */
    @Override
    public void onBackPressed() {
        // A failed lookup of lockLayout falls through to the normal back handling instead of
        // blocking it.
        try {
            if (lockLayout.getVisibility() == View.VISIBLE) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                return;
            }
        } catch (Exception ignore) {
        }
        // Example: with orientationMode 1, it is set to 2 and toggleOrientation then moves to 0,
        // so a back press in landscape returns to portrait instead of exiting.
        if (!exitRequested && !forcedOrientation && orientationMode != 0 && !isTv) {
            orientationMode = 2;
            toggleOrientation();
            exitRequested = false;
            return;
        }
        // SettingsStore.isUpdateEnabled is the setting toggled by the chb_ex checkbox in
        // OptionsDialog; when it is off, or an exit was requested, no confirmation dialog is
        // shown.
        if (exitRequested || !SettingsStore.isUpdateEnabled(self())) {
            EventLogger2.logEvent(self(), 35, "");
            setKeepScreenOn(false);
            // The player is released before super.onBackPressed, and markReleased lets the hide
            // timer cancel itself on its next tick.
            try {
                player.release();
            } catch (Exception ignore) {
            }
            markReleased();
            super.onBackPressed();

            // After this screen goes away, any player held by the floating service is released
            // through OverlayPlayerService.releasePlayer, and AdLauncher.setAdsEnabled is passed
            // false.
            OverlayPlayerService.releasePlayer();

            AdLauncher.setAdsEnabled(false);
        } else {
            // Runs the same exit sequence as the direct branch, but only when the confirmation
            // dialog invokes it.
            View.OnClickListener exitListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        EventLogger2.logEvent(self(), 35, "");
                        setKeepScreenOn(false);
                        try {
                            player.release();
                        } catch (Exception ignore) {
                        }
                        markReleased();
                        // PlayerActivity.super reaches AppCompatActivity's back handling from
                        // inside the anonymous listener.
                        PlayerActivity.super.onBackPressed();

                        OverlayPlayerService.releasePlayer();

                        AdLauncher.setAdsEnabled(false);
                    } catch (Exception ignore) {
                    }
                }
            };
            new DontShowAgainDialog(self(), exitListener);
        }
        exitRequested = false;
    }

    /**
     * The order matters. bindViews must run before readIntentExtras and setupListeners, because
     * setupListeners reads record to decide on the episode button. restoreResizeMode needs
     * playerView. The data source factory and track selector parameters must exist before
     * initPlayer builds the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwt6099po79fd8i13v88u092vrqxw1);
        self();
        clockEnabled = SettingsStore.isClockEnabled(self());
        self();
        isTv = SettingsStore.isTvMode(self());
        try {
            // For download playback the media comes from DownloadsFragment.currentMediaItem
            // instead, so mediaUri is neither read nor checked.
            fromDownloads = getIntent().getBooleanExtra("fromDownloads", false);
            if (!fromDownloads) {
                mediaUri = getIntent().getStringExtra("mediaUri");
                // Uri.parse throws on a null string, so a missing mediaUri extra lands in the
                // catch, which shows a message and exits through onBackPressed with exitRequested
                // set.
                Uri.parse(mediaUri);
            }

        } catch (Exception ex) {
            showMessage(SettingsReader.readSetting(self(), ""));
            exitRequested = true;
            onBackPressed();
            return;
        }
        bindViews();
        readIntentExtras();
        setupListeners();
        restoreResizeMode();
        try {
            // On TV the rotate button is hidden and the screen is locked to landscape, leaving
            // orientationMode at 0.
            if (isTv) {
                View flowView = findViewById(R.id.exo_rotate);
                flowView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                int orientation = 0;
                // Callers put Display.getRotation() here. ROTATION_90 (1) maps to landscape,
                // ROTATION_270 (3) to reverse landscape, and 0 or 2 to portrait.
                orientation = getIntent().getIntExtra("orientation", 0);
                if (orientation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    forcedOrientation = true;
                    orientationMode = 1;
                } else if (orientation == 3) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    forcedOrientation = true;
                    orientationMode = 2;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationMode = 0;
                }
            }
            applyOrientationUi();
        } catch (Exception ignore) {
        }
        try {
            boolean af = false;
            af = getIntent().getBooleanExtra("fromDownloads", false);
            fromDownloads = af;
        } catch (Exception ignore) {
        }
        try {
            autoPlay = getIntent().getBooleanExtra("autoPlay", true);
        } catch (Exception ignore) {
        }
        try {
            headerText = getIntent().getStringExtra("headerText");
        } catch (Exception ignore) {
        }
        // Normalised to "" so HttpHeader.parseHeaders never receives null.
        if (headerText == null) {
            headerText = "";
        }
        try {
            cacheName = getIntent().getStringExtra("cacheName");
        } catch (Exception ignore) {
        }
        // A blank cache name becomes null before it reaches getDataSourceFactory; startPlayer
        // passes "", so its launches end up with null here.
        if (cacheName != null && cacheName.trim().isEmpty()) {
            cacheName = null;
        }
        try {
            title = getIntent().getStringExtra("title");
            if (title == null) {
                title = SettingsReader.readSetting(self(), "");
            }
        } catch (Exception ignore) {
            title = SettingsReader.readSetting(self(), "");
        }
        try {
            sourceKind = getIntent().getIntExtra("sourceKind", 0);
        } catch (Exception ignore) {
        }
        // Only source kinds 1 and 3 send the headers parsed from headerText; every other kind gets
        // an empty header list. Both branches use default track selector parameters.
        if (sourceKind == 1 || sourceKind == 3) {
            dataSourceFactory = DownloadCacheManager.getDataSourceFactory(self(), HttpHeader.parseHeaders(headerText), cacheName);
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(self()).build();
        } else {
            dataSourceFactory = DownloadCacheManager.getDataSourceFactory(self(), new ArrayList<HttpHeader>(), cacheName);
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(self()).build();
        }
        try {
            reusePlayer = getIntent().getBooleanExtra("reusePlayer", false);
        } catch (Exception ignore) {
        }
        // The identity check installs the shared manager once instead of on every launch.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        setupSystemUiListener();
        setKeepScreenOn(true);
        // initPlayer comes last because it needs dataSourceFactory and trackSelectorParameters,
        // both set above.
        initPlayer();
        try {
            playerView.findViewById(R.id.exo_rotate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOrientation();
                }
            });
        } catch (Exception ignore) {
        }
        try {
            playerView.findViewById(R.id.exo_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitRequested = true;
                    onBackPressed();
                }
            });
        } catch (Exception ignore) {
        }

        // Time of the previous tap; two taps within 300 ms toggle the orientation.
        final long[] lastTap = {0L};

        // Both listeners below read and update the same one-element array, so a tap on the player
        // view followed within 300 ms by a tap on layout_root also counts as a double tap.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long t = System.currentTimeMillis();
                if (t - lastTap[0] < 300) {
                    toggleOrientation();
                }
                lastTap[0] = t;
            }
        });

        try {
            // On layout_root, a single tap hides the controller and a double tap rotates.
            playerView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long t = System.currentTimeMillis();
                    if (t - lastTap[0] < 300) {
                        toggleOrientation();
                    } else {
                        playerView.hideController();
                    }
                    lastTap[0] = t;
                }
            });
        } catch (Exception ignore) {
        }
        try {
            playerView.findViewById(R.id.exo_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // showTrackDialog returns false when it could not show a dialog, and a
                        // message is shown instead.
                        boolean ok = TrackDialogHelper.showTrackDialog(trackSelector, self());
                        if (!ok) {
                            showMessage(SettingsReader.readSetting(self(), ""));
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception ignore) {
        }
        // These labels must be loaded before refreshSubtitles, because the clock task it starts
        // formats the overlay text with them.
        prefixText = SettingsReader.readSetting(self(), "");
        separatorText = SettingsReader.readSetting(self(), "");
        suffixText = SettingsReader.readSetting(self(), "");
        // true, true removes any old overlay, reloads the flagged items, builds the overlay view
        // and starts the clock timer.
        refreshSubtitles(true, true);
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(self());
        EventLogger2.logEvent(self(), 35, "");
    }

    /**
     * Keeps the player alive when it was handed off; markReleased lets the hide timer stop on its
     * next tick.
     */
    @Override
    protected void onDestroy() {
        setKeepScreenOn(false);
        stopClockTasks();
        try {
            if (!handedOff) {
                player.release();
            }
        } catch (Exception ignore) {
        }
        markReleased();
        super.onDestroy();
    }

    /**
     * Playback is paused only outside multi-window, where the screen stays visible. The position
     * is stored in every case.
     */
    @Override
    public void onPause() {
        try {
            wasPlaying = (player != null) ? player.isPlaying() : false;
        } catch (Exception ignore) {
            wasPlaying = false;
        }

        // In multi-window mode, playback, the clock and the keep-screen-on flag keep running, and
        // paused stays false.
        if (!Utils.isInMultiWindow(self())) {
            setKeepScreenOn(false);
            stopClockTasks();
            try {
                if (!handedOff && player != null) {
                    player.setPlayWhenReady(false);
                }
            } catch (Exception ignore) {
            }

            paused = true;
        }

        // Stores progress only when both values are positive. An unknown duration (C.TIME_UNSET is
        // negative) or a position of 0 is skipped. The Item carries false in its fourth slot,
        // unlike the entry written by savePlaybackPosition.
        try {
            if (player != null) {
                long pos = 0L;
                long dur = 0L;
                pos = player.getCurrentPosition();
                dur = player.getDuration();
                if (pos > 0 && dur > 0) {
                    // An anonymous subclass of RecordDatabase.SaveTask receives a new
                    // RecordDatabase and the Item through start.
                    new RecordDatabase.SaveTask() {
                    }.start(new RecordDatabase(self()), new Item(mediaUrl, pos, dur, false, System.currentTimeMillis()));
                }
            }
        } catch (Exception ignore) {
        }
        super.onPause();
    }

    /**
     * runOnUiThread runs the work at once when already on the UI thread and posts it otherwise, so
     * handlePlaybackState always touches views on the UI thread.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePlaybackState(playbackState);
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * The first three errors re-prepare quietly with the spinner shown. Example: with retryCount
     * at 0, 1 and 2 the player is re-prepared, and the fourth error opens RetryDialog. A
     * successful STATE_READY resets the count.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (retryCount < 3) {
            retryCount++;
            progressBar.setVisibility(View.VISIBLE);
            setKeepScreenOn(true);
            player.prepare();
            return;
        }

        progressBar.setVisibility(View.INVISIBLE);
        setKeepScreenOn(false);

        // fromDownloads is passed to RetryDialog together with the retry and exit listeners.
        boolean af = self().fromDownloads;

        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The retry button re-prepares without resetting retryCount, so a further
                    // error opens the dialog again at once.
                    player.prepare();
                } catch (Exception ignore) {
                }
            }
        };

        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRequested = true;
                onBackPressed();
            }
        };

        RetryDialog d = new RetryDialog(self(), af, retry, exit);
    }

    /**
     * Mirrors onPause. It clears paused, turns the keep-on flag back on, restarts the clock timer
     * and resumes playback only if it was playing when paused and still belongs to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        setKeepScreenOn(true);
        startClock();


        // Logs event 42 once for timer ticks that fell into the paused period.
        if (pendingControlsReset) {
            pendingControlsReset = false;
            EventLogger2.logEvent(self(), 42, "");
        }

        try {
            if (!handedOff && wasPlaying && player != null) {
                player.setPlayWhenReady(true);
            }
        } catch (Exception ignore) {
        }
        ExitHelper.showExitIfNeeded(self());

        StartupGuard.isActivated(self());
    }

    /**
     * Both the Timer and its TimerTask are cancelled and set to null, because a cancelled Timer
     * cannot schedule again and a TimerTask cannot be scheduled twice; startClock must create new
     * ones.
     */
    private void stopClockTasks() {
        try {
            clockView.setText("");
        } catch (Exception ignore) {
        }
        try {
            if (clockTimer != null) {
                clockTimer.cancel();
                clockTimer = null;
            }
        } catch (Exception ignore) {
        }
        try {
            if (clockTask != null) {
                clockTask.cancel();
                clockTask = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Looks for the overlay view (id tv_fl) in both the activity root and the player's own
     * layout_root, because refreshSubtitles may attach it to either.
     */
    private void removeOverlayViews() {

        try {
            ConstraintLayout root;
            root = (ConstraintLayout) findViewById(R.id.layout_root);
            View v = root.findViewById(R.id.tv_fl);
            if (v != null) {
                root.removeView(v);
            }
        } catch (Exception ignore) {
        }
        try {
            ConstraintLayout root;
            root = (ConstraintLayout) playerView.findViewById(R.id.layout_root);
            View v = root.findViewById(R.id.tv_fl);
            if (v != null) {
                root.removeView(v);
            }
        } catch (Exception ignore) {
        }
        try {
            // Dropping the view and the items makes the clock task's overlay branch return early.
            subtitleView = null;
            favoriteItems = new ArrayList<>();
        } catch (Exception ignore) {
        }
    }

    private void markReleased() {
        try {
            released = true;
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes one entry per instance for mediaUrl with position 0, the current duration, true in
     * its fourth slot and the current time. The write runs on a new thread so it does not block
     * the UI thread.
     */
    private void savePlaybackPosition() {
        try {
            // Set before the thread starts, so repeated STATE_READY calls return here.
            if (recordSaveStarted) {
                return;
            }
            recordSaveStarted = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaUrl = getIntent().getStringExtra("mediaUrl");

                        RecordDatabase db = new RecordDatabase(self());

                        long dur = 0L;
                        try {
                            if (player != null) {
                                dur = player.getDuration();
                            }
                        } catch (Exception ignore) {
                        }
                        // The database is closed after the single write.
                        db.saveRecord(new Item(mediaUrl, 0L, dur, true, System.currentTimeMillis()));
                        db.close();
                    } catch (Exception ignore) {
                    }
                }
            }).start();
        } catch (Exception ignore) {
        }
    }

    /**
     * The OptionsDialog constructor builds and shows the dialog itself.
     */
    private void showOptionsDialog() {
        OptionsDialog d = new OptionsDialog();
    }

    /**
     * Cycles 0 → 1 → 2 → 0, that is portrait, landscape and reverse landscape. On TV the
     * orientation is left alone and only the system UI flags are applied again.
     */
    private void toggleOrientation() {
        try {
            if (!isTv) {
                int next;
                if (orientationMode == 0) {
                    next = 1;
                } else {
                    if (orientationMode == 1) {
                        next = 2;
                    } else {
                        next = 0;
                    }
                }
                if (next == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationMode = 0;
                } else {
                    if (next == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientationMode = 1;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        orientationMode = 2;
                    }
                }
            }
            applyOrientationUi();
        } catch (Exception ignore) {
        }
    }

    /**
     * SeekDialog builds and shows itself in its constructor.
     */
    private void showSeekDialog() {
        SeekDialog s = new SeekDialog();
    }

    /**
     * Opens a full-screen dialog with one marker for the current resize mode and five buttons.
     * Each button applies a mode to playerView, records its index in resizeMode and dismisses.
     * Every dismiss, including close or a tap outside, saves the checkbox state and the current
     * mode.
     */
    private void showResizeDialog() {
        try {
            final Dialog d = new Dialog(self());
            d.requestWindowFeature(1);
            d.setContentView(R.layout.wh3cx81ad6uqfam4x22bvyz1byxsjt);
            Window w = d.getWindow();
            w.setLayout(-1, -1);
            w.setBackgroundDrawable(new ColorDrawable(0));
            d.setCanceledOnTouchOutside(true);
            View fit = d.findViewById(R.id.view_fit);
            View fill = d.findViewById(R.id.view_fill);
            View zoom = d.findViewById(R.id.view_zoom);
            View fitW = d.findViewById(R.id.view_fit_width);
            View fitH = d.findViewById(R.id.view_fit_height);
            CheckBox saveAll = d.findViewById(R.id.checkBox_save_for_all_videos);
            saveAll.setChecked(SettingsStore.isResizeModeSaved(self()));
            // Modes outside 0..4 fall back to the fit marker.
            if (resizeMode == 0) {
                fit.setVisibility(View.VISIBLE);
            } else {
                if (resizeMode == 1) {
                    fitW.setVisibility(View.VISIBLE);
                } else {
                    if (resizeMode == 2) {
                        fitH.setVisibility(View.VISIBLE);
                    } else {
                        if (resizeMode == 3) {
                            fill.setVisibility(View.VISIBLE);
                        } else {
                            if (resizeMode == 4) {
                                zoom.setVisibility(View.VISIBLE);
                            } else {
                                fit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            // Each listener stores the index that matches the AspectRatioFrameLayout constant it
            // applies, keeping resizeMode and the stored value in step.
            View.OnClickListener optFit = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    resizeMode = 0;
                    d.dismiss();
                }
            };
            View.OnClickListener optFill = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    resizeMode = 3;
                    d.dismiss();
                }
            };
            View.OnClickListener optZoom = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    resizeMode = 4;
                    d.dismiss();
                }
            };
            View.OnClickListener optFitW = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    resizeMode = 1;
                    d.dismiss();
                }
            };
            View.OnClickListener optFitH = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    resizeMode = 2;
                    d.dismiss();
                }
            };
            View.OnClickListener optClose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            };
            d.findViewById(R.id.button_fit).setOnClickListener(optFit);
            d.findViewById(R.id.button_fill).setOnClickListener(optFill);
            d.findViewById(R.id.button_zoom).setOnClickListener(optZoom);
            d.findViewById(R.id.button_fit_width).setOnClickListener(optFitW);
            d.findViewById(R.id.button_fit_height).setOnClickListener(optFitH);
            d.findViewById(R.id.button_close).setOnClickListener(optClose);
            // The mode is saved on every dismiss, but restoreResizeMode applies it only while the
            // save-for-all checkbox setting is true.
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SettingsStore.setResizeModeSaved(self(), saveAll.isChecked());
                    SettingsStore.setSavedResizeMode(self(), resizeMode);
                }
            });

            TextSetter.findTextById(d, R.id.tv_title, "");
            TextSetter.findTextById(d, R.id.tv_a, "");
            TextSetter.findTextById(d, R.id.tv_b, "");
            TextSetter.findTextById(d, R.id.tv_c, "");
            TextSetter.findTextById(d, R.id.tv_d, "");
            TextSetter.findTextById(d, R.id.tv_e, "");

            saveAll.setText(SettingsReader.readSetting(self(), ""));
            d.show();

        } catch (Exception ignore) {
        }
    }

    /**
     * The button is shown under the same condition that enterPictureInPicture checks first: the
     * notifications setting is on and the device is not a TV.
     */
    private void updateFlowButton() {
        try {
            if (SettingsStore.isNotificationsEnabled(self()) && !isTv) {
                flowButton.setVisibility(View.VISIBLE);
            } else {
                flowButton.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The stored int goes straight to setResizeMode, because the indices used in showResizeDialog
     * match AspectRatioFrameLayout's constants. Without the saved flag, the field resets to fit
     * and the view keeps its default.
     */
    private void restoreResizeMode() {
        try {
            if (SettingsStore.isResizeModeSaved(self())) {
                int mode = SettingsStore.getSavedResizeMode(self());
                resizeMode = mode;
                playerView.setResizeMode(mode);
            } else {
                resizeMode = 0;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Hides both the status bar and the navigation bar; used for the two landscape modes.
     */
    private void enterImmersiveMode() {
        try {
            View v = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            v.setSystemUiVisibility(flags);
        } catch (Exception ignore) {
        }
    }

    /**
     * Portrait keeps the navigation bar through enterLeanbackMode, while both landscape modes hide
     * it through enterImmersiveMode.
     */
    private void applyOrientationUi() {
        try {
            if (orientationMode == 0) {
                enterLeanbackMode();
            } else {
                enterImmersiveMode();
            }
        } catch (Exception ignore) {
        }
    }

    // Hands the running player over to the floating player and closes this screen.
    private void enterPictureInPicture() {
        try {
            // Returns on TV or when the notifications setting is off, the same condition that
            // hides the button in updateFlowButton.
            if (!SettingsStore.isNotificationsEnabled(self()) || isTv) {
                return;
            }
            // Without the overlay permission, a prompt is shown and the hand-off waits for a later
            // call, such as the one in onActivityResult.
            if (!OverlayPermission.hasOverlayPermission(self())) {
                OverlayPermission.showOverlayPermissionDialog(self());
                return;
            }
            try {
                // Removes this activity as listener so the player passed on below no longer calls
                // back into a finishing screen.
                player.removeListener(self());
            } catch (Exception ignore) {
            }
            // The static fields carry the hand-over. restartWithBundle sets reusePlayer so a new
            // instance's initPlayer takes them back.
            OverlayPlayerService.player = player;
            OverlayPlayerService.trackSelector = trackSelector;
            OverlayPlayerService.start(self(), getIntent().getExtras(), true);
            // Set before finish, so onDestroy skips player.release and onPause does not pause the
            // player that now belongs to the service.
            handedOff = true;
            Utils.goHome(self());
            markReleased();
            finish();
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds a renderers factory without extension renderers and asks the download tracker to show
     * its dialog for the current item. The title and content duration are joined with "###" into
     * one string, and a message is shown when the call returns true.
     */
    private void showTrackDialog() {
        try {
            RenderersFactory renderersFactory = DownloadCacheManager.createRenderersFactory(self(), false);
            if (DownloadCacheManager.getDownloadTracker(getApplicationContext()).showDialogIfNeeded(getSupportFragmentManager(), player.getCurrentMediaItem(), renderersFactory, title + "###" + player.getContentDuration(), self())) {
                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Either builds a new player or adopts the handed-over one, then wires it to this screen: the
     * listener, the view and play-when-ready. Any exception in the chain is swallowed and leaves
     * the spinner visible.
     */
    private void initPlayer() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            // A new player uses the renderers factory, a media source factory over
            // dataSourceFactory with playerView for ad views, and a fresh DefaultTrackSelector set
            // to the parameters from onCreate.
            if (!reusePlayer) {
                RenderersFactory renderersFactory = DownloadCacheManager.createRenderersFactory(self(), useExtensionRenderers);
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory).setAdViewProvider(playerView);
                trackSelector = new DefaultTrackSelector(self());
                trackSelector.setParameters(trackSelectorParameters);
                player = new SimpleExoPlayer.Builder(self(), renderersFactory).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).build();
                EventLogger el = new EventLogger(trackSelector);
                player.addAnalyticsListener(el);
                // Passing true lets ExoPlayer manage audio focus for the default attributes.
                player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            } else {
                trackSelector = OverlayPlayerService.trackSelector;
                player = OverlayPlayerService.player;
            }
            // Starts the background lookup of the stored position before the item is prepared; its
            // result may arrive before or after STATE_READY.
            restorePosition();
            player.addListener(self());
            player.setVolume(1.0f);
            playerView.setUseController(true);
            playerView.setPlayer(player);
            if (!reusePlayer) {
                // Download playback takes the MediaItem that DownloadsFragment left in its static
                // field and clears the field, so each item is played once. Callers using
                // fromDownloads must set it before launching.
                if (fromDownloads) {
                    MediaItem item = DownloadsFragment.currentMediaItem;
                    DownloadsFragment.currentMediaItem = null;
                    player.setMediaItem(item);
                } else {
                    player.setMediaItem(MediaItem.fromUri(mediaUri));
                }
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                player.prepare();
            } else {
                // A reused player may already be ready and send no state change, so its current
                // state goes through handlePlaybackState by hand.
                try {
                    handlePlaybackState(player.getPlaybackState());
                } catch (Exception ignore) {
                }
            }
            playerView.requestFocus();
            player.setPlayWhenReady(true);
        } catch (Exception ignore) {
        }
    }

    /**
     * On a new thread, reads the restartPlayback flag and, unless it is set, the value stored for
     * mediaUrl through getWriteTime, then keeps the result in savedPosition. A non-zero result is
     * applied by a seek posted here and again in the STATE_READY branch of handlePlaybackState,
     * which seeks only below the known duration and then clears it.
     */
    private void restorePosition() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure reading the extras or the database gives position 0, so
                        // playback starts from the beginning.
                        restartPlayback = getIntent().getBooleanExtra("restartPlayback", false);
                    } catch (Exception ignore) {
                    }
                    long pos = 0L;
                    try {
                        if (restartPlayback) {
                            pos = 0L;
                        } else {
                            mediaUrl = getIntent().getStringExtra("mediaUrl");
                            RecordDatabase db = new RecordDatabase(self());
                            pos = db.getWriteTime(mediaUrl);
                            db.close();
                        }
                    } catch (Exception ignore) {
                        pos = 0L;
                    }

                    try {
                        savedPosition = pos;
                        // A reused player keeps its own position, so no seek is posted for it.
                        if (!reusePlayer) {
                            if (savedPosition != 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (player != null) {
                                                player.seekTo(savedPosition);
                                            }
                                        } catch (Exception ignore) {
                                        }
                                    }
                                });

                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }).start();
        } catch (Exception ignore) {
        }
    }

    /**
     * autoPlayAllowed is true only for launches with the autoPlay extra that are not download
     * playback. The enabling branch runs once per instance, while the disabling branch runs on
     * every call.
     */
    private void updateAutoPlay() {
        try {
            if (autoPlay && !fromDownloads) {
                if (autoPlayPrepared) {
                    return;
                }
                autoPlayAllowed = true;
                autoPlayPrepared = true;
            } else {
                autoPlayAllowed = false;
            }
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * Reads the record and menu extras. record stays null when the record extra is absent, and
     * recordIndex defaults to -9. It must run before setupListeners, which decides on the episode
     * button from record.
     */
    private boolean readIntentExtras() {
        try {
            String packed = getIntent().getStringExtra("record");
            if (packed != null) {
                // The record extra holds the string made by PageRecord.serialize in
                // startPlayerFull.
                record = PageRecord.parse(packed);
            }
            recordIndex = getIntent().getIntExtra("recordIndex", -9);
            recordKey = getIntent().getStringExtra("recordKey");
            showOptionThree = getIntent().getBooleanExtra("showOptionThree", true);
            showOptionTwo = getIntent().getBooleanExtra("showOptionTwo", true);
            useExtensionRenderers = getIntent().getBooleanExtra("useExtensionRenderers", false);
        } catch (Exception ignore) {
            return false;
        }
        return false;
    }

    /**
     * Whenever the system bars become visible again, the orientation's UI flags are applied again
     * one second later so the bars hide once more.
     */
    private void setupSystemUiListener() {
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(final int visibility) {
                    if (visibility == View.VISIBLE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyOrientationUi();
                            }
                        }, 1000);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Every later setup step uses these fields, so this runs first in onCreate.
     */
    private void bindViews() {
        playerView = findViewById(R.id.exoPlayerView);
        progressBar = findViewById(R.id.progressBar);
        menuButton = findViewById(R.id.exo_menu);
        lockLayout = findViewById(R.id.layout_lock);
        lockButton = findViewById(R.id.button_lock_screen);
        unlockButton = findViewById(R.id.button_unlock_screen);
        seekButton = findViewById(R.id.button_seek);
        clockView = findViewById(R.id.tc);
        flowButton = findViewById(R.id.button_flow);
    }

    /**
     * Wires the menu, lock, seek, skip and floating-player buttons, then shows the episode button
     * only when its setting is on and record holds more than one entry.
     */
    private void setupListeners() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog();
            }
        });
        // Unlock hides the lock layer and brings back the top and bottom control bars; lock does
        // the reverse.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lockLayout.setVisibility(View.INVISIBLE);
                } catch (Exception ignore) {
                }
                try {
                    playerView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
                    playerView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
                } catch (Exception ignore) {
                }
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lockLayout.setVisibility(View.VISIBLE);
                } catch (Exception ignore) {
                }
                try {
                    playerView.findViewById(R.id.layout_top).setVisibility(View.GONE);
                    playerView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                } catch (Exception ignore) {
                }
            }
        });
        seekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeekDialog();
            }
        });
        // While locked, a tap on the lock layer toggles only the unlock button, so one tap reveals
        // it and the next hides it.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlockButton.getVisibility() == View.VISIBLE) {
                    unlockButton.setVisibility(View.INVISIBLE);
                } else {
                    unlockButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // These skip buttons move by ±10 s or ±30 s from the current position without clamping;
        // SeekDialog.seekBy is the variant that clamps.
        findViewById(R.id.exo_ffwd_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    player.seekTo(player.getCurrentPosition() + 10000);
                } catch (Exception ignore) {
                }
            }
        });
        findViewById(R.id.exo_ffwd_30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    player.seekTo(player.getCurrentPosition() + 30000);
                } catch (Exception ignore) {
                }
            }
        });
        findViewById(R.id.exo_rew_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    player.seekTo(player.getCurrentPosition() + (-10000));
                } catch (Exception ignore) {
                }
            }
        });
        findViewById(R.id.exo_rew_30).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    player.seekTo(player.getCurrentPosition() + (-30000));
                } catch (Exception ignore) {
                }
            }
        });
        flowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPictureInPicture();
            }
        });
        try {
            // The early return on a missing or single record only skips the episode button, which
            // is the last step here.
            if (SettingsStore.isEpisodeButtonEnabled(self())) {
                if (record == null || record.isSingle()) {
                    return;
                }
                View flowView = playerView.findViewById(R.id.btn_e);
                enumEnabled = true;
                // The static EnumDialog.isShowing flag is reset so the episode dialog can open
                // from this screen.
                EnumDialog.isShowing = false;
                flowView.setVisibility(View.VISIBLE);
                flowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            EnumDialog d = new EnumDialog(self(), recordIndex, record, recordKey);
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Hides the status bar but keeps the navigation bar; used for portrait.
     */
    private void enterLeanbackMode() {
        try {
            View v = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            v.setSystemUiVisibility(flags);
        } catch (Exception ignore) {
        }
    }

    /**
     * Restarts the one-second timer that updates the clock and the overlay text. A timer is
     * created only when the clock or the overlay is enabled. The overlay setting is read once
     * here, so refreshSubtitles and the clock checkbox call this again to pick up changes.
     */
    private void startClock() {
        lastClockText = "";
        // Old timers must be cancelled first, or two tasks would write the same views.
        stopClockTasks();
        try {
            boolean showSubs = SettingsStore.isOverlayEnabled(self());
            // With only the overlay enabled, the clock text is blanked once and the task skips the
            // clock part.
            if (clockEnabled || showSubs) {
                if (!clockEnabled) {
                    clockView.setText("");
                }

                clockTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (clockEnabled) {
                                long now = System.currentTimeMillis();
                                final String s = new SimpleDateFormat("").format(new Date(now));
                                // The text is posted to the UI thread only when it differs from
                                // the last one, because the task runs on the Timer's thread.
                                if (!s.equals(lastClockText)) {
                                    clockView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                clockView.setText(s);
                                            } catch (Exception ignore) {
                                            }
                                        }
                                    });
                                    // Blank strings are posted but not remembered, so
                                    // lastClockText only ever holds non-blank text.
                                    if (!s.trim().isEmpty()) {
                                        lastClockText = s;
                                    }
                                }
                            }
                        } catch (Exception ignore) {
                        }
                        try {
                            // Nothing happens unless the overlay is on, a view exists and at least
                            // one item is loaded.
                            if (!showSubs || subtitleView == null || favoriteItems.size() <= 0) {
                                return;
                            }
                            final String subtitleText = SubtitleFormatter.format(favoriteItems, separatorText, prefixText, suffixText);
                            // Blank formatted text leaves the view unchanged.
                            if (!subtitleText.trim().isEmpty()) {
                                subtitleView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            subtitleView.setText(subtitleText);
                                        } catch (Exception ignore) {
                                        }
                                    }
                                });

                            }
                        } catch (Exception ignore) {
                        }
                    }
                };

                // First run at once, then every 1000 ms.
                clockTimer = new Timer();
                clockTimer.schedule(clockTask, 0, 1000);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Starts, at most once per instance, a repeating Timer. Each tick logs event 36 on the UI
     * thread while the screen is active, or sets pendingControlsReset while it is paused.
     */
    private void scheduleHideControls() {
        if (controlsScheduled) {
            return;
        }
        controlsScheduled = true;

        long dur = 0L;
        try {
            dur = player.getDuration();
        } catch (Exception ignore) {
        }
        try {
            // An unknown or non-positive duration is treated as 3600000 ms (one hour) when
            // choosing the period through IntervalHelper.getIntervalByAge; a non-positive result
            // falls back to 1500000 ms.
            long d = dur <= 0 ? 3600000L : dur;
            initialHideDelayMs = SettingsStore.getInitialDelay(self());
            hideDelayMs = IntervalHelper.getIntervalByAge(self(), d);
            if (hideDelayMs <= 0) {
                hideDelayMs = 1500000;
            }
        } catch (Exception ignore) {
        }
        try {
            released = false;
            // Time left from a previous instance's stamp replaces the first delay. Example: a
            // stamp 200000 ms in the future makes the first tick come after 200000 ms, not after
            // the configured initial delay.
            long left = lastReleaseTime - System.currentTimeMillis();
            if (left > 0) {
                initialHideDelayMs = (int) left;
            }
            final Timer controlsTimer = new Timer();
            controlsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Only the first tick stamps when the next one is due, so a later instance
                        // can continue the same rhythm.
                        if (firstHideTick) {
                            lastReleaseTime = System.currentTimeMillis() + hideDelayMs;
                        }
                    } catch (Exception ignore) {
                    }
                    firstHideTick = false;
                    try {
                        // Once markReleased has run, this task and its timer are cancelled.
                        if (released) {
                            cancel();
                            controlsTimer.cancel();
                        }
                        // While paused, views are not touched; onResume logs the missed tick
                        // instead.
                        if (!paused) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        EventLogger2.logEvent(self(), 36, "");
                                    } catch (Exception ignore) {
                                    }
                                }
                            });
                        } else {
                            pendingControlsReset = true;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }, initialHideDelayMs, hideDelayMs);
        } catch (Exception ignore) {
        }
    }

    /**
     * IDLE is ignored. BUFFERING shows the spinner. READY does the start-of-playback work listed
     * below. ENDED hides the spinner, lets the screen sleep and opens the episode dialog when
     * enumEnabled is set.
     */
    private void handlePlaybackState(int playbackState) {
        if (playbackState == Player.STATE_IDLE) {
            return;
        }
        if (playbackState == Player.STATE_BUFFERING) {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ignore) {
            }
            return;
        } else {
            // This branch runs on every READY, including those after buffering, so each step
            // either has its own guard or is harmless to repeat.
            if (playbackState == Player.STATE_READY) {
                try {
                    setKeepScreenOn(true);
                    scheduleHideControls();
                    retryCount = 0;
                    // The stored position is used only when it lies strictly inside the known
                    // duration. Example: 90000 ms in a 3600000 ms video seeks to 90 s, while an
                    // unknown (negative) duration skips the seek. It is then zeroed so later READY
                    // states do not seek again.
                    if (savedPosition > 0 && savedPosition < player.getDuration()) {
                        if (!self().reusePlayer) {
                            player.seekTo(savedPosition);
                        }
                        savedPosition = 0;
                    }
                    // Guarded by recordSaveStarted, so only the first READY writes.
                    savePlaybackPosition();
                    progressBar.setVisibility(View.INVISIBLE);
                    playbackReady = true;
                    updateAutoPlay();
                    try {
                        View v = findViewById(R.id.exo_settings);
                        v.setVisibility(View.VISIBLE);
                    } catch (Exception ignore) {
                    }
                    try {
                        if (!fromDownloads) {
                            canSave = true;
                        }

                    } catch (Exception ignore) {
                    }
                    try {
                        if (seekButton.getVisibility() == View.GONE) {
                            seekButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignore) {
                    }

                    try {
                        // Null until OptionsDialog has been opened; afterwards it rebuilds the
                        // menu items with the flags just updated.
                        if (onReadyListener != null) {
                            onReadyListener.onClick(null);
                        }
                    } catch (Exception ignore) {
                    }
                    updateFlowButton();
                    return;
                } catch (Exception ignore) {
                    return;
                }
            } else {
                // The EnumDialog constructor takes recordIndex, record and recordKey.
                if (playbackState == Player.STATE_ENDED) {
                    try {
                        progressBar.setVisibility(View.INVISIBLE);
                        setKeepScreenOn(false);

                        if (self().enumEnabled) {
                            final EnumDialog d = new EnumDialog(self(), recordIndex, record, recordKey);

                        }
                    } catch (Exception ignore) {
                    }
                }
            }
            return;
        }
    }

    /**
     * Shows the toast directly; if that call throws, it is retried on the UI thread.
     */
    private void showMessage(final String s) {
        try {
            TextMatcher.showShortToast(self(), s);
        } catch (Exception ignore) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextMatcher.showShortToast(self(), s);
                    }
                });
            } catch (Exception ignore2) {
            }
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON, falling back to the UI thread when the direct window
     * call throws.
     */
    private void setKeepScreenOn(final boolean on) {
        try {
            if (on) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (on) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        }
    }

    /**
     * rebuildViews removes and later recreates the overlay view. reloadItems forces a fresh read
     * of the flagged items even when some are loaded. When the overlay setting is off, nothing is
     * rebuilt, although rebuildViews has already removed the view. startClock always runs at the
     * end.
     */
    private void refreshSubtitles(boolean rebuildViews, boolean reloadItems) {
        try {
            // The old view must go first, or a second overlay view would be added next to it.
            if (rebuildViews) {
                removeOverlayViews();
            }
            boolean showSubs = SettingsStore.isOverlayEnabled(self());
            if (showSubs) {
                String style = SettingsStore.getOverlayPosition(self());
                if (style.startsWith("")) {
                    // Items are read when asked for or when none are loaded, then ordered by the
                    // "#"-separated name list from SettingsStore.getOverlayOrder.
                    if (reloadItems || favoriteItems.size() == 0) {
                        ItemDatabaseHelper helper = new ItemDatabaseHelper(self());
                        favoriteItems = helper.getFlaggedItems();
                        helper.close();
                        try {
                            String list = SettingsStore.getOverlayOrder(self());
                            Object[] parts = Arrays.asList(list.split("#")).toArray();
                            ArrayList<String> order = new ArrayList<String>();
                            int i;
                            int j = parts.length;
                            for (i = 0; i < j; i++) {
                                order.add(parts[i].toString());
                            }
                            // An item's position becomes its name's index in that list. Example:
                            // order "b#a" gives b position 0 and a position 1. Items not named
                            // keep the position they already had.
                            for (FavoriteItem item : favoriteItems) {
                                try {
                                    if (order.contains(item.getName())) {
                                        int pos = order.indexOf(item.getName());
                                        if (pos != -1) {
                                            item.setPosition(pos);
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                            // A stable sort by position, so items with equal positions keep their
                            // database order.
                            Collections.sort(favoriteItems, new Comparator<FavoriteItem>() {
                                @Override
                                public int compare(FavoriteItem item1, FavoriteItem item2) {
                                    return Integer.compare(item1.getPosition(), item2.getPosition());
                                }
                            });
                        } catch (Exception ignore) {
                        }
                    }
                    // No items means no overlay view at all.
                    if (favoriteItems.size() > 0) {
                        if (rebuildViews) {
                            if (style.endsWith("")) {
                                ConstraintLayout root;
                                root = (ConstraintLayout) findViewById(R.id.layout_root);
                                subtitleView = (TextView) getLayoutInflater().inflate(R.layout.z6co4rm7vckpdi1csbuh5y5ihxjx6o, null);
                                // Text is 14 dp on TV and 12 dp otherwise; the two branches differ
                                // only in which layout_root receives the view.
                                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTv ? 14 : 12);

                                root.addView(subtitleView);
                                ConstraintSet set = new ConstraintSet();
                                set.clone(root);
                                // Connects two sides of the view to the root, one with a 60 dp
                                // margin, then applies the cloned constraint set.
                                set.connect(subtitleView.getId(), 3, root.getId(), 3, Utils.dpToPx(60, self()));
                                set.connect(subtitleView.getId(), 1, root.getId(), 1, 0);
                                set.applyTo(root);
                            } else {
                                ConstraintLayout root;
                                root = (ConstraintLayout) playerView.findViewById(R.id.layout_root);
                                subtitleView = (TextView) getLayoutInflater().inflate(R.layout.z6co4rm7vckpdi1csbuh5y5ihxjx6o, null);
                                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTv ? 14 : 12);

                                root.addView(subtitleView);
                                ConstraintSet set = new ConstraintSet();
                                set.clone(root);
                                set.connect(subtitleView.getId(), 3, root.getId(), 3, Utils.dpToPx(60, self()));
                                set.connect(subtitleView.getId(), 1, root.getId(), 1, 0);
                                set.applyTo(root);

                            }
                        }
                    } else {
                        // With no items, any leftover overlay view is removed.
                        removeOverlayViews();
                    }
                } else {
                    removeOverlayViews();
                }
            }
        } catch (Exception ignore) {
        }
        // Restarts the timer so it uses the new view and items and rereads the overlay setting.
        startClock();
    }

    /**
     * Launch path for download playback. Returns without launching when PlaylistLoader.isBlocked
     * reports true. Because fromDownloads is true, onCreate ignores the url and initPlayer plays
     * DownloadsFragment.currentMediaItem, which the caller must set first.
     */
    public static void startPlayer(Activity activity, String url, String title) {
        try {
            if (PlaylistLoader.isBlocked(activity)) {
                return;
            }
            // A new session starts without inheriting the hide timer's remaining delay.
            lastReleaseTime = 0;
            if (url == null) {
                url = "";
            }
            // Any player held by the floating service is released before a new one is built.
            OverlayPlayerService.releasePlayer();
            Intent i = new Intent(activity, PlayerActivity.class);
            // CLEAR_TASK with NEW_TASK starts this screen in a fresh task and removes the
            // activities already in it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("mediaUri", url);
            i.putExtra("title", title);
            // autoPlay false keeps option 2 out of the menu for this launch.
            i.putExtra("fromDownloads", true);
            i.putExtra("autoPlay", false);
            i.putExtra("headerText", "");
            i.putExtra("cacheName", "");
            i.putExtra("sourceKind", 0);

            try {
                // onCreate maps rotation 1 to landscape and 3 to reverse landscape; if reading the
                // rotation fails, the extra is missing and portrait is used.
                i.putExtra("orientation", activity.getWindowManager().getDefaultDisplay().getRotation());
            } catch (Exception ignore) {
            }
            activity.startActivity(i);
        } catch (Exception ignore) {
        }
    }

    /**
     * For a record with several entries and an index above 0, returns the record title, a space, a
     * label from SettingsReader, a space and the index. Otherwise it returns the bare title. If
     * anything throws, such as a null record, it returns that label followed by the current time
     * in milliseconds.
     */
    public static String buildTitle(Context ctx, PageRecord record, int index) {
        String title = "";
        try {
            if (!record.isSingle() && index > 0) {
                title = record.getTitle() + " " + SettingsReader.readSetting(ctx, "") + " " + index;
            } else {
                title = record.getTitle();
            }
        } catch (Exception ignore) {
            title = SettingsReader.readSetting(ctx, "") + " " + System.currentTimeMillis();
        }
        return title;
    }

    /**
     * Launch path for streamed playback. Each extra takes the argument written beside it, so
     * episode becomes the database key "mediaUrl", header becomes "recordKey", saveOnResume
     * becomes "restartPlayback", autoPlay becomes "showOptionThree", showOptions becomes
     * "showOptionTwo", cacheName becomes "headerText", poster becomes "cacheName" and savePosition
     * becomes "useExtensionRenderers".
     */
    public static void startPlayerFull(AppCompatActivity activity, String url, String title, String subtitle, String episode, PageRecord record, boolean saveOnResume, String header, int position, boolean autoPlay, boolean showOptions, String cacheName, String poster, int sourceKind, ArrayList<DownloadProgress> downloads, boolean savePosition) {
        if (PlaylistLoader.isBlocked(activity)) {
            return;
        }
        lastReleaseTime = 0;
        // A null url becomes "" so the mediaUri extra is never null; onCreate only checks that it
        // is non-null.
        String safeUrl = url;
        if (safeUrl == null) {
            safeUrl = "";
        }
        try {
            OverlayPlayerService.releasePlayer();
            Intent i = new Intent(activity, PlayerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("mediaUri", safeUrl);
            i.putExtra("title", title);
            i.putExtra("fromDownloads", false);
            i.putExtra("autoPlay", true);
            i.putExtra("mediaUrl", episode);
            // A null record throws here; the outer catch swallows it and nothing is launched.
            i.putExtra("record", record.serialize());
            i.putExtra("recordKey", header);
            i.putExtra("recordIndex", position);
            i.putExtra("restartPlayback", saveOnResume);
            i.putExtra("showOptionThree", autoPlay);
            i.putExtra("showOptionTwo", showOptions);
            i.putExtra("headerText", cacheName);
            i.putExtra("cacheName", poster);
            i.putExtra("sourceKind", sourceKind);
            i.putExtra("useExtensionRenderers", savePosition);
            try {
                i.putExtra("orientation", activity.getWindowManager().getDefaultDisplay().getRotation());
            } catch (Exception ignore) {
            }
            // A failure in RecordStore.save does not stop the launch.
            try {
                RecordStore.save(activity, downloads, record.isSingle());
            } catch (Exception ignore) {
            }
            activity.startActivity(i);

        } catch (Exception ignore) {
        }
    }

    /**
     * Reopens this screen with the given extras plus reusePlayer, so initPlayer adopts
     * OverlayPlayerService's player instead of building one. Returns false only when building or
     * starting the Intent throws.
     */
    public static boolean restartWithBundle(Context context, Bundle extras) {
        try {
            Intent i = new Intent(context, PlayerActivity.class);
            // NEW_TASK is needed because the caller may be a non-activity context, such as a
            // service.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtras(extras);
            i.putExtra("reusePlayer", true);
            context.startActivity(i);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Anonymous listeners and inner classes use this to pass the activity where this would mean
     * the inner object.
     */
    private PlayerActivity self() {
        return PlayerActivity.this;
    }

    /**
     * Seek dialog with hour, minute and second pickers. Its bounds come from the player's
     * duration, and its buttons seek the shared player. The limit fields hold the duration split
     * into h, m and s; the max fields hold the bounds currently applied to the pickers.
     */
    class SeekDialog {
        private Dialog dialog;
        private NumberPicker hourPicker;
        private NumberPicker minutePicker;
        private NumberPicker secondPicker;
        private View seekButton;
        private View startOverButton;
        private View back10Button;
        private View back30Button;
        private View back60Button;
        private View forward10Button;
        private View forward30Button;
        private View forward60Button;
        /**
         * Alpha given to every button that is disabled before playback is ready.
         */
        private float disabledAlpha = 0.4f;
        /**
         * Set by refreshUi from the duration; updateRanges compares the picked values with them.
         */
        private int limitHour = 0;
        private int limitMinute = 0;
        private int limitSecond = 0;
        private int maxHours = 0;
        private int maxMinutes = 0;
        private int maxSeconds = 0;
        /**
         * Duration in whole seconds, truncated from milliseconds.
         */
        private long durationSeconds;

        /**
         * Builds and shows the dialog. bindViews must come before setupListeners and refreshUi,
         * which use the bound fields; any failure leaves the dialog unshown.
         */
        public SeekDialog() {
            try {
                dialog = new Dialog(self());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.pios7mbfrxk5sdysgwujuu1vxfz5cq);
                Window w = dialog.getWindow();
                w.setLayout(-1, -2);
                w.setBackgroundDrawable(new ColorDrawable(0));
                bindViews();
                setupListeners();
                refreshUi();
                dialog.show();
            } catch (Exception ignore) {
            }
        }

        private void bindViews() {
            hourPicker = dialog.findViewById(R.id.numberPicker_hh);
            minutePicker = dialog.findViewById(R.id.numberPicker_mm);
            secondPicker = dialog.findViewById(R.id.numberPicker_ss);
            seekButton = dialog.findViewById(R.id.button_seek);
            startOverButton = dialog.findViewById(R.id.button_start_over);
            back10Button = dialog.findViewById(R.id.button_antes_10);
            back30Button = dialog.findViewById(R.id.button_antes_30);
            back60Button = dialog.findViewById(R.id.button_antes_60);
            forward10Button = dialog.findViewById(R.id.button_despues_10);
            forward30Button = dialog.findViewById(R.id.button_despues_30);
            forward60Button = dialog.findViewById(R.id.button_despues_60);

            TextSetter.findTextById(dialog, R.id.tv_title, "");
            TextSetter.findTextById(dialog, R.id.tv_se, "");
            TextSetter.findTextById(dialog, R.id.tv_fas, "");
            TextSetter.findTextById(dialog, R.id.tv_fas2, "");
            TextSetter.findTextById(dialog, R.id.tv_fas3, "");
            TextSetter.findTextById(dialog, R.id.tv_fas4, "");
            TextSetter.findTextById(dialog, R.id.tv_me, "");
            TextSetter.findTextById(dialog, R.id.tv_ho, "");
            TextSetter.findTextById(dialog, R.id.button_seek, "");

        }

        private void setupListeners() {
            try {
                dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Adds up the picked parts in milliseconds. Example: 1 h, 2 min, 3 s gives 3600000
                // + 120000 + 3000 = 3723000 ms. The dialog closes after seeking.
                seekButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (player == null) {
                                return;
                            }

                            long ms = 0;
                            ms += (long) secondPicker.getValue() * 1000L;
                            ms += (long) minutePicker.getValue() * 60L * 1000L;
                            ms += (long) hourPicker.getValue() * 60L * 60L * 1000L;
                            if (ms < 0) {
                                return;
                            }

                            player.seekTo(ms);
                            dialog.dismiss();
                        } catch (Exception ignore) {
                        }
                    }
                });
                // Seeks to 0 and zeroes the pickers but keeps the dialog open.
                startOverButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (player == null) {
                                return;
                            }

                            player.seekTo(0);
                            hourPicker.setValue(0);
                            minutePicker.setValue(0);
                            secondPicker.setValue(0);
                        } catch (Exception ignore) {
                        }
                    }
                });
                // The six relative buttons go through seekBy, which clamps and updates the
                // pickers.
                back10Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(-10000L);
                    }
                });
                back30Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(-30000L);
                    }
                });
                back60Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(-60000L);
                    }
                });
                forward10Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(10000L);
                    }
                });
                forward30Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(30000L);
                    }
                });
                forward60Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seekBy(60000L);
                    }
                });
                // Each picker change recomputes the bounds of the minute and second pickers.
                hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateRanges();
                    }
                });
                minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateRanges();
                    }
                });
                secondPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        updateRanges();
                    }
                });
            } catch (Exception ignore) {
            }
        }

        // Limits minutes and seconds so the picked time cannot pass the media duration.
        private void updateRanges() {
            try {
                if (player == null) {
                    return;
                }
                // Example for a duration of 1:25:40 (limits 1, 25, 40): at hour 1 and minute 25
                // the bounds become 25 minutes and 40 seconds; at hour 1 and minute 10, 25 and 59;
                // at hour 0, 59 and 59.
                if (hourPicker.getValue() >= limitHour && minutePicker.getValue() >= limitMinute) {
                    maxMinutes = limitMinute;
                    maxSeconds = limitSecond;
                } else {
                    if (hourPicker.getValue() >= limitHour) {
                        maxMinutes = limitMinute;
                        maxSeconds = 59;
                    } else {
                        maxMinutes = 59;
                        maxSeconds = 59;
                    }
                }
                // The hour bound stays at maxHours from refreshUi; only the minute and second
                // bounds change.
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(maxHours);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(maxMinutes);
                secondPicker.setMinValue(0);
                secondPicker.setMaxValue(maxSeconds);
            } catch (Exception ignore) {
                return;
            }

        }

        /**
         * Moves by deltaMs, clamped to 0 and the duration, then shows the new position in the
         * pickers without closing the dialog.
         */
        private void seekBy(long deltaMs) {
            try {
                if (player == null) {
                    return;
                }
                // Example: position 50000 ms with delta -60000 gives -10000, which is clamped to
                // 0.
                long pos = player.getCurrentPosition() + deltaMs;
                if (pos < 0) {
                    pos = 0;
                }
                if (pos > player.getDuration()) {
                    pos = player.getDuration();
                }
                player.seekTo(pos);
                // Example: 3725000 ms gives 3725 s, split into 1 h, 2 min and 5 s.
                long s = pos / 1000L;

                int hh = 0;
                int mm = 0;
                long ss = 0L;
                if (s < 3600) {
                    mm = (int) (s % 3600) / 60;
                    ss = s % 60;
                } else {
                    hh = (int) (s / 3600);
                    mm = (int) (s % 3600) / 60;
                    ss = s % 60;
                }

                int sec = (int) ss;
                hourPicker.setValue(hh);
                minutePicker.setValue(mm);
                secondPicker.setValue(sec);
            } catch (Exception ignore) {
                return;
            }

        }

        /**
         * Before the first READY, and whenever reading the player throws, every picker is limited
         * to 0 and every button is disabled. Otherwise the bounds are set from the duration and
         * the pickers start at the current position.
         */
        private void refreshUi() {

            // playbackReady is the outer field set by handlePlaybackState.
            if (!playbackReady) {
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(0);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(0);
                secondPicker.setMinValue(0);
                secondPicker.setMaxValue(0);
                seekButton.setEnabled(false);
                seekButton.setAlpha(disabledAlpha);
                back10Button.setEnabled(false);
                back10Button.setAlpha(disabledAlpha);
                back30Button.setEnabled(false);
                back30Button.setAlpha(disabledAlpha);
                back60Button.setEnabled(false);
                back60Button.setAlpha(disabledAlpha);
                startOverButton.setEnabled(false);
                startOverButton.setAlpha(disabledAlpha);
                forward10Button.setEnabled(false);
                forward10Button.setAlpha(disabledAlpha);
                forward30Button.setEnabled(false);
                forward30Button.setAlpha(disabledAlpha);
                forward60Button.setEnabled(false);
                forward60Button.setAlpha(disabledAlpha);
                return;
            }
            try {
                // Example: 754000 ms gives 754 s, split into limits 0 h, 12 min and 34 s.
                durationSeconds = player.getDuration() / 1000L;

                int hh = 0;
                int mm = 0;
                int ss = 0;
                limitHour = (int) (durationSeconds / 3600L);
                limitMinute = (int) (durationSeconds % 3600L) / 60;
                limitSecond = (int) (durationSeconds % 60L);
                maxHours = limitHour;
                // With no full hour, minutes are capped at the duration's minutes; below one
                // minute only seconds are capped. With an hour or more, both start at 59 and
                // updateRanges narrows them as values change.
                if (limitHour == 0) {
                    if (limitMinute == 0) {
                        maxSeconds = limitSecond;
                    } else {
                        maxMinutes = limitMinute;
                        maxSeconds = 59;
                    }
                } else {
                    maxMinutes = 59;
                    maxSeconds = 59;
                }

                // The current position is split like the duration, so the pickers open on where
                // playback is.
                long pos = player.getCurrentPosition() / 1000L;
                if (pos < 3600) {
                    mm = (int) (pos % 3600) / 60;
                    ss = (int) (pos % 60);
                } else {
                    hh = (int) (pos / 3600);
                    mm = (int) (pos % 3600) / 60;
                    ss = (int) (pos % 60);
                }

                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(maxHours);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(maxMinutes);
                secondPicker.setMinValue(0);
                secondPicker.setMaxValue(maxSeconds);

                hourPicker.setValue(hh);
                minutePicker.setValue(mm);
                secondPicker.setValue(ss);

                seekButton.setEnabled(true);
                seekButton.setAlpha(1.0f);
                back10Button.setEnabled(true);
                back10Button.setAlpha(1.0f);
                back30Button.setEnabled(true);
                back30Button.setAlpha(1.0f);
                back60Button.setEnabled(true);
                back60Button.setAlpha(1.0f);
                startOverButton.setEnabled(true);
                startOverButton.setAlpha(1.0f);
                forward10Button.setEnabled(true);
                forward10Button.setAlpha(1.0f);
                forward30Button.setEnabled(true);
                forward30Button.setAlpha(1.0f);
                forward60Button.setEnabled(true);
                forward60Button.setAlpha(1.0f);
            } catch (Exception ignore) {
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(0);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(0);
                secondPicker.setMinValue(0);
                secondPicker.setMaxValue(0);
                seekButton.setEnabled(false);
                seekButton.setAlpha(disabledAlpha);
                back10Button.setEnabled(false);
                back10Button.setAlpha(disabledAlpha);
                back30Button.setEnabled(false);
                back30Button.setAlpha(disabledAlpha);
                back60Button.setEnabled(false);
                back60Button.setAlpha(disabledAlpha);
                startOverButton.setEnabled(false);
                startOverButton.setAlpha(disabledAlpha);
                forward10Button.setEnabled(false);
                forward10Button.setAlpha(disabledAlpha);
                forward30Button.setEnabled(false);
                forward30Button.setAlpha(disabledAlpha);
                forward60Button.setEnabled(false);
                forward60Button.setAlpha(disabledAlpha);
            }
        }
    }

    /**
     * One entry of the options grid. id is the action code handled in OptionsDialog, 0 to 5, and
     * iconRes is a drawable resource id.
     */
    public static class OptionItem {
        public int id;
        public String label;
        public int iconRes;

        public OptionItem(int i, String t, int icon) {
            id = i;
            label = t;
            iconRes = icon;
        }
    }

    /**
     * Grid adapter for OptionItem entries. items is public so OptionsDialog's onReadyListener can
     * swap in a rebuilt list. The listener must be set before holders are created, because each
     * holder copies it once.
     */
    public static class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
        private OptionListener listener;
        private int viewType = 1;
        public ArrayList<OptionItem> items;

        /**
         * Receives the OptionItem id, not the adapter position.
         */
        public interface OptionListener {
            void onOptionSelected(int id);
        }

        /**
         * The list is held as given, not copied; every item reports view type 0.
         */
        public OptionsAdapter(ArrayList<OptionItem> items) {
            this.items = items;
            viewType = 0;
        }

        @Override
        public void onBindViewHolder(OptionsAdapter.OptionViewHolder h, int i) {
            try {
                // Negative positions and an empty list bind nothing.
                if (i <= -1) {
                    return;
                }
                if (items.size() <= 0) {
                    return;
                }
                OptionItem it = items.get(i);
                h.titleView.setText(it.label);
                h.iconView.setImageResource(it.iconRes);
            } catch (Exception ignore) {
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * Every holder gets the adapter's listener as it is at creation time; setting a new
         * listener later does not reach existing holders.
         */
        @Override
        public OptionsAdapter.OptionViewHolder onCreateViewHolder(ViewGroup p, int vt) {
            View v = LayoutInflater.from(p.getContext()).inflate(R.layout.rhbmg1353hyacui2vdotccvrrfbqf6, p, false);
            OptionsAdapter.OptionViewHolder h = new OptionsAdapter.OptionViewHolder(v, listener);
            return h;
        }

        /**
         * Resolves a click through its current absolute adapter position, so a click still maps to
         * the right item after the list is swapped.
         */
        public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            ImageView iconView;
            private OptionListener listener;

            public OptionViewHolder(View v, OptionListener l) {
                super(v);
                titleView = v.findViewById(R.id.textView_title);
                iconView = v.findViewById(R.id.imageView_icon);
                listener = l;
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                try {
                    OptionItem it = items.get(getAbsoluteAdapterPosition());
                    int i = it.id;
                    if (listener != null) {
                        listener.onOptionSelected(i);
                    }

                } catch (Exception ignore) {
                }
            }
        }

        /**
         * Must be called before the RecyclerView creates holders, as OptionsDialog does before
         * setAdapter.
         */
        public void setListener(OptionsAdapter.OptionListener l) {
            listener = l;
        }
    }


    /**
     * Builds and shows the options menu: a grid of actions plus the clock and exit-confirmation
     * checkboxes. It also installs onReadyListener, so the grid is rebuilt on the next STATE_READY
     * with the same rules as below.
     */
    class OptionsDialog {
        public OptionsDialog() {
            try {
                final Dialog d = new Dialog(self());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.n7rj59vwusi1wg8ardsv9givgpx2j3);
                Window w = d.getWindow();
                w.setLayout(-1, -1);
                w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                w.setBackgroundDrawable(new ColorDrawable(0));

                TextView t = d.findViewById(R.id.textView_title);
                t.setText(title);

                RecyclerView rv = d.findViewById(R.id.recyclerView);
                rv.setHasFixedSize(true);
                rv.setFocusable(false);
                ArrayList<OptionItem> items = new ArrayList<>();
                // Entry 0 appears only when the menu shortcut setting is on; entry 1 (resize) is
                // added every time.
                if (SettingsStore.isMenuShortcutEnabled(self())) {
                    String shortcutLabel = SettingsReader.readSetting(self(), "");
                    items.add(new OptionItem(0, shortcutLabel, R.drawable.i7baqkh19md5r02ryqs6rdfvp9e8wd));
                }
                String resizeLabel = SettingsReader.readSetting(self(), "");
                items.add(new OptionItem(1, resizeLabel, R.drawable.v6ghbyiuyaiwktqu0bxuavu8xtybw4));
                // Entry 2 needs autoPlayAllowed, which is set on STATE_READY, and the
                // showOptionTwo extra.
                if (autoPlayAllowed && showOptionTwo) {

                    String downloadLabel = SettingsReader.readSetting(self(), "");
                    items.add(new OptionItem(2, downloadLabel, R.drawable.y4to7xgionu0gajsme28ychx2fwxua));
                }
                // Entry 3 needs canSave, which is set on STATE_READY for non-download media, a
                // non-TV device and the showOptionThree extra. Entry 4 appears for non-download
                // media, and entry 5 when the overlay setting is on.
                if (canSave && !isTv && showOptionThree) {

                    String videoLabel = SettingsReader.readSetting(self(), "");
                    items.add(new OptionItem(3, videoLabel, R.drawable.f7c8xewx7s00f7p1rh6wpw2u1bz11z));
                }

                if (!fromDownloads) {

                    String recordLabel = SettingsReader.readSetting(self(), "");
                    items.add(new OptionItem(4, recordLabel, R.drawable.mkkgsug8fwk6xdahf5brxwc7v1upap));
                }
                if (SettingsStore.isOverlayEnabled(self())) {
                    String overlayLabel = SettingsReader.readSetting(self(), "");
                    items.add(new OptionItem(5, overlayLabel, R.drawable.tvwxsh5ievp6rf2gbdij3eqnyt1h6j));
                }
                // The listener is set here, before setAdapter, so every holder receives it.
                final OptionsAdapter adapter = new OptionsAdapter(items);
                adapter.setListener(new OptionsAdapter.OptionListener() {
                    @Override
                    public void onOptionSelected(int id) {


                        // Each handled id dismisses the menu after starting its action; ids with
                        // no branch leave it open.
                        if (id == 0) {
                            RequestHoursActivity.showIfNeeded(self());
                            d.dismiss();
                            return;
                        }
                        if (id == 1) {
                            showResizeDialog();
                            d.dismiss();
                            return;
                        }
                        if (id == 4) {
                            // Option 4 needs a record, a real index (not -9) and a non-empty key;
                            // otherwise a message is shown instead of RecordDialog.
                            if (record == null || recordIndex == -9 || recordKey == null || recordKey.isEmpty()) {
                                TextMatcher.showShortToast(self(), SettingsReader.readSetting(self(), ""));
                            } else {

                                final RecordDialog recordDialog = new RecordDialog(self(), record, recordKey, recordIndex);

                            }
                            d.dismiss();
                            return;
                        }
                        // Option 3 opens VideoDialog with the played URI, the title and the
                        // database key as a string.
                        if (id == 3) {

                            final VideoDialog videoDialog = new VideoDialog(self(), mediaUri, title, "" + mediaUrl);

                            d.dismiss();
                            return;
                        }
                        // Option 5 opens the overlay options fragment with the current item count.
                        // Its dismiss callback passes its two flags straight to refreshSubtitles.
                        if (id == 5) {
                            try {
                                com.dalvolor.rom.ui.downloads.options.OptionsDialog p = new com.dalvolor.rom.ui.downloads.options.OptionsDialog(new com.dalvolor.rom.ui.downloads.options.OptionsDialog.DismissCallback() {
                                    @Override
                                    public void onDismissed(boolean rebuildViews, boolean reloadItems) {
                                        try {
                                            refreshSubtitles(rebuildViews, reloadItems);
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }, favoriteItems.size());
                                p.show(getSupportFragmentManager(), "");
                            } catch (Exception ignore) {
                            }
                            d.dismiss();
                            return;
                        }
                        // Option 2 chains callbacks: AdOptionDialog calls adListener, which opens
                        // AdRewardDialog, whose callback finally runs showTrackDialog.
                        if (id == 2) {
                            try {
                                View.OnClickListener adListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View mainV) {
                                        try {
                                            AdRewardDialog rewardDialog = new AdRewardDialog(self(), 0, false, mediaUrl, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        showTrackDialog();
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            });
                                        } catch (Exception ignore) {
                                        }
                                    }
                                };
                                AdOptionDialog adDialog = new AdOptionDialog(self(), adListener);
                            } catch (Exception ignore) {
                            }
                            d.dismiss();
                            return;
                        }


                    }


                });

                // Fits as many 116dp columns as the measured width allows.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: a measured width of 1080 px with 116 dp at 3 px per dp (348
                            // px) gives 3 columns. A width of 0, as before layout, also gives 3,
                            // and anything narrower than one item gives 1. The 100 ms delay lets
                            // the view measure first.
                            int width = rv.getMeasuredWidth();
                            rv.setLayoutManager(new GridLayoutManager(self(), 3));
                            int itemWidth = AdUtils.dpToPx(116, self());
                            int span = width > 0 ? (width / itemWidth) : 3;
                            if (span < 1) {
                                span = 1;
                            }

                            GridLayoutManager glm = new GridLayoutManager(self(), span);
                            rv.setLayoutManager(glm);
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignore) {
                        }
                    }
                }, 100);


                // Rebuilds the entries with the same conditions as above and swaps adapter.items;
                // it runs on each STATE_READY, when autoPlayAllowed and canSave may have just
                // changed.
                onReadyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ArrayList<OptionItem> newItems = new ArrayList<>();
                            if (SettingsStore.isMenuShortcutEnabled(self())) {
                                String shortcutText = SettingsReader.readSetting(self(), "");
                                newItems.add(new OptionItem(0, shortcutText, R.drawable.i7baqkh19md5r02ryqs6rdfvp9e8wd));
                            }
                            String resizeText = SettingsReader.readSetting(self(), "");
                            newItems.add(new OptionItem(1, resizeText, R.drawable.v6ghbyiuyaiwktqu0bxuavu8xtybw4));
                            if (autoPlayAllowed && showOptionTwo) {

                                String downloadText = SettingsReader.readSetting(self(), "");
                                newItems.add(new OptionItem(2, downloadText, R.drawable.y4to7xgionu0gajsme28ychx2fwxua));
                            }
                            if (canSave && !isTv && showOptionThree) {

                                String videoText = SettingsReader.readSetting(self(), "");
                                newItems.add(new OptionItem(3, videoText, R.drawable.f7c8xewx7s00f7p1rh6wpw2u1bz11z));
                            }

                            if (!fromDownloads) {
                                String recordText = SettingsReader.readSetting(self(), "");
                                newItems.add(new OptionItem(4, recordText, R.drawable.mkkgsug8fwk6xdahf5brxwc7v1upap));
                            }
                            if (SettingsStore.isOverlayEnabled(self())) {
                                String overlayText = SettingsReader.readSetting(self(), "");
                                newItems.add(new OptionItem(5, overlayText, R.drawable.tvwxsh5ievp6rf2gbdij3eqnyt1h6j));
                            }
                            adapter.items = newItems;
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignore) {
                        }
                    }
                };

                // The adapter is attached here, while the grid's layout manager arrives 100 ms
                // later from the delayed task.
                rv.setAdapter(adapter);
                d.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });

                // Stores the clock setting, updates the field used by the timer task and restarts
                // the timer, so the clock appears or disappears at once.
                final CheckBox box = d.findViewById(R.id.chb_cl);
                box.setText(SettingsReader.readSetting(self(), ""));
                box.setChecked(clockEnabled);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SettingsStore.setClockEnabled(self(), box.isChecked());
                            clockEnabled = box.isChecked();
                            startClock();
                        } catch (Exception ignore) {
                        }

                    }
                });

                // Stores the setting that onBackPressed reads to decide whether exiting first asks
                // for confirmation.
                final CheckBox box2 = d.findViewById(R.id.chb_ex);
                box2.setText(SettingsReader.readSetting(self(), ""));
                box2.setChecked(SettingsStore.isUpdateEnabled(self()));
                box2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SettingsStore.setUpdateEnabled(self(), box2.isChecked());
                        } catch (Exception ignore) {
                        }

                    }
                });

                d.show();
            } catch (Exception ignore) {
            }
        }
    }
}
