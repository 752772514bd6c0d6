package com.dalvolor.rom.ui.main.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of segments (its child views, SegmentLabel in the layouts); one is selected at a time.
 */
public class SegmentControl extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private int position = 0;
    private OnPositionChangedListener onPositionChangedListener;

    public SegmentControl(Context context) {
        super(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v);
                if (index >= 0) setPosition(index, true);
            }
        });
        updateSelection();
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.onPositionChangedListener = listener;
    }

    public int getPosition() {
        return position;
    }

    /** Selects the segment at position; the listener hears of a change. */
    public void setPosition(int position, boolean animate) {
        if (position < 0 || position >= getChildCount()) return;
        boolean changed = this.position != position;
        this.position = position;
        updateSelection();
        if (changed && onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(position);
        }
    }

    public void setSelectedPosition(int position, boolean animate) {
        setPosition(position, animate);
    }

    public void select(int position, boolean animate) {
        setPosition(position, animate);
    }

    public void selectPosition(int position, boolean animate) {
        setPosition(position, animate);
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
