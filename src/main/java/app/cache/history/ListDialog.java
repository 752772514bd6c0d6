/*
 * Builds and at once shows a full-width dialog listing strings in a RecyclerView. Tapping a row
 * passes its position to ItemSelectedListener and closes the dialog. A null or empty list shows a
 * toast instead and never shows the dialog. bindViews must run before setupList, because setupList
 * uses the recyclerView field that bindViews assigns.
 */
package app.cache.history;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.dialog.StringListAdapter;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TextMatcher;
import app.settings.DividerItemDecoration;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.common.helpers.TextSetter;

import java.util.ArrayList;

public class ListDialog {
    private Dialog dialog;
    private ArrayList<String> items = new ArrayList<String>();
    private StringListAdapter adapter;
    private ItemSelectedListener listener;
    private RecyclerView recyclerView;
    private TextView title;
    public ListDialog(Context context, ArrayList<String> items, ItemSelectedListener listener) {
        try{
            this.items = items;
            this.listener = listener;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_string_list);

            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // ColorDrawable(0) is fully transparent, so only the layout's own background is
            // visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // This check runs after setContentView but before show(), so for an empty list the
            // dialog is dismissed without ever appearing.
            if (items == null || items.size() == 0) {
                TextMatcher.showShortContextToast(context, SettingsReader.readSetting(context, ""));
                dialog.dismiss();
                return;
            }

            bindViews();
            setupList();

            // focus the first entry once the dialog is visible
            dialog.setOnShowListener(dialog1 -> {
                try {
                    // Child 0 is the first row laid out. If no rows are attached yet, v is null
                    // and the exception is swallowed, leaving focus where it was.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View v = layoutManager.getChildAt(0);
                    v.requestFocus();
                } catch (Exception ex) {
                }
            });
            dialog.show();
        }catch (Exception ex1){
            TextMatcher.showEmptyToast(context);
            dialog.dismiss();
        }
    }

    private void bindViews() {
        recyclerView = dialog.findViewById(R.id.recyclerView);
        // Only the title view is kept in a field; the info view gets its text and is not
        // referenced again.
        title = TextSetter.findTextById(dialog, R.id.textView_title, "");
        TextSetter.findTextById(dialog, R.id.textView_info, "");
    }

    private void setupList() {
        // Fixed size lets the RecyclerView skip remeasuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        // The list itself does not take focus, so focus can land on a row, as the show listener
        // requests.
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(dialog.getContext(), R.drawable.list_divider));
        adapter = new StringListAdapter(items);
        recyclerView.setAdapter(adapter);

        // The dialog is dismissed only after a listener call. With a null listener, a tap does
        // nothing and the dialog stays open.
        adapter.setOnItemClickListener(position -> {
            try {
                if (listener != null) {
                    listener.onItemSelected(position);
                    dialog.dismiss();
                }
            } catch (Exception ex) {
            }
        });

        View closeButton = dialog.findViewById(R.id.button_close);
        // The close button dismisses without calling the listener, so callers get no selection
        // callback in that case.
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }
}
