/*
 * Opens a track-selection dialog for the video renderer of an ExoPlayer DefaultTrackSelector and
 * maps a video height onto one of several ranges. The private checks walk the selector's current
 * mapped track info and count a renderer only if it is of video type and has at least one track
 * group. showTrackDialog first uses them to bail out, then to find the first such renderer index,
 * which it hands to TrackSelectionDialog. Before the selector has mapped any tracks, the mapped
 * info is null and no dialog appears.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.components.adapters.TrackSelectionDialog;

public class TrackDialogHelper {

    private static boolean hasVideoTracks(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && hasVideoRenderer(mappedTrackInfo);
    }

    private static boolean hasVideoRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (hasRendererTracks(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both conditions are required, so an empty video renderer is skipped just like an audio or
     * text one.
     */
    private static boolean hasRendererTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        return trackGroups.length != 0 && isVideoType(mappedTrackInfo.getRendererType(rendererIndex));
    }

    private static boolean isVideoType(int type) {
        return type == C.TRACK_TYPE_VIDEO;
    }

    /**
     * Returns true only when the dialog was shown; a missing video renderer or any exception gives
     * false.
     */
    public static boolean showTrackDialog(DefaultTrackSelector trackSelector, Context context) {
        try {
            if (!hasVideoTracks(trackSelector)) {
                return false;
            }
            int rendererIndex = 0;
            // This loop always ends, because hasVideoTracks has just confirmed that a matching
            // renderer exists. For example, if renderer 0 is audio and renderer 1 is video with
            // tracks, the index stops at 1.
            while (!hasRendererTracks(trackSelector.getCurrentMappedTrackInfo(), rendererIndex)) {
                rendererIndex++;
            }

            TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog(context,
                SettingsReader.readSetting(context, ""), trackSelector, rendererIndex);
            AlertDialog alertDialog = trackSelectionDialog.buildDialog();
            alertDialog.show();

            // Resizing runs after show() so the window exists; a failure here leaves the dialog
            // open at its default size and still returns true.
            try {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
                // Width is fixed at 160dp converted to pixels, and height -2 wraps the content.
                layoutParams.width = AdUtils.dpToPx(160, context);
                layoutParams.height = -2;
                alertDialog.getWindow().setAttributes(layoutParams);
            } catch (Exception e) {
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Thresholds are checked in ascending order and the first one the height falls below wins. For
     * example, 720 passes 176, 280, 400 and 560 and stops at the 840 branch, while 1680 and above
     * take the final else.
     */
    public static String getResolutionLabel(int height) {
        try {
            if (height < 176) return "";
            if (height < 280) return "";
            if (height < 400) return "";
            if (height < 560) return "";
            if (height < 840) return "";
            if (height < 1200) return "";
            return height < 1680 ? "" : "";
        } catch (Exception e) {
            return "" + height;
        }
    }
}
