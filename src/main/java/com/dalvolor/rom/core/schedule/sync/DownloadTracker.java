/*
 * Decides whether a media item still needs an offline download and, if it does, prepares it with
 * ExoPlayer's DownloadHelper and hands the request to AppDownloadService. showDialogIfNeeded
 * checks the download index first, then starts an asynchronous prepare and returns before it
 * finishes. The prepare callback either starts the download with the default track selection or
 * shows a TrackSelectionDialog whose confirm applies the chosen tracks to every period. The helper
 * is released on each path: right after a direct start, when the dialog is dismissed, or on a
 * prepare error. startDownload stores the title as UTF-8 request data.
 */
package com.dalvolor.rom.core.schedule.sync;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import app.trackdialog.TrackSelectionDialog;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;

import java.io.IOException;

/** Starts offline downloads of the player's media item, letting the user pick the video track when there is a choice. */
public class DownloadTracker {
    /**
     * Holds the application context rather than the one passed in, so the prepare and dialog
     * callbacks keep no reference to a caller's Activity.
     */
    private final Context context;
    /**
     * Used by the helper to load the media while preparing it.
     */
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final DownloadManager downloadManager;

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadManager = downloadManager;
    }

    /**
     * True when the item is already in the download list (nothing is started); otherwise the item
     * is prepared and its download sent to AppDownloadService, after a track choice when it has tracks to choose from.
     * The title is stored as the request data.
     */
    public boolean showDialogIfNeeded(final FragmentManager fragmentManager, MediaItem mediaItem, RenderersFactory renderersFactory, final String title, final Activity activity) {
        try {
            // The index is keyed by the URI string, the same id the helper's download request
            // carries. A queued, running, stopped or completed entry counts as present; only a
            // failed one is treated as absent, so it can be requested again. If reading the index
            // throws, the item is treated as not downloaded.
            Download download = downloadManager.getDownloadIndex().getDownload(mediaItem.playbackProperties.uri.toString());
            if (download != null && download.state != Download.STATE_FAILED) {
                return true;
            }
        } catch (Exception e) {
        }
        final DownloadHelper helper = DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, httpDataSourceFactory);
        // Runs asynchronously; one of the two callbacks below fires later, after this method has
        // already returned false.
        helper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper downloadHelper) {
                // With no periods, or an activity that is closing, no dialog is shown and the
                // default selection is downloaded. The request is built before release, so
                // releasing right after is fine.
                if (helper.getPeriodCount() == 0 || activity.isFinishing()) {
                    startDownload(helper, title);
                    helper.release();
                    return;
                }
                // Only the first period's track info decides whether a choice is offered, but the
                // confirmed choice is applied to every period below.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = helper.getMappedTrackInfo(0);
                if (!TrackSelectionDialog.hasSupportedTracks(mappedTrackInfo)) {
                    startDownload(helper, title);
                    helper.release();
                    return;
                }
                final DefaultTrackSelector.Parameters parameters = DownloadHelper.getDefaultTrackSelectorParameters(context);
                // A one-element array lets the click listener reach the dialog created by the same
                // expression.
                final TrackSelectionDialog[] dialog = new TrackSelectionDialog[1];
                dialog[0] = TrackSelectionDialog.newInstance(title, mappedTrackInfo, parameters, false, true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // For each period the default selection is cleared, then each
                                // renderer that is not disabled in the dialog gets its overrides.
                                // A disabled renderer gets no selection, so its tracks are left
                                // out of the download.
                                for (int period = 0; period < helper.getPeriodCount(); period++) {
                                    helper.clearTrackSelections(period);
                                    for (int i = 0; i < helper.getMappedTrackInfo(period).getRendererCount(); i++) {
                                        if (!dialog[0].isRendererDisabled(i)) {
                                            helper.addTrackSelectionForSingleRenderer(period, i, parameters, dialog[0].getOverrides(i));
                                        }
                                    }
                                }
                                // No release here; the dismiss listener frees the helper once the
                                // dialog closes.
                                startDownload(helper, title);
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                // Runs on confirm and on cancel alike, so each dialog that is
                                // shown frees the helper exactly once.
                                helper.release();
                            }
                        });
                dialog[0].show(fragmentManager, null);
            }

            @Override
            public void onPrepareError(DownloadHelper downloadHelper, IOException e) {
                // Nothing is downloaded and the caller is not told, because it already got false.
                helper.release();
            }
        });
        return false;
    }

    private void startDownload(DownloadHelper helper, String title) {
        try {
            // The request's data is the UTF-8 title. The final false asks the service not to run
            // in the foreground. Failures are dropped silently.
            DownloadService.sendAddDownload(context, AppDownloadService.class, helper.getDownloadRequest(Util.getUtf8Bytes(title)), false);
        } catch (Exception e) {
        }
    }
}
