/*
 * Draws the given drawable as a full-width horizontal line below each visible RecyclerView child
 * except the last. No item offsets are set, so the line sits in whatever gap the layout leaves.
 */
package com.dalvolor.rom.app.ui.screens;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
	private Drawable divider;
	
	public DividerDecoration(Drawable d) {
		divider = d;
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = 0;
		int right = parent.getWidth() - 0;
		
		int childCount = parent.getChildCount();
		// No divider is drawn after the last child.
		for (int i = 0; i <= childCount - 2; i++) {
			View child = parent.getChildAt(i);
			
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			
			// For example, a child bottom of 200, margin 4 and intrinsic height 2 give bounds from
			// 204 to 206.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();
			
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
