/*
 * Supplies the wizard pager with a fixed count of three pages. Each page is a new
 * WizardContentFragment that carries its index in its arguments under ARG_CURRENT_POSITION.
 */
package co.velbenia.happymoment.features.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WizardAdapter extends FragmentStatePagerAdapter {
    public static final String ARG_CURRENT_POSITION = "InitialWizardAdapter.position";

    /**
     * Must equal the length of the fragment's image array and its string arrays, which are indexed
     * by page position.
     */
    private static final int QTD_WIZARD = 3;
    
    public WizardAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public int getCount() {
        return QTD_WIZARD;
    }
    
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter can destroy and recreate pages. Passing the index through
        // arguments lets it survive recreation.
        Fragment fWizardItem = new WizardContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_POSITION, position);
        fWizardItem.setArguments(args);
        return fWizardItem;
    }
}
