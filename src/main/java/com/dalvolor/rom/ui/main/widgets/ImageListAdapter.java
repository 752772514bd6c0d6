/*
 * Shows a list of PackedRecord entries, each as its host name and a center-cropped image loaded
 * with Glide from a URL made by appending the record key to the stored "actor_image_url" setting.
 * The migration flag read once in the constructor decides both whether created holders may be
 * recycled and whether they respond to clicks. Clicks reach the caller as an absolute adapter
 * position through OnItemSelectedListener. Each holder copies the listener when it is created, so
 * setListener must be called before the RecyclerView creates holders.
 */
package com.dalvolor.rom.ui.main.widgets;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.features.common.helpers.PackedRecord;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ItemViewHolder> {
    /**
     * Callers change this list directly, and the adapter sends no change notifications itself, so
     * the caller must notify it after editing the list.
     */
    public ArrayList<PackedRecord> items = new ArrayList<>();
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type 0 is reported.
        return 0;
    }

    private boolean recyclable = false;
    private Context context;

    public ImageListAdapter(Context context) {
        this.context = context;
        // Read only once here, so later changes to the stored flag do not reach this adapter.
        recyclable = SettingsStore.isMigrationDone(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    
    
    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        try {
            PackedRecord packedRecord = this.items.get(position);
            // The get call above already throws for an out-of-range position. That exception, and
            // any from binding or the setting read, is swallowed and the row keeps what it last
            // showed.
            if (position > -1 && this.items.size() > 0 && packedRecord != null) {
                itemViewHolder.nameText.setText(packedRecord.getHost());
                loadImage(itemViewHolder.imageView,  SettingsReader.readSetting(context, "actor_image_url") + packedRecord.getKey());
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_list, viewGroup, false);
        view.setNextFocusLeftId(R.id.editText_search);
        ItemViewHolder holder = new ItemViewHolder(view, this.listener);
        // With the flag set, holders are not recyclable, so each row keeps its own view. With the
        // flag clear, rows are recycled but no click handler is attached.
        holder.setIsRecyclable(!recyclable);
        try {
            // holder.itemView is the same view as above, so this replaces the editText_search
            // left-focus target set earlier.
            holder.itemView.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception unused) {
        }
        return holder;
    }
    
    private void loadImage(ImageView imageView, String url) {
        try {
            // centerCropTransform scales the image to fill the view and crops what overflows; any
            // exception thrown while starting the request is dropped.
            com.bumptech.glide.Glide.with(this.context).load(Uri.parse(url)).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(imageView);
        } catch (Exception unused) {
        }
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        ImageView imageView;
        private OnItemSelectedListener listener;

        public ItemViewHolder(View view, OnItemSelectedListener onItemSelectedListener) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.textView_name);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            // Clicks are only handled when the flag is set
            if (ImageListAdapter.this.recyclable) {
                this.listener = onItemSelectedListener;
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            try {
                int absoluteAdapterPosition = getAbsoluteAdapterPosition();
                // getAbsoluteAdapterPosition gives NO_POSITION (-1) when the holder is not bound
                // to an item, so such clicks are ignored.
                if (this.listener != null && absoluteAdapterPosition > -1) {
                    this.listener.onItemSelected(absoluteAdapterPosition);
                }
            } catch (Exception unused) {
            }
        }
    }
}
