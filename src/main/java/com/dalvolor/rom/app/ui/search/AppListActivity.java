/*
 * Lists saved bookmarks whose key names an installed package and shows each one's title and path
 * in a dialog when its row is tapped. onCreate runs bindViews, setupList and loadItems in that
 * order. setupList needs the views found by bindViews, and loadItems fills the adapter that
 * setupList creates. The items field and the adapter hold the same list, so a tapped position
 * indexes the row that was shown.
 */
package com.dalvolor.rom.app.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.requesthours.AdUtils;
import com.dalvolor.rom.activities.hours.requesthours.RequestHoursActivity;
import com.dalvolor.rom.feature.reader.model.Bookmark;
import com.dalvolor.rom.ui.hub.screen.HistoryDbHelper;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.ui.library.lists.ItemAdapter;
import com.dalvolor.rom.ui.main.widgets.RecyclerClickTouchListener;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class AppListActivity extends AppCompatActivity {

    /**
     * The list that positions from clicks are looked up in; loadItems replaces it and hands the
     * same instance to the adapter.
     */
    ArrayList<Bookmark> items;

    private ItemAdapter adapter;

    RecyclerView recyclerView;

    TextView messageView;

    TextView adRemoverButton;

    /**
     * An out-of-range position throws inside the try and is ignored, and a null bookmark shows no
     * dialog, so a stale click does nothing.
     */
    private void showItemDialog(int position) {
        try {

            Bookmark item = items.get(position);

            if (item != null) {

                final Dialog dialog = new Dialog(this, R.style.DialogsGeneral);

                dialog.setContentView(R.layout.dialog_app_info);

                TextView titleView = dialog.findViewById(R.id.textView_title);
                TextView infoView = dialog.findViewById(R.id.textView_info);

                titleView.setText(item.getTitle());
                infoView.setText(item.getPath());

                dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });

                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    private void loadItems() {


        try {

            // If reading the setting fails, the message view keeps the text from the layout.
            messageView.setText(SettingsReader.readSetting(ctx(), "").trim());

        } catch (Exception ignored) {

        }


        // A new list is made before loading; if anything below throws, the adapter keeps the empty
        // list it got in setupList.
        items = new ArrayList<>();

        try {

            HistoryDbHelper db = new HistoryDbHelper(ctx());
            ArrayList<Bookmark> bookmarks = db.getAll();
            // The helper is closed as soon as the rows are read, before the slower package
            // lookups.
            db.close();

            // keep only entries whose package is installed
            for (Bookmark item : bookmarks) {

                boolean exists = false;

                try {
                    // getPackageInfo throws when the package is not installed, so exists stays
                    // false. For example, three bookmarks with one package uninstalled leave two
                    // rows.
                    getPackageManager().getPackageInfo(item.getKey(), 0);
                    exists = true;
                } catch (Exception ignored) {

                }

                if (exists) {
                    items.add(item);
                }

            }


            // Giving the adapter this same list keeps its rows and the items field in step for
            // showItemDialog.
            adapter.items = items;

            adapter.notifyDataSetChanged();

        } catch (Exception ignored) {
        }

    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);

        messageView = findViewById(R.id.textView_message);
        adRemoverButton = TextSetter.findAndSetText(ctx(), R.id.button_ad_remover, "");
        // The button is only hidden, so setupList still attaches its click listener.
        if (!SettingsStore.isBackgroundAllowed(ctx())) {
            adRemoverButton.setVisibility(View.GONE);
        }
        TextSetter.findAndSetText(ctx(), R.id.textView_title, "");
    }

    private void setupList() {
        // Starts empty so the adapter has a non-null list before loadItems runs.
        items = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(items, this);
        recyclerView.setAdapter(adapter);

        // The migration flag picks one of two click paths: a touch listener on the RecyclerView,
        // or the adapter's own callback. Each path ignores position -1, which RecyclerView reports
        // when there is no row.
        if (!SettingsStore.isMigrationDone(ctx())) {
            recyclerView.addOnItemTouchListener(new RecyclerClickTouchListener(this,
                    recyclerView, new RecyclerClickTouchListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (position > -1) {
                        try {
                            showItemDialog(position);
                        } catch (Exception ignored) {

                        }
                    }
                }

                @Override
                public void onItemLongPress(View view, int position) {
                }
            }));
        } else {

            adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    if (position > -1) {
                        try {
                            showItemDialog(position);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }


        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        adRemoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list closes right after the request-hours check runs, whether or not that
                // screen appears.
                RequestHoursActivity.showIfNeeded(AppListActivity.this);
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_list);

        bindViews();
        setupList();
        loadItems();

        AdUtils.applyActivityTaskId(ctx());


    }

    public static void start(Context context) {
        try {

            // A failed launch is ignored, so callers get no error.
            context.startActivity(new Intent(context, AppListActivity.class));

        } catch (Exception ignored) {
        }
    }

    private AppCompatActivity ctx() {
        return AppListActivity.this;
    }

}
