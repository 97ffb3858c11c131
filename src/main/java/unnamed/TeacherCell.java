/*
 * Renders one teacher tile in a swipeable list, with avatar, name, divider and a delete view.
 * bindData draws either a real teacher or an add entry chosen by teacherId, and routes taps on the
 * delete view to OnTeacherClickListener with the bound model. The span methods return view ids
 * from the layout, and attachView has to run before bindData.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

public class TeacherCell implements SpanCell<TXEOrgTeacherModel> {

    private final static String TAG = TeacherCell.class.getSimpleName();

    private View contentView;
    private View deleteView;
    private CommonImageView avatarView;
    private TextView nameView;
    private View dividerView;

    private OnTeacherClickListener listener;

    public interface OnTeacherClickListener {
        void onTeacherClick(TXEOrgTeacherModel model);
    }

    public TeacherCell(OnTeacherClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSpanSize() {
        return R.id.swipeLayout;
    }

    @Override
    public int getSpanIndex() {
        return R.id.ll_content;
    }

    @Override
    public void bindData(final TXEOrgTeacherModel model, boolean isLast) {
        if (model == null) {
            return;
        }

        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // A new handler captures each bound model, so the callback gets the teacher currently in
        // the row.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTeacherClick(model);
            }
        });

        // The avatar is made visible before branching; only ids above CourseTeacherInType.ZERO's
        // value and exactly -1 then write name and image, so any other id keeps whatever name and
        // image the views already held.
        avatarView.setVisibility(View.VISIBLE);

        if (model.teacherId > TXErpModelConst.CourseTeacherInType.ZERO.getValue()) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(model.teacherName);
            ImageLoader.displayImage(model.avatar, avatarView, ImageOptionsFactory.studentHeadOptions());
        } else if (model.teacherId == -1L) {
            // -1 marks the "add teacher" entry
            nameView.setText("");
            // The add entry uses a local drawable with null image options instead of a remote
            // avatar.
            ImageLoader.displayImage(R.drawable.tx_ic_add_with_blue_circle, avatarView, null);
        }

    }

    @Override
    public int getCount2() {
        return R.layout.tx_layout_cs_table_image_with_name_no_del_slide;
    }

    @Override
    public void attachView(View view) {
        contentView = view.findViewById(R.id.ll_content);
        deleteView = view.findViewById(R.id.cs_table_image_with_name_delete);
        avatarView = (CommonImageView) view.findViewById(R.id.cs_table_image_with_name_no_del_iv);
        nameView = (TextView) view.findViewById(R.id.cs_table_image_with_name_no_del_tv);
        dividerView = view.findViewById(R.id.cs_table_image_with_name_no_del_divider);
    }
}
