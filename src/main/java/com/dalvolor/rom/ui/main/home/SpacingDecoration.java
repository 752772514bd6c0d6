/*
 * Adds bottomSpacing under every RecyclerView item and no side spacing.
 */
package com.dalvolor.rom.ui.main.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;

    public SpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = bottomSpacing;

        // The first adapter position also gets the spacing above it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = bottomSpacing;
        }
    }

}
