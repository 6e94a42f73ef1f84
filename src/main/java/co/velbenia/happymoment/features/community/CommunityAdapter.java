/*
 * Renders users as rows with an avatar, name, optional about text and a follow button. The
 * signed-in user is read from preferences once, when the adapter is built, and its following map
 * decides each row's starting follow state. That state is stored in the row's User.isFollowed and
 * toggled by the button. A toggle posts a follow or unfollow event, restyles the button at once,
 * and asks User to refresh the signed-in user's data. The activity builds a new adapter on each
 * non-empty load, so that snapshot is re-read per load.
 */
package co.velbenia.happymoment.features.community;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.features.profile.ProfileEvents;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.NetworkUtils;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {
    /**
     * Snapshot of the signed-in user taken at construction; only its following map is read here.
     */
    private User me;
    private final TypedValue mTypedValue = new TypedValue();
    /**
     * Used only to close the hosting screen when a follow tap happens with no user signed in.
     */
    private Activity mActivity;
    /**
     * The same list object the caller passed in, so appendItems and clear also change the caller's
     * list.
     */
    private List<User> userList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_profile_img_user) protected ImageView mImgUser;
        @Bind(R.id.item_profile_text_name) protected TextView mTextUserName;
        @Bind(R.id.item_profile_text_about) protected TextView mTextAbout;
        @Bind(R.id.item_profile_btn_follow) protected Button mBtnFollow;

        public ViewHolder(View view) {
            super(view);

            // Fills the @Bind fields through the generated
            // CommunityAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

    public CommunityAdapter(Activity activity, List<User> users) {
        mActivity = activity;
        userList = users;
        me = PreferencesUtil.getUser(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, because getItemViewType returns R.layout.item_profile.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        final User user = userList.get(position);

        holder.mTextUserName.setText(user.getFullName());
        // Reset on every bind because holders are reused. Without this, a user with no about text
        // would show the previous user's text.
        holder.mTextAbout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(user.aboutMe)) {
            holder.mTextAbout.setText(user.aboutMe);
            holder.mTextAbout.setVisibility(View.VISIBLE);
        }

        // Without a URL the placeholder is set directly. With one, Glide shows the same
        // placeholder while loading and on failure.
        if (TextUtils.isEmpty(user.profileUrl)) {
            holder.mImgUser.setImageResource(R.drawable.placeholder_avatar1x1);
        } else {
            Glide.with(context)
                    .load(user.profileUrl).placeholder(R.drawable.placeholder_avatar1x1).error(R.drawable.placeholder_avatar1x1)
                    .dontAnimate().centerCrop().into(holder.mImgUser);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.startActivity(context, user);
            }
        });

        // Button styling and isFollowed are set only when someone is signed in; otherwise the
        // button keeps its layout styling.
        if (User.getLoggedUserId().length() > 0) {
            // following is keyed by user key; a null map counts as following nobody.
            if (me.following != null && me.following.containsKey(user.key)) {
                holder.mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_following_light_grey_18_dp, 0, 0, 0);
                holder.mBtnFollow.setBackgroundResource(R.drawable.btn_light_gray_bordless);

                // Written onto the User object so the click handler below can read the current
                // state.
                user.isFollowed = true;
            } else {
                holder.mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_secondary_color_18_dp, 0, 0, 0);
                holder.mBtnFollow.setBackgroundResource(R.drawable.btn_accent_bordless);

                user.isFollowed = false;
            }
        }

        holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getLoggedUserId().length() > 0) {
                    // When offline, only a toast is shown and neither the state nor the button
                    // changes.
                    if (NetworkUtils.isOnline(context)) {
                        if (user.isFollowed) {
                            // The flag and the button change right away, without waiting for the
                            // outcome of the posted unfollow event.
                            user.isFollowed = false;
                            AnalyticsUtils.sendEvent(context, "following", "unfollow");
                            EventBus.getDefault().post(new ProfileEvents().new UnfollowUserEvent(user.key));

                            holder.mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_secondary_color_18_dp, 0, 0, 0);
                            holder.mBtnFollow.setBackgroundResource(R.drawable.btn_accent_bordless);

                            User.updateLoggedUserInfos(context);
                        } else {
                            user.isFollowed = true;
                            AnalyticsUtils.sendEvent(context, "following", "follow");
                            EventBus.getDefault().post(new ProfileEvents().new FollowUserEvent(user.key));

                            holder.mBtnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_following_light_grey_18_dp, 0, 0, 0);
                            holder.mBtnFollow.setBackgroundResource(R.drawable.btn_light_gray_bordless);

                            User.updateLoggedUserInfos(context);
                        }
                    } else {
                        Toast.makeText(context, R.string.msg_error_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A tap with no signed-in user closes this screen and then asks for the login
                    // prompt.
                    mActivity.finish();
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(context));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return R.layout.item_profile;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void appendItems(List<User> newItems) {
        // Captured before addAll. For example, with 10 rows, appending 5 notifies an insert at
        // position 10 with count 5; reading the count after addAll would give 15.
        final int initPosition = getItemCount();
        userList.addAll(newItems);
        notifyItemRangeInserted(initPosition, newItems.size());
    }

    public void clear() {
        // No change notification is sent here.
        userList.clear();
    }
}
