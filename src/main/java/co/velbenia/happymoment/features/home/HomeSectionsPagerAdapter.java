/*
 * Pages Home's tabs using two parallel lists filled together by addFragment, so index i gives both
 * a tab's fragment and its title.
 */
package co.velbenia.happymoment.features.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's tabs, in the order they are added; each page keeps the fragment it was given.
 */
public class HomeSectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public HomeSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together and stay the same length; getPageTitle relies on this for every
     * position below getCount.
     */
    public void addFragment(String title, Fragment fragment) {
        mTitleList.add(title);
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

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
