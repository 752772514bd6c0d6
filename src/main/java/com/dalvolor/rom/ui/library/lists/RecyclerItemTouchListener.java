/*
 * Turns touch gestures on a RecyclerView into per-row callbacks. A GestureDetector sees the
 * intercepted events; a finished single tap reports the row through onItemTouch, and a long press
 * reports it through onItemLongClick. No event is consumed, so the RecyclerView still handles
 * them.
 */
package com.dalvolor.rom.ui.library.lists;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Inoltra tocchi e pressioni prolungate sugli elementi di una RecyclerView.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {


    public static String text = "";

    /**
     * Compares raw screen coordinates with the view's visible rectangle on screen, so a partly
     * hidden view matches only on its visible part.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        return rect.contains(x, y);
    }

    private OnItemTouchCallback listener;

    public interface OnItemTouchCallback{
        public void onItemTouch(View view, int position, MotionEvent e);
        public void onItemLongClick(View view, int position);
    }

    private GestureDetector gestureDetector;


    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final OnItemTouchCallback listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event that ends a tap, which
                // triggers onItemTouch.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child!=null && listener!=null){
                    listener.onItemLongClick(child,recyclerView.getChildPosition(child));
                }
            }
        });
    }

    @Override public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept){}
    @Override public void onTouchEvent(RecyclerView rv, MotionEvent event){}

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        View child = rv.findChildViewUnder(event.getX(), event.getY());
        // Because && short-circuits, the detector sees events only while a row is under the touch
        // and a listener exists.
        if(child!=null && listener!=null && gestureDetector.onTouchEvent(event)) {
            listener.onItemTouch(child,rv.getChildPosition(child),event);
        }
        // Returning false leaves scrolling and row clicks to the RecyclerView.
        return false;
    }
}
