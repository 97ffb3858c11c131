/*
 * Renders one student in a sign-in list: the avatar, the name with keyword highlighting, a colored
 * status badge chosen from the sign status, and the sign remark. attachView must run first;
 * bindData then reads only the model and the KeywordProvider and sets no click handlers.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;

public class SignStudentCell2 implements Cell<TXESignStudentModel> {


    private View divider;
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView remarkView;

    private KeywordProvider keyword;

    public SignStudentCell2(KeywordProvider keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindData(TXESignStudentModel data, boolean last) {
        if (data != null) {
            // The last row removes its divider with GONE, so it takes no space.
            if (last) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            ImageLoader.displayImage(data.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());

            // Trimmed text that still has inner spaces is split on single spaces, and each part is
            // highlighted separately. Without a provider the name is set as plain text.
            if (keyword != null) {
                String text = keyword.getText().trim();
                if (text.contains(" ")) {
                    String[] texts = text.split(" ");
                    TextHighlighter.highlightText(nameView, data.name, texts);
                } else {
                    TextHighlighter.highlightText(nameView, data.name, text);
                }
            } else {
                nameView.setText(data.name);
            }

            // Each of the four known statuses sets its own text and background and makes the badge
            // visible; any other value, including null, hides it. Because every branch sets
            // visibility, a reused row never keeps an earlier student's badge.
            if (TXErpModelConst.StudentSignStatus.ATTENDANCE == data.signStatus) {
                statusView.setText(statusView.getContext().getString(R.string.txe_sign_attendance));
                statusView.setBackgroundResource(R.drawable.tx_shape_green_bg_with_big_corner);
                statusView.setVisibility(View.VISIBLE);
            } else if (TXErpModelConst.StudentSignStatus.LEAVE == data.signStatus) {
                statusView.setText(statusView.getContext().getString(R.string.txe_sign_leave));
                statusView.setBackgroundResource(R.drawable.tx_shape_bluesec_bg_with_big_corner);
                statusView.setVisibility(View.VISIBLE);
            } else if (TXErpModelConst.StudentSignStatus.MISS == data.signStatus) {
                statusView.setText(statusView.getContext().getString(R.string.txe_sign_miss));
                statusView.setBackgroundResource(R.drawable.tx_shape_orange_bg_with_big_corner);
                statusView.setVisibility(View.VISIBLE);
            } else if (TXErpModelConst.StudentSignStatus.NOT_SING == data.signStatus) {
                statusView.setText(statusView.getContext().getString(R.string.txe_sign_not_sign));
                statusView.setBackgroundResource(R.drawable.tx_shape_bd_bg_with_big_corner);
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }

            // Set even when the remark is null or empty, which clears the remark left by an
            // earlier binding.
            remarkView.setText(data.signRemark);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_sign_student_list;
    }

    @Override
    public void attachView(View view) {
        divider = view.findViewById(R.id.txe_cell_sign_student_list_divider);
        avatarView = (CommonImageView) view.findViewById(R.id.txe_cell_sign_student_list_iv_avatar);
        nameView = (TextView) view.findViewById(R.id.txe_cell_sign_student_list_tv_name);
        statusView = (TextView) view.findViewById(R.id.txe_cell_sign_student_list_tv_status);
        remarkView = (TextView) view.findViewById(R.id.txe_cell_sign_student_list_tv_remark);
    }
}
