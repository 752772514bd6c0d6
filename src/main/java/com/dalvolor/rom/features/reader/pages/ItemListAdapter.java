/*
 * Shows a caller-supplied list of PageRecord items in a RecyclerView, using the list_item layout
 * for every row. The first tag shows the text looked up from the record's note in entries, a table
 * read once from EntryCache in the constructor. The second tag shows the record's count and is
 * hidden when the count is zero. The third tag shows the display code, and the icon is loaded by
 * key through ImageLoader. Each view holder keeps the listener it was given at creation, so
 * setOnItemClickListener must be called before rows are created.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import h.h.a.model.listener.KeyValue;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>
    {
        /**
         * Looks up the row's views once per inflated row and reports clicks by adapter position.
         * Unlike the filterable adapter, it does not mark the row selected.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private SimpleItemClickListener listener;
            TextView title;
            TextView tagA;
            TextView tagB;
            TextView tagC;
            ImageView icon;

            public ItemViewHolder(View v, SimpleItemClickListener listener)
            {
                super(v);

                title = (TextView) v.findViewById(R.id.textView);
                tagA = (TextView) v.findViewById(R.id.textView_tag_a);
                tagB = (TextView) v.findViewById(R.id.textView_tag_b);
                tagC = (TextView) v.findViewById(R.id.textView_tag_c);

                icon = (ImageView) v.findViewById(R.id.imageView);

                this.listener = listener;

                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                try
                {
                    // NO_POSITION (-1) while the holder is unbound is filtered out. Exceptions are
                    // swallowed so a click cannot crash the list.
                    int position = this.getAbsoluteAdapterPosition();
                    if (listener != null && position > -1)
                        listener.onItemClick(position);
                }
                catch (Exception ei)
                {}
            }
        }

        public interface SimpleItemClickListener
        {
            public void onItemClick(int position);
        }

        private Context context;
        public ArrayList<PageRecord> items = new ArrayList<PageRecord>();
        private int viewType = 1;

        /**
         * Keeps a reference to the caller's list rather than a copy, so changes the caller makes
         * to that list appear after the caller notifies the adapter.
         */
        public ItemListAdapter(ArrayList<PageRecord> items, Context context, int viewType)
        {
            this.items = items;
            this.context = context;
            this.viewType = viewType;
            // Entries are read once and the cache is closed right away. Later changes to the cache
            // are not seen by this adapter.
            EntryCache categoryDefinitionDatabase3HourCache = new EntryCache(context);
            entries = categoryDefinitionDatabase3HourCache.getAll();
            categoryDefinitionDatabase3HourCache.close();
        }

        private ArrayList<KeyValue> entries;

        /**
         * Takes the text after the first '#' and returns the value of the first matching entry.
         * For example, "n#7" looks up "7". A blank key, a key with no '#', or an unmatched id
         * gives "", which hides tagA.
         */
        private String lookupTag(String key)
        {
            if (key.trim().isEmpty()) return "";
            if (key.contains("#"))
            {
                key = key.split("#")[1];
                if(entries!= null)
                {
                    for (KeyValue entry : entries)
                    {
                        if (entry.getKey().equals(key)) return entry.getValue();
                    }
                }
                return "";
            };
            return "";
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returned for every row, but onCreateViewHolder inflates list_item whatever the type.
            return viewType;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = null;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            // Passes the listener as it is now, so rows created before setOnItemClickListener keep
            // a null listener.
            return new ItemViewHolder(v, listener);
        }


        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position)
        {
            try
            {
                // Skips binding on an empty list. Any exception while binding is swallowed,
                // leaving views from an earlier binding of the recycled holder unchanged.
                if(position > -1 && items.size()> 0) {

                    holder.title.setText(items.get(position).getTitle());


                    PageRecord item = items.get(position);
                    String itemTag = lookupTag(item.getNote());
                    if (itemTag.isEmpty()) {
                        holder.tagA.setVisibility(View.GONE);
                    } else {
                        holder.tagA.setText(itemTag);
                        holder.tagA.setVisibility(View.VISIBLE);
                    }

                    // The count is compared as text, so only exactly 0 hides tagB. A negative
                    // count is shown, for example "-2".
                    String count = item.getCount() + "";
                    if (count.equals("0")) {
                        holder.tagB.setVisibility(View.GONE);
                    } else {
                        holder.tagB.setText(count);
                        holder.tagB.setVisibility(View.VISIBLE);
                    }
                    // tagC is always set, and its visibility is never changed here.
                    holder.tagC.setText(item.getDisplayCode());



                    ImageLoader.loadImage(context, holder.icon, item.buildKey());
                }
            }
            catch(Exception ex)
            {

            }

        }

        private SimpleItemClickListener listener;

        /**
         * Affects only holders created after this call.
         */
        public void setOnItemClickListener(SimpleItemClickListener listener)
        {
            this.listener = listener;
        }
    }
