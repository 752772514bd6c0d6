/*
 * Filters a list of Chapter entries by matching an upper-cased query against each title or label
 * through Utils.matchesNormalized. The result is published into whichever of two adapter types the
 * constructor received. Each constructor sets only one adapter, and publishResults checks
 * favoriteAdapter first.
 */
package com.dalvolor.rom.player.episodes.common;

import android.widget.Filter;

import java.util.ArrayList;

import com.dalvolor.rom.ui.feature.dialog.EntryListAdapter;
import com.dalvolor.rom.favorites2.FavoriteAdapter;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.core.common.utils.Utils;

public class EntryFilter extends Filter
{
	private EntryListAdapter adapter;
    private FavoriteAdapter favoriteAdapter;
    private ArrayList<Chapter> entries;

    public EntryFilter(ArrayList<Chapter> entries,EntryListAdapter adapter)
    {
        this.adapter = adapter;
        this.entries = entries;
    }

    public EntryFilter(ArrayList<Chapter> entries,FavoriteAdapter favoriteAdapter)
    {
        this.favoriteAdapter = favoriteAdapter;
        this.entries = entries;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results=new FilterResults();

        // A null or empty query returns the original list object itself, not a copy, so the
        // adapter then shares it.
        if(constraint != null && constraint.length()>0)
        {
        	constraint=constraint.toString().toUpperCase();
            ArrayList<Chapter> filters=new ArrayList<>();
            
            for(int i = 0; i<entries.size(); i++)
            {
                // An entry is kept if either its title or its label matches, and the original
                // order is kept.
                if(Utils.matchesNormalized(entries.get(i).getTitle(), constraint.toString())  || Utils.matchesNormalized(entries.get(i).getLabel(), constraint.toString()))
                	filters.add(entries.get(i));
            }
            
            results.count=filters.size();
            results.values=filters;
        }
        else
        {
            results.count=entries.size();
            results.values=entries;
        }
        return results;
    }


    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) 
    {  	
        // Filter delivers results on the main thread. This replaces the adapter's items reference
        // and redraws the list.
        if (favoriteAdapter != null) {
            favoriteAdapter.items = (ArrayList<Chapter>) results.values;
            favoriteAdapter.notifyDataSetChanged();
            return;
        }
        adapter.items = (ArrayList<Chapter>) results.values;
        adapter.notifyDataSetChanged();
    }
}
