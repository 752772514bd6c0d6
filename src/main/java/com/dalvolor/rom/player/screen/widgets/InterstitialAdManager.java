/*
 * Shows full-screen interstitial ads from several ad SDKs: AppLovin, AppLovin MAX, StartApp,
 * Vungle, AdColony and Appodeal. Every public show method first asks AdAvailabilityChecker.canShow
 * with a per-network number and does nothing at all when it returns false. The
 * View.OnClickListener passed in acts as a fallback continuation: the code calls onClick(null)
 * whenever no ad gets displayed, whether the cause is a load failure, nothing being ready yet, or
 * an exception. The "Cached" variants and the preload methods share static fields that hold an ad
 * between calls, so the first call only starts loading and a later call shows the ad. All ad unit,
 * zone and placement identifiers come from SettingsReader at the time of the call.
 */
package com.dalvolor.rom.player.screen.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.dalvolor.rom.ui.dialogs.ads.AdAvailabilityChecker;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * Static-only holder; all state lives in the static fields below, so every caller in the process
 * shares the same cached ads.
 */
public class InterstitialAdManager {

    /**
     * AppLovin ad kept between calls; filled by preloadAppLovinAd or by the first
     * showAppLovinInterstitial call, and read on later calls to render it.
     */
    private static AppLovinAd appLovinAd = null;
    /**
     * AdColony interstitial set from the request callbacks in showAdColonyCached; null means no
     * request has been filled yet.
     */
    private static AdColonyInterstitial adColonyAd = null;
    /**
     * StartApp ad object reused by showStartAppCached; it is created once and reloaded after each
     * show.
     */
    private static StartAppAd startAppAd = null;
    /**
     * MAX interstitial shared by showMaxCached and preloadMaxInterstitial; showMaxInterstitial
     * deliberately uses its own local instance instead.
     */
    private static MaxInterstitialAd maxAd = null;

   /**
    * Loads a fresh MAX interstitial and shows it as soon as it loads, with no caching. The
    * listener is called only when loading fails, display fails, showAd throws, or setup throws;
    * the hidden, displayed and clicked callbacks do nothing.
    */
   public static void showMaxInterstitial(Activity context, final View.OnClickListener listener){
       try {
           if (AdAvailabilityChecker.canShow(context,3)) {
               // This local variable shadows the static maxAd, so this method neither reads nor
               // replaces the shared cached ad.
               MaxInterstitialAd maxAd = new MaxInterstitialAd(SettingsReader.readSetting(context, ""), context);
               maxAd.setListener(new MaxAdListener() {
                   @Override
                   public void onAdLoaded(MaxAd ad) {
                       try{
                       // Showing inside onAdLoaded means the ad appears only once loading
                       // completes; an exception here is treated like a failed load.
                       maxAd.showAd();
                       } catch (Exception x) {
                           try {
                               if(listener!=null){
                                 listener.onClick(null);
                               }
                           } catch (Exception x2) {}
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

                   }

                   @Override
                   public void onAdLoadFailed(String adUnitId, MaxError error) {
                       if(listener!=null){
                           listener.onClick(null);
                       }
                   }

                   @Override
                   public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                       if(listener!=null){
                           listener.onClick(null);
                       }
                   }
               });
               // Loading starts only after the listener is attached, so no load callback can be
               // missed.
               maxAd.loadAd();
           }
       } catch (Exception x) {
           if(listener != null) {
               try{listener.onClick(null);} catch(Exception x2) {}
           }
       }

    }

   /**
    * Two-step AppLovin flow. When no ad is cached, it requests one and lets the caller continue at
    * once. When an ad is cached, it renders that ad in an interstitial dialog. For example, the
    * first call with appLovinAd null only starts a load and fires the listener; once adReceived
    * has stored the ad, the next call shows it.
    */
   public static void showAppLovinInterstitial(Activity context, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context,4)) {
                // The field is filled asynchronously by adReceived, so it can still be null if the
                // previous request has not returned or has failed.
                if (appLovinAd == null) {
                    AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(SettingsReader.readSetting(context, ""), new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            InterstitialAdManager.appLovinAd = appLovinAd;
                        }

                        @Override
                        public void failedToReceiveAd(int i) {

                        }
                    });

                    // Called right after the request is issued, not when it finishes, so the
                    // caller never waits for the network here.
                    if(listener!=null){
                        listener.onClick(null);
                    }
                } else {
                    // The dialog is created per call; only the ad object is reused.
                    AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                    interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {

                        }

                        // Failure while rendering the cached ad starts a replacement request by
                        // interstitial size instead of by zone id, then lets the caller continue.
                        @Override
                        public void failedToReceiveAd(int i) {
                            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                                @Override
                                public void adReceived(AppLovinAd appLovinAd) {
                                    InterstitialAdManager.appLovinAd = appLovinAd;

                                }

                                @Override
                                public void failedToReceiveAd(int i) {

                                }
                            });

                            if(listener!=null){
                                listener.onClick(null);
                            }
                        }
                    });
                    // Renders the stored ad directly; the field is not cleared afterwards, so
                    // later calls pass the same object again.
                    interstitialAd.showAndRender(appLovinAd);
                }
            }
        } catch (Exception x) {
            // Unlike most methods here, this listener call is not wrapped, so an exception thrown
            // by the listener propagates out of this catch.
            if(listener != null) {
                listener.onClick(null);
            }
        }
    }

    /**
     * Uncached StartApp flow: each call builds a new StartAppAd, loads it in automatic mode and
     * shows it from onReceiveAd. The listener is called only when loading fails, showAd throws, or
     * setup throws.
     */
    public static void showStartAppInterstitial(Context context, final View.OnClickListener listener){
        try {
        if (AdAvailabilityChecker.canShow(context,1)) {
            // A local final instance is captured by the callback, and it is separate from the
            // static startAppAd used by showStartAppCached.
            final StartAppAd startAppAd = new StartAppAd(context);
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    try {
                        startAppAd.showAd();
                    } catch (Exception x) {
                        try {
                            if(listener!=null){
                                listener.onClick(null);
                            }
                        } catch (Exception x2) {}
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                   try {
                       if(listener!=null){
                           listener.onClick(null);
                       }
                   } catch (Exception x2) {}
                }
            });
        }
        } catch (Exception x) {
            if(listener != null) {
                try {listener.onClick(null);} catch (Exception x2) {}
            }
        }
    }

    /**
     * Cached StartApp flow built on the static startAppAd. Call 1 creates the ad, starts a load
     * and fires the listener. Each later call shows the ad if it is ready and then reloads for
     * next time; when it is not ready, the call reloads and fires the listener. After a successful
     * show the listener is not called.
     */
    public static void showStartAppCached(Context context, final View.OnClickListener listener){
        try {
            if (AdAvailabilityChecker.canShow(context,1)) {
                if (startAppAd == null){
                    startAppAd = new StartAppAd(context);
                    // The load is fire-and-forget with no callback, so readiness is checked later
                    // through isReady.
                    startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                    if(listener != null){
                        listener.onClick(null);
                    }
                } else {
                    if(startAppAd.isReady()){
                      startAppAd.showAd();
                      // A new load starts immediately after showing, so the next call can find a
                      // fresh ad ready.
                      startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                    } else {
                        // Not ready means the earlier load is still running or has failed; another
                        // load is requested, and the caller continues without an ad.
                        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                        if(listener != null){
                            listener.onClick(null);
                        }
                    }
                }
           }
        } catch (Exception x) {
            if(listener != null) {
                try {listener.onClick(null);} catch (Exception x2) {}
            }
        }
    }

    /**
     * Same cached pattern as showMaxCached's StartApp counterpart, using the static maxAd.
     * Creating the ad when it is null is equivalent to preloadMaxInterstitial, so a preload before
     * the first call lets that call show an ad instead of only starting a load.
     */
    public static void showMaxCached(Activity context, final View.OnClickListener listener){
       try {
           if (AdAvailabilityChecker.canShow(context,3)) {
               // No listener is attached to the shared ad here, so readiness is learned only
               // through isReady on the next call.
               if (maxAd == null) {
                   maxAd = new MaxInterstitialAd(SettingsReader.readSetting(context, ""), context);
                   maxAd.loadAd();
                   if (listener != null) {
                       listener.onClick(null);
                   }
               } else {
                   // When ready, the ad is shown and the next one requested; the listener is not
                   // called on this path.
                   if (maxAd.isReady()) {
                       maxAd.showAd();
                       maxAd.loadAd();
                   } else {
                       // The caller is released before the reload is requested, so an exception
                       // thrown by loadAd here would fire the listener a second time through the
                       // catch block.
                       if (listener != null) {
                           listener.onClick(null);
                       }
                       maxAd.loadAd();
                   }
               }
           }

       } catch (Exception x) {
           // Not wrapped in its own try, so an exception from the listener propagates to the
           // caller.
           if(listener != null) {
               listener.onClick(null);
           }
       }
    }

    /**
     * Vungle flow without a cache. When the SDK is initialized, it loads the placement and plays
     * it once onAdLoad reports success, with no play callback. When the SDK is not initialized,
     * this call only starts initialization and lets the caller continue, so the first call after
     * process start never shows an ad.
     */
    public static void showVungleAd(final Context context, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context,5)) {
                // Vungle must be initialized before loadAd or playAd; the else branch handles the
                // first-time case.
                if (Vungle.isInitialized()) {
                    final AdConfig config = new AdConfig();
                    config.setAdOrientation(2);
                    Vungle.loadAd(SettingsReader.readSetting(context, ""), config, new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {
                            try {
                                // The placement is read from settings again for each SDK call
                                // instead of being captured once.
                                if (Vungle.canPlayAd(SettingsReader.readSetting(context, ""))) {
                                    Vungle.playAd(SettingsReader.readSetting(context, ""), config, null);
                                } else {
                                    // Loaded but not playable is treated as a failure, so the
                                    // caller continues without an ad.
                                    try {
                                       if (listener != null) {
                                           listener.onClick(null);
                                       }
                                    } catch (Exception x) {

                                    }
                                }
                            } catch (Exception x) {
                                try {
                                    if (listener != null) {
                                        listener.onClick(null);
                                    }
                                } catch (Exception x2) {

                                }
                            }
                        }
                        @Override
                        public void onError(String id, VungleException exception) {
                            try {
                                if (listener != null) {
                                    listener.onClick(null);
                                }
                            } catch (Exception x) {

                            }
                        }
                    });
                } else {
                    // Initialization uses the application context so the SDK does not hold on to
                    // the Activity. All init callbacks are empty, so the outcome only shows on a
                    // later call through Vungle.isInitialized.
                    Vungle.init(SettingsReader.readSetting(context, ""), context.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(VungleException exception) {

                        }

                        @Override
                        public void onAutoCacheAdAvailable(String id) {

                        }
                    });
                    // Fired immediately, without waiting for initialization to finish.
                    if(listener != null){
                        listener.onClick(null);
                    }
                }
            }
        } catch (Exception x) {
            if(listener != null) {
                try {listener.onClick(null);} catch (Exception x2) {}
            }
        }
    }

    /**
     * Cached Vungle flow: plays the placement if the SDK already reports it playable. Otherwise it
     * starts a background load with empty callbacks and lets the caller continue at once, so the
     * ad can be played on a later call. Initialization is handled as in showVungleAd.
     */
    public static void showVungleAdCached(final Context context, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context,5)) {
                if (Vungle.isInitialized()) {
                    final AdConfig config = new AdConfig();
                    config.setAdOrientation(2);
                    // canPlayAd is the only readiness check; the load started below does not
                    // notify anyone when it completes.
                    if (!Vungle.canPlayAd(SettingsReader.readSetting(context, ""))) {
                        Vungle.loadAd(SettingsReader.readSetting(context, ""), config, new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String id) {

                            }

                            @Override
                            public void onError(String id, VungleException exception) {

                            }
                        });
                        // The caller continues without waiting for the load that was just
                        // requested.
                        if(listener != null){
                            listener.onClick(null);
                        }
                    } else {
                        try {
                            // A successful play does not call the listener; almost all of the
                            // PlayAdCallback methods are empty.
                            Vungle.playAd(SettingsReader.readSetting(context, ""), config, new PlayAdCallback() {
                                @Override
                                public void creativeId(String id) {

                                }

                                @Override
                                public void onAdStart(String id) {
                                    try {
                                        Vungle.playAd(SettingsReader.readSetting(context, ""), config, null);
                                    } catch (Exception x) {

                                    }
                                }

                                @Override
                                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {

                                }

                                @Override
                                public void onAdEnd(String id) {

                                }

                                @Override
                                public void onAdClick(String id) {

                                }

                                @Override
                                public void onAdRewarded(String id) {

                                }

                                @Override
                                public void onAdLeftApplication(String id) {

                                }

                                @Override
                                public void onError(String id, VungleException exception) {

                                }

                                @Override
                                public void onAdViewed(String id) {

                                }
                            });
                        } catch (Exception x) {
                           try {
                               Vungle.playAd(SettingsReader.readSetting(context, ""), config,null);
                           } catch (Exception x2) {}
                           if(listener != null) {
                               listener.onClick(null);
                           }
                        }
                    }
                } else {
                    // Same first-time initialization path as in showVungleAd: the listener fires
                    // immediately, and a later call sees the SDK as initialized.
                    Vungle.init(SettingsReader.readSetting(context, ""), context.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(VungleException exception) {

                        }

                        @Override
                        public void onAutoCacheAdAvailable(String id) {

                        }
                    });
                    if(listener != null){
                        listener.onClick(null);
                    }
                }
            }
        } catch (Exception x) {
            if(listener != null){
                try{listener.onClick(null);} catch(Exception x2) {}
            }
        }
    }

    /**
     * Uncached AdColony flow: configures the SDK with values from settings, requests an
     * interstitial, and shows it as soon as the request is filled. The listener fires on an
     * unfilled request, a show exception, or a setup exception.
     */
    public static void showAdColonyInterstitial(final Activity context, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context,2)) {
                // configure runs on every call, before requestInterstitial, so the request always
                // follows setup with the application and the configured ids.
                AdColony.configure(context.getApplication(), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""));
                AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial ad) {
                        try {
                            ad.show();
                        } catch (Exception x) {
                            try {
                                if (listener != null) {
                                    listener.onClick(null);
                                }
                            } catch (Exception x2) {
                            }
                        }
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        // The superclass handler runs before the caller is released.
                        super.onRequestNotFilled(zone);
                        if(listener != null){
                            listener.onClick(null);
                        }
                    }
                });
            }
        } catch (Exception x) {
            if(listener != null) {
                try {listener.onClick(null);} catch (Exception x2) {}
            }
        }
    }

    /**
     * Cached AdColony flow built on the static adColonyAd. If nothing is cached, it configures the
     * SDK, requests an ad and fires the listener. If the cached ad has expired, it reconfigures,
     * requests again and fires the listener. Otherwise it shows the cached ad and requests a
     * replacement. The listener is not called after a show.
     */
    public static void showAdColonyCached(final Activity context, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context,2)) {
                // The request completes later in onRequestFilled, so this field can stay null
                // across several calls.
                if (adColonyAd == null) {
                    AdColony.configure(context.getApplication(), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""));
                    AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), new AdColonyInterstitialListener() {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad) {
                            try {
                                adColonyAd = ad;
                            } catch (Exception x) {
                            }
                        }

                        // Passing this listener again re-requests as the ad is about to expire, so
                        // the cache stays filled without waiting for the next call.
                        @Override
                        public void onExpiring(AdColonyInterstitial ad) {
                            super.onExpiring(ad);
                            AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), this);
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            super.onRequestNotFilled(zone);
                        }
                    }, new AdColonyAdOptions());
                    // Fired right after the request is issued, so the first call never shows an
                    // ad.
                    if(listener != null){
                        listener.onClick(null);
                    }
                } else {
                    // An expired ad cannot be shown, so the cache is refilled instead and the
                    // caller continues.
                    if (adColonyAd.isExpired()) {
                        AdColony.configure(context.getApplication(), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""), SettingsReader.readSetting(context, ""));
                        AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), new AdColonyInterstitialListener() {
                            @Override
                            public void onRequestFilled(AdColonyInterstitial ad) {
                                try {
                                    adColonyAd = ad;
                                } catch (Exception x) {
                                }
                            }

                            @Override
                            public void onExpiring(AdColonyInterstitial ad) {
                                super.onExpiring(ad);
                                AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), this);
                            }
                        }, new AdColonyAdOptions());
                        if(listener != null){
                            listener.onClick(null);
                        }
                    } else {
                        // The cached reference is kept until the new request fills it, so a call
                        // made before that happens still sees the ad that was just shown.
                        adColonyAd.show();
                        // No configure call here; it relies on an earlier branch of this method
                        // having configured the SDK.
                        AdColony.requestInterstitial(SettingsReader.readSetting(context, ""), new AdColonyInterstitialListener() {
                            @Override
                            public void onRequestFilled(AdColonyInterstitial ad) {
                                try {
                                    adColonyAd = ad;
                                } catch (Exception x) {
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception x) {
            if(listener != null) {
                listener.onClick(null);
            }
        }
    }

    /**
     * Fills the static appLovinAd ahead of time so the first showAppLovinInterstitial call can
     * render an ad instead of only requesting one. Failures are ignored, and canShow is not
     * checked.
     */
    public static void preloadAppLovinAd(Activity context){
        try {
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(SettingsReader.readSetting(context, ""), new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    InterstitialAdManager.appLovinAd = appLovinAd;
                }

                @Override
                public void failedToReceiveAd(int i) {

                }
            });
        } catch (Exception x){

        }
    }

    /**
     * Replaces the shared MAX ad with a new instance and starts loading it, so showMaxCached finds
     * an ad it can check with isReady. Any previous instance in the field is overwritten.
     */
    public static void preloadMaxInterstitial(Activity context){
        try{
        maxAd = new MaxInterstitialAd(SettingsReader.readSetting(context, ""), context);
        maxAd.loadAd();
        } catch (Exception x) {

        }
    }

    /**
     * Shows an Appodeal interstitial when the SDK is initialized for interstitials; otherwise it
     * starts initialization and lets the caller continue. networkKey chooses the show overload:
     * '1' and '2' pass a placement string read from settings, while '0' and any other character
     * use the default placement.
     */
    public static void showAppodealInterstitial(final Activity context, char networkKey, final View.OnClickListener listener) {

        try {
            if (AdAvailabilityChecker.canShow(context, 6)) {
                if (Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                    // A one-element array acts as a mutable flag that the anonymous callbacks can
                    // change, so the listener fires at most once from the failure callbacks.
                    // Trace: the load fails, the flag is true, it becomes false and the listener
                    // fires; a later show failure then finds it false and does nothing.
                    final boolean[] firstError = {true};
                    // Callbacks are registered globally on Appodeal, replacing any callbacks set
                    // by an earlier call.
                    Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                        @Override
                        public void onInterstitialLoaded(boolean isPrecache) {

                        }

                        @Override
                        public void onInterstitialFailedToLoad() {
                            if (firstError[0]) {
                                firstError[0] = false;
                                if (listener != null) {
                                    listener.onClick(null);
                                }
                            }
                        }

                        @Override
                        public void onInterstitialShown() {
                            // Once the ad is shown, later failure callbacks must not release the
                            // caller.
                            firstError[0] = false;
                        }

                        @Override
                        public void onInterstitialShowFailed() {
                            if (firstError[0]) {
                                firstError[0] = false;
                                if (listener != null) {
                                    listener.onClick(null);
                                }
                            }
                        }

                        @Override
                        public void onInterstitialClicked() {

                        }

                        @Override
                        public void onInterstitialClosed() {

                        }

                        @Override
                        public void onInterstitialExpired() {

                        }
                    });

                   // show returns false when nothing can be displayed right now, and that result
                   // decides whether the caller is released below.
                   boolean shownSpecificNetwork = false;
                    if (networkKey == '0') {
                        shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL);
                    } else if (networkKey == '1') {
                        shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL, SettingsReader.readSetting(context, ""));
                    } else if (networkKey == '2') {
                        shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL, SettingsReader.readSetting(context, ""));
                    } else {
                        shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL);
                    }

                    // This listener call does not check or set firstError, so it is separate from
                    // the guarded calls in the callbacks.
                    if (!shownSpecificNetwork) {
                        if(listener!=null){
                            listener.onClick(null);
                        }
                    }
                } else {
                    // 135 = interstitial, banner and rewarded video
                    Appodeal.initialize(context, SettingsReader.readSetting(context, ""), 135);
                    // Initialization is asynchronous, so this call never shows an ad; a later call
                    // finds isInitialized true.
                    if(listener!=null){
                        listener.onClick(null);
                    }
                }
            }
        } catch (Exception x) {
            if(listener!=null){
                try{listener.onClick(null);}catch (Exception x2){}
            }
        }
    }

    /**
     * Same as showAppodealInterstitial, except that callbacks are registered and show is attempted
     * only when an interstitial is already loaded. A call with nothing loaded fires the listener
     * at once and requests nothing more.
     */
    public static void showAppodealIfLoaded(final Activity context, char networkKey, final View.OnClickListener listener) {
        try {
            if (AdAvailabilityChecker.canShow(context, 6)) {
                if (Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
                    final boolean[] firstError = {true};
                    // The isLoaded check keeps show from being called when no ad is ready, so the
                    // not-loaded case goes straight to the listener.
                    if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                            @Override
                            public void onInterstitialLoaded(boolean isPrecache) {

                            }

                            @Override
                            public void onInterstitialFailedToLoad() {
                                if (firstError[0]) {
                                    firstError[0] = false;
                                    if (listener != null) {
                                        listener.onClick(null);
                                    }
                                }
                            }

                            @Override
                            public void onInterstitialShown() {
                                firstError[0] = false;
                            }

                            @Override
                            public void onInterstitialShowFailed() {
                                if (firstError[0]) {
                                    firstError[0] = false;
                                    if (listener != null) {
                                        listener.onClick(null);
                                    }
                                }
                            }

                            @Override
                            public void onInterstitialClicked() {

                            }

                            @Override
                            public void onInterstitialClosed() {

                            }

                            @Override
                            public void onInterstitialExpired() {

                            }
                        });

                        boolean shownSpecificNetwork = false;
                        if (networkKey == '0') {
                            shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL);
                        } else if (networkKey == '1') {
                            shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL, SettingsReader.readSetting(context, ""));
                        } else if (networkKey == '2') {
                            shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL, SettingsReader.readSetting(context, ""));
                        } else {
                            shownSpecificNetwork = Appodeal.show(context, Appodeal.INTERSTITIAL);
                        }

                        if (!shownSpecificNetwork) {
                            if (listener != null) {
                                listener.onClick(null);
                            }
                        }
                    } else {
                        // Nothing is loaded: the caller continues and no ad is requested here.
                        if(listener != null) {
                            listener.onClick(null);
                        }
                    }
                } else {
                    // 135 = interstitial, banner and rewarded video
                    Appodeal.initialize(context, SettingsReader.readSetting(context, ""), 135);
                    if(listener!=null){
                        listener.onClick(null);
                    }
                }
            }
        } catch (Exception x) {
            if(listener!=null){
                try{listener.onClick(null);}catch (Exception x2){}
            }
        }
    }

    /**
     * Warms the StartApp and Vungle caches by calling their cached show methods without a
     * listener. On a fresh start this only creates and loads the StartApp ad and starts Vungle
     * initialization or loading. Once those ads are ready, a repeat call would display them,
     * because the cached methods show whenever the ad is ready.
     */
    public static void initAdManager(Context context) {
        showStartAppCached(context, null);
        showVungleAdCached(context, null);
    }


}
