package com.dalvolor.rom.app.ui.search;

import android.view.View;

import com.dalvolor.rom.data.records.store.TagFilterDialog;
import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.support.report.ResultListAdapter;

import java.util.ArrayList;

class ListButtonClickListener implements View.OnClickListener {

	private ArrayList items; 
	final private SearchActivity searchActivity;
	final private ResultListAdapter adapter;

	
	ListButtonClickListener(SearchActivity searchActivity,ArrayList items, ResultListAdapter adapter)
	{
		this.searchActivity=searchActivity;
		this.items=items;
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {

		searchActivity.getTagTypeLoadPrefKey();
		searchActivity.getTagTypeLoadPrefKey();
		final String filterKey= SettingsReader.getString(searchActivity, "");
		
		TagFilterDialog dialog=new TagFilterDialog(searchActivity, filterKey, true,items,100);
		dialog.setCallback(new FilterListCallback(this));

		
		dialog.show();

	}

}
