/*
 * Wires the views of a ProfileActivity to its fields and click handlers. bind looks up each view
 * by id in the given source, casts it to the field's type and stores it, and attaches four click
 * listeners that forward taps to the activity's handler methods. unbind clears the same fields so
 * the activity no longer holds the views. Both methods call the base binder first, so fields
 * declared on BaseActivity are set, and cleared, before these. bind must run before any of these
 * fields are read, and unbind undoes it field by field.
 */
package co.velbenia.happymoment.features.profile;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The bound T ties the binder to ProfileActivity or a subclass, so every field and handler it
 * touches is reachable on target.
 */
public class ProfileActivity$$ViewBinder<T extends ProfileActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, which fails when the id is absent from source.
     * The quoted text names the field, and the handler where one is wired, for that failure
     * message. Each step only reads source and writes one field, so the order of the lookups does
     * not matter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lets the base binder fill the fields declared by BaseActivity before this class adds its
        // own.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.profile_img_avatar_bg, "field 'mImgAvatarBg'");
        target.mImgAvatarBg = finder.castView(view, R.id.profile_img_avatar_bg, "field 'mImgAvatarBg'");
        view = finder.findRequiredView(source, R.id.profile_img_user, "field 'mImgUser'");
        target.mImgUser = finder.castView(view, R.id.profile_img_user, "field 'mImgUser'");
        view = finder.findRequiredView(source, R.id.profile_text_user_name, "field 'mTextUserName'");
        target.mTextUserName = finder.castView(view, R.id.profile_text_user_name, "field 'mTextUserName'");
        view = finder.findRequiredView(source, R.id.profile_moment_list, "field 'mList'");
        target.mList = finder.castView(view, R.id.profile_moment_list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout' and method 'onTapEmptyLayout'");
        // mEmptyListLayout, mLoadLayout and mLayoutShare are declared as plain View, so the found
        // view is stored without castView.
        target.mEmptyListLayout = view;
        // target is final so the anonymous listener can capture it; a tap on the empty-state
        // layout re-sends the moments request through onTapEmptyLayout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // doClick is the debounced entry point of DebouncingOnClickListener, so rapid repeat
            // taps reach the handler once.
            @Override public void doClick(
                    View p0
            ) {
                target.onTapEmptyLayout();
            }
        });
        view = finder.findRequiredView(source, R.id.empty_list_info, "field 'mEmptyListTextInfo'");
        target.mEmptyListTextInfo = finder.castView(view, R.id.empty_list_info, "field 'mEmptyListTextInfo'");
        view = finder.findRequiredView(source, R.id.empty_list_info_2, "field 'mEmptyListTextInfo2'");
        target.mEmptyListTextInfo2 = finder.castView(view, R.id.empty_list_info_2, "field 'mEmptyListTextInfo2'");
        view = finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
        target.mLoadLayout = view;
        view = finder.findRequiredView(source, R.id.load_progress, "field 'mLoadProgress'");
        target.mLoadProgress = finder.castView(view, R.id.load_progress, "field 'mLoadProgress'");
        view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
        target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
        view = finder.findRequiredView(source, R.id.profile_btn_chat, "field 'mBtnChat' and method 'onClickBtnChat'");
        // castView casts to the field's declared type, FloatingActionButton here, so a layout view
        // of another type fails at bind time rather than at first use.
        target.mBtnChat = finder.castView(view, R.id.profile_btn_chat, "field 'mBtnChat'");
        // The listener goes on the same view that was just stored, so the chat button both fills
        // mBtnChat and calls onClickBtnChat.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClickBtnChat();
            }
        });
        view = finder.findRequiredView(source, R.id.profile_btn_follow, "field 'mBtnFollow' and method 'onClickBtnFollow'");
        target.mBtnFollow = finder.castView(view, R.id.profile_btn_follow, "field 'mBtnFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClickBtnFollow();
            }
        });
        view = finder.findRequiredView(source, R.id.profile_layout_content, "field 'mLayoutContent'");
        target.mLayoutContent = finder.castView(view, R.id.profile_layout_content, "field 'mLayoutContent'");
        view = finder.findRequiredView(source, R.id.profile_scroll, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.profile_scroll, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.profile_text_about_me, "field 'mTextAboutMe'");
        target.mTextAboutMe = finder.castView(view, R.id.profile_text_about_me, "field 'mTextAboutMe'");
        // The read-more text is both a field and a click target; its handler expands mTextAboutMe.
        view = finder.findRequiredView(source, R.id.profile_text_read_more, "field 'mTextReadMore' and method 'onClickTextReadMore'");
        target.mTextReadMore = finder.castView(view, R.id.profile_text_read_more, "field 'mTextReadMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClickTextReadMore();
            }
        });
        view = finder.findRequiredView(source, R.id.profile_text_user_location, "field 'mTextLocation'");
        target.mTextLocation = finder.castView(view, R.id.profile_text_user_location, "field 'mTextLocation'");
        view = finder.findRequiredView(source, R.id.profile_layout_user, "field 'mLayoutUser'");
        target.mLayoutUser = finder.castView(view, R.id.profile_layout_user, "field 'mLayoutUser'");
        view = finder.findRequiredView(source, R.id.profile_img_avatar_layer, "field 'mImgAvatarLayer'");
        target.mImgAvatarLayer = finder.castView(view, R.id.profile_img_avatar_layer, "field 'mImgAvatarLayer'");
        view = finder.findRequiredView(source, R.id.profile_text_happymoments, "field 'mTextHappymoments'");
        target.mTextHappymoments = finder.castView(view, R.id.profile_text_happymoments, "field 'mTextHappymoments'");
        view = finder.findRequiredView(source, R.id.profile_text_followers, "field 'mTextFollowers'");
        target.mTextFollowers = finder.castView(view, R.id.profile_text_followers, "field 'mTextFollowers'");
        view = finder.findRequiredView(source, R.id.profile_text_following, "field 'mTextFollowing'");
        target.mTextFollowing = finder.castView(view, R.id.profile_text_following, "field 'mTextFollowing'");
        view = finder.findRequiredView(source, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
        target.mBottomNavContainer = finder.castView(view, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
        // mImgUser2 is the second avatar image that the share action fills and shows while the
        // share bitmap is taken.
        view = finder.findRequiredView(source, R.id.profile_img_user2, "field 'mImgUser2'");
        target.mImgUser2 = finder.castView(view, R.id.profile_img_user2, "field 'mImgUser2'");
        view = finder.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare'");
        target.mLayoutShare = view;
    }

    /**
     * Clears the 25 view fields that bind set, after the base binder has cleared its own.
     */
    @Override public void unbind(
            T target
    ) {
        super.unbind(target);
        // After these assignments any handler that reads one of these fields sees null, so nothing
        // should touch the views once unbind has run.
        target.mImgAvatarBg = null;
        target.mImgUser = null;
        target.mTextUserName = null;
        target.mList = null;
        target.mEmptyListLayout = null;
        target.mEmptyListTextInfo = null;
        target.mEmptyListTextInfo2 = null;
        target.mLoadLayout = null;
        target.mLoadProgress = null;
        target.mLoadText = null;
        target.mBtnChat = null;
        target.mBtnFollow = null;
        target.mLayoutContent = null;
        target.mScrollView = null;
        target.mTextAboutMe = null;
        target.mTextReadMore = null;
        target.mTextLocation = null;
        target.mLayoutUser = null;
        target.mImgAvatarLayer = null;
        target.mTextHappymoments = null;
        target.mTextFollowers = null;
        target.mTextFollowing = null;
        target.mBottomNavContainer = null;
        target.mImgUser2 = null;
        target.mLayoutShare = null;
    }
}
