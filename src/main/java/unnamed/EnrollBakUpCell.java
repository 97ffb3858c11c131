/*
 * Shows the remark row of the enroll payment screen but fills none of it itself: attachView finds
 * the edit button, the image grid and the content text, and bindData hands the grid and text to
 * the BakUpListener to fill. Taps on the edit button go to the same listener, so that listener
 * supplies all remark content and handles editing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.views.TXGridView;

/**
 * 报名支付 备注项
 */
public class EnrollBakUpCell implements Cell<TXEEnrollCourseModel> {
    
    private TextView editTv;
    private TXGridView gridView;
    private TextView contentTv;
    
    private BakUpListener listener;
    
    private View view;
    
    public EnrollBakUpCell(BakUpListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void bindData(TXEEnrollCourseModel item, boolean selected) {
        // Binding is skipped until attachView has stored a view, and while there is no listener.
        // The item's fields are never read; only its presence is checked.
        if (item != null && view != null && listener != null) {
            listener.onBakUpBind(gridView, contentTv);
        }
    }
    
    @Override
    public int getCount2() {
        return R.layout.txe_cell_activity_enroll_sign_up_bak_up;
    }
    
    @Override
    public void attachView(View view) {
        this.view = view;
        editTv = (TextView) view.findViewById(R.id.txe_enroll_deal_bak_edit);
        gridView = (TXGridView) view.findViewById(R.id.txe_enroll_deal_bak_img);
        contentTv = (TextView) view.findViewById(R.id.txe_enroll_deal_bak_content);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
    }
    
    /**
     * Callbacks through which the owning screen fills this row and reacts to taps on edit.
     */
    public interface BakUpListener {
        void onEditClick();
        
        void onBakUpBind(TXGridView gridView, TextView contentTv);
    }
}
