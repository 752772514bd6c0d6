/*
 * Draws a drawable as a horizontal divider under each child that the RecyclerView currently has
 * laid out. It draws in onDraw, so the divider sits beneath the item views. It does not override
 * getItemOffsets, so no extra space is reserved for it.
 */
package com.dalvolor.rom.catalog.screens.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * The drawable is loaded once here and reused for every child on every draw pass, so resId
     * must name a drawable resource.
     */
    public DividerDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the padded content width. For example, a width of 1080 with 16 padding
        // on each side draws from x=16 to x=1064.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a bottom of 200, a margin of 8 and a
            // height of 2 give y from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
