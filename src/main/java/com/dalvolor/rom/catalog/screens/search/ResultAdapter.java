/*
 * Shows a list of PageRecord rows, each with a title, three tag texts and an image, and supports
 * filtering. The constructor reads a display mode and ten label strings from settings, and copies
 * four lookup lists out of database helpers. Each helper is closed right after its read, so
 * binding uses only these in-memory lists, and changes to settings or tables need a new adapter.
 * onBindViewHolder fills tag A from a rating and a studio lookup, tag B from the field chosen by
 * fieldMode, and tag C from the record's display code. Clicks go from ItemHolder to the listener
 * that was set when that holder was created.
 */
package com.dalvolor.rom.catalog.screens.search;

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
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.features.reader.pages.ItemDatabaseHelper;
import com.dalvolor.rom.ui.feature.dialog.Category;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.favorites2.PageRecord;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.ui.components.adapters.ItemFilter;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;

import java.util.ArrayList;

import h.h.a.model.listener.KeyValue;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ItemHolder> implements Filterable {

    private ItemFilter filter;
    /**
     * Every read goes through this list: getItemCount, binding and the filter. The constructor
     * replaces it with the caller's list object itself, not a copy.
     */
    public ArrayList<PageRecord> items = new ArrayList<>();
    private ArrayList<PageRecord> filteredItems;
    /**
     * This value is returned for every position, so all rows share one layout. Value 5 or 3 picks
     * a specific layout, and anything else picks the default.
     */
    private int viewType = 1;
    private ItemClickListener listener;
    private Context context;
    private ArrayList<KeyValue>
            genres, subtitles;
    private ArrayList<Category> ratings;

    private ArrayList<UpdateInfo> studios;

    private String
            labelFirst = "",
            labelSecond = "",
            labelThird = "",
            labelFourth = "",
            labelFifth = "",
            labelSixth = "",
            labelSeventh = "",
            labelEighth = "",
            labelNinth = "",
            labelTenth = "";
    /**
     * Chooses which record field tag B shows (1 to 10, see buildDetailText). Any other value
     * leaves tag B empty, so it is hidden.
     */
    public int fieldMode = 0;

    /**
     * All settings and database reads run here on the calling thread, before any row is bound.
     */
    public ResultAdapter(ArrayList<PageRecord> listdata, Context C, int VT) {
        this.items = listdata;
        this.context = C;
        this.viewType = VT;
        this.fieldMode = SettingsPrefs.getSrShowTag(context);
        this.labelFirst = SettingsReader.readSetting(context, "");
        this.labelSecond = SettingsReader.readSetting(context, "");
        this.labelThird = SettingsReader.readSetting(context, "");
        this.labelFourth = SettingsReader.readSetting(context, "");
        this.labelFifth = SettingsReader.readSetting(context, "");
        this.labelSixth = SettingsReader.readSetting(context, "");
        this.labelSeventh = SettingsReader.readSetting(context, "");
        this.labelEighth = SettingsReader.readSetting(context, "");
        this.labelNinth = SettingsReader.readSetting(context, "");
        this.labelTenth = SettingsReader.readSetting(context, "");

        // The finder methods below check each list for null, so a helper that returns null leaves
        // its lookups empty instead of failing.
        EntryCache dbHelper_G = new EntryCache(context);
        genres = dbHelper_G.getAll();
        dbHelper_G.close();

        TypeDbHelper dbHelper_R = new TypeDbHelper(context);
        ratings = dbHelper_R.getAll();
        dbHelper_R.close();

        CityDatabase dbHelper_S = new CityDatabase(context);
        studios = dbHelper_S.getAllCities();
        dbHelper_S.close();

        ItemDatabaseHelper dbHelper_Y = new ItemDatabaseHelper(context);
        subtitles = dbHelper_Y.loadEntries();
        dbHelper_Y.close();

    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public interface ItemClickListener {
        void onItemClick(int I);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup pnt, int VT) {
        View v = null;
        switch (VT) {
            case 5:
                v = LayoutInflater.from(pnt.getContext())
                        .inflate(R.layout.enf8u9cjsqxoqzv5n8r1vziw40bsfe, pnt, false);
                break;
            case 3:
                v = LayoutInflater.from(pnt.getContext())
                        .inflate(R.layout.okskaf9q9wxsw9ris8pjs6tgwjephd, pnt, false);
                break;
            default:
                v = LayoutInflater.from(pnt.getContext())
                        .inflate(R.layout.bvh54bcqj198qu1b0e58hzfjxuneei, pnt, false);
        }

        try {
            // D-pad focus moves left to R.id.rVFSh and right to button_back. A failure here is
            // ignored so that the row is still created.
            v.setNextFocusLeftId(R.id.rVFSh);
            v.setNextFocusRightId(R.id.button_back);
        } catch (Exception e) {
        }
        // The listener is captured now, so setListener must be called before holders are created.
        // Holders built earlier keep a null listener and ignore clicks.
        return new ItemHolder(v, listener);
    }

    /**
     * Linear search by id. Returns the first match, or null when nothing matches or the list is
     * absent.
     */
    private UpdateInfo findStudio(String id) {
        if (studios != null) {
            for (UpdateInfo item : studios) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" instead of null when the key is missing, so callers can test isEmpty directly.
     */
    private String findSubtitleName(String code) {
        if (subtitles != null) {
            for (KeyValue item : subtitles) {
                if (item.getKey().equals(code)) {
                    return item.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Only the segment after the first '#' is used as the key. For example, "x#12#y" splits into
     * ["x","12","y"] and looks up "12". Input such as "abc#" splits to one element and throws, and
     * a null code throws too. buildDetailText catches both and shows nothing.
     */
    private String findGenreName(String code) {
        if (code.trim().isEmpty()) return "";
        if (!code.contains("#")) return "";
        code = code.split("#")[1];
        if (genres != null) {
            for (KeyValue item : genres) {
                if (item.getKey().equals(code)) {
                    return item.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Compares the int codes with ==, and returns null when there is no match.
     */
    private Category findRating(int ratingval) {
        if (ratings != null) {
            for (Category item : ratings) {
                if (item.getCode() == ratingval) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Rows 0 to 2 map to the first three labels; any other row gives "".
     */
    private String primaryLabel(int row) {
        String out = "";
        try {
            if (row == 0) {
                out = labelFirst;
            } else if (row == 1) {
                out = labelSecond;
            } else if (row == 2) {
                out = labelThird;
            }
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * Rows 0 to 6 map to labels four through ten. For example, category 3 gives labelSeventh, and
     * any other row gives "".
     */
    private String secondaryLabel(int row) {
        String out = "";
        try {
            switch (row) {
                case 0:
                    out = labelFourth;
                    break;
                case 1:
                    out = labelFifth;
                    break;
                case 2:
                    out = labelSixth;
                    break;
                case 3:
                    out = labelSeventh;
                    break;
                case 4:
                    out = labelEighth;
                    break;
                case 5:
                    out = labelNinth;
                    break;
                case 6:
                    out = labelTenth;
                    break;
            }
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * Modes 1 to 4 translate codes through the lookup tables, and modes 5 to 10 read record fields
     * directly. Modes 8 and 9 suppress values that are not positive: 0 copies gives "" and the tag
     * is hidden, while 3 copies gives "3". Mode 6 shows the count even when it is 0. Any exception
     * yields "".
     */
    private String buildDetailText(PageRecord item){
        String out = "";
        try {
            int kind = fieldMode;
            switch (kind) {
                case 1:
                    out = findGenreName(item.getNote());
                    break;
                case 2:
                    out = primaryLabel(item.getKind());
                    break;
                case 3:
                    out = secondaryLabel(item.getCategory());
                    break;
                case 4:
                    out = findSubtitleName(item.getTrailer());
                    break;
                case 5:
                    out = item.getTypeName();
                    break;
                case 6:
                    out = item.getCount() + "";
                    break;
                case 7:
                    out = item.getWeightTextAlt();
                    break;
                case 8:
                    out = item.getCopies() > 0 ? item.getCopies() + "" : "";
                    break;
                case 9:
                    out = item.getSign() > 0 ? item.getSign() + "" : "";
                    break;
                case 10:
                    out = item.getAmountLabel();
                    break;
            }
        }catch (Exception e){}
        return out;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        try {
            // Also skips binding when the list is empty. Rows that are skipped keep whatever their
            // recycled holder last showed.
            if (position > -1) {
                if (items.size() > 0) {
                    holder.titleView.setText(items.get(position).getTitle());


                     PageRecord item = items.get(position);
                     // With neither lookup matched, tag A is hidden. With only a studio, it shows
                     // the studio title; with only a rating, the rating name. With both, it shows
                     // the rating name, a space, then the studio checksum when the rating mode is
                     // 2, otherwise the studio url. For example, rating "R" in mode 2 with
                     // checksum "ab" gives "R ab".
                     Category rating = findRating(item.getIndexValue());
                     UpdateInfo s = findStudio(item.getTailText());
                     if(rating == null){
                         if (s == null){
                             holder.tagAView.setVisibility(View.GONE);
                         } else {
                             holder.tagAView.setText(s.getTitle());
                             holder.tagAView.setVisibility(View.VISIBLE);
                         }
                     } else {

                         if (s == null) {
                             holder.tagAView.setText(rating.getName());
                         } else {
                             holder.tagAView.setText(rating.getName() + " " + (rating.getMode() == 2 ? s.getChecksum() : s.getUrl()));
                         }
                         holder.tagAView.setVisibility(View.VISIBLE);
                     }

                    // Visibility is set explicitly on both branches because holders are recycled.
                    // Without this, a row could inherit the previous row's hidden or visible
                    // state.
                    String desc = buildDetailText(item);
                    if (desc.isEmpty()){
                        holder.tagBView.setVisibility(View.GONE);
                    } else {
                        holder.tagBView.setText(desc);
                        holder.tagBView.setVisibility(View.VISIBLE);
                    }

                    holder.tagCView.setText(item.getDisplayCode());

                    ImageLoader.loadImage(context, holder.posterView, item.buildKey());
                }
            }
        }catch (Exception e){}
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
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

    /**
     * Finds its views by fixed ids, so all three row layouts must declare these ids with matching
     * widget types.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView
                titleView,
                tagAView,
                tagBView,
                tagCView;

        ImageView posterView;

        private ItemClickListener listener;

        public ItemHolder(View view, ItemClickListener listener) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.textView);
            tagAView = (TextView) view.findViewById(R.id.textView_tag_a);
            tagBView = (TextView) view.findViewById(R.id.textView_tag_b);
            tagCView = (TextView) view.findViewById(R.id.textView_tag_c);
            posterView = (ImageView) view.findViewById(R.id.imageView);
            this.listener = listener;
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View p1) {
            // Marks the tapped view selected and reports its absolute adapter position.
            // NO_POSITION (-1), which occurs when the holder is no longer bound, is filtered out.
            try {
                p1.setSelected(true);
                int itm = getAbsoluteAdapterPosition();
                if (listener != null && itm > -1) {
                    listener.onItemClick(itm);
                }
            } catch (Exception e) {
            }
        }
    }
}
