/*
 * Shows the user's completed downloads in a searchable, sortable list, read from the download
 * manager's index. A background LoadDownloadsTask builds MediaEntry rows, and onPostExecute on the
 * main thread replaces the shared downloads list, sorts it by the stored sort type and hands it to
 * the adapter. A download manager listener and onResume trigger reloads, which are skipped while
 * search text is present. The downloads field and adapter.items usually point to the same list, so
 * in-place sorts and removals change what the adapter shows.
 */
package com.dalvolor.rom.downloads2;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.dalvolor.rom.R;
import com.dalvolor.rom.features.reader.pages.FileListAdapter;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.feature.tracking.tabs.MediaEntry;
import com.dalvolor.rom.screens.movie.details.PlayerActivity;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import app.settings.SettingsStore;
import app.model.DownloadController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadsFragment extends Fragment {
	private RecyclerView recyclerView;
	private FileListAdapter adapter;
	View moreButton;
	View sortButton;
	View closeSearchButton;
	EditText searchField;
	/**
	 * Static, so it is shared by every instance. It is written just before
	 * PlayerActivity.startPlayer is called from the open action.
	 */
	public static MediaItem currentMediaItem; //Store current playing item
	
	/**
	 * Holds the full loaded list. It is replaced on each successful load, and after a load, sort
	 * or single delete it is the same object as adapter.items.
	 */
	private ArrayList<MediaEntry> downloads = new ArrayList<>();
	
	//Download manager
	LoadDownloadsTask loadTask;
	/**
	 * Stays null if DownloadCacheManager returns null or throws, and every use of it checks for
	 * null first.
	 */
	private DownloadManager downloadManager = null;
	
	//Setup download manager instance
	private void setupDownloadManager(){
		try {
			// A reload and listener registration happen only when a manager is available, and any
			// exception leaves the field unset.
			downloadManager = DownloadCacheManager.getDownloadManager(getContext());
			if (downloadManager != null) {
				reloadDownloads();
				//Register for changes in the list
				downloadManager.addListener(downloadListener);
			}
		} catch (Exception e){
			
		}
	}
	
	/**
	 * Only events that can change the set of completed downloads reload the list; the paused,
	 * waiting and initialized callbacks are ignored.
	 */
	private DownloadManager.Listener downloadListener = new DownloadManager.Listener() {
		@Override
		public void onInitialized(DownloadManager downloadManager) {
		
		}
		
		@Override
		public void onDownloadChanged(DownloadManager downloadManager, final Download download, @Nullable Exception finalException) {
			// The list holds only completed downloads, so progress updates of running downloads do
			// not cause a reload.
			if (download.state == Download.STATE_COMPLETED){
				reloadDownloads();
			}
		}
		
		@Override
		public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
			reloadDownloads();
		}
		
		@Override
		public void onIdle(DownloadManager downloadManager) {
			reloadDownloads();
		}
		
		@Override
		public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
			reloadDownloads();
		}
		
		@Override
		public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
		
		}
		
		@Override
		public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
		
		}
	};
	
	/**
	 * The order matters: bindViews sets the view fields that setupListeners uses, and
	 * setupDownloadManager calls reloadDownloads, which reads searchField and later writes to the
	 * adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.kf2bv15x0b5rcsj1p592hckm0novwe, container, false);
		
		//Initialize content
		bindViews(contentView);
		
		//Set up control listeners
		setupListeners(contentView);
		
		//Load downloads and register download listener
		setupDownloadManager();
		
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		//Cancel background load task
		try {
			// A task cancelled with AsyncTask.cancel does not run onPostExecute, so a late result
			// cannot touch this destroyed fragment.
			if (loadTask != null){
				loadTask.cancel(true);
			}
		} catch (Exception e){
		
		}
		
		//Stop listening to the shared download manager
		try {
			if (downloadManager != null) {
				// Without this, the manager would keep calling reloadDownloads on this fragment
				// after it is destroyed.
				downloadManager.removeListener(downloadListener);
			}
		} catch (Exception e){ }
		
		//Call super method
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		//Cancel background load tasks
		cancelLoad();
		cancelLoad();
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		//Show existing downloads and new changes from background
		reloadDownloads();
		
		//Add download listener
		try {
			if (downloadManager != null) {
				try {
					// Removing first means the listener added in setupDownloadManager is not
					// registered a second time when it is added again here.
					downloadManager.removeListener(downloadListener);
				} catch (Exception e){ }
				downloadManager.addListener(downloadListener);
			}
		} catch (Exception e){
			
		}
		
		//Call super method
		super.onResume();
	}
	
	/**
	 * Must run before any other setup, because searchField, the buttons and recyclerView are all
	 * dereferenced without null checks later.
	 */
	private void bindViews(View contentView){
		//Get views
		recyclerView = contentView.findViewById(R.id.recyclerView);
		searchField = contentView.findViewById(R.id.editText_search);
		moreButton = contentView.findViewById(R.id.button_more);
		sortButton = contentView.findViewById(R.id.button_sort);
		closeSearchButton = contentView.findViewById(R.id.button_close_search);
		
		//Set texts
		searchField.setHint(SettingsReader.readSetting(getContext(), ""));
	}
	
	private void setupListeners(View contentView){
		//Initialize list
		recyclerView.setHasFixedSize(true);
		// The adapter starts with the same, still empty, downloads list; rows appear only after
		// the first load finishes.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new FileListAdapter(downloads);
		recyclerView.setAdapter(adapter);
		
		//Disable change animations
		try {
			// The cast throws if the animator is null or not a SimpleItemAnimator. That exception
			// is caught, and the default change animations are kept.
			RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
			((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
		} catch (Exception e){
			
		}
		
		//Set adapter listener
		adapter.setListener(new FileListAdapter.FileActionListener() {
			@Override
			public void onOpen(int position) {
				try {
					// The position comes from the adapter, so it indexes adapter.items, which may
					// be a filtered list, rather than downloads. An out-of-range index throws and
					// is swallowed.
					final MediaEntry entry = adapter.items.get(position);
					// The player is not started directly; it starts from the click callback passed
					// to AdLauncher.showAd.
					AdLauncher.showAd(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								currentMediaItem = entry.getMediaItem();
								PlayerActivity.startPlayer(getActivity(), entry.getName(), entry.getPath());
							} catch (Exception e){
							
							}
						}
					});
				} catch (Exception e){
				
				}
			}
			
			@Override
			public void onDelete(final int position) {
				try {
					// The entry and position are captured when the dialog is built and used
					// unchanged when the confirm button is clicked.
					final MediaEntry entry = adapter.items.get(position);
					ConfirmDialog dialog = new ConfirmDialog(getContext(), SettingsReader.readSetting(getContext(), ""), SettingsReader.readSetting(getContext(), ""), SettingsReader.readSetting(getContext(), ""), true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								//Delete file and item details
								DownloadController.removeDownload(getContext(), entry.getName());
								
								//Remove from list
								adapter.items.remove(position);
								//Update in-memory list
								downloads = adapter.items;
								
								//Update UI
								adapter.notifyItemRemoved(position);
							} catch (Exception e){
							
							}
						}
					}, null);
				} catch (Exception e){
				
				}
			}
		});
		
		//Set sort button action
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog();
			}
		});
		
		//Set more button listener
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionsMenu();
			}
		});
		
		//Set search listener
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//Filter results
				adapter.getFilter().filter(s);
				// An empty query restores the sort and more buttons and hides the close button;
				// any text swaps them. The same check in reloadDownloads blocks reloads while a
				// query is active.
				if (s.toString().isEmpty()){
					closeSearchButton.setVisibility(View.GONE);
					moreButton.setVisibility(View.VISIBLE);
					sortButton.setVisibility(View.VISIBLE);
				} else {
					moreButton.setVisibility(View.GONE);
					sortButton.setVisibility(View.GONE);
					closeSearchButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//Set close button action
		closeSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text runs afterTextChanged with an empty value, which resets the
				// filter and restores the buttons.
				searchField.setText("");
			}
		});
	}
	
	/**
	 * The radio button order 0 to 7 must match the ids in onCheckedChanged and the cases in
	 * sortDownloads. For example, 3 means date, newest first.
	 */
	private void showSortDialog(){
		try {
			//Create dialog
			final Dialog dialog = new Dialog(getContext(), R.style.DialogsGeneral);
			dialog.setContentView(R.layout.ztr46kthny3uxso9m18z56p0syanp3);
			dialog.setCanceledOnTouchOutside(true);
			
			//Get views
			final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
			TextView titleView = dialog.findViewById(R.id.textView_title);
			RadioButton nameAscRadio = dialog.findViewById(R.id.radioButton_name_a);
			RadioButton nameDescRadio = dialog.findViewById(R.id.radioButton_name_z);
			RadioButton dateAscRadio = dialog.findViewById(R.id.radioButton_date_a);
			RadioButton dateDescRadio = dialog.findViewById(R.id.radioButton_date_z);
			RadioButton sizeAscRadio = dialog.findViewById(R.id.radioButton_size_a);
			RadioButton sizeDescRadio = dialog.findViewById(R.id.radioButton_size_z);
			RadioButton durationAscRadio = dialog.findViewById(R.id.radioButton_duration_a);
			RadioButton durationDescRadio = dialog.findViewById(R.id.radioButton_duration_z);
			
			//Set texts
			titleView.setText(SettingsReader.readSetting(getContext(), ""));
			nameAscRadio.setText(SettingsReader.readSetting(getContext(), ""));
			nameDescRadio.setText(SettingsReader.readSetting(getContext(), ""));
			dateAscRadio.setText(SettingsReader.readSetting(getContext(), ""));
			dateDescRadio.setText(SettingsReader.readSetting(getContext(), ""));
			sizeAscRadio.setText(SettingsReader.readSetting(getContext(), ""));
			sizeDescRadio.setText(SettingsReader.readSetting(getContext(), ""));
			durationAscRadio.setText(SettingsReader.readSetting(getContext(), ""));
			durationDescRadio.setText(SettingsReader.readSetting(getContext(), ""));
			
			//Set selection
			int sortType = SettingsStore.getSortType(getContext().getApplicationContext());
			// The stored value is checked before the change listener is attached, so this
			// setChecked call does not save a value or close the dialog. A value outside 0 to 7
			// leaves no button checked.
			switch (sortType){
				case 0:
					nameAscRadio.setChecked(true);
					break;
					
				case 1:
					nameDescRadio.setChecked(true);
					break;
					
				case 2:
					dateAscRadio.setChecked(true);
					break;
					
				case 3:
					dateDescRadio.setChecked(true);
					break;
				
				case 4:
					sizeAscRadio.setChecked(true);
					break;
					
				case 5:
					sizeDescRadio.setChecked(true);
					break;
					
				case 6:
					durationAscRadio.setChecked(true);
					break;
					
				case 7:
					durationDescRadio.setChecked(true);
					break;
			}
			
			//Set listener
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// An unrecognised id falls through with the default 0, which saves name
					// ascending.
					int sortType = 0;
					switch (checkedId){
						case R.id.radioButton_name_a:
							sortType = 0;
							break;
							
						case R.id.radioButton_name_z:
							sortType = 1;
							break;
							
						case R.id.radioButton_date_a:
							sortType = 2;
							break;
							
						case R.id.radioButton_date_z:
							sortType = 3;
							break;
							
						case R.id.radioButton_size_a:
							sortType = 4;
							break;
							
						case R.id.radioButton_size_z:
							sortType = 5;
							break;
							
						case R.id.radioButton_duration_a:
							sortType = 6;
							break;
							
						case R.id.radioButton_duration_z:
							sortType = 7;
							break;
					}
					
					//Save settings
					SettingsStore.setSortType(getContext().getApplicationContext(), sortType);
					
					//Close dialog
					dialog.dismiss();
					
					//Reorder items
					sortDownloads(true);
				}
			});
			
			//Set close button listener
			dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			//Show dialog
			dialog.show();
		} catch (Exception e){
		
		}
	}

	/**
	 * cancel(true) may interrupt the worker thread, and it stops onPostExecute from running for a
	 * task that has not finished yet.
	 */
	private void cancelLoad(){
		try {
			if (loadTask != null){
				loadTask.cancel(true);
			}
		} catch (Exception e){
		
		}
	}

	/**
	 * Does nothing while the search field has text, because onPostExecute would replace
	 * adapter.items with the full list and drop the current filter.
	 */
	private void reloadDownloads(){
		try {
			if (searchField.getText().toString().isEmpty()) {
				cancelLoad();
				// An AsyncTask can only be executed once, so each reload builds a new task. The
				// previous task is cancelled first so its result cannot overwrite a newer one.
				loadTask = new LoadDownloadsTask() {
					@Override
					protected void onPostExecute(ArrayList<MediaEntry> returnedResults) {
						super.onPostExecute(returnedResults);
						
						//Show data
						if (returnedResults != null) {
							try {
								//Store result
								downloads = returnedResults;
								
								//Perform sort
								sortDownloads(false);
								
								//Set list
								adapter.items = downloads;
								adapter.notifyDataSetChanged();
							} catch (Exception e){
							
							}
						}
					}
				};
				loadTask.startLoad(downloadManager);
			}
		} catch (Exception e){
		
		}
	}
	
	/**
	 * Iterates the full downloads list, not the filtered rows, removing each entry by name. A
	 * failure on one entry is caught so the rest are still attempted.
	 */
	private void deleteAllDownloads(){
		try {
			ConfirmDialog dialog = new ConfirmDialog(getContext(), SettingsReader.readSetting(getContext(), ""), SettingsReader.readSetting(getContext(), ""), SettingsReader.readSetting(getContext(), ""), true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						//Delete all downloads
						for (MediaEntry entry : downloads){
							try {
								DownloadController.removeDownload(getContext(), entry.getName());
							} catch (Exception e){
							
							}
						}
					} catch (Exception e){
					
					}
				}
			}, null);
		} catch (Exception e){
		
		}
	}
	
	/**
	 * Sorts downloads in place by the stored sort type. Any other value leaves the order
	 * unchanged. With updateList true, it also points the adapter at the list and redraws it.
	 */
	private void sortDownloads(boolean updateList){
		try {
			int sortType = SettingsStore.getSortType(getContext().getApplicationContext());
			switch (sortType){
				case 0:
					//A-Z
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							// String.compareTo compares UTF-16 code units, so the order is
							// case-sensitive: a path "B.mp4" sorts before "a.mp4" because 'B' (66)
							// is less than 'a' (97).
							return first.getPath().compareTo(second.getPath());
						}
					});
					break;
					
				case 1:
					//Z-A
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							return second.getPath().compareTo(first.getPath());
						}
					});
					break;
					
				case 2:
					//Date A-Z
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							// Orders by the download's start time from the index, so the earliest
							// started download comes first.
							return Long.compare(first.getStartTimeMs(), second.getStartTimeMs());
						}
					});
					break;
					
				case 3:
					//Date Z-A
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							return Long.compare(second.getStartTimeMs(), first.getStartTimeMs());
						}
					});
					break;
					
				case 4:
					//Size A-Z
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							// Orders by bytes downloaded rather than by a file size field.
							return Long.compare(first.getBytesDownloaded(), second.getBytesDownloaded());
						}
					});
					break;
					
				case 5:
					//Size Z-A
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							return Long.compare(second.getBytesDownloaded(), first.getBytesDownloaded());
						}
					});
					break;
					
				case 6:
					//Duration A-Z
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							// Entries whose data could not be parsed have a duration of 0, so they
							// come first here and last in case 7.
							return Long.compare(first.getDuration(), second.getDuration());
						}
					});
					break;
					
				case 7:
					//Duration Z-A
					Collections.sort(downloads, new Comparator<MediaEntry>() {
						@Override
						public int compare(MediaEntry first, MediaEntry second) {
							return Long.compare(second.getDuration(), first.getDuration());
						}
					});
					break;
			}
			
			// When the list already is adapter.items, assigning it again has no effect, but the
			// notify call is still needed to redraw the sorted order.
			if (updateList){
				adapter.items = downloads;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e){
		
		}
	}
	
	private void showOptionsMenu(){
		try {
			//Set menu context
			ContextThemeWrapper popupContext = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
			// The popup is anchored to moreButton and themed through the wrapped context.
			PopupMenu menu = new PopupMenu(popupContext, moreButton);
			
			//Create popup menu content
			getActivity().getMenuInflater().inflate(R.menu.egcjpx1kbmkiwxv4xgud15sv2h6id7, menu.getMenu());
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()){
						case R.id.menu_item_instructions:
							//Info
							try {
								DownloadSettingsActivity.showInfoDialog(getContext());
							} catch (Exception e){
							
							}
							break;
							
						case R.id.menu_item_delete_all:
							//Delete all downloads
							deleteAllDownloads();
							break;
						
						case R.id.menu_item_settings:
							//Settings
							DownloadSettingsActivity.showDownloadOptionsDialog(getContext(), downloadManager);
							break;
					}
					
					// Returning false does not mark the click as handled; each action has already
					// run inside the switch.
					return false;
				}
			});
			
			//Show popup
			menu.show();
		} catch (Exception e){
		
		}
	}

	
	/**
	 * Abstract so each caller supplies onPostExecute. The manager is passed as the execute
	 * argument and read as downloadManagers[0].
	 */
	private static abstract class LoadDownloadsTask extends AsyncTask<DownloadManager, ArrayList<MediaEntry>, ArrayList<MediaEntry>> {
		public void startLoad(DownloadManager manager){
			execute(manager);
		}
		
		@Override
		protected ArrayList<MediaEntry> doInBackground(DownloadManager... downloadManagers) {
			try {
				DownloadManager downloadManager = downloadManagers[0];
				if (downloadManager != null) {
					//Get list of completed downloads
					ArrayList<MediaEntry> currentDownloads = new ArrayList<>();
					DownloadIndex downloadIndex = downloadManager.getDownloadIndex();
					DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_COMPLETED);
					// A failure on one row skips only that row; the remaining rows are still read.
					while (cursor.moveToNext()) {
						try {
							Download download = cursor.getDownload();
							//Read download details
							String id = download.request.id;
							String path = "";
							long duration = 0;
							try {
								// request.data is decoded with the platform charset and split on
								// "###". For "a.mp4###5000" this gives the path "a.mp4" and a
								// duration of 5000.
								String data = new String(download.request.data);
								String[] items = data.split("###");
								path = items[0];
								duration = Long.parseLong(items[1]);
							} catch (Exception e){
								// A missing separator, a non-numeric duration or null data all
								// land here. The path is reset to "", and the duration stays 0
								// unless parsing succeeded before the failure.
								path = "";
							}
							long bytesDownloaded = download.getBytesDownloaded();
							// The download's start time is used as the date, and the date sorts
							// compare this value.
							long timeDownloaded = download.startTimeMs;
							currentDownloads.add(new MediaEntry(id, path, bytesDownloaded, duration, timeDownloaded, download.request.toMediaItem()));
						} catch (Exception e){
						
						}
					}
					// The cursor is closed once every row has been read.
					cursor.close();
					
					//Return result
					return currentDownloads;
				}
			} catch (Exception e){
			
			}
			
			return null;
		}
	}
}
