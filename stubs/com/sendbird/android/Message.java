/*
 * Stand-in for a SendBird chat message (the SendBird service can't be had here): who sent it,
 * its text and when.
 */
package com.sendbird.android;

public class Message {
    private final String mSenderId;
    private final String mSenderName;
    private final String mText;
    private final long mTimestamp;

    Message(String senderId, String senderName, String text, long timestamp) {
        mSenderId = senderId;
        mSenderName = senderName;
        mText = text;
        mTimestamp = timestamp;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getText() {
        return mText;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
