/*
 * Stand-in for a SendBird 1-to-1 messaging channel (the SendBird service can't be had here): its
 * two members and its messages, oldest first.
 */
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class MessagingChannel {
    private final String mFirstId;
    private final String mSecondId;
    private final long mCreatedAt = System.currentTimeMillis();
    private final List<Message> mMessages = new ArrayList<>();

    MessagingChannel(String firstId, String secondId) {
        mFirstId = firstId;
        mSecondId = secondId;
    }

    boolean hasMembers(String userId, String otherUserId) {
        return (mFirstId.equals(userId) && mSecondId.equals(otherUserId))
                || (mFirstId.equals(otherUserId) && mSecondId.equals(userId));
    }

    long getLastTime() {
        return mMessages.isEmpty() ? mCreatedAt : getLastMessage().getTimestamp();
    }

    /**
     * The member that is not userId, or null when userId is not a member.
     */
    public String getOtherMemberId(String userId) {
        return mFirstId.equals(userId) ? mSecondId : (mSecondId.equals(userId) ? mFirstId : null);
    }

    public String getOtherMemberName(String userId) {
        return SendBird.getUserName(getOtherMemberId(userId));
    }

    public List<Message> getMessages() {
        return new ArrayList<>(mMessages);
    }

    /**
     * Null while the channel has no messages.
     */
    public Message getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public void sendMessage(String senderId, String senderName, String text) {
        mMessages.add(new Message(senderId, senderName, text, System.currentTimeMillis()));
    }
}
