/*
 * Supplies one ItemDetailFragment per ItemRecord to a ViewPager, handing each the "page_image_url"
 * setting read once at construction.
 */
package com.dalvolor.rom.feature.reader.model;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model.ItemRecord;

import com.dalvolor.rom.feature.update.TextResources.SettingsReader;
import com.dalvolor.rom.ui.hub.screen.ItemDetailFragment;

import java.util.ArrayList;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays empty if reading the setting throws.
     */
    private String setting = "";

    /**
     * Held directly, not copied, and getCount reads its current size, so the pager only sees
     * changes after notifyDataSetChanged.
     */
    public ArrayList<ItemRecord> items;

    public ChapterPagerAdapter(FragmentManager fm, Context context, ArrayList<ItemRecord> items) {

        super(fm, items.size());

        this.items = items;

        try {
            this.setting = SettingsReader.readSetting(context, "page_image_url");
        }
        catch (Exception ex) {
        }

    }

    @Override
    public Fragment getItem(int position) {

        // An out-of-range position falls back to a fragment built with no item.
        try {
            ItemRecord item = this.items.get(position);

            return new ItemDetailFragment(item, this.setting);
        }
        catch (Exception ex) {
            return new ItemDetailFragment();
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

}
