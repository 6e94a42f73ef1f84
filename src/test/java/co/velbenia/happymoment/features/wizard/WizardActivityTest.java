/*
 * Walks the three-page wizard by pressing each page's action button, then checks that the last
 * press opens home, finishes the wizard and stores that the wizard is not to be shown again.
 * Titles and button labels are compared, in order, with the two string arrays, and pageAt finds
 * the fragment for a page by its position field.
 */
package co.velbenia.happymoment.features.wizard;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WizardActivityTest extends AppTestCase {

    @Test
    public void nextWalksThePagesAndTheLastPageFinishesToHome() {
        WizardActivity wizard = Robolectric.setupActivity(WizardActivity.class);
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.view_pager);
        String[] titles = wizard.getResources().getStringArray(R.array.wizard_text_title);
        String[] buttons = wizard.getResources().getStringArray(R.array.wizard_text_buttons);
        assertEquals(3, pager.getAdapter().getCount());

        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            // No screen may be started before the last page's button is pressed.
            assertNull(shadowOf(wizard).getNextStartedActivity());
            Fragment shown = pageAt(wizard, page);
            assertEquals(titles[page], ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
            Button action = (Button) shown.getView().findViewById(R.id.wizard_btn_action);
            assertEquals(buttons[page], action.getText().toString());
            action.performClick();
            // Idling the main looper lets work queued by the click finish before the next pass
            // checks the current item.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(HomeActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        // The default of true means a missing preference would fail this check, so the value must
        // have been written as false.
        assertFalse(PreferencesUtil.getBooleanPreference(wizard, "PREFERENCES_SHOW_WIZARD_NEW", true));
    }

    /**
     * The fragment manager can hold neighbouring pages too, in no set order, so the page is
     * matched by position; every fragment there is cast to WizardContentFragment, and a missing
     * page fails the test.
     */
    private static Fragment pageAt(WizardActivity wizard, int position) {
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (((WizardContentFragment) f).position == position) {
                return f;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
