/*
 * A text label that reports its place among the children of its parent view: leading when it is
 * child index 0, trailing when it is the last child. A label whose parent is not a ViewGroup, such
 * as a detached one, counts as both.
 */
package com.dalvolor.rom.ui.main.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One segment of a SegmentControl: a label that knows whether it stands first or last.
 */
public class SegmentLabel extends TextView {

    public SegmentLabel(Context context) {
        super(context);
    }

    public SegmentLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLeading() {
        if (!(getParent() instanceof ViewGroup)) return true;
        // A lone child is both leading and trailing, since index 0 then equals getChildCount() -
        // 1.
        return ((ViewGroup) getParent()).indexOfChild(this) == 0;
    }

    public boolean isTrailing() {
        if (!(getParent() instanceof ViewGroup)) return true;
        ViewGroup parent = (ViewGroup) getParent();
        return parent.indexOfChild(this) == parent.getChildCount() - 1;
    }
}
