/*
 * Shows a full-screen transparent dialog with a title, a count line and a horizontal list from
 * NumberListAdapter. The list contents are loaded on a background thread after the dialog appears,
 * and picking a row opens an ItemListDialog. Control runs through a chain of small runnables:
 * ShowListener starts LoadDataTask, which hands off to UpdateUiTask on the UI thread. UpdateUiTask
 * posts ScrollTask to the list, which may post FocusTask, and each link reaches earlier state
 * through its reference to the previous one. A row tap first goes through AdLauncher.showAd, and
 * only its callback opens the item dialog.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.features.reader.pages.NumberListAdapter;
import com.dalvolor.rom.ui.dialogs.mode.ItemListDialog;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.data.records.store.RecordStore;
import com.dalvolor.rom.feature.reader.model.AdLauncher;
import com.dalvolor.rom.app.library.items.DownloadProgress;
import app.settings.SettingsStore;

public class EnumDialog {

   // Prevents a second dialog from opening while one is visible
   public static boolean isShowing=false;



    /**
     * All work happens in the constructor, so creating an instance builds and shows the dialog.
     * Any exception during setup is swallowed, and then nothing is shown.
     */
    public EnumDialog(final AppCompatActivity activity, final int enumId, PageRecord record, final String item) {


        try {

            // isShowing becomes true only in onShow, so this guard takes effect once a previous
            // dialog has actually appeared.
            if (isShowing) {
                return;
            }

            final Dialog dialog =new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_enum_list);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The dim is cleared and the background made transparent, so the window itself adds no
            // darkening or backdrop behind the layout's views.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.YDJSKSM;
            dialog.setCanceledOnTouchOutside(true);

            TextView tvTitle=(TextView)dialog.findViewById(R.id.tv_title);
            tvTitle.setText(record.getTitleOrDefault());
            final TextView tvenum=(TextView)dialog.findViewById(R.id.tv_enum);
            final RecyclerView mRecyclerView =(RecyclerView)dialog.findViewById(R.id.rv);
            mRecyclerView.setHasFixedSize(true);
            // The list scrolls horizontally. enumId is given to the adapter and is later used as a
            // 1-based position to scroll to.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            final NumberListAdapter adapter=new NumberListAdapter(activity,enumId);
            mRecyclerView.setAdapter(adapter);
            // The callback keeps a reference to the dialog so the item dialog's finish action can
            // dismiss it.
            adapter.setListener(new ItemCallback(this,activity,adapter,record,item,dialog));


            // Data loading waits for the show event instead of starting during construction.
            dialog.setOnShowListener(new ShowListener(this, adapter, activity, tvenum, enumId, mRecyclerView));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared whichever way the dialog is dismissed, which lets the next
                    // EnumDialog open.
                    isShowing=false;
                }
            });
            // Both v_out and btn_close only dismiss, and the dismiss listener then resets the
            // flag.
            dialog.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e ){}
                }
            });
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                         dialog.dismiss();
                    }catch (Exception e){}
                }
            });

                dialog.show();

        }catch (Exception e){}
    }


    // Loads the records on a background thread once the dialog is shown, then updates the list
    static class ShowListener implements DialogInterface.OnShowListener {
        final NumberListAdapter adapter;
        final AppCompatActivity activity;
        final TextView countView;
        final int enumId;
        final RecyclerView mRecyclerView;

        ShowListener(EnumDialog dialog, NumberListAdapter adapter, AppCompatActivity activity, TextView countView, int enumId, RecyclerView mRecyclerView) {
            this.adapter = adapter;
            this.activity = activity;
            this.countView = countView;
            this.enumId = enumId;
            this.mRecyclerView = mRecyclerView;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            try {
                isShowing = true;
                // The load runs on a plain thread, and the views are touched only through
                // runOnUiThread in LoadDataTask.
                new Thread(new LoadDataTask(this)).start();
            } catch (Exception e) {
            }
        }

        static class LoadDataTask implements Runnable {

            final ShowListener listener;

            LoadDataTask(ShowListener listener) {
                this.listener = listener;
            }

            public void run() {
                try {
                    // The adapter's list reference is replaced here on the background thread. The
                    // adapter is told of the change only afterwards, in UpdateUiTask.
                    listener.adapter.items = RecordStore.load(listener.activity);
                    listener.activity.runOnUiThread(new UpdateUiTask(this));
                } catch (Exception e) {
                }
            }

            static class UpdateUiTask implements Runnable {

                final LoadDataTask loadTask;

                UpdateUiTask(LoadDataTask loadTask) {
                    this.loadTask = loadTask;
                }

                public void run() {
                    try {
                        // The count line shows enumId over the loaded size. For example, enumId 5
                        // with 40 records gives "5 / 40".
                        loadTask.listener.countView.setText(loadTask.listener.enumId + " / " + loadTask.listener.adapter.items.size());
                    } catch (Exception e) {
                    }

                    try {
                        // Makes the list rebind against the list reference set in LoadDataTask.
                        loadTask.listener.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                    try {
                        // Scrolling is posted to the RecyclerView rather than done inline, so it
                        // runs in a later UI-thread message after this update returns.
                        loadTask.listener.mRecyclerView.post(new ScrollTask(this));
                    } catch (Exception e) {
                    }
                }

                static class ScrollTask implements Runnable {

                    final UpdateUiTask updateTask;

                    ScrollTask(UpdateUiTask updateTask) {
                        this.updateTask = updateTask;
                    }

                    public void run() {
                        try {
                            // enumId is treated as 1-based, so enumId 5 scrolls to adapter
                            // position 4.
                            updateTask.loadTask.listener.mRecyclerView.scrollToPosition(updateTask.loadTask.listener.enumId - 1);
                        } catch (Exception e) {
                        }

                        try {
                            // Focus is moved only when SettingsStore.isMigrationDone returns true
                            // for this activity.
                            if (SettingsStore.isMigrationDone(updateTask.loadTask.listener.activity)) {
                                // Posted again so the row for the scrolled-to position has a
                                // chance to be laid out before it is looked up.
                                updateTask.loadTask.listener.mRecyclerView.post(new FocusTask(this));
                            }
                        } catch (Exception e) {
                        }
                    }

                    static class FocusTask implements Runnable {

                        final ScrollTask scrollTask;

                        FocusTask(ScrollTask scrollTask) {
                            this.scrollTask = scrollTask;
                        }

                        public void run() {
                            try {
                                // findViewHolderForAdapterPosition returns null when that row is
                                // not laid out. The resulting exception is swallowed, and focus
                                // stays where it was.
                                scrollTask.updateTask.loadTask.listener.mRecyclerView.findViewHolderForAdapterPosition(scrollTask.updateTask.loadTask.listener.enumId - 1).itemView.requestFocus();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Handles a tap on a list row by routing it through an ad before the entry is opened.
     */
    static class ItemCallback implements NumberListAdapter.ItemClickListener {
        final AppCompatActivity activity;
        final NumberListAdapter adapter;
        final PageRecord record;
        final String item;
        final Dialog dialog;

        ItemCallback(EnumDialog dialog, AppCompatActivity activity, NumberListAdapter adapter, PageRecord record, String item, Dialog dialog1) {
            this.activity = activity;
            this.adapter = adapter;
            this.record = record;
            this.item = item;
            this.dialog = dialog1;
        }

        public void onItemClick(int position) {
            try {
                // The position is captured now and used only when the ad callback fires.
                AdLauncher.showAd(activity, new OpenItemListener(this, position));
            } catch (Exception e) {
            }
        }

        static class OpenItemListener implements View.OnClickListener {
            final ItemCallback callback;
            final int position;

            OpenItemListener(ItemCallback callback, int position) {
                this.callback = callback;
                this.position = position;
            }

            public void onClick(View view) {
                try {
                    // The entry is read from the adapter's current list at the saved position. If
                    // that index no longer exists, the exception is swallowed and no dialog opens.
                    DownloadProgress progress = callback.adapter.items.get(position);
                    // The entry address is the record's address plus "#" and the label number. For
                    // example, address A with number 7 gives "A#7". The adapter's whole list is
                    // passed along with the label's first list.
                    new ItemListDialog(callback.activity, callback.record, progress.getLabel().getNumber(), callback.record.getAddress() + "#" + progress.getLabel().getNumber(), callback.record.getFullDescription(), progress.getLabel().toDisplayString(callback.activity), progress.getLabel().getFirstList(), false, callback.item, callback.adapter.items, true, new DismissAfterFinishListener(this));
                } catch (Exception e) {
                }
            }

            /**
             * Handed to ItemListDialog as its finish action, and it closes this dialog and then
             * finishes the host activity.
             */
            static class DismissAfterFinishListener implements View.OnClickListener {
                final OpenItemListener openItemListener;

                DismissAfterFinishListener(OpenItemListener openItemListener) {
                    this.openItemListener = openItemListener;
                }

                public void onClick(View view) {
                    try {
                        // Dismissing first runs the dismiss listener, which resets isShowing
                        // before the activity ends.
                        openItemListener.callback.dialog.dismiss();
                        openItemListener.callback.activity.finish();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
