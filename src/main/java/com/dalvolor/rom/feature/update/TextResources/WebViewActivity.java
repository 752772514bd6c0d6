/*
 * Hosts a full-screen WebView that opens a stored home URL, set up from values in SettingsStore,
 * and lets a remote's D-pad drive it through an on-screen cursor. onCreate reads the settings
 * through loadConfig. Only when a non-blank home URL exists does it configure the WebView, load
 * the page and set orientation; the back and reload buttons, banner, ad manager and screen log are
 * set up either way. The first page load and later in-page navigation both go through buildUrl,
 * which may add one extra request header built from a stored template. In cursor mode,
 * dispatchKeyEvent moves a view over the page and turns the center key into a synthesized tap,
 * while showCursorTemporarily hides that view two seconds after its latest call. Nearly every step
 * swallows its own exceptions, so a failing step leaves the screen partly set up instead of
 * crashing.
 */
package com.dalvolor.rom.feature.update.TextResources;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private View progressBar;
    private View cursorView;
    /**
     * Page opened by loadHomeUrl; loadConfig treats a null or blank value as no page, which skips
     * all WebView setup.
     */
    private String homeUrl = "";
    /**
     * Stored custom user agent; when it is blank after trimming, setupWebView takes the agent from
     * SettingsReader instead.
     */
    private String userAgent = "";
    /**
     * These defaults last only until loadConfig runs; after that, this flag and the three below
     * are each true only when their stored setting equals the literal it is compared with.
     */
    private boolean multiWindow = true;
    private boolean domStorageEnabled = true;
    /**
     * When true, shouldOverrideUrlLoading returns false, so link loads go ahead inside the WebView
     * without the extra header.
     */
    private boolean overrideUrls = false;
    /**
     * Header template expanded by buildUrl; a blank expansion means no header is added.
     */
    private String urlTemplate = "";
    /**
     * Read by applyOrientation, which ignores it in cursor mode.
     */
    private String orientationMode = "";
    private boolean chromeClientEnabled = true;
    /**
     * Set by the on-screen back button so onBackPressed leaves the screen even when the page still
     * has history.
     */
    boolean closeRequested = false;
    /**
     * 0 picks the low-profile flags in applyUiMode and any other value picks immersive mode; only
     * the launch rotation switch in applyOrientation sets it to 1 or 2.
     */
    private int uiMode = 0;

    /**
     * hideHandler and hideRunnable hold the one pending cursor-hide task, so the next key press
     * can cancel it before scheduling a new one.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;
    /**
     * Cursor mode, read in onCreate before setupWebView and applyOrientation because both branch
     * on it.
     */
    private boolean cursorEnabled = false;
    /**
     * Pixels moved per cursor step; it grows while a D-pad key repeats and goes back to 5 on key
     * release.
     */
    private int cursorStep = 5;
    /**
     * WebView size captured after layout; both stay 0 until the posted Runnable runs, so down and
     * right moves clamp to 0 until then.
     */
    private int webWidth = 0;
    private int webHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Ends the screen at once when the web view is reported disabled; the layout is set, but
        // no views are bound and webView stays null.
        if (!SettingsStore.isWebViewEnabled(this)) {
            finish();
            return;
        }

        bindViews();
        cursorEnabled = SettingsStore.isMigrationDone(this);
        // Without a usable home URL the WebView stays unconfigured and unloaded and no orientation
        // is applied, but the buttons and banner still come up.
        if (loadConfig()) {
            setupWebView();
            loadHomeUrl();
            applyOrientation();
        }
        setupButtons();
        InterstitialAdManager.initAdManager(getApplicationContext());
        AdUtils.applyActivityTaskId(this);
        EventLogger2.logScreen(this, false);
    }

    @Override
    protected void onDestroy() {
        // Destroy errors are ignored so super.onDestroy still runs, including when onCreate
        // returned early and webView was never bound.
        try {
            webView.destroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Leaves the screen, destroying the WebView first, when the back button asked for it
            // or the page has no history; otherwise it steps back one page. Example: after home,
            // then link A, then link B, the hardware back key returns to A, then home, and the
            // third press exits.
            if (closeRequested || !webView.canGoBack()) {
                EventLogger2.logEvent(this, 14, "");
                try {
                    webView.destroy();
                } catch (Exception ignored) {
                }
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } catch (Exception e) {
            // Any failure, such as a null webView, falls back to the default back behaviour.
            super.onBackPressed();
        }
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar_wait);
    }

    private boolean loadConfig() {
        homeUrl = SettingsStore.getHomeUrl(this);
        userAgent = SettingsStore.getCustomUserAgent(this);
        // Each flag here is true only on an exact match with the compared literal; any other
        // stored value turns the feature off.
        multiWindow = SettingsStore.getMultiWindowSetting(this).equals("");
        domStorageEnabled = SettingsStore.getUserAgent(this).equals("");
        overrideUrls = SettingsStore.getStringSettingL(this).equals("");
        SettingsStore.getStringSettingO(this);
        urlTemplate = SettingsStore.getHeaderTemplate(this);
        chromeClientEnabled = SettingsStore.getSessionToken(this).equals("");
        orientationMode = SettingsStore.getCountryCode(this);
        // only a non-blank home URL lets the page be set up
        try {
            if (homeUrl != null && !homeUrl.trim().isEmpty()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void setupWebView() {
        // The whole setup runs in one try, so an exception at any step skips every later step,
        // including the WebViewClient.
        try {
            webView.setBackgroundColor(Color.rgb(0, 0, 0));

            // JavaScript, automatic image loading and overview mode are always on; DOM storage and
            // multiple windows follow the config flags.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(domStorageEnabled);
            webView.getSettings().setSupportMultipleWindows(multiWindow);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            if (userAgent.trim().isEmpty()) {
                webView.getSettings().setUserAgentString(SettingsReader.readSetting(this, ""));
            } else {
                webView.getSettings().setUserAgentString(userAgent);
            }

            // With focus taken from the WebView, D-pad keys are not consumed by the page, and
            // dispatchKeyEvent moves the cursor instead.
            if (cursorEnabled) {
                try {
                    webView.setFocusable(false);
                    // Size is read in a posted Runnable because the WebView has no measured width
                    // or height until layout has run.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webWidth = webView.getWidth();
                                webHeight = webView.getHeight();
                            } catch (Exception e) {
                            }
                        }
                    });
                    // Reveals the cursor layer and starts the cursor's first two-second visible
                    // period.
                    findViewById(R.id.lay_cur).setVisibility(View.VISIBLE);
                    cursorView = findViewById(R.id.vc);
                    showCursorTemporarily();
                } catch (Exception e) {
                }
            }

            // The chrome client handles full-screen video. The page's custom view is laid over the
            // whole decor view, and the window's UI flags and orientation are saved so they can be
            // restored when it closes.
            if (chromeClientEnabled) {
                webView.setWebChromeClient(new WebChromeClient() {

                    private View customView;
                    private WebChromeClient.CustomViewCallback customViewCallback;
                    private int savedOrientation;
                    private int savedUiVisibility;

                    @Override
                    public Bitmap getDefaultVideoPoster() {
                        if (WebViewActivity.this == null) {
                            return null;
                        }
                        return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
                    }

                    // Removes the full-screen view, puts back the UI flags and orientation saved
                    // in onShowCustomView, and then tells the WebView the custom view is gone.
                    @Override
                    public void onHideCustomView() {
                        ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                        customView = null;
                        getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                        setRequestedOrientation(savedOrientation);
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }

                    @Override
                    public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
                        // A second show request while one is already displayed closes the current
                        // view instead of stacking another.
                        if (customView != null) {
                            onHideCustomView();
                            return;
                        }
                        customView = paramView;
                        // Saved before the overlay changes anything, so onHideCustomView can put
                        // them back.
                        savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                        savedOrientation = getRequestedOrientation();
                        customViewCallback = paramCustomViewCallback;
                        ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Same flags as setImmersiveMode: status and navigation bars hidden, with
                        // the layout drawn behind them.
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE;
                        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Error codes -1 and -6 are left alone; any other failure replaces the page
                    // with the address SettingsReader returns.
                    if (errorCode == -1 || errorCode == -6) {
                        return;
                    }
                    try {
                        webView.loadUrl(SettingsReader.readSetting(WebViewActivity.this, ""));
                    } catch (Exception e) {
                    }
                }

                @TargetApi(23)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // only the page itself failing brings up the fallback page
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // Hands the main-frame error to the older callback with the same code,
                    // description and URL.
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    try {
                        if (error.getErrorCode() == -1 || error.getErrorCode() == -6) {
                            return;
                        }
                        webView.loadUrl(SettingsReader.readSetting(WebViewActivity.this, ""));
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Progress indicator appears on each navigation that reaches this
                        // callback; onPageFinished hides it again.
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    // Returning false lets the WebView load the link itself, so no extra header is
                    // added on this path.
                    if (overrideUrls) {
                        return false;
                    }
                    // Otherwise the load happens here and true is returned; a non-blank template
                    // adds one header whose value is its expansion put through the #time rule
                    // again, which leaves it unchanged unless it still starts with #time.
                    String template = buildUrl();
                    if (template.trim().isEmpty()) {
                        webView.loadUrl(url);
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("", template.replaceFirst("#time", "")
                                + (template.startsWith("#time") ? System.currentTimeMillis() : ""));
                        webView.loadUrl(url, headers);
                    }
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        progressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void setupButtons() {
        // Back button routes through onBackPressed, so the WebView is destroyed and the exit event
        // logged there as well.
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    closeRequested = true;
                    WebViewActivity.this.onBackPressed();
                } catch (Exception e) {
                }
            }
        });

        BannerHelper.showBanner(this, "", false, 18);

        // Reload button shows the progress indicator, which onPageFinished hides once the reload
        // completes.
        findViewById(R.id.exo_fer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.reload();
                } catch (Exception e) {
                }
            }
        });
    }

    private void applyOrientation() {
        try {
            // Cursor mode skips every orientation change and leaves uiMode at 0, so only the
            // low-profile flags are applied.
            if (!cursorEnabled) {
                String mode = orientationMode;
                int hashCode = mode.hashCode();
                // the mode key is matched by hash first, then by value
                if (hashCode == 49 && mode.equals("")) {
                    setRequestedOrientation(1);
                } else if (hashCode == 50 && mode.equals("")) {
                    setRequestedOrientation(6);
                } else {
                    // Neither stored mode matched, so orientation follows the rotation passed by
                    // launch. Example: rotation 1 requests orientation 0 and sets uiMode 1 for
                    // immersive mode, while rotation 0 leaves orientation untouched and uiMode at
                    // 0.
                    int screenRotation = getIntent().getIntExtra("screenRotation", 0);
                    switch (screenRotation) {
                        case 1:
                            setRequestedOrientation(0);
                            uiMode = 1;
                            break;
                        case 3:
                            setRequestedOrientation(8);
                            uiMode = 2;
                            break;
                        default:
                            uiMode = 0;
                            break;
                    }
                }
            }
            // Runs whether or not orientation changed; a matched stored mode leaves uiMode at 0.
            applyUiMode();
        } catch (Exception e) {
        }
        // Registered outside the try, so it is set even when orientation handling fails.
        registerUiVisibilityListener();
    }

    private void applyUiMode() {
        try {
            if (uiMode == 0) {
                setLowProfileUi();
            } else {
                setImmersiveMode();
            }
        } catch (Exception e) {
        }
    }

    private void registerUiVisibilityListener() {
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Visibility 0 means no hiding flags are set, so the bars have come back; the
                    // chosen mode is reapplied one second later.
                    if (visibility == 0) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyUiMode();
                            }
                        }, 1000L);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void setLowProfileUi() {
        try {
            // Hides the status bar and lays content out behind it, but leaves the navigation bar
            // shown.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
        }
    }

    private void setImmersiveMode() {
        try {
            // Hides both status and navigation bars; IMMERSIVE keeps them hidden until the user
            // swipes in from an edge.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
        }
    }

    private void showCursorTemporarily() {
        try {
            try {
                // Cancels the hide scheduled by the previous call, so the cursor stays visible for
                // two seconds after the latest key press, not the first.
                if (hideHandler != null && hideRunnable != null) {
                    hideHandler.removeCallbacks(hideRunnable);
                }
                hideHandler = null;
                hideRunnable = null;
            } catch (Exception e) {
            }
            try {
                cursorView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            try {
                // The hide itself is posted to cursorView's own queue when the delay ends.
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cursorView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        cursorView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                };
                hideHandler = new Handler();
                hideHandler.postDelayed(hideRunnable, 2000);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
        try {
            // Only key-down moves the cursor and key-up resets the step size; every event, handled
            // or not, is still passed on to super.
            if (cursorEnabled) {
                if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (paramKeyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            // Tap events use zero down and event times and take the cursor view's
                            // X and Y directly as WebView coordinates.
                            showCursorTemporarily();
                            // simulated tap at the cursor position
                            webView.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, cursorView.getX(), cursorView.getY(), 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
                            webView.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, cursorView.getX(), cursorView.getY(), 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            showCursorTemporarily();
                            // Step grows while a key repeats: 5 becomes 6 on the first press, then
                            // each further press adds 2, giving 8, 10, 12 until key-up resets it
                            // to 5.
                            cursorStep += (cursorStep == 5) ? 1 : 2;
                            float y = cursorView.getY() - cursorStep;
                            // A move above the top clamps to 0; if the page is also scrolled to
                            // its top, focus passes to the on-screen back button so the D-pad can
                            // leave the page.
                            if (y < 0) {
                                if (webView.getScrollY() <= 0) {
                                    try {
                                        findViewById(R.id.button_back).requestFocus();
                                    } catch (Exception e) {
                                    }
                                }
                                y = 0;
                            }
                            cursorView.setY(y);
                            // Within 10 pixels of the top with scrolled content above, the page
                            // scrolls up 100 pixels while the cursor stays put.
                            if (cursorView.getY() < 10 && webView.getScrollY() > 0 && webView.canScrollVertically(-100)) {
                                webView.scrollBy(0, -100);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            showCursorTemporarily();
                            cursorStep += (cursorStep == 5) ? 1 : 2;
                            float y = cursorView.getY() + cursorStep;
                            // Clamped to the captured webHeight; the page scrolls down 100 pixels
                            // only once the cursor sits at or past the WebView's current height,
                            // that is, at the bottom clamp.
                            if (y > webHeight) {
                                y = webHeight;
                            }
                            cursorView.setY(y);
                            if (cursorView.getY() >= webView.getHeight() && webView.canScrollVertically(100)) {
                                webView.scrollBy(0, 100);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            showCursorTemporarily();
                            cursorStep += (cursorStep == 5) ? 1 : 2;
                            float x = cursorView.getX() + cursorStep;
                            // Same clamp-then-scroll rule as moving down, using width and
                            // scrolling 100 pixels right.
                            if (x > webWidth) {
                                x = webWidth;
                            }
                            cursorView.setX(x);
                            if (cursorView.getX() >= webView.getWidth() && webView.canScrollHorizontally(100)) {
                                webView.scrollBy(100, 0);
                            }
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            showCursorTemporarily();
                            cursorStep += (cursorStep == 5) ? 1 : 2;
                            float x = cursorView.getX() - cursorStep;
                            if (x < 0) {
                                x = 0;
                            }
                            cursorView.setX(x);
                            // Only exactly at the left edge does the page scroll 100 pixels left.
                            if (cursorView.getX() == 0 && webView.canScrollHorizontally(-100)) {
                                webView.scrollBy(-100, 0);
                            }
                            break;
                        }
                    }
                } else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                    cursorStep = 5;
                }
            }
        } catch (Exception e) {
        }
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    private String buildUrl() {
        try {
            // Removes the first #time marker wherever it is, and appends the current milliseconds
            // only when the template began with it. Example: "#timeabc" becomes "abc" plus the
            // time, such as "abc12345", while "ab#time" becomes just "ab".
            String template = urlTemplate.replaceFirst("#time", "")
                    + (urlTemplate.startsWith("#time") ? System.currentTimeMillis() : "");
            if (template != null) {
                return template;
            }
        } catch (Exception e) {
        }
        return "";
    }

    private void loadHomeUrl() {
        try {
            String template = buildUrl();
            // A blank expansion loads homeUrl with no extra header; otherwise the header follows
            // the same rule as in shouldOverrideUrlLoading.
            if (template.trim().isEmpty()) {
                webView.loadUrl(homeUrl);
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("", template.replaceFirst("#time", "")
                        + (template.startsWith("#time") ? System.currentTimeMillis() : ""));
                webView.loadUrl(homeUrl, headers);
            }
        } catch (Exception e) {
        }
    }

    public static void launch(Activity activity) {
        // Nothing starts while PlaylistLoader.isBlocked reports true.
        if (PlaylistLoader.isBlocked(activity)) {
            return;
        }
        try {
            Intent intent = new Intent(activity, WebViewActivity.class);
            try {
                // The current display rotation is passed so applyOrientation can match it; if it
                // cannot be read, the extra is absent and applyOrientation falls back to its
                // default of 0.
                intent.putExtra("screenRotation", activity.getWindowManager().getDefaultDisplay().getRotation());
            } catch (Exception e) {
            }
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void launchFromContext(Context context) {
        if (PlaylistLoader.isBlocked(context)) {
            return;
        }
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            try {
                // Rotation 0 is always sent, so screens opened this way always get the low-profile
                // UI flags.
                intent.putExtra("screenRotation", 0);
            } catch (Exception e) {
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
