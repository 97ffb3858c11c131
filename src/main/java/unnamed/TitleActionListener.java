package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonRecordActivity;

/**
 * Title action of the lesson sign record: leaves through onBackPressed, which hands the lesson
 * back to the caller.
 */
public class TitleActionListener implements BaseActivity.OnTitleActionClickListener {
    private final TXESignLessonRecordActivity activity;

    public TitleActionListener(TXESignLessonRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleActionClick(BaseActivity.TitleAction action) {
        activity.onBackPressed();
    }
}
