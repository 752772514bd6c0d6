/*
 * Shows Bookmark items in a RecyclerView: each row gets the item's title and an image. The image
 * URL is a prefix read from settings at construction followed by the item's offset, and Glide
 * loads it with a fixed drawable as thumbnail. Row clicks are passed to the registered listener
 * with the row's adapter position. A holder captures the listener when it is created, so
 * setOnItemClickListener must come before rows are built for them to report clicks.
 */
package com.dalvolor.rom.ui.library.lists;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.Bookmark;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    public ArrayList<Bookmark> items = new ArrayList<>();
    private OnItemClickListener listener;
    Context context;
    private String prefix = "";

    public ItemAdapter(ArrayList<Bookmark> items, Context context) {
        this.items = items;
        this.context = context;
        // Read once here, so later changes to the setting do not reach this adapter.
        prefix = SettingsReader.readSetting(context, "blocking_app_image_url");
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout; the view type passed to the holder is always 0.
        return 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ndf68aw6k8ffnykpnf2xc5pqthswbo, parent, false);
        // The listener current at this moment is copied into the holder; replacing it later does
        // not update existing holders.
        return new ItemViewHolder(v, viewType, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // Binding errors are swallowed, leaving the row with whatever it showed before.
            if (position > -1 && items.size() > 0) {
                Bookmark item = items.get(position);
                holder.titleView.setText(item.getTitle());
                // The URL is plain concatenation: prefix "p/" and offset "7" give "p/7".
                loadImage(holder.iconView, prefix + item.getOffset());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void loadImage(ImageView iconView, String offset) {
        try {
            // The full image is requested as a bitmap from the parsed URI, the drawable is
            // requested as its thumbnail, and both are loaded into iconView. Any failure leaves
            // the view as it was.
            RequestBuilder<Bitmap> full = Glide.with(context).asBitmap();
            full.load(Uri.parse(offset));
            full.thumbnail(Glide.with(context).asBitmap().load(Integer.valueOf(R.drawable.q7q237aewewsc7oetivto7fh6tcs3b)));
            full.into(iconView);
        } catch (Exception ignored) {
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;
        private OnItemClickListener listener;

        public ItemViewHolder(View itemView, int viewType, OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_title);
            iconView = itemView.findViewById(R.id.imageView_icon);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The row is marked selected before the listener is called, even when no listener
                // is set.
                view.setSelected(true);
                int position = this.getAbsoluteAdapterPosition();
                // A position of -1 means the holder is not bound to a current row, so no click is
                // reported.
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
