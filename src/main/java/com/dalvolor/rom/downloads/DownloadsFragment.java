/*
 * Shows the current downloads of an ExoPlayer DownloadManager as a sectioned list and lets the
 * user stop, resume and delete them, one by one or all together. A background LoadDownloadsTask
 * reads the manager's download index into one flat list of downloading, queued, stopped and failed
 * rows, and puts a header row before each group that has entries. The adapter is pointed at that
 * list. While the fragment is resumed, manager events trigger a full reload, and progress reports
 * from AppDownloadService trigger an UpdateItemTask that replaces only the downloading rows in
 * place. Item menus and overflow menus act through the manager's stop reasons, DownloadController
 * and ConfirmDialog, and the manager events that follow refresh the list.
 */
package com.dalvolor.rom.downloads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.downloads.options.DownloadAdapter;
import com.dalvolor.rom.requesthours.ConfirmDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.dialogs.mode.DownloadCacheManager;
import com.dalvolor.rom.features.common.helpers.AppDownloadService;
import com.dalvolor.rom.features.common.helpers.DownloadTask;
import com.dalvolor.rom.favorites2.DownloadSettingsActivity;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import app.model.DownloadController;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list state for the screen. onCreateView builds the views, reads the section titles and
 * looks up the manager. onResume attaches the two event sources, AppDownloadService and
 * DownloadManager, and onPause detaches them, so the list only changes while the fragment is in
 * the foreground.
 */
public class DownloadsFragment extends Fragment {

    /**
     * The section titles are static because the static nested LoadDownloadsTask reads them without
     * an outer instance. They are filled by loadSectionTitles in onCreateView, before the first
     * reload is started, and stay null if reading fails.
     */
    private static String sectionTitleDownloading;
    private static String sectionTitleQueued;
    private static String sectionTitleStopped;
    private static String sectionTitleFailed;
    /**
     * Flat list of header rows and download rows in section order. reloadDownloads swaps in a new
     * list, and UpdateItemTask results replace single entries by index.
     */
    private ArrayList<DownloadTask> downloadItems = new ArrayList<>();
    /**
     * Stays null until registerManagerListener finds a manager. The handlers that call the manager
     * directly either check for null or sit inside a try block.
     */
    private DownloadManager downloadManager = null;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    /**
     * Anchor view for the overflow popup menu.
     */
    View moreButton;

    /**
     * Kept so that a new reload can cancel the previous one first. A cancelled AsyncTask skips
     * onPostExecute, so an older, slower load cannot overwrite a newer result.
     */
    LoadDownloadsTask loadTask;
    /**
     * The latest progress task. It is cancelled before a new one starts and again on pause and
     * destroy.
     */
    UpdateItemTask updateItemTask;

    /**
     * Registered with AppDownloadService in onResume and cleared in onPause. Each batch of
     * download snapshots from the service starts a per-row progress refresh, not a full reload.
     */
    AppDownloadService.ForegroundListener downloadsListener = new AppDownloadService.ForegroundListener() {
        @Override
        public void onDownloadsUpdated(List<Download> downloads) {
            // Cheaper than reloadDownloads: only rows that are already in the downloading state
            // get new values, and the row layout is kept as it is.
            updateItemsInProgressAsync(downloads);
        }
    };

    /**
     * Reacts to changes in manager state. Download changes, removals, idle transitions and
     * requirement changes all rebuild the whole list from the index, because these events can move
     * a download into a different section. The remaining callbacks keep the interface defaults.
     */
    private DownloadManager.Listener downloadListener = new DownloadManager.Listener() {
        @Override public void onInitialized(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onInitialized(downloadManager);
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            // A state change can move the item between sections or drop it as completed, so an
            // in-place update would not be enough here.
            reloadDownloads();
        }

        @Override public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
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
            DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, waitingForRequirements);
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
            DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, downloadsPaused);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate layout, prepare content view
        View contentView = inflater.inflate(R.layout.wq6kkor9xhx5st5gi85e3ufxiwtxj4, container, false);

        // bindViews must run first, because setupList uses recyclerView and moreButton.
        bindViews(contentView);
        setupList(contentView);
        // The titles are read before registerManagerListener starts the first load, so the header
        // rows built in the background can pick them up.
        loadSectionTitles();
        // Adds the manager listener and starts the first reload. onResume later removes and
        // re-adds the same listener.
        registerManagerListener();

        return contentView;
    }

    @Override public void onDestroy() {
        // Background tasks are cancelled here as well, because onDestroy can follow a path where
        // pending results would still reach a fragment that is going away.
        cancelLoadTask();
        cancelProgressTask();

        super.onDestroy();
    }

    /**
     * Detaches every update source and cancels running tasks, so nothing touches the adapter while
     * the fragment is not visible. The nested try blocks swallow any failure from the manager.
     */
    @Override public void onPause() {
        try {
            if (downloadManager != null) {
                try {
                    downloadManager.removeListener(downloadListener);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        cancelLoadTask();
        cancelProgressTask();
        // Clears the service callback so that progress reports stop going to this fragment.
        AppDownloadService.clearForegroundListener();
        super.onPause();
    }

    @Override public void onResume() {
        // Reloads first, because any manager events that came while the fragment was paused were
        // not received.
        reloadDownloads();

        try {
            if (downloadManager != null) {
                try {
                    // Removing before adding means this fragment is registered at most once, even
                    // though registerManagerListener already added the listener on the first
                    // start.
                    downloadManager.removeListener(downloadListener);
                } catch (Exception e) {
                }
                downloadManager.addListener(downloadListener);
            }
        } catch (Exception e) {
        }

        // Progress updates from the service start coming in again from here on.
        AppDownloadService.setForegroundListener(downloadsListener);

        super.onResume();
    }

    /**
     * Static accessor for the downloading title, used by LoadDownloadsTask when it builds the
     * first header row.
     */
    static String getDownloadingTitle() {
        return sectionTitleDownloading;
    }


    /**
     * Looks up the list and the overflow anchor, and sets the labels of the start-all and stop-all
     * buttons through TextSetter.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        moreButton = view.findViewById(R.id.button_more);

        TextSetter.setTextInView(getContext(), view, R.id.button_start_all, "");
        TextSetter.setTextInView(getContext(), view, R.id.button_stop_all, "");
    }

    /**
     * cancel(true) may also interrupt the worker thread. Any exception is swallowed, so calling
     * this with no task, or with a finished one, does nothing.
     */
    private void cancelLoadTask() {
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as cancelLoadTask, applied to the progress task.
     */
    private void cancelProgressTask() {
        try {
            if (updateItemTask != null) {
                updateItemTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the screen-wide popup anchored on moreButton. The themed wrapper context applies
     * popupMenuStyle to the popup. The handler covers four menu ids: delete failed, delete all,
     * download settings and instructions. Each one starts a dialog and returns false.
     */
    private void showOverflowMenu() {
        try {
            // getContext() returns null once the fragment is detached. The surrounding catch
            // swallows whatever failure that causes.
            Context wrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper, moreButton);
            getActivity().getMenuInflater().inflate(R.menu.cwyeqtvodgaokpkkbt8tq8u8sm1cy0, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_item_delete_failed:
                            showConfirmDeleteFailed();
                            return false;
                        case R.id.menu_item_delete_all:
                            confirmDeleteAll();
                            return false;
                        case R.id.menu_item_settings:
                            // The settings dialog receives the manager, which may be null if none
                            // was found.
                            DownloadSettingsActivity.showDownloadOptionsDialog(getContext(), downloadManager);

                            return false;
                        case R.id.menu_item_instructions:
                            DownloadSettingsActivity.showInfoDialog(getContext());
                            return false;
                    }
                    return false;
                }
            });
            popupMenu.show();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the four section titles through SettingsReader. If reading fails part way, the titles
     * already read keep their new values and the rest keep their old ones.
     */
    private void loadSectionTitles() {
        try {
            sectionTitleDownloading = SettingsReader.readSetting(getContext(), "");
            sectionTitleQueued = SettingsReader.readSetting(getContext(), "");
            sectionTitleStopped = SettingsReader.readSetting(getContext(), "");
            sectionTitleFailed = SettingsReader.readSetting(getContext(), "");
        } catch (Exception e) {
        }
    }

    /**
     * Starts a fresh background load. An AsyncTask instance can execute only once, so a new
     * anonymous subclass is created on every call, after any running load has been cancelled.
     */
    private void reloadDownloads() {
        try {
            cancelLoadTask();

            loadTask = new LoadDownloadsTask() {
                // Runs on the main thread after doInBackground finishes. A null result, meaning no
                // manager or a failed read, leaves the current list on screen.
                @Override protected void onPostExecute(ArrayList<DownloadTask> taskItems) {
                    super.onPostExecute(taskItems);

                    if (taskItems != null) {
                        // The field and the adapter are both pointed at the same new list, so
                        // later in-place progress updates and adapter reads refer to one list.
                        downloadItems = taskItems;
                        adapter.items = downloadItems;
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            // Passing a null manager is allowed: doInBackground then returns null and
            // onPostExecute ignores it.
            loadTask.load(downloadManager);
        } catch (Exception e) {
        }
    }


    /**
     * After confirmation, removes every entry in the current list through DownloadController,
     * using each item's name. Each removal has its own try block, so one failure does not stop the
     * loop. A reload follows at the end.
     */
    private void confirmDeleteAll() {
        try {

            new ConfirmDialog(getContext(),
                    SettingsReader.readSetting(getContext(), ""),
                    SettingsReader.readSetting(getContext(), ""),
                    SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        for (DownloadTask task : downloadItems) {
                            try {
                                DownloadController.removeDownload(getContext(), task.getName());
                            } catch (Exception e) {
                            }
                        }
                        // Refreshes straight away. Manager events from the removals will also
                        // start reloads, and each reload cancels the one before it.
                        reloadDownloads();
                    } catch (Exception e) {
                    }


                }
            }, null);

        } catch (Exception e) {
        }
    }

    /**
     * The dialog is only shown when a manager exists, because removeFailedDownloads reads the
     * manager's index directly.
     */
    private void showConfirmDeleteFailed() {
        try {
            if (downloadManager != null) {
                new ConfirmDialog(getContext(),
                        SettingsReader.readSetting(getContext(), ""),
                        SettingsReader.readSetting(getContext(), ""),
                        SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        removeFailedDownloads();
                    }
                }, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries the index for downloads in the failed state and removes each one by its request id.
     * Every removal is wrapped on its own, so a single failure leaves the rest going. The
     * manager's onDownloadRemoved callbacks then refresh the list.
     */
    private void removeFailedDownloads() {
        try {
            DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads(Download.STATE_FAILED);
            while (cursor.moveToNext()) {
                try {
                    downloadManager.removeDownload(cursor.getDownload().request.id);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the RecyclerView and the adapter, then wires the row menus, the overflow button and
     * the start-all and stop-all buttons.
     */
    private void setupList(View contentView) {
        // The list's own size does not depend on its contents, so RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the current, still empty list; reloadDownloads later replaces
        // adapter.items.
        adapter = new DownloadAdapter(downloadItems);
        recyclerView.setAdapter(adapter);

        // Turning off change animations stops frequent notifyItemChanged calls for progress from
        // cross-fading the row. The cast sits inside a try block because the item animator might
        // not be a SimpleItemAnimator.
        try {
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }

        // Opens a popup menu that depends on the clicked row's download state. The popup is
        // anchored on the row's own more button. The switch compares getTaskId against the
        // ExoPlayer state constants, and any other value opens nothing. Each action uses getName
        // as the download id.
        adapter.setOnItemClickListener(new DownloadAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                try {
                    // Reads from adapter.items so the position refers to the list the adapter is
                    // currently showing.
                    DownloadTask task = adapter.items.get(position);

                    if (task != null) {
                        View anchor = view.findViewById(R.id.button_more);

                        // Each download state gets its own item menu
                        switch (task.getTaskId()) {

                            // Queued rows offer moving the download to stopped, or deleting it.
                            case Download.STATE_QUEUED:
                                Context waitingInflaterWrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
                                PopupMenu waitingPopup = new PopupMenu(
                                        waitingInflaterWrapper,
                                        anchor
                                );
                                getActivity().getMenuInflater().inflate(R.menu.wckhfmjopbteizyfymn66ofcdieqi9, waitingPopup.getMenu());

                                waitingPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.mi_remove_to_stopped:

                                                try {
                                                    // In ExoPlayer, a non-zero stop reason puts the
                                                    // download into the stopped state. The manager event
                                                    // that follows moves the row into the stopped
                                                    // section.
                                                    downloadManager.setStopReason(task.getName(), 7);
                                                } catch (Exception e) {
                                                }

                                                return false;
                                            case R.id.mi_delete:

                                                // Deleting only happens after the dialog is
                                                // confirmed. The removal's manager event then
                                                // triggers a reload.
                                                new ConfirmDialog(getContext(),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                                                    @Override public void onClick(View v) {
                                                        try {
                                                            DownloadController.removeDownload(getContext(), task.getName());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }, null);


                                                return false;

                                        }
                                        return false;
                                    }
                                });

                                waitingPopup.show();

                                break;

                            // Downloading rows offer stopping or deleting, using the same stop
                            // reason value as the queued menu.
                            case Download.STATE_DOWNLOADING:

                                Context downloadingInflaterWrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
                                PopupMenu stopPopup = new PopupMenu(
                                        downloadingInflaterWrapper,
                                        anchor
                                );
                                getActivity().getMenuInflater().inflate(R.menu.ah86zfvjabd7rfaxv2s8ss3czwbvvs, stopPopup.getMenu());

                                stopPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.mi_stop:

                                                try {
                                                    // Stops this single download by giving it a non-zero
                                                    // stop reason, so the other downloads keep running.
                                                    downloadManager.setStopReason(task.getName(), 7);
                                                } catch (Exception e) {
                                                }
                                                return false;
                                            case R.id.mi_delete:
                                                new ConfirmDialog(getContext(),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                                                    @Override public void onClick(View v) {
                                                        try {
                                                            DownloadController.removeDownload(getContext(), task.getName());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }, null);

                                                return false;

                                        }
                                        return false;
                                    }
                                });

                                stopPopup.show();

                                break;

                            // Stopped rows offer resuming or deleting.
                            case Download.STATE_STOPPED:

                                Context stoppedInflaterWrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
                                PopupMenu startPopup = new PopupMenu(
                                        stoppedInflaterWrapper,
                                        anchor
                                );
                                getActivity().getMenuInflater().inflate(R.menu.d9yspmct8azcshxvwaze855hiqh5ry, startPopup.getMenu());

                                startPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {

                                            case R.id.mi_resume:
                                                try {
                                                    // Clearing the stop reason lets the manager restart
                                                    // this download. resumeDownloads is also called, so
                                                    // that downloads paused through DownloadController
                                                    // can run again.
                                                    downloadManager.setStopReason(task.getName(), Download.STOP_REASON_NONE);
                                                    DownloadController.resumeDownloads(getContext());
                                                } catch (Exception e) {
                                                }
                                                return false;

                                            case R.id.mi_delete:
                                                new ConfirmDialog(getContext(),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                                                    @Override public void onClick(View v) {
                                                        try {
                                                            DownloadController.removeDownload(getContext(), task.getName());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }, null);

                                                return false;

                                        }
                                        return false;
                                    }
                                });

                                startPopup.show();

                                break;

                            // Failed rows offer only deletion.
                            case Download.STATE_FAILED:

                                Context deleteInflaterWrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
                                PopupMenu deletePopup = new PopupMenu(
                                        deleteInflaterWrapper,
                                        anchor
                                );
                                getActivity().getMenuInflater().inflate(R.menu.x157ha7sjjm753ovxg0oiguartp5gc, deletePopup.getMenu());

                                deletePopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.mi_delete:
                                                new ConfirmDialog(getContext(),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""),
                                                        SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                                                    @Override public void onClick(View v) {
                                                        try {
                                                            DownloadController.removeDownload(getContext(), task.getName());
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }, null);

                                                return false;

                                        }
                                        return false;
                                    }
                                });

                                deletePopup.show();

                                break;
                        }
                    }

                } catch (Exception e) {
                }
            }
        });

        // The overflow menu holds the bulk actions and the dialogs.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showOverflowMenu();
            }
        });

        // Clears the stop reason by setting it to 0, the same value as STOP_REASON_NONE, on every
        // listed item, and then resumes through DownloadController. The resume sits outside the
        // manager check, so it happens even when no manager was found.
        contentView.findViewById(R.id.button_start_all).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    if (downloadManager != null) {
                        for (DownloadTask task : downloadItems) {
                            try {
                                // Header rows are included in the loop as well. Any failure for a
                                // single row is swallowed, and the loop goes on.
                                downloadManager.setStopReason(task.getName(), 0);
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                DownloadController.resumeDownloads(getContext());
            }
        });

        // After confirmation, pauses through DownloadController first, and then gives every listed
        // item a non-zero stop reason, so the downloads stay stopped as well as paused.
        contentView.findViewById(R.id.button_stop_all).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    new ConfirmDialog(getContext(),
                            SettingsReader.readSetting(getContext(), ""),
                            SettingsReader.readSetting(getContext(), ""),
                            SettingsReader.readSetting(getContext(), ""), false, new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            DownloadController.pauseDownloads(getContext());

                            try {
                                if (downloadManager != null) {
                                    for (DownloadTask task : downloadItems) {
                                        try {
                                            downloadManager.setStopReason(task.getName(), 8);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    }, null);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Replaces the running progress task with a new one. Updates are published one row at a time
     * and applied on the main thread as they arrive, so the UI does not wait for the whole batch
     * to finish.
     */
    private void updateItemsInProgressAsync(List<Download> downloads) {
        cancelProgressTask();

        try {
            updateItemTask = new UpdateItemTask() {
                // publishProgress sends exactly one ItemUpdate per call, so any other array length
                // or a null entry is ignored.
                @Override protected void onProgressUpdate(ItemUpdate... itemUpdates) {
                    super.onProgressUpdate(itemUpdates);

                    if (itemUpdates != null && itemUpdates.length == 1) {
                        if (itemUpdates[0] != null) {
                            try {
                                ItemUpdate update = itemUpdates[0];

                                // The row is replaced at its recorded index. If the list changed
                                // size since the index was found, set throws, and the update is
                                // dropped silently.
                                downloadItems.set(update.index, update.item);

                                adapter.items = downloadItems;

                                // Only one row is redrawn, and with change animations turned off
                                // there is no flicker.
                                adapter.notifyItemChanged(update.index);

                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };

            // The task is handed the current list object, not a copy, and searches it off the main
            // thread.
            updateItemTask.update(downloads, downloadItems);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the shared DownloadManager through DownloadCacheManager and stores it, even when it
     * is null. With a manager, the fragment starts listening and runs the first load.
     */
    private void registerManagerListener() {
        try {
            DownloadManager manager = DownloadCacheManager.getDownloadManager(getContext());
            downloadManager = manager;
            if (manager != null) {
                manager.addListener(downloadListener);
                reloadDownloads();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the sectioned list from the manager's download index on a background thread. The
     * outer fragment subclasses this task to receive the result.
     */
    private static abstract class LoadDownloadsTask extends AsyncTask<DownloadManager, ArrayList<DownloadTask>, ArrayList<DownloadTask>> {

        /**
         * Starts the task with the given manager as its single parameter. Calling it twice on the
         * same instance throws, which is why reloadDownloads creates a new subclass every time.
         */
        public void load(DownloadManager fileDownloadManager) {
            execute(fileDownloadManager);
        }

        @Override
        protected ArrayList<DownloadTask> doInBackground(DownloadManager... manager) {
            try {
                // Only the first varargs element is used.
                DownloadManager downloadManager = manager[0];

                if (downloadManager != null) {
                    ArrayList<DownloadTask> allItems = new ArrayList<>();

                    ArrayList<DownloadTask> downloadingItems = loadDownloadsByState(downloadManager, Download.STATE_DOWNLOADING);
                    ArrayList<DownloadTask> queuedItems = loadDownloadsByState(downloadManager, Download.STATE_QUEUED);
                    ArrayList<DownloadTask> stoppedItems = loadDownloadsByState(downloadManager, Download.STATE_STOPPED);
                    ArrayList<DownloadTask> failedItems = loadDownloadsByState(downloadManager, Download.STATE_FAILED);

                    // Each non-empty section is preceded by a header row carrying the section title
                    if (downloadingItems.size() > 0) {
                        // A header row has empty id and size fields and carries the section title
                        // in the path slot. Its state matches the section it opens.
                        allItems.add(new DownloadTask("", getDownloadingTitle(), Download.STATE_DOWNLOADING, 0, 0, 0, 0));
                        allItems.addAll(downloadingItems);
                    }

                    if (queuedItems.size() > 0) {
                        allItems.add(new DownloadTask("", sectionTitleQueued, Download.STATE_QUEUED, 0, 0, 0, 0));
                        allItems.addAll(queuedItems);
                    }

                    if (stoppedItems.size() > 0) {
                        allItems.add(new DownloadTask("", sectionTitleStopped, Download.STATE_STOPPED, 0, 0, 0, 0));
                        allItems.addAll(stoppedItems);
                    }

                    if (failedItems.size() > 0) {
                        allItems.add(new DownloadTask("", sectionTitleFailed, Download.STATE_FAILED, 0, 0, 0, 0));
                        allItems.addAll(failedItems);
                    }

                    return allItems;
                }
            } catch (Exception e) {
            }

            // Reached when there is no manager or when reading throws. onPostExecute treats null
            // as "keep the current list".
            return null;
        }


        /**
         * Turns one state's cursor into DownloadTask rows. A category of -1 queries all states
         * instead. Completed downloads are left out. A row that fails to convert is skipped, and
         * the remaining rows are still read.
         */
        private static ArrayList<DownloadTask> loadDownloadsByState(DownloadManager downloadManager, int category) {
            ArrayList<DownloadTask> tasks = new ArrayList<>();

            try {
                DownloadCursor downloadCursor;

                if (category == -1) {
                    // The unfiltered query is the only case that can return completed downloads,
                    // so the state check below matters only here.
                    downloadCursor = downloadManager.getDownloadIndex().getDownloads();
                } else {
                    downloadCursor = downloadManager.getDownloadIndex().getDownloads(new int[]{category});
                }

                while (downloadCursor.moveToNext()) {
                    try {
                        Download download = downloadCursor.getDownload();

                        if (download.state != Download.STATE_COMPLETED) {
                            String filePath = "";
                            long totalSize = 0;

                            try {
                                // The request's custom data is read as text of the form
                                // "path###totalSize". For example, "a/b.bin###2048" gives the path
                                // a/b.bin and a total size of 2048.
                                byte[] downloadData = download.request.data;
                                String decoded = new String(downloadData);

                                String[] dataStringParts = decoded.split("###");

                                // The size is parsed before the path is assigned. When there is no
                                // second part, or it is not a number, the exception leaves both
                                // the path empty and the size at 0.
                                totalSize = Long.parseLong(dataStringParts[1]);
                                filePath = dataStringParts[0];
                            } catch (Exception e) {
                            }

                            // Snapshots the id, path, state, percent, bytes downloaded, content
                            // length and the parsed total size into one row.
                            DownloadTask task = new DownloadTask(
                                    download.request.id,
                                    filePath,
                                    download.state,
                                    download.getPercentDownloaded(),
                                    download.getBytesDownloaded(),
                                    download.contentLength,
                                    totalSize
                            );

                            tasks.add(task);
                        }
                    } catch (Exception e) {
                    }
                }
                // The cursor is only closed when the loop finishes without an exception escaping
                // it.
                downloadCursor.close();
            } catch (Exception e) {
            }

            // May return an empty list, never null. The caller checks size() to decide whether the
            // section gets a header.
            return tasks;
        }

    }

    /**
     * Refreshes progress for rows in the downloading state by matching them against the service's
     * download snapshots. Each changed row is sent through publishProgress, and the final result
     * is unused.
     */
    private static abstract class UpdateItemTask extends AsyncTask<List<Download>, UpdateItemTask.ItemUpdate, UpdateItemTask.ItemUpdate[]> {

        /**
         * The list handed over by update. It is the fragment's list object and not a copy.
         */
        ArrayList<DownloadTask> items;

        /**
         * items must be set before execute, because doInBackground reads it.
         */
        public void update(List<Download> downloads, ArrayList<DownloadTask> tasks) {
            items = tasks;
            execute(downloads);
        }

        @Override
        protected ItemUpdate[] doInBackground(List<Download>... options) {

            try {
                List<Download> downloads = options[0];

                if (downloads != null && items != null) {

                    // Only rows whose state is downloading are considered. For each one, the first
                    // download with a matching request id gives its new values, and the inner loop
                    // then breaks.
                    for (DownloadTask task : items) {
                        if (task.getTaskId() == Download.STATE_DOWNLOADING) {
                            for (Download download : downloads) {
                                if (download.request.id.equals(task.getName())) {

                                    String name = download.request.id;
                                    String path = "";
                                    long totalSize = 0;

                                    try {
                                        byte[] downloadData = download.request.data;
                                        // Same "path###totalSize" decoding as the loader. Here the
                                        // path is assigned first and reset in the catch, so a
                                        // failed parse still gives an empty path and a size of 0.
                                        String decoded = new String(downloadData);

                                        String[] dataStringParts = decoded.split("###");

                                        path = dataStringParts[0];
                                        totalSize = Long.parseLong(dataStringParts[1]);
                                    } catch (Exception e) {
                                        path = "";
                                    }


                                    // The new row takes its state from the snapshot. If that state
                                    // has already changed, the row keeps its position until the
                                    // next full reload moves it.
                                    int stateID = download.state;
                                    float progress = download.getPercentDownloaded();
                                    long totalDownloadSize = download.contentLength;
                                    long downloadedSize = download.getBytesDownloaded();

                                    // The position is looked up in the list at this moment, and
                                    // the main thread later uses it to replace that entry.
                                    int index = items.indexOf(task);

                                    DownloadTask updateItem = new DownloadTask(name, path, stateID, progress, downloadedSize, totalDownloadSize, totalSize);
                                    // Delivered to onProgressUpdate on the main thread, one update
                                    // per call.
                                    publishProgress(new ItemUpdate(index, updateItem));

                                    break;
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }

            // The return value is not used; all the results have already been delivered through
            // publishProgress.
            return null;
        }

        /**
         * Pairs a list position with the row that replaces it. The private fields can still be
         * read by the fragment's anonymous subclass, because all of them are nested in the same
         * top-level class.
         */
        public static class ItemUpdate {
            private int index;
            private DownloadTask item;

            public ItemUpdate(int index, DownloadTask item) {
                this.index = index;
                this.item = item;
            }
        }


    }

}
