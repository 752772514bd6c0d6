/*
 * Shows PackedRecord items as rows with a name and a picture, and reports taps by position to an
 * OnItemClickListener. Each bound row takes its text from the record's host. It loads its picture
 * with Glide from a stored base address followed by the record's key. getFilter builds one
 * TypeFilter over the item list and this adapter. The item count and binding always read items.
 */
package com.dalvolor.rom.bsmpt83hsgoi5ci5t7uaep1671upg7.yvasrgxj6z79238mgjphimsk7wx3ce.data;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SettingsStore;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.support.common.TypeFilter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.features.common.helpers.PackedRecord;

import java.util.ArrayList;

/** Grid of actors (PackedRecord: name and picture), filtered by name through TypeFilter. */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements Filterable {
    public ArrayList<PackedRecord> items = new ArrayList<>();
    public ArrayList<PackedRecord> filteredItems;
    private TypeFilter filter;
    private OnItemClickListener listener;
    /**
     * Set from SettingsStore.isMigrationDone in the constructor; when it is true, new holders are
     * made non-recyclable.
     */
    private boolean recyclable = false;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ItemListAdapter(Context context) {
        this.context = context;
        // Read once, so a later change to that setting only affects adapters created afterwards.
        recyclable = SettingsStore.isMigrationDone(context);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        try {
            // items.get runs before the range check, so an out-of-range position throws, and the
            // catch swallows it, leaving the holder's earlier content in place.
            PackedRecord packedRecord = this.items.get(i);
            if (i > -1 && this.items.size() > 0 && packedRecord != null) {
                holder.nameText.setText(packedRecord.getHost());
                // The address is the value of the "actor_image_url" setting followed directly by
                // the key, with nothing added between them.
                loadImage(holder.imageView, SettingsReader.readSetting(context, "actor_image_url") + packedRecord.getKey());
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_list, viewGroup, false);
        // The holder keeps the listener that is current at creation, so setListener must be called
        // before rows are created for their taps to be reported.
        ItemViewHolder holder = new ItemViewHolder(view, this.listener);
        holder.setIsRecyclable(!recyclable);
        return holder;
    }

    private void loadImage(ImageView imageView, String str) {
        try {
            // Any Glide failure is ignored; the row's name text has already been set.
            com.bumptech.glide.Glide.with(this.context).load(Uri.parse(str)).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(imageView);
        } catch (Exception unused) {
        }
    }

    @Override
    public Filter getFilter() {
        // Created once; filteredItems is the same list object as items, not a copy, so the filter
        // works on the adapter's own list.
        if (filter == null) {
            filteredItems = items;
            filter = new TypeFilter(filteredItems, this);
        }
        return filter;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        ImageView imageView;
        private OnItemClickListener listener;

        public ItemViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.textView_name);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // A position of -1, which a holder reports while it is not bound to an adapter
                // position, is not passed on.
                int position = getAbsoluteAdapterPosition();
                if (this.listener != null && position > -1) {
                    this.listener.onItemClick(position);
                }
            } catch (Exception unused) {
            }
        }
    }
}
