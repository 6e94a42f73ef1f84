/*
 * Shows the chat list for the user in the launch extras, which come from makeSendBirdArgs when
 * started by BaseActivity.goChat. onCreate only sets up the toolbar and the list's layout.
 * onResume fetches that user's channels and binds them, showing an empty-state text when there are
 * none.
 */
package co.velbenia.happymoment.features.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.util.GUIUtil;

import com.sendbird.android.MessagingChannel;
import com.sendbird.android.SendBird;

import java.util.List;

/**
 * The signed-in user's 1-to-1 conversations. Tapping one opens it in SendBirdMessagingActivity.
 */
public class SendBirdMessagingChannelListActivity extends BaseActivity {

    /**
     * ChannelAdapter also reads these keys, forwarding the app id, user id and name to the
     * conversation screen.
     */
    static final String EXTRA_APP_ID = "EXTRA_APP_ID";
    static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";

    @Bind(R.id.chat_channel_list) RecyclerView mList;
    @Bind(R.id.chat_channel_list_empty) TextView mTextEmpty;

    public static Bundle makeSendBirdArgs(String appId, String userId, String userName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_APP_ID, appId);
        args.putString(EXTRA_USER_ID, userId);
        args.putString(EXTRA_USER_NAME, userName);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_chat_channel_list);
        showUpNavigation();
        setTitle(R.string.chat_channel_list_title);
        GUIUtil.changeToolbarFont(this, mToolbar);
        mList.setLayoutManager(new LinearLayoutManager(this));

        sendPageView("chat list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a conversation just written shows its new last message.
        Bundle extras = getIntent().getExtras();
        List<MessagingChannel> channels = SendBird.getMessagingChannels(extras.getString(EXTRA_USER_ID));
        // The whole launch bundle goes to the adapter, which reads the user id and name from it
        // for every row.
        mList.setAdapter(new ChannelAdapter(this, channels, extras));
        // Only the text's visibility changes: zero channels shows it, one or more hides it, and
        // the list stays in place.
        mTextEmpty.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
