/*
 * Shows moment cards in a RecyclerView and opens the detail screen when a card is tapped. The
 * adapter keeps the list it is given and changes it in place through appendItems and clear, and
 * getMomentList returns that same list. Binding fills in the place, the comment and the first
 * image at once. The author's name and photo come from moment.user, which is fetched through
 * Repository and stored on the moment the first time a card is bound without it. Every card uses
 * one layout, and that layout's id also serves as the view type.
 */
package co.velbenia.happymoment.features.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.AnalyticsUtils;

import com.bumptech.glide.Glide;
import com.firebase.client.FirebaseError;

import java.util.List;

public class MomentAdapter extends RecyclerView.Adapter<MomentAdapter.ViewHolder> {

  private final TypedValue mTypedValue = new TypedValue();
  private Integer mBackground;
  private List<Moment> momentList;
  /**
   * The activity drives the shared-element transition and is Glide's lifecycle owner for the
   * avatar.
   */
  private Activity mActivity;

  private String mScreenName;

  public MomentAdapter(Activity activity, List<Moment> momentList, String screenName) {
    mActivity = activity;
    this.momentList = momentList;
    mScreenName = screenName;
  }

  @Override
  public MomentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is the layout id from getItemViewType; it is inflated without attaching so that
    // RecyclerView can add the view itself.
    View view = LayoutInflater.from(parent.getContext())
            .inflate(viewType, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return momentList.size();
  }

  @Override
  public int getItemViewType(int position) {
    return R.layout.item_moment_2;
  }

  public List<Moment> getMomentList() {
    return momentList;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {

    final Context context = holder.itemView.getContext();
    final Moment moment = momentList.get(position);

    holder.mTextPlace.setText(moment.getPlaceCityName());
    holder.mTextComment.setText(moment.comment);

    // Only the first image is shown; when there is none, the image is cleared so that a recycled
    // holder keeps no old picture.
    if(moment.images != null && moment.images.size() != 0){
      Glide.with(context)
              .load(moment.images.get(0))
              .placeholder(R.drawable.placeholder1x1)
              .error(R.drawable.placeholder1x1)
              .centerCrop()
              .into(holder.mImgMoment);
    } else {
      holder.mImgMoment.setImageDrawable(null);
    }

    // The listener is set again on every bind and captures this row's moment. The screen name
    // picks the analytics event, and a name that matches none of the checks sends nothing.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // click on card

        if(mScreenName.equals("cards listing recent") || mScreenName.equals("cads listing near me")){
          AnalyticsUtils.sendEvent(context, "card", "open");
        } else if(mScreenName.equals("favorites")) {
          AnalyticsUtils.sendEvent(context, "favorite", "open", "card");
        } else if(mScreenName.equals("profile")){
          AnalyticsUtils.sendEvent(context, "profile", "open", "card");
        }

        // From API 16, the card image is passed as a shared element named by
        // R.string.transition_img; older devices open the detail screen without options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                  holder.mImgMoment, context.getString(R.string.transition_img)).toBundle();
          MomentDetailActivity.startActivity(context, moment, options);
        } else {
          MomentDetailActivity.startActivity(context, moment);
        }
      }
    });

    // nome e foto do usuário
    if(moment.user == null) {
      // A recycled holder shows no earlier card's user while this one loads.
      holder.mTextUserName.setText("");
      Glide.clear(holder.mImgUser);
      holder.mImgUser.setImageResource(R.drawable.placeholder_avatar1x1);
      // The author is fetched asynchronously; until it arrives, the card shows the avatar
      // placeholder and an empty name.
      Repository.getUserByKey(moment.userKey, new Repository.RepositoryCall<User, FirebaseError>() {
        @Override
        public void onSuccess(User value) {

          // Storing the result lets the next bind of this row use the else branch; a null result
          // is stored as well, so the next bind fetches again.
          moment.user = value;
          // The author may be gone.
          if (value == null) {
            return;
          }
          moment.user.key = moment.userKey;
          // A holder bound to another row meanwhile is left to that row.
          if (holder.getLayoutPosition() != position) {
            return;
          }

          holder.mTextUserName.setText(moment.getUserName());

          // Exceptions from starting the load, such as one for a destroyed activity, are
          // swallowed, and the holder keeps whatever avatar it already shows.
          try {
            Glide.with(mActivity)
                    .load(moment.getUserPhoto())
                    .placeholder(R.drawable.placeholder_avatar1x1)
                    .error(R.drawable.placeholder_avatar1x1)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.mImgUser);
          } catch (Exception e) {
          }
        }

        @Override
        public void onError(FirebaseError error) {
        }
      });
    } else {
      holder.mTextUserName.setText(moment.getUserName());
      try {
        Glide.with(mActivity)
                .load(moment.getUserPhoto())
                .placeholder(R.drawable.placeholder_avatar1x1)
                .error(R.drawable.placeholder_avatar1x1)
                .centerCrop()
                .dontAnimate()
                .into(holder.mImgUser);
      } catch (Exception e) {
      }
    }
  }

  /**
   * The insert is reported from the old count; for example, 10 items plus 5 new ones notify
   * positions 10 to 14.
   */
  public void appendItems(List<Moment> items) {
    int start = getItemCount();
    momentList.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  public void clear() {
    momentList.clear();
  }


  static class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.item_moment_img_moment) protected ImageView mImgMoment;
    @Bind(R.id.item_moment_img_user) protected ImageView mImgUser;
    @Bind(R.id.item_moment_text_place) protected TextView mTextPlace;
    @Bind(R.id.item_moment_text_comment) protected TextView mTextComment;
    @Bind(R.id.item_moment_text_user_name) protected TextView mTextUserName;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
