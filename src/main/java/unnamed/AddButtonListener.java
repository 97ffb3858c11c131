package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceListActivity;

/**
 * The add button of the introduce list.
 */
public class AddButtonListener implements View.OnClickListener {

    private final TXMIntroduceListActivity activity;

    public AddButtonListener(TXMIntroduceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddClicked();
    }
}
