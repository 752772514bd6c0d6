/*
 * Shows PackedRecord entries as RecyclerView rows, each with a title and an image loaded from a
 * configured base URL plus the record's key. The list passed to the constructor is kept by
 * reference and read on every bind and count, so changes the caller makes to it show after a
 * notify call. A tap on a row reaches the ItemClickListener that was set when that row's holder
 * was created, so setClickListener has to be called before the list is first laid out.
 */
package com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.oezeczkmgpi0w1mfg6uc8hybi9mrw2.database;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    public ArrayList<com.dalvolor.rom.features.common.helpers.PackedRecord> items = new ArrayList<>();
    Context context;

    public ItemAdapter(ArrayList<com.dalvolor.rom.features.common.helpers.PackedRecord> items, Context context) {
        // The caller's list replaces the empty list from the field initializer, and the two share
        // one instance.
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int i) {
        try {
            if (i > -1 && items.size() > 0) {
                final com.dalvolor.rom.features.common.helpers.PackedRecord content = items.get(i);

                viewHolder.title.setText(content.getHost());
                // The URL is the "actor_image_url" setting, read again on every bind, followed by
                // the key, so a key of "42" gives that setting's value with "42" appended.
                com.dalvolor.rom.requesthours.ImageLoader.loadImageWithOptions(
                        context, viewHolder.icon,
                        com.dalvolor.rom.feature.update.TextResources.SettingsReader.
                                readSetting(context,
                                        "actor_image_url")
                                + content.getKey()
                );
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_title, parent, false);
        // The listener is handed to the holder at this point, so a later setClickListener call
        // does not reach holders that already exist.
        return new ItemHolder(view, clickListener);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private ItemClickListener listener;

        public ItemHolder(View view, ItemClickListener listener) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imageView);
            title = (TextView) view.findViewById(R.id.textView_title);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                // holder is not bound to an item, and the check below drops such taps.
                int pos = getAbsoluteAdapterPosition();
                if (listener != null && pos > -1) {
                    listener.onItemClick(pos);
                }
            } catch (Exception ex) {
            }
        }
    }

    private ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
