/*
 * Template base for the luck draw wizard's step screens. onCreateView inflates the subclass
 * layout, which must contain the shared title bar ids. onViewCreated then shows the back view,
 * sets the title, adds one action item labelled by getActionText, and routes clicks to onBackClick
 * and onActionClick. The host activity must be a TXMLuckDrawMakingActivity; subclasses move
 * between steps through submit and onActivityResultOk.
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
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawMakingActivity;

public abstract class LuckDrawMakingBaseFragment extends BaseFragment {

    private TextView titleText;
    private View backView;
    private ViewGroup buttonsLayout;
    protected TXMLuckDrawMakingActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backView = view.findViewById(R.id.tx_layout_title_fl_back);
        titleText = (TextView) view.findViewById(R.id.tx_layout_title_tv_centertitle);
        buttonsLayout = (ViewGroup) view.findViewById(R.id.tx_layout_title_ll_buttons);

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleText.setText(getTitle());

        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.tx_item_title_bar_icon_u2, buttonsLayout, false);
        TextView textView = (TextView) view1.findViewById(R.id.item_title_bar_icon_tv);
        textView.setText(getActionText());
        // The click listener sits on the whole buttons container, not on the inflated item, so a
        // tap anywhere in that area triggers onActionClick.
        buttonsLayout.addView(view1);
        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });

        // Assigned last, so subclasses that call super.onViewCreated first can use activity
        // afterwards. Any other host activity type throws ClassCastException here.
        activity = (TXMLuckDrawMakingActivity) getActivity();
    }

    /**
     * Hides the keyboard before stepping back, so it is not left open over the previous step.
     */
    protected void submit() {
        hideKeyboard();
        activity.previousStep();
    }

    protected void onActivityResultOk() {
        // Advances the host wizard one step; subclasses call this after their own checks pass.
        activity.nextStep();
    }
    protected void hideKeyboard() {
        InputMethodUtils.hideSoftInput(activity);
    }
    protected abstract int getLayoutId();
    protected abstract String getTitle();
    protected abstract String getActionText();
    protected abstract void onBackClick();
    protected abstract void onActionClick();
}
