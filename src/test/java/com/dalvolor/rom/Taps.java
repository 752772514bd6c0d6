package com.dalvolor.rom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helper shared by the screens' tests: waiting for their threads with the main looper idled, finding a text
 * in a view tree, a finger tap on a list row, the next screen started, a web page's failed load, and storing a setting.
 */
public class Taps {

    /** Idles the main looper (its tasks now due) until done answers true (a throw counts as not yet); fails after 30 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(done, 0);
    }

    /** As waitFor, with the clock moved on 100 ms a round, so that delayed work (a typing pause, a timer) runs too. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        waitFor(done, 100);
    }

    private static void waitFor(Callable<Boolean> done, long stepMillis) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        Exception notYet = null;
        while (true) {
            try {
                if (Boolean.TRUE.equals(done.call())) break;
            } catch (Exception e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out", notYet);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list's adapter holds this many rows, then lets them be laid out. */
    public static void waitForRows(RecyclerView list, int rows) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** The next screen the activity starts, waited for. */
    public static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The first text view below view whose text is text. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds text. */
    public static View row(View view, String text) {
        View v = findText(view, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Whether the row at position, scrolled to and laid out, shows text. */
    public static boolean shows(RecyclerView list, int position, String text) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && findText(holder.itemView, text) != null;
    }

    /** A finger tap (down and up) on a view inside a list, as the lists' touch listeners read it. */
    public static void tap(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web engine's report to the web view's client that a load failed: the page itself (mainFrame) or a part of it. */
    public static void failLoad(WebView webView, String url, boolean mainFrame, int errorCode) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getName().equals("isForMainFrame") ? mainFrame : method.getReturnType() == boolean.class ? false : null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() {
                return errorCode;
            }

            public CharSequence getDescription() {
                return "failed";
            }
        });
    }

    /** Stores a value in the default SharedPreferences, where the code reads its settings. */
    public static void setting(String key, Object value) {
        Context context = RuntimeEnvironment.getApplication();
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, (Integer) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value.toString()).commit();
        }
    }
}
