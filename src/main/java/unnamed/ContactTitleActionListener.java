package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;

/**
 * Title action of the add-from-contacts screen: 0 starts choosing several contacts, 1 ends it.
 */
public class ContactTitleActionListener implements BaseActivity.OnTitleActionClickListener {
    private final TXAddFromContactActivity activity;

    public ContactTitleActionListener(TXAddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleActionClick(BaseActivity.TitleAction action) {
        if (action.actionId == 0) {
            activity.enterMultiSelectModeHeader();
        } else if (action.actionId == 1) {
            activity.exitMultiSelectModeHeader();
        }
    }
}
