/*
 * Binds the conversation screen after the base pass has set the optional toolbar. It fills the
 * required message list and input field and wires the send button to onClickSend. Unbind clears
 * the toolbar and those two fields.
 */
package co.velbenia.happymoment.features.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

/**
 * Binds the message list and field after the base class's views, and sends send-button clicks to
 * onClickSend.
 */
public class SendBirdMessagingActivity$$ViewBinder<T extends SendBirdMessagingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_messaging_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.chat_messaging_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.chat_messaging_edit_message, "field 'mEditMessage'");
    target.mEditMessage = finder.castView(view, R.id.chat_messaging_edit_message, "field 'mEditMessage'");
    // The button is not stored; it is found only to attach the listener. The debounced listener
    // ignores further taps until the main thread has handled its next message.
    view = finder.findRequiredView(source, R.id.chat_messaging_btn_send, "method 'onClickSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEditMessage = null;
  }
}
