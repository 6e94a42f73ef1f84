/*
 * Connects a HomeActivity to its inflated layout. bind first lets the parent binder wire its own
 * views. It then looks up each home view by id, casts it to the field's type and stores it on the
 * target, and attaches click listeners that forward to the activity's handlers. unbind undoes the
 * field half: after the parent clears its own fields, it sets every field that bind assigned back
 * to null. bind has to run before any code reads these fields.
 */
package co.velbenia.happymoment.features.home;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseDrawerActivity$$ViewBinder;

public class HomeActivity$$ViewBinder<T extends HomeActivity> extends BaseDrawerActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is not found in source. The description string
   * names the field, and the method where there is one, so the failure says which binding was
   * missing. All lookups go through finder, so the same code serves any source the finder accepts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.home_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.home_fab_action, "field 'mFab' and method 'onFabActionClick'");
    target.mFab = finder.castView(view, R.id.home_fab_action, "field 'mFab'");
    // The listener calls the no-argument handler. DebouncingOnClickListener drops a second click
    // that arrives before the first has been dispatched, so a quick double tap does not toggle the
    // menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFabActionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.home_fab_camera, "field 'mFabCamera'");
    target.mFabCamera = finder.castView(view, R.id.home_fab_camera, "field 'mFabCamera'");
    view = finder.findRequiredView(source, R.id.home_text_fab_camera, "field 'mTextCamera'");
    target.mTextCamera = finder.castView(view, R.id.home_text_fab_camera, "field 'mTextCamera'");
    view = finder.findRequiredView(source, R.id.home_fab_gallery, "field 'mFabGallery'");
    target.mFabGallery = finder.castView(view, R.id.home_fab_gallery, "field 'mFabGallery'");
    view = finder.findRequiredView(source, R.id.home_text_fab_gallery, "field 'mTextGallery'");
    target.mTextGallery = finder.castView(view, R.id.home_text_fab_gallery, "field 'mTextGallery'");
    view = finder.findRequiredView(source, R.id.home_layout_fab_camera, "field 'mLayoutCamera' and method 'onFabCameraClick'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.mLayoutCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFabCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.home_layout_fab_gallery, "field 'mLayoutGallery' and method 'onFabGalleryClick'");
    target.mLayoutGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike the other handlers, onFabGalleryClick takes the clicked view, so the listener
        // passes its argument on.
        target.onFabGalleryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_img_bg_menu_open, "field 'mImgBgMenuOpen' and method 'onBgMenuOpenClick'");
    target.mImgBgMenuOpen = finder.castView(view, R.id.home_img_bg_menu_open, "field 'mImgBgMenuOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBgMenuOpenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
    target.mBottomNavContainer = finder.castView(view, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind remain on the views.
    super.unbind(target);

    target.mViewPager = null;
    target.mTabs = null;
    target.mFab = null;
    target.mFabCamera = null;
    target.mTextCamera = null;
    target.mFabGallery = null;
    target.mTextGallery = null;
    target.mLayoutCamera = null;
    target.mLayoutGallery = null;
    target.mImgBgMenuOpen = null;
    target.mBottomNavContainer = null;
  }
}
