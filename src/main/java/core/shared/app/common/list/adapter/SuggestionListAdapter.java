/*
 * Feeds past-search strings to a ListView, one row per string, reusing convertView when one is
 * offered. Every row keeps its text as its tag and sends taps to one shared listener, which reads
 * the tag to know which search was tapped.
 */
package core.shared.app.common.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.rom.R;

import java.util.ArrayList;

/**
 * ListView rows of past searches; each row carries its text as its tag and hands taps to the
 * given listener.
 */
public class SuggestionListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items;
    private final View.OnClickListener listener;

    public SuggestionListAdapter(Context context, ArrayList<String> items, View.OnClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<String>() : items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.string_list_item, parent, false);
        String item = items.get(position);
        ((TextView) view.findViewById(R.id.textView_title)).setText(item);
        // Tag and listener are set on every bind, so a reused row never carries the text of the
        // row it showed before.
        view.setTag(item);
        view.setOnClickListener(listener);
        return view;
    }
}
