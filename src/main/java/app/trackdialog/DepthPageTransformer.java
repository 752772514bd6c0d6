/*
 * Squeezes each page horizontally toward its outer edge: at position -0.25 it pivots on its left
 * edge at scale 0.75.
 */
package app.trackdialog;

import android.view.View;

import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.AnimatedPageTransformer;

public class DepthPageTransformer extends AnimatedPageTransformer {

    @Override
    protected void applyPageEffect(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
