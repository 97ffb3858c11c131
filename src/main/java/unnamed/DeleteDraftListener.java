package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.introduce.TXMIntroduceListActivity;

/**
 * "Make a new one" in the introduce draft dialog: drops the saved draft and opens the templates.
 */
public class DeleteDraftListener implements View.OnClickListener {

    private final TXMIntroduceListActivity activity;
    private final Dialog dialog;

    public DeleteDraftListener(TXMIntroduceListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ManagerHolder.getInstance().getArticleManager().clearDraft();
        TXMIntroduceTemplateListActivity.start(activity);
    }
}
