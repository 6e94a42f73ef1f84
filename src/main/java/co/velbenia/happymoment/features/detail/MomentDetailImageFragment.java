/*
 * Shows one photo page of a moment's details. newInstance puts the URL in the arguments;
 * onCreateView inflates the page, then hands that URL to Glide to load into the bound image view.
 */
package co.velbenia.happymoment.features.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseFragment;

import com.bumptech.glide.Glide;

/**
 * One photo of the moment, by its URL.
 */
public class MomentDetailImageFragment extends BaseFragment {

    private static final String ARG_IMG_URL = "ARG_IMG_URL";

    @Bind(R.id.moment_detail_image)
    ImageView mImage;

    public static MomentDetailImageFragment newInstance(String imgUrl) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the URL survives when the system recreates
        // the fragment.
        args.putString(ARG_IMG_URL, imgUrl);
        MomentDetailImageFragment fragment = new MomentDetailImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_moment_detail_image);
        // The same placeholder shows while loading and stays if the load fails. A loaded photo is
        // center-cropped to fill the view.
        Glide.with(this)
                .load(getArguments().getString(ARG_IMG_URL))
                .placeholder(R.drawable.placeholder1x1)
                .error(R.drawable.placeholder1x1)
                .centerCrop()
                .into(mImage);
        return mRootView;
    }
}
