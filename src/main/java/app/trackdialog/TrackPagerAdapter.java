/*
 * Supplies pageCount pages to a ViewPager. Position 0 is a new DownloadListFragment and every
 * other position is a new SearchFragment. Each getItem call creates a fresh fragment and stores it
 * in a public field, so overviewFragment and trackFragment refer to the most recently created
 * instance, which need not be the page on screen.
 */
package app.trackdialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvolor.rom.features.common.helpers.DownloadListFragment;
import com.dalvolor.rom.ui.main.search.SearchFragment;

public class TrackPagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount;
    public DownloadListFragment overviewFragment;
   public SearchFragment trackFragment = null;
   public TrackPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm, pageCount);
        this.pageCount = pageCount;
    }
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                overviewFragment = new DownloadListFragment();
                return overviewFragment;
            case 1:
                trackFragment = new SearchFragment();
                return trackFragment;
            case 2:
                trackFragment = new SearchFragment();
                return trackFragment;
            default:
                trackFragment = new SearchFragment();
                return trackFragment;
        }
    }

    /**
     * The count is fixed at construction; it never changes later.
     */
    @Override
    public int getCount() {
        return pageCount;
    }
}
