/*
 * Drives the live player's quality picker end to end under Robolectric. The player is started from
 * the intent launchPlayer sends, and its private DefaultTrackSelector, taken by reflection, is fed
 * one audio and two video formats so the dialog has tracks to list. Clicking exo_settings must
 * open an AlertDialog holding a TrackChooserView. Picking its last checkable row must leave a
 * selection override on renderer 1 naming track 1 and close the dialog.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.lib.player.views.TrackChooserView;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The quality picker of the live player: exo_settings opens the video renderer's tracks and applies the pick. */
@RunWith(RobolectricTestRunner.class)
public class TrackDialogHelperTest {

    /**
     * A fake renderer that handles only formats whose MIME track type equals its own, so when the
     * selector maps the groups, audio lands on the audio renderer and video on the video renderer.
     */
    static RendererCapabilities renderer(final int type) {
        return new RendererCapabilities() {
            public String getName() { return "r" + type; }
            public int getTrackType() { return type; }
            public int supportsFormat(Format format) {
                return RendererCapabilities.create(MimeTypes.getTrackType(format.sampleMimeType) == type
                        ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_TYPE);
            }
            public int supportsMixedMimeTypeAdaptation() { return ADAPTIVE_NOT_SUPPORTED; }
        };
    }

    @Test
    public void exoSettings_opensTheVideoRendererAndSelectsThePickedQuality() throws Exception {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Chapter chapter = new Chapter("news1", "News One", "", "", "https://127.0.0.1:9/live.m3u8", "", 0, 0, "", "", 4);
        VideoPlayerActivity.launchPlayer(caller, "-9", "", "", "https://127.0.0.1:9/live.m3u8", chapter);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The field is private, so reflection reaches the very selector the player uses; renaming
        // it breaks this test.
        Field field = VideoPlayerActivity.class.getDeclaredField("trackSelector");
        field.setAccessible(true);
        DefaultTrackSelector selector = (DefaultTrackSelector) field.get(player);

        // The stream's tracks as the player maps them: audio on renderer 0, two video qualities on renderer 1.
        TrackGroup video = new TrackGroup(
                new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(1280).setHeight(720).build(),
                new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(640).setHeight(360).build());
        TrackGroupArray groups = new TrackGroupArray(
                new TrackGroup(new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).build()), video);
        // The audio group maps to renderer 0 and the video group to renderer 1, matching the order
        // of the capabilities array.
        TrackSelectorResult result = selector.selectTracks(
                new RendererCapabilities[] {renderer(C.TRACK_TYPE_AUDIO), renderer(C.TRACK_TYPE_VIDEO)},
                groups, new MediaSource.MediaPeriodId(new Object()), Timeline.EMPTY);
        // Activating the result makes this mapping the selector's current mapped track info, which
        // the picker reads to build its rows.
        selector.onSelectionActivated(result.info);

        player.findViewById(R.id.exo_settings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TrackChooserView tracks = dialog.findViewById(R.id.exo_track_selection_view);
        // The loop keeps the last CheckedTextView it meets; the assertion below expects that row
        // to be track 1 of the video group, the 640x360 format.
        CheckedTextView low = null;
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (tracks.getChildAt(i) instanceof CheckedTextView) {
                low = (CheckedTextView) tracks.getChildAt(i);
            }
        }
        low.performClick();
        // Runs whatever the click posted to the main thread before the override and the dialog
        // state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        TrackGroupArray videoGroups = selector.getCurrentMappedTrackInfo().getTrackGroups(1);
        assertTrue(selector.getParameters().hasSelectionOverride(1, videoGroups));
        // tracks[0] equal to 1 names the second format of the group, 640x360.
        assertEquals(1, selector.getParameters().getSelectionOverride(1, videoGroups).tracks[0]);
        assertFalse(dialog.isShowing());
        player.finish();
    }
}
