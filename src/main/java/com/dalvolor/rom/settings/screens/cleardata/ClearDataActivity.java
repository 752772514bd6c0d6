/*
 * A settings screen that lets the user wipe stored app state in several ways. onCreate inflates
 * the layout, findViews caches the five button views, setListeners wires them, and bindTexts fills
 * the labels. Four of the buttons open a ConfirmDialog whose confirm listener runs a wipe routine,
 * and the fifth opens LocationSetupActivity directly. The wipe routines do three kinds of work:
 * they write empty strings into SettingsStore keys, set SettingsPrefs markers to -2, and open,
 * clear and close three local stores. The exiting routines then show a toast and, one second
 * later, finish the activity and end the process. Static helpers repeat the same clearing for
 * callers that hold only a Context, and every stage swallows its own exceptions.
 */
package com.dalvolor.rom.settings.screens.cleardata;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.ui.media.details.RetryDatabase;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.cache.RetryStore;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.main.search.LocationSetupActivity;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import app.settings.SettingsStore;

public class ClearDataActivity extends AppCompatActivity {
    /**
     * Button views cached by findViews. They stay null until onCreate has called it, so
     * setListeners and bindTexts must run after findViews.
     */
    private TextView redBdButton;
    private TextView cdButton;
    private TextView ovosButton;
    private TextView brButton;
    private TextView ccButton;

    /**
     * Resets the three SettingsPrefs markers to -2, blanks Kbv and empties the three local stores,
     * without touching SettingsStore or exiting. Each store is opened, cleared and closed in turn.
     * All steps share one try, so an exception in an earlier store leaves every later store and
     * marker unchanged, with no signal to the caller.
     */
    public static void clearLocalData(Context context) {
	try {
        SettingsPrefs.setLastEditVitem(context, -2);
        SettingsPrefs.setKbv(context, "");

        // Written fully qualified because two classes named RetryDatabase are used here: this one
        // from player.episodes.common, and the imported one from ui.media.details further down.
        com.dalvolor.rom.player.episodes.common.RetryDatabase entryDb = new com.dalvolor.rom.player.episodes.common.RetryDatabase(context);
        entryDb.clearAll();
        entryDb.close();

        SettingsPrefs.setLastEditActors(context, -2);

        RetryStore recordStore = new RetryStore(context);
        recordStore.clearAll();
        recordStore.close();

        SettingsPrefs.setLastEditSearch(context, -2);

        RetryDatabase itemDb = new RetryDatabase(context);
        itemDb.clear();
        itemDb.close();
    } catch (Exception ignored) {

    }
}


    /**
     * Any exception from startActivity is swallowed, so a caller gets no indication when the
     * screen did not open.
     */
    public static void openActivity(Context context) {
        try {
             Intent intent = new Intent(context, ClearDataActivity.class);
             context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Fills each title and description TextView through TextSetter and each button label through
     * SettingsReader. It dereferences the five button fields, so it depends on findViews having
     * run first, as onCreate arranges.
     */
    private void bindTexts() {
        TextSetter.findTextById(getActivity(), R.id.textView_title, "");
        TextSetter.findTextById(getActivity(), R.id.tv_red_bd_tit, "");
        TextSetter.findTextById(getActivity(), R.id.tv_red_bd_des, "");
        redBdButton.setText(SettingsReader.readSetting(getActivity(), ""));
        TextSetter.findTextById(getActivity(), R.id.tv_cd_tit, "");
        TextSetter.findTextById(getActivity(), R.id.tv_cd_des, "");
        cdButton.setText(SettingsReader.readSetting(getActivity(), ""));
        TextSetter.findTextById(getActivity(), R.id.tv_red_ovos_tit, "");
        TextSetter.findTextById(getActivity(), R.id.tv_red_ovos_des, "");
        ovosButton.setText(SettingsReader.readSetting(getActivity(), ""));
        TextSetter.findTextById(getActivity(), R.id.tv_br_tit, "");
        TextSetter.findTextById(getActivity(), R.id.tv_br_des, "");
        brButton.setText(SettingsReader.readSetting(getActivity(), ""));
        TextSetter.findTextById(getActivity(), R.id.tv_cc_tit, "");
        TextSetter.findTextById(getActivity(), R.id.tv_cc_des, "");
        ccButton.setText(SettingsReader.readSetting(getActivity(), ""));
    }

    /**
     * Clears the session token, the SettingsPrefs markers, the three local stores and the cache
     * triplet, then shows a toast and schedules termination. Unlike resetAndExit, it leaves the
     * other SettingsStore keys, such as language and region, as they are. One try wraps
     * everything, so an exception while clearing also skips the toast and the exit, and the app
     * keeps running.
     */
    private void exitApp() {
        try {
            SettingsStore.setSessionToken(getActivity(), "");
            SettingsPrefs.setLastEditVitem(getActivity(), -2);
            SettingsPrefs.setKbv(getActivity(), "");

            com.dalvolor.rom.player.episodes.common.RetryDatabase entryDb = new com.dalvolor.rom.player.episodes.common.RetryDatabase(getActivity());
            entryDb.clearAll();
            entryDb.close();

            SettingsPrefs.setLastEditActors(getActivity(), -2);

            RetryStore recordStore = new RetryStore(getActivity());
            recordStore.clearAll();
            recordStore.close();

            SettingsPrefs.setLastEditSearch(getActivity(), -2);

            RetryDatabase itemDb = new RetryDatabase(getActivity());
            itemDb.clear();
            itemDb.close();

            // The cache key, value and stamp are reset only after all three stores have been
            // emptied.
            SettingsStore.setCacheKey(getActivity(), "");
            SettingsStore.setCacheValue(getActivity(), "");
            SettingsStore.setCacheStamp(getActivity(), "");

            TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
            // A Handler built with no Looper binds to the calling thread's looper, which here is
            // the main thread of the click. The 1000 ms delay gives the toast one second on screen
            // before finish() closes the activity and System.exit(1) ends the process.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                        System.exit(1);
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);
        } catch (Exception ignored) {

        }
    }

    /**
     * Works in two separately guarded stages. The first blanks the full list of SettingsStore
     * keys. The second clears the cache triplet, shows the toast and schedules the exit. Because
     * the stages are separate, the exit still runs when the first stage throws. It leaves
     * SettingsPrefs and the local stores untouched.
     */
    private void resetAndExit() {
        try {
            SettingsStore.setSessionToken(getActivity(), "");
            SettingsStore.setCacheKey(getActivity(), "");
            SettingsStore.setCacheValue(getActivity(), "");

            // This key list is repeated unchanged in clearEverythingAndExit, clearAllCaches and
            // clearEverything. A key added or removed here must be changed in all four places to
            // keep them equivalent.
            SettingsStore.setLastQuery(getActivity(), "");
            SettingsStore.setLastResult(getActivity(), "");
            SettingsStore.setFilterName(getActivity(), "");
            SettingsStore.setFilterValue(getActivity(), "");
            SettingsStore.setFilterOrder(getActivity(), "");
            SettingsStore.setFilterGroup(getActivity(), "");
            SettingsStore.setHistoryList(getActivity(), "");
            SettingsStore.setFavoriteList(getActivity(), "");
            SettingsStore.setRecentList(getActivity(), "");
            SettingsStore.setLanguage(getActivity(), "");
            SettingsStore.setThemeName(getActivity(), "");
            SettingsStore.setRegion(getActivity(), "");
            SettingsStore.setServerList(getActivity(), "");
            SettingsStore.setMirrorList(getActivity(), "");
            SettingsStore.setDownloadPath(getActivity(), "");
            SettingsStore.setSavePath(getActivity(), "");
            SettingsStore.setBackupPath(getActivity(), "");
            SettingsStore.setSortField(getActivity(), "");
            SettingsStore.setSortOrder(getActivity(), "");
            SettingsStore.setViewMode(getActivity(), "");
            SettingsStore.setGridSize(getActivity(), "");
            SettingsStore.setFontSize(getActivity(), "");
            SettingsStore.setPlayerConfig(getActivity(), "");
            SettingsStore.setControllerConfig(getActivity(), "");
            SettingsStore.setAudioConfig(getActivity(), "");
            SettingsStore.setVideoConfig(getActivity(), "");
            SettingsStore.setInputMap(getActivity(), "");
            SettingsStore.setDeviceId(getActivity(), "");
            SettingsStore.setProfileData(getActivity(), "");
            SettingsStore.setCookieData(getActivity(), "");
            SettingsStore.setConsentState(getActivity(), "");
        } catch (Exception ignored) {

        }

        try {
            // The cache key and value were already blanked in the first stage. Writing them again
            // here means they still end empty if that stage stopped early, for example at the
            // session token.
            SettingsStore.setCacheKey(getActivity(), "");
            SettingsStore.setCacheValue(getActivity(), "");
            SettingsStore.setCacheStamp(getActivity(), "");

            TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                        System.exit(1);
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);
        } catch (Exception ignored) {

        }
    }

    /**
     * findViewById returns null for any id that is not in the inflated layout. This must therefore
     * run after setContentView, and before anything that touches the button fields.
     */
    private void findViews() {
        redBdButton = findViewById(R.id.btn_red_bd);
        cdButton = findViewById(R.id.btn_cd);
        ovosButton = findViewById(R.id.btn_ovos);
        brButton = findViewById(R.id.btn_br);
        ccButton = findViewById(R.id.btn_cc);
    }

    /**
     * Only the br button acts straight away. The other four buttons pass their action to a
     * ConfirmDialog as its confirm listener, with null for the remaining listener, so nothing is
     * cleared by the button press itself.
     */
    private void setListeners() {
        // Routing the finish button through onBackPressed means the close event logged there also
        // fires for this button.
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                } catch (Exception ignored) {

                }
            }
        });
        redBdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getActivity(),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This path runs exitApp, which clears the session, the local
                                // stores and the cache before terminating.
                                exitApp();
                            }
                        },
                        null
                );
            }
        });
        cdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getActivity(),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This path runs clearUserData, the broadest wipe, which goes
                                // through the system instead of the app's own stores.
                                clearUserData();
                            }
                        },
                        null
                );
            }
        });
        ovosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getActivity(),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This path runs resetAndExit, which blanks every listed
                                // SettingsStore key but keeps the local stores.
                                resetAndExit();
                            }
                        },
                        null
                );
            }
        });
        brButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No confirmation step is used here; the button goes straight to
                // LocationSetupActivity.
                LocationSetupActivity.launch(getActivity());
            }
        });
        ccButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getActivity(),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        SettingsReader.readSetting(getActivity(), ""),
                        true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The boolean returned by MainActivity.clearCookies picks which of
                                // the two toast texts is shown. Nothing else depends on it.
                                if (MainActivity.clearCookies(
                                        getActivity()
                                )) {
                                    TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
                                } else {
                                    TextMatcher.showShortToast(getActivity(), SettingsReader.readSetting(getActivity(), ""));
                                }
                            }
                        },
                        null
                );
            }
        });
    }

    /**
     * The log call comes after super.onBackPressed(). It still runs, because finishing the
     * activity does not stop the rest of this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        EventLogger2.logEvent(getActivity(), 8, "");
    }

    /**
     * The order matters. setContentView must precede findViews, and findViews must precede
     * setListeners and bindTexts, because those two use the cached button fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clear_data);

        findViewById(R.id.layout_main).setBackgroundResource(R.drawable.background_main);

        findViews();
        setListeners();
        bindTexts();

        // The ad manager is handed the application context rather than this activity.
        InterstitialAdManager.initAdManager(
                getApplicationContext()
        );

        AdUtils.applyActivityTaskId(getActivity());

        EventLogger2.logScreen(getActivity(), false);
    }

    /**
     * Static combination of resetAndExit's key wipe with exitApp's clearing of the markers and
     * stores, for callers that hold an activity. The four stages are guarded separately, so an
     * exception in one stage does not skip the next, and the exit stage runs even when clearing
     * failed. The cache triplet ends up being written as many as three times.
     */
    public static void clearEverythingAndExit(final AppCompatActivity activity) {
        try {
            SettingsStore.setSessionToken(activity, "");

            SettingsStore.setCacheKey(activity, "");
            SettingsStore.setCacheValue(activity, "");

            SettingsStore.setLastQuery(activity, "");
            SettingsStore.setLastResult(activity, "");
            SettingsStore.setFilterName(activity, "");
            SettingsStore.setFilterValue(activity, "");
            SettingsStore.setFilterOrder(activity, "");
            SettingsStore.setFilterGroup(activity, "");
            SettingsStore.setHistoryList(activity, "");
            SettingsStore.setFavoriteList(activity, "");
            SettingsStore.setRecentList(activity, "");
            SettingsStore.setLanguage(activity, "");
            SettingsStore.setThemeName(activity, "");
            SettingsStore.setRegion(activity, "");
            SettingsStore.setServerList(activity, "");
            SettingsStore.setMirrorList(activity, "");
            SettingsStore.setDownloadPath(activity, "");
            SettingsStore.setSavePath(activity, "");
            SettingsStore.setBackupPath(activity, "");
            SettingsStore.setSortField(activity, "");
            SettingsStore.setSortOrder(activity, "");
            SettingsStore.setViewMode(activity, "");
            SettingsStore.setGridSize(activity, "");
            SettingsStore.setFontSize(activity, "");
            SettingsStore.setPlayerConfig(activity, "");
            SettingsStore.setControllerConfig(activity, "");
            SettingsStore.setAudioConfig(activity, "");
            SettingsStore.setVideoConfig(activity, "");
            SettingsStore.setInputMap(activity, "");
            SettingsStore.setDeviceId(activity, "");
            SettingsStore.setProfileData(activity, "");
            SettingsStore.setCookieData(activity, "");
            SettingsStore.setConsentState(activity, "");
        } catch (Exception ignored) {

        }

        // A separate stage, so that the cache stamp is cleared even if the key list above threw
        // before its end.
        try {
            SettingsStore.setCacheKey(activity, "");
            SettingsStore.setCacheValue(activity, "");
            SettingsStore.setCacheStamp(activity, "");
        } catch (Exception ignored) {

        }

        // Same marker and store clearing as clearLocalData, followed by one more pass over the
        // cache triplet.
        try {
            SettingsPrefs.setLastEditVitem(activity, -2);
            SettingsPrefs.setKbv(activity, "");

            com.dalvolor.rom.player.episodes.common.RetryDatabase entryDb = new com.dalvolor.rom.player.episodes.common.RetryDatabase(activity);
            entryDb.clearAll();
            entryDb.close();

            SettingsPrefs.setLastEditActors(activity, -2);

            RetryStore recordStore = new RetryStore(activity);
            recordStore.clearAll();
            recordStore.close();

            SettingsPrefs.setLastEditSearch(activity, -2);

            RetryDatabase itemDb = new RetryDatabase(activity);
            itemDb.clear();
            itemDb.close();

            SettingsStore.setCacheKey(activity, "");
            SettingsStore.setCacheValue(activity, "");
            SettingsStore.setCacheStamp(activity, "");
        } catch (Exception ignored) {

        }

        // The activity parameter is final so that the delayed Runnable can capture it and finish
        // that activity one second later, just before System.exit(1).
        try {
            TextMatcher.showShortToast(activity, SettingsReader.readSetting(activity, ""));

            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.finish();
                        System.exit(1);
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);
        } catch (Exception ignored) {

        }
    }

    /**
     * Clears only the session token and leaves all other settings, markers and stores as they are.
     */
    public static void clearBasic(final Context context) {
        try {
            SettingsStore.setSessionToken(context, "");
        } catch (Exception ignored) {

        }
    }

    /**
     * Performs the same two stages as resetAndExit but with no toast and no exit, and takes any
     * Context. SettingsPrefs and the local stores are not touched.
     */
    public static void clearAllCaches(final Context context) {
        try {
            SettingsStore.setSessionToken(context, "");

            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");

            SettingsStore.setLastQuery(context, "");
            SettingsStore.setLastResult(context, "");
            SettingsStore.setFilterName(context, "");
            SettingsStore.setFilterValue(context, "");
            SettingsStore.setFilterOrder(context, "");
            SettingsStore.setFilterGroup(context, "");
            SettingsStore.setHistoryList(context, "");
            SettingsStore.setFavoriteList(context, "");
            SettingsStore.setRecentList(context, "");
            SettingsStore.setLanguage(context, "");
            SettingsStore.setThemeName(context, "");
            SettingsStore.setRegion(context, "");
            SettingsStore.setServerList(context, "");
            SettingsStore.setMirrorList(context, "");
            SettingsStore.setDownloadPath(context, "");
            SettingsStore.setSavePath(context, "");
            SettingsStore.setBackupPath(context, "");
            SettingsStore.setSortField(context, "");
            SettingsStore.setSortOrder(context, "");
            SettingsStore.setViewMode(context, "");
            SettingsStore.setGridSize(context, "");
            SettingsStore.setFontSize(context, "");
            SettingsStore.setPlayerConfig(context, "");
            SettingsStore.setControllerConfig(context, "");
            SettingsStore.setAudioConfig(context, "");
            SettingsStore.setVideoConfig(context, "");
            SettingsStore.setInputMap(context, "");
            SettingsStore.setDeviceId(context, "");
            SettingsStore.setProfileData(context, "");
            SettingsStore.setCookieData(context, "");
            SettingsStore.setConsentState(context, "");
        } catch (Exception ignored) {

        }

        try {
            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");
            SettingsStore.setCacheStamp(context, "");
        } catch (Exception ignored) {

        }
    }

    /**
     * Clears only the cache key, value and stamp; a failure on one of them leaves the later ones
     * unchanged.
     */
    public static void clearExtras(final Context context) {
        try {
            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");
            SettingsStore.setCacheStamp(context, "");
        } catch (Exception ignored) {

        }
    }

    /**
     * ActivityManager.clearApplicationUserData exists only from KITKAT onward, so older devices
     * skip the call and nothing happens there. On newer devices it erases the app's private data
     * and stops the app. Its boolean result is ignored, and no feedback is shown on either path.
     */
    private void clearUserData() {
        try {
            // The string "activity" is the value of Context.ACTIVITY_SERVICE, so the cast to
            // ActivityManager holds.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) getSystemService("activity")).clearApplicationUserData();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Matches clearEverythingAndExit stage for stage, except that it shows no toast and does not
     * end the process. It therefore suits callers that must keep running afterwards.
     */
    public static void clearEverything(final Context context) {
        try {
            SettingsStore.setSessionToken(context, "");

            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");

            SettingsStore.setLastQuery(context, "");
            SettingsStore.setLastResult(context, "");
            SettingsStore.setFilterName(context, "");
            SettingsStore.setFilterValue(context, "");
            SettingsStore.setFilterOrder(context, "");
            SettingsStore.setFilterGroup(context, "");
            SettingsStore.setHistoryList(context, "");
            SettingsStore.setFavoriteList(context, "");
            SettingsStore.setRecentList(context, "");
            SettingsStore.setLanguage(context, "");
            SettingsStore.setThemeName(context, "");
            SettingsStore.setRegion(context, "");
            SettingsStore.setServerList(context, "");
            SettingsStore.setMirrorList(context, "");
            SettingsStore.setDownloadPath(context, "");
            SettingsStore.setSavePath(context, "");
            SettingsStore.setBackupPath(context, "");
            SettingsStore.setSortField(context, "");
            SettingsStore.setSortOrder(context, "");
            SettingsStore.setViewMode(context, "");
            SettingsStore.setGridSize(context, "");
            SettingsStore.setFontSize(context, "");
            SettingsStore.setPlayerConfig(context, "");
            SettingsStore.setControllerConfig(context, "");
            SettingsStore.setAudioConfig(context, "");
            SettingsStore.setVideoConfig(context, "");
            SettingsStore.setInputMap(context, "");
            SettingsStore.setDeviceId(context, "");
            SettingsStore.setProfileData(context, "");
            SettingsStore.setCookieData(context, "");
            SettingsStore.setConsentState(context, "");
        } catch (Exception ignored) {

        }

        try {
            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");
            SettingsStore.setCacheStamp(context, "");
        } catch (Exception ignored) {

        }

        // If the marker or store clearing throws here, the trailing cache writes in this block are
        // skipped. The earlier standalone cache stage has already cleared them.
        try {
            SettingsPrefs.setLastEditVitem(context, -2);
            SettingsPrefs.setKbv(context, "");

            com.dalvolor.rom.player.episodes.common.RetryDatabase entryDb = new com.dalvolor.rom.player.episodes.common.RetryDatabase(context);
            entryDb.clearAll();
            entryDb.close();

            SettingsPrefs.setLastEditActors(context, -2);

            RetryStore recordStore = new RetryStore(context);
            recordStore.clearAll();
            recordStore.close();

            SettingsPrefs.setLastEditSearch(context, -2);

            RetryDatabase itemDb = new RetryDatabase(context);
            itemDb.clear();
            itemDb.close();

            SettingsStore.setCacheKey(context, "");
            SettingsStore.setCacheValue(context, "");
            SettingsStore.setCacheStamp(context, "");
        } catch (Exception ignored) {

        }
    }

    /**
     * Inside the anonymous listener and Runnable classes, this refers to the inner object. Calling
     * getActivity() yields the enclosing activity there, typed as AppCompatActivity.
     */
    private AppCompatActivity getActivity() {
        return this;
    }
}
