/*
 * Binds a TXCClassItemModel into the summary header above a class list: three label and value
 * pairs for total, finished and remaining class counts. attachView must run first so the six text
 * views exist. bindData then picks the wording and fills in the values.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCClassItemModel;

public class RosterClassTitleHolder implements Cell<TXCClassItemModel> {

    private Context context;
    private TextView totalLabel;
    private TextView totalValue;
    private TextView finishedLabel;
    private TextView finishedValue;
    private TextView leftLabel;
    private TextView leftValue;

    public RosterClassTitleHolder(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXCClassItemModel dataModel, boolean last) {
        // A null model leaves the header as it was.
        if (dataModel == null) {
            return;
        }
        // isTimes switches all three labels together between the times and hours wordings, so the
        // header never mixes units. The values below come from the same fields in both cases.
        if (dataModel.isTimes) {
            totalLabel.setText(context.getString(R.string.txc_class_list_total_times));
            finishedLabel.setText(context.getString(R.string.txc_class_list_finished_times));
            leftLabel.setText(context.getString(R.string.txc_class_list_left_times));
        } else {
            totalLabel.setText(context.getString(R.string.txc_class_list_total_hours));
            finishedLabel.setText(context.getString(R.string.txc_class_list_finished_hours));
            leftLabel.setText(context.getString(R.string.txc_class_list_left_hours));
        }
        totalValue.setText(dataModel.totalClassTimesForKexiao);
        finishedValue.setText(dataModel.finishClassTimesForKexiao);
        leftValue.setText(dataModel.leftClassTimesForKexiao);
    }

    @Override
    public int getCount2() {
        // Layout id that the lookups in attachView rely on.
        return R.layout.txc_cell_roster_class_title;
    }

    @Override
    public void attachView(View view) {
        totalLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_total_label_tv);
        totalValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_total_tv);
        finishedLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_finished_label_tv);
        finishedValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_finished_tv);
        leftLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_left_label_tv);
        leftValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_left_tv);
    }
}
