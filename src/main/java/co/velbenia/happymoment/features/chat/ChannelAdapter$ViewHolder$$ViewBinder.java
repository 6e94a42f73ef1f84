/*
 * Fills a chat channel row holder's two text fields from its item view, and nulls them on unbind
 * so the holder keeps no view references afterwards.
 */
package co.velbenia.happymoment.features.chat;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

/**
 * Binds the item_chat_channel row views. Both are required.
 */
public class ChannelAdapter$ViewHolder$$ViewBinder<T extends ChannelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view, or one of another type, stops binding with an error naming the field.
    view = finder.findRequiredView(source, R.id.item_chat_channel_text_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.item_chat_channel_text_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.item_chat_channel_text_message, "field 'mTextMessage'");
    target.mTextMessage = finder.castView(view, R.id.item_chat_channel_text_message, "field 'mTextMessage'");
  }

  @Override public void unbind(T target) {
    target.mTextName = null;
    target.mTextMessage = null;
  }
}
