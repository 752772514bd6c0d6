/*
 * Extends the ExoPlayer track selection view so that every selection change reaches the caller's
 * listener and then also calls confirmListener with this view.
 */
package com.dalvolor.rom.lib.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.List;

/**
 * Track list of the player's track dialog: the library view, which also tells confirmListener
 * when the user picks a track.
 */
public class TrackChooserView extends TrackSelectionView {

    /**
     * Optional; when it is null, a pick only reaches the caller's listener.
     */
    public View.OnClickListener confirmListener;

    public TrackChooserView(Context context) {
        super(context);
    }

    public TrackChooserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackChooserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the caller's listener, which may be null. The wrapper calls it first and
     * confirmListener second. Null is passed for the library's track comparator argument.
     */
    public void init(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled,
                     List<DefaultTrackSelector.SelectionOverride> overrides,
                     @Nullable final TrackSelectionListener listener) {
        super.init(mappedTrackInfo, rendererIndex, isDisabled, overrides, null, new TrackSelectionListener() {
            @Override
            public void onTrackSelectionChanged(boolean disabled, List<DefaultTrackSelector.SelectionOverride> selected) {
                if (listener != null) listener.onTrackSelectionChanged(disabled, selected);
                if (confirmListener != null) confirmListener.onClick(TrackChooserView.this);
            }
        });
    }
}
