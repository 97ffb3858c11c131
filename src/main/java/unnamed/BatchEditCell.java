/*
 * Shows one string per list row in the layout returned by getCount2: attachView looks up the text
 * and divider views, and bindData, which needs attachView to have run first, writes the text and
 * hides the divider on the last row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;

public class BatchEditCell implements Cell<String> {

    private View dividerView;
    private TextView textView;

    @Override
    public void bindData(final String data, boolean isLast) {
        // A null string leaves the row as it was last bound.
        if (data == null)
            return;

        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        textView.setText(data);
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_course_batch_edit;
    }

    @Override
    public void attachView(View view) {
        dividerView = view.findViewById(R.id.txe_cell_course_batch_edit_divider);
        textView = (TextView) view.findViewById(R.id.txe_cell_course_batch_edit_tv);
    }
}
