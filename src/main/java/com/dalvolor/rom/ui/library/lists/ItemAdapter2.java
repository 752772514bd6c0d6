/*
 * Shows PageRecord rows in a RecyclerView, each with a title, three tags and an image, plus a
 * click callback and a filter. The constructor loads four lookup lists from local databases once.
 * onBindViewHolder then resolves each record's style and type by linear search to build the first
 * tag. It asks getDisplayText for the second tag, whose source is chosen by displayMode. The
 * filter is built lazily around the items list, and every row uses the layout chosen by the
 * viewType fixed at construction.
 */
package com.dalvolor.rom.ui.library.lists;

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
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.update.TextResources.UpdateInfo;
import com.dalvolor.rom.favorites2.PageRecord;
import app.settings.SettingsStore;
import com.dalvolor.rom.oobuhacminpoxe2dwdvd689i7kw1fg.quxf8skochih49hvsq6ve36uzgqy5c.ui.CityDatabase;
import com.dalvolor.rom.requesthours.ImageLoader;
import com.dalvolor.rom.detail.dialogs.enumlist.EntryCache;
import com.dalvolor.rom.core.support.common.TypeDbHelper;
import h.h.a.model.listener.KeyValue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter della lista di PageRecord, filtrabile, con titolo, tre tag e immagine per ogni riga.
 */
public class ItemAdapter2 extends RecyclerView.Adapter<ItemAdapter2.ItemViewHolder> implements Filterable {

    /**
     * Starts empty; getItemCount and onBindViewHolder read this list directly, so changes to it
     * appear only after the adapter is notified.
     */
    public ArrayList<PageRecord> items = new ArrayList<>();
    /**
     * Set by getFilter to the very same list object as items, not a copy.
     */
    private ArrayList<PageRecord> filteredItems;
    // creato al primo getFilter()
    private ItemFilter filter;
    /**
     * Key/value pairs matched against the code after '#' in a record's note, used by displayMode
     * 1.
     */
    private ArrayList<KeyValue> labels;
    /**
     * Matched by id against a record's tail text to build the first tag.
     */
    private ArrayList<UpdateInfo> types;
    /**
     * Matched by key against a record's trailer, used by displayMode 4.
     */
    private ArrayList<KeyValue> descriptions;
    /**
     * Matched by numeric id against a record's index value to build the first tag.
     */
    private ArrayList<Category> styles;
    private Context context;
    private OnItemClickListener itemClickListener;
    // modalità del secondo tag, letta dalle impostazioni
    public int displayMode = 0;
    /**
     * Returned by getItemViewType for every position, so all rows share one layout for the
     * adapter's life.
     */
    private int viewType = 1;

    /**
     * Carica dai database etichette, stili, tipi e descrizioni, chiudendo ogni database subito dopo la lettura.
     */
    public ItemAdapter2(Context context, int viewType) {
        this.items = new ArrayList<>();
        this.context = context;
        this.viewType = viewType;
        // Read only once here; a later change to the setting is seen only through a new adapter or
        // by assigning the public field.
        this.displayMode = SettingsStore.getIntOne(context);

        // After the constructor, binding looks up only these in-memory lists and never queries the
        // databases, so rows added to them later are not seen.
        EntryCache cache = new EntryCache(context);
        this.labels = cache.getAll();
        cache.close();

        TypeDbHelper typeDb = new TypeDbHelper(context);
        this.styles = typeDb.getAll();
        typeDb.close();

        CityDatabase cityDb = new CityDatabase(context);
        this.types = cityDb.getAllCities();
        cityDb.close();

        ItemDatabaseHelper descDb = new ItemDatabaseHelper(context);
        this.descriptions = descDb.loadEntries();
        descDb.close();
    }

    /**
     * Cerca in labels la chiave contenuta nella nota; restituisce "" se non trovata.
     */
    private String findLabel(String note) {
        String label = "";
        // Blank notes and notes without '#' give "". A note "abc#K7#x" splits into
        // ["abc","K7","x"], so "K7" is compared. A note "abc#" splits into one element, so index 1
        // throws; getDisplayText catches that and returns "".
        if (!note.trim().isEmpty() && note.contains("#")) {
            String noteCode = note.split("#")[1];
            if (labels != null) {
                Iterator<KeyValue> iter = labels.iterator();
                while (iter.hasNext()) {
                    KeyValue item = iter.next();
                    // The first matching key wins, so later duplicate keys are ignored.
                    if (item.getKey().equals(noteCode)) {
                        label = item.getValue();
                        break;
                    }
                }
            }
        }
        return label;
    }

    /**
     * Restituisce il tipo con l'id indicato oppure null.
     */
    private UpdateInfo findType(String checksum) {
        UpdateInfo type = null;
        if (types != null) {
            Iterator<UpdateInfo> iter = types.iterator();
            while (iter.hasNext()) {
                UpdateInfo item = iter.next();
                // The first entry whose id equals the checksum wins; the result is null when there
                // is no match or types is null.
                if (item.getId().equals(checksum)) {
                    type = item;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Restituisce la descrizione con la chiave indicata oppure "".
     */
    private String findDescription(String altKey) {
        String desc = "";
        if (descriptions != null) {
            Iterator<KeyValue> iter = descriptions.iterator();
            while (iter.hasNext()) {
                KeyValue item = iter.next();
                if (item.getKey().equals(altKey)) {
                    desc = item.getValue();
                    break;
                }
            }
        }
        return desc;
    }

    /**
     * Testo per i codici 1 e 2; per gli altri codici restituisce "".
     */
    private String loadTextByCode(int code) {
        String result = "";
        // Codes 1 and 2 make the same settings read; any other code, or an exception from the
        // read, leaves the result "".
        switch (code) {
            case 1:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
        }
        return result;
    }

    /**
     * Restituisce lo stile con l'id indicato oppure null.
     */
    private Category findStyle(int id) {
        Category style = null;
        if (styles != null) {
            Iterator<Category> iter = styles.iterator();
            while (iter.hasNext()) {
                Category item = iter.next();
                // The first style with a matching id wins; null is returned if none matches.
                if (item.getId() == id) {
                    style = item;
                    break;
                }
            }
        }
        return style;
    }

    /**
     * Crea il filtro al primo accesso e restituisce sempre la stessa istanza.
     */
    @Override
    public Filter getFilter() {
        // The filter is built only once; at that moment filteredItems and items hold one shared
        // list, and the filter gets that list and the adapter.
        if (filter == null) {
            filteredItems = items;
            filter = new ItemFilter(filteredItems, this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Counts items rather than filteredItems, so the row count follows whatever list the items
        // field holds.
        return items.size();
    }

    /**
     * Restituisce sempre il viewType passato al costruttore.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Sceglie il layout in base al viewType (3, 5, altrimenti quello di default).
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Types 5 and 3 have their own layouts; any other value, including the default 1, falls
        // back to the default row.
        if (viewType == 5) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_row_type5, viewGroup, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_row_type3, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_row_default, viewGroup, false);
        }

        // Sets the D-pad focus targets to the right and left of the row; a failure is ignored so
        // row creation still goes on.
        try {
            view.setNextFocusRightId(R.id.button_finish);
            view.setNextFocusLeftId(R.id.rVFSh);
        } catch (Exception e) {
        }

        // The holder keeps the listener current at creation, so setting a new listener later
        // reaches only holders created afterwards.
        return new ItemViewHolder(view, itemClickListener);
    }

    /**
     * Testo per i codici da 0 a 6; per gli altri codici restituisce "".
     */
    private String loadText(int code) {
        String result = "";
        // Codes 0 to 6 each make the same settings read; other codes, or an exception from the
        // read, give "".
        switch (code) {
            case 0:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    result = SettingsReader.readSetting(context, "");
                } catch (Exception e) {
                }
                break;
        }
        return result;
    }

    /**
     * Lega titolo, tag e immagine del record alla riga.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        try {
            // Only negative positions and an empty list are skipped here; a position past the end
            // throws, and the outer catch stops the rest of the binding.
            if (position > -1 && items.size() > 0) {
                holder.titleView.setText(items.get(position).getTitle());

                PageRecord record = items.get(position);
                // Style comes from the record's index value and type from its tail text; either
                // lookup may return null.
                Category sbh_style = findStyle(record.getIndexValue());
                UpdateInfo sbh_type = findType(record.getTailText());
                String sbh_display;

                // primo tag: nome dello stile e/o dati del tipo
                if (sbh_style == null && sbh_type == null) {
                    holder.tagOneView.setVisibility(View.GONE);
                } else if (sbh_style == null) {
                    holder.tagOneView.setText(sbh_type.getTitle());
                    holder.tagOneView.setVisibility(View.VISIBLE);
                } else if (sbh_type == null) {
                    holder.tagOneView.setText(sbh_style.getName());
                    holder.tagOneView.setVisibility(View.VISIBLE);
                } else {
                    sbh_display = sbh_style.getName();
                    // When both are found, style type 2 appends the type's checksum and any other
                    // style type appends its url; for example style "A" of type 2 with checksum
                    // "c1" shows "A c1".
                    if (sbh_style.getType() == 2) {
                        sbh_display += " " + sbh_type.getChecksum();
                    } else {
                        sbh_display += " " + sbh_type.getUrl();
                    }
                    holder.tagOneView.setText(sbh_display);
                    holder.tagOneView.setVisibility(View.VISIBLE);
                }

                // secondo tag: dipende da displayMode
                if (getDisplayText(record).isEmpty()) {
                    holder.tagTwoView.setVisibility(View.GONE);
                } else {
                    holder.tagTwoView.setText(getDisplayText(record));
                    holder.tagTwoView.setVisibility(View.VISIBLE);
                }

                // The third tag always gets the record's display code, and its visibility is not
                // changed here.
                holder.tagThreeView.setText(record.getDisplayCode());

                // The image is loaded by ImageLoader, which gets the key built by the record.
                ImageLoader.loadImage(context, holder.imageView, record.buildKey());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Testo del secondo tag secondo displayMode (1..10); negli altri casi o in caso di errore "".
     */
    private String getDisplayText(PageRecord record) {
        String text = "";

        try {
            // Modes 1 to 4 look text up through the note, kind, category or trailer, while 5 and
            // 10 use record strings directly. Modes 6 and 7 turn values into text, and 8 and 9
            // show a number only when it is positive.
            switch (displayMode) {
                case 1:
                    text = findLabel(record.getNote());
                    break;
                case 2:
                    text = loadTextByCode(record.getKind());
                    break;
                case 3:
                    text = loadText(record.getCategory());
                    break;
                case 4:
                    text = findDescription(record.getTrailer());
                    break;
                case 5:
                    text = record.getTypeName();
                    break;
                case 6:
                    // Concatenation with "" makes the string, so a count of 3 gives "3".
                    text = "" + record.getCount();
                    break;
                case 7:
                    text = "" + record.getWeightTextAlt();
                    break;
                case 8:
                    int cp = record.getCopies();

                    // Zero or negative copies leave the text "", so the second tag is hidden; 4
                    // copies shows "4".
                    if (cp > 0) {
                        text = "" + cp;
                    }
                    break;
                case 9:
                    int sval = record.getSign();

                    if (sval > 0) {
                        text = "" + sval;
                    }
                    break;
                case 10:
                    text = record.getAmountLabel();
                    break;
            }
        } catch (Exception e) {
        }

        return text;
    }

    /**
     * Only holders created after this call get the listener, since each holder copies it when it
     * is built.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Riga della lista: quattro TextView, un'ImageView e il click listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView tagOneView;
        TextView tagTwoView;
        TextView tagThreeView;
        ImageView imageView;
        private OnItemClickListener clickListener;

        public ItemViewHolder(View viewItem, OnItemClickListener listen) {
            super(viewItem);

            titleView = viewItem.findViewById(R.id.textView);
            tagOneView = viewItem.findViewById(R.id.textView_tag_a);
            tagTwoView = viewItem.findViewById(R.id.textView_tag_b);
            tagThreeView = viewItem.findViewById(R.id.textView_tag_c);
            imageView = viewItem.findViewById(R.id.imageView);

            this.clickListener = listen;
            // The whole row view is the click target.
            viewItem.setOnClickListener(this);
        }

        /**
         * Segna la riga come selezionata e notifica il listener con la posizione.
         */
        @Override
        public void onClick(View v) {
            try {
                // Marks this row selected; nothing here clears the flag on other rows.
                v.setSelected(true);

                // getAbsoluteAdapterPosition gives NO_POSITION (-1) for a holder that is unbound
                // or being removed, and the check skips it.
                int position = getAbsoluteAdapterPosition();
                if (this.clickListener != null && position > -1) {
                    this.clickListener.onItemClick(position);
                }
            } catch (Exception e) {
            }
        }
    }
}
