/*
 * Binds the moment detail screen's views and click handlers onto a MomentDetailActivity, and
 * releases them again. bind first lets the BaseActivity binder set its own fields, then looks up
 * each required view by resource id in the source, casts it to the field's type and assigns it to
 * the target. Three views also get debounced click listeners that call the activity's click
 * methods. unbind runs the parent's unbind, then nulls every field this class assigned, so bind
 * must run before those fields are used and unbind after their last use.
 */
package co.velbenia.happymoment.features.detail;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class MomentDetailActivity$$ViewBinder<T extends co.velbenia.happymoment.features.detail.MomentDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The finder decides how views are looked up in source. findRequiredView fails when an id is
   * absent, and the quoted text names the field or method in that error, so a layout missing any
   * of these ids cannot be bound at all.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so fields declared in BaseActivity are already set when this class's
    // fields are assigned.
    super.bind(finder, target, source);

    // One local is reused for every lookup: each pair of lines finds a view and then casts it into
    // the matching field.
    View view;
    view = finder.findRequiredView(source, R.id.moment_detail_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.moment_detail_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.moment_detail_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.moment_detail_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.moment_detail_img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.moment_detail_img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_place, "field 'mTextPlace'");
    target.mTextPlace = finder.castView(view, R.id.moment_detail_text_place, "field 'mTextPlace'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_location, "field 'mTextLocation'");
    target.mTextLocation = finder.castView(view, R.id.moment_detail_text_location, "field 'mTextLocation'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.moment_detail_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_comment, "field 'mTextComment'");
    target.mTextComment = finder.castView(view, R.id.moment_detail_text_comment, "field 'mTextComment'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.moment_detail_text_address, "field 'mTextAddress'");
    view = finder.findRequiredView(source, R.id.moment_detail_text_phone, "field 'mTextPhone'");
    target.mTextPhone = finder.castView(view, R.id.moment_detail_text_phone, "field 'mTextPhone'");
    view = finder.findRequiredView(source, R.id.moment_detail_fab_favorite, "field 'mFabFavorite' and method 'clickFabFavorite'");
    target.mFabFavorite = finder.castView(view, R.id.moment_detail_fab_favorite, "field 'mFabFavorite'");
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not post two favorite requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFabFavorite();
        }
      });
    view = finder.findRequiredView(source, R.id.moment_detail_text_timestamp, "field 'mTextTimestamp'");
    target.mTextTimestamp = finder.castView(view, R.id.moment_detail_text_timestamp, "field 'mTextTimestamp'");
    view = finder.findRequiredView(source, R.id.moment_detail_btn_chat, "field 'mBtnChat' and method 'clickBtnChat'");
    target.mBtnChat = finder.castView(view, R.id.moment_detail_btn_chat, "field 'mBtnChat'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBtnChat();
        }
      });
    view = finder.findRequiredView(source, R.id.moment_detail_layout_img_container, "field 'mLayoutImgContainer'");
    target.mLayoutImgContainer = finder.castView(view, R.id.moment_detail_layout_img_container, "field 'mLayoutImgContainer'");
    view = finder.findRequiredView(source, R.id.moment_detail_map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.moment_detail_map_container, "field 'mMapContainer'");
    // This view gets only a click binding and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.moment_detail_layout_user, "method 'clickLayoutUser'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickLayoutUser();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mScrollView = null;
    target.mViewPager = null;
    target.indicator = null;
    target.mImgAvatar = null;
    target.mTextPlace = null;
    target.mTextLocation = null;
    target.mTextName = null;
    target.mTextComment = null;
    target.mTextAddress = null;
    target.mTextPhone = null;
    target.mFabFavorite = null;
    target.mTextTimestamp = null;
    target.mBtnChat = null;
    target.mLayoutImgContainer = null;
    target.mMapContainer = null;
  }
}
