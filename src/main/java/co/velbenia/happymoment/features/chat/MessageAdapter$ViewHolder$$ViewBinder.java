/*
 * Looks up the sender, text and time views of a chat message row, casts each one to its field's
 * type, and nulls all three on unbind.
 */
package co.velbenia.happymoment.features.chat;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

/**
 * Binds the item_chat_message row views. All three are required.
 */
public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at once if the row layout lacks the id, naming the field in the error,
    // instead of leaving a null for onBindViewHolder to hit.
    view = finder.findRequiredView(source, R.id.item_chat_message_text_sender, "field 'mTextSender'");
    target.mTextSender = finder.castView(view, R.id.item_chat_message_text_sender, "field 'mTextSender'");
    view = finder.findRequiredView(source, R.id.item_chat_message_text_message, "field 'mTextMessage'");
    target.mTextMessage = finder.castView(view, R.id.item_chat_message_text_message, "field 'mTextMessage'");
    view = finder.findRequiredView(source, R.id.item_chat_message_text_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.item_chat_message_text_time, "field 'mTextTime'");
  }

  @Override public void unbind(T target) {
    target.mTextSender = null;
    target.mTextMessage = null;
    target.mTextTime = null;
  }
}
