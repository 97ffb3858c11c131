/*
 * Base for the steps of a vote-making flow hosted by TXMVoteMakingActivity: subclasses supply the
 * layout, title, right-button label and click handlers, and this class wires the shared title bar.
 * onViewCreated binds the back view and a text button inflated into the buttons container, then
 * caches the host activity. proceedToNextStep, saveStep and hideKeyboard use that cached activity,
 * so they work only after onViewCreated has run.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteMakingActivity;

public abstract class VoteMakingStepFragment extends BaseFragment {

    protected TXMVoteMakingActivity activity;

    private View backView;
    private TextView titleView;
    private ViewGroup buttonsLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backView = view.findViewById(R.id.tx_layout_title_fl_back);
        titleView = ((TextView) view.findViewById(R.id.tx_layout_title_tv_centertitle));
        buttonsLayout = (ViewGroup) view.findViewById(R.id.tx_layout_title_ll_buttons);

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        titleView.setText(getTitleText());

        // The container is passed only for layout params; addView attaches the button.
        View button = LayoutInflater.from(getActivity())
                .inflate(R.layout.tx_item_title_bar_icon_u2, buttonsLayout, false);
        TextView buttonTextView = (TextView) button.findViewById(R.id.item_title_bar_icon_tv);
        buttonTextView.setText(getButtonText());
        buttonsLayout.addView(button);

        // The listener is on the whole container, so a tap anywhere in it reaches
        // onRightButtonClicked.
        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked();
            }
        });

        // Any host other than TXMVoteMakingActivity throws ClassCastException here.
        activity = (TXMVoteMakingActivity) getActivity();
    }


    protected void proceedToNextStep() {
        // The keyboard is hidden before the activity changes step.
        hideKeyboard();
        activity.goPrevious();
    }

    protected void saveStep() {
        activity.goNext();
    }

    protected void hideKeyboard() {
        InputMethodUtils.hideSoftInput(activity);
    }

    protected abstract int getLayoutId();

    protected abstract void onBackClicked();

    protected abstract void onRightButtonClicked();

    protected abstract String getTitleText();

    protected abstract String getButtonText();
}
