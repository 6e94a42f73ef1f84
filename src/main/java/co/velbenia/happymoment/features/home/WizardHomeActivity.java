/*
 * Shows a two-page introductory wizard in a ViewPager with a line indicator and reports back to
 * the starting activity when it closes. The caller passes an action code through startActivity.
 * Leaving through goAction, including by the back button, saves a preference that turns the wizard
 * off and returns that code as the result code.
 */
package co.velbenia.happymoment.features.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.viewpagerindicator.LinePageIndicator;

public class WizardHomeActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.indicator)
    LinePageIndicator indicator;

    int mAction = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendPageView("wizard_home");
        setContentView(R.layout.activity_wizard_home_layout);
        // setContentView must come before bind so the views exist to be looked up.
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, and that value becomes the result code.
        mAction = getIntent().getIntExtra("EXTRA_DO_ACTION", 0);
        initializeViewPager();
    }

    public void initializeViewPager(){
        viewPager.setAdapter(new WizardHomeAdapter(getSupportFragmentManager()));
        // The indicator is attached only after the pager has its adapter, because
        // LinePageIndicator reads its pages from that adapter.
        indicator.setViewPager(viewPager);
        indicator.setCentered(true);
    }

    public void goAction() {
        dontShowWizard();
        setResult(mAction);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void dontShowWizard() {
        PreferencesUtil.savePreference(this, "PREFERENCES_SHOW_WIZARD_HOME", false);
    }

    public void goNext() {
        // Smooth-scrolls one page forward from the pager's current index.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous page. It ends the wizard the same way goAction
        // does.
        goAction();
    }

    public static void startActivity(Activity context, int doAction) {
        Intent newActivity = new Intent(context, WizardHomeActivity.class);
        newActivity.putExtra("EXTRA_DO_ACTION", doAction);
        // The caller's onActivityResult receives request code 4401, with the doAction value as
        // resultCode.
        context.startActivityForResult(newActivity, 4401);
    }


}
