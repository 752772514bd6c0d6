/*
 * Rebuilds its children from a ListAdapter whenever the adapter reports a change, then places them
 * left to right, wrapping to a new line when the next child would pass the right padding edge.
 * Selection lives in each child's selected state. The adapter can seed it by implementing
 * PositionPredicate, and clicks toggle it according to the checked mode before both listeners are
 * told. onMeasure and onLayout apply the same wrapping test, so the measured height fits the lines
 * that get placed.
 */
package com.dalvolor.rom.presentation.screens.detail;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dalvolor.rom.data.common.helpers.PositionPredicate;

import h.h.a.model.listener.ItemClickListener;

/**
 * Lays the views of a ListAdapter out as tags that wrap onto new lines.
 * Checked mode 0 = no selection, 1 = single, 2 = multiple.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private int tagCheckedMode = FLOW_TAG_CHECKED_NONE;
    private ItemClickListener onTagClickListener;
    private ItemClickListener onTagRemoveListener;

    /**
     * Both a change and an invalidation rebuild every child, which drops any selection made by
     * clicks unless the adapter's predicate reports it.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static String identifierPart() {
        return "";
    }

    /**
     * The mode is read at each click, but the initial selection is applied only while reloading,
     * so set the mode before setAdapter.
     */
    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
    }

    public void setOnTagClickListener(ItemClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnTagRemoveListener(ItemClickListener listener) {
        this.onTagRemoveListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this layout after it is
        // replaced.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so each reload asks the adapter for fresh views with no
            // recycling.
            final View child = adapter.getView(i, null, this);
            if (tagCheckedMode != FLOW_TAG_CHECKED_NONE && adapter instanceof PositionPredicate) {
                child.setSelected(((PositionPredicate) adapter).test(i));
            }
            // MarginLayoutParams are required because onMeasure and onLayout cast every child's
            // params to that type.
            addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagCheckedMode == FLOW_TAG_CHECKED_SINGLE) {
                        // Single mode toggles the tapped tag and clears all others; tapping the
                        // already selected tag clears them all. The child index equals the adapter
                        // position because children are added in adapter order.
                        boolean selected = !v.isSelected();
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(j == position && selected);
                        }
                    } else if (tagCheckedMode == FLOW_TAG_CHECKED_MULTI) {
                        v.setSelected(!v.isSelected());
                    }
                    // Both listeners run on every click, after the selection change, with the same
                    // position.
                    if (onTagClickListener != null) onTagClickListener.onItemClick(FlowTagLayout.this, v, position);
                    if (onTagRemoveListener != null) onTagRemoveListener.onItemClick(FlowTagLayout.this, v, position);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line breaks only when it already holds a child, so a child wider than the
            // available width sits alone on its own line. For example, a width of 100 with
            // children of 40, 40 and 30 gives lines of 80 and 30, measuring 80 wide.
            if (!unbounded && lineWidth + cw > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's spec override or cap the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same break rule as onMeasure, measured against this view's own width less
            // padding.
            if (x + cw > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params of any other type fail this check, and ViewGroup then converts them with
     * generateLayoutParams(LayoutParams), so each child ends up with margins.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
