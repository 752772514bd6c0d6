/*
 * Shows PageRecord items in a RecyclerView, each row with a title, up to three tag labels and an
 * image. The constructor reads four lookup lists from local databases once, and binding resolves
 * each record's codes against those cached lists instead of querying per row. displayMode is read
 * from settings at construction and picks which record field fills the second tag. Clicks pass
 * from the row's view holder to the OnItemClickListener as an adapter position.
 */
package app.ui.adapter;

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
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.ItemFilter;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import h.h.a.model.listener.KeyValue;
import app.settings.SettingsStore;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemViewHolder> implements
        Filterable {
    /**
     * Public and replaceable: getItemCount and onBindViewHolder read this list directly, so rows
     * show whatever list it points to.
     */
    public ArrayList<PageRecord> items;
    private ItemFilter filter;
    private ArrayList<PageRecord> filteredItems;
    /**
     * One view type for every row, returned by getItemViewType and used by onCreateViewHolder to
     * pick the layout.
     */
    private int viewType = 1;
    public int displayMode = 0;
    private Context context;
    private ArrayList<Category> tags;
    private ArrayList<UpdateInfo> categories;
    private ArrayList<KeyValue> titles;
    private ArrayList<KeyValue> statuses;

    public SearchAdapter(Context context, int viewType) {
        items = new ArrayList<PageRecord>();
        this.context = context;
        this.viewType = viewType;
        // Read only once here, so a later settings change takes effect only in a new adapter or by
        // assigning this public field.
        displayMode = SettingsStore.getIntSettingDefault1C(context);
        // Each helper is closed right after its list is read, so the lists below are in-memory
        // snapshots that later database changes do not refresh.
        EntryCache entryCache = new EntryCache(context);
        titles = entryCache.getAll();
        entryCache.close();
        TypeDbHelper typedb = new TypeDbHelper(context);
        tags = typedb.getAll();
        typedb.close();
        CityDatabase citydb = new CityDatabase(context);
        categories = citydb.getAllCities();
        citydb.close();
        ItemDatabaseHelper itemdb=new ItemDatabaseHelper(context);
        statuses=itemdb.loadEntries();
        itemdb.close();
    }

    // Looks up the title by the second element of the split code
    private String lookupTitle(String code) {
        // Example: code "A#B" yields "B", which is compared with each key, and the first matching
        // value wins. A code like "A#" splits into one piece, so index 1 throws, and
        // resolveDisplayText turns that into an empty label.
        if (!code.trim().isEmpty() && code.contains("#")) {
            String discToFind = code.split("#")[1];
            if (titles != null) {
                for (KeyValue dt : titles) {
                    if (dt.getKey().equals(discToFind)) {
                        return dt.getValue();
                    }
                }
            }
        }

        return "";
    }
    /**
     * Linear scan returning the first category whose id equals the given name, or null when none
     * matches or the list was not loaded.
     */
    private UpdateInfo findCategory(String name) {
        if (this.categories != null) {
            for (UpdateInfo c : categories) {

                if (c.getId().equals(name)) {
                    return c;
                }
            }
        }
        return null;
    }
    /**
     * Exact key match against the status list, returning the first value found or an empty string.
     */
    private String lookupStatus(String code) {

        if (statuses != null) {
            for (KeyValue dt : statuses) {
                if (dt.getKey().equals(code)) {
                    return dt.getValue();
                }
            }
        }


        return "";
    }

    /**
     * Values other than 1 and 2, including 0, fall through to an empty string, as do exceptions
     * from the settings read.
     */
    private String resolveTypeLabel(int value) {
        try {
            if (value == 0) {
            } else if (value == 1) {
                return SettingsReader.readSetting(context, "");
            } else if (value == 2) {
                return SettingsReader.readSetting(context, "");

            }
        } catch (Exception ex) {
        }
        return "";
    }


    /**
     * Matches tags by integer id and returns null when none matches, which onBindViewHolder treats
     * as having no tag.
     */
    private Category findTagById(int value) {
        if (tags != null) {
            for (Category tg : tags) {

                if (tg.getId() == value) {
                    return tg;
                }
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused afterwards. It is given the same list object items
        // held at that moment, not a copy, so it keeps that list even if items is later
        // reassigned.
        if (filter == null) {
            filteredItems = items;
            filter = new ItemFilter(filteredItems, this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView titleView;
        TextView tagAView;
        TextView tagBView;
        TextView tagCView;
        ImageView imageView;
        private SearchAdapter.OnItemClickListener listener;

        public ItemViewHolder(View itemView, SearchAdapter.OnItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
            tagAView = itemView.findViewById(R.id.textView_tag_a);
            tagBView = itemView.findViewById(R.id.textView_tag_b);
            tagCView = itemView.findViewById(R.id.textView_tag_c);
            imageView = itemView.findViewById(R.id.imageView);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Marks the view selected before notifying. A position of -1, meaning the holder is not
         * bound to an item, is skipped, and any exception from the listener is swallowed.
         */
        @Override
        public void onClick(View v) {
            try {
                v.setSelected(true);
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position > -1) {
                    listener.onItemClick(position);
                }

            } catch (Exception ex) {

            }

        }
    }


    @Override
    public SearchAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // View types 3 and 5 each get their own layout; every other value, including the default
        // 1, uses the third.
        if (viewType == 3) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.okskaf9q9wxsw9ris8pjs6tgwjephd, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.enf8u9cjsqxoqzv5n8r1vziw40bsfe, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.bvh54bcqj198qu1b0e58hzfjxuneei, parent, false);
        }
        // Sets which views take focus when moving right or left from a row; failures here are
        // ignored so the row is still created.
        try {
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception ex) {

        }
        // Passes the listener held at this moment, so a listener set later with setListener does
        // not reach holders already created.
        SearchAdapter.ItemViewHolder vh = new SearchAdapter.ItemViewHolder(view, listener);
        return vh;
    }

    /**
     * Values 0 through 6 each read a setting; any other value, or a read that throws, returns an
     * empty string.
     */
    private String resolveLabel(int value) {
        switch (value) {
            case 0:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
            case 1:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
            case 2:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;

            case 3:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
            case 4:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
            case 5:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
            case 6:
                try {
                    return SettingsReader.readSetting(context, "");
                } catch (Exception ex) {
                }
                break;
        }
        return "";
    }
    private String resolveDisplayText(PageRecord item){
        String result = "";


        // Modes 1 to 4 map record codes through the cached lookups, and modes 5 to 10 show record
        // fields directly. Mode 0 or any unknown mode gives an empty string, which hides the
        // second tag.
        try {
            if (displayMode == 1) {
                return lookupTitle(item.getNote());
            } else if (displayMode == 2) {
                return resolveTypeLabel(item.getKind());
            } else if (displayMode == 3) {
                return resolveLabel(item.getCategory());
            } else if (displayMode == 4) {
                return lookupStatus(item.getTrailer());
            } else if (displayMode == 5) {
                return item.getTypeName();
            } else if (displayMode == 6) {
                return "" + item.getCount();
            } else if (displayMode == 7) {
                return "" + item.getWeightTextAlt();
            }
            else if (displayMode == 8) {
                // Copies and sign are shown only when positive, so 0 copies gives an empty string
                // and the tag is hidden.
                int val = item.getCopies();
                return val > 0 ? "" + val : result;
            }
            else if (displayMode == 9) {
                int val = item.getSign();
                return val > 0 ? "" + val : result;
            }
            else if (displayMode == 10) {
                return item.getAmountLabel();
            }
        } catch (Exception ex) {
        }



        return "";
    }
    @Override
    public void onBindViewHolder(SearchAdapter.ItemViewHolder holder, final int position) {
        try {
            // Skips binding when the list is empty. An exception anywhere below stops the rest of
            // the binding for that row without reporting an error.
            if (position > -1 && items.size() > 0) {

                holder.titleView.setText(items.get(position).getTitle());
                PageRecord record = items.get(position);
                Category category = findTagById(record.getIndexValue());
                UpdateInfo updateInfo = findCategory(record.getTailText());

                // Example: a category alone shows its name, and update info alone shows its title.
                // When both are present the label is the name, a space, then the checksum if the
                // category type is 2 or the URL otherwise. When neither is present the tag is
                // hidden.
                if (category == null) {
                    if(updateInfo==null){
                        holder.tagAView.setVisibility(View.GONE);
                    }
                    else {
                        holder.tagAView.setText(updateInfo.getTitle());
                        holder.tagAView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (updateInfo == null) {
                        holder.tagAView.setText(category.getName());
                    } else {
                        String urlOrChecksum=category.getType()==2?updateInfo.getChecksum():updateInfo.getUrl();
                        holder.tagAView.setText(category.getName() + " " + urlOrChecksum);
                    }
                    holder.tagAView.setVisibility(View.VISIBLE);
                }
                // An empty result hides the second tag instead of showing a blank label.
                if (resolveDisplayText(record).isEmpty()) {
                    holder.tagBView.setVisibility(View.GONE);
                } else {
                    holder.tagBView.setText(resolveDisplayText(record));
                    holder.tagBView.setVisibility(View.VISIBLE);
                }
                holder.tagCView.setText(record.getDisplayCode());

                // The image is requested with the key the record builds and loaded into this row's
                // image view.
                ImageLoader.loadImage(this.context, holder.imageView, record.buildKey());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Null until setListener is called; holders created while it is null ignore clicks.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
