/*
 * Play callback for the Vungle ad started by VungleLoadListener, reaching the dialog state through
 * its owner. When playback starts, it closes the waiting dialog and shows a toast read from
 * settings, once. A click runs the click callback at most once through the shared clicked array,
 * then closes the dialog and optionally the parent.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class VungleAdListener implements PlayAdCallback {
    private final VungleLoadListener loadListener;
    private boolean adShown;

    VungleAdListener(VungleLoadListener loadListener) {
        this.loadListener = loadListener;
        this.adShown = false;
    }

    @Override
    public void onAdEnd(String s) { }

    @Override
    public void onAdStart(String s) {
        try {
            // adShown is set only after dismiss and the toast succeed, so a failed attempt is
            // retried on the next start event.
            if (adShown) return;
            loadListener.owner.dialog.dismiss();
            TextMatcher.showToast(loadListener.owner.context,
                    SettingsReader.readSetting(loadListener.owner.context, ""), true);
            adShown = true;
        } catch (Exception ignored) { }
    }

    @Override
    public void onAdEnd(String s, boolean rewarded, boolean b1) { }

    @Override
    public void onAdLeftApplication(String s) { }

    @Override
    public void onAdRewarded(String s) { }

    @Override
    public void onAdViewed(String s) { }

    @Override
    public void onAdClick(String s) {
        try {
            if (!loadListener.owner.clicked[0]) {
                loadListener.owner.clicked[0] = true;
                try {
                    // Each step has its own try, so a throwing callback does not stop the dialog
                    // from being dismissed.
                    if (loadListener.owner.clickListener != null)
                        loadListener.owner.clickListener.onClick(null);
                } catch (Exception ignored) { }
                try {
                    loadListener.owner.dialog.dismiss();
                } catch (Exception ignored) { }
                if (loadListener.owner.dismissParent)
                    loadListener.owner.parentDialog.dismiss();
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void creativeId(String s) { }

    /**
     * Play errors are not reported to the dialog, so the views stay as they are.
     */
    @Override
    public void onError(String s, VungleException vungleException) { }
}
