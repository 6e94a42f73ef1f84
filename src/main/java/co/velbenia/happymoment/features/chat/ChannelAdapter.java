/*
 * Adapts the conversation list for display. For each row it reads the signed-in user's id from the
 * list screen's args, then asks the channel for the other member's id and name and for its last
 * message. A tap starts SendBirdMessagingActivity with args built from the same bundle, with that
 * one member as the only target. The channel list is stored as given, so its size and order are
 * the adapter's.
 */
package co.velbenia.happymoment.features.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

import com.sendbird.android.Message;
import com.sendbird.android.MessagingChannel;

import java.util.List;

/**
 * One row per conversation: the other member's name and the last message. A tap opens it.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private Activity mActivity;
    private List<MessagingChannel> mChannels;
    private Bundle mArgs;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_chat_channel_text_name) protected TextView mTextName;
        @Bind(R.id.item_chat_channel_text_message) protected TextView mTextMessage;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * args are the list screen's own, from makeSendBirdArgs.
     */
    public ChannelAdapter(Activity activity, List<MessagingChannel> channels, Bundle args) {
        mActivity = activity;
        mChannels = channels;
        mArgs = args;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_channel, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessagingChannel channel = mChannels.get(position);
        // The user id is read on every bind; it decides which member of the channel counts as the
        // other one.
        final String userId = mArgs.getString(SendBirdMessagingChannelListActivity.EXTRA_USER_ID);
        final String otherId = channel.getOtherMemberId(userId);
        final String otherName = channel.getOtherMemberName(userId);
        Message last = channel.getLastMessage();

        holder.mTextName.setText(otherName);
        // A channel with no messages gets an empty string, so a recycled holder does not keep the
        // previous row's text.
        holder.mTextMessage.setText(last != null ? last.getText() : "");

        // Each bind sets a new listener, replacing the one from the holder's earlier row, so a tap
        // opens the channel now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SendBirdMessagingActivity.class);
                // The target array holds just the other member's id, and that member's name
                // becomes the conversation's title and channel name.
                intent.putExtras(SendBirdMessagingActivity.makeMessagingStartArgs(
                        mArgs.getString(SendBirdMessagingChannelListActivity.EXTRA_APP_ID), userId,
                        mArgs.getString(SendBirdMessagingChannelListActivity.EXTRA_USER_NAME),
                        new String[]{otherId}, otherName));
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }
}
