/*
 * Sizes a segment cell from its host SegmentLabel's measured size, trimmed by a share of the
 * spacing set through setSpacing. Because it reads the host's measured size, the host must be
 * measured before this view.
 */
package com.dalvolor.rom.ui.main.segmented;

import android.content.Context;
import android.view.View;

class CellView extends View {
    private SegmentLabel host = null;
    private int spacing = 0;

    public CellView(Context context) {
        super(context);
    }

    public void setHost(SegmentLabel host) {
        this.host = host;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        if (host != null) {
            // Spacing is taken off only for sides that face a neighbour: with a host width of 100
            // and spacing 10, a middle cell measures 90, an end cell 95 and a lone cell 100,
            // before resolveSize applies the parent's limits.
            int badesSpacing = 0;
            if (host.isLeading() && host.isTrailing())
                badesSpacing = 0; // single segment
            else if (!host.isLeading() && !host.isTrailing())
                badesSpacing = spacing; // middle segment
            else
                badesSpacing = spacing / 2; // ends
            measuredWidth = resolveSize(host.getMeasuredWidth() - badesSpacing, widthMeasureSpec);
            measuredHeight = resolveSize(host.getMeasuredHeight(), heightMeasureSpec);
        } else {
            measuredWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            measuredHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
