/*
 * Decides how to play a chapter from a list of candidate values. With none it shows a short toast,
 * and with exactly one it launches VideoPlayerActivity directly. With several it hands
 * AdLauncher.showAd a ClickHandler whose click opens a SelectionDialog. The final fields are read
 * later by ClickHandler and OnSelectCallback.
 */
package com.dalvolor.rom.ui.main.home;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.player.screen.widgets.VideoPlayerActivity;

import java.util.ArrayList;

 class SelectionTask implements Runnable {

    /**
     * Raw list whose elements are cast to String wherever they are used.
     */
    final ArrayList         values;
    final String            firstLabel;
    final String            secondLabel;
    final Chapter           chapter;
    final MainActivity      activity;

    SelectionTask(MainActivity activity, ArrayList values, String firstLabel, String secondLabel, Chapter chapter) {
        this.activity = activity;
        this.values = values;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        try {
            // A null list throws here, and the catch below swallows the error.
            if (values.size() == 0) {
                TextMatcher.showShortContextToast(activity,
                        SettingsReader.readSetting(activity, ""));
            } else if (values.size() == 1) {
                // The single-value path skips the dialog and passes "" as the second argument,
                // where the dialog path passes "-9".
                VideoPlayerActivity.launchPlayer(activity,
                        "", firstLabel, secondLabel, (String) values.get(0), chapter);
            } else {
                AdLauncher.showAd(activity, new ClickHandler(this));
            }
        } catch (Exception e) {
        }
    }
}
