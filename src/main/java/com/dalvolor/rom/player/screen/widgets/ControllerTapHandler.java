/*
 * Touch listener for the video player that reacts to swipes and taps. A left or up swipe does
 * nothing while the panel is visible; otherwise it shows the controller and builds the list if no
 * adapter exists yet. A tap toggles the player controller. When a tap follows the previous one
 * within 300 ms, it also toggles orientation. The last tap time is kept in a one-element array
 * owned by the caller, so it survives between calls.
 */
package com.dalvolor.rom.player.screen.widgets;

import android.content.Context;
import android.view.View;

class ControllerTapHandler extends VideoPlayerActivity.SwipeTouchListener{
    final VideoPlayerActivity activity;
    final long[] lastTapTime;

    ControllerTapHandler(VideoPlayerActivity activity, Context ctx, long[] lastTapTime) {
        // SwipeTouchListener is an inner class of VideoPlayerActivity, so its constructor has to
        // be called on that enclosing activity instance.
        activity.super(ctx);
        this.activity = activity;
        this.lastTapTime = lastTapTime;
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();

        if (activity.panelLayout.getVisibility() == View.VISIBLE) {

            return;

        }else {
            activity.setControllerVisible(true);
            if (activity.listAdapter == null) activity.setupList();
            return;
        }


    }


    @Override
    public void onSwipeUp() {
        super.onSwipeUp();

        if (activity.panelLayout.getVisibility() == View.VISIBLE) {

            return;

        }else {
            activity.setControllerVisible(true);
            if (activity.listAdapter == null) activity.setupList();
            return;
        }
    }


    @Override
    public void onTap() {
        super.onTap();

        // Show/hide controller.

        try {
            if (activity.playerView.isControllerVisible()) {
                activity.playerView.hideController();
            } else {
                activity.playerView.showController();
            }
        } catch (Exception ignored) {}

        // Double tap sensor.
        try {

            // Two taps less than 300 ms apart triggers.
            if (System.currentTimeMillis() - lastTapTime[0] < 300L) {
                activity.toggleOrientation();

            }

            lastTapTime[0] = System.currentTimeMillis();
        } catch (Exception ignored) {}
    }


}
