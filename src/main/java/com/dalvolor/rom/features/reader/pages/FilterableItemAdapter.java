/*
 * Shows a list of PageRecord items in a RecyclerView. Each row gets a title, three tag texts and
 * an icon, and the adapter can be filtered. The constructor reads four lookup tables into memory
 * from EntryCache, TypeDbHelper, CityDatabase and ItemDatabaseHelper, closing each helper as soon
 * as it is read. onBindViewHolder then builds the tag texts by linear searches over those lists,
 * and labelMode, read from settings once, picks what the second tag shows. Callers must call
 * setOnItemClickListener before rows are created, because each view holder keeps the listener it
 * was given when it was created.
 */
package com.dalvolor.rom.features.reader.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.history.ui.ItemFilter;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import app.settings.SettingsStore;
import h.h.a.model.listener.KeyValue;

import java.util.ArrayList;

public class FilterableItemAdapter extends RecyclerView.Adapter<FilterableItemAdapter.FilterItemViewHolder> implements Filterable
    {
        /**
         * Looks up the row's four text views and its image view once per inflated row, and turns a
         * click on the row into a position callback.
         */
        public static class FilterItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            /**
             * Fixed when the holder is built; a later setOnItemClickListener on the adapter does
             * not reach holders that already exist.
             */
            private FilterItemClickListener listener;
            TextView title;
            TextView tagA;
            TextView tagB;
            TextView tagC;
            ImageView icon;

            public FilterItemViewHolder(View v, FilterItemClickListener listener)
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
                    // The row is marked selected even when no listener is set or the position
                    // turns out invalid.
                    v.setSelected(true);
                    // getAbsoluteAdapterPosition gives RecyclerView.NO_POSITION (-1) while the
                    // holder is not bound to a row, so the check below skips those clicks. Any
                    // exception here is swallowed, so a click cannot crash the list.
                    int position = this.getAbsoluteAdapterPosition();
                    if (listener != null && position > -1)
                        listener.onItemClick(position);
                }
                catch (Exception ei)
                {}
            }
        }

        public interface FilterItemClickListener
        {
            public void onItemClick(int position);
        }

        /**
         * Created on the first getFilter call and reused after that.
         */
        private ItemFilter filter;
        /**
         * Set to the list object that items references at the first getFilter call, and handed to
         * ItemFilter.
         */
        private ArrayList<PageRecord> sourceItems;

        private Context context;
        /**
         * Public so callers can fill it directly. The constructor replaces this initial list with
         * a new empty one, so the adapter always starts with no rows.
         */
        public ArrayList<PageRecord> items = new ArrayList<PageRecord>();
        /**
         * Returned for every position and used by onCreateViewHolder to choose the row layout.
         */
        private int viewType = 1;

        /**
         * Chooses the text of the second tag (modes 1 to 10 in resolveLabelText; any other value
         * leaves it empty). It is read from settings only in the constructor, and a new value
         * takes effect on the next bind.
         */
        public int labelMode = 0;

        public FilterableItemAdapter(Context context, int viewType)
        {
            this.items = new ArrayList<>();
            this.context = context;
            this.viewType = viewType;
            labelMode = SettingsStore.getIntSettingDefault1B(context);
            // Each helper is opened, read in full and closed before the next one. Binding
            // therefore does no database work, but changes made to these tables later are not seen
            // by this adapter instance.
            EntryCache cache = new EntryCache(context);
            entries = cache.getAll();
            cache.close();
            TypeDbHelper dbc = new TypeDbHelper(context);
            groups = dbc.getAll();
            dbc.close();
            CityDatabase db2c = new CityDatabase(context);
            tagDefinitions  = db2c.getAllCities();
            db2c.close();
            ItemDatabaseHelper db3c = new ItemDatabaseHelper(context);
            labels = db3c.loadEntries();
            db3c.close();
        }
        /**
         * Lookup tables filled by the constructor. The find and resolve methods check each one for
         * null before searching it.
         */
        private ArrayList<KeyValue> entries;
        private ArrayList<Category> groups;
        private ArrayList<UpdateInfo> tagDefinitions;
        private ArrayList<KeyValue> labels;

        /**
         * Handles keys of the form "prefix#id": it keeps the text after the first '#' and returns
         * the value of the first entry with that key. For example, "a#42#x" splits into "a", "42",
         * "x", so it looks up "42". A blank key, a key with no '#', or an id with no match all
         * give "".
         */
        private String resolveTagLabel(String key)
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

        /**
         * Returns the first tag definition whose id equals the given id, or null when there is no
         * match or the list was not loaded.
         */
        private UpdateInfo findTagDefinition(String id)
        {
            if(tagDefinitions != null)
            {
                for (UpdateInfo tg : tagDefinitions) {
                    if (tg.getId().equals(id)) return tg;
                }
            }
            return null;
        }

        /**
         * Returns "" rather than null when the key is missing, so callers can test the result with
         * isEmpty().
         */
        private String findLabel(String key)
        {
            if(labels != null)
            {
                for (KeyValue entry : labels) {
                    if (entry.getKey().equals(key)) return entry.getValue();
                }
            }
            return "";
        }

        /**
         * Types 1 and 2 read a value through SettingsReader. Any other type, or an exception from
         * the read, falls through to "".
         */
        private String resolveTextForType(int type)
        {
            switch(type)
            {
                case 1:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 2:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;

            }
            return "";
        }

        /**
         * Matches on the integer code and returns the first group found. Null means there is no
         * match or no group list.
         */
        private Category findTagByCode(int code)
        {
            if(groups != null)
            {
                for(Category g : groups)
                {
                    if(g.getCode() == code) return g;
                }
                return null;
            }
            return null;
        }

        @Override
        public Filter getFilter()
        {
            // The filter is built once, from whatever list items references at that moment.
            // Assigning a new list to items later does not change sourceItems.
            if (filter == null)
            {
                sourceItems = items;
                filter = new ItemFilter(sourceItems, this);
            }
            return filter;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            return viewType;
        }

        @Override
        public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = null;
            // View type 3 uses index_item, 5 uses filter_item, and any other value uses
            // timeline_item. All three are bound through the same holder, so each needs the
            // textView, tag and imageView ids.
            switch (viewType) {
                case 3:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item, parent, false);
                    break;
                case 5:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
                    break;
                default:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_item, parent, false);
                    break;
            }

            // Passes the listener as it is now, so setOnItemClickListener has to come before the
            // first rows are created.
            FilterItemViewHolder vh = new FilterItemViewHolder(v, listener);
            try {
                // When focus moves left from a row, it goes to the view with id rVFSh. The call is
                // wrapped in try so a failure cannot stop the row from being created.
                v.setNextFocusLeftId(R.id.rVFSh);
            }
            catch(Exception ex)
            {

            }
            return vh;
        }

        /**
         * Kinds 0 to 6 each read a value through SettingsReader. Other kinds, or a read that
         * throws, give "".
         */
        private String resolveLabelForKind(int kind)
        {
            switch(kind)
            {
                case 0:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 1:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 2:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 3:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 4:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 5:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                case 6:
                    try {
                        return SettingsReader.readSetting(context, "");
                    }
                    catch(Exception ex)
                    {}
                    break;
                default:
                    break;
            }
            return "";
        }

        @Override
        public void onBindViewHolder(FilterItemViewHolder holder, int position)
        {
            // Any exception stops binding at that step and is swallowed. Views not yet set keep
            // whatever an earlier binding of this recycled holder put in them.
            try
            {
                // Skips binding when the list is empty. A position past the end throws and is
                // caught below.
                if(position > -1 && items.size()> 0) {

                    holder.title.setText(items.get(position).getTitle());

                    PageRecord item = items.get(position);
                    // tagA combines two lookups: the group by the record's index value and the tag
                    // definition by its tail text. If neither is found, tagA is hidden. If only
                    // the definition is found, its title is shown; if only the group, its label.
                    // If both are found, it shows label, a space, then the checksum when the group
                    // type is 2 or the URL otherwise. For example, label "A", type 2 and checksum
                    // "c1" give "A c1".
                    Category tag = findTagByCode(item.getIndexValue());
                    UpdateInfo info = findTagDefinition(item.getTailText());
                    if(tag == null)
                    {
                        if (info == null) {
                            holder.tagA.setVisibility(View.GONE);
                        } else {
                            holder.tagA.setText(info.getTitle());
                            holder.tagA.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if(info == null)
                        {
                            holder.tagA.setText(tag.getLabel());
                        }
                        else
                        {
                            holder.tagA.setText(tag.getLabel() + " " + (tag.getType() == 2 ? info.getChecksum() : info.getUrl()));
                        }
                        holder.tagA.setVisibility(View.VISIBLE);
                    }

                    // resolveLabelText is computed twice, once for the emptiness test and once for
                    // the text, so tagB is hidden whenever the chosen mode yields "".
                    if(resolveLabelText(item).isEmpty())
                    {
                        holder.tagB.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.tagB.setText(resolveLabelText(item));
                        holder.tagB.setVisibility(View.VISIBLE);
                    }
                    // tagC is always set and its visibility is never changed here.
                    holder.tagC.setText(item.getDisplayCode());

                    // The icon is requested by the key built from the record.
                    ImageLoader.loadImage(context,holder.icon, item.buildKey());
                }
            }
            catch(Exception ex)
            {

            }

        }

        // Text for the second tag, chosen by the label mode setting
        private String resolveLabelText(PageRecord item)
        {
            // Modes 1 to 4 resolve text through the lookup helpers above, and modes 5, 6, 7 and 10
            // read a field of the record. Modes 6 and 7 always turn the number into text, so 0
            // shows as "0". Modes 8 and 9 show only positive values: copies 3 gives "3", copies 0
            // gives "". Any exception gives "".
            try
            {
                switch (labelMode)
                {
                    case 1:
                        return resolveTagLabel(item.getNote());

                    case 2:
                        return resolveTextForType(item.getKind());

                    case 3:
                        return resolveLabelForKind(item.getCategory());

                    case 4:
                        return findLabel(item.getTrailer());

                    case 5:
                        return item.getTypeName();

                    case 6:
                        return item.getCount() + "";

                    case 7:
                        return item.getWeightTextAlt() + "";

                    case 8:
                        int myIndex = item.getCopies();
                        return myIndex > 0 ? myIndex + "" : "";

                    case 9:
                        int myCount = item.getSign();
                        return myCount > 0 ? myCount + "" : "";

                    case 10:
                        return item.getAmountLabel();

                    default:
                        return "";
                }
            }
            catch(Exception ex)
            {
                return "";
            }
        }

        /**
         * Read by onCreateViewHolder and passed into each new holder.
         */
        private FilterItemClickListener listener;

        /**
         * Affects only holders created after this call.
         */
        public void setOnItemClickListener(FilterItemClickListener listener)
        {
            this.listener = listener;
        }
    }
