/*
 * Shows a web page described by a serialized RecordEntry from the launching Intent, inside a
 * WebView with an auto-hiding control bar, a lock overlay, an optional clock and ticker line, and
 * a D-pad cursor in TV mode. onCreate binds views, reads settings and extras, then configures the
 * WebView, wires listeners, loads the URL patterns and the page, and sets the orientation. While
 * resources load, the WebViewClient checks each URL against urlPatterns; on the first match it
 * either reloads that URL or hands it to PlayerActivity and finishes. onPause cancels the clock
 * timer and onResume restarts it, while the paused and destroyed flags steer the repeating event
 * timer started by scheduleTimeout.
 */
package com.dalvolor.rom.core.ui.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.components.adapters.ExpressionEvaluator;
import com.dalvolor.rom.data.favorites.model.FavoriteItem;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.app.ui.search.PlaylistLoader;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.data.records.store.RecordStore;
import com.dalvolor.rom.ui.main.home.MainActivity;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.SearchPair;
import com.dalvolor.rom.ui.main.widgets.SubtitleFormatter;
import com.dalvolor.rom.ui.media.items.VideoDialog;
import com.dalvolor.rom.favorites.Item;
import com.dalvolor.rom.screens.movie.details.DontShowAgainDialog;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.main.home.helpers.StartupGuard;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import com.dalvolor.rom.monetization.episode.dialogs.RecordDialog;
import com.dalvolor.rom.sid9rvyua5p1v2nbhm4zc0yy3twkor.msfq6oyiichzshbbs6dyrf0b5g66j2.update.IntervalHelper;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database.RecordDatabase;
import com.dalvolor.rom.detail.dialogs.enumlist.EnumDialog;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.ui.downloads.options.OptionsDialog;
import com.dalvolor.rom.core.common.utils.ExitHelper;
import com.dalvolor.rom.core.common.utils.Utils;

import app.trackdialog.ItemDatabaseHelper;
import app.settings.SettingsStore;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OptionsDialog.DismissCallback so that closing the ticker options dialog rebuilds the
 * bookmark ticker through loadBookmarks.
 */
public class WebViewActivity extends AppCompatActivity implements OptionsDialog.DismissCallback {

	private WebView webView;
	private View barLayout, rotateButton, exitButton;
	private RecordEntry entry;
	private String recordName;
	private PageRecord pageRecord;
	private String pageLabel;
	/**
	 * -9 means no page index was supplied; menu option 4 checks for this value before opening
	 * RecordDialog.
	 */
	private int pageIndex = -9;

	private View lockLayout;
	private View unlockButton;
	private View lockButton;
	private View menuButton;
	private View extraButton;
	private boolean showRefresh;
	private boolean showClock = true;
	/**
	 * Set only when the activity was launched at display rotation 90 or 270; while set, back no
	 * longer rotates to portrait first and leaves directly.
	 */
	private boolean lockedOrientation;
	private TextView clockView;
	private boolean clockVisible = false;
	private Timer clockTimer;
	private TimerTask clockTask;
	private boolean searchEnabled = true;
	private ArrayList<String> blockedWords = new ArrayList<>();
	private boolean tvMode = false;
	/**
	 * Cursor movement per D-pad repeat in pixels; it grows while a key is held and
	 * dispatchKeyEvent resets it to 5 on key release.
	 */
	private int cursorStep = 5;
	private View cursorView;
	private Handler hideCursorHandler;
	private Runnable hideCursorRunnable;
	/**
	 * WebView size captured after layout in TV mode; dispatchKeyEvent uses it as the right and
	 * bottom limit for the cursor.
	 */
	private int pageWidth = 0, pageHeight = 0;
	private Handler hideHandler;
	private Runnable hideRunnable;
	private Runnable hideControlsTask;
	/**
	 * The hide task in showControls hides the bar only once more than 2000 ms have passed since
	 * this time; only the TV focus listeners refresh it.
	 */
	private long lastTouchTime = System.currentTimeMillis();
	/**
	 * Becomes true once the extra button has been wired in bindClickListeners; from then on every
	 * show or hide of the bar also toggles that button.
	 */
	private boolean clockEnabled = false;
	private String headerText = "";
	private String prefixText = "";
	private String suffixText = "";

	private String dialogTitle = "";
	/**
	 * Flagged items loaded by loadBookmarks; the clock task formats them with SubtitleFormatter
	 * into timeView once per second.
	 */
	private ArrayList<FavoriteItem> bookmarks = new ArrayList<>();
	/**
	 * Ticker view inflated by loadBookmarks; it is null whenever removeTimeView has removed it.
	 */
	private TextView timeView = null;
	/**
	 * When true, timeView stays as it is when the control bar shows or hides; when false, it
	 * follows the bar.
	 */
	private boolean alwaysShowTime = false;

	/**
	 * Parts of the entry key split on '#'; a loaded resource URL matching any of them triggers the
	 * redirect in onLoadResource.
	 */
	ArrayList<String> urlPatterns = new ArrayList<>();
	/**
	 * 0 is portrait, 1 landscape, 2 reverse landscape; toggleOrientation cycles through them in
	 * that order.
	 */
	private int orientationMode = 0;
	/**
	 * Set by the timeout timer when it fires while the activity is paused, so onResume can log the
	 * deferred event.
	 */
	private boolean pendingResumeEvent = false;
	private boolean destroyed = false;
	private boolean paused = false;

	/**
	 * Set by the exit button and the retry dialog's exit choice so that onBackPressed skips the
	 * rotate-to-portrait step; reset to false at the end of onBackPressed.
	 */
	boolean exiting = false;

	@Override
	public void onBackPressed() {
		// While the lock overlay is visible, back only shows a toast; a failing lookup is ignored
		// and back handling continues.
		try {
			if (lockLayout.getVisibility() == View.VISIBLE) {
				TextMatcher.showShortToast(this, SettingsReader.readSetting(this, ""));
				return;
			}
		} catch (Exception ignored) {
		}
		// In a rotated, unlocked, non-TV session back returns to portrait instead of leaving: for
		// example mode 1 is set to 2, and toggleOrientation then moves from 2 to portrait and mode
		// 0.
		if (!this.exiting && !this.lockedOrientation && this.orientationMode != 0 && !this.tvMode) {
			this.orientationMode = 2;
			this.toggleOrientation();
		} else {
			// With this setting on, leaving waits for the confirmation dialog; the teardown runs
			// only inside its click listener.
			if (!this.exiting && SettingsStore.isUpdateEnabled(this)) {
				new DontShowAgainDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Teardown order: clear keep-screen-on, set the destroyed flag so the
						// timeout timer stops, destroy the WebView, then run the default back
						// handling.
						EventLogger2.logEvent(WebViewActivity.this, 0, "");
						WebViewActivity.this.setKeepScreenOn(false);
						WebViewActivity.this.markDestroyed();
						try {
							webView.destroy();
						} catch (Exception ignored) {
						}
						WebViewActivity.super.onBackPressed();
					}
				});
				this.exiting = false;
			} else {
				EventLogger2.logEvent(this, 0, "");
				setKeepScreenOn(false);
				this.markDestroyed();
				try {
					webView.destroy();
				} catch (Exception ignored) {
				}
				super.onBackPressed();
			}
		}
		this.exiting = false;
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_web_view);
		// Must come first, because every later step reads the view fields it fills.
		bindViews();
		// These settings are read before the entry is processed, because configureWebView and
		// bindClickListeners branch on tvMode.
		this.tvMode = SettingsStore.isMigrationDone(this);
		this.clockVisible = SettingsStore.isAnalyticsAllowed(this);
		this.searchEnabled = SettingsStore.isWidgetEnabled(this);
		this.alwaysShowTime = SettingsStore.getThemeName3(this).endsWith("");
		if (readIntentExtras()) {
			// Version 0 entries start as already redirected, so onLoadResource never intercepts a
			// resource for them.
			redirected = entry.getVersion() == 0;
			configureWebView();
			bindClickListeners();
			// The patterns are loaded before loadPage starts the first request, so onLoadResource
			// can match from the first resource.
			loadUrlPatterns();
			loadPage();
			// Keep-screen-on stays off here; onResume turns it on once the activity is in the
			// foreground.
			setKeepScreenOn(false);
			setupOrientation();
			showControls();
			saveHistory();
		} else {
			// Without a usable entry no page is loaded; only the lock and rotate buttons are
			// hidden and the activity stays open.
			lockButton.setVisibility(View.GONE);
			rotateButton.setVisibility(View.GONE);
		}
		// These three texts frame the bookmark ticker built in the clock task.
		this.headerText = SettingsReader.readSetting(this, "");
		this.prefixText = SettingsReader.readSetting(this, "");
		this.suffixText = SettingsReader.readSetting(this, "");
		// Clears and rebuilds the ticker from the database; this also starts the clock timer.
		loadBookmarks(true, true);
		InterstitialAdManager.initAdManager(getApplicationContext());
		AdUtils.applyActivityTaskId(this);
		EventLogger2.logEvent(this, 0, "");
	}

	@Override
	protected void onDestroy() {
		setKeepScreenOn(false);
		// Marking destroyed lets the repeating timer from scheduleTimeout cancel itself on its
		// next run.
		markDestroyed();
		try {
			webView.destroy();
		} catch (Exception ignored) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		setKeepScreenOn(false);
		// Stops the clock timer; setting paused makes the timeout timer defer its event until
		// onResume.
		clearTimers();

		this.paused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setKeepScreenOn(true);
		// Restarts the clock cancelled in onPause; startClock first cancels any timer still
		// running, so the clock is never scheduled twice.
		startClock();
		this.paused = false;
		// Logs the event the timeout timer could not send while the activity was paused.
		if (this.pendingResumeEvent) {
			this.pendingResumeEvent = false;
			EventLogger2.logEvent(this, 1, "");
		}
		ExitHelper.showExitIfNeeded(this);
		StartupGuard.isActivated(this);
	}

	private void clearTimers() {
		try {
			// Each step has its own try so that a failure in one does not skip cancelling the
			// others.
			clockView.setText("");
		} catch (Exception ignored) {
		}
		try {
			if (clockTimer != null) {
				clockTimer.cancel();
				clockTimer = null;
			}
		} catch (Exception ignored) {
		}
		try {
			if (clockTask != null) {
				clockTask.cancel();
				clockTask = null;
			}
		} catch (Exception ignored) {
		}
	}

	private void removeTimeView() {
		try {
			// Removes the ticker view that loadBookmarks added to lay_main, found by its id.
			ConstraintLayout lay_main = findViewById(R.id.lay_main);
			View vw = lay_main.findViewById(R.id.tv_fl);
			if (vw != null) {
				lay_main.removeView(vw);
			}
		} catch (Exception ignored) {
		}
		try {
			timeView = null;
			// Emptying the list makes the next loadBookmarks reload it from the database, because
			// it reloads whenever the list is empty.
			bookmarks = new ArrayList<>();
		} catch (Exception ignored) {
		}
	}

	private void markDestroyed() {
		try {
			// The timer created in scheduleTimeout reads this flag.
			this.destroyed = true;
		} catch (Exception ignored) {
		}
	}

	private boolean historySaved = false;

	private void saveHistory() {
		try {
			// Runs at most once per activity instance.
			if (historySaved) return;
			historySaved = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						RecordDatabase db = new RecordDatabase(WebViewActivity.this);
						// The record is inserted only when none exists under recordName yet; the
						// database is opened and closed on the background thread.
						if (db.findRecord(recordName) == null) {
							db.saveRecord(new Item(recordName, 0L, 0L, true, System.currentTimeMillis()));
						}
						db.close();
					} catch (Exception ignored) {
					}
				}
			}).start();
		} catch (Exception ignored) {
		}
	}

	private void showMenu() {
		// The MenuDialog constructor builds and shows the dialog itself.
		new MenuDialog();
	}

	private void toggleOrientation() {
		try {
			// TV mode skips the rotation, but the system bar flags are still reapplied below.
			if (!tvMode) {
				switch (this.orientationMode) {
					case 0: {
						// Uses the platform orientation constants: 0 is landscape, 8 reverse
						// landscape and 1 portrait.
						setRequestedOrientation(0);
						this.orientationMode = 1;
						break;
					}
					case 1: {
						setRequestedOrientation(8);
						this.orientationMode = 2;
						break;
					}
					case 2: {
						setRequestedOrientation(1);
						this.orientationMode = 0;
						break;
					}
				}
			}
			applyUiVisibility();
		} catch (Exception ignored) {
		}
	}

	private String buildQueryKey() {
		try {
			// Removes the first "#time" from the entry code and, if the code began with it,
			// appends the current time in milliseconds: for "#timeid=" the result is "id="
			// followed by the millisecond count. A "#time" later in the code is removed without
			// adding the time; a null code ends in the empty-string fallback.
			String r = entry.getCode().replaceFirst("#time", "") + (entry.getCode().startsWith("#time") ? System.currentTimeMillis() : "");
			if (r != null) return r;
		} catch (Exception ignored) {
		}
		return "";
	}

	private void loadUrlPatterns() {
		// For a key "a#b" the patterns become "a" and "b"; a blank key leaves the list empty, so
		// no resource ever matches.
		if (!entry.getKey().trim().isEmpty()) {
			if (entry.getKey().contains("#")) urlPatterns = new ArrayList<>(Arrays.asList(entry.getKey().split("#")));
			else urlPatterns.add(entry.getKey());
		}
		loadSearchWords();
	}

	private void hideSystemUi() {
		try {
			// Landscape variant: hides both the status bar and the navigation bar in immersive
			// mode.
			getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
		} catch (Exception ignored) {
		}
	}

	private void applyUiVisibility() {
		try {
			// Portrait keeps the navigation bar and hides only the status bar; both landscape
			// modes hide both bars.
			if (this.orientationMode == 0) {
				hideSystemUiLegacy();
			} else {
				hideSystemUi();
			}
		} catch (Exception ignored) {
		}
	}

	private void hideSystemUiLegacy() {
		try {
			// Same as hideSystemUi but without the navigation-hiding flags.
			getWindow().getDecorView().setSystemUiVisibility(
					android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
							android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
		} catch (Exception ignored) {
		}
	}

	private void showControls() {
		try {
			// Cancels the hide pending from an earlier call, so each call restarts the 2-second
			// countdown instead of stacking hides.
			if (barLayout != null && hideControlsTask != null) {
				barLayout.removeCallbacks(hideControlsTask);
			}
			hideControlsTask = null;
		} catch (Exception ignored) {
		}
		try {
			if (hideHandler != null && hideRunnable != null) {
				hideHandler.removeCallbacks(hideRunnable);
			}
			hideHandler = null;
			hideRunnable = null;
		} catch (Exception ignored) {
		}
		try {
			barLayout.setVisibility(View.VISIBLE);
			if (!alwaysShowTime && timeView != null) {
				timeView.setVisibility(View.VISIBLE);
			}
			if (clockEnabled) extraButton.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}
		try {
			hideControlsTask = new Runnable() {
				public void run() {
					try {
						// The bar is hidden only when no focus change in the bar has happened in
						// the last 2000 ms.
						if (System.currentTimeMillis() - lastTouchTime > 2000) {
							barLayout.setVisibility(View.GONE);
							if (!alwaysShowTime && timeView != null) {
								timeView.setVisibility(View.GONE);
							}
							if (clockEnabled) extraButton.setVisibility(View.GONE);
						}
					} catch (Exception ignored) {
					}
				}
			};
			hideRunnable = new Runnable() {
				public void run() {
					try {
						// The Handler timer hops onto the bar's message queue to run the hide.
						barLayout.post(hideControlsTask);
					} catch (Exception ignored) {
					}
				}
			};
			// The Handler is bound to the calling thread's looper, here the main thread; the hide
			// is checked 2000 ms later.
			hideHandler = new Handler();
			hideHandler.postDelayed(hideRunnable, 2000);
		} catch (Exception ignored) {
		}
	}

	private void showCursor() {
		try {
			// As in showControls, the previous hide is cancelled so the cursor stays visible until
			// 2 seconds after the last D-pad key.
			if (hideCursorHandler != null && hideCursorRunnable != null) {
				hideCursorHandler.removeCallbacks(hideCursorRunnable);
			}
			hideCursorHandler = null;
			hideCursorRunnable = null;
		} catch (Exception ignored) {
		}
		try {
			cursorView.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}
		try {
			hideCursorRunnable = new Runnable() {
				public void run() {
					try {
						cursorView.post(new Runnable() {
							public void run() {
								try {
									cursorView.setVisibility(View.GONE);
								} catch (Exception ignored) {
								}
							}
						});
					} catch (Exception ignored) {
					}
				}
			};
			hideCursorHandler = new Handler();
			hideCursorHandler.postDelayed(hideCursorRunnable, 2000);
		} catch (Exception ignored) {
		}
	}

	private void showErrorPage() {
		// retryShowing stops repeated load errors from stacking dialogs; only the retry button
		// clears it.
		if (retryShowing) return;
		try {
			retryShowing = true;
			// Replaces the failed page with a page from settings before offering retry or exit.
			webView.loadUrl(SettingsReader.readSetting(this, ""));
			new RetryDialog(this, false, new View.OnClickListener() {
				public void onClick(View v) {
					retryShowing = false;
					loadPage();
				}
			}, new View.OnClickListener() {
				public void onClick(View v) {
					// Exit sets exiting so that onBackPressed leaves without the
					// rotate-to-portrait step.
					exiting = true;
					onBackPressed();
				}
			});
		} catch (Exception ignored) {
		}
	}

	private void loadPage() {
		try {
			// URLs marked "#embed" or "#html" are shown through a local template with loadData;
			// all others are loaded over the network.
			if (!pageUrl.contains("#embed") && !pageUrl.contains("#html")) {
				final String s = buildQueryKey();
				// Without a query key or header items the request is a plain GET when position is
				// 0, otherwise a POST whose body is the bytes of the entry icon string.
				if (s.trim().isEmpty() && (entry.getItems().size() == 0)) {
					if (entry.getPosition() == 0) {
						webView.loadUrl(pageUrl);
					} else {
						final byte[] params = entry.getIcon().getBytes();
						webView.postUrl(pageUrl, params);
					}
				} else {
					Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
					// The header built from the query key is added only when the entry code is not
					// blank.
					if (!entry.getCode().trim().isEmpty()) {
						additionalHttpHeaders.put("", s.replaceFirst("#time", "") + (s.startsWith("#time") ? System.currentTimeMillis() : ""));
					}
					try {
						// For groups 1 and 2 each SearchPair is added as a header; null pairs are
						// skipped and a failing pair does not stop the rest, and a later pair with
						// the same key replaces an earlier one.
						if (entry.getGroup() == 1 || entry.getGroup() == 2) {
							for (SearchPair it : entry.getItems()) {
								try {
									if (it != null) {
										additionalHttpHeaders.put(it.getKey(), it.getValue());
									}
								} catch (Exception ignored) {
								}
							}
						}
					} catch (Exception ignored) {
					}
					webView.loadUrl(pageUrl, additionalHttpHeaders);
				}
			} else {
				String template;
				// The template depends on TV mode; the page URL is substituted into it before
				// loading.
				if (tvMode) {
					template = SettingsReader.readSetting(this, "");
				} else {
					template = SettingsReader.readSetting(this, "");
				}
				webView.loadData(template.replace("", pageUrl.replace("", "")), "", "");
			}
		} catch (Exception ignored) {
		}
	}

	private void loadSearchWords() {
		try {
			// The blocked words apply only when this setting is on; the stored text is split on
			// runs of spaces, so "ads track" gives "ads" and "track". A blank value leaves the
			// list empty.
			if (searchEnabled) {
				String s = SettingsStore.getStringSettingI(this);
				if (!s.trim().isEmpty()) {
					blockedWords = new ArrayList<>(Arrays.asList(s.trim().split(" +")));
				}
			}
		} catch (Exception ignored) {
		}
	}

	private void setupOrientation() {
		try {
			if (tvMode) {
				rotateButton.setVisibility(View.GONE);
				lockButton.setVisibility(View.GONE);
			} else {
				// The extra holds the display rotation recorded by start(): 1 (90°) gives locked
				// landscape, 3 (270°) locked reverse landscape, anything else unlocked portrait.
				switch (getIntent().getIntExtra("screenRotation", 0)) {
					case 1: {
						setRequestedOrientation(0);
						this.orientationMode = 1;
						this.lockedOrientation = true;
						break;
					}
					case 3: {
						setRequestedOrientation(8);
						this.orientationMode = 2;
						this.lockedOrientation = true;
						break;
					}
					default: {
						setRequestedOrientation(1);
						this.orientationMode = 0;
						break;
					}
				}
			}
			applyUiVisibility();
		} catch (Exception ignored) {
		}
		// These run outside the try, so the listener and timer are set up even if the orientation
		// step fails.
		registerUiVisibilityListener();
		scheduleTimeout();
	}

	private boolean readIntentExtras() {
		try {
			// If parsing throws, entry stays null and the entry.getName() call below throws too,
			// so the method still returns false.
			this.entry = RecordEntry.parse(getIntent().getStringExtra("entry"));
			if (entry == null) {
				return false;
			}
		} catch (Exception ignored) {
		}
		try {
			this.recordName = getIntent().getStringExtra("recordName");
		} catch (Exception ignored) {
		}
		try {
			this.dialogTitle = getIntent().getStringExtra("dialogTitle");
			// A missing title falls back to a text read from settings.
			if (dialogTitle == null) dialogTitle = SettingsReader.readSetting(this, "");
		} catch (Exception ignored) {
			dialogTitle = SettingsReader.readSetting(this, "");
		}
		try {
			final String pr = getIntent().getStringExtra("pageRecord");
			if (pr != null) {
				this.pageRecord = PageRecord.parse(pr);
			}
			// Defaults when an extra is absent: page index -9, refresh option and clock flag both
			// true.
			this.pageIndex = getIntent().getIntExtra("pageIndex", -9);
			this.pageLabel = getIntent().getStringExtra("pageLabel");
			this.showRefresh = getIntent().getBooleanExtra("showRefresh", true);
			this.showClock = getIntent().getBooleanExtra("showClock", true);
		} catch (Exception ignored) {
		}
		try {
			// Success depends only on the entry carrying a non-blank name, which becomes the page
			// URL.
			pageUrl = entry.getName();
			if (pageUrl != null && !pageUrl.trim().isEmpty()) {
				return true;
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	private void registerUiVisibilityListener() {
		try {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new android.view.View.OnSystemUiVisibilityChangeListener() {
				public void onSystemUiVisibilityChange(int visibility) {
					// Visibility 0 means the system bars came back, for example after a swipe;
					// they are hidden again after one second using the current orientation mode.
					if (visibility == 0) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								applyUiVisibility();
							}
						}, 1000L);
					}
				}
			});
		} catch (Exception ignored) {
		}
	}

	private void bindViews() {
		webView = findViewById(R.id.webView);
		barLayout = findViewById(R.id.layout_bar);
		rotateButton = findViewById(R.id.exo_rotate);
		exitButton = findViewById(R.id.exo_exit);
		lockLayout = findViewById(R.id.layout_lock);
		lockButton = findViewById(R.id.button_lock_screen);
		unlockButton = findViewById(R.id.button_unlock_screen);
		menuButton = findViewById(R.id.exo_menu);
		extraButton = findViewById(R.id.btn_e);
		clockView = findViewById(R.id.tc);

	}

	private void bindClickListeners() {
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In TV mode a click counts only while the cursor sits on the top edge, where
				// moving up also shows the bar.
				if (tvMode && cursorView != null && cursorView.getY() > 0) return;
				showMenu();
			}
		});
		rotateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					toggleOrientation();
				} catch (Exception ignored) {
				}
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tvMode && cursorView != null && cursorView.getY() > 0) return;
				exiting = true;
				onBackPressed();
			}
		});
		unlockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// INVISIBLE rather than GONE, and onBackPressed checks only for VISIBLE, so
					// back works again after unlocking.
					lockLayout.setVisibility(View.INVISIBLE);
				} catch (Exception ignored) {
				}
				try {
					barLayout.setVisibility(View.VISIBLE);
					if (!alwaysShowTime && timeView != null) timeView.setVisibility(View.VISIBLE);
					if (clockEnabled) extraButton.setVisibility(View.VISIBLE);
				} catch (Exception ignored) {
				}
			}
		});
		lockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Locking shows the overlay and hides the bar, ticker and extra button; while
					// the overlay is shown, back only shows a toast.
					lockLayout.setVisibility(View.VISIBLE);
				} catch (Exception ignored) {
				}
				try {
					barLayout.setVisibility(View.GONE);
					if (!alwaysShowTime && timeView != null) timeView.setVisibility(View.GONE);
					if (clockEnabled) extraButton.setVisibility(View.GONE);
				} catch (Exception ignored) {
				}
			}
		});
		lockLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the overlay shows or hides the unlock button.
				if (unlockButton.getVisibility() == View.VISIBLE) {
					unlockButton.setVisibility(View.INVISIBLE);
				} else {
					unlockButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// The four focus listeners share one rule: when none of the bar's four focusable views has
		// focus the bar is hidden, otherwise the touch time is refreshed and the hide countdown
		// restarts.
		if (tvMode) {
			final View focusTarget = findViewById(R.id.h1);
			menuButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!focusTarget.hasFocus() && !exitButton.hasFocus() && !menuButton.hasFocus() && !extraButton.hasFocus()) {
						barLayout.setVisibility(View.GONE);
						if (!alwaysShowTime && timeView != null)
							timeView.setVisibility(View.GONE);
						if (clockEnabled) extraButton.setVisibility(View.GONE);
					} else {
						lastTouchTime = System.currentTimeMillis();
						showControls();
					}
				}
			});
			exitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!focusTarget.hasFocus() && !exitButton.hasFocus() && !menuButton.hasFocus() && !extraButton.hasFocus()) {
						barLayout.setVisibility(View.GONE);
						if (!alwaysShowTime && timeView != null)
							timeView.setVisibility(View.GONE);
						if (clockEnabled) extraButton.setVisibility(View.GONE);
					} else {
						lastTouchTime = System.currentTimeMillis();
						showControls();
					}
				}
			});
			findViewById(R.id.h1).setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!focusTarget.hasFocus() && !exitButton.hasFocus() && !menuButton.hasFocus() && !extraButton.hasFocus()) {
						barLayout.setVisibility(View.GONE);
						if (!alwaysShowTime && timeView != null)
							timeView.setVisibility(View.GONE);
						if (clockEnabled) extraButton.setVisibility(View.GONE);
					} else {
						lastTouchTime = System.currentTimeMillis();
						showControls();
					}
				}
			});
			extraButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!focusTarget.hasFocus() && !exitButton.hasFocus() && !menuButton.hasFocus() && !extraButton.hasFocus()) {
						barLayout.setVisibility(View.GONE);
						if (!alwaysShowTime && timeView != null)
							timeView.setVisibility(View.GONE);
						if (clockEnabled) extraButton.setVisibility(View.GONE);
					} else {
						lastTouchTime = System.currentTimeMillis();
						showControls();
					}
				}
			});
		}
		try {
			// The extra button is wired only when the sync setting is on and a set page record
			// exists; the static EnumDialog.isShowing flag is reset first.
			if (SettingsStore.isSyncEnabled(this) && pageRecord != null && !pageRecord.isUnset()) {
				clockEnabled = true;
				EnumDialog.isShowing = false;
				extraButton.setVisibility(View.VISIBLE);
				extraButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
							new EnumDialog(WebViewActivity.this, pageIndex, pageRecord, pageLabel);
						} catch (Exception ignored) {
						}
					}
				});
			}
		} catch (Exception ignored) {
		}
	}

	private void configureWebView() {
		try {
			// Depth 1 or 3 clears cookies before the page loads.
			if (entry.getDepth() == 1 || entry.getDepth() == 3) MainActivity.clearCookies(this);
		} catch (Exception ignored) {
		}
		try {
			webView.setBackgroundColor(Color.rgb(0, 0, 0));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportMultipleWindows(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			if (!entry.getExtra().trim().equals("")) {
				if (entry.getExtra().trim().isEmpty()) {
					webView.getSettings().setUserAgentString(SettingsReader.readSetting(this, ""));
				} else {
					// A "#time" prefix is removed and the current milliseconds appended, so
					// "#timeUA/" becomes "UA/" followed by the millisecond count.
					if (entry.getExtra().startsWith("#time"))
						webView.getSettings().setUserAgentString(entry.getExtra().replaceFirst("#time", "") + System.currentTimeMillis());
					else
						webView.getSettings().setUserAgentString(entry.getExtra());
				}
			}
			if (tvMode) {
				try {
					// The WebView is made non-focusable and its size is read in a post, once
					// layout has given it a width and height, to bound the cursor.
					webView.setFocusable(false);
					webView.post(new Runnable() {
						@Override
						public void run() {
							try {
								pageWidth = webView.getWidth();
								pageHeight = webView.getHeight();
							} catch (Exception ignored) {
							}
						}
					});
					findViewById(R.id.lay_cur).setVisibility(View.VISIBLE);
					cursorView = findViewById(R.id.vc);
					showCursor();
				} catch (Exception ignored) {
				}
			}
			try {
				// The full-screen video client is used only with flag 7 on and a starred entry;
				// otherwise weight 1 or 3 gets a plain client, and any other weight none.
				if (SettingsStore.readFlag7(this) && entry.isStarred()) {
					webView.setWebChromeClient(new WebChromeClient() {
						private View customView;
						private int originalSystemUiVisibility;
						private int originalOrientation;
						private CustomViewCallback customViewCallback;

						@Override
						public Bitmap getDefaultVideoPoster() {
							if (WebViewActivity.this == null) {
								return null;
							}
							return BitmapFactory.decodeResource(WebViewActivity.this.getApplicationContext().getResources(), 2130837573);
						}

						@Override
						public void onHideCustomView() {

							((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).removeView(this.customView);
							this.customView = null;
							WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
							WebViewActivity.this.setRequestedOrientation(this.originalOrientation);
							this.customViewCallback.onCustomViewHidden();
							this.customViewCallback = null;
						}

						@Override
						public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
							// A second show request while a custom view is up hides the current
							// one instead of showing the new one.
							if (this.customView != null) {
								onHideCustomView();
								return;
							}
							this.customView = paramView;
							this.originalSystemUiVisibility = WebViewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
							this.originalOrientation = WebViewActivity.this.getRequestedOrientation();
							this.customViewCallback = paramCustomViewCallback;
							((FrameLayout) WebViewActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
							WebViewActivity.this.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
						}
					});
				} else if (entry.getWeight() == 1 || entry.getWeight() == 3)
					webView.setWebChromeClient(new WebChromeClient());
			} catch (Exception ignored) {
			}
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onLoadResource(WebView view, final String url) {
					// Acts on the first matching resource only. Version 1 reloads the matched URL
					// with the same GET or POST choice as loadPage; version 2 opens it in
					// PlayerActivity and closes this screen; any other version only sets the flag.
					if (!(redirected) && matchesUrlPattern(url)) {
						redirected = true;
						if (entry.getVersion() == 1) {
							if (entry.getPosition() == 0) {
								webView.loadUrl(url);
							} else {
								webView.postUrl(url, entry.getIcon().getBytes());
							}
						} else if (entry.getVersion() == 2) {
							// Reads back the list that start() saved before launching this
							// activity.
							ArrayList<DownloadProgress> aItems = RecordStore.load(WebViewActivity.this);
							PlayerActivity.startPlayerFull(WebViewActivity.this, url, PlayerActivity.buildTitle(WebViewActivity.this, pageRecord, pageIndex), entry.getName(),
									recordName, pageRecord, showClock, pageLabel, pageIndex, entry.isFavorite(), entry.isHidden(),
									entry.getItemsText(), entry.getLabel(), entry.getGroup(),
									aItems, entry.getIndex() == 1);
							try {
								setKeepScreenOn(false);
								WebViewActivity.this.markDestroyed();
								webView.destroy();
							} catch (Exception ignored) {
							}
							finish();
						}
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					try {
						// Level 3 loads the description URL once after the first page finishes;
						// changing the level to 9 keeps later finishes from repeating it.
						if (entry.getLevel() == 3) {
							entry.setLevel(9);
							view.loadUrl(entry.getDescription());
						}
					} catch (Exception ignored) {
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Older callback: only host lookup and bad URL errors open the retry dialog.
					if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_BAD_URL) {
						try {
							showErrorPage();
						} catch (Exception ignored) {
						}
					}
				}

				@TargetApi(android.os.Build.VERSION_CODES.M)
				@Override
				public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
					try {
						// Newer callback: only main-frame requests open the retry dialog, so a
						// failing subresource leaves the page as it is.
						if (req.isForMainFrame() && (rerr.getErrorCode() == ERROR_HOST_LOOKUP || rerr.getErrorCode() == ERROR_BAD_URL)) {
							showErrorPage();
						}
					} catch (Exception ignored) {
					}
				}

				// Blocked requests get an empty response instead of being loaded.
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
					// Called for every resource request, including subresources; shouldBlockUrl
					// decides from the blocked word list.
					String url = request.getUrl().toString();
					if (shouldBlockUrl(url)) {
						ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
						return new WebResourceResponse("", "", emptyStream);
					}
					return super.shouldInterceptRequest(view, request);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					// For network pages every navigation is taken over and reissued with the same
					// GET, POST and header rules as loadPage, and true stops the WebView from
					// loading it itself; "#embed" and "#html" pages return false and let the
					// WebView navigate.
					if (!pageUrl.contains("#embed") && !pageUrl.contains("#html")) {
						String s = buildQueryKey();
						if (s.trim().isEmpty() && (entry.getItems().size() == 0)) {
							// Links marked "#embed" or "#html" are swallowed while a network page
							// is shown.
							if (url.contains("#embed") || url.contains("#html")) return true;
							if (entry.getPosition() == 0) {
								webView.loadUrl(url);
							} else {
								webView.postUrl(url, entry.getIcon().getBytes());
							}
						} else {
							Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
							if (!entry.getCode().trim().isEmpty()) {
								additionalHttpHeaders.put("", s.replaceFirst("#time", "") + (s.startsWith("#time") ? System.currentTimeMillis() : ""));
							}
							try {
								if (entry.getGroup() == 1 || entry.getGroup() == 2) {
									for (SearchPair it : entry.getItems()) {
										try {
											if (it != null) {
												additionalHttpHeaders.put(it.getKey(), it.getValue());
											}
										} catch (Exception ignored) {
										}
									}
								}
							} catch (Exception ignored) {
							}
							webView.loadUrl(url, additionalHttpHeaders);
						}
						return true;
					}
					return false;
				}
			});
			// Two settings values converted from dp to pixels mark the vertical band in which a
			// tap shows the controls.
			final int topBound = Utils.dpToPx(SettingsStore.getIntSettingDefault46(this), this);
			final int bottomBound = Utils.dpToPx(SettingsStore.getIntSettingDefault150(this), this);
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent m) {
					// Only a finger lift inside the band shows the bar; returning false lets the
					// WebView still handle the touch.
					if (!tvMode && m.getAction() == MotionEvent.ACTION_UP) {
						if (m.getY() > topBound && m.getY() < bottomBound) {
							showControls();
						}
					}
					return false;
				}
			});
		} catch (Exception ignored) {
		}
	}

	private void startClock() {
		// Clearing the cached text makes the first tick write the clock even if the text has not
		// changed.
		lastClockText = "";
		clearTimers();
		try {
			final boolean bt = SettingsStore.isFlag3(this);
			// Nothing is scheduled unless the clock is visible or the ticker flag is on.
			if (!clockVisible && !bt) return;
			if (!clockVisible) {
				clockView.setText("");
			}
			clockTask = new TimerTask() {
				@Override
				public void run() {
					try {
						if (clockVisible) {
							final String s = new SimpleDateFormat("").format(new Date());
							// The view is updated only when the formatted text changes; blank text
							// is never cached, so it is posted again on every tick.
							if (!s.equals(lastClockText)) {
								clockView.post(new Runnable() {
									@Override
									public void run() {
										try {
											clockView.setText(s);
										} catch (Exception ignored) {
										}
									}
								});
								if (!s.trim().isEmpty()) {
									lastClockText = s;
								}
							}
						}
					} catch (Exception ignored) {
					}
					try {
						// The ticker flag is captured when the timer starts; the text is refreshed
						// only while timeView exists and the bookmark list is not empty.
						if (bt && timeView != null && bookmarks.size() > 0) {
							final String text = SubtitleFormatter.format(bookmarks, prefixText, headerText, suffixText);
							if (!text.trim().isEmpty()) {
								timeView.post(new Runnable() {
									@Override
									public void run() {
										try {
											timeView.setText(text);
										} catch (Exception ignored) {
										}
									}
								});
							}
						}
					} catch (Exception ignored) {
					}
				}
			};
			clockTimer = new Timer();
			// Runs at once and then every 1000 ms on the Timer thread; every view change is posted
			// to the view's own thread.
			clockTimer.schedule(clockTask, 0, 1000);
		} catch (Exception ignored) {
		}
	}

	private String lastClockText = "";

	private void scheduleTimeout() {
		try {
			// Cleared here so a timer started after an earlier markDestroyed call is not cancelled
			// at once.
			destroyed = false;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						if (destroyed) {
							cancel();
							timer.cancel();
						}
						// Event 41 is logged on the UI thread while the activity is in the
						// foreground; while paused, only the flag is set for onResume to log.
						if (!paused) {
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										EventLogger2.logEvent(WebViewActivity.this, 41, "");
									} catch (Exception ignored) {
									}
								}
							});
						} else {
							pendingResumeEvent = true;
						}
					} catch (Exception ignored) {
					}
				}
			}, SettingsStore.getUpdateIntervalMillis(this), IntervalHelper.getIntervalForConfig(this, pageRecord));
		} catch (Exception ignored) {
		}
	}

	private boolean redirected = false;
	boolean retryShowing = false;
	private String pageUrl;

	private boolean matchesUrlPattern(String url) {
		try {
			for (String part : urlPatterns) {
				// Blank parts, such as those from "a##b", are skipped; the first part the
				// evaluator accepts gives true, and an exception gives false.
				if (!part.trim().isEmpty() && ExpressionEvaluator.evaluate(url, part)) {
					return true;
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	public static void start(Activity context, RecordEntry urlInfo, String title, String descr, PageRecord pageRecord, String pageLabel, int pageIndex, boolean showRefresh, boolean showClock, ArrayList<DownloadProgress> aItems) {
		// Does nothing while the playlist loader reports it is busy; the extras below use the keys
		// readIntentExtras reads.
		if (PlaylistLoader.isLoading(context)) return;
		try {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("entry", urlInfo.serialize());
			intent.putExtra("recordName", title);
			intent.putExtra("dialogTitle", descr);
			// A null page record makes serialize throw, and the outer catch then skips the launch.
			intent.putExtra("pageRecord", pageRecord.serialize());
			intent.putExtra("pageLabel", pageLabel);
			intent.putExtra("pageIndex", pageIndex);
			intent.putExtra("showRefresh", showRefresh);
			intent.putExtra("showClock", showClock);
			try {
				// The item list is stored through RecordStore instead of the Intent;
				// onLoadResource loads it back before opening the player.
				RecordStore.save(context, aItems, pageRecord.isUnset());
			} catch (Exception ignored) {
			}
			try {
				// The current display rotation lets setupOrientation start in the matching locked
				// landscape mode.
				intent.putExtra("screenRotation", context.getWindowManager().getDefaultDisplay().getRotation());
			} catch (Exception ignored) {
			}
			context.startActivity(intent);
		} catch (Exception ignored) {
		}
	}

	public Boolean shouldBlockUrl(String url) {
		try {
			// Filtering applies only when blocking is enabled and the entry is archived; if
			// reading the entry throws, the check is skipped and filtering goes ahead.
			if (!(searchEnabled && entry.isArchived())) return false;
		} catch (Exception e) {
		}
		final String lUrl = url.toLowerCase();
		Boolean shouldBlock = false;
		try {
			for (String blockedWord : blockedWords) {
				if (lUrl.contains(blockedWord)) {
					shouldBlock = true;
					break;
				}
			}
		} catch (Exception ignored) {
		}
		return shouldBlock;
	}

	private void setKeepScreenOn(final boolean on) {
		try {
			// FLAG_KEEP_SCREEN_ON is added or cleared on the window; if that throws, the same
			// change is retried on the UI thread.
			if (on) {
				getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (on) {
						getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}
	}

	// the favourites dialog reports its close here, also when the system restores it
	@Override
	public void onDismissed(boolean clear, boolean refresh) {
		try {
			loadBookmarks(clear, refresh);
		} catch (Exception ignored) {
		}
	}

	private void loadBookmarks(boolean clear, boolean refresh) {
		try {
			// clear removes the ticker view and empties the list, so the list is reloaded and a
			// new view is inflated below.
			if (clear) {
				removeTimeView();
			}
			// With the ticker flag off, only the optional clear and the clock restart take place.
			if (SettingsStore.isFlag3(this)) {
				final String theme = SettingsStore.getThemeName3(this);
				if (theme.startsWith("")) {
					// The database is read only when a refresh is requested or the list is empty.
					if (refresh || bookmarks.size() == 0) {
						ItemDatabaseHelper db = new ItemDatabaseHelper(this);
						bookmarks = db.getFlaggedItems();
						db.close();
						try {
							String job = SettingsStore.getText1(this);
							// The setting is a '#'-separated category list; each item's order
							// becomes its category's position, so with "news#sport" a sport item
							// gets 1. Items whose category is not listed keep their stored order.
							List<String> strings = Arrays.asList(job.split("#"));
							ArrayList<String> context = new ArrayList<>(strings);
							for (FavoriteItem itemR1 : bookmarks) {
								try {
									if (context.contains(itemR1.getCategory())) {
										int categoryIndex = context.indexOf(itemR1.getCategory());
										if (categoryIndex != -1) {
											itemR1.setOrder(categoryIndex);
										}
									}
								} catch (Exception ignored) {
								}
							}
							// Collections.sort is stable, so items with equal order keep their
							// database order.
							Collections.sort(bookmarks, new Comparator<FavoriteItem>() {
								@Override
								public int compare(FavoriteItem item1, FavoriteItem item2) {
									return Integer.compare(item1.getOrder(), item2.getOrder());
								}
							});
						} catch (Exception ignored) {
						}
					}
					if (bookmarks.size() > 0) {
						// The view is inflated only on clear, so a refresh without clear updates
						// the list but does not add a second view.
						if (clear) {
							alwaysShowTime = theme.endsWith("");
							ConstraintLayout lay_main = findViewById(R.id.lay_main);
							timeView = (TextView) getLayoutInflater().inflate(R.layout.view_ticker_text, null);
							lay_main.addView(timeView);
							timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvMode ? 14 : 12);
							ConstraintSet constraintSet = new ConstraintSet();
							constraintSet.clone(lay_main);
							// The ticker is pinned 60 dp below the top of lay_main and to its left
							// edge.
							constraintSet.connect(timeView.getId(), ConstraintSet.TOP, lay_main.getId(), ConstraintSet.TOP, Utils.dpToPx(60, this));
							constraintSet.connect(timeView.getId(), ConstraintSet.LEFT, lay_main.getId(), ConstraintSet.LEFT, 0);
							constraintSet.applyTo(lay_main);
							// Unless it is always shown, the ticker starts hidden and appears with
							// the control bar.
							if (!alwaysShowTime) timeView.setVisibility(View.GONE);
						}
					} else
						removeTimeView();
				} else
					removeTimeView();
			}
		} catch (Exception ignored) {
		}
		// Always restarts the clock so that the clock and ticker reflect the new list and
		// settings.
		startClock();
	}

	/**
	 * Builds a full-screen, transparent, undimmed dialog holding a grid of menu options plus clock
	 * and exit-confirmation checkboxes.
	 */
	class MenuDialog {

		public MenuDialog() {
			try {
				final Dialog dialog = new Dialog(WebViewActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_web_menu);
				Window window = dialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				((TextView) dialog.findViewById(R.id.textView_title)).setText(dialogTitle);
				final RecyclerView view = dialog.findViewById(R.id.recyclerView);

				view.setHasFixedSize(true);
				view.setFocusable(false);

				final ArrayList<PlayerActivity.OptionItem> items = new ArrayList<>();
				// Option ids, in display order: 0 background if allowed, 3 share for non-TV with
				// refresh on, 4 record always, 6 ticker if the flag is on, 5 info always.
				if (SettingsStore.isBackgroundAllowed(WebViewActivity.this))
					items.add(new PlayerActivity.OptionItem(0, SettingsReader.readSetting(WebViewActivity.this, ""), R.drawable.ic_menu_background));
				if (showRefresh && !tvMode)
					items.add(new PlayerActivity.OptionItem(3, SettingsReader.readSetting(WebViewActivity.this, ""), R.drawable.ic_menu_share));
				items.add(new PlayerActivity.OptionItem(4, SettingsReader.readSetting(WebViewActivity.this, ""), R.drawable.ic_menu_record));
				if (SettingsStore.isFlag3(WebViewActivity.this)) {
					items.add(new PlayerActivity.OptionItem(6, SettingsReader.readSetting(WebViewActivity.this, ""), R.drawable.ic_menu_ticker));
				}
				items.add(new PlayerActivity.OptionItem(5, SettingsReader.readSetting(WebViewActivity.this, ""), R.drawable.ic_menu_info));
				final PlayerActivity.OptionsAdapter adapter = new PlayerActivity.OptionsAdapter(items);
				adapter.setListener(new PlayerActivity.OptionsAdapter.OptionListener() {
					@Override
					public void onOptionSelected(int id) {
						switch (id) {
							case 0: {
								RequestHoursActivity.showIfNeeded(WebViewActivity.this);
								dialog.dismiss();
								break;
							}
							case 3: {
								new VideoDialog(WebViewActivity.this, pageUrl, dialogTitle, "" + recordName);
								dialog.dismiss();
								break;
							}
							case 4: {
								// Recording needs a page record, a real page index (not -9) and a
								// non-empty label; otherwise only a toast is shown.
								if (pageRecord == null || pageIndex == -9 || pageLabel == null || pageLabel.isEmpty()) {
									TextMatcher.showShortToast(WebViewActivity.this, SettingsReader.readSetting(WebViewActivity.this, ""));
								} else {
									new RecordDialog(WebViewActivity.this, pageRecord, pageLabel, pageIndex);
								}
								dialog.dismiss();
								break;
							}
							case 5: {
								// Unlike the other options, info leaves the menu open.
								new ConfirmDialog(WebViewActivity.this, SettingsReader.readSetting(WebViewActivity.this, ""), SettingsReader.readSetting(WebViewActivity.this, ""), "", true, null, null);

								break;
							}
							case 6: {
								try {
									// Receives the current bookmark count; its dismissal comes
									// back to this activity through onDismissed.
									new OptionsDialog(WebViewActivity.this, bookmarks.size()).show(getSupportFragmentManager(), "");
								} catch (Exception ignored) {
								}
								dialog.dismiss();
								break;
							}
						}
					}
				});
				// After 100 ms the grid is resized to the measured width, giving one column per
				// 116 dp: 720 px wide at 3x density (348 px cells) gives 2 columns, an unmeasured
				// width of 0 gives 3, and the minimum is 1.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int w = view.getMeasuredWidth();
							view.setLayoutManager(new GridLayoutManager(WebViewActivity.this, 3));
							int cellWidth = AdUtils.dpToPx(116, WebViewActivity.this);
							int columns = w > 0
									? w / cellWidth
									: 3;
							if (columns < 1) columns = 1;
							GridLayoutManager layoutManager = new GridLayoutManager(WebViewActivity.this, columns);
							view.setLayoutManager(layoutManager);
							adapter.notifyDataSetChanged();
						} catch (Exception ignored) {
						}
					}
				}, 100);
				view.setAdapter(adapter);
				final CheckBox clockBox = (CheckBox) dialog.findViewById(R.id.chb_cl);
				clockBox.setText(SettingsReader.readSetting(WebViewActivity.this, ""));
				clockBox.setChecked(clockVisible);
				clockBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The choice is saved and the clock restarted, so it shows or stops at
							// once.
							SettingsStore.setAnalyticsAllowed(WebViewActivity.this, clockBox.isChecked());
							clockVisible = clockBox.isChecked();
							startClock();
						} catch (Exception ignored) {
						}
					}
				});
				final CheckBox exitBox = (CheckBox) dialog.findViewById(R.id.chb_ex);
				exitBox.setText(SettingsReader.readSetting(WebViewActivity.this, ""));
				// Starts from the setting onBackPressed checks before asking for confirmation; a
				// click stores the new state through setBooleanEight.
				exitBox.setChecked(SettingsStore.isUpdateEnabled(WebViewActivity.this));
				exitBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							SettingsStore.setBooleanEight(WebViewActivity.this, exitBox.isChecked());
						} catch (Exception ignored) {
						}
					}
				});
				dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception ignored) {
			}
		}
	}

	// In TV mode the D-pad moves an on-screen cursor; the center key taps the page at its position.
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		try {
			if (tvMode) {
				if (e.getAction() == KeyEvent.ACTION_DOWN) {
					// While the bar is visible, keys go to normal focus navigation between the
					// bar's buttons instead of moving the cursor.
					if (barLayout.getVisibility() == View.VISIBLE) return super.dispatchKeyEvent(e);
					switch (e.getKeyCode()) {
						case KeyEvent.KEYCODE_DPAD_UP: {
							showCursor();
							// The step speeds up while a key repeats: from 5 it becomes 6, then 8,
							// 10 and so on, adding 2 per repeat.
							cursorStep += cursorStep != 5 ? 2 : 1;
							float newY = cursorView.getY() - cursorStep;
							// Reaching the top edge clamps at 0 and shows the bar; bar clicks are
							// only accepted at this position.
							if (newY < 0) {
								newY = 0;
								showControls();
							}
							cursorView.setY(newY);
							break;
						}
						case KeyEvent.KEYCODE_DPAD_DOWN: {
							showCursor();
							cursorStep += cursorStep != 5 ? 2 : 1;
							float newY = cursorView.getY() + cursorStep;
							// Down and right are clamped to the WebView size measured after
							// layout.
							if (newY > pageHeight) {
								newY = pageHeight;
							}
							cursorView.setY(newY);
							break;
						}
						case KeyEvent.KEYCODE_DPAD_LEFT: {
							showCursor();
							cursorStep += cursorStep != 5 ? 2 : 1;
							float newX = cursorView.getX() - cursorStep;
							if (newX < 0) {
								newX = 0;
							}
							cursorView.setX(newX);
							break;
						}
						case KeyEvent.KEYCODE_DPAD_RIGHT: {
							showCursor();
							cursorStep += cursorStep != 5 ? 2 : 1;
							float newX = cursorView.getX() + cursorStep;
							if (newX > pageWidth) {
								newX = pageWidth;
							}
							cursorView.setX(newX);
							break;
						}
						case KeyEvent.KEYCODE_DPAD_CENTER: {
							showCursor();
							// A synthetic tap: down and up events at the cursor's coordinates,
							// pressure 0.5 and size 5, are sent straight to the WebView.
							webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cursorView.getX(), cursorView.getY(), 0.5f, 5f, 0, 1.0f, 1.0f, 0, 0));
							webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cursorView.getX(), cursorView.getY(), 0.5f, 5f, 0, 1.0f, 1.0f, 0, 0));
							break;
						}
					}
				} else if (e.getAction() == KeyEvent.ACTION_UP) {
					// Releasing any key resets the cursor speed to its starting step.
					cursorStep = 5;
				}
			}
		} catch (Exception ignored) {
		}
		// Every event still reaches the default dispatch, even after moving the cursor.
		return super.dispatchKeyEvent(e);
	}


}
