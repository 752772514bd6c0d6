/*
 * Builds a full-width dialog around a WebView, loads the entry's page in it and watches every
 * resource the page requests. The first resource URL that matches one of the entry's patterns goes
 * to PlayerActivity, and the dialog then closes. The found flag is shared with the client
 * callback, so the player starts at most once per dialog. Every dismissal, whether by the close
 * button, after a match or after a set-up failure, stops and destroys the WebView.
 */
package com.dalvolor.rom.feature.tracking.tabs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchPair;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.components.adapters.ExpressionEvaluator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a source page out of sight (its request method, user agent and headers as the web player
 * sends them) and waits for the first resource that matches the source's URL patterns: that is the
 * media address, played in the in-app player. Shows which source of how many is being tried.
 */
public class WebPageDialog {

    private Dialog dialog;
    private WebView webView;
    /**
     * Set by the first matching resource; matches that keep arriving while the page loads are then
     * ignored.
     */
    private boolean found = false;
    /**
     * Filled from the entry key; it stays empty when the key is blank, and then matches never
     * returns true.
     */
    private ArrayList<String> urlPatterns = new ArrayList<>();

    public WebPageDialog(final AppCompatActivity activity, final PageRecord record, final int index, int position, int total, final RecordEntry entry, String note, final String url, final boolean defaultPlayer, final String query, final ArrayList<DownloadProgress> downloads, final View.OnClickListener listener) {
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_web_page);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextSetter.findTextById(dialog, R.id.textView_title, "");
            ((TextView) dialog.findViewById(R.id.textView_count)).setText(position + " / " + total);
            dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Runs on every dismissal, so the WebView is torn down whichever path closed the
            // dialog; errors from a WebView that is already gone are swallowed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    try {
                        webView.stopLoading();
                        webView.destroy();
                    } catch (Exception e) {
                    }
                }
            });

            if (!entry.getKey().trim().isEmpty()) {
                // Several patterns are joined by '#': a key "a#b" gives the patterns "a" and "b".
                // A key without '#' becomes the only pattern.
                if (entry.getKey().contains("#")) urlPatterns = new ArrayList<>(Arrays.asList(entry.getKey().split("#")));
                else urlPatterns.add(entry.getKey());
            }

            webView = dialog.findViewById(R.id.webView);
            // Lets the page's scripts run and keep storage, so resources requested from script
            // also pass through onLoadResource.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // A non-blank entry extra replaces the WebView's user agent; a blank one keeps the
            // default.
            if (!entry.getExtra().trim().isEmpty()) {
                if (entry.getExtra().startsWith(""))
                    webView.getSettings().setUserAgentString(entry.getExtra().replaceFirst("", "") + System.currentTimeMillis());
                else
                    webView.getSettings().setUserAgentString(entry.getExtra());
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String mediaUrl) {
                    // Every resource load passes through here; URLs that do not match, and any URL
                    // after the first match, return at once.
                    if (found || !matches(mediaUrl))
                        return;
                    // Set before the player is launched, so a resource reported during the launch
                    // cannot start a second player.
                    found = true;
                    try {
                        // The caller's listener is told first, with a null view, and its failure
                        // does not stop playback.
                        if (listener != null)
                            listener.onClick(null);
                    } catch (Exception e) {
                    }
                    // Both the matched media URL and the page URL are passed on, with a title
                    // built from the record and index; the last argument is true only when the
                    // entry's index is 1.
                    PlayerActivity.startPlayerFull(activity, mediaUrl, PlayerActivity.buildTitle(activity, record, index), entry.getName(), url, record, defaultPlayer, query, index, entry.isFavorite(), entry.isHidden(), entry.getItemsText(), entry.getLabel(), entry.getGroup(), downloads, entry.getIndex() == 1);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            // Loading starts only after the client and patterns are in place, so the very first
            // resources are already checked.
            loadPage(entry);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog shows a resource toast and closes whatever was
            // already shown.
            TextMatcher.showResourceToast(activity);
            try {
                dialog.dismiss();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Tests the URL against each non-blank pattern with ExpressionEvaluator and stops at the first
     * hit. An exception from the evaluator ends the test with false, even when a later pattern
     * would have matched.
     */
    private boolean matches(String url) {
        try {
            for (String part : urlPatterns) {
                if (!part.trim().isEmpty() && ExpressionEvaluator.evaluate(url, part)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Picks how to load the page. With no code and no items it sends a plain GET when the entry
     * position is 0, and otherwise a POST whose body is the bytes of entry.getIcon(). In every
     * other case it sends a GET with extra headers.
     */
    private void loadPage(RecordEntry entry) {
        String pageUrl = entry.getName();
        String code = entry.getCode().trim().isEmpty() ? "" : entry.getCode().replaceFirst("", "") + (entry.getCode().startsWith("") ? System.currentTimeMillis() : "");
        if (code.isEmpty() && entry.getItems().size() == 0) {
            if (entry.getPosition() == 0) {
                webView.loadUrl(pageUrl);
            } else {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                webView.postUrl(pageUrl, entry.getIcon().getBytes());
            }
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        if (!code.isEmpty()) {
            headers.put("", code);
        }
        // Item pairs become headers only for groups 1 and 2, and null pairs are skipped. For any
        // other group only the code header, if there is one, is sent.
        if (entry.getGroup() == 1 || entry.getGroup() == 2) {
            for (SearchPair it : entry.getItems()) {
                if (it != null) {
                    headers.put(it.getKey(), it.getValue());
                }
            }
        }
        webView.loadUrl(pageUrl, headers);
    }
}
