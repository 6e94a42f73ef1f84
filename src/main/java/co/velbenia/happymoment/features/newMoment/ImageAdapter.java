/*
 * Shows a list of photo paths or URLs in a RecyclerView, loading each one with Glide. The user can
 * remove photos with a close icon as long as at least one remains. The adapter keeps the list
 * passed to its constructor rather than a copy, so removals and appends change the caller's list,
 * and getImageList returns that same list. In edit mode every photo is dimmed and cannot be
 * removed.
 */
package co.velbenia.happymoment.features.newMoment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private List<String> mList;
    private Integer mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private boolean mIsEdit = false;

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Resolves the theme's selectableItemBackground so that each row shows the standard touch
        // feedback.
        view.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Context context = holder.itemView.getContext();

        Glide.with(context)
            .load(mList.get(position))
            .centerCrop()
            .into(holder.mImgMoment);

        holder.mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound. notifyItemRangeChanged rebinds the
                // rows from the removed index onward, so their listeners capture the shifted
                // indices. For example, with three photos, removing index 0 rebinds the remaining
                // two as indices 0 and 1.
                if (getItemCount() > 1){
                    mList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount());
                } else {
                    Toast.makeText(context, R.string.new_moment_msg_at_least_one_photo, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // mIsEdit is fixed at construction, so every row gets the same treatment and recycled rows
        // never need the alpha or visibility reset.
        if(mIsEdit) {
            holder.mImgMoment.setAlpha(0.5f);
            holder.mImgClose.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_image;
    }

    public void appendItems(List<String> list) {
        // The old count must be read before adding. With two photos and three appended, rows 2 to
        // 4 are announced as inserted.
        int itemCount = getItemCount();
        mList.addAll(list);
        notifyItemRangeInserted(itemCount, list.size());
    }

    public void appendItem(String content) {
        int itemCount = getItemCount();
        mList.add(content);
        notifyItemRangeInserted(itemCount, 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_image_img)
        ImageView mImgMoment;
        @Bind(R.id.item_image_close)
        ImageView mImgClose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ImageAdapter(List<String> list) {
        mList = list;
    }

    public ImageAdapter(List<String> list, boolean isEdit) {
        mList = list;
        mIsEdit = isEdit;
    }

    public List<String> getImageList(){
        return mList;
    }
}
