/*
 * Shows a dialog that lists RatingItem records, looked up one per address in a track database. The
 * constructor gates it. In account mode 1 the list is built later, on a background thread after
 * alias substitution. Otherwise loadItems must find records first, or a toast and a CounterTracker
 * call end it. Without ad-free status, showDialog runs only from the AdRewardDialog's click
 * listener. showDialog then calls bindViews, setupList and updateTexts in that order, as each
 * relies on fields set before it; the items list and adapter are shared with the background
 * loader.
 */
package com.dalvolor.rom.catalog.screens.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import app.settings.DividerItemDecoration;
import com.dalvolor.rom.ui.feature.dialog.RatingListAdapter;
import com.dalvolor.rom.ui.feature.dialog.ActivityRecordGallery;
import com.dalvolor.rom.app.ui.screens.RatingItem;
import com.dalvolor.rom.feature.tracking.tabs.ConfigEntry;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.core.support.common.TextMatcher;
import com.dalvolor.rom.ui.media.details.CounterTracker;
import com.dalvolor.rom.ui.dialogs.ads.AdRewardDialog;
import app.trackdialog.TrackDatabaseHelper;
import data.local.sqlite.helpers.account.core.AccountStatus;
import app.model.HistoryDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemPickerDialog {
    /**
     * Declares no methods; showDialog only stores the instance.
     */
    public interface Callback {
    }

    private Dialog dialog;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView infoView;
    private View progressView;

    private String prefix;
    private Callback callback;

    private RatingListAdapter adapter;

    private PageRecord dataModel;
    /**
     * Filled by loadItems and handed to the adapter. The background path in showDialog replaces it
     * with a new list before refilling it.
     */
    private ArrayList<RatingItem> items = new ArrayList<>();

    public ItemPickerDialog(AppCompatActivity activity, final PageRecord data, final int i, final String title, final String link, final String titlePrefix, final ArrayList<String> listOfAddress, final boolean is_category, final String full_str, Callback callback) {
        try {
            // Account mode 1 is kept as a final flag because the click listener and the show
            // listener below both need it.
            final boolean im_noAccount = ((AccountStatus) null).getAccountMode(activity) == 1;

            // The || short-circuits. In account mode 1, loadItems is not called here, so the
            // dialog opens with no lookup yet. Otherwise loadItems fills items, and a false result
            // (no addresses or no usable records) goes to the else branch.
            if ((im_noAccount || loadItems(activity, listOfAddress))) {
                if (((AccountStatus) null).isAdFree(activity)) {
                    showDialog(activity, data, i, title, link, titlePrefix, listOfAddress, is_category, full_str, callback, im_noAccount);
                } else {
                    final boolean rewardOption = ((AccountStatus) null).hasRewardOption(activity);
                    // The mode argument is 2 when a reward option exists and 1 otherwise. The list
                    // dialog opens only when the listener passed last is clicked.
                    AdRewardDialog confirmDialog = new AdRewardDialog(activity, rewardOption ? 2 : 1, rewardOption, title,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        ItemPickerDialog.this.showDialog(activity, data, i, title, link, titlePrefix, listOfAddress, is_category, full_str, callback, im_noAccount);
                                    } catch (Exception unused) {
                                    }
                                }
                            });
                }
            } else {
                TextMatcher.showShortToast(activity, SettingsReader.readSetting(activity, ""));
                // Reports the failed lookup for data's address at index i, with -1 as the last
                // argument.
                CounterTracker.track(activity, data.getAddress(), i, -1);
                return;
            }
        } catch (Exception e) {
            // Any exception during setup is shown as a toast of its message. A dialog that was
            // already built is dismissed, so no half-built window stays open.
            TextMatcher.showShortToast(activity, e.getMessage());
            try {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * The parameter named link receives the constructor's full_str. The fields are set first
     * because bindViews, setupList and updateTexts read dataModel, prefix and dialog.
     */
    private void showDialog(final AppCompatActivity activity, PageRecord data, final int i, String _title, String _link, String titlePrefix, final ArrayList<String> listOfAddress, boolean is_category, final String link, Callback callback, final boolean im_noAccount)
    {
        try {
            this.dataModel = data;
            this.prefix = titlePrefix;
            this.callback = callback;

            this.dialog = new Dialog(activity);
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, or
            // Android throws.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(R.layout.i8u7tij0a7yd5mxqg9np39wcs09m22);
            Window window = this.dialog.getWindow();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window takes the full width and
            // a height sized to its content.
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            bindViews();
            setupList(activity, _title, is_category);
            updateTexts(activity, im_noAccount);
            // Work is deferred to onShow so that focus requests and the background load start only
            // once the window is shown.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    try {
                        if (im_noAccount) {
                            // Items are loaded in the background after the aliases have been applied
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the alias database cannot be read, hash stays empty
                                        // and the addresses are used unchanged.
                                        ArrayList<ConfigEntry> hash = new ArrayList<>();
                                        HistoryDatabase aliasDatabase = null;
                                        try {
                                            aliasDatabase = new HistoryDatabase(activity);
                                            hash = aliasDatabase.getAll();
                                            aliasDatabase.close();
                                        } catch(Exception ex) {
                                        }
                                        if (hash.size() > 0) {
                                            // Every alias string found in an address is replaced
                                            // by its entry's name, and the caller's list is
                                            // updated in place. For example, with items ["a.b"]
                                            // and name "c", "a.b/1" becomes "c/1". Later entries
                                            // see the already replaced text, so replacements can
                                            // chain.
                                            for (int inx = 0; inx < listOfAddress.size(); inx++) {
                                                try {
                                                    String address = listOfAddress.get(inx);
                                                    for (ConfigEntry row : hash) {
                                                        try {
                                                            for (String ia : row.getItems()) {
                                                                if (address.contains(ia)) {
                                                                    address = address.replace(ia, row.getName());
                                                                    listOfAddress.set(inx, address);
                                                                }
                                                            }
                                                        }
                                                        catch (Exception exceptionE){}
                                                    }
                                                } catch (Exception exceptionF){}
                                            }
                                        }
                                        // A list of its own, so that the adapter's list stays as it is until the swap below
                                        items = new ArrayList<>();
                                        // Runs the database lookups on this worker thread. It
                                        // fills the new list, which the adapter does not see yet.
                                        loadItems(activity, listOfAddress);
                                        // RecyclerView.post runs the view changes on the main
                                        // thread, since views must not be touched from this
                                        // worker.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    progressView.setVisibility(View.INVISIBLE);
                                                } catch (Exception exceptionA){}
                                                try {
                                                    // The swap and the refresh happen together, so the
                                                    // adapter never reports a size that differs from the
                                                    // list it reads.
                                                    adapter.items = items;
                                                    adapter.notifyDataSetChanged();
                                                } catch (Exception exceptionB){}
                                            }
                                        });
                                    } catch (Exception exceptionG){}
                                    try {
                                        // Posts to the same view run in order, so this focus
                                        // request comes after the swap. If no child is laid out
                                        // yet, the call throws and focus is left as it was.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0).requestFocus();
                                                } catch (Exception unused) {
                                                }
                                            }
                                        });
                                    } catch (Exception unused2) {
                                    }
                                }
                            }).start();
                        } else {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0).requestFocus();
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            // show() triggers the OnShowListener above.
            this.dialog.show();
        }
        catch (Exception unused) {
            TextMatcher.showResourceToast(activity);
            try {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
            }
            catch (Exception unused2) {

            }
        }
    }

    /**
     * Must run after setContentView, since it looks the views up in the dialog's content.
     */
    private void bindViews() {
        this.recyclerView = this.dialog.findViewById(R.id.recyclerView);
        this.titleView = TextSetter.findTextById(this.dialog, R.id.textView_title, "");
        this.progressView = this.dialog.findViewById(R.id.progressBar_wait);
        this.infoView = this.dialog.findViewById(R.id.textView_info);
    }

    private void setupList(final AppCompatActivity activity, final String _title, boolean is_category) {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.dialog.getContext()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.dialog.getContext(), R.drawable.list_divider));
        // The adapter gets this same list object, so on the path where loadItems already ran, it
        // shows those items at once.
        this.adapter = new RatingListAdapter(activity, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new RatingListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                try {
                    // Reads adapter.items rather than this.items, so the tap maps to the list
                    // actually displayed after a background swap.
                    RatingItem item = adapter.items.get(i);
                    if (item != null) {
                        Uri uri = Uri.parse(item.getLink());
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception unused) {
                }
                try {
                    // Each position is recorded at most once.
                    if (!adapter.selectedPositions.contains(i)) {
                        adapter.selectedPositions.add(i);
                    }
                } catch (Exception unused2) {
                }
            }
        });

        this.dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemPickerDialog.this.dialog.dismiss();
            }
        });
        TextSetter.findTextById(this.dialog, R.id.tv_dom, "").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ActivityRecordGallery.launchAt((Context) activity, 2);
                } catch (Exception unused) {
                }
            }
        });
    }

    private void updateTexts(Context context, boolean im_noAccount) {
        // An unset data model shows the setting text alone; otherwise the titlePrefix from the
        // constructor is put in front of it.
        this.titleView.setText(this.dataModel.isUnset() ? SettingsReader.readSetting(context, "") : this.prefix + SettingsReader.readSetting(context, ""));
        this.adapter.notifyDataSetChanged();
        // Outside account mode 1 the items are already loaded, so the progress view is hidden
        // here. In that mode it stays visible until the background post hides it.
        if (!im_noAccount) {
            this.adapter.items = this.items;
            this.progressView.setVisibility(View.INVISIBLE);
        }

        this.infoView.setText(SettingsReader.readSetting(context, ""));
    }

    /**
     * Returns false at once for an empty list, leaving items untouched. Otherwise items is cleared
     * and rebuilt. An address with no record gets a placeholder RatingItem, a record with status 1
     * is skipped, and any other record is added with its address cut before the first '@'. Returns
     * true only if at least one entry was added, placeholders included.
     */
    private boolean loadItems(Context context, ArrayList<String> listOfAddress) {
        int size = listOfAddress.size();
        if (size == 0) {
            return false;
        }
        this.items.clear();
        TrackDatabaseHelper itemDatabase = new TrackDatabaseHelper(context);
        for (String entry : listOfAddress) {
            String address = entry;
            RatingItem item = itemDatabase.findRecord(address);
            if (item == null) {
                RatingItem placeholder = new RatingItem(address, SettingsReader.readSetting(context, ""), 9, -1, 9999);
                this.items.add(placeholder);
            } else if (item.getStatus() != 1) {
                if (address.contains("@")) {
                    // For "host@tag" the parts are "host" and "tag", and the stored address
                    // becomes "host".
                    String[] addressParts = address.split("@");
                    address = addressParts[0];
                    if (!addressParts[1].trim().isEmpty() && !addressParts[1].startsWith("")) {
                        item.setName(item.getName() + " " + addressParts[1]);
                    }
                }
                item.setAddress(address);
                this.items.add(item);
            }
        }

        // Collections.sort is stable, so entries with equal order values keep their lookup order.
        Collections.sort(this.items, new Comparator<RatingItem>() {
            @Override
            public int compare(RatingItem first, RatingItem second) {
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        itemDatabase.close();
        return this.items.size() != 0;
    }
}
