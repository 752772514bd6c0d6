/*
 * Shows an image in a full-screen, untitled dialog with a transparent window. The content grows
 * out of an anchor view when the dialog opens and shrinks back toward that anchor before it is
 * dismissed. The constructor builds the dialog, wires the show and close listeners and starts the
 * image load, and show() then opens it. Both directions go through animateScale, which turns the
 * anchor's centre into a pivot fraction of the content root. The close path dismisses only after
 * its animation ends, so the shrink is seen first.
 */
package com.dalvolor.rom.presentation.screens.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.ImageLoader;

public class AnimatedDialog {
    /**
     * Built once in the constructor; show() still checks it for null before use.
     */
    private Dialog dialog;

    public AnimatedDialog( Context context, String imagePath, View anchor) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_preview);
        Window window = dialog.getWindow();
        // The window fills the screen with a transparent background, so only the scaling content
        // root is seen, with no dialog frame around it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // The root is made visible on every show, because a previous close leaves it
                // INVISIBLE after its shrink.
                dialog.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
                animateScale(dialog.findViewById(R.id.layout_root), anchor, true, dialog);
            }
        });

        dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does not dismiss directly: animateScale dismisses when the shrink ends, or
                // at once if it throws.
                animateScale(dialog.findViewById(R.id.layout_root), anchor, false, dialog);
            }
        });

        // A failed image load is ignored, and the dialog still opens without the picture.
        try {
            ImageLoader.loadImage(context, (ImageView)dialog.findViewById(R.id.imageView_icon), imagePath);
        } catch (Exception ignored) {

        }
    }

    public void show(){
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    private void animateScale(View v, View anchor, final boolean open, final Dialog dialog) {
        try {
            // Anchor centre, relative to the animated view's size, is the pivot of the scale
            float startX = anchor.getX() + anchor.getWidth() / 2;
            float startY = anchor.getY() + anchor.getHeight() / 2;

            // Worked example: an anchor at x 100 with width 50 gives startX 125; with the root at
            // x 0 and width 500, pivotX is 0.25. The anchor width is halved with integer division
            // before the add.
            float pivotX = (startX + v.getX()) / v.getWidth();
            float pivotY = (startY + v.getY()) / v.getHeight();

            if (open) {
                Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                // Fill-after keeps the view at full scale once the 400 ms grow ends, instead of
                // snapping back to scale 0.
                anim.setFillAfter(true);
                anim.setDuration(400);

                v.startAnimation(anim);
            }
            else {
                Animation anim = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
                anim.setFillAfter(true);
                // The shrink runs in 100 ms, a quarter of the grow's length.
                anim.setDuration(100);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Dismiss runs only once the shrink has finished. The root is then hidden
                        // until the next onShow makes it visible again.
                        dialog.dismiss();
                        v.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                v.startAnimation(anim);
            }
        }
        catch (Exception ex) {
            // Any failure while building or starting either animation, such as a null anchor,
            // falls back to dismissing at once, so a failure on open also closes the dialog.
            try {
                dialog.dismiss();
            }
            catch (Exception ignored) {

            }
        }
    }
}
