/*
 * Shows the terms page in a WebView while a progress dialog covers the screen; the dialog closes
 * when the page finishes loading. Network state decides whether the page is fetched fresh or
 * served only from the WebView cache. The toolbar's up arrow behaves like Back.
 */
package co.velbenia.happymoment.features.terms;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.NetworkUtils;

public class TermsActivity extends BaseActivity {

    private ProgressDialog mProgressDialog;
    @Bind(R.id.webview)
    protected WebView mWbvMainContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_web_view);
        sendPageView("terms");

        String activityTitle = getString(R.string.terms_title);
        showUpNavigation();
        setToolbarTitle(activityTitle);

        // The toolbar is installed and restyled only when present.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }

        // The dialog must be shown before loadUrl, because onPageFinished below dismisses it.
        showLoading(getString(R.string.terms_loading));

        mWbvMainContent.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });
        WebSettings webSettings = mWbvMainContent.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        String url = "https://www.termsapp.example";

        // Online, LOAD_NO_CACHE ignores the cache and loads from the network. Offline,
        // LOAD_CACHE_ONLY serves only what the cache already holds.
        if (NetworkUtils.isOnline(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        // The full address is the base host plus the Portuguese terms path.
        url += "/appresources/terms/terms-pt-br.html";
        mWbvMainContent.loadUrl(url);
    }


    public void showLoading(String labelToLoad) {
        // Passing true makes the dialog indeterminate. Making it cancelable lets Back close the
        // dialog while the page is still loading.
        mProgressDialog = ProgressDialog.show(this, null, labelToLoad, true);
        mProgressDialog.setCancelable(true);
    }

    public void dismissLoading() {
        // The null check lets dismissLoading run safely even if showLoading was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        int id = item.getItemId();
        // Only the up/home item is handled. Every other item returns false without calling super.
        if (id == android.R.id.home) {
            onBackPressed();
            consumed = true;
        }
        return consumed;
    }
}
