/*
 * Hosts the onboarding pager and connects it to a line indicator. goNext is called by the page
 * fragments to advance one page. skip stores the preference that makes SplashActivity open the
 * home screen on later launches, then opens the home screen itself.
 */
package co.velbenia.happymoment.features.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.viewpagerindicator.LinePageIndicator;

public class WizardActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    LinePageIndicator indicator;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendPageView("wizard");
        // The content view must be set before ButterKnife.bind, because the binder looks up the
        // pager and indicator in this layout.
        setContentView(R.layout.activity_wizard_home_layout);
        ButterKnife.bind(this);
        initializeViewPager();
    }
    
    public void initializeViewPager(){
        WizardAdapter mDemoCollectionPagerAdapter =
                new WizardAdapter(
                        getSupportFragmentManager());
        viewPager.setAdapter(mDemoCollectionPagerAdapter);
        // The adapter must be set first, because the indicator reads the pager's adapter when it
        // is attached.
        indicator.setViewPager(viewPager);
        indicator.setCentered(true);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick(R.id.wizard_btn_skip)
    public void skip(){
        // The preference is written before leaving, so the next launch skips the wizard.
        dontShowWizard();
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }
    
    public void dontShowWizard(){
        PreferencesUtil.savePreference(this, "PREFERENCES_SHOW_WIZARD_NEW", false);
    }

    public void goNext() {
        // ViewPager clamps an index past the end to the last page. The fragments call skip instead
        // on the final page.
        viewPager.setCurrentItem(
                viewPager.getCurrentItem() + 1, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view references so the destroyed activity's views are not held.
        ButterKnife.unbind(this);
    }
}
