/*
 * Shows a list of Foursquare venues as rows of name and address. ViewHolder looks up a row's two
 * TextViews once. onBindViewHolder fills them from the venue at that position and sets the tap
 * handler that ends the hosting activity.
 */
package co.velbenia.happymoment.features.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.model.FourSquareApiWrapper;
import co.velbenia.happymoment.model.Moment;

import java.util.List;

/**
 * Venues found for the search. A tap returns the venue, as a Moment under "EXTRA_MOMENT", to the
 * screen that started the search, and closes it.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * The activity that receives the result and is finished when a row is tapped.
     */
    private Activity mActivity;
    /**
     * Kept as the caller's own list; each bind and getItemCount read it, so a change to it shows
     * only after the adapter is notified.
     */
    private List<FourSquareApiWrapper.Venue> venueList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_place_name) protected TextView mTextName;
        @Bind(R.id.search_place_address) protected TextView mTextAddress;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public SearchAdapter(Activity activity, List<FourSquareApiWrapper.Venue> venueList) {
        mActivity = activity;
        this.venueList = venueList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_place, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures the venue of this position.
        final FourSquareApiWrapper.Venue venue = venueList.get(position);

        holder.mTextName.setText(venue.name);
        holder.mTextAddress.setText(venue.location.getAddress());

        // The listener is set again on every bind, so a recycled row forgets the venue it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_MOMENT", new Moment(venue));
                mActivity.setResult(SearchActivity.RESULT_CODE_OK, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return venueList.size();
    }
}
