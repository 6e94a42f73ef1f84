/*
 * Runs the app on Robolectric from a plain main method. main runs Host.start through JUnit. start
 * first starts the REST stub server, then launches the launcher activity and keeps building
 * whichever activity the last one started until none follows. It then prints the final screen's
 * visible texts.
 */
package co.velbenia.happymoment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.velbenia.happymoment.stubs.RestStubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (no test: README's start command runs it). Robolectric is the host: it creates
 * the Application, launches the manifest's launcher activity, follows each activity that is
 * started and prints the screen reached with its visible texts.
 */
public class AppStart {

    public static void main(String[] args) {
        // Request.method runs only start, under the RobolectricTestRunner named by Host's RunWith.
        Result result = new JUnitCore().run(Request.method(Host.class, "start"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit code is 0 when the run succeeded and 1 otherwise, after each failure's trace is
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() {
            // Started before any activity, so requests made while the activities are built reach
            // the stub.
            RestStubServer.start();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = null;
            // An intent without a component names no class to build, so it ends the chain.
            while (intent != null && intent.getComponent() != null) {
                // setup takes the activity through create, start, resume and becoming visible.
                activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
                // Runs queued main-thread work, so callbacks posted during setup, which may start
                // the next activity, run before the check below.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                System.out.println("-> " + activity.getClass().getSimpleName());
                // Null when the activity started nothing, which ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + activity.getClass().getName() + texts);
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void collectTexts(View view, StringBuilder texts) {
            // An invisible or gone view is skipped along with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons and edit fields are TextViews too, so their texts are listed as well.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append("\n  ").append(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
