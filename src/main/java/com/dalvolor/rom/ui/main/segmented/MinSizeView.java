/*
 * Always measures to its suggested minimum width and height, limited by the parent's measure specs
 * through resolveSize, and has no content of its own.
 */
package com.dalvolor.rom.ui.main.segmented;

import android.content.Context;
import android.view.View;

class MinSizeView extends View {
    public MinSizeView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
