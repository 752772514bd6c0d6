/*
 * Shows a grid of records fetched from a local database for a query string passed in the launching
 * intent, with a search bar that filters the loaded list as the user types. onCreate fetches the
 * views, reads the "q" and "title" extras, builds the grid and adapter, attaches listeners and
 * then starts a background thread that queries the database and hands the rows to the adapter on
 * the UI thread. The adapter must exist before the listeners go on, since the text watcher filters
 * through it. The grid's column count is recomputed from the measured width at setup and on every
 * configuration change.
 */
package com.dalvolor.rom.ui.components.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.core.support.common.WorksActivity;
import com.dalvolor.rom.screens.update.activity.ActorDatabase;
import com.dalvolor.rom.core.common.utils.Utils;
import com.dalvolor.rom.features.common.helpers.PackedRecord;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data.ItemListAdapter;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
	private RecyclerView recyclerView;
	private View searchLayout;
	private EditText searchInput;
	private ImageView searchButton;
	private ImageView closeSearchButton;
	/**
	 * Query read from the "q" extra; loadItems passes it to the database query.
	 */
	private String q = "";
	private FastScroller fastScroller;
	private View finishButton;
	private View progressBar;
	/**
	 * Checked by the loading thread before each row; when true the thread closes the database and
	 * returns without publishing any results.
	 */
	private boolean cancel = false;
	private ItemListAdapter adapter;
	private ActorDatabase db = null;
	/**
	 * Time of the last key-down passed on while border mode 2 is active; onKeyDown compares new
	 * key-downs against it.
	 */
	private long lastBackPressedTime = 0;
	/**
	 * Set by onKeyUp so that the next key-down after a release is passed on without the 400 ms
	 * check.
	 */
	private boolean keyUpReceived = false;

	private TextView textView_title;

	/**
	 * Needs setContentView to have run first, because every id here belongs to the activity_search
	 * layout.
	 */
	private void findLayoutViews() {
		textView_title = findViewById(R.id.textView_title);
		recyclerView = findViewById(R.id.recyclerView);
		searchLayout = findViewById(R.id.layout_search);
		searchInput = findViewById(R.id.editText_search);
		searchButton = findViewById(R.id.button_search);
		closeSearchButton = findViewById(R.id.button_close_search);
		fastScroller = findViewById(R.id.rVFSh);
		finishButton = findViewById(R.id.button_finish);
		progressBar = findViewById(R.id.progressBar_wait);
	}

	private void initListeners() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearch();
			}
		});
		// This is the same view as closeSearchButton, so the clear/close icon swap in the text
		// watcher applies to this button.
		final ImageView cs_button = findViewById(R.id.button_close_search);
		cs_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with text in the field only clears it; a tap on an already empty field
				// closes the search bar.
				if (searchInput.getText().toString().isEmpty()) {
					hideSearch();
				} else {
					searchInput.setText("");
				}
			}
		});
		BannerHelper.showBanner(this, "-5", false, 18);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchInput.getText().toString().isEmpty()) {
					closeSearchButton.setImageResource(R.drawable.ic_close_search);
				}
				else {
					closeSearchButton.setImageResource(R.drawable.ic_clear_search);
				}
				// Runs on every edit, including the programmatic setText("") calls, so clearing
				// the field also resets the filter and the icon.
				SearchActivity.this.adapter.getFilter().filter(s);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		searchInput.setHint(SettingsReader.readSetting(getSelf(), ""));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventLogger2.logEvent(getSelf(), 14, "-5");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateGridColumns();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		View root = findViewById(R.id.layout_main);
		root.setBackgroundResource(R.drawable.search_background);
		findLayoutViews();
		// True only when "q" is non-blank and "title" is present; for example q = "  " trims to
		// empty and the activity shows a toast and finishes.
		if (readIntentExtras()) {
			readIntentExtras();
			setupRecyclerView();
			initListeners();
			loadItems();
		} else {
			TextMatcher.showResourceToast(this);
			finish();
		}
		// These calls run in both branches, including after finish() has been requested.
		InterstitialAdManager.initAdManager(getApplicationContext());
		AdUtils.applyActivityTaskId(this);
		EventLogger2.logScreen(getSelf(), false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only in mode 2 are repeated key-downs throttled. Example: a down at t=1000 passes and
		// stores 1000; a held-key repeat at 1300 is swallowed (300 < 400); one at 1450 passes and
		// stores 1450. If a key-up came in between, the next down passes at once and the stored
		// time is left unchanged.
		if (SettingsStore.borderColorMode == 2) {
			if (keyUpReceived) {
				keyUpReceived = false;
				return super.onKeyDown(keyCode, event);
			} else {
				keyUpReceived = false;
				long currentTime = System.currentTimeMillis();
				if ((currentTime - lastBackPressedTime) < 400) {
					return true; // swallow repeated key downs within 400 ms
				} else {
					boolean handled = super.onKeyDown(keyCode, event);
					lastBackPressedTime = currentTime;
					return handled;
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyUpReceived = true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utils.hideKeyboard(this, searchInput);
	}

	private void hideSearch() {
		try {
			// Starts the collapse animation, whose end listener later marks the layout INVISIBLE,
			// then restores the header controls and empties the input.
			animateReveal(searchLayout, searchButton, false, searchLayout);
			searchButton.setVisibility(View.VISIBLE);
			textView_title.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			searchInput.setText("");
			searchLayout.setVisibility(View.GONE);
			Utils.hideKeyboard(this, searchInput);
		} catch (Exception e) {
		}
	}

	private void showSearch() {
		try {
			// The reveal animation and header hiding happen only from the INVISIBLE state;
			// otherwise the method just focuses the field and shows the keyboard.
			if (searchLayout.getVisibility() == View.INVISIBLE) {
				searchButton.setVisibility(View.INVISIBLE);
				textView_title.setVisibility(View.INVISIBLE);
				finishButton.setVisibility(View.INVISIBLE);
				animateReveal(searchLayout, searchButton, true, searchLayout);
			}
			searchInput.requestFocus();
			Utils.showKeyboard(this);
		} catch (Exception e) {
		}
	}

	/**
	 * The database field is created by the loading thread, so this may run on that thread; any
	 * exception from close is ignored.
	 */
	private void closeDatabase() {
		try {
			if (this.db != null) {
				this.db.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The query runs off the UI thread; results reach the adapter only through runOnUiThread.
	 */
	private void loadItems() {
		cancel = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<PackedRecord> found = new ArrayList<>();
				try {
					cancel = false;
					if (cancel) {
						closeDatabase();
						return;
					}
					db = new ActorDatabase(getSelf());
					Cursor cursor = db.queryActors(q);
					// Rows are read from the last to the first, so the list ends up in the reverse
					// of the cursor's order. Columns 0 to 3 become the record's key, value, state
					// and total.
					if (cursor != null && cursor.moveToLast()) {
						do {
							if (cancel) {
								closeDatabase();
								return;
							}
							String key = cursor.getString(0);
							String value = cursor.getString(1);
							String state = cursor.getString(2);
							int total = cursor.getInt(3);
							PackedRecord item = new PackedRecord(key, value, state, total);
							found.add(item);
						} while (cursor.moveToPrevious());
					}
					cursor.close();
				} catch (Exception e) {
				}
				// Reached both after a normal read and after an exception inside the try, since
				// the catch swallows it.
				closeDatabase();
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The adapter's list is replaced as a whole, and the spinner is
								// hidden only once the new items are in place.
								adapter.items.clear();
								adapter.items.addAll(found);
								adapter.notifyDataSetChanged();
								progressBar.setVisibility(View.GONE);
								searchButton.setVisibility(View.VISIBLE);
							} catch (Exception e) {
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	private void updateGridColumns() {
		try {
			// Delayed by 100 ms so the view has a measured width. Example: a width of 1080 px and
			// 102 dp at density 3 (306 px) give 1080 / 306 = 3 columns. A width of 0 falls back to
			// 3, and a width narrower than one cell is raised to 1.
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						int w = recyclerView.getMeasuredWidth();
						RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getSelf(), 3);
						recyclerView.setLayoutManager(layoutManager);
						final int iw = AdUtils.dpToPx(102, SearchActivity.this);
						int columns = (w > 0 ? w / iw : 3);
						if (columns < 1) {
							columns = 1;
						}
						layoutManager = new GridLayoutManager(getSelf(), columns);
						recyclerView.setLayoutManager(layoutManager);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}, 100);
		} catch (Exception e) {
		}
	}

	private boolean readIntentExtras() {
		boolean r = false;
		try {
			// q is stored even when the method goes on to return false.
			this.q = getIntent().getStringExtra("q");
			if (this.q != null && !this.q.trim().isEmpty()) {
				String s = getIntent().getStringExtra("title");
				if (s != null) {
					textView_title.setText(s);
					r = true;
				}
			}
		} catch (Exception e) {
		}
		return r;
	}

	private void setupRecyclerView() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		adapter = new ItemListAdapter(getSelf());
		recyclerView.setAdapter(adapter);
		fastScroller.setRecyclerView(recyclerView);
		fastScroller.setHandleLayout(R.layout.fast_scroller_handle, R.id.fastscroller_handle);
		updateGridColumns();
		// Taps are wired in one of two ways depending on the migration setting: a touch listener
		// on the RecyclerView, or the adapter's own click listener. Both open WorksActivity with
		// the record at the tapped position.
		if (!SettingsStore.isMigrationDone(this)) {
			recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(getSelf(), recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					try {
						PackedRecord item = adapter.items.get(position);
						WorksActivity.start(getSelf(), item);
					} catch (Exception e) {
					}
				}

				@Override
				public void onItemLongPress(View v, int position) {
				}
			}));
		} else {
			adapter.setListener(new ItemListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int pos) {
					try {
						PackedRecord item = adapter.items.get(pos);
						WorksActivity.start(getSelf(), item);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * The extras "title" and "q" are the ones readIntentExtras requires; a null or blank value
	 * makes the new activity finish at once. Any failure to start is swallowed.
	 */
	public static void start17(Context context, String title, String value) {
		try {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("q", value);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void animateReveal(final View view, final View clickedView, final boolean reveal, final View allow) {
		try {
			// The centre is half the clicked view's size offset by the root view's position.
			final int cx = (int) (clickedView.getRootView().getX() + clickedView.getWidth() / 2);
			final int cy = (int) (clickedView.getRootView().getY() + clickedView.getHeight() / 2);
			final int w = view.getWidth();
			final int h = view.getHeight();
			// The diagonal reaches every corner, so the circle covers the whole view; for example
			// 300 × 400 gives 500.
			final int r = (int) Math.hypot(w, h);
			if (reveal) {
				Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, r);
				view.setVisibility(View.VISIBLE);
				anim.setDuration((long) 200);
				anim.start();
			} else {
				// Shrinks from the full radius to zero and only hides the view in onAnimationEnd,
				// so it stays visible while the animation plays.
				Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, r, 0);
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.INVISIBLE);
					}
				});
				anim.setDuration((long) 200);
				anim.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the activity itself, for use inside anonymous classes where "this" would refer to
	 * the inner class.
	 */
	private AppCompatActivity getSelf() {
		return this;
	}

}
