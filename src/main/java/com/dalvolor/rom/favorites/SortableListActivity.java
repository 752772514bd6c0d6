/*
 * Shows the favorites whose records match one index value from the launching intent, with search
 * filtering, a sortable order, switchable list or grid layouts and optional paging through
 * PagedResultAdapter. onCreate checks the intent, binds views (loading the paging settings),
 * builds the RecyclerView, wires listeners, schedules a layout pass and starts a background load
 * whose results are appended on the UI thread. All adapter instances share one items list:
 * applyLayout replaces the adapter but keeps that list, and loadItems and sortItems change its
 * contents in place. The menu dialog saves view mode, sort key, sort direction and tag mode to
 * SettingsStore, then calls relayout or sortItems, which read those settings back.
 * loadPagingSettings must run before any adapter is attached, because usePaging decides whether
 * the plain adapter is wrapped.
 */
package com.dalvolor.rom.favorites;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.radiogrouplayout.RadioOption;
import com.dalvolor.rom.R;
import com.dalvolor.rom.media.detail.activity.MovieDetailActivity;
import com.dalvolor.rom.features.reader.pages.FilterableItemAdapter;
import com.dalvolor.rom.ui.feature.dialog.PagedResultAdapter;
import com.dalvolor.rom.storage.access.check.StorageChecker;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.history.ui.SettingParser;
import com.dalvolor.rom.catalog.screens.search.FilterQuery;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.VideoDatabase;
import com.dalvolor.rom.history.ui.CountedItem;
import com.dalvolor.rom.widget.scroll.fastscroll.FastScroller;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.player.screen.widgets.InterstitialAdManager;
import com.dalvolor.rom.ui.catalog.items.FavoriteDbHelper;
import com.dalvolor.rom.ui.support.report.BannerHelper;
import com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter.EventLogger2;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.ui.main.segmented.SegmentControl;
import com.dalvolor.rom.ui.main.segmented.SegmentLabel;
import com.dalvolor.rom.core.common.utils.Utils;
import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * View references are bound once in bindViews, while viewMode, usePaging and threshold decide
 * which adapter and layout manager applyLayout installs; the adapter field itself is replaced on
 * every relayout, so listeners read it at call time rather than holding one instance.
 */
public class SortableListActivity extends AppCompatActivity {
	private View finishButton, menuButton, waitLayout, searchLayout;
	private RecyclerView recyclerView;
	private TextView titleText;
	/**
	 * Filter key from the intent; loadItems keeps only records whose getIndexValue equals it, and
	 * readExtras treats -1 as absent.
	 */
	private int indexValue;
	private FilterableItemAdapter adapter;
	private String extraKey, title;
	private ImageView closeSearchButton, searchButton;
	private EditText searchEditText;

	/**
	 * Read from SettingsStore in onCreate and changed from the menu; applyLayout uses a vertical
	 * list for even values and a grid for odd ones, with modes 1, 3 and 5 choosing the minimum
	 * column width.
	 */
	private int viewMode = 5;
	private FastScroller fastScroller;
	/**
	 * Checked by the loading thread before it starts, after each cursor row and before posting
	 * results, so a set flag abandons the load without touching the adapter.
	 */
	private boolean stopped = false;
	/**
	 * Only assigned when usePaging is true, so every use is guarded by usePaging.
	 */
	private PagedResultAdapter pagedAdapter;
	private boolean usePaging = false;
	/**
	 * Passed to each PagedResultAdapter; loadPagingSettings overwrites it, and a value of 0 turns
	 * paging off.
	 */
	private int threshold = 2;

	/**
	 * Time of the last key-down that reached default handling through the timed branch of
	 * onKeyDown.
	 */
	private long lastBackTime = 0;
	/**
	 * Set by onKeyUp and cleared by the next onKeyDown, which lets onKeyDown tell a fresh press
	 * from an auto-repeat.
	 */
	private boolean keyUpSeen = false;

	/**
	 * Back first closes an open search: clearing the text re-runs the filter through the
	 * TextWatcher with an empty query, and the bar collapses. Only when the bar is not visible
	 * does the activity finish and log the event.
	 */
	@Override
	public void onBackPressed() {
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchEditText.setText("");
			hideSearch();
		} else {
			super.onBackPressed();
			EventLogger2.logEvent(this, 21, "");
		}
	}

	/**
	 * Only grid modes (odd viewMode values) depend on width for their column count, so only they
	 * rebuild; the 100 ms delay plus the post inside relayout let the new configuration's measure
	 * pass finish before getMeasuredWidth is read.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (viewMode == 1
				|| viewMode == 3
				|| viewMode == 5) {
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					relayout();
				}
			}, 100);
		}
	}

	/**
	 * Setup runs in a fixed order: readExtras may finish the activity and return false, and then
	 * no views are bound; bindViews also loads the paging settings setupRecycler needs to pick the
	 * plain or paged adapter; relayout then swaps in the adapter for the saved viewMode; loadItems
	 * fills the shared list last. The ad, task and screen logging calls run even when the extras
	 * were rejected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5jq31vu8yr3sm7xrq9tmr3isgpas0);
		findViewById(R.id.layout_main).setBackgroundResource(R.drawable.ziu88zuqpvak4xe4tsmg4nkuspyu43);

		// Read before the extras are checked, so relayout and onConfigurationChanged see the saved
		// mode.
		viewMode = SettingsStore.getIntSettingDefault5A(this);

		if (readExtras()) {
			bindViews();
			setupRecycler();
			setClickListeners();
			relayout();
			loadItems();
		}

		InterstitialAdManager.initAdManager(getApplicationContext());
		AdUtils.applyActivityTaskId(this);
		EventLogger2.logScreen(this, false);
	}

	/**
	 * When SettingsStore.borderColorMode is 2, the first key-down after a key-up passes straight
	 * through without updating lastBackTime, and a key-down with no key-up since the previous one
	 * passes only if 400 ms have gone by since lastBackTime. Example: the very first key-down has
	 * keyUpSeen false and lastBackTime 0, so the gap is large, it passes and lastBackTime becomes
	 * its time t; a repeat at t+150 is consumed by returning true, while one at t+450 passes and
	 * moves lastBackTime. Any other mode uses default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (SettingsStore.borderColorMode == 2) {
			if (keyUpSeen) {
				keyUpSeen = false;
				return super.onKeyDown(keyCode, event);
			}

			// Key repeats within 400 ms without a key-up in between are swallowed
			keyUpSeen = false;
			long currentTime = System.currentTimeMillis();
			long timeDiff = currentTime - lastBackTime;
			boolean handled;
			if (timeDiff < 400) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
				lastBackTime = currentTime;
			}
			return handled;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only records that a key was released; the throttling decision is made on the next key-down.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyUpSeen = true;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Posting defers applyLayout until the RecyclerView's pending layout has run, so the measured
	 * width is current; before the first measure the width is 0, which applyLayout turns into 2
	 * columns. Any exception is swallowed.
	 */
	private void relayout() {
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				try {
					applyLayout(recyclerView.getMeasuredWidth());
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Collapses the search bar with a reveal centered from the search button, restores the toolbar
	 * views and clears the query, which re-filters to the full list. The bar is set GONE at once,
	 * and the animation's end listener later sets it INVISIBLE, the state showSearch checks before
	 * animating.
	 */
	private void hideSearch() {
		try {
			animateViewReveal(searchLayout, searchButton, false, searchLayout);

			searchButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);

			searchEditText.setText("");
			searchLayout.setVisibility(View.GONE);
			Utils.hideKeyboard(SortableListActivity.this, searchEditText);
		} catch (Exception e) {

		}
	}

	/**
	 * The toolbar is hidden and the bar revealed only when the bar is INVISIBLE; in any other
	 * state the call just focuses the field and raises the keyboard, so repeated taps don't
	 * restart the animation.
	 */
	private void showSearch() {
		try {
			if (searchLayout.getVisibility() == View.INVISIBLE) {
				searchButton.setVisibility(View.INVISIBLE);
				titleText.setVisibility(View.INVISIBLE);
				finishButton.setVisibility(View.INVISIBLE);
				menuButton.setVisibility(View.INVISIBLE);
				animateViewReveal(searchLayout, searchButton, true, searchLayout);
			}

			searchEditText.requestFocus();
			Utils.showKeyboard(SortableListActivity.this);
		} catch (Exception e) {
		}
	}

	/**
	 * Sorts a copy of the current items on a new thread and swaps it in on the UI thread, with the
	 * wait layout shown meanwhile. The key and direction are re-read from SettingsStore inside the
	 * thread, so callers must write them before calling.
	 */
	private void sortItems() {
		try {
			waitLayout.setVisibility(View.VISIBLE);
			// Copied on the UI thread so the worker never iterates the adapter's live list.
			final ArrayList<PageRecord> sorted = new ArrayList<>(adapter.items);

			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean updated = false;

					// If a comparator throws, for example on a null title, the catch below leaves
					// updated false and the adapter keeps its old order.
					try {
						// sortOption 1 means ascending in every comparator below; any other value
						// swaps lhs and rhs for descending order.
						final int sortOrderKey = SettingsStore.getInt7(self());
						final int sortOption = SettingsStore.getFontSize2(self());

						switch (sortOrderKey) {
							// Key 0 keeps the current order but still marks the result as changed,
							// so the copy is written back unchanged. A key outside 0 to 12 leaves
							// updated false, and only the wait layout is hidden.
							case 0:
								updated = true;
								break;
							case 1:
								// Titles are trimmed before comparing, and String.compareTo
								// compares UTF-16 code units, so the order is case-sensitive:
								// ascending, "  Beta", "Alpha" and "alpha" become Alpha, Beta,
								// alpha. Collections.sort is stable, so equal keys keep their
								// earlier relative order.
								Collections.sort(sorted, new Comparator<PageRecord>() {
									@Override
									public int compare(PageRecord lhs, PageRecord rhs) {
										if (sortOption == 1) {
											return lhs.getTitle().trim().compareTo(rhs.getTitle().trim());
										} else {
											return rhs.getTitle().trim().compareTo(lhs.getTitle().trim());
										}
									}
								});
								updated = true;
								break;
							case 2:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getIndexValue(), rhs.getIndexValue());
                                        } else {
                                            return Integer.compare(rhs.getIndexValue(), lhs.getIndexValue());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 3:
								Collections.sort(sorted, new Comparator<PageRecord>() {
									@Override
									public int compare(PageRecord lhs, PageRecord rhs) {
										if (sortOption == 1) {
											return lhs.getCodeSuffix().compareTo(rhs.getCodeSuffix());
										} else {
											return rhs.getCodeSuffix().compareTo(lhs.getCodeSuffix());
										}
									}
								});
								updated = true;
								break;
							case 4:
								Collections.sort(sorted, new Comparator<PageRecord>() {
									@Override
									public int compare(PageRecord lhs, PageRecord rhs) {
										if (sortOption == 1) {
											return lhs.getTailText().compareTo(rhs.getTailText());
										} else {
											return rhs.getTailText().compareTo(lhs.getTailText());
										}
									}
								});
								updated = true;
								break;
							case 5:
								Collections.sort(sorted, new Comparator<PageRecord>() {
									@Override
									public int compare(PageRecord lhs, PageRecord rhs) {
										if (sortOption == 1) {
											return lhs.getTrailer().compareTo(rhs.getTrailer());
										} else {
											return rhs.getTrailer().compareTo(lhs.getTrailer());
										}
									}
								});
								updated = true;
								break;
							case 6:
								Collections.sort(sorted, new Comparator<PageRecord>() {
									@Override
									public int compare(PageRecord lhs, PageRecord rhs) {
										if (sortOption == 1) {
											return Integer.compare(lhs.getKind(), rhs.getKind());
										} else {
											return Integer.compare(rhs.getKind(), lhs.getKind());
										}
									}
								});
								updated = true;
								break;
							case 7:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getCategory(), rhs.getCategory());
                                        } else {
                                            return Integer.compare(rhs.getCategory(), lhs.getCategory());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 8:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getTypeCode(), rhs.getTypeCode());
                                        } else {
                                            return Integer.compare(rhs.getTypeCode(), lhs.getTypeCode());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 9:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getCount(), rhs.getCount());
                                        } else {
                                            return Integer.compare(rhs.getCount(), lhs.getCount());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 10:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            // Float.compare gives a total order, putting NaN after
                                            // every other value and -0.0 before 0.0, so a NaN
                                            // weight still sorts consistently.
                                            return Float.compare(lhs.getWeight(), rhs.getWeight());
                                        } else {
                                            return Float.compare(rhs.getWeight(), lhs.getWeight());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 11:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getCopies(), rhs.getCopies());
                                        } else {
                                            return Integer.compare(rhs.getCopies(), lhs.getCopies());
                                        }
                                    }
                                });
								updated = true;
								break;
							case 12:
								Collections.sort(sorted, new Comparator<PageRecord>() {
                                    @Override
                                    public int compare(PageRecord lhs, PageRecord rhs) {
                                        if (sortOption == 1) {
                                            return Integer.compare(lhs.getAmount(), rhs.getAmount());
                                        } else {
                                            return Integer.compare(rhs.getAmount(), lhs.getAmount());
                                        }
                                    }
                                });
								updated = true;
								break;
						}
					} catch (Exception e) {
					}

					try {
						// Copied into a final local because the UI-thread Runnable can only
						// capture effectively final values.
						final boolean changed = updated;
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									if (changed) {
										// Contents are replaced in place rather than by assigning
										// a new list, because applyLayout hands this same list
										// object to each new adapter it creates.
										adapter.items.clear();
										adapter.items.addAll(sorted);
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
								}

								try {
									// Kept in its own try so the wait overlay clears even when the
									// swap failed.
									waitLayout.setVisibility(View.GONE);
								} catch (Exception e) {
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}).start();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the favorites for this screen on a background thread: each row of
	 * FavoriteDbHelper.queryAll is looked up in VideoDatabase and kept only if its index value
	 * matches the intent. Results are appended on the UI thread to the existing adapter list, so a
	 * second call would add the same entries again.
	 */
	private void loadItems() {
		titleText.setText(title);

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (stopped)
						return;

					final ArrayList<PageRecord> loaded = new ArrayList<>();
					VideoDatabase detailHelper = new VideoDatabase(self());
					FavoriteDbHelper helper = new FavoriteDbHelper(self());
					// Both helpers are opened on the worker thread and closed after the loop,
					// keeping database work off the UI thread.
					Cursor cursor = helper.queryAll();

					if (cursor.moveToFirst()) {
						do {
							try {
								if (stopped)
									return;

								// Column 0 of each favorites row is wrapped in FilterQuery, and
								// its getQuery result is the id passed to findById. A null lookup
								// or a row that throws is skipped on its own, so one bad row does
								// not end the load.
								String address = cursor.getString(0);
								FilterQuery query = new FilterQuery(address);
								PageRecord item = detailHelper.findById(query.getQuery());

								// Example: with indexValue 3 from the intent, a record whose
								// getIndexValue is 3 is kept and one with 5 is dropped.
								if (item != null && item.getIndexValue() == indexValue)
									loaded.add(item);
							} catch (Exception e) {

							}
						} while (cursor.moveToNext() && !stopped);
					}

					try {
						cursor.close();
					} catch (Exception e) {

					}

					helper.close();
					detailHelper.close();

					if (stopped)
						return;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Appended, not replaced, into the list held by whichever adapter
								// is current when this runs.
								adapter.items.addAll(loaded);
								adapter.notifyDataSetChanged();
								// relayout rebuilds the adapter for the current viewMode and
								// recomputes grid columns and fast-scroller visibility now that
								// the item count is known.
								relayout();

								// Search is made visible only once at least one item exists; for
								// an empty result its visibility is not changed here.
								if (adapter.items.size() > 0)
									searchButton.setVisibility(View.VISIBLE);
							} catch (Exception e) {
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {

		}
	}

	/**
	 * Decides whether the list is wrapped in a PagedResultAdapter and with what threshold. Mode 0
	 * and unknown modes turn paging off, mode 1 turns it on unless StorageChecker reports the
	 * storage full, and mode 2 skips that check; in modes 1 and 2 a threshold of 0 from
	 * SettingParser.pickRandomDigit turns paging off again. It must run before setupRecycler and
	 * applyLayout, which read usePaging.
	 */
	private void loadPagingSettings() {
		try {
			int mode = SettingsStore.getFontSize(self());

			switch (mode) {
				case 0:
					usePaging = false;
					break;
				case 1:
					if (StorageChecker.isStorageFull(self()))
						usePaging = false;
					else {
						threshold = SettingParser.pickRandomDigit(this, 5);
						usePaging = threshold != 0;
					}
					break;
				case 2:
					threshold = SettingParser.pickRandomDigit(this, 5);
					usePaging = threshold != 0;
					break;
				default:
					usePaging = false;
					break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Accepts the launch when title is non-null and at least one of indexValue (absent is -1) or
	 * extraKey is given. Example: indexValue 4, no extraKey and a title pass; a missing indexValue
	 * with no extraKey, or any launch without a title, finishes the activity and returns false so
	 * onCreate skips setup. An exception while reading the intent is handled the same way.
	 */
	private boolean readExtras() {
		try {
			indexValue = getIntent().getIntExtra("indexValue", -1);
			extraKey = getIntent().getStringExtra("extraKey");
			title = getIntent().getStringExtra("title");

			if ((indexValue == -1 && extraKey == null) || title == null) {
				finish();
				return false;
			}

			return true;
		} catch (Exception e) {
			finish();
			return false;
		}
	}

	/**
	 * Sets up the initial adapter and linear layout; applyLayout, run through relayout right after
	 * in onCreate, replaces both with ones matching viewMode, while the fast scroller binding and
	 * handle set here stay in place.
	 */
	private void setupRecycler() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		adapter = new FilterableItemAdapter(this, 1);

		// With paging the plain adapter is wrapped, so the RecyclerView sees the paged adapter's
		// positions while adapter.items keeps the real data.
		if (usePaging) {
			pagedAdapter = new PagedResultAdapter(self(), adapter, 20, threshold, 1);
			recyclerView.setAdapter(pagedAdapter);
		} else
			recyclerView.setAdapter(adapter);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self()) {
			@Override
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				super.onLayoutChildren(recycler, state);

				// Fast-scroller visibility is decided only when the list is at its top or empty;
				// when scrolled, with a first position above 0, it is left as it was. Example: 30
				// items with positions 0 to 9 visible give visibleCount 10, below 30, so it is
				// shown; with 8 items all visible it is hidden. The count comes from the inner
				// adapter, not the paged wrapper, and a first position of -1
				// (RecyclerView.NO_POSITION) means nothing is laid out.
				int firstVisiblePosition = findFirstVisibleItemPosition();

				// The fast scroller is only shown when the list does not fit on screen
				switch (firstVisiblePosition) {
					case 0:
						int lastVisiblePosition = findLastVisibleItemPosition();
						int visibleCount = (lastVisiblePosition - firstVisiblePosition) + 1;

						if (adapter.getItemCount() > visibleCount)
							fastScroller.setVisibility(View.VISIBLE);
						else
							fastScroller.setVisibility(View.GONE);
						break;
					case -1:
						fastScroller.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		};

		recyclerView.setLayoutManager(layoutManager);
		fastScroller.setRecyclerView(recyclerView);
		fastScroller.setHandleLayout(R.layout.hb2a3v99cwd376n6ah69sipos6n660, R.id.fastscroller_handle);
		adapter.setOnItemClickListener(new FilterableItemAdapter.FilterItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					// Click positions are in the RecyclerView's adapter space; with paging they
					// are mapped through getRealPosition before indexing adapter.items, and any
					// failure, such as an out-of-range index, just ignores the click.
					if (usePaging)
						position = pagedAdapter.getRealPosition(position);

					String address = adapter.items.get(position).getAddress();
					MovieDetailActivity.start(self(), address);
				} catch (Exception e) {

				}
			}
		});
	}

	private void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		menuButton = findViewById(R.id.button_menu);
		titleText = (TextView) findViewById(R.id.textView_title);
		waitLayout = findViewById(R.id.layout_wait_for_sort);

		fastScroller = (FastScroller) findViewById(R.id.rVFSh);
		searchLayout = findViewById(R.id.layout_search);
		closeSearchButton = (ImageView) findViewById(R.id.button_close_search);
		searchEditText = (EditText) findViewById(R.id.editText_search);
		searchButton = (ImageView) findViewById(R.id.button_search);
		// Called here so usePaging and threshold are set before onCreate calls setupRecycler.
		loadPagingSettings();

		finishButton = findViewById(R.id.button_finish);
	}

	/**
	 * Wires the toolbar, search and text-change handling and requests the banner through
	 * BannerHelper. It must run after bindViews and setupRecycler, because the TextWatcher reads
	 * adapter and pagedAdapter.
	 */
	private void setClickListeners() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuDialog(v);
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearch();
			}
		});

		// Closing works in two steps: with text present a tap only clears it, and a tap on an
		// empty field closes the bar.
		findViewById(R.id.button_close_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchEditText.getText().toString().isEmpty())
					hideSearch();
				else
					searchEditText.setText("");
			}
		});

		BannerHelper.showBanner(self(), "", true, 6);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The close icon tracks whether the field is empty, matching the two different
				// actions of the close button.
				if (searchEditText.getText().toString().isEmpty())
					closeSearchButton.setImageResource(R.drawable.dh9c1prveyd1375ybwhkdbc3gq95c9);
				else
					closeSearchButton.setImageResource(R.drawable.r79o1774rf7r5tj8vya2103yabroms);

				// With paging, the wrapper's cached rows are cleared before every filter pass,
				// including when the query becomes empty.
				if (usePaging) {
					try {
						pagedAdapter.cachedItems.clear();
					} catch (Exception e) {
					}
				}

				// Filtering runs on every keystroke against the adapter field as it is at that
				// moment, which after a relayout is the rebuilt adapter.
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Rebuilds the adapter for the current viewMode, keeping the same items list object so loaded
	 * and sorted data survive, and reattaches the click listener because that belonged to the old
	 * adapter. Even modes get a LinearLayoutManager; odd modes get a GridLayoutManager whose
	 * column count comes from recyclerViewWidth.
	 */
	private void applyLayout(int recyclerViewWidth) {
		ArrayList<PageRecord> currentItems = adapter.items;
		adapter = new FilterableItemAdapter(this, viewMode);
		// Sharing the list rather than copying it lets loadItems and sortItems update whichever
		// adapter is current by changing adapter.items.
		adapter.items = currentItems;

		if (usePaging) {
			pagedAdapter = new PagedResultAdapter(self(), adapter, 20, threshold, 1);
			recyclerView.setAdapter(pagedAdapter);
		} else
			recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new FilterableItemAdapter.FilterItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					if (usePaging)
						position = pagedAdapter.getRealPosition(position);

					String address = adapter.items.get(position).getAddress();
					MovieDetailActivity.start(self(), address);
				} catch (Exception e) {

				}
			}
		});

		if (viewMode % 2 == 0) {
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
				@Override
				public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
					super.onLayoutChildren(recycler, state);

					int firstVisiblePosition = findFirstVisibleItemPosition();

					switch (firstVisiblePosition) {
						case 0:
							int lastVisiblePosition = findLastVisibleItemPosition();
							int visibleCount = (lastVisiblePosition - firstVisiblePosition) + 1;

							if (adapter.getItemCount() > visibleCount)
								fastScroller.setVisibility(View.VISIBLE);
							else
								fastScroller.setVisibility(View.GONE);
							break;
						case -1:
							fastScroller.setVisibility(View.GONE);
							break;
						default:
							break;
					}
				}
			};

			recyclerView.setLayoutManager(layoutManager);
		} else {
			// The fallback of 2 also covers odd modes other than 1, 3 and 5, which no case
			// matches.
			int columnCount = 2;

			// Column count follows the measured width and a minimum column width per grid mode
			switch (viewMode) {
				case 1:
					final int MIN_COL_WIDTH = Utils.dpToPx(156, self());
					// Integer division of the measured width by the minimum column width. Example:
					// if Utils.dpToPx(156) returns 468 px and the width is 1080 px, 1080 / 468
					// gives 2 columns; an unmeasured width of 0 gives the fallback 2.
					columnCount = recyclerViewWidth > 0 ? (recyclerViewWidth / MIN_COL_WIDTH) : 2;

					// A width narrower than one column, say 400 px against 468, divides to 0 and
					// is raised to 1, since GridLayoutManager rejects a span count below 1.
					if (columnCount < 1)
						columnCount = 1;
					break;
				case 3:
					final int MIN_COL_WIDTH3 = Utils.dpToPx(296, self());
					columnCount = recyclerViewWidth > 0 ? (recyclerViewWidth / MIN_COL_WIDTH3) : 2;

					if (columnCount < 1)
						columnCount = 1;
					break;
				case 5:
					// Same rule with the narrowest minimum: if 109 dp came to 327 px, a 1080 px
					// width would give 3 columns.
					final int MIN_COL_WIDTH2 = Utils.dpToPx(109, self());
					columnCount = recyclerViewWidth > 0 ? (recyclerViewWidth / MIN_COL_WIDTH2) : 2;

					if (columnCount < 1)
						columnCount = 1;
					break;
			}

			RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, columnCount) {
				@Override
				public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
					super.onLayoutChildren(recycler, state);

					int firstVisiblePosition = findFirstVisibleItemPosition();

					switch (firstVisiblePosition) {
						case 0:
							int lastVisiblePosition = findLastVisibleItemPosition();
							int visibleCount = (lastVisiblePosition - firstVisiblePosition) + 1;

							if (adapter.getItemCount() > visibleCount)
								fastScroller.setVisibility(View.VISIBLE);
							else
								fastScroller.setVisibility(View.GONE);
							break;
						case -1:
							fastScroller.setVisibility(View.GONE);
							break;
						default:
							break;
					}
				}
			};

			if (usePaging) {
				// The span lookup asks the paged adapter for each position's view type; a 600 row
				// takes gridManager.getSpanCount() columns and any other row one. Without paging
				// no lookup is set, so every row takes one column.
				final GridLayoutManager gridManager = (GridLayoutManager)layoutManager;
				((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						int itemViewType = pagedAdapter.getItemViewType(position);

						// Banner rows span the full width
						if (itemViewType == 600)
							return gridManager.getSpanCount();
						else
							return 1;
					}
				});
			}

			recyclerView.setLayoutManager(layoutManager);
			// The grid branch notifies the new adapter so it binds from the shared list; the
			// linear branch does not.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Launch entry: the CountedItem's item supplies indexValue from getNote, extraKey from
	 * getSignLabel and title from getAmountLabel, the three extras readExtras checks. Any
	 * exception while building or starting the intent is swallowed, and the call then does
	 * nothing.
	 */
	public static void start(Context context, CountedItem innerItem) {
		try {
			Intent intent = new Intent(context, SortableListActivity.class);
			intent.putExtra("indexValue", innerItem.getItem().getNote());
			intent.putExtra("extraKey", innerItem.getItem().getSignLabel());
			intent.putExtra("title", innerItem.getItem().getAmountLabel());
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a full-screen, undimmed dialog with icon-size, sort-by, sort-from and show-tag
	 * controls. Each control lists its options in a fixed order and maps the stored setting to a
	 * position; a choice is saved to SettingsStore only when it differs from the stored value,
	 * then the dialog closes and the matching action runs. The dialog opens and closes with a
	 * circular reveal centered on the anchorView that was tapped.
	 */
	private void showMenuDialog(View anchorView) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.zoo437wtop4hr12zuvwm15u78h56s4);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.findViewById(R.id.textView_count).setVisibility(View.GONE);
			dialog.findViewById(R.id.layout_search).setVisibility(View.GONE);
			final SegmentControl iconControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_icon_size);
			final SegmentControl sortByControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_by);
			final SegmentControl sortFromControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_sort_from);
			final SegmentControl showTagControl = (SegmentControl) dialog.findViewById(R.id.segmentControl_show_tag);

			final ArrayList<RadioOption> options = new ArrayList<>();
			// Position 0 holds mode 3, position 1 mode 1 and position 2 mode 5; the switch below
			// maps the stored mode back to one of these positions.
			options.add(new RadioOption(3, SettingsReader.readSetting(self(), "")));
			options.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
			options.add(new RadioOption(5, SettingsReader.readSetting(self(), "")));

			SegmentLabel label = (SegmentLabel) iconControl.findViewWithTag("0");
			label.setText(options.get(0).getLabel());
			label = (SegmentLabel) iconControl.findViewWithTag("1");
			label.setText(options.get(1).getLabel());
			label = (SegmentLabel) iconControl.findViewWithTag("2");
			label.setText(options.get(2).getLabel());

			// Stored modes 0 and 1 select position 1, modes 2 and 3 select position 0, and mode 5
			// selects position 2; any other value leaves the control's default selection.
			switch (SettingsStore.getIntSettingDefault5A(getApplicationContext())) {
				case 0:
					iconControl.setSelectedPosition(1, false);
					break;
				case 1:
					iconControl.setSelectedPosition(1, false);
					break;
				case 2:
					iconControl.setSelectedPosition(0, false);
					break;
				case 3:
					iconControl.setSelectedPosition(0, false);
					break;
				case 5:
					iconControl.setSelectedPosition(2, false);
					break;
			}

			iconControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
				@Override
				public void onPositionChanged(int position) {
					try {
						// The new mode is written only when it differs from the stored one, so
						// tapping the current choice does nothing; relayout then rebuilds the
						// adapter and layout manager.
						if (SettingsStore.getIntSettingDefault5A(getApplicationContext()) != options.get(position).getValue()) {
							viewMode = options.get(position).getValue();
							SettingsStore.writeNumber6(getApplicationContext(), viewMode);
							dialog.dismiss();
							relayout();
						}
					} catch (Exception e) {

					}
				}
			});

			final ArrayList<RadioOption> sortByOptions = new ArrayList<>();
			sortByOptions.add(new RadioOption(12, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(11, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(10, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(9, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(8, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(7, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(6, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(5, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(4, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(3, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(2, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
			sortByOptions.add(new RadioOption(0, SettingsReader.readSetting(self(), "")));

			label = (SegmentLabel) sortByControl.findViewWithTag("0");
			label.setText(sortByOptions.get(0).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("1");
			label.setText(sortByOptions.get(1).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("2");
			label.setText(sortByOptions.get(2).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("3");
			label.setText(sortByOptions.get(3).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("4");
			label.setText(sortByOptions.get(4).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("5");
			label.setText(sortByOptions.get(5).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("6");
			label.setText(sortByOptions.get(6).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("7");
			label.setText(sortByOptions.get(7).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("8");
			label.setText(sortByOptions.get(8).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("9");
			label.setText(sortByOptions.get(9).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("10");
			label.setText(sortByOptions.get(10).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("11");
			label.setText(sortByOptions.get(11).getLabel());
			label = (SegmentLabel) sortByControl.findViewWithTag("12");
			label.setText(sortByOptions.get(12).getLabel());
			// Options run from 12 down to 0, so a stored key k sits at position size - 1 - k: with
			// 13 options, key 2 maps to position 10, whose value is 2.
			sortByControl.setSelectedPosition(sortByOptions.size() - 1 - SettingsStore.getInt7(getApplicationContext()), false);
			sortByControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
				@Override
				public void onPositionChanged(int position) {
					try {
						// sortItems reads the key and direction back from SettingsStore on its
						// thread, so the new key is written before it is called.
						if (SettingsStore.getInt7(getApplicationContext()) != sortByOptions.get(position).getValue()) {
							SettingsStore.setIntFourteen(getApplicationContext(), sortByOptions.get(position).getValue());
							dialog.dismiss();
							sortItems();
						}
					} catch (Exception e) {

					}
				}
			});

			final ArrayList<RadioOption> sortFromOptions = new ArrayList<>();
			sortFromOptions.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
			sortFromOptions.add(new RadioOption(0, SettingsReader.readSetting(self(), "")));

			label = (SegmentLabel) sortFromControl.findViewWithTag("0");
			label.setText(sortFromOptions.get(0).getLabel());
			label = (SegmentLabel) sortFromControl.findViewWithTag("1");
			label.setText(sortFromOptions.get(1).getLabel());
			sortFromControl.setSelectedPosition(sortFromOptions.size() - 1 - SettingsStore.getFontSize2(getApplicationContext()), false);
			sortFromControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
				@Override
				public void onPositionChanged(int position) {
					try {
						if (SettingsStore.getFontSize2(getApplicationContext()) != sortFromOptions.get(position).getValue()) {
							SettingsStore.setTimeoutSeconds(getApplicationContext(), sortFromOptions.get(position).getValue());
							dialog.dismiss();
							sortItems();
						}
					} catch (Exception e) {

					}
				}
			});

			final ArrayList<RadioOption> tagOptions = new ArrayList<>();
			tagOptions.add(new RadioOption(10, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(9, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(8, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(7, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(6, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(5, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(4, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(3, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(2, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(1, SettingsReader.readSetting(self(), "")));
			tagOptions.add(new RadioOption(0, SettingsReader.readSetting(self(), "")));

			label = (SegmentLabel) showTagControl.findViewWithTag("0");
			label.setText(tagOptions.get(0).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("1");
			label.setText(tagOptions.get(1).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("2");
			label.setText(tagOptions.get(2).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("3");
			label.setText(tagOptions.get(3).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("4");
			label.setText(tagOptions.get(4).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("5");
			label.setText(tagOptions.get(5).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("6");
			label.setText(tagOptions.get(6).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("7");
			label.setText(tagOptions.get(7).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("8");
			label.setText(tagOptions.get(8).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("9");
			label.setText(tagOptions.get(9).getLabel());
			label = (SegmentLabel) showTagControl.findViewWithTag("10");
			label.setText(tagOptions.get(10).getLabel());
			// Eleven options from 10 down to 0, so a stored tag mode v maps to position 10 - v;
			// for example v 3 gives position 7, which holds value 3.
			showTagControl.setSelectedPosition(tagOptions.size() - 1 - SettingsStore.getIntSettingDefault1B(self()), false);
			showTagControl.setOnPositionChangedListener(new SegmentControl.OnPositionChangedListener() {
				@Override
				public void onPositionChanged(int position) {
					try {
						if (SettingsStore.getIntSettingDefault1B(self()) != tagOptions.get(position).getValue()) {
							int value = tagOptions.get(position).getValue();
							// Unlike the other controls, this applies directly to the current
							// adapter and refreshes it without a relayout or re-sort, then
							// persists the value.
							adapter.labelMode = value;
							adapter.notifyDataSetChanged();
							SettingsStore.setBufferSize(self(), value);
							dialog.dismiss();
						}
					} catch (Exception e) {

					}
				}
			});

			dialog.findViewById(R.id.button_search).setVisibility(View.GONE);
			dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both reveal directions use the same anchorView, the menu button that opened
					// the dialog, as their center.
					animateDialogReveal(dialog.findViewById(R.id.layout_root), anchorView, false, dialog);
				}
			});

			// The opening reveal runs from the show listener, once the dialog's views are
			// attached, because a circular reveal cannot start on a detached view.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					animateDialogReveal(dialog.findViewById(R.id.layout_root), anchorView, true, dialog);
				}
			});

			TextSetter.findTextById(dialog, R.id.tv_title, "");
			TextSetter.findTextById(dialog, R.id.tv_a, "");
			TextSetter.findTextById(dialog, R.id.tv_b, "");
			TextSetter.findTextById(dialog, R.id.tv_c, "");
			TextSetter.findTextById(dialog, R.id.tv_d, "");
			TextSetter.findTextById(dialog, R.id.tv_e, "");

			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Reveals or collapses the dialog content in a circle centered on menuButton over 300 ms. The
	 * radius is the content diagonal so the circle covers the whole view: 1080 by 1920 px gives
	 * hypot about 2202. The center is the button's getX/getY, its position within its parent, plus
	 * half its size: x 960 and width 96 give 1008. Collapsing dismisses the dialog when the
	 * animation ends; if starting the animation throws, the dialog is dismissed at once so it
	 * cannot stay open.
	 */
	private void animateDialogReveal(View contentView, View menuButton, boolean isShowing, Dialog dialog) {
		try {
			int radius = (int) Math.hypot(contentView.getWidth(), contentView.getHeight());
			int x = (int) (menuButton.getX() + menuButton.getWidth() / 2);
			int y = (int) (menuButton.getY() + menuButton.getHeight() / 2);

			if (isShowing) {
				Animator reveal = ViewAnimationUtils.createCircularReveal(contentView, x, y, 0, radius);
				contentView.setVisibility(View.VISIBLE);
				reveal.setDuration(300);
				reveal.start();
			} else {
				Animator reveal = ViewAnimationUtils.createCircularReveal(contentView, x, y, radius, 0);
				reveal.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						dialog.dismiss();
						contentView.setVisibility(View.INVISIBLE);
					}
				});
				reveal.setDuration(300);
				reveal.start();
			}
		} catch (Exception e) {
			try {
				dialog.dismiss();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Same circular reveal as animateDialogReveal for a view inside the activity, over 200 ms and
	 * without dismissing anything: collapsing sets contentView INVISIBLE when it ends. The center
	 * is the root view's getX/getY plus half the anchor's size, so with the root at 0,0 and a 48
	 * by 48 px anchor it is (24, 24). Exceptions are swallowed, leaving visibility as the caller
	 * set it.
	 */
	private void animateViewReveal(View contentView, View anchorView, boolean isShowing, View triggerView) {
		try {
			int radius = (int) Math.hypot(contentView.getWidth(), contentView.getHeight());
			int x = (int) (anchorView.getRootView().getX() + anchorView.getWidth() / 2);
			int y = (int) (anchorView.getRootView().getY() + anchorView.getHeight() / 2);

			if (isShowing) {
				Animator reveal = ViewAnimationUtils.createCircularReveal(contentView, x, y, 0, radius);
				contentView.setVisibility(View.VISIBLE);
				reveal.setDuration(200);
				reveal.start();
			} else {
				Animator reveal = ViewAnimationUtils.createCircularReveal(contentView, x, y, radius, 0);
				reveal.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						contentView.setVisibility(View.INVISIBLE);
					}
				});
				reveal.setDuration(200);
				reveal.start();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Gives anonymous inner classes a reference to the activity, since this inside them refers to
	 * the inner object.
	 */
	private SortableListActivity self() {
		return SortableListActivity.this;
	}
}
