/*
 * Plays a web video inside the app by loading its address in a WebView that fills the screen.
 * start opens the player with only an address. playVideo first runs PlaylistLoader.isBlocked,
 * calls an optional click listener and opens the player with an address and a title. It then
 * records the page address in RecordDatabase on a background thread if the address is not stored
 * yet. The activity passes lifecycle events on to the WebView. The back key steps back through the
 * page's history before the player closes.
 */
package com.dalvolor.rom.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;

import java.util.ArrayList;

/** The in-app player of web videos (trailers, video-site sources): the video page in a full-screen WebView. */
public class YouTubePlayerActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    /** Plays a trailer or any web video address. */
    public static void start(Activity activity, String url) {
        // A failure to start the activity is swallowed, so the caller gets no sign that nothing
        // opened.
        try {
            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /** Plays a source of a title's page (chosen in the link chooser) and marks the page opened, as the other players do. */
    public static void playVideo(final AppCompatActivity activity, String videoUrl, String title, final String url, RecordEntry entry, PageRecord record, String query, int index, boolean favorite, ArrayList<DownloadProgress> downloads, View.OnClickListener listener) {
        // When isBlocked returns true nothing else runs: no listener call, no player and no
        // record.
        if (PlaylistLoader.isBlocked(activity)) {
            return;
        }
        try {
            if (listener != null)
                listener.onClick(null);
        } catch (Exception e) {
        }
        // If the player cannot start, the method returns before recording, so a page is recorded
        // only after its player was started.
        try {
            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
            intent.putExtra(EXTRA_URL, videoUrl);
            intent.putExtra(EXTRA_TITLE, title);
            activity.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread so the database read and write do not hold up
                        // the caller; errors here are swallowed.
                        RecordDatabase database = new RecordDatabase(activity);
                        Item item = database.findRecord(url);
                        if (item == null) {
                            // A new entry uses the page address, zeros for its two long values,
                            // true for its flag and the current time in milliseconds; an entry
                            // that already exists is left unchanged.
                            item = new Item(url, 0L, 0L, true, System.currentTimeMillis());
                            database.saveRecord(item);
                        }
                        database.close();
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null)
            setTitle(title);
        webView = findViewById(R.id.webView);
        try {
            webView.setBackgroundColor(Color.BLACK);
            // JavaScript and DOM storage are enabled for the video page, and the next setting lets
            // playback start without a tap.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            // A null or blank address leaves the view empty instead of loading anything.
            if (url != null && !url.trim().isEmpty())
                webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first moves through the WebView's own history; only when there is none does the
            // activity handle it and close.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            webView.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            webView.onResume();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is destroyed before super.onDestroy; the catch covers a view that was
            // never found.
            webView.destroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
