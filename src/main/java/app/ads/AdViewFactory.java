/*
 * Builds banner ad views for several ad networks, attaches them to the LinearLayout with id
 * layout_main inside a given dialog, and starts a rewarded-ad load that reports back through a
 * callback. Each banner method looks up that container, creates or takes the view, gives it
 * full-width layout params and adds it. It returns the view, or null if any step throws. Several
 * methods add the view as GONE, so the caller must make it visible once an ad is ready. The
 * dialog's content must already contain layout_main; otherwise the lookup yields null, the addView
 * call throws, and the method returns null.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColonyAdView;
import com.applovin.adview.AppLovinAdView;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class AdViewFactory {

    /**
     * Creates a Google banner of the standard banner size and appends it visible; no ad is
     * requested here, so the caller must load one into the returned view.
     */
    public static View createAdMobView(Dialog dialog) {
        try {
            LinearLayout viewGroup = dialog.findViewById(R.id.layout_main);

            AdView adView = new AdView(dialog.getContext());
            adView.setAdUnitId(SettingsReader.readSetting(dialog.getContext(), ""));
            // Most of these factories assign the same R.id.text, so a dialog should hold only one
            // of them, since a lookup by that id returns just the first match.
            adView.setId(R.id.text);
            adView.setAdSize(AdSize.BANNER);

            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the banner spans the full width and
            // its height follows its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            adView.setLayoutParams(layoutParams);

            viewGroup.addView(adView);

            return adView;
        } catch (Exception e) {
        }

        // Reached only after an exception has been swallowed, for example when the dialog has no
        // layout_main container.
        return null;
    }

    public static AppLovinAdView createAppLovinView(Activity activity, Dialog bannerDialog) {
        try {
            LinearLayout viewGroup = bannerDialog.findViewById(R.id.layout_main);

            AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, SettingsReader.readSetting(activity, ""), activity);
            adView.setVisibility(View.GONE);

            boolean isTablet = AppLovinSdkUtils.isTablet(activity);
            // The height is 90dp on tablets and 50dp otherwise, converted to pixels; for example,
            // 50dp at a density of 2.0 gives 100px.
            int heightPx = AppLovinSdkUtils.dpToPx(activity, isTablet ? 90 : 50);
            LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(-1, heightPx);
            adView.setLayoutParams(adViewParams);
            viewGroup.addView(adView);

            return adView;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Takes the banner view that Appodeal supplies for the activity rather than constructing a new
     * one.
     */
    public static com.appodeal.ads.BannerView createAppodealView(Activity activity, Dialog dialog) {
        try {
            LinearLayout viewGroup = dialog.findViewById(R.id.layout_main);

            BannerView adView = Appodeal.getBannerView(activity);
            adView.setId(R.id.text);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            adView.setLayoutParams(layoutParams);
            viewGroup.addView(adView);
            // Visibility is set after adding, so the banner stays hidden in the layout until the
            // caller shows it.
            adView.setVisibility(View.GONE);

            return adView;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The listener passed to the constructor is the only channel through which the caller learns
     * about this banner's load results.
     */
    public static com.startapp.sdk.ads.banner.Banner createStartAppView(Activity activity, Dialog bannerDialog, BannerListener listener) {
        try {
            LinearLayout viewGroup = bannerDialog.findViewById(R.id.layout_main);
            Banner adView = new Banner(activity, listener);
            adView.setId(R.id.text);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            adView.setLayoutParams(layoutParams);

            viewGroup.addView(adView);
            adView.setVisibility(View.GONE);

            return adView;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Attaches an AdColony view that the caller has already created, leaving it visible, and
     * returns that same instance or null on failure.
     */
    public static AdColonyAdView addAdColonyView(Dialog bannerDialog, AdColonyAdView adView) {
        try {
            LinearLayout viewGroup = bannerDialog.findViewById(R.id.layout_main);
            adView.setId(R.id.text);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            adView.setLayoutParams(layoutParams);
            viewGroup.addView(adView);

            return adView;
        } catch (Exception e) {            }
        return null;
    }

    public static MaxAdView createMaxView(Activity activity, Dialog bannerDialog) {
        try {
            LinearLayout viewGroup = bannerDialog.findViewById(R.id.layout_main);

            // The MAX banner is fixed at 50dp on every device, unlike the AppLovin path, which
            // switches to 90dp on tablets.
            MaxAdView adView = new MaxAdView(SettingsReader.readSetting(activity, ""), activity);
            adView.setVisibility(View.GONE);
            adView.setId(R.id.text);

            int widthPx = ViewGroup.LayoutParams.MATCH_PARENT;
            int heightPx = Utils.dpToPx(50, activity);
            adView.setLayoutParams(new LinearLayout.LayoutParams(widthPx, heightPx));

            viewGroup.addView(adView);

            return adView;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Starts an asynchronous Google rewarded-ad load, and the callback later receives the ad on
     * success or null on failure. If RewardedAd.load itself throws, the exception is swallowed and
     * the callback is never invoked, so callers must not rely on always hearing back. A null
     * callback is tolerated.
     */
    public static void loadRewardedAd(Context context, RewardCallback callback) {
        try {
            RewardedAd.load(
                context,
                SettingsReader.readSetting(context, ""),
                AdUtils.buildAdRequest(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        if (callback != null) {
                            callback.onRewardedAdLoaded(rewardedAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        try {
                            if (callback != null) {
                                callback.onRewardedAdLoaded(null);
                            }
                        } catch (Exception e) {                        }
                    }
                }
            );
        } catch (Exception e) {        }
    }

    /**
     * A null argument means the load failed.
     */
    public interface RewardCallback {
        void onRewardedAdLoaded(RewardedAd rewardedAd);
    }
}
