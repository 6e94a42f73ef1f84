/*
 * Pages through a moment's photos for a pager: addFragment appends to a plain list, and each pager
 * position indexes that list directly.
 */
package co.velbenia.happymoment.features.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo of the moment, in the order they are added.
 */
public class MomentDetailSectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public MomentDetailSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Add all pages before the adapter goes to a pager; the pager is not told when the count
     * changes.
     */
    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
