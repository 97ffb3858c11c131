package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceListActivity;

/**
 * The add action of the introduce list's toolbar.
 */
public class ToolbarAddListener implements View.OnClickListener {

    private final TXMIntroduceListActivity activity;

    public ToolbarAddListener(TXMIntroduceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddClicked();
    }
}
