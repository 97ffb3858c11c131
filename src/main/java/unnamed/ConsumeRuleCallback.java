package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * Kept in the cache while the consume rule screen is open; the chosen rule goes into the course
 * form.
 */
public class ConsumeRuleCallback {
    private final TXAddCourseActivity activity;

    public ConsumeRuleCallback(TXAddCourseActivity activity) {
        this.activity = activity;
    }

    public void onRuleSelected(TXErpModelConst.CourseConsumeRule rule) {
        if (rule != null) {
            activity.setConsumeRule(rule.getValue());
        }
    }
}
