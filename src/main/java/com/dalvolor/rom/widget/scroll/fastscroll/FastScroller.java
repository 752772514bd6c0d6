/*
 * Keeps a vertical fast-scroll bar and a RecyclerView in step both ways. A scroll listener added
 * by setRecyclerView moves the handle to the list's offset over its scrollable distance, and
 * touches on the bar move the handle and scroll the list to the same proportion of its items.
 * While a drag lasts the handle is selected, so the list's scroll reports don't pull it back.
 * Nothing moves until setHandleLayout has found a handle, and height stays zero until the first
 * layout.
 */
package com.dalvolor.rom.widget.scroll.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical fast-scroll bar beside a RecyclerView: a handle that follows the list's scroll
 * position and scrolls the list when dragged.
 */
public class FastScroller extends LinearLayout {

    private View handle;
    private RecyclerView recyclerView;
    private int height;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (handle == null || handle.isSelected()) return;
            int offset = rv.computeVerticalScrollOffset();
            int extent = rv.computeVerticalScrollExtent();
            int range = rv.computeVerticalScrollRange();
            // max is the scrollable distance; range 5000, extent 1000 and offset 2000 give 2000 /
            // 4000 = 0.5, and a list shorter than its view has max <= 0 and keeps the handle at
            // the top.
            int max = range - extent;
            setHandlePosition(max <= 0 ? 0f : (float) offset / max);
        }
    };

    public FastScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /** Inflates the handle from layoutId and takes the view handleId in it as the handle. */
    public void setHandleLayout(int layoutId, int handleId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        handle = findViewById(handleId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Removing the listener from the previous list first means only the current list moves
        // this handle.
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Only a fresh press left of the handle's padded edge is refused, letting it reach
            // views behind the bar; a drag that strays left keeps scrolling.
            if (handle != null && action == MotionEvent.ACTION_DOWN
                    && event.getX() < handle.getX() - handle.getPaddingLeft()) {
                return false;
            }
            if (handle != null) handle.setSelected(true);
            // A y of 300 on a 600-pixel bar gives 0.5; a zero height gives 0 rather than dividing
            // by zero.
            float proportion = height <= 0 ? 0f : event.getY() / height;
            setHandlePosition(proportion);
            scrollListTo(proportion);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (handle != null) handle.setSelected(false);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHandlePosition(float proportion) {
        if (handle == null) return;
        float p = Math.max(0f, Math.min(1f, proportion));
        // The handle's top travels over height minus handle height so it stops at the bottom edge;
        // 600 and 60 at 0.5 give y 270.
        handle.setY((height - handle.getHeight()) * p);
    }

    private void scrollListTo(float proportion) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) return;
        float p = Math.max(0f, Math.min(1f, proportion));
        // 0.5 over 11 items gives round(5.0) = 5; the min keeps the last index as the ceiling, and
        // an empty list returned above.
        int position = Math.min(count - 1, Math.round(p * (count - 1)));
        recyclerView.scrollToPosition(position);
    }
}
