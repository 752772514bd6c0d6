/*
 * Lists DownloadProgress records as numbered rows and reports which row was tapped. When the label
 * text is not blank, a row shows the label number in small type beside that text; otherwise it
 * shows only the number in large type. A marker view is shown for enabled labels, and its text is
 * read from settings once in the constructor and handed to every holder. The row whose label
 * number equals the constructor's selected index has its container disabled. Each holder captures
 * the click listener when it is created, so setListener has to be called before the list is shown.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.app.library.items.DownloadProgress;

import java.util.ArrayList;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.NumberHolder> {


    public interface ItemClickListener {
        void onItemClick(int index);
    }

    private ItemClickListener itemClickListener;

    /**
     * Read once at construction and passed to every holder, which puts it on its marker view.
     */
    private String lastStr = "";
    /**
     * During binding this is compared with each label's number, not with the row position.
     */
    private int selectedItem = -1;
    public ArrayList<DownloadProgress> items = new ArrayList<>();

    public NumberListAdapter(Context context, int selectedIndex) {
        super();
        lastStr = SettingsReader.readSetting(context, "");
        selectedItem = selectedIndex;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(NumberHolder holder, int position) {
        // Any exception during binding is swallowed, and the recycled row then keeps whatever it
        // showed before.
        try {
            if(position > -1) {
                if(items.size() > 0) {
                    DownloadProgress record = items.get(position);
                    // Example: a label with number 3 and text "Intro" shows a small 3 next to
                    // "Intro"; with blank or whitespace-only text the row shows only a large 3.
                    if(!record.getLabel().getText().trim().isEmpty()) {
                        holder.largeNumberView.setVisibility(View.GONE);
                        holder.smallNumberView.setVisibility(View.VISIBLE);
                        holder.descriptionView.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the int into its decimal string.
                        holder.smallNumberView.setText(record.getLabel().getNumber() + "");
                        holder.descriptionView.setText(record.getLabel().getText());
                    } else {
                        holder.smallNumberView.setVisibility(View.GONE);
                        holder.descriptionView.setVisibility(View.GONE);
                        holder.largeNumberView.setVisibility(View.VISIBLE);
                        holder.largeNumberView.setText(record.getLabel().getNumber() + "");
                    }

                    // Both branches set every visibility they use, so a recycled holder never
                    // keeps the layout of the row it showed before.
                    holder.lastView.setVisibility(record.getLabel().isEnabled() ? View.VISIBLE : View.GONE);
                    // The currently selected number cannot be picked again
                    if(record.getLabel().getNumber() == selectedItem) {
                        holder.container.setEnabled(false);
                    } else {
                        // Re-enabling here resets recycled rows that earlier showed the selected
                        // number.
                        holder.container.setEnabled(true);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_number, parent, false);
        return new NumberHolder(view, lastStr, this.itemClickListener);
    }

    public void setListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class NumberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView largeNumberView;
        TextView smallNumberView;
        TextView descriptionView;
        TextView lastView;
        View container;
        private ItemClickListener listener;

        public NumberHolder(View itemView, String last, ItemClickListener clickListener) {
            super(itemView);
            largeNumberView = itemView.findViewById(R.id.textView_number_large);
            smallNumberView = itemView.findViewById(R.id.textView_number_small);
            descriptionView = itemView.findViewById(R.id.textView_description);
            container = itemView.findViewById(R.id.lay_2);

            lastView = itemView.findViewById(R.id.last);
            lastView.setText(last);

            listener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The tapped view is marked selected before the callback, and only positions of 0
                // or more are passed on, so taps on a row that has no position are dropped.
                view.setSelected(true);
                int index = this.getAbsoluteAdapterPosition();
                if(listener != null && index > -1) {
                    listener.onItemClick(index);
                }
            } catch (Exception e) {}
        }
    }
}
