/*
 * A RecyclerView item-touch listener that never intercepts touch events and ignores every
 * callback, so touches reach the rows unchanged, plus a static helper that returns a constant
 * string.
 */
package app.cache.history;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyTouchListener implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
    public static String emptyValue() {
        return "";
    }
}
