package com.dalvolor.rom.media.slides.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvolor.rom.core.support.common.DelimitedRecord;
import com.dalvolor.rom.ui.catalog.items.ItemDetailFragment;

import java.util.ArrayList;

/**
 * Pages of the home slider: one ItemDetailFragment per slide record.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public SlidePagerAdapter(FragmentManager fm, ArrayList<DelimitedRecord> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        for (DelimitedRecord item : items) {
            fragments.add(new ItemDetailFragment(item));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
