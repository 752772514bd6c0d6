/*
 * Handles display events of a StartApp ad shown by StartAppEventListener, reaching the dialog,
 * context, views and click state through that listener's StartAppShowListener. The first display
 * dismisses the dialog and shows a toast, and a failed display swaps the prepare layout for the
 * failed layout. The first click recorded in the shared clicked array runs the click listener and
 * closes the dialog, and it also closes the alternate dialog when dismissOther is set.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.view.View;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

class StartAppDisplayListener implements AdDisplayListener {

    final StartAppEventListener eventListener;

    /**
     * Set after the first adDisplayed, so later display events on this listener skip the dismiss
     * and the toast.
     */
    boolean shown = false;

    StartAppDisplayListener(StartAppEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void adHidden(Ad ad) {
        //Nothing to do here
    }

    @Override
    public void adDisplayed(Ad ad) {
        //Ad was shown
        try {
            if (shown) {
                return;
            }
            eventListener.showListener.dialog.dismiss();
            TextMatcher.showToast(eventListener.showListener.context, SettingsReader.readSetting(eventListener.showListener.context, ""), true);
            shown = true;
        } catch(Exception e){}
    }

    @Override
    public void adClicked(Ad ad) {
        //The user clicked the ad
        try {
            // The flag lives in the array held by StartAppShowListener, so a click is handled at
            // most once for everything sharing that array. Each step is wrapped on its own, so a
            // failure in one does not skip the rest.
            if (!eventListener.showListener.clicked[0]) {
                eventListener.showListener.clicked[0] = true;
                try {
                    if (eventListener.showListener.clickListener != null) {
                        eventListener.showListener.clickListener.onClick(null);
                    }
                } catch (Exception e){}
                try {
                    eventListener.showListener.dialog.dismiss();
                } catch (Exception e){}
                if (eventListener.showListener.dismissOther) {
                    try {
                        eventListener.showListener.alternateDialog.dismiss();
                    } catch(Exception e){}
                }
            }
        } catch(Exception e){}
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        //Switch to the failed state
        try {
            eventListener.showListener.prepareLayout.setVisibility(View.GONE);
            eventListener.showListener.failedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e){}
    }

}
