/*
 * Binds a list of RecordEntry objects to numbered rows and passes row clicks, through each holder,
 * to one ItemClickListener as adapter positions. A clicked row marks its own view selected, but
 * after rebinding a row's mark comes only from the public selectedPositions list.
 */
package com.dalvolor.rom.ui.adapters.entries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvolor.rom.R;
import com.dalvolor.rom.detail.dialogs.enumlist.RecordEntry;

import java.util.ArrayList;

/** The rows of the link chooser (ItemListDialog): one host entry each, numbered; opened rows stay marked. */
public class ItemAdapter extends
		RecyclerView.Adapter<ItemAdapter.EntryViewHolder> {

	/**
	 * The listener is handed to holders when they are created, so call setClickListener before
	 * rows are shown; holders made earlier keep the old listener.
	 */
	private ItemClickListener listener;
	public ArrayList<RecordEntry> entries = new ArrayList<RecordEntry>();
	public ArrayList<Integer> selectedPositions = new ArrayList<>();

	public static class EntryViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		TextView number;
		TextView title;
		private ItemClickListener listener;

		public EntryViewHolder(View itemView, ItemClickListener listener) {
			super(itemView);
			number = (TextView) itemView.findViewById(R.id.textView_number);
			title = (TextView) itemView.findViewById(R.id.textView_title);

			this.listener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			try {
				v.setSelected(true);
				// A holder no longer in the adapter reports -1 (NO_POSITION) and is ignored.
				int position = getAbsoluteAdapterPosition();
				if (listener != null && position > -1) {
					listener.onItemClick(position);
				}
			} catch (Exception e) {
			}
		}
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * The given list is kept as is, not copied, so later changes to it show up after a notify.
	 */
	public ItemAdapter(AppCompatActivity activity, ArrayList<RecordEntry> entries) {
		this.entries = entries;
	}

	@Override
	public void onBindViewHolder(EntryViewHolder viewholder, int position) {
		if (position > -1) {
			try {
				RecordEntry entry = entries.get(position);

				// Numbers are one-based: position 0 shows "1".
				viewholder.number.setText((position + 1) + "");
				viewholder.title.setText(entry.getTitle());
			} catch (Exception e) {
			}
		}

		try {
			// Set in both directions because a recycled view keeps the selection of its previous
			// row.
			viewholder.itemView.setSelected(selectedPositions.contains(position));
		} catch (Exception e) {
		}
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	@Override
	public EntryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record_entry, viewGroup, false);
		try {
			v.setNextFocusRightId(R.id.button_close);
		} catch (Exception e) {
		}
		return new EntryViewHolder(v, this.listener);
	}

	public void setClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
}
