/*
 * Shows a list of page records in a RecyclerView, with a title, a subtitle, an optional tag, a
 * code text and an image on each row. The constructor reads four lookup tables from database
 * helpers once, and onBindViewHolder resolves each record's group, category and secondary text
 * against those in-memory lists. The global displayMode setting picks which record field becomes
 * the tag text. A single view type fixed at construction picks one row layout for the whole list,
 * and row clicks pass the adapter position to an optional OnItemClickListener.
 */
package com.dalvolor.rom.tzggqmvzp75modo5suq1k8sbvy14hy.hkffsa0p0qbk31zqk35240gtvfh6ns.listadapter;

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
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import h.h.a.model.listener.KeyValue;
import h.h.a.search.filter.ItemFilter;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> implements Filterable {
    public ArrayList<PageRecord> items = new ArrayList<>();
    /**
     * Set only by getFilter, where it becomes the very same list object as items, not a copy.
     */
    private ArrayList<PageRecord> filteredItems;
    private ItemFilter filter;
    private Context context;
    private ArrayList<UpdateInfo> categories;
    private ArrayList<KeyValue> labels;
    private ArrayList<KeyValue> subLabels;
    private ArrayList<Category> groups;
    private OnItemClickListener listener;
    /**
     * Returned for every position by getItemViewType, so all rows share one layout chosen in
     * onCreateViewHolder.
     */
    private int viewType = 1;
    /**
     * Chooses the getSecondaryText branch: 1 to 10 pick a record field, and any other value gives
     * an empty tag.
     */
    public int displayMode = 0;

    /**
     * Each helper is opened, read completely and closed before the next, so binding never touches
     * a database. Records added to those tables after construction stay invisible until a new
     * adapter is built.
     */
    public ItemListAdapter(Context context, int viewType) {
        this.items = new ArrayList<PageRecord>();
        this.context = context;
        this.viewType = viewType;
        this.displayMode = SettingsPrefs.getGrpShowTag(context);

        // Initialize data sources
        EntryCache entryCache = new EntryCache(context);
        this.labels = entryCache.getAll();
        entryCache.close();

        TypeDbHelper dbHelper = new TypeDbHelper(context);
        this.groups = dbHelper.getAll();
        dbHelper.close();

        CityDatabase cityDatabase = new CityDatabase(context);
        this.categories = cityDatabase.getAllCities();
        cityDatabase.close();

        ItemDatabaseHelper subLabels = new ItemDatabaseHelper(context);
        this.subLabels = subLabels.loadEntries();
        subLabels.close();
    }

    /**
     * Returns an empty string for a blank key, a null label list or no match. Otherwise it returns
     * the value of the first label whose key equals the piece taken from the split input.
     */
    private String findValueByKey(String targetKey) {
        if (!targetKey.trim().isEmpty() && targetKey.contains("")) {
            String key = targetKey.split("")[1];
            if (labels != null) {
                for (KeyValue label : labels) {
                    if (label.getKey().equals(key)) {
                        return label.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Linear scan where the first id match wins; null means no category, which onBindViewHolder
     * treats as "no category part in the subtitle".
     */
    private UpdateInfo findCategoryByKey(String targetKey) {
        if (categories != null) {
            for (UpdateInfo update : categories) {
                if (update.getId().equals(targetKey)) {
                    return update;
                }
            }
        }
        return null;
    }

    /**
     * Searches subLabels rather than labels; an empty string tells the caller to hide the tag.
     */
    private String findLabelByKey(String targetKey) {
        if (subLabels != null) {
            for (KeyValue label : subLabels) {
                if (label.getKey().equals(targetKey)) {
                    return label.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Type 0 and unknown types yield an empty string, and a failed settings read in cases 1 and 2
     * also falls back to an empty string.
     */
    private String getLabelForType(int id) {
        switch (id) {
            case 0:
                return "";
            case 1:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 2:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
        }
        return "";
    }

    /**
     * Compares ids with ==, which is right for int ids; null means the record belongs to no known
     * group.
     */
    private Category findGroupById(int id) {
        if (groups != null) {
            for (Category group : groups) {
                if (group.getId() == id) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once on first request and reused afterwards, so it keeps whatever
        // list items referred to at that moment.
        if (this.filter == null) {
            this.filteredItems = this.items;
            this.filter = new ItemFilter(filteredItems, this);
        }

        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so each row gets the same type.
        return this.viewType;
    }

    @Override
    public ItemListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTypeInt) {
        View view;
        // Type 3 and type 5 each get their own layout, and every other value, including the
        // default of 1, uses the fallback layout.
        switch (viewTypeInt) {
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.okskaf9q9wxsw9ris8pjs6tgwjephd, viewGroup, false);
                break;
            case 5:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.enf8u9cjsqxoqzv5n8r1vziw40bsfe, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bvh54bcqj198qu1b0e58hzfjxuneei, viewGroup, false);
                break;
        }
        return new ItemListAdapter.ItemViewHolder(view, this.listener);
    }

    /**
     * Maps indexes 0 to 6 to settings reads; indexes outside that range, and any read that throws,
     * give an empty string.
     */
    private String getLabelByIndex(int index) {
        switch (index) {
            case 0:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 1:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 2:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 3:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 4:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 5:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            case 6:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                    return "";
                }
            default:
                return "";
        }
    }

    @Override
    public void onBindViewHolder(ItemListAdapter.ItemViewHolder viewHolder, int position) {
        try {
            // Guards against a negative position or an empty list; a position past the end throws
            // and is caught below.
            if (position > -1 && this.items.size() > 0) {
                viewHolder.titleView.setText(this.items.get(position).getTitle());

                PageRecord item = this.items.get(position);
                // The group comes from the record's index value and the category from its tail
                // text; the four combinations decide the subtitle.
                Category group = this.findGroupById(item.getIndexValue());
                UpdateInfo category = this.findCategoryByKey(item.getTailText());
                // With no group, the subtitle shows the category title if there is one, and is
                // hidden only when neither is found.
                if (group == null) {
                    if (category == null) {
                        viewHolder.subtitleView.setVisibility(View.GONE);
                    } else {
                        viewHolder.subtitleView.setText(category.getTitle());
                        viewHolder.subtitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (category == null) {
                        viewHolder.subtitleView.setText(group.getName());
                    } else {
                        // Group type 2 appends the category checksum and any other type appends
                        // its URL. For example, a type 2 group "A" with checksum "x1" shows "A
                        // x1".
                        viewHolder.subtitleView.setText(group.getName() + " " + (group.getType() == 2 ? category.getChecksum() : category.getUrl()));
                    }
                    viewHolder.subtitleView.setVisibility(View.VISIBLE);

                }
                // getSecondaryText runs twice per bind, once to test for emptiness and once to set
                // the text, so its lookup work is repeated.
                if (getSecondaryText(item).isEmpty()) {
                    viewHolder.tagView.setVisibility(View.GONE);

                } else {
                    viewHolder.tagView.setText(getSecondaryText(item));
                    viewHolder.tagView.setVisibility(View.VISIBLE);

                }
                viewHolder.extraView.setText(item.getDisplayCode());

                // The image key comes from the record itself, and loading is handed to ImageLoader
                // for this row's icon view.
                ImageLoader.loadImage(context, viewHolder.iconView, item.buildKey());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception thrown by a getter or lookup is swallowed, and the tag then falls back to the
     * empty result.
     */
    private String getSecondaryText(PageRecord item) {
        String result = "";
        try {

            // Cases 6 and 7 append an empty string to turn numeric or object values into text.
            switch (displayMode) {
                case 1:
                    return findValueByKey(item.getNote());
                case 2:
                    return getLabelForType(item.getKind());

                case 3:
                    return getLabelByIndex(item.getCategory());
                case 4:
                    return findLabelByKey(item.getTrailer());
                case 5:
                    return item.getTypeName();
                case 6:
                    return item.getCountLabel() + "";
                case 7:
                    return item.getWeightTextAlt() + "";

                case 8:
                    // Only positive counts are shown: 3 copies gives "3", while 0 or a negative
                    // count gives an empty tag that onBindViewHolder hides. Case 9 applies the
                    // same rule to sign.
                    int copies = item.getCopies();
                    if (copies > 0)
                        return copies + "";
                    return result;
                case 9:
                    int sign = item.getSign();
                    if (sign > 0)
                        return sign + "";
                    return result;
                case 10:
                    return item.getAmountLabel();
            }
        } catch (Exception e) {
        }

        return result;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up its five row views by fixed ids, so every layout chosen in onCreateViewHolder must
     * contain them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, subtitleView, tagView, extraView;
        ImageView iconView;
        private OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.textView);
            this.subtitleView = itemView.findViewById(R.id.textView_tag_a);
            this.tagView = itemView.findViewById(R.id.textView_tag_b);
            this.extraView = itemView.findViewById(R.id.textView_tag_c);
            this.iconView = itemView.findViewById(R.id.imageView);
            this.listener = listener;

            // Set click listener on the whole item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Read at click time, not at bind time, so the position stays correct
                        // after items move; -1 (no position) is skipped.
                        int position = getAbsoluteAdapterPosition();
                        if (listener != null && position > -1) {
                            listener.onItemClick(position);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // D-Pad focus flow
            itemView.setNextFocusRightId(R.id.button_finish);
            // Moves D-pad focus from a row to fixed neighbouring controls, which must exist in the
            // enclosing screen for the jump to work.
            itemView.setNextFocusLeftId(R.id.rVFSh);
        }

        @Override
        public void onClick(View v) {
            try {
                // Marks the clicked view as selected before forwarding, so a selected-state
                // drawable can show; the anonymous listener above does not do this.
                v.setSelected(true);
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }
            } catch (Exception e) {
            }
        }
    }
}
