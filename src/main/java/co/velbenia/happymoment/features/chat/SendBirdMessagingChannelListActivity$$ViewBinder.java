/*
 * Binds the chat list screen in two passes. The base binder sets the optional toolbar, then the
 * required channel list and its empty-state text are looked up by id and cast; unbind undoes both
 * passes.
 */
package co.velbenia.happymoment.features.chat;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

/**
 * Binds the channel list and its empty text after the base class's views.
 */
public class SendBirdMessagingChannelListActivity$$ViewBinder<T extends SendBirdMessagingChannelListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_channel_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.chat_channel_list, "field 'mList'");
    // The empty text is required as well, so onResume can always toggle its visibility.
    view = finder.findRequiredView(source, R.id.chat_channel_list_empty, "field 'mTextEmpty'");
    target.mTextEmpty = finder.castView(view, R.id.chat_channel_list_empty, "field 'mTextEmpty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mTextEmpty = null;
  }
}
