/*
 * Shows one page of the home wizard. The page index taken from the fragment arguments picks a
 * title, a body text and an image. On the first page the action button asks the hosting
 * WizardHomeActivity to go to the next page, and on any other page it asks it to run its action.
 * Views are bound in onCreateView and unbound in onDestroyView, so the bound fields are only
 * usable between those two calls.
 */
package co.velbenia.happymoment.features.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseFragment;

public class WizardHomeContentFragment extends BaseFragment {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.body)
    TextView body;
    @Bind(R.id.wizard_img_wizard)
    ImageView mImgWizard;
    @Bind(R.id.wizard_btn_action)
    Button mBtnAction;

    /**
     * Page index; it stays 0 when the fragment was created without arguments.
     */
    int position;
    /**
     * Holds only two images, so position must be 0 or 1 when initializeComponents runs; index 2
     * would throw ArrayIndexOutOfBoundsException.
     */
    static int[] mImagesRes = new int[]{R.drawable.first_moment_image_tour_photo,
            R.drawable.first_moment_image_tour_tell};
    public WizardHomeContentFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(WizardHomeAdapter.ARG_CURRENT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_wizard_home_content);

        initializeComponents();

        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    public void initializeComponents(){
        // The title and body string arrays are indexed by the same position as mImagesRes, so each
        // array needs an entry for every page.
        title.setText(getResources().getStringArray(R.array.home_wizard_text_title)[position]);
        body.setText(getResources().getStringArray(R.array.home_wizard_text_body)[position]);
        mImgWizard.setImageResource(mImagesRes[position]);
    }

    @OnClick(R.id.wizard_btn_action)
    public void onClick() {
        // The cast requires the fragment to be hosted by a WizardHomeActivity; any other activity
        // throws ClassCastException here.
        if(position == 0){
            ((WizardHomeActivity)getActivity()).goNext();
        } else {
            ((WizardHomeActivity)getActivity()).goAction();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the four view fields through the generated binder, so the fragment does
        // not keep views from the destroyed layout.
        ButterKnife.unbind(this);
    }
}
