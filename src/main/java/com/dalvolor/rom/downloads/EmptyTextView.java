/*
 * Plain TextView subclass with no behaviour of its own. Its three constructors pass straight to
 * TextView, so it can be created in code or inflated from XML, with or without a style attribute.
 */
package com.dalvolor.rom.downloads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown in place of an empty list.
 */
public class EmptyTextView extends TextView {

    public EmptyTextView(Context context) {
        super(context);
    }

    public EmptyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
