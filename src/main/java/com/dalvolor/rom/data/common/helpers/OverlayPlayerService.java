/*
 * Runs a video player in a floating system overlay window that stays on screen over other apps.
 * start() records which layout to use and starts the service with playback extras. onStartCommand
 * then replaces any existing overlay, inflates the layout, restores the saved position, and adds
 * both the player window and a hidden remove target. It also wires the buttons and
 * DragTouchListener, attaches the static player and registers itself as the player's listener.
 * Closing with the close button hands playback back to an activity using the original extras, and
 * releases the player if that handoff returns false. Dropping the window on the remove target
 * calls closeOverlay, which always releases the player.
 */
package com.dalvolor.rom.data.common.helpers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.core.support.common.TextMatcher;

import app.settings.SettingsStore;

public class OverlayPlayerService extends Service implements com.google.android.exoplayer2.Player.Listener {
    /**
     * These fields are package-private because DragTouchListener reads overlayView, removeImage
     * and windowManager, and removeOverlay further down, directly.
     */
    View overlayView;
    ImageView removeImage;
    WindowManager windowManager;
    /**
     * Static, so a player created elsewhere can be handed to this service and handed back.
     * releasePlayer and the close paths release it and set it to null.
     */
    public static SimpleExoPlayer player;
    public static DefaultTrackSelector trackSelector;
    /**
     * Set by start() before the service is started. onStartCommand reads it to choose the layout
     * and the activity that playback returns to on close.
     */
    public static boolean useFullLayout = true;

    private View progressBar;
    private View retryLayout;

    /**
     * Set to 25 dp in pixels in onStartCommand. It raises the bottom edge of the remove zone in
     * DragTouchListener.
     */
    int iconSizePx = 0;
    View removeOverlay;
    /**
     * Counts automatic retries after playback errors. It goes back to 0 each time the player
     * reaches STATE_READY.
     */
    private int errorCount = 0;




    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AdLauncher.setAdsEnabled(false);
        try {
            // The close paths set overlayView and windowManager to null after removing the
            // windows, so this check stops them from being removed twice.
            if(overlayView != null && windowManager != null){
                windowManager.removeView(overlayView);
                windowManager.removeView(removeOverlay);
            }
        } catch (Exception e) {
        }

    }




    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            switch (state) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    // Reaching READY resets the retry budget, so only errors with no successful
                    // preparation in between use it up.
                    errorCount = 0;
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case Player.STATE_ENDED:
                    break;

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // Example: the first three errors raise errorCount to 1, 2 and 3, and each one
            // re-prepares the player. A fourth error, with the count at 3, stops retrying and
            // shows the retry layout. The retry button does not reset the count.
            if (errorCount < 3) {
                errorCount++;
                progressBar.setVisibility(View.VISIBLE);
                player.prepare();
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                retryLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Filled by readScreenSize and read by DragTouchListener to place the remove zone.
     */
    Point screenSize = new Point();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all setup, so no window is created.
        if (intent != null) {
            try {
                // A repeated start first detaches the player and removes both existing windows, so
                // the new overlay replaces the old one instead of stacking on top of it.
                if(windowManager != null && overlayView.isShown()){
                    ((PlayerView) overlayView.findViewById(R.id.exoPlayerView)).setPlayer(null);
                    windowManager.removeView(overlayView);
                    windowManager.removeView(removeOverlay);

                    overlayView = null;
                    removeOverlay = null;
                    windowManager = null;
                }
                iconSizePx = Utils.dpToPx(25, this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                overlayView = layoutInflater.inflate(useFullLayout ? R.layout.overlay_player_full
                        : R.layout.overlay_player_compact
                        , null);
                WindowManager.LayoutParams params;
                // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app
                // overlays, so older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key input
                // going to whatever is underneath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                } else {
                    //noinspection deprecation
                    params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT
                    );
                }
                params.gravity = Gravity.TOP | Gravity.LEFT;        //Position is measured from the top-left corner
                // The start position is read from SettingsStore. It is measured from the top-left
                // corner because of the gravity set above.
                params.x = SettingsStore.getInt5(this);
                params.y = SettingsStore.getLastSyncOffset2(this);

                windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);

                // Must run after windowManager is assigned, because readScreenSize uses it.
                readScreenSize();

                try {
                    // If the window cannot be added, for example when overlay permission is not
                    // granted, the service shows a toast, releases the player, stops itself and
                    // returns before anything else is set up.
                    windowManager.addView(overlayView, params);
                } catch (Exception e) {
                    overlayView = null;
                    windowManager = null;
                    TextMatcher.showEmptyToast(this);
                    // No window took the handed-over player, so it is released as stop() does.
                    releasePlayer();
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }

                // Added only after the main overlay succeeds. It uses the windowManager assigned
                // above.
                addRemoveOverlay(layoutInflater);

                AdLauncher.setAdsEnabled(true);

                PlayerView playerView = (PlayerView) overlayView.findViewById(R.id.exoPlayerView);
                progressBar = overlayView.findViewById(R.id.progressBar);
                retryLayout = overlayView.findViewById(R.id.lay_retry);
                // Retry hides the retry layout and re-prepares the shared player if one exists.
                overlayView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            retryLayout.setVisibility(View.GONE);
                            if (player != null) {
                                player.prepare();
                            }
                        } catch (Exception e) {}
                    }
                });

                // Saves the position, removes both windows and detaches the player from this
                // service. It then tries to restart the matching activity with the extras this
                // service was started with. It releases the player only when that call returns
                // false, then disables ads and stops the service.
                overlayView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Each save has its own try block, so a failure here does not prevent
                            // the windows from being removed.
                            SettingsStore.setIntTwelve(self(), params.x);
                            SettingsStore.setPageSize(self(), params.y);
                        } catch (Exception e) {}
                        try {
                            if (windowManager != null) {
                                windowManager.removeView(overlayView);
                                windowManager.removeView(removeOverlay);

                                overlayView = null;
                                removeOverlay = null;
                                windowManager = null;
                            }
                        } catch (Exception e) {}
                        try {
                            // The player is detached before the handoff so this service stops
                            // showing it and reacting to its events once the activity takes it
                            // over.
                            playerView.setPlayer(null);
                            player.removeListener(self());
                        } catch (Exception e) {}
                        // Hand playback back to the full-screen player; release it if that fails
                        if (useFullLayout) {
                            if (!PlayerActivity.restartWithBundle(self(), intent.getExtras())) {
                                try {
                                    player.release();
                                    player = null;
                                    trackSelector = null;
                                } catch (Exception e) {}
                            }
                        } else {
                            if (!VideoPlayerActivity.launchWithExtras(self(), intent.getExtras())) {
                                try {
                                    player.release();
                                    player = null;
                                    trackSelector = null;
                                } catch (Exception e) {}
                            }
                        }

                        try {
                            AdLauncher.setAdsEnabled(false);
                            stopSelf();
                        } catch (Exception e) {}
                    }
                });

                try {
                    // The listener gets the same params object passed to addView, so its x and y
                    // edits move this window.
                    playerView.setOnTouchListener(
                            new DragTouchListener(self(), playerView, params));
                } catch (Exception e) {}

                try {
                    playerView.setUseController(true);
                    playerView.setPlayer(player);
                    progressBar.setVisibility(View.INVISIBLE);

                    // The service registers as the player's listener so state changes and errors
                    // reach onPlaybackStateChanged and onPlayerError.
                    player.addListener(self());
                } catch (Exception e) {}

                if(useFullLayout){
                    // Seek buttons that jump 10000 ms forward or back are wired only in the full
                    // layout.
                    playerView.findViewById(R.id.exo_ffwd_10).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                player.seekTo(player.getCurrentPosition() + 10000L);
                            } catch (Exception e){}
                        }
                    });

                    playerView.findViewById(R.id.exo_rew_10).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                player.seekTo(player.getCurrentPosition() - 10000L);
                            } catch (Exception e){}
                        }
                    });
                }

            } catch (Exception e) {}

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each step has its own try block, so trackSelector is still cleared even when player is
     * already null and the release throws.
     */
    public static void releasePlayer(){
        try {
            player.release();
            player = null;
        } catch (Exception e) {
        }
        try {
            trackSelector = null;
        } catch (Exception e) {
        }
    }

    /**
     * useFullLayout is set before startService because onStartCommand reads it. The extras travel
     * in the intent and are passed back to the activity on close. If starting throws, a toast is
     * shown instead.
     */
    public static void start(Context context, Bundle extras, boolean isFullPlayer){
        try {
            useFullLayout = isFullPlayer;
            Intent serviceIntent = new Intent(context, OverlayPlayerService.class);
            serviceIntent.putExtras(extras);
            context.startService(serviceIntent);

        } catch (Exception e){
            try {
                TextMatcher.showEmptyToast(context);
            } catch (Exception e2){}
        }
    }

    /**
     * Stops the service, which removes the windows in onDestroy, and releases the shared player.
     */
    public static void stop(Context context){
        try {
            context.stopService(new Intent(context, OverlayPlayerService.class));
            releasePlayer();
        } catch (Exception e){}
    }

    private void addRemoveOverlay(LayoutInflater layoutInflater){
        // FLAG_LAYOUT_NO_LIMITS lets this window extend past the screen edges. The target stays
        // GONE until a long press makes it visible.
        removeOverlay = layoutInflater.inflate(R.layout.overlay_remove_target, null);

        WindowManager.LayoutParams paramRemove;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paramRemove = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            //noinspection deprecation
            paramRemove = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT
            );
        }
        paramRemove.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;        //Remove target sits at the bottom center
        // With bottom and center-horizontal gravity, offsets of 0 place the target flush at the
        // bottom center.
        paramRemove.x = 0;
        paramRemove.y = 0;
        removeOverlay.setVisibility(View.GONE);

        // Resolved here so DragTouchListener can resize the image through its layout params.
        removeImage = (ImageView) removeOverlay.findViewById(R.id.remove_img);

        windowManager.addView(removeOverlay, paramRemove);
    }

    private void readScreenSize(){
        // getSize fills screenSize with the display size in pixels, which is the basis for the
        // remove-zone bounds.
        Display display = windowManager.getDefaultDisplay();
        display.getSize(screenSize);
    }

    /**
     * Called by DragTouchListener on a release over the remove zone. Unlike the close button, it
     * starts no activity and always tries to release the player.
     */
    void closeOverlay(WindowManager.LayoutParams params){
        try {
            SettingsStore.setIntTwelve(self(), params.x);
            SettingsStore.setPageSize(self(), params.y);
        } catch (Exception e) {}

        try {
            if (windowManager != null) {
                windowManager.removeView(overlayView);
                windowManager.removeView(removeOverlay);

                overlayView = null;
                removeOverlay = null;
                windowManager = null;
            }
        } catch (Exception e) {}

        try {
            player.removeListener(self());
        } catch (Exception e) {}
        try {
            player.release();
            player = null;
            trackSelector = null;
        } catch (Exception e) {}
        try {
            AdLauncher.setAdsEnabled(false);
            stopSelf();
        } catch (Exception e) {}

    }

    /**
     * Gives the anonymous listeners in onStartCommand a reference to the service, since this
     * inside them refers to the listener.
     */
    private OverlayPlayerService self(){
        return this;
    }
}
