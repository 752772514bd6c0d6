/*
 * Shows a list of strings in a RecyclerView inside a dialog and reports the index of the tapped
 * row to an ItemSelectionListener. The constructor builds and shows the dialog at once: bindViews
 * finds the views, setupList wires the adapter, divider and close button, and an on-show listener
 * moves focus to the first row. A null or empty list shows a toast instead, and the dialog is
 * never shown.
 */
package app.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import app.settings.DividerItemDecoration;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.app.ui.search.TitleListAdapter;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.ui.common.helpers.TextSetter;
import com.dalvolor.rom.core.support.common.TextMatcher;

import java.util.ArrayList;

public class SelectionDialog
{
    private TextView titleView;
    private ArrayList<String> items;
    private ItemSelectionListener listener;
    private TitleListAdapter adapter;
    private RecyclerView recyclerView;
    private Dialog dialog;
	
    /**
     * Any exception during setup shows a resource toast and dismisses the dialog.
     */
    public SelectionDialog(final AppCompatActivity appCompatActivity, final Chapter chapter, final ArrayList<String> items, final String str, final String str2, final String str3, final ItemSelectionListener listener) {
        this.items = new ArrayList<String>();
        try {
            this.items = items;
            this.listener = listener;
            (this.dialog = new Dialog(appCompatActivity)).requestWindowFeature(1);
            this.dialog.setContentView(R.layout.dialog_selection);
            final Window window = this.dialog.getWindow();
            window.setLayout(-1, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Checked before any view is bound, so the dismiss here only discards a dialog that
            // was never shown.
            if (items == null || items.size() == 0) {
                TextMatcher.showShortToast(appCompatActivity, SettingsReader.readSetting(appCompatActivity, ""));
                this.dialog.dismiss();
                return;
            }
            this.bindViews();
            this.setupList(appCompatActivity, str, str2, str3);
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                // Focus moves to the first laid-out row once the dialog is visible; if no row is
                // available the failure is ignored.
                public void onShow(final DialogInterface dialogInterface) {
                    try {
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).getChildAt(0).requestFocus();
                    }
                    catch (Exception ex) {}
                }
            });
            this.dialog.show();
        }
        catch (Exception ex) {
            TextMatcher.showResourceToast(appCompatActivity);
            this.dialog.dismiss();
        }
    }
	
    private void bindViews() {
        this.recyclerView = (RecyclerView)this.dialog.findViewById(R.id.recyclerView);
        this.titleView = TextSetter.findTextById(this.dialog, R.id.textView_title, "");
        TextSetter.findTextById(this.dialog, R.id.textView_info, "");
    }
	
    private void setupList(final AppCompatActivity activity, final String str, final String str2, final String str3) {
        this.recyclerView.setHasFixedSize(true);
        // The list itself does not take focus, so focus lands on its rows.
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.dialog.getContext()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.dialog.getContext(), R.drawable.list_divider));
        this.adapter = new TitleListAdapter(activity, this.items);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new TitleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Without a listener a tap does nothing and the dialog stays open; with one, the
                // listener runs before the dialog is dismissed.
                try {
                    if (listener != null) {
                        listener.onItemSelected(position);
                        dialog.dismiss();
                    }
                }
                catch (Exception ex) {}
            }
        });
        this.dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
    }
	
    /**
     * Receives the row position of the tapped item as reported by TitleListAdapter.
     */
    public interface ItemSelectionListener
    {
        void onItemSelected(final int position);
    }
}
