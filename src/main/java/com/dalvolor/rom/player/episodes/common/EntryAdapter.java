/*
 * Shows a list of DownloadProgress entries in a RecyclerView, keeping a master list (allEntries)
 * and a displayed list (visibleEntries) that refresh rebuilds from two SettingsPrefs values:
 * whether to hide entries whose stats are flagged favorite, and which way to sort by label number.
 * addEntry appends to both lists without notifying the view, while refresh re-sorts and redraws. A
 * lazily created ItemFilter works on filteredEntries, which refresh and showAll re-point at the
 * new displayed list whenever they replace it. Each row shows either a large number alone or a
 * small number with a description, plus progress, duration, a watched icon and an optional footer.
 * Clicks reach an OnItemClickListener as adapter positions.
 */
package com.dalvolor.rom.player.episodes.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.favorites2.SettingsPrefs;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.data.common.helpers.ItemFilter;
import com.dalvolor.rom.app.library.items.DownloadProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryViewHolder> implements Filterable
{
	/**
	 * getItemCount and onBindViewHolder both read this list, so every adapter position is an index
	 * into it.
	 */
	public ArrayList<DownloadProgress> visibleEntries = new ArrayList<>();
	public ArrayList<DownloadProgress> allEntries = new ArrayList<>();
	/**
	 * Becomes the same list object as visibleEntries when the filter is created, and again when
	 * refresh or showAll replace visibleEntries while a filter exists.
	 */
	public ArrayList<DownloadProgress> filteredEntries = new ArrayList<>();
	private int viewType = 0;
	private String placeholder = "";
	private Context context;

    public EntryAdapter(Context context,int viewType)
	{
    	this.context = context;
    	this.viewType = viewType;
		// Read once here and handed to every view holder as its footer text.
		placeholder = SettingsReader.readSetting(context, "");
    }

	public void addEntry(DownloadProgress entry)
	{
		allEntries.add(entry);
		visibleEntries.add(entry);
	}
	
	public void clearEntries()
	{
		allEntries.clear();
		visibleEntries.clear();
		// filter stays null until getFilter is first called, so filter.items throws here; the
		// catch swallows it and the lists are still refreshed.
		try {
			if (filter.items != null)
				filter.items.clear();
		}catch (Exception ex){}
		refresh();
	}
	
	public void refresh()
	{
		try {
			// A sort value of 0 orders by label number descending; any other value orders
			// ascending.
			int sort = SettingsPrefs.getESort(context);
			// A hide value of 0 shows everything. clone makes a new list object, so the filter is
			// re-pointed to it to keep filtering over the entries actually displayed.
			if (SettingsPrefs.getEHide(context) == 0) {
				visibleEntries = (ArrayList<DownloadProgress>) allEntries.clone();
				try {
					if (filter.items != null) {
						filteredEntries = visibleEntries;
						filter.items = filteredEntries;
					}
				} catch (Exception ex) {
				}
			} else {
				// Hide watched entries
				visibleEntries.clear();
				filteredEntries.clear();
				for (DownloadProgress entry : allEntries) {
					// Entries whose stats report isFavorite are dropped; the same flag sets the
					// watched icon's opacity when binding.
					if (!entry.getStats().isFavorite())
						visibleEntries.add(entry);
				}
			}

			if (sort == 0) {
				// Example: label numbers 3, 1, 2 become 3, 2, 1 with sort 0, and 1, 2, 3 with any
				// other value.
				Collections.sort(visibleEntries, new Comparator<DownloadProgress>() {
					@Override
					public int compare(DownloadProgress e1, DownloadProgress e2) {
						return Integer.compare(e2.getLabel().getNumber(), e1.getLabel().getNumber());
					}
				});
			} else {
				Collections.sort(visibleEntries, new Comparator<DownloadProgress>() {
					@Override
					public int compare(DownloadProgress e1, DownloadProgress e2) {
						return Integer.compare(e1.getLabel().getNumber(), e2.getLabel().getNumber());
					}
				});
			}

			// The whole list is redrawn because both membership and order may have changed. An
			// exception in any earlier step skips this call.
			notifyDataSetChanged();
		}catch (Exception ex){}
	}
	
	public void showAll()
	{
		// refresh runs afterwards and applies the hide setting and sort again, so with hiding on,
		// favorite entries are removed again.
		visibleEntries = (ArrayList<DownloadProgress>)allEntries.clone();
		try
		{
			if(filter.items != null)
			{
				filteredEntries = visibleEntries;
				filter.items = filteredEntries;
			}
		}
		catch (Exception ex){}
		refresh();
	}
	
	private ItemFilter filter;
	
    @Override
    public Filter getFilter(){
    	// Created only once; the first call makes filteredEntries the same list as visibleEntries
    	// and hands it to the filter.
    	if(filter == null)
    	{
    		filteredEntries = visibleEntries;
    		filter = new ItemFilter(filteredEntries,this);
    	}
    	return filter;
    }
    
    @Override
    public int getItemCount()
    {
    	return visibleEntries.size();
    }
    
    @Override
    public int getItemViewType (int position) {
        // Every row reports the view type given to the constructor, and onCreateViewHolder
        // inflates one layout whatever the type.
        return viewType;
    }
    
    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.oyaa7zs0j6r4vqr6i18d3ffp8tufnv, viewGroup, false);
        // Each holder keeps the listener set at the moment it was created; a later setListener
        // does not reach holders that already exist.
        EntryViewHolder vh = new EntryViewHolder(view,placeholder,listener);
        try {
            view.setNextFocusLeftId(R.id.rVFSh);
        }catch (Exception ex){}
        return vh;
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) 
    {
    	if (position > -1) {
			try {
				DownloadProgress item = visibleEntries.get(position);
				// Named entries show a small number with a description; unnamed ones show only the
				// large number.
				if (item.hasName()) {
					holder.largeNumber.setVisibility(View.GONE);
					holder.smallNumber.setVisibility(View.VISIBLE);
					holder.description.setVisibility(View.VISIBLE);
					holder.smallNumber.setText(item.getLabel().getNumber() + "");
					holder.description.setText(item.getLabel().getText());

				} else {
					holder.smallNumber.setVisibility(View.GONE);
					holder.description.setVisibility(View.GONE);
					holder.largeNumber.setVisibility(View.VISIBLE);
					holder.largeNumber.setText(item.getLabel().getNumber() + "");
				}

				// Full opacity for a favorite entry, 0.2 otherwise.
				holder.watchedIcon.setAlpha(item.getStats().isFavorite() ? 1.0f : 0.2f);

				holder.progressBar.setProgress(item.getPercent());
				holder.time.setText(FormatUtils.formatDuration(item.getStats().getSize()));
				// The footer, holding the placeholder text, appears only when the label is
				// enabled.
				holder.footer.setVisibility(item.getLabel().isEnabled() ? View.VISIBLE : View.GONE);
			} catch (Exception ex) {
			}
		}
    }

	public static class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
        TextView largeNumber;
        TextView smallNumber;
        TextView description;
        TextView time;
		TextView footer;
       	ProgressBar progressBar;
       	ImageView watchedIcon;
   		private OnItemClickListener listener;

		public EntryViewHolder(View view,String footer,OnItemClickListener listener)
		{
			super(view);
			largeNumber = view.findViewById(R.id.textView_number_large);
			smallNumber = view.findViewById(R.id.textView_number_small);
			description = view.findViewById(R.id.textView_description);
			time = view.findViewById(R.id.textView_time);
			this.footer = view.findViewById(R.id.last);
			progressBar = view.findViewById(R.id.progressBar);
			watchedIcon = view.findViewById(R.id.imageView_watched);
			
			this.footer.setText(footer);
			
			this.listener = listener;
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) 
		{
			try
			{
				v.setSelected(true);
				// getAbsoluteAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the
				// holder has no position, so such clicks are ignored.
				int position = getAbsoluteAdapterPosition(); 
		        if(listener !=null && position >-1)
		            listener.onItemClick(position);
			}
			catch(Exception ex){}
		}
	}

	public void setListener(OnItemClickListener listener) 
    {
        this.listener = listener;
    }
    
    public interface OnItemClickListener 
    {
        void onItemClick(int position);
    }
    
    /**
     * Set through setListener and read only when view holders are created.
     */
    private OnItemClickListener listener;
}
