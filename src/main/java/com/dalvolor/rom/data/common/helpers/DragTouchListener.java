/*
 * Makes the floating player window draggable and lets the user drop it on a remove target to close
 * it. A tap toggles the player controls. A drag moves the window by changing the shared layout
 * params and calling updateViewLayout. On touch down, a handler posts LongPressRunnable for 600 ms
 * later. When it runs, it sets longPressed and shows the service's remove overlay. After that,
 * moving into a bottom-center zone enlarges the remove image and marks overRemoveZone, and
 * releasing there calls service.closeOverlay. The service owns removeImage, removeOverlay,
 * screenSize, iconSizePx and the window manager that this class reads and changes.
 */
package com.dalvolor.rom.data.common.helpers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.exoplayer2.ui.PlayerView;

class DragTouchListener implements View.OnTouchListener {
    private int initialX;
    private int initialY;
    private float touchDownX;
    private float touchDownY;
    /**
     * This is the same params object the service passed to addView, so changing its x and y and
     * then calling updateViewLayout moves the overlay window.
     */
    final WindowManager.LayoutParams params;
    final OverlayPlayerService service;
    final com.google.android.exoplayer2.ui.PlayerView mainView;
    /**
     * Set to true only by LongPressRunnable on the handler thread, and cleared on release or
     * cancel.
     */
    boolean longPressed;
    boolean overRemoveZone;
    /**
     * The remove image's size, captured at each touch down so it can be restored after the image
     * is enlarged.
     */
    int originalWidth = 0;
    int originalHeight = 0;
    Handler handler;
    Runnable longPressRunnable;


    DragTouchListener(OverlayPlayerService service, com.google.android.exoplayer2.ui.PlayerView view, WindowManager.LayoutParams params) {
        this.service = service;
        this.mainView = view;
        this.params = params;
        this.longPressed = false;
        this.overRemoveZone = false;
        originalWidth = 0;
        originalHeight = 0;
        // A Handler built with no arguments is bound to the looper of the constructing thread, so
        // the long-press runnable runs on that thread.
        this.handler = new Handler();
        longPressRunnable = new LongPressRunnable(this);

    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are relative to the screen, not the view, so the remove-zone test stays
        // correct while the window itself moves.
        int x_cord = (int) event.getRawX();
        int y_cord = (int) event.getRawY();



        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                try {
                    // Every touch down toggles the controls, including one that starts a drag or
                    // long press.
                    if (mainView.isControllerVisible()) {
                        mainView.hideController();
                    } else {
                        mainView.showController();
                    }
                } catch (Exception e){}
                try {

                    long then = System.currentTimeMillis();
                    // A press held for 600 ms shows the remove target
                    handler.postDelayed(longPressRunnable, 600);
                    originalWidth = service.removeImage.getLayoutParams().width;
                    originalHeight = service.removeImage.getLayoutParams().height;
                    // The start window position and start finger position are both recorded. A
                    // move adds the finger's delta to the start position.
                    initialX = params.x;
                    initialY = params.y;
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                } catch (Exception e) {}
                break;
            case MotionEvent.ACTION_UP:
                longPressed = false;
                // Releasing always hides the remove target and restores the image size, whether or
                // not the window is closed.
                service.removeOverlay.setVisibility(View.GONE);

                service.removeImage.getLayoutParams().height = this.originalHeight;
                service.removeImage.getLayoutParams().width = this.originalWidth;
                // Cancels a pending long press, so a short tap never sets longPressed later.
                handler.removeCallbacks(longPressRunnable);

                if(overRemoveZone){
                    service.closeOverlay(this.params);
                    overRemoveZone = false;
                } else {
                    // Returning true consumes the release so the gesture counts as handled. Only a
                    // release over the zone closes the overlay.
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                try {
                    // Example: initialX 100, touchDownX 300, raw X now 350 gives params.x = 100 +
                    // 50 = 150.
                    params.x = initialX + (int) (event.getRawX() - touchDownX);
                    params.y = initialY + (int) (event.getRawY() - touchDownY);
                    service.windowManager.updateViewLayout(service.overlayView, params);
                } catch (Exception e) {}
                try {
                    if (longPressed) {
                        try {
                            if (mainView.isControllerVisible()) {
                                // The controls are hidden while the window is being dragged toward
                                // the remove target.
                                mainView.hideController();
                            }
                        } catch (Exception e){}
                        // Remove zone: bottom center of the screen, around the remove image
                        int marginBound = service.screenSize.x/2-((int) (originalWidth * 1.3));
                        int marginBoundRight = service.screenSize.x/2+((int) (originalWidth * 1.3));

                        int bottomMarginBound = service.screenSize.y-((int) (originalHeight * 1.3)) - service.iconSizePx;
                        if(x_cord>= marginBound && x_cord<= marginBoundRight && y_cord>= bottomMarginBound){
                            overRemoveZone = true;
                            // The height is compared with the original, so the 1.3x enlargement is
                            // applied once per entry rather than compounding on every move event.
                            if(service.removeImage.getLayoutParams().height == originalHeight){
                                ViewGroup.LayoutParams p1 = service.removeImage.getLayoutParams();
                                p1.height = (int) (originalHeight * 1.3);
                                p1.width = (int) (originalWidth * 1.3);

                                WindowManager.LayoutParams p2 = (WindowManager.LayoutParams) service.removeOverlay.getLayoutParams();

                                service.windowManager.updateViewLayout(service.removeOverlay, p2);


                            }
                            return false;
                        } else {
                            // Leaving the zone clears the flag and shrinks the image back, so a
                            // release outside the zone does not close the overlay.
                            overRemoveZone = false;
                            service.removeImage.getLayoutParams().height = this.originalHeight;
                            service.removeImage.getLayoutParams().width = this.originalWidth;
                        }
                    }
                } catch (Exception e) {}

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the same state as a release, but it never closes the overlay.
                handler.removeCallbacks(longPressRunnable);
                longPressed = false;
                overRemoveZone = false;
                service.removeOverlay.setVisibility(View.GONE);
                service.removeImage.getLayoutParams().height = this.originalHeight;
                service.removeImage.getLayoutParams().width = this.originalWidth;
                return false;
            default:
                return false;
        }

        return true;
    }
}
