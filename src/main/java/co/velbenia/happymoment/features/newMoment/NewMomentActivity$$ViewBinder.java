/*
 * Connects views in the new-moment layout to the fields of a NewMomentActivity and sends clicks on
 * four of them to its onClick. bind first lets the base binder fill the inherited fields, then
 * looks up each view by id, casts it into its field and adds a click listener where one is needed.
 * unbind undoes the field assignments in the same order.
 */
package co.velbenia.happymoment.features.newMoment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class NewMomentActivity$$ViewBinder<T extends NewMomentActivity>
        extends BaseActivity$$ViewBinder<T> {
    /**
     * Every lookup is required: if a view id is missing from the layout, findRequiredView fails,
     * and the quoted field name is used in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the fields declared in the base activity are bound before this class's own
        // fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.new_moment_images_list, "field 'mList'");
        target.mList = finder.castView(view, R.id.new_moment_images_list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.new_moment_edit_desc, "field 'mEditDesc'");
        target.mEditDesc = finder.castView(view, R.id.new_moment_edit_desc, "field 'mEditDesc'");
        view = finder.findRequiredView(source, R.id.new_moment_text_add_place, "field 'mTextAddPlace' and method 'onClick'");
        target.mTextAddPlace = finder.castView(view, R.id.new_moment_text_add_place, "field 'mTextAddPlace'");
        // The debouncing listener drops extra clicks that arrive right after a handled one, so a
        // fast double tap calls target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views only get a field, with no listener, because the activity only reads or
        // updates them.
        view = finder.findRequiredView(source, R.id.new_moment_text_place_name, "field 'mTextPlaceName'");
        target.mTextPlaceName = finder.castView(view, R.id.new_moment_text_place_name, "field 'mTextPlaceName'");
        view = finder.findRequiredView(source, R.id.new_moment_text_place_address, "field 'mTextPlaceAddress'");
        target.mTextPlaceAddress = finder.castView(view, R.id.new_moment_text_place_address, "field 'mTextPlaceAddress'");
        view = finder.findRequiredView(source, R.id.new_moment_layout_place, "field 'mLayoutPlace'");
        target.mLayoutPlace = finder.castView(view, R.id.new_moment_layout_place, "field 'mLayoutPlace'");
        view = finder.findRequiredView(source, R.id.new_moment_btn_add_photo, "field 'mBtnAddPhoto' and method 'onClick'");
        target.mBtnAddPhoto = finder.castView(view, R.id.new_moment_btn_add_photo, "field 'mBtnAddPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.new_moment_dummy_img, "field 'mDummyImg'");
        target.mDummyImg = finder.castView(view, R.id.new_moment_dummy_img, "field 'mDummyImg'");
        view = finder.findRequiredView(source, R.id.new_moment_img_remove_place, "field 'mImgRemovePlace' and method 'onClick'");
        target.mImgRemovePlace = finder.castView(view, R.id.new_moment_img_remove_place, "field 'mImgRemovePlace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.new_moment_btn_publish, "field 'mBtnPublish' and method 'onClick'");
        target.mBtnPublish = finder.castView(view, R.id.new_moment_btn_publish, "field 'mBtnPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field bound above after the base binder's unbind. The click listeners set in
     * bind are left on the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mList = null;
        target.mEditDesc = null;
        target.mTextAddPlace = null;
        target.mTextPlaceName = null;
        target.mTextPlaceAddress = null;
        target.mLayoutPlace = null;
        target.mBtnAddPhoto = null;
        target.mDummyImg = null;
        target.mImgRemovePlace = null;
        target.mBtnPublish = null;
    }
}
