/*
 * Base for ViewPager page animations. `transformPage` clamps the position to [-1, 1] and resets
 * the page to a neutral, non-scrolling state in `applyTransform`. It then calls the subclass's
 * `applyPageEffect` and finally the optional `applyExtraEffect` hook, so subclass effects start
 * from cleared rotation, scale, pivot and translation.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class AnimatedPageTransformer implements ViewPager.PageTransformer {
    protected abstract void applyPageEffect(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        float clampedPosition = clampPosition(position);
        applyTransform(view, clampedPosition);
        applyPageEffect(view, clampedPosition);
        applyExtraEffect(view, clampedPosition);
    }

    protected void applyExtraEffect(View view, float position) {
    }

    protected void applyTransform(View view, float position) {
        float width = view.getWidth();
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        view.setTranslationY(0.0f);
        // Translating by -width × position cancels ViewPager's own scroll offset, so pages stack
        // in place. For example, width 1080 at position 0.5 gives -540. When reversed, the
        // translation stays 0.
        view.setTranslationX(isReversed() ? 0.0f : (-width) * position);
        if (fadesOutsidePage()) {
            // After clamping, off-screen pages sit at exactly ±1 and become invisible, while pages
            // strictly between -1 and 1 stay opaque.
            view.setAlpha((position <= -1.0f || position >= 1.0f) ? 0.0f : 1.0f);
            view.setEnabled(false);
            return;
        }
        view.setEnabled(true);
        view.setAlpha(1.0f);
    }

    protected boolean fadesOutsidePage() {
        return true;
    }

    protected boolean isReversed() {
        return false;
    }

    /**
     * For example, -2.3 becomes -1, 1.7 becomes 1, and 0.4 stays 0.4.
     */
    private float clampPosition(float position) {
        if (position < -1.0f) {
            return -1.0f;
        }
        return position > 1.0f ? 1.0f : position;
    }
}
