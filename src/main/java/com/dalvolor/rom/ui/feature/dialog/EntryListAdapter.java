/*
 * Shows Chapter entries in a RecyclerView and lets the user drag them into a new order.
 * onRangeChanged moves the entry in items, notifies the view and schedules a save one second
 * later. That save joins the entry names with "#" and writes them through SettingsStore.setRegion.
 * sortByStoredOrder reorders items from a "#"-joined string read through
 * SettingsStore.getDisplayName2. Rows are highlighted when their name equals selectedKey, and
 * clicks on a row or its fav button go to one listener along with the clicked view.
 */
package com.dalvolor.rom.ui.feature.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.player.episodes.common.EntryFilter;
import com.dalvolor.rom.favorites2.RangeListener;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.feature.reader.model.Chapter;
import com.dalvolor.rom.requesthours.ImageLoader;

import app.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class EntryListAdapter extends RecyclerView.Adapter<EntryListAdapter.ItemViewHolder> implements Filterable, RangeListener {
	/**
	 * getFilter points this at items, so the filter works on the same list the adapter displays.
	 */
	public ArrayList<Chapter> entries = new ArrayList<Chapter>();
	private EntryFilter filter;
	private OnItemClickListener listener;
	private Context context;
	private String subtitle = "";
	private String imagePrefix = "";

	// Debounced save of the item order after moves
	private Handler handler;
	private Runnable saveRunnable;

	public interface OnItemClickListener {
		void onItemClick(int position, View v);
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView title;
		TextView subtitle;
		ImageView image;
		ImageView favButton;
		private OnItemClickListener listener;

		/**
		 * The subtitle text is set once here from the adapter's setting; onBindViewHolder only
		 * toggles its visibility.
		 */
		public ItemViewHolder(View itemView, OnItemClickListener listener, String subTitle) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.textView_title);
			subtitle = (TextView) itemView.findViewById(R.id.tv_dis);
			subtitle.setText(subTitle);
			image = (ImageView) itemView.findViewById(R.id.imageView);
			favButton = (ImageView) itemView.findViewById(R.id.button_fav);
			this.listener = listener;
			itemView.setOnClickListener(this);

			favButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			try {
				// This is NO_POSITION (-1) while the holder is unbound or being removed, and the
				// check below skips that case.
				int position = getAbsoluteAdapterPosition();
				if (listener != null && position > -1) {
					listener.onItemClick(position, v);
				}
			} catch (Exception e) {

			}
		}
	}

	public EntryListAdapter(Context context) {
		this.context = context;

		String subTitle = SettingsReader.readSetting(context, "");
		subtitle = subTitle;

		String prefix = SettingsReader.readSetting(context, "channel_image_url");
		imagePrefix = prefix;
	}

	// cancels any pending save and schedules a new one
	private void scheduleSave() {
		try {
			try {
				if (handler != null && saveRunnable != null) {
					// Removing the pending runnable means a burst of drags saves only once: moves
					// 300 ms apart are written 1 s after the last one.
					handler.removeCallbacks(saveRunnable);
				}
				handler = null;
				saveRunnable = null;
			} catch (Exception ex) {
			}
			saveRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						String orderedNames = "";
						// items is read when the runnable runs, so the latest order is saved; for
						// example, entries A, B, C are written as "A#B#C".
						for (Chapter entry : items) {
							if (!orderedNames.isEmpty()) orderedNames += "#";
							orderedNames += entry.getName();
						}
						SettingsStore.setRegion(context, orderedNames);
					} catch (Exception e) {
					}
				}
			};
			// The no-argument Handler posts to the calling thread's Looper, so this has to run on
			// a thread that has one, such as the main thread.
			handler = new Handler();
			// 1s debounce delay
			handler.postDelayed(saveRunnable, 1000);
		} catch (Exception ex) {
		}
	}

	public void sortByStoredOrder() {
		try {
			ArrayList<String> orderedList = new ArrayList<String>(Arrays.asList(SettingsStore.getDisplayName2(context).split("#")));

			// iterate items and set index from the stored order
			for (Chapter item : items) {
				try {
					String name = item.getName();
					// Names missing from the stored order keep whatever index they already had; if
					// the stored list has duplicates, indexOf gives the first match.
					if (orderedList.contains(name)) {
						int index = orderedList.indexOf(name);
						if (index != -1) {
							item.setIndex(index);
						}
					}
				} catch (Exception e) {
					// ignore
				}
			}

			// Collections.sort is stable, so entries with equal indexes keep their current
			// relative order; nothing is notified here, so the view changes only when the caller
			// notifies it.
			Collections.sort(items, new Comparator<Chapter>() {
				@Override
				public int compare(Chapter o1, Chapter o2) {
					return Integer.compare(o1.getIndex(), o2.getIndex());
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public Filter getFilter() {
		// The filter is created only once; if items is later replaced by a new list, the filter
		// keeps working on the old one.
		if (filter == null) {
			entries = items;
			filter = new EntryFilter(entries, this);
		}
		return filter;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	public ArrayList<Chapter> items = new ArrayList<Chapter>();
	public String selectedKey = "";
	public int selectedPosition = RecyclerView.NO_POSITION;

	@Override
	public void onBindViewHolder(ItemViewHolder viewholder, int pos) {
		try {
			if (pos > -1 && items.size() > 0) {
				Chapter entrty = items.get(pos);
				viewholder.title.setText(entrty.getTitle());
				viewholder.subtitle.setVisibility(entrty.getNumber() == 0 ? View.GONE : View.VISIBLE);

				viewholder.favButton.setImageResource(entrty.getFlag() == 1 ? R.drawable.fz4kiiowwbe9m407urymozi2240oap : R.drawable.s9whd8245jfu09wgkvq14gcwiysrqs);

				boolean isSelected = selectedKey.equals(entrty.getName());
				viewholder.itemView.setSelected(isSelected);

				// selectedPosition is set only when a bound row matches and is never cleared here,
				// so it can still hold an earlier row after selectedKey changes.
				if (viewholder.itemView.isSelected()) {
					selectedPosition = pos;
				}

				ImageLoader.loadImageWithFallback(context, viewholder.image, imagePrefix + entrty.getUrl());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext())
			.inflate(R.layout.i7m2kedacjci18ci1h2p67wou7a14e, viewGroup, false);
		// Each holder keeps the listener that was set when it was created, so
		// setOnItemClickListener must be called before rows are created for them to use it.
		ItemViewHolder itmVHldr = new ItemViewHolder(v, listener, subtitle);
		return itmVHldr;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRangeChanged(int fromPosition, int toPosition) {
		// update adapter's model list in memory
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i += 1) {
				Collections.swap(items, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i -= 1) {
				Collections.swap(items, i, i - 1);
			}
		}
		notifyItemMoved(fromPosition, toPosition);

		// schedule a save of the new order (debounced)
		scheduleSave();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
