package com.dalvolor.rom.ui.support.report;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.ui.dialogs.ads.AdAvailabilityChecker;

/**
 * The banner at the foot of a screen, for slot `slot`, ad unit read under `key`. Nothing is added
 * for an ad-free account or while ad-free hours last; the banner stays hidden until an ad loads.
 * The meaning of `flag` is not known from the callers; it is not used.
 */
public class BannerHelper {

    public static void showBanner(final Activity activity, String key, boolean flag, int slot) {
        try {
            if (activity == null || activity.isFinishing()) return;
            if (!AdAvailabilityChecker.canShow(activity, 0)) return;
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) return;

            final AdView adView = new AdView(activity);
            adView.setAdUnitId(SettingsReader.readSetting(activity, key));
            adView.setAdSize(AdSize.BANNER);
            adView.setTag(slot);
            adView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            adView.setLayoutParams(params);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    adView.setVisibility(View.GONE);
                }
            });
            content.addView(adView);
            adView.loadAd(AdUtils.buildAdRequest());
        } catch (Exception ignored) {
        }
    }
}
