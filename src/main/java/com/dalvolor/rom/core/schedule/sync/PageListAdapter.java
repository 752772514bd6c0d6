/*
 * RecyclerView adapter that shows a list of page records and raises item clicks. The constructor
 * loads four lookup lists from separate database helpers and closes each one. Binding then finds
 * each record's subtitle and tag by linear searches over those lists. Which record field fills the
 * tag depends on displayMode, read from SettingsPrefs. The click listener must be set before
 * holders are created, because each holder keeps the listener it was built with.
 */
package com.dalvolor.rom.core.schedule.sync;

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
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.cache.SearchFilter;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import h.h.a.model.listener.KeyValue;

import java.util.ArrayList;

public class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageViewHolder> implements Filterable {
    /**
     * The list that is displayed and counted; getFilter hands this same list object to the filter.
     */
    public ArrayList<PageRecord> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    private ArrayList<PageRecord> sourceItems;
    private SearchFilter itemFilter;
    /**
     * One value for every row, returned by getItemViewType, so all rows use the same layout.
     */
    private int viewType = 1;
    /**
     * Chooses the tag source in resolveDisplayValue (1 to 10); any other value leaves the tag
     * empty and hidden.
     */
    public int displayMode = 0;
    private Context context;
    /**
     * These four lookup lists are loaded once in the constructor, so later database changes are
     * not seen by this adapter.
     */
    private ArrayList<KeyValue> stateNames;
    private ArrayList<Category> levelInfos;
    private ArrayList<UpdateInfo> subtypeInfos;
    private ArrayList<KeyValue> countryNames;

    public PageListAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.displayMode = SettingsPrefs.getMrShowTag(context);
        // Each helper is closed right after its list is read, so no database stays open while the
        // adapter lives.
        EntryCache entryCache = new EntryCache(context);
        stateNames = entryCache.getAll();
        entryCache.close();
        TypeDbHelper typeDbHelper = new TypeDbHelper(context);
        levelInfos = typeDbHelper.getAll();
        typeDbHelper.close();
        CityDatabase cityDatabase = new CityDatabase(context);
        subtypeInfos = cityDatabase.getAllCities();
        cityDatabase.close();
        ItemDatabaseHelper itemDatabaseHelper = new ItemDatabaseHelper(context);
        countryNames = itemDatabaseHelper.loadEntries();
        itemDatabaseHelper.close();
    }

    private String lookupFirstName(String text) {
        if (text.trim().isEmpty() || !text.contains("")) {
            return "";
        }
        String firstName = text.split("")[1];
        // Linear search where the first matching key wins; a null list or no match gives an empty
        // string, which hides the tag.
        if (stateNames != null) {
            for (KeyValue entry : stateNames) {
                if (entry.getKey().equals(firstName)) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Returns the first level whose code equals the record's index value, or null, which
     * onBindViewHolder treats as no level.
     */
    private Category findLevelByCode(int code) {
        if (levelInfos != null) {
            for (Category level : levelInfos) {
                if (level.getCode() == code) {
                    return level;
                }
            }
        }
        return null;
    }

    /**
     * Matches on getId and returns the first hit, or null when the list is null or nothing
     * matches.
     */
    private UpdateInfo findSubtype(String key) {
        if (subtypeInfos != null) {
            for (UpdateInfo subtype : subtypeInfos) {
                if (subtype.getId().equals(key)) {
                    return subtype;
                }
            }
        }
        return null;
    }

    private String lookupCountryName(String name) {
        if (countryNames != null) {
            for (KeyValue entry : countryNames) {
                if (entry.getKey().equals(name)) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Any exception while reading the setting gives an empty string, so the tag is hidden instead
     * of failing the bind.
     */
    private String resolveLabel(int index) {
        try {
            switch (index) {
                case 0:
                    return "";
                case 1:
                    return SettingsReader.readSetting(context, "");
                case 2:
                    return SettingsReader.readSetting(context, "");
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created only once, and sourceItems holds the items list as it was at that
        // moment.
        if (itemFilter == null) {
            sourceItems = items;
            itemFilter = new SearchFilter(sourceItems, this);
        }
        return itemFilter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 3 selects item_page_extra, 5 selects item_page_alt, and any other type uses item_page.
        switch (viewType) {
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_extra, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_alt, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page, parent, false);
        }

        // The holder captures clickListener now, so a listener set later does not reach holders
        // that already exist.
        PageViewHolder viewHolder = new PageViewHolder(view, clickListener);
        return viewHolder;
    }

    private String resolveStatus(int index) {
        try {
            switch (index) {
                case 0:
                    return SettingsReader.readSetting(context, "");
                case 1:
                    return SettingsReader.readSetting(context, "");
                case 2:
                    return SettingsReader.readSetting(context, "");
                case 3:
                    return SettingsReader.readSetting(context, "");
                case 4:
                    return SettingsReader.readSetting(context, "");
                case 5:
                    return SettingsReader.readSetting(context, "");
                case 6:
                    return SettingsReader.readSetting(context, "");
                default:
                    return "";
            }
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        try {
            if (position > -1) {
                // An empty list returns before any get call, which would otherwise throw for any
                // position.
                if (items.size() <= 0) {
                    return;
                }
                holder.titleView.setText(items.get(position).getTitle());
                PageRecord pageRecord = items.get(position);
                Category levelInfo = findLevelByCode(pageRecord.getIndexValue());
                UpdateInfo subtypeInfo = findSubtype(pageRecord.getTailText());

                // Subtitle rules: with no level and no subtype it is hidden; with only a subtype
                // it shows the subtype title; with only a level it shows the level name.
                if (levelInfo == null) {
                    if (subtypeInfo == null) {
                        holder.subtitleView.setVisibility(View.GONE);
                    } else {
                        holder.subtitleView.setText(subtypeInfo.getTitle());
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (subtypeInfo == null) {
                        holder.subtitleView.setText(levelInfo.getName());
                    } else {
                        // When both are found, a level of type 2 gives "name checksum" and any
                        // other type gives "name url".
                        String suffix = levelInfo.getType() == 2 ? subtypeInfo.getChecksum() : subtypeInfo.getUrl();
                        String labelText = levelInfo.getName() + " " + suffix;
                        holder.subtitleView.setText(labelText);
                    }
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }

                // An empty tag hides the view; otherwise the value is computed a second time to
                // set the text.
                String tagValue = resolveDisplayValue(pageRecord);
                if (tagValue.isEmpty()) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setText(resolveDisplayValue(pageRecord));
                    holder.tagView.setVisibility(View.VISIBLE);
                }

                holder.detailView.setText(pageRecord.getDisplayCode());
                // The image is looked up by the key the record builds; any exception in this
                // method leaves the row partly bound.
                ImageLoader.loadImage(context, holder.iconView, pageRecord.buildKey());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: in mode 8, copies of 0 leave the result empty and the tag hidden, while copies of 3
     * give "3"; mode 9 does the same with sign. Modes 6 and 7 turn the value into text with no
     * such check.
     */
    private String resolveDisplayValue(PageRecord record) {
        String result = "";
        try {
            switch (displayMode) {
                case 1:
                    result = lookupFirstName(record.getNote());
                    break;
                case 2:
                    result = resolveLabel(record.getKind());
                    break;
                case 3:
                    result = resolveStatus(record.getCategory());
                    break;
                case 4:
                    result = lookupCountryName(record.getTrailer());
                    break;
                case 5:
                    result = record.getTypeName();
                    break;
                case 6:
                    result = record.getCountLabel() + "";
                    break;
                case 7:
                    result = record.getWeightTextAlt() + "";
                    break;
                case 8:
                    int copies = record.getCopies();
                    if (copies > 0) {
                        result = copies + "";
                    }
                    break;
                case 9:
                    int sign = record.getSign();
                    if (sign > 0) {
                        result = sign + "";
                    }
                    break;
                case 10:
                    result = record.getAmountLabel();
            }
        } catch (Exception ex) {
            result = "";
        }
        return result;
    }

    /**
     * Affects only view holders created after this call.
     */
    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the holder's absolute adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    /**
     * Keeps references to the five row views found in the inflated layout, so binding does no
     * further lookups.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView detailView;
        ImageView iconView;
        TextView subtitleView;
        TextView tagView;
        TextView titleView;
        private OnItemClickListener clickListener;

        public PageViewHolder(View view, OnItemClickListener listener) {
            super(view);
            titleView = view.findViewById(R.id.textView);
            subtitleView = view.findViewById(R.id.textView_tag_a);
            tagView = view.findViewById(R.id.textView_tag_b);
            detailView = view.findViewById(R.id.textView_tag_c);
            iconView = view.findViewById(R.id.imageView);
            clickListener = listener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // RecyclerView reports -1 (NO_POSITION) when the holder is not bound, so
                        // that click is ignored.
                        int position = getAbsoluteAdapterPosition();
                        if (listener != null && position > -1) {
                            listener.onItemClick(position);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Sets where D-pad focus moves right and left from this row.
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.rVFSh);
        }

        @Override
        public void onClick(View view) {
            try {
                // Marks the row selected before reporting its position, under the same
                // bound-position check as the click handler above.
                view.setSelected(true);
                int position = getAbsoluteAdapterPosition();
                if (clickListener != null && position > -1) {
                    clickListener.onItemClick(position);
                }
            } catch (Exception e) {
            }
        }
    }
}
