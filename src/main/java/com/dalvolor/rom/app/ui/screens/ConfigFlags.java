/*
 * Full-screen progress screen that polls the static Updater once a second on a Timer thread while
 * resumed, showing rising progress numbers in the info text. When Updater.state reaches 9, it
 * either shows an error panel with retry and exit buttons or finishes, depending on the stored
 * last-edit value. The static running flag, set between onStart and onStop, keeps start() from
 * launching a second copy. While the screen is visible Bootstrap.enabled is false; onStop
 * re-enables it and asks it to start.
 */
package com.dalvolor.rom.app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase.Updater;
import com.dalvolor.rom.app.library.items.Bootstrap;
import com.dalvolor.rom.settings.screens.cleardata.ClearDataActivity;
import com.dalvolor.rom.ui.dialogs.ads.ThemeHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigFlags extends AppCompatActivity {
	public static boolean running = false;
	/**
	 * Read and cleared in checkUpdater on successful completion, so EventLogger2.logScreen fires
	 * at most once per time the flag is set.
	 */
	public static boolean restartPending = false;
	
	/**
	 * Last Updater.progress value seen; -1 makes the next tick treat any value as new.
	 */
	private int lastProgress = -1;
	private int lastState;
	
	private View progressLayout;
	private View errorLayout;
	private View retryButton;
	private View exitButton;
	
	private TextView infoText;
	/**
	 * Highest progress shown so far; the text only moves upward, so reading 40 after 55 leaves 55
	 * on screen.
	 */
	private int displayedProgress = 0;
	/**
	 * Prefix for the progress text, captured after TextSetter has filled textView_info.
	 */
	private String baseInfo = "";
	private Timer timer;
	private TimerTask timerTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_config_flags);
		findViewById(R.id.layout_main).setBackgroundResource(R.drawable.main_background);
		
		bindViews();
		setClickListeners();
		
		init();
	}

	/**
	 * Without calling super, back does nothing; the screen leaves only through finish in
	 * checkUpdater, exit or reset.
	 */
	@Override
	public void onBackPressed() {
		// ignored
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Polling and keep-screen-on last only while resumed; onResume restarts the timer with an
		// immediate first check.
		setKeepScreen(false);
		stopTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		setKeepScreen(true);
		startTimer();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		running = true;
        Bootstrap.enabled = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		
		running = false;
		
		try {
			Bootstrap.enabled = true;
            Bootstrap.startIfReady(getActivity());
		} catch (Exception e) {
		}
	}

	private void bindViews() {
		infoText = (TextView) findViewById(R.id.textView_info);
		progressLayout = findViewById(R.id.layout_progress);
		errorLayout = findViewById(R.id.layout_error);
		retryButton = findViewById(R.id.button_retry);
		exitButton = findViewById(R.id.button_exit);
		
		// Must run before baseInfo is read below, since baseInfo copies whatever textView_info
		// holds after these calls.
		TextSetter.findTextById(this, R.id.textView_message_title, "");
		TextSetter.findTextById(this, R.id.textView_message_warning, "");
		TextSetter.findTextById(this, R.id.textView_message, "");
		TextSetter.findTextById(this, R.id.textView_info, "");
		TextSetter.findTextById(this, R.id.textView_error, "");
		TextSetter.findTextById(this, R.id.button_retry, "");
		TextSetter.findTextById(this, R.id.button_exit, "");
		
		try {
			baseInfo = infoText.getText().toString();
		} catch (Exception e) {
		}
	}
	
	private void setClickListeners() {
		exitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						stopTimer();
						// Finishes every activity in the task, then ends the process with status
						// 1.
						ConfigFlags.this.finishAffinity();
						System.exit(1);
					} catch (Exception e) {
					}
				}
			});
		
		retryButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					try {
						// Resetting both counters lets the first tick after a retry display
						// progress again, even a value lower than before.
						lastProgress = -1;
						lastState = -1;
						displayedProgress = 0;
						errorLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.VISIBLE);
						((ThemeHelper) getApplicationContext()).startLoading(getActivity(), false);
						startTimer();
					} catch (Exception e) {
						progressLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						stopTimer();
					}
				}
			});

		// Kept in its own try so a failure binding the reset button leaves the other buttons
		// working.
		try {
			TextSetter.findTextById(getActivity(), R.id.button_rst, "")
				.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								ClearDataActivity.clearEverythingAndExit(getActivity());
							} catch (Exception e) {
							}
						}
					});	
		} catch (Exception e) {
		}
	}

	public static void start(Context c) {
		try {
			if (running) return;

			Intent i = new Intent(c, ConfigFlags.class);
			// FLAG_ACTIVITY_NEW_TASK is needed when c is not an activity context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(i);
		} catch (Exception e) {
		}
	}
	
	private void init() {
	}
	
	private void startTimer() {
		try {
			// Cancelling first means repeated onResume or retry calls never leave two timers
			// polling.
			stopTimer();
			
			timerTask = new TimerTask() {
				public void run() {
					checkUpdater();
				}
			};
			timer = new Timer();
	        // Zero delay: the first check runs at once, then every 1000 ms.
	        timer.schedule(timerTask, 0L, 1000L);
		} catch (Exception e) {
		}
	}
	
	private void stopTimer() {
		try {
			if (timer != null) {
				timer.cancel();
		        timer = null;
			}
		} catch (Exception e) {
		}
		// Separate try blocks so a failure cancelling one object still cancels the other; nulling
		// makes repeated calls no-ops.
		try {
			if (timerTask != null) {
				timerTask.cancel();
		        timerTask = null;
			}
		} catch (Exception e) {
		}
	}
	
	// Runs on the timer thread once a second until the updater reaches state 9.
	private void checkUpdater() {
		try {
			if (Updater.state == 9) {
				// Cancelling here stops further runs, so the completion branch is dispatched once
				// per timer start.
				stopTimer();

				// A value of -2 shows the error panel; any other value closes the screen.
				if (SettingsPrefs.getLastEditVitem(getActivity()) == -2) {
					runOnUiThread(new Runnable() {
							public void run() {
								try {
									progressLayout.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);	
								} catch (Exception e) {
								}
							}
						});
				} else {
					runOnUiThread(new Runnable() {
							public void run() {
								try {
									finish();
									stopTimer();
								} catch (Exception e) {
								}
								try {
									if (restartPending) {
										restartPending = false;
										EventLogger2.logScreen(getActivity(), false);
									}
								} catch (Exception e) {
								}
							}
						});
				}
			} else {
				// Progress is copied to a final local so the posted Runnable shows the value that
				// was compared, not a later one. For example, readings 10, 10, 25 produce two
				// updates, and the repeated 10 is skipped.
				if (lastProgress != Updater.progress) {
					lastProgress = Updater.progress;
					final int progress = Updater.progress;
					
					if (progress > displayedProgress) {
						displayedProgress = progress;
						// This runs on the Timer thread, so setText is posted to the UI thread.
						infoText.post(new Runnable() {
								public void run() {
									try {
										infoText.setText(baseInfo + " " + progress + "");
									} catch (Exception e) {
									}
								}
							});
						
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void setKeepScreen(boolean val) {
		try {
			if (val) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception e) {
		}
	}
	

	
	/**
	 * Lets anonymous listeners reach the activity without qualifying this.
	 */
	private AppCompatActivity getActivity() {
		return this;
	}
}
