/*
 * Runs a caller's action, either straight away or after the user watches or interacts with an ad.
 * The constructor decides whether to skip ads; if not, it builds a dialog whose buttons lead to a
 * rewarded video or to an alternative banner or full-screen ad. Both paths draw one network digit
 * at random from a settings-derived key string. The rewarded path handles its network inline, and
 * the alternative path hands off to one of the AdSlot0–AdSlot6 classes. The dialog swaps between
 * main, prepare and failed layouts as loading goes on, and a granted reward records the cause in
 * RecyclerItemTouchListener.text before calling the stored listener.
 */
package com.dalvolor.rom.ui.dialogs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.library.lists.RecyclerItemTouchListener;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import app.ads.AdViewFactory;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One instance backs one dialog. Its fields carry the dialog, the listener and the three layouts
 * into ad callbacks that run long after the constructor has returned, so those callbacks read
 * these fields rather than locals.
 */
public class AdRewardDialog {

    /**
     * Created only on the dialog branch of the constructor. It stays null when a shortcut ran the
     * listener directly, but showRewardedAd and showAdOption are reachable only from this dialog's
     * buttons, so they run after it exists.
     */
    Dialog dialog;
    /**
     * Assigned only after every shortcut has been passed, so only the dialog path keeps it. Reward
     * callbacks call it with a null View, so the listener must not depend on its argument.
     */
    View.OnClickListener clickListener;

    /**
     * Holds the option buttons; shown at start and restored by the back-to-options button and by
     * an AdMob dismissal.
     */
    private View mainLayout;
    /**
     * Loading state: showRewardedAd switches from the main layout to this one, and network
     * callbacks replace it with the failed layout or dismiss the dialog.
     */
    View prepareLayout;
    /**
     * Error state with the retry and back-to-options buttons. Network failure callbacks show it in
     * place of the prepare layout.
     */
    View failedLayout;
    /**
     * Set by reward callbacks. Most branches set it true and reset it to false right away, so it
     * never blocks a later grant there; the Appodeal branch instead tests it first and leaves it
     * true, so it grants at most once per instance.
     */
    boolean rewardEarned = false;


    /**
     * order picks the heading text for values 0 to 4; any other value leaves the heading as laid
     * out. ignoreStorageCheck skips the low-storage shortcut and also hides the third button.
     * cause is the key recorded in RecyclerItemTouchListener.text on a reward and compared with it
     * in debug mode.
     */
    public AdRewardDialog(final Activity activity, final int order, boolean ignoreStorageCheck, final String cause, final View.OnClickListener clickListener) {
        // All setup runs inside this one try. Any exception, such as a missing view or a failing
        // settings read, is swallowed by the empty catch at the end, and the caller then gets
        // neither a dialog nor a listener call.
        try {
            // Debug shortcut: when the cause matches the one stored by the last granted reward,
            // the dialog is skipped. Example: a reward for cause "x" stores "x"; a later call with
            // "x" in debug mode runs the listener at once. With debug mode on, a null cause throws
            // at isEmpty and the outer catch swallows it, so nothing happens.
            if (SettingsStore.isDebugMode(activity) && !cause.isEmpty() && !cause.equals("") && RecyclerItemTouchListener.text.equals(cause)) {
                if (clickListener != null) {
                    try {
                        // The listener gets a null View here too; anything it throws is swallowed
                        // by this inner catch rather than reaching the outer one.
                        clickListener.onClick(null);
                    } catch (Exception e) {
                    }
                }
            } else if(!(SettingsStore.getBooleanSettingTrueB(activity) && !AdAvailabilityChecker.isUnavailable(activity))){
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            } else {
                //main Reward dialog.
                if (!ignoreStorageCheck && StorageChecker.isStorageLow(activity)) {
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                    return;
                }
                // The title bar is removed before setContentView, since
                // Dialog.requestWindowFeature must be called before the content is set.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_reward_options);
                Window window = dialog.getWindow();
                // Full width and content height; the transparent background lets the layout's own
                // background show instead of the default dialog frame.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A touch outside does not close the dialog. setCancelable is left unchanged, so
                // the back key can still cancel it, and that path does not call the listener.
                dialog.setCanceledOnTouchOutside(false);
                // Stored only now, after the shortcuts, so the reward callbacks below can reach
                // it.
                this.clickListener = clickListener;

                TextView headingView = (TextView) dialog.findViewById(R.id.tv_m);

                //buttons text settings.
                TextView alternative_button1 = (TextView) dialog.findViewById(R.id.btn_a);
                TextView alternative_button2 = (TextView) dialog.findViewById(R.id.btn_b);
                TextView alternative_button3 = (TextView) dialog.findViewById(R.id.btn_c);

                TextView backButton = (TextView) dialog.findViewById(R.id.button_back);

                // Button labels come from SettingsReader at runtime, not from string resources, so
                // changing a label means changing that setting source.
                alternative_button1.setText(SettingsReader.readSetting(activity, ""));
                alternative_button2.setText(SettingsReader.readSetting(activity, ""));
                alternative_button3.setText(SettingsReader.readSetting(activity, ""));
                backButton.setText(SettingsReader.readSetting(activity, ""));

                //heading
                switch (order) {
                    case 1: {
                        headingView.setText(SettingsReader.readSetting(activity, ""));
                        break;
                    }
                    case 0: {
                        headingView.setText(SettingsReader.readSetting(activity, ""));
                        break;
                    }
                    case 3: {
                        headingView.setText(SettingsReader.readSetting(activity, ""));
                        break;
                    }
                    case 2: {
                        headingView.setText(SettingsReader.readSetting(activity, ""));
                        break;
                    }
                    case 4: {
                        headingView.setText(SettingsReader.readSetting(activity, ""));
                        break;
                    }
                }

                // The h1 view is shown or hidden by a boolean setting that defaults to false,
                // judging by the accessor's name pattern only as far as the call shows.
                if (SettingsStore.getBooleanSettingFalseA(activity)) {
                    dialog.findViewById(R.id.h1).setVisibility(View.VISIBLE);
                } else {
                    dialog.findViewById(R.id.h1).setVisibility(View.GONE);
                }


                // The three state layouts are kept in fields because the retry and back buttons
                // and the ad callbacks switch between them after this method has finished.
                mainLayout = dialog.findViewById(R.id.layout_q);
                prepareLayout = dialog.findViewById(R.id.layout_prepare);
                TextView preparingText = (TextView) dialog.findViewById(R.id.textView_preparing);
                // The preparing text is set once here and is not changed again when a retry
                // returns to the prepare layout.
                preparingText.setText(SettingsReader.readSetting(activity, ""));
                failedLayout = dialog.findViewById(R.id.layout_failed);
                TextView failedText = (TextView) dialog.findViewById(R.id.textView_failed);
                TextView retryButton = (TextView) dialog.findViewById(R.id.button_retry);
                TextView backToOptionsButton = (TextView) dialog.findViewById(R.id.button_back_to_options);

                // The failed text, retry label and back-to-options label are set once per dialog;
                // every network branch reuses this same failed layout.
                failedText.setText(SettingsReader.readSetting(activity, ""));
                retryButton.setText(SettingsReader.readSetting(activity, ""));
                backToOptionsButton.setText(SettingsReader.readSetting(activity, ""));

                // Retry goes back to the prepare state and runs showRewardedAd again. That method
                // draws a fresh random network, so a retry can try a different network from the
                // one that just failed.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //hide failed layout, prepare again
                        failedLayout.setVisibility(View.GONE);
                        prepareLayout.setVisibility(View.VISIBLE);
                        showRewardedAd(activity, cause, order);
                    }
                });

                // Returns to the option buttons by hiding both the prepare and failed layouts,
                // whichever of them is showing.
                backToOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //show main layout
                        try {
                            failedLayout.setVisibility(View.GONE);
                            prepareLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });

                // pickAdNetworkKey is called here only to decide whether button 1 is shown. An
                // empty result, which it returns on any failure such as every candidate digit
                // being filtered out, hides the button. A click draws again inside showRewardedAd,
                // so the digit drawn here is not reused.
                if (pickAdNetworkKey(activity).equals("")) {
                    alternative_button1.setVisibility(View.GONE);
                } else {
                    alternative_button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRewardedAd(activity, cause, order);
                        }
                    });
                }

                // Same test for button 2, using the alternative key list through pickAdNetwork;
                // showAdOption draws its own digit on each click.
                if (pickAdNetwork(activity).equals("")) {
                    alternative_button2.setVisibility(View.GONE);
                } else {
                    alternative_button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAdOption(activity);
                        }
                    });
                }

                // Button 3 is shown only when isFlag1 is true and the storage check was not
                // ignored; its click hands off to RequestHoursActivity.showIfNeeded and leaves
                // this dialog open.
                if (!SettingsStore.isFlag1(activity) || ignoreStorageCheck) {
                    alternative_button3.setVisibility(View.GONE);
                } else {
                    alternative_button3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestHoursActivity.showIfNeeded(activity);
                        }
                    });
                }

                // Back only dismisses the dialog. The listener is not invoked, so the caller's
                // action does not run.
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });

                // The dialog is shown only after all listeners are attached, so no button can be
                // pressed while the fields are still unassigned.
                dialog.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Draws one character from the key string returned by SettingsStore.getPlayerName, after
     * dropping the digits that a mask string disables. It returns that character as a string, or
     * an empty string on any failure. showRewardedAd switches on the result, and the constructor
     * uses it to decide whether button 1 is shown.
     */
    public static String pickAdNetworkKey(Context context) {
        try {
            // part_id is read as a mask: a '0' at position i disables candidate digit i, and any
            // other character keeps it.
            String part_id = SettingsStore.getStringValue(context);
            String key = SettingsStore.getPlayerName(context);

            try {
                // Example: part_id "1011" and key "0123". Position 1 is '0', so every "1" is
                // removed and key becomes "023". For positions of 10 or more the removed text has
                // two characters, such as "10". If part_id is null the loop throws and this inner
                // catch keeps the key unfiltered.
                for (int i = 0; i < part_id.length(); i++) {
                    if (part_id.charAt(i) == '0') {
                        key = key.replace("" + i, "");
                    }
                }
            } catch (Exception e) {
            }
            // Picks a uniform index from 0 to length − 1, so a digit repeated in the key is drawn
            // more often. Example: key "0023" returns "0" with probability 2/4. An empty key makes
            // nextInt(0) throw IllegalArgumentException, which the outer catch turns into the
            // empty result.
            Random random = new Random();
            final int min = 0;
            final int max = key.length() - 1;
            int randomNum = random.nextInt((max - min) + 1) + min;

            return key.charAt(randomNum) + "";
        } catch (Exception e) {
            // The empty string is the failure value that the constructor tests for to hide button
            // 1.
            return "";
        }
    }


    /**
     * Switches the dialog to its prepare layout, draws a network digit and runs that network's
     * rewarded flow. Each branch moves things on by dismissing the dialog once an ad is ready or
     * shown, or by showing the failed layout so the user can retry or go back.
     */
    private void showRewardedAd(final Activity activity, final String cause, final int order) {
        try {
            // Kept in its own try so a layout error cannot stop the ad request below.
            mainLayout.setVisibility(View.GONE);
            prepareLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        try {
            // This draw is independent of the one made when the dialog was built. Digits outside
            // "0" to "6" match no case, so only the layout switch above takes effect.
            final String adKey = pickAdNetworkKey(activity);
            switch (adKey) {
                // AdMob rewarded video, loaded through AdViewFactory; the callback receives the
                // loaded ad, which the code also treats as possibly null.
                case "0": {
                    //admob
                    AdViewFactory.loadRewardedAd(activity, new AdViewFactory.RewardCallback() {
                        @Override
                        public void onRewardedAdLoaded(RewardedAd ad) {
                            try {
                                // The content callback is attached before show so that both
                                // closing and failing to show can restore a layout. If ad is null
                                // this call throws, and the catch below shows the failed layout
                                // instead.
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        try {
                                            prepareLayout.setVisibility(View.GONE);
                                            failedLayout.setVisibility(View.GONE);
                                            mainLayout.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        try {
                                            prepareLayout.setVisibility(View.GONE);
                                            failedLayout.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                try {
                                    prepareLayout.setVisibility(View.GONE);
                                    failedLayout.setVisibility(View.VISIBLE);
                                } catch (Exception e1) {
                                }
                            }

                            // A null ad skips show and goes straight to the failed layout below.
                            if (ad != null) {
                                ad.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        try {
                                            // Grant steps: store the cause for the debug shortcut,
                                            // run the listener, then dismiss. The listener runs
                                            // while the dialog is still open, and the dismiss also
                                            // runs when no listener was stored.
                                            rewardEarned = true;
                                            if (rewardEarned) {
                                                rewardEarned = false;
                                                if (clickListener != null) {
                                                    RecyclerItemTouchListener.text = cause;
                                                    clickListener.onClick(null);
                                                }
                                                dialog.dismiss();
                                            } else {
                                                prepareLayout.setVisibility(View.GONE);
                                                failedLayout.setVisibility(View.GONE);
                                                mainLayout.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            // An exception during the grant ends the callback
                                            // quietly; the dismiss after a throwing step is
                                            // skipped.
                                            return;
                                        }
                                    }
                                });
                            } else {
                                try {
                                    prepareLayout.setVisibility(View.GONE);
                                    failedLayout.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    break;
                }
                // StartApp rewarded video. The reward comes from the video-completed callback, not
                // from the load callback.
                case "1": {
                    //startapp
                    final StartAppAd startApp = new StartAppAd(activity);
                    // The video listener is registered before loadAd, so it is in place when this
                    // StartAppAd plays; it grants on completion only.
                    startApp.setVideoListener(new VideoListener() {

                        @Override
                        public void onVideoCompleted() {
                            rewardEarned = true;
                            if (rewardEarned) {
                                rewardEarned = false;
                                if (clickListener != null) {
                                    RecyclerItemTouchListener.text = cause;
                                    clickListener.onClick(null);
                                }
                            }
                        }
                    });

                    // Requests a rewarded-video ad; the callbacks either show it or switch to the
                    // failed layout.
                    startApp.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            try {
                                // The dialog is dismissed before the ad is shown, so a later
                                // failure of this ad has no visible dialog to report it in.
                                dialog.dismiss();
                                startApp.showAd();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            // Load failure leaves the dialog open with the failed layout, from
                            // which retry draws a network again.
                            try {
                                prepareLayout.setVisibility(View.GONE);
                                failedLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }
                // AdColony interstitial, used as a rewarded ad through a reward listener.
                case "2": {
                    //adcolony
                    final String adColonyAppId = SettingsReader.readSetting(activity, "");
                    final String placementId = SettingsReader.readSetting(activity, "");
                    // AdColony is configured on every pass through this branch, with the app id
                    // plus three more values from SettingsReader, before the request is made.
                    AdColony.configure(activity.getApplication(), adColonyAppId, SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""));

                    // AdColony.setRewardListener is SDK-wide, so this replaces any reward listener
                    // registered earlier, including one set by another AdRewardDialog instance.
                    AdColony.setRewardListener(new AdColonyRewardListener() {
                        @Override
                        public void onReward(AdColonyReward adColonyReward) {
                            rewardEarned = true;
                            if (rewardEarned) {
                                rewardEarned = false;
                                if (clickListener != null) {
                                    RecyclerItemTouchListener.text = cause;
                                    clickListener.onClick(null);
                                }
                            }
                        }
                    });

                    // Turns off the SDK's confirmation and results dialogs for this request, so
                    // the ad plays without those extra prompts.
                    AdColonyAdOptions ad_options = new AdColonyAdOptions()
                            .enableConfirmationDialog(false)
                            .enableResultsDialog(false);

                    // Requests an interstitial for the placement id read above; the options object
                    // is passed as the last argument.
                    AdColony.requestInterstitial(placementId, new AdColonyInterstitialListener() {
                                @Override
                                public void onRequestFilled(AdColonyInterstitial ad) {
                                    try {
                                        // Dismissed before showing, as in the StartApp branch; the
                                        // reward then comes through the global listener set above.
                                        dialog.dismiss();
                                        ad.show();
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onRequestNotFilled(AdColonyZone zone) {
                                    // An unfilled zone means no ad is available; the failed layout
                                    // lets the user retry or go back.
                                    super.onRequestNotFilled(zone);
                                    try {
                                        prepareLayout.setVisibility(View.GONE);
                                        failedLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onClosed(AdColonyInterstitial ad) {
                                    super.onClosed(ad);
                                }

                            },
                            ad_options
                    );
                    break;
                }
                // AppLovin MAX rewarded ad for an ad unit id from SettingsReader. The listener is
                // set before loadAd so the load result reaches it.
                case "3": {
                    //applovin max
                    final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(SettingsReader.readSetting(activity, ""), activity);
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            // isReady is checked again after the load. If it is false nothing
                            // happens, and the dialog stays on the prepare layout.
                            if (rewardedAd.isReady()) {
                                dialog.dismiss();
                                rewardedAd.showAd();
                            }
                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {
                            // Load failure switches to the failed layout; display failure and the
                            // other lifecycle callbacks below do nothing.
                            try {
                                prepareLayout.setVisibility(View.GONE);
                                failedLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd maxAd) {

                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd maxAd) {

                        }

                        @Override
                        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                            rewardEarned = true;
                            if (rewardEarned) {
                                rewardEarned = false;
                                if (clickListener != null) {
                                    RecyclerItemTouchListener.text = cause;
                                    clickListener.onClick(null);
                                }
                            }
                        }
                    });
                    // Starts the load; the result arrives in onAdLoaded or onAdLoadFailed above.
                    rewardedAd.loadAd();
                    break;
                }
                // AppLovin incentivized interstitial, created fresh on each attempt for a zone id
                // from SettingsReader.
                case "4": {
                    //applovin
                    final AppLovinIncentivizedInterstitial rewardedInterstitial = com.applovin.adview.AppLovinIncentivizedInterstitial.create(SettingsReader.readSetting(activity, ""), AppLovinSdk.getInstance(activity));
                    // Preloads the ad and shows it from adReceived, so the dialog stays on the
                    // prepare layout while it loads.
                    rewardedInterstitial.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            // Every callback of the reward listener is empty; whether a reward is
                            // granted is decided by the playback listener that follows.
                            rewardedInterstitial.show(activity, new AppLovinAdRewardListener() {
                                @Override
                                public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                                }

                                @Override
                                public void userOverQuota(AppLovinAd appLovinAd, Map map) {

                                }

                                @Override
                                public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

                                }

                                @Override
                                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

                                }

                                @Override
                                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                                }
                            }, new AppLovinAdVideoPlaybackListener() {
                                @Override
                                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                }

                                @Override
                                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                                    try {
                                        dialog.dismiss();
                                        rewardEarned = b;
                                        if (rewardEarned) {
                                            rewardEarned = false;
                                            if (clickListener != null) {
                                                RecyclerItemTouchListener.text = cause;
                                                clickListener.onClick(null);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                        @Override
                        public void failedToReceiveAd(int i) {
                            try {
                                prepareLayout.setVisibility(View.GONE);
                                failedLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }

                // Vungle, which must be initialized before an ad can be loaded.
                case "5": {
                    //vungle
                    try {
                        // When the SDK is not initialized, init is started and the failed layout
                        // is shown at once without waiting for its callbacks. A later retry can
                        // then find the SDK initialized and take the load branch.
                        if (!Vungle.isInitialized()) {
                            Vungle.init(SettingsReader.readSetting(activity, ""), activity.getApplicationContext(), new InitCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(VungleException throwable) {
                                }

                                @Override
                                public void onAutoCacheAdAvailable(String placementId) {

                                }
                            });
                            prepareLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);
                        } else {
                            // One AdConfig is built here and used for both loadAd and playAd, so
                            // the orientation set on it applies to both calls.
                            final AdConfig adConfig = new AdConfig();
                            adConfig.setAdOrientation(2);

                            // Loads the placement read from SettingsReader, and plays the same
                            // placement once it has loaded.
                            Vungle.loadAd(SettingsReader.readSetting(activity, ""), adConfig, new LoadAdCallback() {

                                @Override
                                public void onAdLoad(final String id) {
                                    try {
                                        // The dialog is dismissed as soon as the ad has loaded,
                                        // before playAd is called.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // Both onAdClick and onAdRewarded below run the grant
                                        // steps; the other play callbacks do nothing.
                                        Vungle.playAd(SettingsReader.readSetting(activity, ""), adConfig, new PlayAdCallback() {

                                            @Override
                                            public void creativeId(String id) {
                                            }

                                            @Override
                                            public void onAdEnd(String id, boolean completedView, boolean isCTAClicked) {
                                            }

                                            @Override
                                            public void onAdStart(String id) {
                                            }

                                            @Override
                                            public void onAdEnd(String id) {
                                            }

                                            @Override
                                            public void onAdClick(String id) {
                                                // A click on the playing ad runs the same grant
                                                // steps as a reward.
                                                try {
                                                    rewardEarned = true;
                                                    if (rewardEarned) {
                                                        rewardEarned = false;
                                                        if (clickListener != null) {
                                                            RecyclerItemTouchListener.text = cause;
                                                            clickListener.onClick(null);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                            @Override
                                            public void onAdLeftApplication(String id) {
                                            }

                                            @Override
                                            public void onAdRewarded(String id) {
                                                // Vungle's reward callback; it resets rewardEarned
                                                // like the other branches do.
                                                try {
                                                    rewardEarned = true;
                                                    if (rewardEarned) {
                                                        rewardEarned = false;
                                                        if (clickListener != null) {
                                                            RecyclerItemTouchListener.text = cause;
                                                            clickListener.onClick(null);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                            @Override
                                            public void onAdViewed(String id) {
                                            }

                                            @Override
                                            public void onError(String id, VungleException exception) {
                                            }

                                        });
                                    } catch (Exception e) {
                                        // If playAd throws, the failed layout is set on the dialog
                                        // that was already dismissed above.
                                        try {
                                            prepareLayout.setVisibility(View.GONE);
                                            failedLayout.setVisibility(View.VISIBLE);
                                        } catch (Exception e1) {
                                        }
                                    }
                                }


                                @Override
                                public void onError(String id, VungleException exception) {
                                    try {
                                        prepareLayout.setVisibility(View.GONE);
                                        failedLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        // Any exception in the Vungle branch, including from init, ends in the
                        // failed layout.
                        prepareLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                // Appodeal rewarded video, shown only when the SDK is already initialized for the
                // type given by 128.
                case "6": {//appodeal
                    if (Appodeal.isInitialized(128 /*Appodeal.REWARDED_VIDEO*/)) {
                        // shown is a one-element array so the anonymous callbacks can change it.
                        // It starts true and is cleared by the first show, load failure or show
                        // failure, so the failed layout is switched on at most once per attempt
                        // and never after the ad has shown.
                        final boolean[] shown = {true};
                        // Appodeal callbacks are registered on the SDK, so this replaces any
                        // rewarded-video callbacks set earlier.
                        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                            @Override
                            public void onRewardedVideoLoaded(boolean precache) {

                            }

                            @Override
                            public void onRewardedVideoFailedToLoad() {
                                if (shown[0]) {
                                    shown[0] = false;
                                    //no ad found.
                                    try {
                                        prepareLayout.setVisibility(View.GONE);
                                        failedLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onRewardedVideoShown() {
                                shown[0] = false;
                                //dismiss dialog.
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onRewardedVideoShowFailed() {
                                if (shown[0]) {
                                    shown[0] = false;
                                    try {
                                        prepareLayout.setVisibility(View.GONE);
                                        failedLayout.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onRewardedVideoFinished(double amount, String name) {
                                // Unlike the other branches, rewardEarned is tested and left true
                                // here, so within this instance the first of finished or clicked
                                // grants and any later one does nothing.
                                if (!rewardEarned) {
                                    rewardEarned = true;
                                    if (clickListener != null) {
                                        RecyclerItemTouchListener.text = cause;
                                        clickListener.onClick(null);
                                    }
                                }
                            }

                            @Override
                            public void onRewardedVideoClosed(boolean finished) {

                            }

                            @Override
                            public void onRewardedVideoExpired() {

                            }

                            @Override
                            public void onRewardedVideoClicked() {
                                // A click on the rewarded video grants in the same way as
                                // finishing it, guarded by the same flag.
                                if (!rewardEarned) {
                                    rewardEarned = true;
                                    if (clickListener != null) {
                                        RecyclerItemTouchListener.text = cause;
                                        clickListener.onClick(null);
                                    }
                                }
                            }
                        });
                        // Appodeal.show returns false when it cannot show the ad; the failed
                        // layout is shown then.
                        if (!Appodeal.show(activity, 128 /*Appodeal.REWARDED_VIDEO*/)) {
                            //no ad found.
                            prepareLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //init appodeal and fallback to error
                        Appodeal.initialize(activity, SettingsReader.readSetting(activity, ""), 135);

                        prepareLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the dialog to its option buttons and delegates to the AdSlot class whose index
     * matches a digit drawn by pickAdNetwork. Each slot gets checkReward true, the stored
     * clickListener as the reward, and a retry that calls this method again.
     */
    private void showAdOption(final Activity activity) {
        try {
            // The prepare layout is not touched here; only failed is hidden and main shown.
            failedLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        try {
            // An empty result from pickAdNetwork makes parseInt throw NumberFormatException, which
            // the catch swallows, so nothing opens. Digits above 6 match no case.
            final int adKey = Integer.parseInt(pickAdNetwork(activity));
            switch (adKey) {
                case 0: {
                    //load admob ad
                    AdSlot0.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }
                case 1: {
                    // StartApp slot; same arguments and the same retry loop as slot 0.
                    AdSlot1.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }
                case 2: {
                    // AdColony slot; same arguments and retry loop.
                    AdSlot2.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }

                case 3: {
                    // AppLovin MAX slot; same arguments and retry loop.
                    AdSlot3.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }
                case 4: {
                    // AppLovin slot; same arguments and retry loop.
                    AdSlot4.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }

                case 5: {
                    // Vungle slot; same arguments and retry loop.
                    AdSlot5.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }

                case 6: {
                    // Appodeal slot; same arguments and retry loop.
                    AdSlot6.show(activity, dialog, true, clickListener, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showAdOption(activity);
                            } catch (Exception e) {
                            }
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same draw as pickAdNetworkKey, with the same part_id mask, but the candidates come from
     * SettingsStore.getAlternativeAdKeys. Example: mask "0111" and keys "0456" remove "0", leaving
     * "456", and each remaining digit is drawn with probability 1/3. On any failure it returns the
     * empty string, which hides button 2 and makes showAdOption do nothing.
     */
    public static String pickAdNetwork(Context context) {
        try {
            String part_id = SettingsStore.getStringValue(context);
            String key = SettingsStore.getAlternativeAdKeys(context);

            try {
                for (int i = 0; i < part_id.length(); i++) {
                    if (part_id.charAt(i) == '0') {
                        key = key.replace("" + i, "");
                    }
                }
            } catch (Exception e) {
            }
            Random random = new Random();
            final int min = 0;
            final int max = key.length() - 1;
            int randomNum = random.nextInt((max - min) + 1) + min;

            return key.charAt(randomNum) + "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AdMob slot: chooses between an AdMob banner dialog and an AdMob interstitial dialog,
     * weighted by two digits from settings.
     */
    public static class AdSlot0 {

        /**
         * checkReward selects the source string: getPartnerId when true, getLanguageCode when
         * false. Both are split on '#' and field 0 belongs to this slot. Its first digit weights
         * the banner and its second weights the interstitial; for example field "31" gives the
         * banner 3 chances in 4.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // A missing field, a field shorter than two characters or a non-digit throws,
                    // and the empty catch at the end drops the request, so no dialog opens.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[0];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[0];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A banner weight of 0 always picks the interstitial, whatever the second digit;
                // for example "00" or "05".
                if (firstAd == 0) {
                    showInterstitialDialog(activity, dialog, reward, retry);
                } else {
                    // An interstitial weight of 0 with a nonzero banner weight always picks the
                    // banner; for example "40".
                    if (secondAd == 0) {
                        showAdMobBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        // Equal weights use a coin flip on the parity of a digit from 0 to 9, and
                        // five of those ten are even, so each side gets exactly half.
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show admob banner ad
                                showAdMobBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show interstitial
                                showInterstitialDialog(activity, dialog, reward, retry);

                            }
                        } else {
                            // Unequal nonzero weights go through the weighted draw; for example
                            // "21" picks the banner with probability 2/3.
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show admob banner ad
                                showAdMobBannerDialog(activity, dialog, checkReward, reward, retry);
                            } else {
                                //second, show interstitial
                                showInterstitialDialog(activity, dialog, reward, retry);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Builds firstAd true entries followed by secondAd false entries and picks one at random.
         * Example: 2 and 3 give [T, T, F, F, F], so the result is true with probability 2/5. If
         * both are 0 the list is empty, randomInRange(0, −1) throws, and the catch falls back to a
         * coin flip.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }
                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }


        /**
         * Shows a loading dialog that holds an AdMob banner, retries failed loads up to twice, and
         * grants the reward when the user comes back from the banner's ad.
         */
        private static void showAdMobBannerDialog(final Context context, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(context, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load admob banner ad

                final AdView adView = (AdView) AdViewFactory.createAdMobView(bannerDialog);

                // Loading and failed layouts belong to this new dialog, not to the reward dialog,
                // so this dialog has its own state.
                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                // The three texts are filled through TextSetter with the key given here, the same
                // pattern every slot's dialogs use.
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                // One-element array so the anonymous listener can count failures across callbacks.
                final int[] attempt = {0};

                adView.setAdListener(new AdListener() {
                    // Set after the first successful load, so the toast appears only once even if
                    // the view loads again.
                    boolean loaded = false;

                    @Override
                    public void onAdClosed() {
                        adView.setVisibility(View.GONE);
                        try {
                            if (reward != null) {
                                reward.onClick(null);
                            }
                        } catch (Exception e) {

                        }
                        try {
                            bannerDialog.dismiss();
                        } catch (Exception e) {
                        }
                        // showAdOption passes true, so after the grant the reward options dialog
                        // closes as well.
                        if (checkReward) {
                            try {
                                originalDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // The failed layout is shown first and, on the first two failures,
                        // replaced at once with loading and a fresh request. Trace: failures with
                        // attempt 0 and 1 reload, and the third failure, at attempt 2, leaves the
                        // failed layout visible. That makes up to three loads in total.
                        loadingLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);


                        if (attempt[0] < 2) {
                            try {
                                adView.setVisibility(View.GONE);
                                failedLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                                AdRequest adRequest = AdUtils.buildAdRequest();
                                adView.loadAd(adRequest);
                            } catch (Exception e) {
                            }
                        }
                        attempt[0]++;
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Later loads of the same view return early, so the view and toast are
                        // handled once.
                        if (loaded) return;

                        try {
                            loadingLayout.setVisibility(View.GONE);
                            adView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        try {
                            // The toast text comes from SettingsReader and is shown only on the
                            // first load.
                            TextMatcher.showToast(context, SettingsReader.readSetting(context, ""), true);
                            loaded = true;
                        } catch (Exception e) {
                        }
                    }
                });

                // The listener is attached before this first request, so its result is not missed.
                AdRequest adRequest = AdUtils.buildAdRequest();
                adView.loadAd(adRequest);

                // Resets this dialog to loading and calls retry, which in showAdOption draws a
                // slot again. Unlike the other slots' retry handlers, this one leaves bannerDialog
                // open.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            adView.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();

            } catch (Exception e1) {
            }
        }

        /**
         * Returns an integer from 0 to 9 inclusive; callers only test its parity.
         */
        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Inclusive on both ends: nextInt(max − min + 1) + min. Example: (0, 4) returns 0 to 4.
         * When max is less than min the bound is zero or negative and nextInt throws
         * IllegalArgumentException.
         */
        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }


        /**
         * Opens a loading dialog and loads an AdMob interstitial for an ad unit id from
         * SettingsReader. Handling of the result is left to AdMobLoadCallback, which receives the
         * layouts, this dialog, the activity and the reward listener, but not originalDialog or
         * checkReward.
         */
        private static void showInterstitialDialog(final Activity activity, final Dialog originalDialog, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(activity, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);
                //load admob Ad

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                // One-slot holder, so the load callback can store the loaded ad where code sharing
                // this array can reach it.
                final InterstitialAd[] mAd = new InterstitialAd[1];

                InterstitialAd.load(activity,
                        SettingsReader.readSetting(activity, ""),
                        AdUtils.buildAdRequest(),
                        new AdMobLoadCallback(mAd, loadingLayout,
                                failedLayout, initialDialog, activity, reward));

                // Retry hides the error, dismisses this dialog and calls retry, which opens a
                // fresh dialog through showAdOption.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }




    }


    //start app
    public static class AdSlot1 {

        /**
         * StartApp slot: field 1 of the '#'-split setting weights the StartApp banner (first
         * digit) against the StartApp loading dialog (second digit), with the same zero, equal and
         * weighted rules as slot 0. Example: field "13" opens the banner with probability 1/4.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // A string with fewer than two '#' separators makes index 1 fail, and the
                    // request is dropped silently.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[1];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[1];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showStartAppBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show start App banner ad
                                showStartAppBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show custom loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);
                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show start App banner ad
                                showStartAppBannerDialog(activity, dialog, checkReward, reward, retry);
                            } else {
                                //second, show custom loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw as slot 0; for example 1 and 4 give [T, F, F, F, F], so true comes up
         * one time in five.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Shows a StartApp banner in a loading dialog, retries failed loads up to twice, and
         * grants the reward as soon as the banner is clicked.
         */
        private static void showStartAppBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load start App ad


                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                // Failure counter shared by the listener's callbacks through a one-element array.
                final int[] attempt = {0};

                // AdViewFactory builds the banner for this dialog with the given listener, and the
                // reference is kept so the retry button can hide it.
                final Banner adStartAppBanner = AdViewFactory.createStartAppView(activity, bannerDialog, new BannerListener() {
                    boolean loaded = false;

                    @Override
                    public void onReceiveAd(View view) {
                        try {
                            // Only the first received ad updates the layouts and shows the toast.
                            if (loaded) return;

                            loadingLayout.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                            TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                            loaded = true;
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // Shows failed, then on the first two failures reloads the same banner,
                        // cast back from the callback's View. The third failure leaves the failed
                        // layout visible.
                        loadingLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);

                        if (attempt[0] < 2) {
                            try {
                                view.setVisibility(View.GONE);
                                failedLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                                ((Banner) view).loadAd();
                            } catch (Exception e) {
                            }
                        }
                        attempt[0]++;
                    }

                    @Override
                    public void onImpression(View view) {

                    }

                    @Override
                    public void onClick(View view) {

                        try {
                            view.setVisibility(View.GONE);
                            try {
                                if (reward != null) {
                                    reward.onClick(null);
                                }
                            } catch (Exception e) {

                            }
                            try {
                                bannerDialog.dismiss();
                            } catch (Exception e) {
                            }
                            if (checkReward) {
                                // The reward options dialog is closed only for calls coming from
                                // showAdOption, which pass checkReward true.
                                originalDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // Retry hides the banner, dismisses this dialog and calls retry for a fresh draw.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            adStartAppBanner.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);

                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();
            } catch (Exception e1) {
            }
        }

        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Loading dialog for StartApp's full-screen path. The work starts in StartAppShowListener
         * once the dialog has been shown, and it receives the layouts, the reward and both
         * dialogs.
         */
        private static void showLoadingDialog(final Context context, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(context, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);
                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // Set before show so the listener runs when the dialog appears.
                initialDialog.setOnShowListener(new StartAppShowListener(context, initialDialog, shown, reward, checkReward, originalDialog, loadingLayout, failedLayout));

                // Retry resets this dialog's layouts, dismisses it and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }

    }


    //adcolony
    public static class AdSlot2 {

        /**
         * AdColony slot: field 2 of the '#'-split setting weights the AdColony banner (first
         * digit) against the AdColony loading dialog (second digit), with the same branch rules as
         * slot 0.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // Field 2 needs at least two '#' separators in the string; anything shorter
                    // throws and nothing opens.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[2];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[2];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showAdColonyBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show adcolony banner ad
                                showAdColonyBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show adcolony loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show adcolony banner ad
                                showAdColonyBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show adcolony loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw as the other slots; for example 5 and 5 never reach here, because
         * equal weights take the coin flip in show.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Configures AdColony, requests a banner-sized view for a zone from SettingsReader, adds
         * it to this dialog when filled, and grants the reward when it is clicked.
         */
        private static void showAdColonyBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load adcolony ad

                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                // Counts unfilled requests across callbacks; up to two are followed by a new
                // request.
                final int[] attempt = {0};

                final String adColonyAppId = SettingsReader.readSetting(activity, "");
                final String adColonyZoneId = SettingsReader.readSetting(activity, "");
                // Configured again on every call, with the same kinds of values as the rewarded
                // AdColony branch.
                AdColony.configure(activity.getApplication(), adColonyAppId, SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""), SettingsReader.readSetting(activity, ""));

                AdColonyAdViewListener adViewListener = new AdColonyAdViewListener() {
                    boolean loaded = false;

                    @Override
                    public void onRequestFilled(AdColonyAdView ad) {


                        try {
                            // After the first fill, later fills return early, so at most one ad
                            // view is added to the dialog.
                            if (loaded) return;

                            // AdViewFactory adds the ad view to the dialog and returns its
                            // container, which is then made visible.
                            FrameLayout frameLayout = AdViewFactory.addAdColonyView(bannerDialog, ad);
                            loadingLayout.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.VISIBLE);

                            TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                            loaded = true;
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        super.onRequestNotFilled(zone);
                        // Shows failed, then on the first two misses requests again with this same
                        // listener, so its loaded flag carries over.
                        loadingLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);

                        if (attempt[0] < 2) {
                            try {
                                failedLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                                AdColony.requestAdView(adColonyZoneId, this, AdColonyAdSize.BANNER);
                            } catch (Exception e) {
                            }
                        }
                        attempt[0]++;
                    }

                    @Override
                    public void onClicked(AdColonyAdView ad) {
                        super.onClicked(ad);
                        try {
                            if (reward != null) {
                                reward.onClick(null);
                            }
                        } catch (Exception e) {

                        }
                        try {
                            bannerDialog.dismiss();
                        } catch (Exception e) {
                        }
                        try {
                            if (checkReward)
                                originalDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                };

                // The first request; retries are made from onRequestNotFilled.
                AdColony.requestAdView(adColonyZoneId, adViewListener, AdColonyAdSize.BANNER);

                // Retry dismisses this dialog and calls retry, which opens a fresh one.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();

            } catch (Exception e1) {
            }
        }

        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Loading dialog for AdColony's full-screen path; AdColonyShowListener starts the work
         * when the dialog is shown.
         */
        private static void showLoadingDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(activity, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // Set before show so the listener runs when the dialog appears.
                initialDialog.setOnShowListener(new AdColonyShowListener(activity, initialDialog, loadingLayout, failedLayout, shown, reward, checkReward, originalDialog));

                // Retry resets the layouts, dismisses this dialog and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }

    }


    //applovin-max
    public static class AdSlot3 {

        /**
         * AppLovin MAX slot: field 3 of the '#'-split setting weights the MAX banner (first digit)
         * against the MAX loading dialog (second digit), with the same branch rules as slot 0.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // Field 3 requires at least three '#' separators; otherwise the request is
                    // dropped.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[3];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[3];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showMaxBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show applovin max banner ad
                                showMaxBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show applovin max loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);
                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show applovin max banner ad
                                showMaxBannerDialog(activity, dialog, checkReward, reward, retry);
                            } else {
                                //second, show applovin max loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw as the other slots; for example 3 and 2 give true with probability
         * 3/5.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Shows a MAX banner in a loading dialog, reloads up to twice after load failures, and
         * grants the reward when the banner is clicked.
         */
        private static void showMaxBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load applovin banner ad

                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                final int[] attempt = {0};

                // AdViewFactory builds the MAX view for this dialog; the code allows for a null
                // result and handles it in the else branch.
                final MaxAdView maxView = AdViewFactory.createMaxView(activity, bannerDialog);

                if (maxView != null) {
                    maxView.setListener(new MaxAdViewAdListener() {
                        // Guards the toast and layout switch, since onAdLoaded can fire again for
                        // later loads of the same view.
                        boolean loaded = false;

                        @Override
                        public void onAdLoaded(MaxAd ad) {

                            try {
                                if (loaded) return;

                                loadingLayout.setVisibility(View.GONE);
                                maxView.setVisibility(View.VISIBLE);


                                TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                                loaded = true;
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            try {
                                if (reward != null) {
                                    reward.onClick(null);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                bannerDialog.dismiss();
                            } catch (Exception e) {
                            }

                            try {
                                if (checkReward)
                                    originalDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            // Shows failed, then on the first two failures shows loading again and
                            // reloads the view. The third failure leaves the failed layout
                            // visible.
                            loadingLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);

                            if (attempt[0] < 2) {
                                try {
                                    failedLayout.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    maxView.loadAd();
                                } catch (Exception e) {
                                }
                            }
                            attempt[0]++;
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            loadingLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);

                            if (attempt[0] < 2) {
                                try {
                                    failedLayout.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                            }
                            attempt[0]++;
                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }
                    });
                    // The first load starts only after the listener is attached.
                    maxView.loadAd();
                } else {
                    // Without a view the layouts go through the same failed-then-loading sequence,
                    // but no load is requested; the retry button is how the user moves on.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);

                        if (attempt[0] < 2) {
                            try {
                                failedLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                        attempt[0]++;
                    } catch (Exception e) {
                    }
                }

                // Retry dismisses this dialog and calls retry for a fresh draw.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();
            } catch (Exception e1) {
            }
        }

        /**
         * Digit from 0 to 9; only its parity is used, for the equal-weights coin flip.
         */
        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Inclusive range draw; with max below min it throws and pickRandomOutcome falls back to a
         * coin flip.
         */
        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Loading dialog for MAX's full-screen path; MaxDialogShowListener starts the work when
         * the dialog is shown.
         */
        private static void showLoadingDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(activity, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // Set before show so the listener runs when the dialog appears.
                initialDialog.setOnShowListener(new MaxDialogShowListener(activity, initialDialog, loadingLayout, failedLayout, shown, reward, checkReward, originalDialog));

                // Retry resets the layouts, dismisses this dialog and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }

    }


    //applovin
    public static class AdSlot4 {

        /**
         * AppLovin slot: field 4 of the '#'-split setting weights the AppLovin banner (first
         * digit) against the AppLovin loading dialog (second digit), with the same branch rules as
         * slot 0.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // Field 4 requires at least four '#' separators; a shorter string ends in the
                    // silent catch.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[4];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[4];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showAppLovinBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show applovin banner ad
                                showAppLovinBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show applovin loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show applovin banner ad
                                showAppLovinBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show applovin loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw; for example 1 and 2 give [T, F, F], so true comes up one time in
         * three.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }


        /**
         * Shows an AppLovin banner view in a loading dialog, reloads up to twice after failures,
         * and grants the reward on a click.
         */
        private static void showAppLovinBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load applovin banner ad


                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                // Failure counter shared across callbacks through a one-element array.
                final int[] attempt = {0};

                // The factory may return null; the else branch below covers that case.
                final AppLovinAdView adView = AdViewFactory.createAppLovinView(activity, bannerDialog);

                if (adView != null) {
                    adView.setAdLoadListener(new AppLovinAdLoadListener() {

                        boolean loaded = false;

                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            try {
                                // Only the first received ad switches the layouts and shows the
                                // toast.
                                if (loaded) return;

                                loadingLayout.setVisibility(View.GONE);
                                adView.setVisibility(View.VISIBLE);


                                TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                                loaded = true;
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void failedToReceiveAd(int i) {
                            // Shows failed, then on the first two failures shows loading again and
                            // calls loadNextAd. The third failure leaves the failed layout
                            // visible.
                            loadingLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);

                            if (attempt[0] < 2) {
                                try {
                                    failedLayout.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    adView.loadNextAd();
                                } catch (Exception e) {
                                }
                            }
                            attempt[0]++;
                        }
                    });

                    // Clicks come through a separate listener from loads; a click grants, then
                    // closes this dialog and, when checkReward is set, the reward dialog too.
                    adView.setAdClickListener(new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            try {
                                if (reward != null) {
                                    reward.onClick(null);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                bannerDialog.dismiss();
                            } catch (Exception e) {
                            }
                            try {
                                if (checkReward) {
                                    originalDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    // The first load starts after both listeners are attached.
                    adView.loadNextAd();
                } else {
                    // With no view, the layouts end on loading after the failed-then-loading
                    // sequence, and no load is started.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);


                        if (attempt[0] < 2) {
                            try {
                                failedLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                        attempt[0]++;
                    } catch (Exception e) {
                    }
                }

                // Retry dismisses this dialog and calls retry for a fresh draw.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }

                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();
            } catch (Exception e1) {
            }
        }

        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Loading dialog for AppLovin's full-screen path; AppLovinDialogShowListener starts the
         * work when the dialog is shown.
         */
        private static void showLoadingDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(activity, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);
                //load applovin interstitial

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // The argument order here differs from the other slots' show listeners, so match
                // it to AppLovinDialogShowListener's constructor when changing it.
                initialDialog.setOnShowListener(new AppLovinDialogShowListener(activity, shown, reward, initialDialog, checkReward, originalDialog, loadingLayout, failedLayout));

                // Retry resets the layouts, dismisses this dialog and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();

            } catch (Exception e) {
            }
        }

    }

    //vungle
    public static class AdSlot5 {

        /**
         * Vungle slot: field 5 of the '#'-split setting weights the Vungle banner (first digit)
         * against the Vungle loading dialog (second digit), with the same branch rules as slot 0.
         */
        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {

                String currentAdNetwork = "";
                if (checkReward) {
                    // Field 5 requires at least five '#' separators; a shorter string drops the
                    // request silently.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[5];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[5];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showVungleBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show vungle banner ad
                                showVungleBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show vungle loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show vungle banner ad
                                showVungleBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show vungle loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw; for example 4 and 1 give true with probability 4/5.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Digit from 0 to 9 used only for its parity.
         */
        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Inclusive range draw; an empty outcome list makes it throw, which triggers the coin-flip
         * fallback.
         */
        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Loads a Vungle banner for a placement from SettingsReader, adds it to this dialog's
         * layout_main once loaded, and grants the reward when it is clicked. If the SDK is not yet
         * initialized, it starts init and leaves the dialog on loading.
         */
        private static void showVungleBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load vungle banner ad
                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View failedLayout = bannerDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                // Counts failures when building the banner after a load; up to two of them lead to
                // another loadBanner call.
                final int[] attempt = {0};

                // Banners can be loaded only when Vungle is initialized; the else branch starts
                // init instead.
                if (Vungle.isInitialized()) {
                    //initialized
                    final BannerAdConfig config = new BannerAdConfig();
                    // One config object is used for loadBanner, getBanner and any reload, so the
                    // size stays consistent.
                    config.setAdSize(AdConfig.AdSize.BANNER);
                    Banners.loadBanner(SettingsReader.readSetting(activity, ""), config, new LoadAdCallback() {
                        boolean loaded = false;

                        @Override
                        public void onAdLoad(String id) {
                            // After a successful load has added a banner, later onAdLoad calls
                            // return early, so no second banner is added.
                            if (loaded) return;
                            try {
                                // One-element array because the click callback must reach the
                                // banner that the same getBanner call returns.
                                final VungleBanner[] banner = {null};
                                banner[0] = Banners.getBanner(SettingsReader.readSetting(activity, ""), config, new PlayAdCallback() {
                                    @Override
                                    public void creativeId(String id) {
                                    }

                                    @Override
                                    public void onAdEnd(String id, boolean completedView, boolean isCTAClicked) {
                                    }

                                    @Override
                                    public void onAdStart(String id) {
                                    }

                                    @Override
                                    public void onAdEnd(String id) {

                                    }

                                    @Override
                                    public void onAdLeftApplication(String id) {

                                    }

                                    @Override
                                    public void onAdRewarded(String id) {

                                    }

                                    @Override
                                    public void onAdViewed(String id) {
                                    }

                                    @Override
                                    public void onError(String id, VungleException exception) {

                                    }

                                    @Override
                                    public void onAdClick(String id) {
                                        try {
                                            // A click hides the banner and grants: reward, dismiss
                                            // this dialog, then close the reward dialog when
                                            // checkReward is set.
                                            banner[0].setVisibility(View.GONE);
                                            try {
                                                if (reward != null) {
                                                    reward.onClick(null);
                                                }
                                            } catch (Exception e) {

                                            }
                                            try {
                                                bannerDialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                            if (checkReward)
                                                originalDialog.dismiss();
                                        } catch (Exception e1) {
                                        }
                                    }

                                });

                                // Full width, content height and centred within layout_main, the
                                // LinearLayout it is added to.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;

                                banner[0].setLayoutParams(layoutParams);

                                LinearLayout mainLayout = bannerDialog.findViewById(R.id.layout_main);
                                // The banner becomes visible by being added here; there is no
                                // separate visibility switch on this path.
                                mainLayout.addView(banner[0]);
                            } catch (Exception e) {
                                // If building or adding the banner throws, the failed layout is
                                // shown and, on the first two such failures, loadBanner is called
                                // again with this same callback. The return skips the success
                                // steps below.
                                try {
                                    loadingLayout.setVisibility(View.GONE);
                                    failedLayout.setVisibility(View.VISIBLE);

                                    if (attempt[0] < 2) {
                                        try {
                                            failedLayout.setVisibility(View.GONE);
                                            loadingLayout.setVisibility(View.VISIBLE);
                                            Banners.loadBanner(SettingsReader.readSetting(activity, ""), config, this);
                                        } catch (Exception e1) {
                                        }
                                    }
                                    attempt[0]++;
                                } catch (Exception e2) {
                                }
                                return;
                            }
                            // Success: hide the loading layout, show the toast and set loaded, so
                            // repeated onAdLoad calls are ignored.
                            try {
                                loadingLayout.setVisibility(View.GONE);
                                TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                                loaded = true;
                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onError(String id, VungleException exception) {
                            // A load error shows failed and, on the first two errors, switches
                            // back to loading without a new request.
                            loadingLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);

                            if (attempt[0] < 2) {
                                try {
                                    failedLayout.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                            }
                            attempt[0]++;
                        }
                    });
                } else {
                    //not initialized.
                    Vungle.init(SettingsReader.readSetting(activity, ""), activity.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(VungleException throwable) {
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String placementId) {
                        }
                    });

                    try {
                        failedLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }

                // Retry resets the layouts, dismisses this dialog and calls retry.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }

                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();
            } catch (Exception e1) {
            }
        }

        /**
         * Loading dialog for Vungle's full-screen path; VungleDialogShowListener starts the work
         * when the dialog is shown.
         */
        private static void showLoadingDialog(final Context context, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(context, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);
                //load vungle Interstitial

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // Set before show so the listener runs when the dialog appears.
                initialDialog.setOnShowListener(new VungleDialogShowListener(context, initialDialog, shown, reward, checkReward, originalDialog, loadingLayout, failedLayout));

                // Retry resets the layouts, dismisses this dialog and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Appodeal slot: field 6 of the '#'-split setting weights the Appodeal banner (first digit)
     * against the Appodeal loading dialog (second digit), with the same branch rules as slot 0.
     */
    public static class AdSlot6 {

        public static void show(Activity activity, Dialog dialog, boolean checkReward, View.OnClickListener reward, View.OnClickListener retry) {
            try {
                String currentAdNetwork = "";
                if (checkReward) {
                    // Field 6 is the last one read by any slot and requires at least six '#'
                    // separators.
                    currentAdNetwork = SettingsStore.getPartnerId(activity).split("#")[6];
                } else {
                    currentAdNetwork = SettingsStore.getLanguageCode(activity).split("#")[6];
                }
                int firstAd = Integer.parseInt(currentAdNetwork.charAt(0) + "");
                int secondAd = Integer.parseInt(currentAdNetwork.charAt(1) + "");
                // A zero banner weight always opens the loading dialog.
                if (firstAd == 0) {
                    showLoadingDialog(activity, dialog, checkReward, reward, retry);
                } else {
                    if (secondAd == 0) {
                        showAppodealBannerDialog(activity, dialog, checkReward, reward, retry);
                    } else {
                        if (firstAd == secondAd) {
                            int rand = randomDigit();
                            if (rand % 2 == 0) {
                                //first, show appodeal banner ad
                                showAppodealBannerDialog(activity, dialog, checkReward, reward, retry);

                            } else {
                                //second, show appodeal loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);

                            }
                        } else {
                            if (pickRandomOutcome(firstAd, secondAd)) {
                                //first, show appodeal banner ad
                                showAppodealBannerDialog(activity, dialog, checkReward, reward, retry);
                            } else {
                                //second, show appodeal loading dialog
                                showLoadingDialog(activity, dialog, checkReward, reward, retry);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Same weighted draw; for example 2 and 2 never reach here, because equal weights take the
         * coin flip.
         */
        private static boolean pickRandomOutcome(int firstAd, int secondAd) {
            try {
                List<Boolean> outcomes = new ArrayList<>();
                for (int i = 0; i < firstAd; i++) {
                    outcomes.add(true);
                }
                for (int i = 0; i < secondAd; i++) {
                    outcomes.add(false);
                }

                return outcomes.get(randomInRange(0, outcomes.size() - 1));
            } catch (Exception e) {
                int rand = randomDigit();
                if (rand % 2 == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Digit from 0 to 9 used only for its parity.
         */
        private static int randomDigit() {
            final int min = 0;
            final int max = 9;
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Inclusive range draw; throws when max is below min, which pickRandomOutcome catches.
         */
        private static int randomInRange(int min, int max) {
            final int random = new Random().nextInt((max - min) + 1) + min;
            return random;
        }

        /**
         * Registers Appodeal banner callbacks, places the Appodeal banner view in a loading dialog
         * and shows it. It grants the reward on a banner click and reports failure only until the
         * banner has loaded or shown.
         */
        private static void showAppodealBannerDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog bannerDialog = new Dialog(activity, R.style.DialogsGeneral);
                bannerDialog.setContentView(R.layout.dialog_ad_loading);
                //load appodeal banner ad
                final View loadingLayout = bannerDialog.findViewById(R.id.layout_loading);
                final View[] failedLayout = {bannerDialog.findViewById(R.id.layout_failed)};
                TextSetter.findTextById(bannerDialog, R.id.button_retry, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_er, "");
                TextSetter.findTextById(bannerDialog, R.id.tv_loading, "");

                try {

                    // One-element flag shared by all callbacks. Once any load or show has
                    // succeeded, later failures no longer switch the dialog to its failed layout.
                    final boolean[] loaded = {false};
                    // Banner callbacks are registered on the Appodeal SDK, so they replace any set
                    // by an earlier banner dialog.
                    Appodeal.setBannerCallbacks(new BannerCallbacks() {
                        @Override
                        public void onBannerLoaded(int height, boolean isPrecache) {

                            // Loaded and shown run the same steps: hide loading, reveal the text
                            // view and toast. Whichever comes first sets the flag, and the other
                            // then does nothing.
                            if (!loaded[0]) {
                                try {
                                    loadingLayout.setVisibility(View.GONE);
                                    bannerDialog.findViewById(R.id.text).setVisibility(View.VISIBLE);

                                    TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                                    loaded[0] = true;
                                } catch (Exception e) {
                                }
                            }

                        }

                        @Override
                        public void onBannerFailedToLoad() {
                            // A load failure matters only before the banner has appeared; after
                            // that it is ignored.
                            if (!loaded[0]) {

                                loadingLayout.setVisibility(View.GONE);
                                failedLayout[0].setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onBannerShown() {
                            if (!loaded[0]) {
                                try {
                                    loadingLayout.setVisibility(View.GONE);
                                    bannerDialog.findViewById(R.id.text).setVisibility(View.VISIBLE);

                                    TextMatcher.showToast(activity, SettingsReader.readSetting(activity, ""), true);
                                    loaded[0] = true;
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onBannerClicked() {
                            try {
                                bannerDialog.findViewById(R.id.text).setVisibility(View.GONE);
                                try {
                                    if (reward != null) {
                                        reward.onClick(null);
                                    }
                                } catch (Exception e) {

                                }
                                try {
                                    bannerDialog.dismiss();

                                } catch (Exception e) {
                                }
                                if (checkReward)
                                    originalDialog.dismiss();

                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onBannerExpired() {
                        }

                        @Override
                        public void onBannerShowFailed() {
                            try {
                                if (!loaded[0]) {
                                    loadingLayout.setVisibility(View.GONE);
                                    failedLayout[0].setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    // The factory places Appodeal's banner view into this dialog before show is
                    // called.
                    AdViewFactory.createAppodealView(activity, bannerDialog);

                    // Appodeal.show returns false when it cannot show the banner. The failed
                    // layout appears then, unless a callback has already reported success.
                    if (!Appodeal.show(activity, 64)) {
                        if (!loaded[0]) {
                            loadingLayout.setVisibility(View.GONE);
                            failedLayout[0].setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any exception while setting up the banner leaves the dialog on its loading
                    // layout.
                    try {
                        failedLayout[0].setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e1) {
                    }
                }


                // Retry resets the layouts, dismisses this dialog and calls retry for a fresh
                // draw.
                bannerDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout[0].setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            bannerDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                bannerDialog.show();
            } catch (Exception e1) {
            }
        }

        /**
         * Loading dialog for Appodeal's full-screen path; AppodealShowListener starts the work
         * when the dialog is shown.
         */
        private static void showLoadingDialog(final Activity activity, final Dialog originalDialog, final boolean checkReward, final View.OnClickListener reward, final View.OnClickListener retry) {
            try {
                final Dialog initialDialog = new Dialog(activity, R.style.DialogsGeneral);
                initialDialog.setContentView(R.layout.dialog_ad_loading);

                final View loadingLayout = initialDialog.findViewById(R.id.layout_loading);
                final View failedLayout = initialDialog.findViewById(R.id.layout_failed);
                TextSetter.findTextById(initialDialog, R.id.button_retry, "");
                TextSetter.findTextById(initialDialog, R.id.tv_er, "");
                TextSetter.findTextById(initialDialog, R.id.tv_loading, "");
                //state of ad when returned.
                final boolean[] shown = {false};

                // This listener takes the dialog first and the activity second, unlike the other
                // slots, so keep the order in step with its constructor.
                initialDialog.setOnShowListener(new AppodealShowListener(initialDialog, activity, loadingLayout, failedLayout, shown, reward, checkReward, originalDialog));

                // Retry resets the layouts, dismisses this dialog and calls retry.
                initialDialog.findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            failedLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            initialDialog.dismiss();
                            if (retry != null) {
                                retry.onClick(null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                initialDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
