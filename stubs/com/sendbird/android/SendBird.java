/*
 * Stand-in for the SendBird chat client, which can't be had here (it only talks to SendBird's
 * service). Keeps the signed-in user, the known users' names and the 1-to-1 channels with their
 * messages in this process, shared by every user of it, as the service would keep them.
 */
package com.sendbird.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBird {
    private static String sAppId;
    private static String sUserId;
    private static String sUserName;
    private static final Map<String, String> sUserNames = new HashMap<>();
    private static final List<MessagingChannel> sChannels = new ArrayList<>();

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    public static void login(String userId, String userName) {
        sUserId = userId;
        sUserName = userName;
        sUserNames.put(userId, userName);
    }

    public static void logout() {
        sUserId = null;
        sUserName = null;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getUserName() {
        return sUserName;
    }

    static String getUserName(String userId) {
        return sUserNames.get(userId);
    }

    /**
     * The one channel between the two users, made on the first call for the pair. targetName
     * names the target until the target signs in under its own name.
     */
    public static MessagingChannel startMessaging(String userId, String targetUserId, String targetName) {
        if (!sUserNames.containsKey(targetUserId)) {
            sUserNames.put(targetUserId, targetName);
        }
        for (MessagingChannel channel : sChannels) {
            if (channel.hasMembers(userId, targetUserId)) {
                return channel;
            }
        }
        MessagingChannel channel = new MessagingChannel(userId, targetUserId);
        sChannels.add(channel);
        return channel;
    }

    /**
     * The user's channels, the one with the newest message first.
     */
    public static List<MessagingChannel> getMessagingChannels(String userId) {
        List<MessagingChannel> result = new ArrayList<>();
        for (MessagingChannel channel : sChannels) {
            if (channel.getOtherMemberId(userId) != null) {
                result.add(channel);
            }
        }
        Collections.sort(result, new Comparator<MessagingChannel>() {
            @Override
            public int compare(MessagingChannel a, MessagingChannel b) {
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
        return result;
    }
}
