/*
 * Follows the app's first run through the splash screen: it starts the wizard, finishes itself and
 * leaves at least one alarm scheduled; skipping the wizard opens home, and a second splash launch
 * in the same test goes to home directly.
 */
package co.velbenia.happymoment.features.splash;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.wizard.WizardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstLaunchSchedulesRemindersAndOpensWizardThenHome() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertFalse(alarms.getScheduledAlarms().isEmpty());

        // The wizard is built from the exact intent the splash sent.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, next).setup().get();
        wizard.findViewById(co.velbenia.happymoment.R.id.wizard_btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        // Nothing is reset between the two launches, so this one sees whatever the first launch
        // and the skip stored.
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
