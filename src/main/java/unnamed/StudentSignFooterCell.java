package unnamed;

import android.view.View;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;

/**
 * Last row of the course sign list: "add students", which the listener handles.
 */
public class StudentSignFooterCell implements BaseListCell<TXStudentSignListModel.Student>, View.OnClickListener {

    public interface FooterListener {
        void onFooterClick();
    }

    private final FooterListener listener;

    public StudentSignFooterCell(FooterListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(TXStudentSignListModel.Student data, int position) {
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_cell_student_sign_footer;
    }

    @Override
    public void initialChildViews(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFooterClick();
        }
    }
}
