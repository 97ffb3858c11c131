/*
 * Shows one suggested student's name and mobile in a list row, through a data-binding object that
 * attachView creates from the row view, so attachView must run before bindData. The top divider is
 * shown only when the row is flagged as the first.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;

public class EnrollStudentSuggestionCell implements Cell<TXEEnrollRosterModel> {

    private CellEnrollStudentSuggestionBinding holder;


    @Override
    public void bindData(TXEEnrollRosterModel temp, boolean first) {
        if (temp == null) return;

        if (first) {
            holder.viewFirstDivider.setVisibility(View.VISIBLE);
        } else {
            holder.viewFirstDivider.setVisibility(View.GONE);
        }
        holder.tvName.setText(temp.name);
        holder.tvMobile.setText(temp.mobile);
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_enroll_student_suggestion;
    }

    @Override
    public void attachView(View v) {
        holder = (CellEnrollStudentSuggestionBinding) DataBindingUtil.bind(v);
    }
}
