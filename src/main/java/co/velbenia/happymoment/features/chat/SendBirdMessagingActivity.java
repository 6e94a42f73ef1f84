/*
 * Runs the conversation screen. onCreate reads the caller's extras, opens the channel through
 * SendBird, sets up the toolbar and a list pinned to its bottom, then shows the messages. A send
 * adds the trimmed text to the channel and rebuilds the whole list from the channel's messages.
 */
package co.velbenia.happymoment.features.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.util.GUIUtil;

import com.sendbird.android.MessagingChannel;
import com.sendbird.android.SendBird;

/**
 * The 1-to-1 conversation with the target user, opened or made on entry: its messages, oldest
 * first, and a field to send a new one.
 */
public class SendBirdMessagingActivity extends BaseActivity {

    /**
     * The first three keys have the same values as SendBirdMessagingChannelListActivity's, so both
     * screens read app id, user id and name under the same keys.
     */
    static final String EXTRA_APP_ID = "EXTRA_APP_ID";
    static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";
    static final String EXTRA_TARGET_USER_IDS = "EXTRA_TARGET_USER_IDS";
    static final String EXTRA_NAME = "EXTRA_NAME";

    @Bind(R.id.chat_messaging_list) RecyclerView mList;
    @Bind(R.id.chat_messaging_edit_message) EditText mEditMessage;

    MessagingChannel mChannel;
    String mUserId;
    String mUserName;

    /**
     * targetUserIds needs at least one id, since onCreate reads only the first. name becomes both
     * the screen title and the channel name.
     */
    public static Bundle makeMessagingStartArgs(String appId, String userId, String userName, String[] targetUserIds, String name) {
        Bundle args = new Bundle();
        args.putString(EXTRA_APP_ID, appId);
        args.putString(EXTRA_USER_ID, userId);
        args.putString(EXTRA_USER_NAME, userName);
        args.putStringArray(EXTRA_TARGET_USER_IDS, targetUserIds);
        args.putString(EXTRA_NAME, name);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_chat_messaging);
        Bundle extras = getIntent().getExtras();
        // Id and name are kept because every send stamps them on the message.
        mUserId = extras.getString(EXTRA_USER_ID);
        mUserName = extras.getString(EXTRA_USER_NAME);
        // Callers always pass a single target: the chat is 1-to-1.
        mChannel = SendBird.startMessaging(mUserId, extras.getStringArray(EXTRA_TARGET_USER_IDS)[0], extras.getString(EXTRA_NAME));

        showUpNavigation();
        setTitle(extras.getString(EXTRA_NAME));
        GUIUtil.changeToolbarFont(this, mToolbar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the last item, the newest message, in view when the list
        // opens or is rebuilt.
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        loadMessages();

        sendPageView("chat");
    }

    @OnClick(R.id.chat_messaging_btn_send)
    public void onClickSend() {
        // Input of only whitespace, such as three spaces, trims to length 0; nothing is sent and
        // the field keeps what was typed.
        String text = mEditMessage.getText().toString().trim();
        if (text.length() > 0) {
            mChannel.sendMessage(mUserId, mUserName, text);
            mEditMessage.setText("");
            loadMessages();
        }
    }

    private void loadMessages() {
        // A fresh adapter replaces the old one on each load, so the list shows what getMessages
        // returns at that moment.
        mList.setAdapter(new MessageAdapter(mChannel.getMessages(), mUserId));
    }
}
