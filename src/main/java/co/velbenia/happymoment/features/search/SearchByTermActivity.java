/*
 * Shows moments in a two-column staggered grid that a term typed in the toolbar can narrow.
 * onCreate sets up event handling and listeners, and loadListeners ends with requestMoments. That
 * method shows the loading panel and posts GetMomentsEvent. The answer comes back on the main
 * thread either as a success event, which is stored in mMomentList and shown, or as an error
 * event, which is shown in the empty panel. Filtering always runs in memory over the stored full
 * list, so typing never sends a new request, and each show method leaves exactly one of the list,
 * loading and empty panels visible.
 */
package co.velbenia.happymoment.features.search;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.home.MomentAdapter;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchByTermActivity extends BaseActivity{

    public static final int REQUEST_CODE = 10;
    public static final int RESULT_CODE_OK = 2;

    /**
     * Holds the full list from the last successful response. It starts empty, so a filter applied
     * before the answer arrives leads to the empty panel.
     */
    List<Moment> mMomentList = new ArrayList<>();
    /**
     * Replaced by a new adapter on every loadList call.
     */
    MomentAdapter mAdapter;

    @Bind(R.id.search_by_term_edit) EditText mEditTerm;
    @Bind(R.id.search_by_term_list) RecyclerView mList;
    @Bind(R.id.empty_list_layout) protected View mEmptyListLayout;
    @Bind(R.id.empty_list_info) protected TextView mEmptyListTextInfo;
    @Bind(R.id.empty_list_info_2) protected TextView mEmptyListTextInfo2;
    @Bind(R.id.load_progress) protected ProgressBar mLoadProgress;
    @Bind(R.id.load_layout) protected View mLoadLayout;
    @Bind(R.id.load_text) protected TextView mLoadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_by_term);
        setupToolbar();
        startGoogleApiClient();
        // Called before loadListeners, which ends by posting the request whose answer the
        // subscriber methods below must receive.
        registerForEvent();
        loadListeners();
        sendPageView("search term");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessEvent(SearchEvents.ResponseSuccessMomentsEvent event) {
        // Keeps the unfiltered result, so later filters start from the full list rather than from
        // a filtered subset.
        mMomentList = event.momentList;
        loadList(mMomentList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorEvent(SearchEvents.ResponseErrorMomentsEvent event) {
        // The FirebaseError, which can also be the timeout error built in SearchUseCases, is
        // turned into a title and a message shown with the error icon.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(this, event.error);
        showEmptyList(errorMessage.title, errorMessage.msg, R.drawable.img_status_error_96_dp);
    }

    /**
     * Keeps a moment when the filter appears, ignoring case, in its comment, city, country,
     * localName or address, and shows the result without storing it, so mMomentList stays the full
     * list. For example, the filter "par" matches city "Paris" or comment "Party". A field that
     * fails isNotEmpty is skipped before toLowerCase is called on it.
     */
    public void filterList(List<Moment> list, String filter) {
        List<Moment> filteredList = new ArrayList<>();
        for (Moment mMoment : list) {
            // Because && binds tighter than ||, each emptiness check pairs only with the contains
            // test on the same field.
            if (StringUtils.isNotEmpty(mMoment.comment) && mMoment.comment.toLowerCase().contains(filter.toLowerCase()) ||
                    StringUtils.isNotEmpty(mMoment.city) && mMoment.city.toLowerCase().contains(filter.toLowerCase()) ||
                    StringUtils.isNotEmpty(mMoment.country) && mMoment.country.toLowerCase().contains(filter.toLowerCase()) ||
                    StringUtils.isNotEmpty(mMoment.localName) && mMoment.localName.toLowerCase().contains(filter.toLowerCase()) ||
                    StringUtils.isNotEmpty(mMoment.address) && mMoment.address.toLowerCase().contains(filter.toLowerCase())) {
                filteredList.add(mMoment);
            }
        }
        loadList(filteredList);
    }

    public void loadListeners() {
        mEditTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; any other action returns false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed length decides: under 2 restores the full list, over 2 filters,
                    // and exactly 2 shows a warning toast. For example, " ab " trims to length 2
                    // and warns, while "abc" filters.
                    if (v.getText().toString().trim().length() < 2) {
                        loadList(mMomentList);
                        GUIUtil.hideKeyboard(SearchByTermActivity.this);
                    } else if (v.getText().toString().trim().length() > 2) {
                        filterList(mMomentList, v.getText().toString().trim());
                        GUIUtil.hideKeyboard(SearchByTermActivity.this);
                    } else {
                        Toast.makeText(SearchByTermActivity.this, R.string.search_warning_term, Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        mEditTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check uses the untrimmed length, and a length of exactly 2 matches neither
                // branch, so the grid keeps what it last showed. For example, deleting from "abc"
                // back to "ab" leaves the "abc" results until one more character is removed.
                if (s.length() < 2) {
                    loadList(mMomentList);
                }
                if (s.length() > 2) {
                    filterList(mMomentList, s.toString().trim());
                }
            }
        });

        // Reveal the toolbar with a short delay so that it has been measured
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal grows from the toolbar's centre out to half its larger side. For
                    // example, a 1080x168 toolbar gives centre (540, 84) and a final radius of
                    // 540.
                    int cx = (mToolbar.getMeasuredWidth() / 2);
                    int cy = (mToolbar.getMeasuredHeight() / 2);
                    int finalRadius = Math.max(mToolbar.getWidth(), mToolbar.getHeight()) / 2;
                    Animator anim = ViewAnimationUtils.createCircularReveal(mToolbar, cx, cy, 0, finalRadius);
                    // The toolbar is made visible before the animation starts, so the reveal clips
                    // it from a radius of 0 outward.
                    mToolbar.setVisibility(View.VISIBLE);
                    mEditTerm.requestFocus();
                    anim.start();
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                    mEditTerm.requestFocus();
                }
            }
        }, 300);
        // Posted after both listeners are attached, so text typed before the answer arrives
        // filters the list that is still empty.
        requestMoments();
    }

    public void requestMoments() {
        // The loading panel stays up until a success or error event replaces it.
        showLoading();
        // The event classes are inner, non-static classes, so an outer SearchEvents instance is
        // needed to create one.
        EventBus.getDefault().post(new SearchEvents().new GetMomentsEvent());
    }

    public void setupToolbar() {
        showUpNavigation();
        // setStatusBarColor exists only from Lollipop on. Clearing the translucent flag and adding
        // the bar-background flag lets the window paint the chosen colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
        }
    }

    public void loadList(List<Moment> list) {
        // A new adapter and layout manager are created on every call. An empty list shows the
        // search hint texts with icon 0 instead.
        if (list.size() > 0) {
            mAdapter = new MomentAdapter(this, list, "search term");
            mList.setAdapter(mAdapter);
            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);
            showList();
        } else {
            showEmptyList(getString(R.string.search_empty_info_1), getString(R.string.search_empty_info_2), 0);
        }
    }

    public void showLoading() {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showList() {
        mList.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showEmptyList(String title, String msg, int icon) {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);
        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);
        // An icon of 0 leaves whatever drawable is already above the title, such as one set by an
        // earlier error.
        if (icon != 0) mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForEvent();
    }

}
