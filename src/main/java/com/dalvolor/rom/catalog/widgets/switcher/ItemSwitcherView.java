/*
 * Shows one view from a BaseAdapter at a time and, while started, replaces it with the next one on
 * a main-thread Handler. setAdapter shows the first item without starting the ticker. start, pause
 * and resume control the repeating task, and detaching from the window cancels it.
 */
package com.dalvolor.rom.catalog.widgets.switcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Ticker: shows the views of an adapter one at a time, moving to the next every
 * switchTime milliseconds.
 */
public class ItemSwitcherView extends FrameLayout {

    private BaseAdapter adapter;
    private int switchTime = 3000;
    private int currentPosition = 0;
    private boolean running = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling when paused, when there is no adapter or when it
            // has no items. Otherwise the next position wraps, so with 3 items position 2 moves to
            // 0.
            if (!running || adapter == null || adapter.getCount() == 0) return;
            showItem((currentPosition + 1) % adapter.getCount());
            // The task reschedules itself, so one post keeps the ticker going until pause or
            // detaching removes it.
            handler.postDelayed(this, switchTime);
        }
    };

    public ItemSwitcherView(Context context) {
        super(context);
    }

    public ItemSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        currentPosition = 0;
        if (adapter != null && adapter.getCount() > 0) showItem(0);
        else removeAllViews();
    }

    public void setSwitchTime(int switchTime) {
        // A new interval applies from the next scheduling; a switch already posted keeps its old
        // delay.
        this.switchTime = switchTime;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void start() {
        // Pending posts are removed first, so calling start twice does not run two loops that
        // switch twice as often.
        handler.removeCallbacks(switchTask);
        running = true;
        handler.postDelayed(switchTask, switchTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(switchTask);
    }

    public void resume() {
        if (adapter != null) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only cancels the task; running stays true, so after reattaching nothing switches until
        // start or resume is called.
        handler.removeCallbacks(switchTask);
    }

    private void showItem(int position) {
        currentPosition = position;
        // Passing null as the convert view means no view is reused; each switch shows whatever
        // view the adapter returns.
        View view = adapter.getView(position, null, this);
        removeAllViews();
        addView(view);
    }
}
