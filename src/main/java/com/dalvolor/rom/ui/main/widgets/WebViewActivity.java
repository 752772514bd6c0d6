/*
 * Hosts a full-screen WebView whose page, user agent, header template, exclusion terms and load
 * mode come from stored settings picked by the intent's "ID" index, with an overlay bar (menu,
 * rotate, exit, lock) that hides itself about two seconds after being shown. launch() shows an ad
 * first, may ask the user to choose among several stored entries, and then starts the activity
 * with "ID" and "ScreenRotation" extras. onCreate binds the views, reads the entry, configures the
 * WebView and listeners, loads the page and applies the orientation. Resource loads matching the
 * exclusion terms are either reloaded as the main page or handed to PlayerActivity. In TV mode
 * D-pad keys move a drawn cursor and send synthetic taps at its position. A one-second Timer
 * drives an optional clock and favorites ticker, and a second Timer sends periodic refresh events
 * while the activity is not paused.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.screens.movie.details.DontShowAgainDialog;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update.IntervalHelper;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.ui.downloads.options.OptionsDialog;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.ui.components.adapters.ExpressionEvaluator;
import com.dalvolor.rom.ui.media.items.VideoDialog;

import app.settings.SettingsStore;
import app.trackdialog.ItemDatabaseHelper;
import app.cache.history.ListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the favorites options dialog's dismissal through onDismissed, which rebuilds the
 * favorites ticker.
 */
public class WebViewActivity extends AppCompatActivity implements OptionsDialog.DismissCallback {

    private WebView webView;

    private View barView;
    private View rotateButton;
    private View exitButton;
    private View lockLayout;
    private View lockButton;
    private View unlockButton;
    private View menuButton;
    private TextView clockView;
    /**
     * Set by the exit button just before it calls onBackPressed, so that back closes the activity
     * instead of stepping back through WebView history.
     */
    boolean exitRequested = false;

    /**
     * The clock timer and its task are created together in startClock and cancelled together in
     * stopClock; both are null while no clock runs.
     */
    private Timer clockTimer;
    private TimerTask clockTask;
    /**
     * While true, the refresh timer only records pendingRefresh instead of sending its event;
     * onPause sets it and onResume clears it.
     */
    private boolean paused = false;
    /**
     * Set by a refresh tick that arrived while paused; onResume consumes it and sends one event,
     * so several missed ticks produce a single event.
     */
    private boolean pendingRefresh = false;

    private boolean clockEnabled = false;
    private String url = "";
    private String userAgent = "";
    private String excludeText = "";
    /**
     * Selects what onLoadResource does with a matching resource: 2 reloads it as the main page, 1
     * stops loading and opens the player, and 0 leaves interception off because skipNextLoad then
     * starts true.
     */
    private int loadMode = 0;
    private boolean multiWindow = true;
    private boolean domStorage = true;
    /**
     * When true, shouldOverrideUrlLoading returns false at once and the WebView follows links by
     * itself, without the header handling.
     */
    private boolean skipOverrideUrl = false;

    /**
     * May contain "#time"; buildHeaderValue removes the first occurrence and, when the template
     * starts with it, appends the current millisecond clock.
     */
    private String headerTemplate = "";
    private boolean shareEnabled = true;
    private String referenceId = "";
    private boolean customVideoEnabled = true;



    /**
     * Compared by the hide task against the current time; only the TV focus listeners update it
     * after creation, so on touch devices the bar hides on the first check.
     */
    private long lastInteraction = System.currentTimeMillis();

    /**
     * 0 = portrait, 1 = landscape, 2 = reverse landscape; rotateScreen cycles 0 → 1 → 2 → 0, and
     * applySystemUi uses 0 to keep the navigation bar.
     */
    private int orientationMode = 0;

    /**
     * The inflated ticker view; null whenever removeFavorites has run or no favorites exist, so
     * every use checks it first.
     */
    private TextView favoritesView = null;
    private ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
    private String favoritesHeader = "";
    private String favoritesSeparator = "";
    private String favoritesFooter = "";

    /**
     * When false the ticker is shown and hidden together with the bar; when true the show and hide
     * paths leave it alone and it stays as it was placed.
     */
    private boolean favoritesVisible = false;


    /**
     * Filled by loadContent from excludeText; matchesExcluded skips blank entries.
     */
    ArrayList<String> excludeTerms = new ArrayList<String>();

    /**
     * Once true, onLoadResource stops intercepting; it becomes true after the first match and is
     * set again from loadMode at creation and after each WebView back step.
     */
    private boolean skipNextLoad = false;

    /**
     * Each handler and runnable pair holds the pending auto-hide job, so showControlsTemporarily
     * and showCursor can cancel the previous one before scheduling anew.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;

    private View cursorView;
    private Handler cursorHandler;
    private Runnable cursorHideRunnable;

    private boolean tvMode = false;

    /**
     * Cursor step in pixels per key event: the first press of a run goes from 5 to 6, then each
     * repeat adds 2 (6, 8, 10, …), so a held key speeds up; key up resets it to 5.
     */
    private int dpadStep = 5;
    /**
     * WebView width and height, captured after layout in configureWebView; they bound cursor
     * movement to the right and bottom and stay 0 until that post runs.
     */
    private int WIDTH = 0;
    private int HEIGTH = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run right after the layout is set, because every later step dereferences
        // the bound views.
        setContentView(R.layout.activity_web_view);

        bindViews();

        // tvMode and clockEnabled are read before readSettings and configureWebView because both
        // change how the WebView and its listeners are set up.
        tvMode = SettingsStore.isMigrationDone(this);
        clockEnabled = SettingsStore.isAnalyticsAllowed(this);
        favoritesVisible = SettingsStore.getThemeName3(this).endsWith("");

        // readSettings is false when the entry's URL is blank; then nothing is loaded and only the
        // rotate and lock buttons are hidden, while favorites and the ad manager below are still
        // initialised.
        if (readSettings()) {
            // With loadMode 0 this leaves resource interception disabled for the whole page.
            skipNextLoad = loadMode == 0;
            configureWebView();
            setupListeners();
            loadContent();
            // The screen-on flag is cleared here and set again in onResume, so it only holds while
            // the activity is in the foreground.
            setKeepScreenOn(false);
            setupOrientation();
            showControlsTemporarily();
        } else {
            lockButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        }

        // The ticker's header, separator and footer must be read before loadFavorites, because
        // loadFavorites ends in startClock, whose ticks format the favorites with these strings.
        favoritesHeader = SettingsReader.readSetting(this, "");
        favoritesSeparator = SettingsReader.readSetting(this, "");
        favoritesFooter = SettingsReader.readSetting(this, "");

        // Both flags true: any existing ticker is removed, the list is reloaded from the database
        // and a new ticker view is inflated.
        loadFavorites(true, true);
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        EventLogger2.logEvent(this, 39, "");
    }

    @Override
    protected void onDestroy() {
        setKeepScreenOn(false);
        // cancelRefresh only sets a flag; the refresh timer cancels itself on its next tick.
        cancelRefresh();
        // destroy may throw if the WebView is already destroyed by a back-press path, so the
        // exception is swallowed.
        try {webView.destroy();} catch (Exception ignored){}
        super.onDestroy();
    }

    @Override
    public void onPause() {
        setKeepScreenOn(false);
        // The clock timer is cancelled while paused and rebuilt by startClock in onResume.
        stopClock();
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setKeepScreenOn(true);
        startClock();
        paused = false;


        // A refresh tick that happened during the pause is reported once now, then the flag is
        // cleared so it is not reported again.
        if (pendingRefresh) {
            pendingRefresh = false;
            EventLogger2.logEvent(this, 44, "");
        }
        ExitHelper.showExitIfNeeded(this);
        StartupGuard.isActivated(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only TV mode intercepts keys; on other devices every event goes straight to the
            // normal dispatch.
            if (tvMode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // While the bar is shown, D-pad keys move focus between the bar buttons
                    // instead of moving the cursor.
                    if (barView.getVisibility() == View.VISIBLE) {
                        return super.dispatchKeyEvent(event);
                    } else {
                        int x = event.getKeyCode();
                        switch (x) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                showCursor();
                                // Example: on a fresh press dpadStep is 5, so it becomes 6 and the
                                // cursor moves 6 px; the next repeat gives 8, then 10.
                                dpadStep += dpadStep != 5 ? 2 : 1;
                                float newY = cursorView.getY() - dpadStep;
                                //Showing menu in case we reached the end of scrolling
                                if (newY < 0) {
                                    newY = 0;
                                    if (webView.getScrollY() <= 0) {
                                        showControlsTemporarily();
                                    }
                                }
                                cursorView.setY(newY);

                                // Near the top edge (under 10 px) the page scrolls up 100 px per
                                // press instead of the cursor leaving the view.
                                if (cursorView.getY() < 10 && webView.getScrollY() > 0 && webView.canScrollVertically(-100)) {
                                    webView.scrollBy(0, -100);
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                showCursor();
                                dpadStep += dpadStep != 5 ? 2 : 1;
                                newY = cursorView.getY() + dpadStep;
                                // Clamped to the WebView height captured after layout; before that
                                // capture HEIGTH is 0 and the cursor cannot move down.
                                if (newY > HEIGTH) newY = HEIGTH;
                                cursorView.setY(newY);

                                // Since the cursor is clamped to HEIGTH, which equals the WebView
                                // height, this fires once the cursor sits on the bottom edge and
                                // the page can scroll further.
                                if (cursorView.getY() >= webView.getHeight()  && webView.canScrollVertically(100)) {
                                    webView.scrollBy(0, 100);
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                showCursor();
                                dpadStep += dpadStep != 5 ? 2 : 1;
                                float newX = cursorView.getX() - dpadStep;
                                if (newX < 0) newX = 0;
                                cursorView.setX(newX);

                                // Horizontal scrolling left happens only when the cursor sits
                                // exactly at x = 0 after clamping.
                                if (cursorView.getX() == 0  && webView.canScrollHorizontally(-100)) {
                                    webView.scrollBy(-100, 0);
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                showCursor();
                                dpadStep += dpadStep != 5 ? 2 : 1;
                                newX = cursorView.getX() + dpadStep;
                                // Clamped to the captured width; the scroll check below fires when
                                // the cursor is on the right edge.
                                if (newX > WIDTH) newX = WIDTH;
                                cursorView.setX(newX);

                                if (cursorView.getX() >= webView.getWidth() &&  webView.canScrollHorizontally(100)) {
                                    webView.scrollBy(100, 0);
                                }

                                break;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                showCursor();
                                // A tap is simulated at the cursor position as a down event
                                // followed by an up event; the cursor's X and Y are used directly
                                // as WebView coordinates, so the tap lands under the cursor only
                                // while the cursor layer and WebView share the same origin.
                                webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cursorView.getX(), cursorView.getY(), 0.5f, 5f, 0, 1.0f, 1.0f, 0, 0));
                                webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cursorView.getX(), cursorView.getY(), 0.5f, 5f, 0, 1.0f, 1.0f, 0, 0));
                                break;
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Releasing any key ends the acceleration run, so the next press starts again
                    // at 6 px.
                    dpadStep = 5;
                }
            }
        }
        catch (Exception ignored) {}
        // Handled D-pad keys are still passed on to the normal dispatch afterwards.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        try {
            // While the lock overlay is visible, back only shows a toast and the activity stays.
            if (lockLayout.getVisibility() == View.VISIBLE) {
                TextMatcher.showShortToast(this, SettingsReader.readSetting(this, ""));
                return;
            }
        } catch (Exception ignored) {}

        // An explicit exit skips WebView history; when isUpdateEnabled is true a
        // DontShowAgainDialog is shown and the teardown runs only from its click listener.
        if (exitRequested) {
            if(SettingsStore.isUpdateEnabled(this)){
                new DontShowAgainDialog(this, new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            EventLogger2.logEvent(WebViewActivity.this, 39, "");
                            setKeepScreenOn(false);
                            cancelRefresh();
                            try {webView.destroy();} catch (Exception ignored){}
                            // WebViewActivity.super is needed inside the anonymous listener to
                            // reach the activity's own back handling, and the WebView is destroyed
                            // first so the page stops before the activity finishes.
                            WebViewActivity.super.onBackPressed();
                        }
                        catch (Exception ignored) {}
                    }
                });
            }
            else{
                EventLogger2.logEvent(this, 39, "");
                setKeepScreenOn(false);
                cancelRefresh();
                try {webView.destroy();} catch (Exception ignored){}
                super.onBackPressed();
            }
            // Returns before the reset at the end of the method, so exitRequested keeps its value
            // on this path.
            return;
        }

        try {
            if (webView.canGoBack()) {
                webView.goBack();
                // After stepping back, a nonzero loadMode sets skipNextLoad to false, re-arming
                // interception for the restored page.
                skipNextLoad = loadMode == 0;
            }
            else {
                // With no history left, back leaves the activity through the same optional
                // confirmation dialog as an explicit exit.
                if(SettingsStore.isUpdateEnabled(this)) {
                    new DontShowAgainDialog(this, new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                EventLogger2.logEvent(WebViewActivity.this, 39, "");
                                setKeepScreenOn(false);
                                cancelRefresh();
                                try {
                                    webView.destroy();
                                } catch (Exception ignored) {
                                }
                                WebViewActivity.super.onBackPressed();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
                else{
                    EventLogger2.logEvent(this, 39, "");
                    setKeepScreenOn(false);
                    cancelRefresh();
                    try {
                        webView.destroy();
                    } catch (Exception ignored) {
                    }
                    super.onBackPressed();
                }
            }
        }
        catch (Exception ignored) {}
        // Reached after the history step or the exit attempt, so the next back press starts
        // without an exit request.
        exitRequested = false;
    }

    private void showMenu() {
        // The MenuDialog constructor builds and shows the dialog itself; no reference needs to be
        // kept.
        new MenuDialog();
    }

    private void rotateScreen() {
        try {
            // TV mode never changes orientation, but the system-UI flags are still reapplied
            // below.
            if (!tvMode) {
                switch (orientationMode) {
                    case 0:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientationMode = 1;
                        break;
                    case 1:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        orientationMode = 2;
                        break;
                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationMode = 0;
                        break;
                }
            }
            applySystemUi();
        }
        catch (Exception ignored) {}
    }

    private String buildHeaderValue() {
        try {
            // Example: the template "#timeX" gives "X" followed by the current milliseconds; a
            // template "X#time" gives just "X", because the clock is appended only when the
            // template starts with "#time".
            String x = headerTemplate.replaceFirst("#time", "") + ((headerTemplate.startsWith("#time")) ? System.currentTimeMillis() : "");
            if (x != null) return x;
        }
        catch (Exception ignored) {}
        // Any failure yields an empty string, which callers treat as "send no header".
        return "";
    }

    private AppCompatActivity self() {
        // Used inside anonymous classes, where this would refer to the inner object instead of the
        // activity.
        return this;
    }


    private void loadContent() {

        // A blank excludeText leaves the term list untouched; text with "#" replaces the list with
        // its pieces, and text without "#" is appended as one term.
        if (!this.excludeText.trim().isEmpty()) {
            if (this.excludeText.contains("#")) this.excludeTerms = new ArrayList<>(Arrays.asList(this.excludeText.split("#")));
            else this.excludeTerms.add(this.excludeText);
        }

        // URLs marked with "#embed" or "#html" are not loaded directly; they are substituted into
        // an HTML template from settings (one for TV, one for touch) and loaded as data.
        if (!url.contains("#embed") && !url.contains("#html")) {
            String header = buildHeaderValue();
            if (header.trim().isEmpty()) webView.loadUrl(url);
            else {
                Map<String, String> h = new HashMap<String, String>();
                // The already built header value passes through the same "#time" rule again, so a
                // second "#time" left in the template is handled here as well.
                h.put("", header.replaceFirst("#time", "") + ((header.startsWith("#time")) ? System.currentTimeMillis() : ""));
                webView.loadUrl(url, h);
            }
        }
        else {
            String template;
            if (tvMode) template = SettingsReader.readSetting(this, "");
            else template = SettingsReader.readSetting(this, "");
            String finalHtml = template.replace("", url.replace("", ""));
            webView.loadData(finalHtml, "", "");
        }
    }

    private void hideSystemUi() {
        try {
            // Full immersive mode: both status and navigation bars are hidden and the layout
            // extends under them.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

        } catch (Exception ignored) {}

    }

    private void applySystemUi() {
        try {
            // Portrait keeps the navigation bar through enterLowProfile; both landscape modes hide
            // all system bars.
            if (orientationMode == 0) {
                enterLowProfile();
            } else {
                hideSystemUi();
            }
        } catch (Exception ignored) {}
    }

    private void setupOrientation() {
        try {
            if (tvMode) {
                rotateButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
            } else {
                // The value comes from the launching display's rotation in launch(Activity): 1
                // maps to landscape and 3 to reverse landscape, while 0, 2, a missing extra and
                // launch(Context) all give portrait.
                int ScreenRotation = getIntent().getIntExtra("ScreenRotation", 0);

                switch (ScreenRotation) {
                    case 1:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientationMode = 1;
                        break;
                    case 3:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        orientationMode = 2;
                        break;
                    default:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationMode = 0;
                        break;
                }

            }
            applySystemUi();
        } catch (Exception ignored) {}

        // The system-UI listener and refresh timer are started only from here, so they exist only
        // when readSettings succeeded in onCreate.
        setupSystemUiListener();
        startRefreshTimer();
    }

    private boolean readSettings() {
        boolean r = false;
        int ID = 0;
        // Without an "ID" extra the entry at index 0 is used.
        try {ID = getIntent().getIntExtra("ID", 0);}
        catch (Exception ignored) {}

        // Every per-entry value is read from SettingsStore by the same ID index, so all fields
        // describe one stored entry.
        url = SettingsStore.getStringAt(this, ID);
        userAgent = SettingsStore.getStringTwo(this, ID);
        excludeText = SettingsStore.getStringThree(this, ID);
        loadMode = SettingsStore.getIntAt(this, ID);
        multiWindow = SettingsStore.getBooleanFour(this, ID);
        domStorage = SettingsStore.getBooleanIndexed(this, ID);
        skipOverrideUrl = SettingsStore.getBooleanFive(this, ID);
        SettingsStore.getStringFive(this, ID);
        headerTemplate = SettingsStore.getStringSix(this, ID);
        shareEnabled = SettingsStore.getBooleanAt(this, ID);
        referenceId = SettingsStore.getStringSlot(this, ID);
        customVideoEnabled = SettingsStore.getBooleanSlot(this, ID);

        try {
            // title is shown in the menu dialog and passed to the player and the share dialog.
            title = SettingsReader.readSetting(this, "");
        } catch (Exception ignored) {}

        try {
            // Success depends only on a non-blank URL; the other values may be empty.
            if (url != null && !url.trim().isEmpty()) r = true;
        }
        catch (Exception ignored) {}


        return r;
    }

    //Ensure that the system menu will be hidden, if applicable
    private void setupSystemUiListener() {
        try {
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Note that system bars will only be "visible" if none of the
                    // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                    if (visibility == 0) {
                        // The Handler is created on the UI thread that delivers this callback, so
                        // the delayed reapply also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applySystemUi();
                            }
                        }, 1000);

                    }
                }
            });
        } catch (Exception ignored) {}
    }

    private void bindViews() {
        webView = findViewById(R.id.webView);

        barView = findViewById(R.id.layout_bar);
        // Each control is looked up once here and reused by the listeners and the auto-hide tasks.
        rotateButton = findViewById(R.id.exo_rotate);
        exitButton = findViewById(R.id.exo_exit);
        lockLayout = findViewById(R.id.layout_lock);
        lockButton = findViewById(R.id.button_lock_screen);
        unlockButton = findViewById(R.id.button_unlock_screen);
        menuButton = findViewById(R.id.exo_menu);
        clockView = findViewById(R.id.tc);
    }



    private void setupListeners() {
        // Menu
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In TV mode a click is ignored unless the cursor is at the very top (Y of 0) or
                // no cursor exists.
                if (tvMode) {
                    if (cursorView != null && cursorView.getY() > 0) return;
                }
                showMenu();
            }
        });

        // Rotate
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    rotateScreen();
                }
                catch (Exception ignored) {}
            }
        });

        // Exit
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMode) {
                    if (cursorView != null && cursorView.getY()>0) return;
                }

                // Marks the press as an explicit exit so onBackPressed closes the activity instead
                // of going back in WebView history.
                exitRequested = true;
                onBackPressed();
            }
        });


        // Lock button
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlocking hides the overlay and brings the bar back; the ticker returns with
                    // it only when it follows the bar.
                    lockLayout.setVisibility(View.INVISIBLE);
                } catch (Exception ignored) {}
                try {
                    barView.setVisibility(View.VISIBLE);
                    if (!favoritesVisible) {
                        if (favoritesView != null)
                            favoritesView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {}
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Locking shows the overlay and hides the bar; while it is visible,
                    // onBackPressed refuses to leave.
                    lockLayout.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {}
                try {
                    barView.setVisibility(View.GONE);
                    if (!favoritesVisible) {
                        if (favoritesView != null)
                            favoritesView.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {}
            }
        });

        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the lock overlay toggles the unlock button, so it can be shown or
                // hidden.
                if (unlockButton.getVisibility() == View.VISIBLE) unlockButton.setVisibility(View.INVISIBLE);
                else unlockButton.setVisibility(View.VISIBLE);
            }
        });



        // TV focus handling: while the menu or exit button has focus, each focus change refreshes
        // lastInteraction and restarts the hide timer; when focus leaves both, the bar hides at
        // once.
        if (tvMode) {
            // Focus handling for menu buttons
            menuButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (exitButton.hasFocus() || menuButton.hasFocus()) {
                        lastInteraction = System.currentTimeMillis();
                        showControlsTemporarily();
                    } else {
                        barView.setVisibility(View.GONE);
                        if (!favoritesVisible) {
                            if (favoritesView != null)
                                favoritesView.setVisibility(View.GONE);
                        }
                    }
                }
            });


            exitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (exitButton.hasFocus() || menuButton.hasFocus()) {
                        lastInteraction = System.currentTimeMillis();
                        showControlsTemporarily();
                    } else {
                        barView.setVisibility(View.GONE);
                        if (!favoritesVisible) {
                            if (favoritesView != null)
                                favoritesView.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }

    private void configureWebView() {
        try {
            webView.setBackgroundColor(Color.rgb(0, 0, 0));

            // JavaScript is always on; DOM storage and multiple-window support follow the entry's
            // settings.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(domStorage);
            webView.getSettings().setSupportMultipleWindows(multiWindow);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            // A blank per-entry user agent falls back to one read from settings; the same
            // userAgent field is later handed to the player.
            if(userAgent.trim().isEmpty()) webView.getSettings().setUserAgentString(SettingsReader.readSetting(this, ""));
            else webView.getSettings().setUserAgentString(userAgent);

            if (tvMode) {
                try {
                    // The WebView is made unfocusable in TV mode so D-pad keys drive the cursor
                    // instead of moving focus inside the page.
                    webView.setFocusable(false);

                    // Posted so the size is read after layout; read directly here it would still
                    // be 0.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WIDTH = webView.getWidth(); // Get the actual width of the WebView
                                HEIGTH = webView.getHeight(); // Get the actual height of the WebView
                            } catch (Exception ignored) {}
                        }
                    });

                    // Makes the cursor layer visible and starts its two-second auto-hide.
                    findViewById(R.id.lay_cur).setVisibility(View.VISIBLE);
                    cursorView = findViewById(R.id.vc);
                    showCursor();
                } catch (Exception ignored) {}
            }

            // The fullscreen-video client is installed only when customVideoEnabled; otherwise no
            // WebChromeClient is set here.
            if (customVideoEnabled) {
                webView.setWebChromeClient(new WebChromeClient() {

                @Override

                public Bitmap getDefaultVideoPoster() {

                if (self() == null) {

                    return null;

                }

                // The poster image is decoded from a fixed resource id in the application's
                // resources.
                return BitmapFactory.decodeResource(self().getApplicationContext().getResources(), 2130837573);

                }


                // Non-null while a fullscreen video view is attached to the decor view; the saved
                // fields below restore the window when it is removed.
                private View customView;

                private CustomViewCallback customViewCallback;



                private int originalOrientation;

                private int originalUiVisibility;



                /**

                 * Callback after Full Screen is Disabled

                 */

                @Override

                public void onHideCustomView() {

                    ((FrameLayout) self().getWindow().getDecorView()).removeView(this.customView);

                    // The view and callback are cleared after removal, so the next
                    // onShowCustomView treats the player as not shown.
                    this.customView = null;

                    // Restores the system-UI flags and requested orientation saved when fullscreen
                    // began.
                    self().getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);

                    setRequestedOrientation(originalOrientation);

                    this.customViewCallback.onCustomViewHidden();

                    this.customViewCallback = null;

                }



                /**

                 * Callback if Full Screen is Enable.

                 */

                @Override

                public void onShowCustomView(View view, CustomViewCallback callback) {



                    // A show request while a view is already attached ends the current fullscreen
                    // view instead of showing the new one.
                    if (this.customView != null) {

                        onHideCustomView();

                        return;

                    }



                    // 1. Stash the current state

                    this.customView = view;

                    // The current flags and orientation are saved before changing them, so
                    // onHideCustomView can restore them exactly.
                    this.originalUiVisibility = self().getWindow().getDecorView().getSystemUiVisibility();

                    this.originalOrientation = self().getRequestedOrientation();



                    // 2. Stash the custom view callback

                    this.customViewCallback = callback;



                    // 3. Add the custom view to the view hierarchy

                    ((FrameLayout) self().getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));



                    // 4. Change the state of the window

                    self().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE

                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

                }



            });}



            // Every page navigation and resource load of the page passes through this client,
            // which applies interception, error fallback and header handling.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    try {
                        // Each resource URL is checked against the exclusion terms; after the
                        // first match skipNextLoad is set, so at most one handoff happens until it
                        // is re-armed.
                        if (!skipNextLoad && matchesExcluded(url)) {
                            skipNextLoad = true;
                            // Mode 2 replaces the current page with the matched resource URL
                            // itself.
                            if (loadMode == 2) webView.loadUrl(url);
                            else if (loadMode == 1) {
                                webView.stopLoading();
                                // Mode 1 stops the page and opens PlayerActivity with the resource
                                // URL, the entry's title, reference id, the video database record
                                // for that id, the share flag and the user agent.
                                PlayerActivity.startPlayerFull(WebViewActivity.this, url, WebViewActivity.this.title, "", referenceId, new VideoDatabase(WebViewActivity.this).findById(referenceId), false, "", -1, shareEnabled, false, "", userAgent, 0, new ArrayList<DownloadProgress>(), false);
                            }
                        }
                    }
                    catch (Exception ignored) {}
                }

                // Errors other than -1 (unknown) and -6 (connection failure) load a fallback page
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (errorCode == -1 || errorCode == -6) return;
                    // The fallback URL is read from settings and loaded into the same WebView.
                    try {webView.loadUrl(SettingsReader.readSetting(self(), ""));} catch (Exception ignored) {}
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String requestedUrl) {
                    // With skipOverrideUrl the WebView follows links itself and no header is
                    // attached.
                    if (skipOverrideUrl) return false;
                    // When the entry's page is an embed or HTML wrapper, links are left to the
                    // WebView; otherwise this class loads each link itself and returns true.
                    if (!url.contains("#embed") && !url.contains("#html")) {
                        String headers = buildHeaderValue();
                        if (headers.trim().isEmpty()) {
                            // Without a header, links carrying "#embed" or "#html" are swallowed:
                            // true is returned and nothing is loaded.
                            if (requestedUrl.contains("#embed") || requestedUrl.contains("#html")) return true;
                            else webView.loadUrl(requestedUrl);
                        }
                        else {
                            Map<String, String> h = new HashMap<String, String>();
                            h.put("", headers.replaceFirst("#time", "") + ((headers.startsWith("#time")) ? System.currentTimeMillis() : ""));
                            // With a header template, each navigation is reloaded with the header
                            // recomputed at click time, so a "#time" header carries a fresh
                            // timestamp.
                            webView.loadUrl(requestedUrl, h);
                        }
                        return true;
                    }
                    return false;
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    try {
                        // Only main-frame failures go to the legacy handler, so a failing image or
                        // script does not replace the page with the fallback.
                        if (req.isForMainFrame()) onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    } catch (Exception ignored) {}
                }

            });


            // Touching the top area shows the controls
            final int threshold = Utils.dpToPx(50, self());
            // On touch devices a finger lifted within the top threshold (50 dp from Utils.dpToPx)
            // shows the controls.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (!tvMode && ev.getAction() == MotionEvent.ACTION_UP && ((int) ev.getY() < threshold)) {
                        showControlsTemporarily();
                    }
                    // Returning false lets the WebView still receive and handle the same touch.
                    return false;
                }
            });
        }
        catch (Exception ignored) {}

    }

    private void enterLowProfile() {
        try {
            // Low profile hides only the status bar and keeps the navigation bar, unlike
            // hideSystemUi.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception ignored) {}
    }


    private Runnable hideControlsTask;
    private void showControlsTemporarily() {

        try {
            // The hide task is posted to barView, so removing it from barView cancels a task
            // already handed over by hideRunnable.
            if (barView != null && hideControlsTask != null) barView.removeCallbacks(hideControlsTask);
            hideControlsTask = null;
        }
        catch (Exception ignored) {}

        try {
            // Cancels the earlier two-second delay, so repeated calls restart the countdown
            // instead of stacking hides.
            if ( hideHandler != null && hideRunnable != null) hideHandler.removeCallbacks(hideRunnable);
            hideHandler = null;
            hideRunnable =null;
        }
        catch (Exception ignored) {}

        try {
            barView.setVisibility(View.VISIBLE);
            // The ticker is shown with the bar only when it follows the bar.
            if (!favoritesVisible) {if( favoritesView != null) favoritesView.setVisibility(View.VISIBLE);}
        }
        catch (Exception ignored) {}
        try {
                hideControlsTask = new Runnable() {
                 public void run() {
                 try {
                 long now = System.currentTimeMillis();
                 // The bar hides only when more than 2000 ms have passed since lastInteraction; if
                 // the check fails nothing reschedules it, and the bar stays until another hide
                 // path runs.
                 if (now - lastInteraction > 2000L) {
                 barView.setVisibility(View.GONE);
                 if (!favoritesVisible) {if (favoritesView != null) favoritesView.setVisibility(View.GONE);}
                 }
                 }
                 catch (Exception ignored) {}
                 }
                 };
                hideRunnable = new Runnable() {
                public void run() {
                    try {barView.post(hideControlsTask);
                    }
                    catch (Exception ignored) {}
                    }
                };
            // The Handler is created on the calling thread, so this method is expected to be
            // called on the UI thread.
            hideHandler = new Handler();
            hideHandler.postDelayed(hideRunnable, 2000L);
        }
        catch (Exception ignored) {}
    }

    private void showCursor() {
        try {
            // Same cancel-and-restart pattern as the controls: every D-pad press keeps the cursor
            // visible for another 2000 ms.
            if ( cursorHandler != null && cursorHideRunnable != null)  cursorHandler.removeCallbacks(cursorHideRunnable);
            cursorHandler = null;
            cursorHideRunnable =null;
        }
        catch (Exception ignored) {}
        try {cursorView.setVisibility(View.VISIBLE);} catch (Exception ignored) {}
        try {
            cursorHideRunnable = new Runnable() {
                public void run() {
                    try {
                        cursorView.post(new Runnable() {
                            public void run() {
                                try {cursorView.setVisibility(View.GONE);}
                                catch (Exception ignored) {}
                            }
                        });
                    }
                    catch (Exception ignored) {}
                }
            };
            cursorHandler = new Handler();
            cursorHandler.postDelayed(cursorHideRunnable, 2000L);
        }
        catch (Exception ignored) {}
    }

    private String lastClock ="";
    private void startClock() {
        // Clearing lastClock forces the first tick to write the time even if it equals the
        // previous value.
        lastClock = "";
        stopClock();
        try {
            final boolean showFavorites = SettingsStore.isFlag3(self());
            // When neither the clock nor the favorites ticker is wanted, no timer is created, so
            // stopClock above leaves everything stopped.
            if (!clockEnabled && !showFavorites) return;
            // With the clock off but the ticker on, the clock text is cleared and the timer runs
            // only for the ticker.
            if (!clockEnabled) clockView.setText("");
            clockTask = new TimerTask() {
                @Override
                public void run() {

                    try {
                        if (clockEnabled) {
                            // The clock text is formatted with the pattern given here and written
                            // only when it differs from the last written value.
                            final String now = new SimpleDateFormat("").format(new Date());
                            if (!now.equals(lastClock)) {

                                // The timer runs on its own thread, so view updates are posted to
                                // the UI thread.
                                clockView.post(new Runnable() {
                                    public void run() {
                                        try {clockView.setText(now);} catch (Exception ignored) {}
                                    }
                                });
                                // lastClock is kept only for non-blank text, so a blank result is
                                // written again on every tick.
                                if (!now.trim().isEmpty()) lastClock = now;
                            }
                        }
                    }
                    catch (Exception ignored) {}
                    try {
                        if (showFavorites && favoritesView != null && favorites.size() > 0) {
                            // The ticker text is rebuilt every second from the current favorites
                            // list with the header, separator and footer read in onCreate; blank
                            // results are not written.
                            final String now = SubtitleFormatter.format(favorites, favoritesSeparator, favoritesHeader, favoritesFooter);
                            if (!now.trim().isEmpty())
                                favoritesView.post(new Runnable() {
                                    public void run() {
                                        try {favoritesView.setText(now);} catch (Exception ignored) {}
                                    }
                                });
                        }
                    }
                    catch (Exception ignored) {}
                }
            };
            // A new Timer is created on each start because a cancelled Timer cannot be scheduled
            // again; the task runs at once and then every 1000 ms.
            clockTimer = new Timer();
            // Schedule the task for repeating execution every 1 second
            clockTimer.schedule(clockTask, 0, 1000L);
        }
        catch (Exception ignored) {}
    }

    private void stopClock() {
        // Each step has its own try so a failure in one still lets the timer and task be
        // cancelled.
        try { clockView.setText(""); } catch (Exception ignored) {}
        try { if (clockTimer != null) {clockTimer.cancel();clockTimer=null;}} catch (Exception ignored) {}
        try { if (clockTask != null) {clockTask.cancel();clockTask=null;}} catch (Exception ignored) {}
    }

    private void removeFavorites() {
        //Removing favorites
        try {
            ViewGroup layout = (ConstraintLayout) findViewById(R.id.lay_main);
            // The ticker is found by the id tv_fl, so the inflated ticker layout must carry that
            // id for removal to work.
            View page = layout.findViewById(R.id.tv_fl);
            if (page != null) layout.removeView(page);
        }
        catch (Exception ignored) {}
        try {
            favoritesView = null;
            // A fresh empty list makes the next loadFavorites reload from the database even when
            // its reload flag is false.
            favorites = new ArrayList<FavoriteItem>();
        }
        catch (Exception ignored) {}
    }

    private boolean refreshCancelled = false;
    private String title = "";
    private void startRefreshTimer() {
        try {
            // The flag is reset before the new timer starts, so an earlier cancel does not stop
            // this one.
            refreshCancelled = false;
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override public void run() {
                        try {
                        // Cancellation is cooperative: the tick that sees the flag cancels the
                        // task and timer, and then still continues to the paused check below once.
                        if (refreshCancelled) {
                            cancel();
                            timer.cancel();
                        }
                        if (!paused) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Events are sent on the UI thread and only while the activity
                                    // is not paused.
                                    try {EventLogger2.logEvent(self(), 40, "");} catch (Exception ignored) {}
                                }
                            });
                        }
                        else {
                            pendingRefresh=true;
                        }
                    }
                    catch (Exception ignored) {}
                    }
                };
            long delay = SettingsStore.getRefreshTimeout(this);
            // The first tick waits for the stored refresh timeout and later ticks follow the
            // stored interval; a zero or negative interval makes schedule throw, which the catch
            // swallows, so no refresh runs.
            timer.schedule(task, delay, IntervalHelper.getStoredInterval(this));
        }
        catch (Exception ignored) {}

    }

    private void cancelRefresh() {
        try {refreshCancelled = true;}  catch (Exception ignored) {}
    }

    private void setKeepScreenOn(boolean on) {
        try {
            // Called with true only from onResume, so the screen stays on only while the activity
            // is in the foreground.
            if (on) getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception ignored) {
            // When the window call throws, the same change is retried on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (on) getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    else getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }


    // the favourites dialog reports its close here, also when the system restores it
    @Override
    public void onDismissed(boolean force, boolean reload) {
        // Forwards the dialog's flags unchanged: force rebuilds the ticker view and reload
        // re-reads the database.
        try {loadFavorites(force, reload);}
        catch (Exception ignored) {}
    }

    private void loadFavorites(boolean force, boolean setFavoritesFromDB) {
        try {
            // A forced call removes the old ticker and empties the list, which also makes the
            // database reload below happen.
            if (force) removeFavorites();
            if (SettingsStore.isFlag3(self())) {
                String favoritesMode = SettingsStore.getThemeName3(this);

                if (favoritesMode.startsWith("")) {
                    // The database is read again when asked or when no favorites are held;
                    // otherwise the current list and its order are kept.
                    if (setFavoritesFromDB || favorites.size() == 0) {
                        ItemDatabaseHelper db = new ItemDatabaseHelper(this);
                        favorites = db.getFlaggedItems();
                        db.close();

                        try {
                            // The stored text is split on "#" into names in display order;
                            // example: "B#A" gives B order 0 and A order 1, while items whose name
                            // is absent keep their own order.
                            List<String> tmpFavorites = new ArrayList<String>(Arrays.asList(SettingsStore.getText1(this).split("#")));
                            for(FavoriteItem item:favorites) {
                                try {
                                    if (tmpFavorites.contains(item.getName())) {
                                        int currentOrder = tmpFavorites.indexOf(item.getName());
                                        if (currentOrder != -1) item.setOrder(currentOrder);
                                    }
                                }
                                catch (Exception ignored) {}

                            }

                            // Sorted by ascending order value; Collections.sort is stable, so
                            // items with equal orders keep their database order.
                            Collections.sort(favorites, new Comparator<FavoriteItem>() {
                                @Override
                                public int compare(FavoriteItem p1, FavoriteItem p2) {
                                    return Integer.compare(p1.getOrder(), p2.getOrder());
                                }
                            });
                        }
                        catch (Exception ignored) {}
                    }

                    if (favorites.size() > 0) {
                        // The ticker view is inflated only on a forced call; a non-forced call
                        // with favorites reuses any existing view and only changes the list.
                        if (force) {
                            favoritesVisible = favoritesMode.endsWith("");
                            ConstraintLayout layout = findViewById(R.id.lay_main);
                            favoritesView = (TextView) getLayoutInflater().inflate(R.layout.item_favorites_ticker, null);
                            layout.addView(favoritesView);
                            if (tvMode) favoritesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            else  favoritesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(layout);

                            // Pinned 60 dp below the top of the main layout and to its left edge,
                            // so it sits below the overlay bar area.
                            constraintSet.connect(favoritesView.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, Utils.dpToPx(60, self()));
                            constraintSet.connect(favoritesView.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, 0);
                            constraintSet.applyTo(layout);

                            // A ticker that follows the bar starts hidden and appears with the
                            // bar.
                            if (!favoritesVisible) favoritesView.setVisibility(View.GONE);
                        }
                    }
                    else removeFavorites();
                }
                else removeFavorites();
            }
        }
        catch (Exception ignored) {}
        // The clock restarts even when the favorites flag is off, so its ticks use the new list
        // and view.
        startClock();
    }


    static public void launch(final Activity activity) {
        // Returns without doing anything when PlaylistLoader.isAdDisabled reports true; otherwise
        // the activity starts from the listener passed to AdLauncher.showAd.
        final boolean noAd = PlaylistLoader.isAdDisabled(activity);
        if (noAd) return;
        AdLauncher.showAd(activity, new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    final Intent intent;
                    intent = new Intent(activity, WebViewActivity.class);
                    // Passes the current display rotation, which setupOrientation maps to a
                    // requested orientation.
                    try {intent.putExtra("ScreenRotation", activity.getWindowManager().getDefaultDisplay().getRotation());} catch (Exception ignored) {}
                    boolean r=true;
                    // A one-element array lets the anonymous list listener write the chosen index.
                    final int[] ID=new int[]{0};
                    try {
                        // With more than one stored entry the user picks one from a ListDialog,
                        // whose index becomes the "ID" extra; with zero or one entry, index 0 is
                        // used.
                        int n = SettingsStore.getRetryCount2(activity);
                        if (n == 0) ID[0] = 0;
                        else if (n == 1) ID[0] = 0;
                        else if (n > 1) {
                            ArrayList<String> l = new ArrayList<String>();
                            int x = 0;
                            while (x < n) {l.add(SettingsStore.getStringSettingByIndex(activity, x));x++;}
                            if (l.size() > 1) {
                                try {
                                    new ListDialog(activity, l, new ListDialog.ItemSelectedListener() {
                                        public void onItemSelected(int index) {
                                            try {
                                                ID[0] = index;
                                                intent.putExtra("ID", ID[0]);
                                                activity.startActivity(intent);
                                            }
                                            catch (Exception ignored) {}
                                        }
                                    });
                                }
                                catch (Exception ignored) {}
                                // The list dialog starts the activity itself after a choice, so
                                // the direct start below is skipped.
                                r = false;
                            }
                        }
                    }
                    catch (Exception ignored) {}

                    // Reached with r still true when no list was shown, or when the list dialog
                    // failed to build.
                    if (r) {
                        intent.putExtra("ID", ID[0]);
                        activity.startActivity(intent);
                    }
                }
                catch (Exception ignored) {}
            }
        });
    }

    static public void launch(final Context activity) {
        final boolean noAd = PlaylistLoader.isAdDisabled(activity);
        if (noAd) return;
        AdLauncher.showAd(activity, new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    final Intent intent;
                    intent = new Intent(activity, WebViewActivity.class);
                    // A Context has no display rotation to report here, so 0 is sent and
                    // setupOrientation treats it as portrait.
                    try {intent.putExtra("ScreenRotation", 0);} catch (Exception ignored) {}
                    boolean r=true;
                    final int[] ID=new int[]{0};
                    try {
                        int n = SettingsStore.getRetryCount2(activity);
                        if (n == 0) ID[0] = 0;
                        else if (n == 1) ID[0] = 0;
                        else if (n > 1) {
                            ArrayList<String> l = new ArrayList<String>();
                            int x = 0;
                            while (x < n) {l.add(SettingsStore.getStringSettingByIndex(activity, x));x++;}
                            if (l.size() > 1) {
                                try {
                                    new ListDialog(activity, l, new ListDialog.ItemSelectedListener() {
                                        public void onItemSelected(int index) {
                                            try {
                                                ID[0] = index;
                                                intent.putExtra("ID", ID[0]);
                                                activity.startActivity(intent);
                                            }
                                            catch (Exception ignored) {}
                                        }
                                    });
                                }
                                catch (Exception ignored) {}
                                // Same as the Activity version: the dialog's selection starts the
                                // activity, so the direct start is skipped.
                                r = false;
                            }
                        }
                    }
                    catch (Exception ignored) {}

                    if (r) {
                        intent.putExtra("ID", ID[0]);
                        activity.startActivity(intent);
                    }
                }
                catch (Exception ignored) {}
            }
        });
    }

    class MenuDialog {

        public MenuDialog() {
            try {
                // The dialog fills the window with a transparent, undimmed background, so the page
                // stays visible behind the menu.
                Dialog dialog = new Dialog(self());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_web_menu);

                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tv = dialog.findViewById(R.id.textView_title);
                tv.setText(title);

                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                ArrayList<PlayerActivity.OptionItem> options = new ArrayList<>();

                // Option 0 appears when isBackgroundAllowed, option 3 when sharing is enabled
                // outside TV mode, and option 6 when the favorites flag is set; the ids are
                // matched in the switch below.
                if (SettingsStore.isBackgroundAllowed(self())) {
                    String title = SettingsReader.readSetting(self(), "");
                    options.add(new PlayerActivity.OptionItem(0, title, R.drawable.ic_option_hours));
                }

                if (shareEnabled && !tvMode) {
                    String title = SettingsReader.readSetting(self(), "");
                    options.add(new PlayerActivity.OptionItem(3, title, R.drawable.ic_option_share));
                }

                if (SettingsStore.isFlag3(self())) {
                    String title = SettingsReader.readSetting(self(), "");
                    options.add(new PlayerActivity.OptionItem(6, title, R.drawable.ic_option_favorites));
                }

                PlayerActivity.OptionsAdapter adapter = new PlayerActivity.OptionsAdapter(options);

                adapter.setListener(new PlayerActivity.OptionsAdapter.OptionListener() {
                    @Override
                    public void onOptionSelected(int optionId) {
                        switch (optionId) {
                            case 0:
                                RequestHoursActivity.showIfNeeded(self());
                                dialog.dismiss();
                                break;

                            case 3:
                                // Inside this listener title refers to the activity's title field,
                                // since the locals of the same name are scoped to the if blocks
                                // above.
                                new VideoDialog(self(), url, title, "");
                                dialog.dismiss();
                                break;

                            case 5:
                                new ConfirmDialog(WebViewActivity.this, SettingsReader.readSetting(WebViewActivity.this, ""), SettingsReader.readSetting(WebViewActivity.this, ""), "", true, null, null);
                                break;

                            case 6:
                                try {
                                    // The favorites dialog receives the current count and reports
                                    // back through onDismissed, which rebuilds the ticker.
                                    final OptionsDialog customDialog = new OptionsDialog(WebViewActivity.this, favorites.size());
                                    customDialog.show(getSupportFragmentManager(), "");
                                }
                                catch (Exception ignored) {}
                                dialog.dismiss();
                                break;
                        }
                    }
                });


                // Columns are computed 100 ms later, once the list has been measured: width
                // divided by 116 dp, with 3 if the width is still 0 and never fewer than 1;
                // example: 1080 px over a 348 px item gives 3 columns.
                recyclerView.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int totalWidth = recyclerView.getMeasuredWidth();
                            recyclerView.setLayoutManager(new GridLayoutManager(self(), 3));
                            int itemWidth = AdUtils.dpToPx(116, self());
                            int columns = totalWidth > 0 ? totalWidth / itemWidth : 3;
                            if (columns < 1) columns = 1;
                            GridLayoutManager layoutManager = new GridLayoutManager(self(), columns);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter.notifyDataSetChanged();
                        }
                        catch (Exception ignored) {}
                    }
                }, 100);

                // The adapter is attached right away, but its items are laid out only once the
                // delayed runnable has installed a layout manager.
                recyclerView.setAdapter(adapter);


                final CheckBox hideTitleCheckBox = (CheckBox) dialog.findViewById(R.id.chb_cl);
                hideTitleCheckBox.setText(SettingsReader.readSetting(WebViewActivity.this, ""));
                // This checkbox shows and changes clockEnabled; the value is stored with
                // setAnalyticsAllowed, the same setting onCreate reads, and the clock is restarted
                // to apply it.
                hideTitleCheckBox.setChecked(clockEnabled);
                hideTitleCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {

                            SettingsStore.setAnalyticsAllowed(self(),hideTitleCheckBox.isChecked());
                            clockEnabled = hideTitleCheckBox.isChecked();
                            startClock();
                        } catch (Exception ignored) {}
                    }
                });

                final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.chb_ex);
                checkBox.setText(SettingsReader.readSetting(WebViewActivity.this, ""));
                // Shows isUpdateEnabled, which onBackPressed checks before showing
                // DontShowAgainDialog; changes are written with setBooleanEight.
                checkBox.setChecked(SettingsStore.isUpdateEnabled(self()));
                checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {SettingsStore.setBooleanEight(self(),checkBox.isChecked());} catch (Exception ignored) {}
                    }
                });

                View closeButton = dialog.findViewById(R.id.button_close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
            catch (Exception ignored) {}
        }
    }

    //True when the url matches one of the configured terms
    //Empty terms are skipped
    private boolean matchesExcluded(String url) {
        try {
            // Each non-blank term is tested with ExpressionEvaluator.evaluate and the first match
            // returns true; any exception gives false.
            for (String term : excludeTerms) if (!term.trim().isEmpty()) if (ExpressionEvaluator.evaluate(url, term)) return true;
        } catch (Exception ignored) {}
        return false;
    }

}
