/*
 * Supplies the pages of a fragment pager. The page count is fixed at construction, and each page
 * is created fresh whenever it is requested.
 */
package com.dalvolor.rom.ui.main.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvolor.rom.downloads2.DownloadsFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount;

    public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm, numOfTabs);
        this.pageCount = numOfTabs;
    }

    @Override
    public Fragment getItem(int pos) {
        // Position 0 gets the DownloadsFragment from the downloads package; every other position
        // gets the one imported from downloads2.
        switch (pos) {
            case 0:
                return new com.dalvolor.rom.downloads.DownloadsFragment();
            case 1:
                return new DownloadsFragment();
            default:
                return new DownloadsFragment();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
