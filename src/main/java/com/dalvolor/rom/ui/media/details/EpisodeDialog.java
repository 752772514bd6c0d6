/*
 * Builds and shows a full-width, title-less dialog with a transparent window background for one
 * PageRecord and its DownloadProgress, whose label and stats decide the texts, progress, watched
 * marker and which buttons are enabled. The constructor runs a fixed sequence: create the Dialog
 * and set its content, store the inputs and the download setting, find views, attach listeners,
 * fill content, then show. The watch, download and watch-from-start buttons call the caller's
 * listener and then dismiss. Clearing data first asks for confirmation, deletes the stored record,
 * replaces watchState and redraws in place. watchState is the mutable state read by updateContent
 * and by the share and clear handlers.
 */
package com.dalvolor.rom.ui.media.details;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.ui.tags.adapter.TimeAgo;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.people.cast.share.ShareChooserDialog;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.core.support.common.TextMatcher;

public class EpisodeDialog {

    private Dialog dialog;
    private PageRecord episode;
    private DownloadProgress watchState;
    private String title;
    private TextView textEpisodeNumber, textDescription, textDuration, textSince;
    private ProgressBar progressBar;
    private View watched, buttonWatch, buttonDownload, buttonWatchFromStart, buttonClearData, layoutWatch,buttonShare;
/**
 * The constructor overwrites this default from SettingsStore before bindClickListeners reads it.
 */
private boolean downloadEnabled=true;
private    TextView textWatch;

    public EpisodeDialog(final AppCompatActivity activity,
                         PageRecord episode,
                         DownloadProgress watchState,
                         String title,
                         final View.OnClickListener watchListener,
                         final View.OnClickListener downloadListener,
                         final View.OnClickListener watchFromStartListener,
                         final View.OnClickListener clearDataListener
    ) {
        // A failure anywhere in setup falls to the catch, which shows a toast through TextMatcher
        // and dismisses the dialog.
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_episode);
            Window window = dialog.getWindow();
            // The window spans the full width and is only as tall as its content; the transparent
            // drawable replaces the default window background so the layout's own background
            // shows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.episode = episode;
            this.watchState = watchState;
            this.title = title;
// Must be read before bindClickListeners, which uses it to decide whether the download button gets
// a listener at all.
downloadEnabled= SettingsStore.isDownloadEnabled(activity);
            // Order matters: bindClickListeners and updateContent both use the view fields that
            // findViews assigns.
            findViews();
            bindClickListeners(watchListener, downloadListener, watchFromStartListener, clearDataListener);
            updateContent();
            dialog.show();
        } catch (Exception e) {
TextMatcher.showResourceToast(activity);
            dialog.dismiss();
        }
    }


    private void findViews() {
        textEpisodeNumber = dialog.findViewById(R.id.textView_episode_number);
        textDescription = dialog.findViewById(R.id.textView_description);
        textDuration = dialog.findViewById(R.id.textView_duration);
        textSince = dialog.findViewById(R.id.textView_since);
        watched = dialog.findViewById(R.id.imageView_watched);
        layoutWatch = dialog.findViewById(R.id.layout_watch);
        buttonWatch = dialog.findViewById(R.id.button_watch);
        buttonDownload = dialog.findViewById(R.id.button_download);
        buttonWatchFromStart = dialog.findViewById(R.id.button_watch_from_start);
        buttonClearData = dialog.findViewById(R.id.button_clear_data);
        progressBar = dialog.findViewById(R.id.progressBar);
// textWatch comes through TextSetter rather than findViewById, and the cast requires
// textView_watch to be a TextView.
textWatch = (TextView) TextSetter.findTextById(dialog, R.id.textView_watch, "");
buttonShare = dialog.findViewById(R.id.button_share);

        TextSetter.findTextById(dialog, R.id.tv_a, "");
        TextSetter.findTextById(dialog, R.id.tv_b, "");
        TextSetter.findTextById(dialog, R.id.tv_c, "");
    }

    /**
     * Redraws every state-dependent view from episode and watchState. It runs once during
     * construction and again after data is cleared, so each branch sets visibility explicitly
     * instead of relying on the layout's defaults.
     */
    private void updateContent() {
        // An unset PageRecord shows its title-or-default; otherwise the line shows the label's
        // display string for the dialog's context.
        if (episode.isUnset()) {
            textEpisodeNumber.setText(episode.getTitleOrDefault());
        } else {
            textEpisodeNumber.setText(watchState.getLabel()
                    .toDisplayString(dialog.getContext()));
        }

        if (watchState.getLabel().hasText()) {
            textDescription.setText(watchState.getLabel().getText());
            textDescription.setVisibility(View.VISIBLE);
        } else {
            textDescription.setVisibility(View.GONE);
        }

        progressBar.setProgress(watchState.getPercent());

        // The favorite flag on the stats gates the whole watch section; when false, the watched
        // icon dims to 0.2 and the watch layout, duration and since texts are all hidden.
        if (watchState.getStats().isFavorite()) {
            watched.setAlpha(1f);
            layoutWatch.setVisibility(View.VISIBLE);
            // A positive getLastUsed shows two durations, getSize then getLastUsed, both through
            // FormatUtils.formatDuration; a positive size alone shows one duration; otherwise the
            // line is hidden.
            if (watchState.getStats().getLastUsed() > 0) {
                String durationText = SettingsReader.readSetting(dialog.getContext(), "") + " " + FormatUtils.formatDuration(watchState.getStats().getSize()) + SettingsReader.readSetting(dialog.getContext(), "") + FormatUtils.formatDuration(watchState.getStats().getLastUsed());
                textDuration.setText(durationText);
                textDuration.setVisibility(View.VISIBLE);
            } else if (watchState.getStats().getSize() > 0) {
                String durationText = SettingsReader.readSetting(dialog.getContext(), "") + " " + FormatUtils.formatDuration(watchState.getStats().getSize());
                textDuration.setText(durationText);
                textDuration.setVisibility(View.VISIBLE);
            } else {
                textDuration.setVisibility(View.GONE);
            }
            // getPosition is compared with the clock as a millisecond timestamp: a value 60000
            // before now gives 60000 > 0 and shows the relative time, and so does 0. Only a value
            // at or after the current time hides textSince.
            long timeSinceVisit = System.currentTimeMillis() - watchState.getStats().getPosition();
            if (timeSinceVisit > 0) {
                textSince.setText(TimeAgo.formatTimeAgo(dialog.getContext(), watchState.getStats().getPosition()));
                textSince.setVisibility(View.VISIBLE);
            } else {
                textSince.setVisibility(View.GONE);
            }
            // Watch-from-start is enabled only when getSize exceeds 999: a size of 1000 enables
            // it, while 999 leaves it disabled at 0.4 alpha.
            if (watchState.getStats().getSize() > 999) {
                buttonWatchFromStart.setEnabled(true);
                buttonWatchFromStart.setAlpha(1);
                textWatch.setText(SettingsReader.readSetting(dialog.getContext(), ""));

            } else {
                buttonWatchFromStart.setEnabled(false);
                buttonWatchFromStart.setAlpha(0.4f);
                textWatch.setText(SettingsReader.readSetting(dialog.getContext(), ""));
            }
        } else {
            watched.setAlpha(0.2f);
            layoutWatch.setVisibility(View.GONE);
            textDuration.setVisibility(View.GONE);
            textSince.setVisibility(View.GONE);
            textWatch.setText(SettingsReader.readSetting(dialog.getContext(), ""));
        }
    }

    /**
     * Each handler calls the caller's listener only when it is non-null and passes null as the
     * View, so those listeners must not read their argument.
     */
    private void bindClickListeners(
            final View.OnClickListener watchListener,
            final View.OnClickListener downloadListener,
            final View.OnClickListener watchFromStartListener,
            final View.OnClickListener clearDataListener) {
        dialog.findViewById(R.id.button_close).setOnClickListener(view -> dialog.dismiss());
        buttonWatch.setOnClickListener(v -> {
            if (watchListener != null) {
                watchListener.onClick(null);
            }
            dialog.dismiss();
        });
        // With downloads disabled, the button gets no listener and is shown disabled at 0.4 alpha.
        if (downloadEnabled) {
            buttonDownload.setOnClickListener(v -> {
                if (downloadListener != null) {
                    downloadListener.onClick(null);
                }
                dialog.dismiss();
            });
        }else{
            buttonDownload.setEnabled(false);
            try{
                buttonDownload.setAlpha(0.4f);
            }catch (Exception nm){

            }
        }
        buttonWatchFromStart.setOnClickListener(v -> {
            if (watchFromStartListener != null) {
                watchFromStartListener.onClick(null);
            }
            dialog.dismiss();
        });
        // Clearing goes through a ConfirmDialog; the title and done text come from separate
        // branches on episode.isUnset().
        buttonClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String TITLE;
                    String doneText;
                    if (episode.isUnset()) {
                        TITLE = SettingsReader.readSetting(dialog.getContext(), "");
                        doneText = SettingsReader.readSetting(dialog.getContext(), "");
                    } else {
                        TITLE = SettingsReader.readSetting(dialog.getContext(), "");
                        doneText = SettingsReader.readSetting(dialog.getContext(), "");
                    }
                    new ConfirmDialog(dialog.getContext(), TITLE, SettingsReader.readSetting(dialog.getContext(), ""), SettingsReader.readSetting(dialog.getContext(), ""),
                            true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            try {
                                // Deletes the record keyed by the stats name and closes the
                                // database before the UI is touched.
                                RecordDatabase db = new RecordDatabase(dialog.getContext());
                                db.deleteRecord(watchState.getStats().getName());
                                db.close();
                                // watchState becomes a new DownloadProgress with the same label
                                // and an Item carrying the same name, zeros and false, and
                                // updateContent then redraws every view from it.
                                watchState = new DownloadProgress(watchState.getLabel(),
                                        new Item(watchState.getStats().getName(), 0, 0,
                                                false, 0));
                                updateContent();
                                TextMatcher.showShortContextToast(dialog.getContext(),
                                        doneText);
                                // The caller is notified only after the delete, the redraw and the
                                // toast have run.
                                if (clearDataListener != null) {
                                    clearDataListener.onClick(null);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, null);
                } catch (Exception e) {

                }
            }
        });
buttonShare.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
// Share passes the PageRecord, the title and the label's number to ShareChooserDialog and leaves
// this dialog open.
new ShareChooserDialog(dialog.getContext(),episode,title,watchState.getLabel().getNumber());
    }
});
    }}
