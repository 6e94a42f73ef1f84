/*
 * Supplies the wizard's pages. getCount fixes them at two, and getItem creates a new
 * WizardHomeContentFragment whose arguments hold its page index under ARG_CURRENT_POSITION.
 */
package co.velbenia.happymoment.features.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WizardHomeAdapter extends FragmentStatePagerAdapter {

    private static final int QTD_WIZARD = 2;
    public static final String ARG_CURRENT_POSITION = "InitialWizardAdapter.position";

    public WizardHomeAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int page) {
        Fragment fragment = new WizardHomeContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_POSITION, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return QTD_WIZARD;
    }

}
