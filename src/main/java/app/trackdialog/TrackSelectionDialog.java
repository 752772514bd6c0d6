/*
 * Shows a dialog for picking tracks from an ExoPlayer MappedTrackInfo, with one TrackFragment tab
 * for each renderer that passes hasRendererTracks, which means only video renderers that have
 * track groups. It is built through newInstance, whose setup call stores the title and listeners
 * and creates the fragments before the dialog is shown. Each TrackFragment keeps its renderer's
 * disabled flag and override list, and TrackSelectionView callbacks update them. The OK listener's
 * caller reads them back by renderer index through isRendererDisabled and getOverrides. Tabs
 * appear in reverse renderer order, and the last tab, which is the lowest index, is selected
 * first.
 */
package app.trackdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.material.tabs.TabLayout;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Keyed by renderer index. setup puts indices in increasing order, so valueAt(k) follows index
     * order.
     */
    private final SparseArray<TrackFragment> trackFragments;
    /**
     * Filled in the same loop as trackFragments, so rendererTypes.get(k) belongs to
     * trackFragments.valueAt(k).
     */
    private final ArrayList<Integer> rendererTypes;

    /**
     * title and both listeners are assigned only in setup.
     */
    private String title;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnDismissListener dismissListener;

    public TrackSelectionDialog() {
        trackFragments = new SparseArray<>();
        rendererTypes = new ArrayList<>();
        // The selection state lives only in fields and is not written to a Bundle, so the instance
        // is retained across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.track_selection_dialog,
                container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
        TextView btnCancel = rootView.findViewById(R.id.track_selection_dialog_cancel_button);
        TextView btnOkay = rootView.findViewById(R.id.track_selection_dialog_ok_button);
        btnOkay.setText(SettingsReader.readSetting(getContext(), ""));
        btnCancel.setText(SettingsReader.readSetting(getContext(), ""));

        TrackTabAdapter adapter = new TrackTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // With reversed tab order, the last position shows valueAt(0), the lowest configured
        // renderer index.
        if (trackFragments.size() > 0) {
            viewPager.setCurrentItem(trackFragments.size() - 1);
        }
        // The tab bar is hidden when there is at most one renderer.
        tabLayout.setVisibility(trackFragments.size() > 1 ? View.VISIBLE : View.GONE);
        btnCancel.setOnClickListener(view -> {
            // Cancel dismisses without calling okListener; dismissListener still runs through
            // onDismiss.
            dismiss();
        });
        btnOkay.setOnClickListener(view -> {
            // -1 is DialogInterface.BUTTON_POSITIVE. The listener runs before dismiss, so it can
            // read selections while the fragments are still held here.
            okListener.onClick(getDialog(), -1);
            dismiss();
        });
        TextView tvTitle = rootView.findViewById(R.id.textView_title);
        tvTitle.setText(title);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Exceptions thrown by the dismiss listener are swallowed.
        try {
            if (dismissListener != null)
                dismissListener.onDismiss(dialog);
        } catch (Exception e) {}
    }

    /**
     * Renderer indices that are skipped get no fragment, so isRendererDisabled returns false and
     * getOverrides returns an empty list for them.
     */
    private void setup(
            String title,
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters parameters,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        this.title = title;
        this.okListener = onClickListener;
        this.dismissListener = onDismissListener;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (!hasRendererTracks(mappedTrackInfo, i)) {
                continue;
            }
            int rendererType = mappedTrackInfo.getRendererType(i);
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            TrackFragment trackFragment = new TrackFragment();
            trackFragment.configure(
                    mappedTrackInfo,
                    i,
                    parameters.getRendererDisabled(i),
                    parameters.getSelectionOverride(i, trackGroups),
                    allowAdaptiveSelections,
                    allowMultipleOverrides);
            trackFragments.put(i, trackFragment);
            rendererTypes.add(rendererType);
        }
    }

    /** Returns whether any renderer of the given track info has tracks that the dialog can show. */
    public static boolean hasSupportedTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        // Returns true at the first renderer that passes, and false when there are zero renderers
        // or none pass.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (hasRendererTracks(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionDialog newInstance(
            String title,
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            DefaultTrackSelector.Parameters parameters,
            boolean allowAdaptiveSelections,
            boolean allowMultipleOverrides,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        // setup must run here, before the fragment is attached, because onCreateView builds its
        // tabs from trackFragments.
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.setup(
                title,
                mappedTrackInfo,
                parameters,
                allowAdaptiveSelections,
                allowMultipleOverrides,
                onClickListener,
                onDismissListener);
        return dialog;
    }

    /**
     * Returns whether a renderer is disabled.
     *
     * @param rendererIndex The renderer index.
     * @return Whether the renderer is disabled.
     */
    public boolean isRendererDisabled(int rendererIndex) {
        // get returns null for an index that has no tab.
        TrackFragment trackFragment = trackFragments.get(rendererIndex);
        return trackFragment != null && trackFragment.disabled;
    }

    /**
     * Returns the list of selection overrides for the specified renderer. This will be empty if no
     * overriding selection parameters for the renderer have been set.
     */
    public List<DefaultTrackSelector.SelectionOverride> getOverrides(int rendererIndex) {
        TrackFragment trackFragment = trackFragments.get(rendererIndex);
        // Example: with tabs only for renderers 0 and 2, getOverrides(1) returns the empty list.
        return trackFragment == null ? Collections.emptyList() : trackFragment.overrides;
    }

    // Internal methods.

    private static String getTabTitle(Resources resources, int rendererType) {
        // Video and audio fall through to the same result. Any type other than video, audio or
        // text throws, but only video renderers get tabs, so only the video case is reached.
        switch (rendererType) {
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_AUDIO:
                return "";
            case C.TRACK_TYPE_TEXT:
                return "";
            default:
                throw new IllegalArgumentException();
        }
    }

    private static boolean isVideoType(int rendererType) {
        return rendererType == C.TRACK_TYPE_VIDEO;
    }

    private static boolean hasRendererTracks(
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        // A renderer with zero track groups gets no tab.
        boolean isEmpty = mappedTrackInfo.getTrackGroups(rendererIndex).length == 0;
        if (isEmpty) {
            return false;
        }
        // only video renderers are offered for selection
        if (!TrackSelectionDialog.isVideoType(mappedTrackInfo.getRendererType(rendererIndex))) {
            return false;
        }
        return true;
    }

    /** Fragment to show a track selection in tab of the track selection dialog. */
    public static final class TrackFragment extends Fragment
            implements TrackSelectionView.TrackSelectionListener {

        /* package */ boolean disabled;
        /* package */ List<DefaultTrackSelector.SelectionOverride> overrides;
        /**
         * The fields below are set in configure, which has to be called before onCreateView reads
         * them in init.
         */
        private MappingTrackSelector.MappedTrackInfo trackInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;

        /**
         * A public no-argument constructor lets the framework recreate the fragment, and retaining
         * it keeps the configured fields.
         */
        public TrackFragment() {
            setRetainInstance(true);
        }

        public void configure(
                MappingTrackSelector.MappedTrackInfo trackInfo,
                int rendererIndex,
                boolean initialIsDisabled,
                DefaultTrackSelector.SelectionOverride initialOverride,
                boolean allowAdaptiveSelections,
                boolean allowMultipleOverrides) {
            this.trackInfo = trackInfo;
            this.rendererIndex = rendererIndex;
            this.disabled = initialIsDisabled;
            // A single initial override becomes a one-element immutable list. Later changes
            // replace the whole list instead of modifying it.
            this.overrides =
                    initialOverride != null
                            ? Collections.singletonList(initialOverride)
                            : Collections.emptyList();
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.track_selection_tab,
                    container, false);
            TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            // With the disable option hidden, disabled keeps its initial value unless the callback
            // reports otherwise.
            trackSelectionView.setShowDisableOption(false);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // Passing this as the listener sends every user change back into disabled and
            // overrides.
            trackSelectionView.init(trackInfo, rendererIndex, disabled, overrides, null, this);
            return rootView;
        }

        @Override
        public void onTrackSelectionChanged(
                boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> newOverrides) {
            disabled = isDisabled;
            // The dialog's getOverrides returns this latest list directly.
            overrides = newOverrides;
        }
    }

    /**
     * Uses the dialog's child fragment manager, so the tab fragments belong to the dialog.
     */
    private final class TrackTabAdapter extends FragmentPagerAdapter {

        public TrackTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Reversed order: with fragments for renderers 0 and 2, position 0 shows renderer 2
            // and position 1 shows renderer 0.
            return trackFragments.valueAt(trackFragments.size() - 1 - position);
        }

        @Override
        public int getCount() {
            return trackFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The same reversal as getItem keeps each title paired with its fragment.
            return getTabTitle(getResources(), rendererTypes.get(rendererTypes.size() - 1 - position));
        }
    }
}
