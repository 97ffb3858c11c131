/*
 * Binds one TXCStudentAccountItemModel into a row of a student's account operation history,
 * showing its description, type, time and signed amount. attachView looks up the views from the
 * layout returned by getCount2, and bindData fills them afterward.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentAccountItemModel;

public class StudentAccountItemHolder implements Cell<TXCStudentAccountItemModel> {
    private Context context;
    private TextView infoText;
    private TextView typeText;
    private TextView timeText;
    private TextView moneyText;
    private View divider;

    public StudentAccountItemHolder(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXCStudentAccountItemModel dataModel, boolean last) {
        if (dataModel == null) {
            return;
        }
        // The divider is hidden only under the last row, so the list ends without a trailing line.
        if (last) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        infoText.setText(dataModel.opInfo);
        typeText.setText(dataModel.opTypeDesc);
        // opTime must be non-null here; the result of its formatDateTime is shown as given.
        timeText.setText(dataModel.opTime.formatDateTime());
        // The direction picks the add or the subtract format string for the same opMoney value.
        // Any other direction leaves moneyText with whatever it held before.
        if (dataModel.opTo == TXCrmModelConst.AccountOptDirection.DIRECTION_ADD) {
            moneyText.setText(context.getString(R.string.txc_student_finance_account_money_add,
                    dataModel.opMoney));
        } else if (dataModel.opTo == TXCrmModelConst.AccountOptDirection.DIRECTION_SUB) {
            moneyText.setText(context.getString(R.string.txc_student_finance_account_money_sub,
                    dataModel.opMoney));
        }

    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_student_finance_operation;
    }

    @Override
    public void attachView(View view) {
        infoText = (TextView) view.findViewById(R.id.txc_student_finance_optInfo_tv);
        typeText = (TextView) view.findViewById(R.id.txc_student_finance_opt_tv);
        timeText = (TextView) view.findViewById(R.id.txc_student_finance_time_tv);
        moneyText = (TextView) view.findViewById(R.id.txc_student_finance_money_tv);
        divider = view.findViewById(R.id.txc_student_finance_line_view);
    }
}
