package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXGrownRecordActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;

/**
 * "Add" button of the growth records: opens the comment editor for the consulter or student shown,
 * as a growth comment.
 */
public class AddCommentListener implements View.OnClickListener {
    private final TXGrownRecordActivity activity;

    public AddCommentListener(TXGrownRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long consulterId = activity.getIntent().getLongExtra("consulterId", 0);
        long studentId = activity.getIntent().getLongExtra("studentId", 0);
        String name = activity.getIntent().getStringExtra("name");
        if (consulterId > 0) {
            TXShowCommentActivityV2.start(activity, consulterId, null, name, null, null, TXCrmModelConst.StudentType.CONSULT, true);
        } else if (studentId > 0) {
            TXShowCommentActivityV2.start(activity, studentId, null, name, null, null, TXCrmModelConst.StudentType.ROSTER, true);
        }
    }
}
