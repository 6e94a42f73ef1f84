/*
 * Adapts the list of messages the caller passes, keeping that list's order. The user id is kept
 * only to pick each row's side, by comparing it with the message's sender id.
 */
package co.velbenia.happymoment.features.chat;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

import com.sendbird.android.Message;

import java.util.List;

/**
 * One row per message: sender, text and time. The signed-in user's own messages sit on the right.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<Message> mMessages;
    private String mUserId;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_chat_message_text_sender) protected TextView mTextSender;
        @Bind(R.id.item_chat_message_text_message) protected TextView mTextMessage;
        @Bind(R.id.item_chat_message_text_time) protected TextView mTextTime;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public MessageAdapter(List<Message> messages, String userId) {
        mMessages = messages;
        mUserId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_message, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = mMessages.get(position);

        holder.mTextSender.setText(message.getSenderName());
        holder.mTextMessage.setText(message.getText());
        // The timestamp goes to DateUtils as epoch milliseconds and is shown with both date and
        // time, in the device's locale and time zone.
        holder.mTextTime.setText(DateUtils.formatDateTime(holder.itemView.getContext(), message.getTimestamp(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        ((LinearLayout) holder.itemView).setGravity(message.getSenderId().equals(mUserId) ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }
}
