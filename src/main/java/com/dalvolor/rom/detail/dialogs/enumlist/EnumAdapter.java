/*
 * Binds a list of NumberEntry items into rows of item_enum_number, each with an image, a number
 * text and up to three option buttons. A tap on an unselected option is reported through
 * OnSelectListener. The three button labels are read through SettingsReader once in the
 * constructor and passed to every holder created. The listener is also handed to holders at
 * creation time, so setListener must be called before rows are created for taps to reach it. On
 * bind, each button's visibility, selected state and tag follow the item, and the tag is what the
 * click handler reports.
 */
package com.dalvolor.rom.detail.dialogs.enumlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.core.shared.base.app.media.items.NumberEntry;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.requesthours.ImageLoader;

import java.util.ArrayList;

public class EnumAdapter extends RecyclerView.Adapter<EnumAdapter.EnumViewHolder> {
    /**
     * Captured by each holder in onCreateViewHolder, so replacing it later does not reach holders
     * already built.
     */
    private OnSelectListener listener;
    /**
     * Holds the same list reference passed to the constructor, and getItemCount reads its size
     * directly.
     */
    public ArrayList<NumberEntry> items;
    private String strA;
    private String strB;
    private String strC;
    Context context;

    /**
     * Every row uses the same layout, so the view type is a single constant.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public EnumAdapter(ArrayList<NumberEntry> enumItems, Context ctx) {
        this.items = new ArrayList<>();
        this.strA = "";
        this.strB = "";
        this.strC = "";
        this.items = enumItems;
        this.context = ctx;
        // Labels for the three option buttons, read once here, so a later settings change shows
        // only in a new adapter.
        this.strA = SettingsReader.readSetting(ctx, "");
        this.strB = SettingsReader.readSetting(ctx, "");
        this.strC = SettingsReader.readSetting(ctx, "");
    }

    public EnumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the listener and labels as they are at the moment it is created.
        return new EnumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enum_number, parent, false), this.listener, this.strA, this.strB, this.strC);
    }

    public void onBindViewHolder(EnumViewHolder holder, int position) {
        try {
            // A negative position or an empty list skips binding. A position at or beyond the size
            // throws inside the try, and the row keeps what it showed from its previous bind.
            if (position > -1 && this.items.size() > 0) {
                NumberEntry item = this.items.get(position);
                holder.textView_number.setText(item.getNumberText());
                // The key built from the item's cover is passed to ImageLoader together with the
                // adapter's context.
                ImageLoader.loadImage(this.context, holder.imageView, item.getCover().buildKey());
                holder.button_a.setVisibility(item.hasOptionA() ? View.VISIBLE : View.GONE);
                holder.button_b.setVisibility(item.hasOptionB() ? View.VISIBLE : View.GONE);
                holder.button_c.setVisibility(item.hasOptionC() ? View.VISIBLE : View.GONE);
                // The selected index decides which single button is marked: -1 clears all three, 0
                // marks A, 1 marks B and 2 marks C. Any other value leaves the selected states
                // from this recycled holder's previous bind.
                switch (item.getSelectedOption()) {
                    case -1:
                        holder.button_a.setSelected(false);
                        holder.button_b.setSelected(false);
                        holder.button_c.setSelected(false);
                        break;
                    case 0:
                        holder.button_a.setSelected(true);
                        holder.button_b.setSelected(false);
                        holder.button_c.setSelected(false);
                        break;
                    case 1:
                        holder.button_a.setSelected(false);
                        holder.button_b.setSelected(true);
                        holder.button_c.setSelected(false);
                        break;
                    case 2:
                        holder.button_a.setSelected(false);
                        holder.button_b.setSelected(false);
                        holder.button_c.setSelected(true);
                        break;
                }
                // Tags are set only for visible buttons, so a hidden button keeps the tag from an
                // earlier bind. A GONE view receives no taps, so that stale tag is not reported.
                if (item.hasOptionA()) {
                    holder.button_a.setTag(item.getOptionAKey());
                }
                if (item.hasOptionB()) {
                    holder.button_b.setTag(item.getOptionBKey());
                }
                if (item.hasOptionC()) {
                    holder.button_c.setTag(item.getOptionCKey());
                }
            }
        } catch (Exception e) {
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void setListener(OnSelectListener listener2) {
        this.listener = listener2;
    }

    /**
     * Receives the tag of the tapped option button, which onBindViewHolder sets from the item's
     * option key.
     */
    public interface OnSelectListener {
        void onSelect(String str);
    }

    /**
     * Holds the row views and serves as the click handler for all three option buttons.
     */
    public static class EnumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        private TextView button_a;
        private TextView button_b;
        private TextView button_c;
        private OnSelectListener listener;
        private TextView textView_number;

        public EnumViewHolder(View itemView, OnSelectListener listener2, String strA, String strB, String strC) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.textView_number = (TextView) itemView.findViewById(R.id.textView_number);
            this.button_a = (TextView) itemView.findViewById(R.id.button_a);
            this.button_b = (TextView) itemView.findViewById(R.id.button_b);
            this.button_c = (TextView) itemView.findViewById(R.id.button_c);
            // Labels are fixed per holder, and binding changes only visibility, selection and tag.
            this.button_a.setText(strA);
            this.button_b.setText(strB);
            this.button_c.setText(strC);
            this.listener = listener2;
            this.button_a.setOnClickListener(this);
            this.button_b.setOnClickListener(this);
            this.button_c.setOnClickListener(this);
        }

        public void onClick(View view) {
            try {
                // A tap on the button already marked selected is ignored, so only a change of
                // option is reported. For example, with B selected, tapping B does nothing and
                // tapping A reports A's tag. A tag that is not a String fails the cast, and the
                // exception is swallowed.
                if (this.listener != null && !view.isSelected()) {
                    this.listener.onSelect((String) view.getTag());
                }
            } catch (Exception e) {
            }
        }
    }
}
