/*
 * Opens a tag filter dialog over the search results each time the list button is clicked. The
 * dialog gets the shared items list and its result goes to a FilterListCallback built from this
 * listener. The fields are left package-private, so that callback can reach the activity, the list
 * and the adapter.
 */
package com.dalvolor.rom.app.ui.search;

import android.view.View;

import com.dalvolor.rom.data.records.store.TagFilterDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;

import java.util.ArrayList;

class ListButtonClickListener implements View.OnClickListener {

	/**
	 * This field is not final, so the list handed to the next filter dialog can be swapped.
	 */
	ArrayList items; 
	final SearchActivity searchActivity;
	final ResultListAdapter adapter;

	
	ListButtonClickListener(SearchActivity searchActivity,ArrayList items, ResultListAdapter adapter)
	{
		this.searchActivity=searchActivity;
		this.items=items;
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {

		final String filterKey= SettingsReader.readSetting(searchActivity, "");
		
		// A new dialog is created on every click, so no filter state carries over in this
		// listener.
		TagFilterDialog dialog=new TagFilterDialog(searchActivity, filterKey, true,items,100);
		dialog.setCallback(new FilterListCallback(this));

		
		dialog.show();

	}

}
