/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks by feeding events
 * to a GestureDetector from onInterceptTouchEvent. A tap that reaches tap-up over a child is
 * consumed and reported with that child's adapter position. A long press is reported from the
 * detector's own callback with the child's position.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickTouchListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public RecyclerClickTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes the detector's onTouchEvent return true for the tap-up
                // event, and onInterceptTouchEvent treats that as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && RecyclerClickTouchListener.this.listener != null) {
                    RecyclerClickTouchListener.this.listener.onItemLongPress(childView, recyclerView.getChildPosition(childView));
                }
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of the short-circuit, the detector receives events only when a child is under
        // the touch and a listener is set. Long presses are therefore detected only for touches
        // over a child.
        if (childView == null || this.listener == null || !this.gestureDetector.onTouchEvent(motionEvent)) {
            return false;
        }
        this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        // Returning true intercepts the event, so the child view does not also receive the tap-up.
        return true;
    }
}
