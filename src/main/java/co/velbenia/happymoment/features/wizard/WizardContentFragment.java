/*
 * Renders one wizard page. It reads its page index from the arguments and fills the title, body,
 * image and button label from resources at that index. The action button asks the hosting
 * WizardActivity either to advance the pager or to finish the wizard.
 */
package co.velbenia.happymoment.features.wizard;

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

public class WizardContentFragment extends BaseFragment {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.body)
    TextView body;
    @Bind(R.id.wizard_img_wizard)
    ImageView mImgWizard;
    @Bind(R.id.wizard_btn_action)
    Button mBtnAction;

    /**
     * Images are ordered by page. Three entries match WizardAdapter's page count.
     */
    static int[] mImagesRes = {R.drawable.onboarding_new_user_1_step_156_dp, R.drawable.onboarding_new_user_2_step_156_dp, R.drawable.onboarding_new_user_3_step_156_dp};
    int position;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0 and the first page's content is shown.
        if (getArguments() != null) {
            this.position = getArguments().getInt(WizardAdapter.ARG_CURRENT_POSITION);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_wizard_home_content);
        initializeComponents();
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    public void initializeComponents() {
        // Each string array needs at least three entries, or indexing by position 2 throws.
        title.setText(getResources().getStringArray(R.array.wizard_text_title)[position]);
        body.setText(getResources().getStringArray(R.array.wizard_text_body)[position]);
        mImgWizard.setImageResource(mImagesRes[position]);
        mBtnAction.setText(getResources().getStringArray(R.array.wizard_text_buttons)[position]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is unbound here because FragmentStatePagerAdapter can destroy a page's view
        // while the fragment itself is kept.
        ButterKnife.unbind(this);
    }

    /**
     * Index 2 is the last page only while the adapter has three pages; changing the count means
     * changing this check. The cast assumes the host is WizardActivity and throws
     * ClassCastException in any other activity.
     */
    @OnClick(R.id.wizard_btn_action)
    public void onClick() {
        // the last page finishes the wizard
        if(position == 2){
            ((WizardActivity) getActivity()).skip();
        }else{
            ((WizardActivity) getActivity()).goNext();
        }
    }
}
