package com.dalvolor.rom.ui.dialogs.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.launch.TagItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Drop-down adapter of an AutoCompleteTextView: the tags whose label holds the typed text.
 * items are the rows shown now.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    public ArrayList<TagItem> items;
    private final ArrayList<TagItem> allItems;
    private final Context context;
    private final int layout;
    private Filter filter;

    public SuggestionAdapter(Context context, int layout, ArrayList<TagItem> items) {
        this.context = context;
        this.layout = layout;
        this.allItems = items == null ? new ArrayList<TagItem>() : items;
        this.items = new ArrayList<>(this.allItems);
    }

    public static String identifierPart() {
        return "";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TagItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        TextView text = findText(view);
        if (text != null) text.setText(items.get(position).getLabel());
        return view;
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<TagItem> found = new ArrayList<>();
                    if (constraint == null || constraint.length() == 0) {
                        found.addAll(allItems);
                    } else {
                        String query = constraint.toString().toLowerCase(Locale.ROOT);
                        for (TagItem item : allItems) {
                            String label = item.getLabel();
                            if (label != null && label.toLowerCase(Locale.ROOT).contains(query)) found.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    items = (ArrayList<TagItem>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return ((TagItem) resultValue).getLabel();
                }
            };
        }
        return filter;
    }
}
