/*
 * Builds an AlertDialog in which the user picks tracks for one renderer of an ExoPlayer
 * DefaultTrackSelector. The constructor snapshots the renderer's track groups, disabled flag and
 * current override, and prepares a listener that writes a choice back into the selector's
 * parameters. buildDialog inflates the dialog layout and initialises the TrackChooserView from
 * that snapshot. When the view's confirm action fires, it passes the view's disabled flag and
 * overrides to the listener and dismisses the dialog.
 */
package com.dalvolor.rom.ui.components.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.util.Assertions;
import com.dalvolor.rom.R;
import com.dalvolor.rom.lib.player.views.TrackChooserView;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;

import java.util.Collections;
import java.util.List;

/** Factory for a dialog to select tracks for one renderer. */
public class TrackSelectionDialog {

    /** Callback to be invoked when track selection changes. */
    public interface OnTracksSelectedListener {

        /**
         * Called when the selected tracks changed.
         *
         * @param isDisabled Whether the renderer is disabled.
         * @param tracks The new selections.
         */
        void onTracksSelected(
                boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> tracks);
    }

    /**
     * Creates a dialog for the given renderer of a {@link DefaultTrackSelector}.
     *
     */
    public TrackSelectionDialog(
            Context context,

            CharSequence title,
            DefaultTrackSelector trackSelector,
            int rendererIndex) {
        this.context = context;

        // checkNotNull throws if the selector has no mapped track info yet, so the dialog can only
        // be built once tracks have been mapped.
        mappedTrackInfo = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        this.rendererIndex = rendererIndex;

        // Track groups and parameters are read once here; later changes to the selector are not
        // seen by the dialog.
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        rendererDisabled = parameters.getRendererDisabled(rendererIndex);
        // The selector returns a single override or null, so the starting selection is an empty
        // list or a one-element list.
        DefaultTrackSelector.SelectionOverride override =
                parameters.getSelectionOverride(rendererIndex, trackGroups);
        selectionOverrides =
                override == null ? Collections.emptyList() : Collections.singletonList(override);
        // The new parameters are derived from the snapshot taken here, not from the selector's
        // parameters at confirm time, and only the first override is applied; an empty list passes
        // null, which clears the override.
        listener =
                (isDisabled, overrides) ->
                        trackSelector.setParameters(
                                TrackSelectionUtil.updateParametersWithOverride(
                                        parameters,
                                        rendererIndex,
                                        trackGroups,
                                        isDisabled,
                                        overrides.isEmpty() ? null : overrides.get(0)));
    }

    private final Context context;
    private final MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private final int rendererIndex;
    private final OnTracksSelectedListener listener;

    private List<DefaultTrackSelector.SelectionOverride> selectionOverrides;
    private boolean rendererDisabled;
    private boolean allowAdaptiveSelections;
    private boolean allowMultipleOverrides;
    private boolean showDisableOption;
    private TrackNameProvider trackNameProvider;

    public AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogsRes);

        LayoutInflater dialogInflater = LayoutInflater.from(builder.getContext());
        // Inflated with no parent because the AlertDialog attaches the view through setView.
        View dialogView = dialogInflater.inflate(R.layout.dialog_track_selection, null);
        final TrackChooserView selectionView = dialogView.findViewById(R.id.exo_track_selection_view);
        selectionView.setAllowMultipleOverrides(allowMultipleOverrides);
        selectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
        selectionView.setShowDisableOption(showDisableOption);
        if (trackNameProvider != null) {
            selectionView.setTrackNameProvider(trackNameProvider);
        }
        selectionView.init(
                mappedTrackInfo, rendererIndex, rendererDisabled, selectionOverrides, null);

        DialogInterface.OnClickListener okClickListener =
                (dialog, which) ->
                        listener.onTracksSelected(selectionView.getIsDisabled(), selectionView.getOverrides());

        final AlertDialog dial = builder
                .setView(dialogView)
                .create();
        ((TextView)dialogView.findViewById(R.id.textView_title)).setText(SettingsReader.readSetting(context, ""));
        try {
            // Confirming reports the choice and closes the dialog; if the listener throws, the
            // exception is swallowed before dismiss is reached, so the dialog stays open.
            selectionView.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onTracksSelected(selectionView.getIsDisabled(), selectionView.getOverrides());
                        dial.dismiss();
                    } catch (Exception ignored) {}
                }
            };
        } catch (Exception ignored) {}
        // The dialog is only created here; the caller has to show it.
        return dial;

    }
}
