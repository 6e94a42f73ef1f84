/*
 * Renders notifications in a RecyclerView, one row each, with the relevant name in bold, a
 * formatted date and hour, and the sender's avatar. Tapping a row loads data through Repository
 * callbacks, then opens either the follower's profile or the moment's detail screen and logs an
 * analytics event. The adapter works directly on the list it was given, so appendItems and clear
 * also change the caller's list.
 */
package co.velbenia.happymoment.features.home;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.AnalyticsUtils;

import com.bumptech.glide.Glide;
import com.firebase.client.FirebaseError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NotificationAdapter
    extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

  private List<Notification> notificationList;
  private Activity mActivity;

  public NotificationAdapter(Activity activity, List<Notification> notificationList) {
    mActivity = activity;
    this.notificationList = notificationList;
  }

  @SuppressWarnings("deprecation")
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(viewType, parent, false);
    return new ViewHolder(view);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onBindViewHolder(final ViewHolder holder,
      int position) {
    final Notification notification = notificationList.get(position);
    holder.mTextWhen.setText("" + notification.when);

    // em negrito
    int startSpan;
    int endSpan;
    if (notification.actionType == Notification.ACTION_TYPE_FOLLOW) {
      startSpan = notification.getFullActionInfo(mActivity).indexOf(notification.userName);
      endSpan = notification.userName.length();
    } else {
      startSpan = notification.getFullActionInfo(mActivity).indexOf(notification.momentName);
      endSpan = notification.getFullActionInfo(mActivity).length();
    }

    // notification.when is epoch milliseconds. It is formatted with date and hour patterns from
    // string resources, and this text replaces the raw value set above.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(notification.when);

    SimpleDateFormat dateFormat = new SimpleDateFormat(mActivity.getString(R.string.mask_date_format));
    SimpleDateFormat hourFormat = new SimpleDateFormat(mActivity.getString(R.string.mask_hour_format));
    holder.mTextWhen.setText(mActivity.getString(R.string.moment_detail_text_timestamp, dateFormat.format(cal.getTime()), hourFormat.format(cal.getTime())));

    Spannable sb = new SpannableString(notification.getFullActionInfo(mActivity));
    // With SPAN_EXCLUSIVE_EXCLUSIVE, the bold does not extend to text inserted at either edge of
    // the range.
    sb.setSpan(new StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.mTextInfo.setText(sb);
    // A null or empty URL shows the placeholder directly. Otherwise Glide loads the image with the
    // same placeholder while loading and on error, cropped to fill the view.
    if (TextUtils.isEmpty(notification.userUrl)) {
      holder.mImgUser.setImageResource(R.drawable.placeholder_avatar1x1);
    } else {
      Glide.with(holder.itemView.getContext())
          .load(notification.userUrl)
          .dontAnimate()
          .placeholder(R.drawable.placeholder_avatar1x1)
          .error(R.drawable.placeholder_avatar1x1)
          .centerCrop().into(holder.mImgUser);
    }

    // The dot is hidden on every bind, so a recycled row never carries it over.
    holder.mImgDot.setVisibility(View.INVISIBLE);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A follow needs one lookup, for the user. Any other type looks up the moment, then the
        // moment's author, before opening the detail screen. A null moment shows a not-found toast
        // instead.
        if (notification.actionType == Notification.ACTION_TYPE_FOLLOW) {
          Repository.getUserByKey(notification.userKey, new Repository.RepositoryCall<User, FirebaseError>() {
            @Override
            public void onSuccess(User user) {
              // The key is copied from the notification onto the fetched User before that object
              // is passed to ProfileActivity.
              user.key = notification.userKey;
              ProfileActivity.startActivity(holder.itemView.getContext(), user);
              AnalyticsUtils.sendEvent(mActivity, "notificaiton", "open", "following");
            }

            @Override
            public void onError(FirebaseError firebaseVError) {

            }
          });
        } else {
          Repository.getMomentByKey(notification.momentKey, new Repository.RepositoryCall<Moment, FirebaseError>() {
            @Override
            public void onSuccess(final Moment moment) {
              if (moment != null) {
                Repository.getUserByKey(moment.userKey, new Repository.RepositoryCall<User, FirebaseError>() {
                  @Override
                  public void onSuccess(User user) {
                    // The author and the author's key are attached to the moment, so
                    // MomentDetailActivity receives both in one object.
                    moment.user = user;
                    moment.user.key = moment.userKey;
                    MomentDetailActivity.startActivity(mActivity, moment);
                    AnalyticsUtils.sendEvent(mActivity, "notificaiton", "open", "favorite");
                  }

                  @Override
                  public void onError(FirebaseError firebaseVError) {
                  }
                });
              } else {
                Toast.makeText(mActivity, R.string.home_msg_happymoment_not_found, Toast.LENGTH_SHORT).show();
              }
            }

            @Override
            public void onError(FirebaseError firebaseVError) {

            }
          });
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return notificationList.size();
  }

  /**
   * Every row uses the same layout, returned as its id so onCreateViewHolder can inflate it
   * directly.
   */
  @Override
  public int getItemViewType(int position) {
    return R.layout.item_notification;
  }

  public List<Notification> getNotificationList() {
    return notificationList;
  }

  /**
   * The insert range starts at the old count. With 5 items and 3 appended, positions 5 to 7 are
   * announced.
   */
  public void appendItems(List<Notification> items) {
    int count = getItemCount();
    notificationList.addAll(items);
    notifyItemRangeInserted(count, items.size());
  }

  /**
   * clear sends no change notification to the RecyclerView.
   */
  public void clear() {
    notificationList.clear();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.item_notification_text_info)
    protected TextView mTextInfo;

    @Bind(R.id.item_notification_img_avatar)
    protected ImageView mImgUser;

    @Bind(R.id.item_notification_text_timestamp)
    protected TextView mTextWhen;

    @Bind(R.id.item_notification_img_dot)
    protected ImageView mImgDot;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fields are bound from the row view once, when the holder is built, so each bind reuses
      // them.
      ButterKnife.bind(this, itemView);
    }
  }

}
