/*
 * Binds one student row for the choice list: avatar, name cut to ten characters, a divider hidden
 * on the last row, and either a weixin-unbound label or a check icon. Unlike the course cell,
 * selection is not fixed at construction; each bind asks the ChoiceSelector, so rebinding a row
 * after the selection changes shows the new state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;

public class StudentChoiceCell implements Cell<TXEOrgStudentModel> {

    private ImageView checkIcon;
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView weixinUnboundView;
    private View dividerView;

    /**
     * Supplied by the owning fragment and consulted on every bind.
     */
    private ChoiceSelector selector;

    public StudentChoiceCell(ChoiceSelector selector) {
        this.selector = selector;
    }

    @Override
    public void bindData(TXEOrgStudentModel item, boolean isLast) {
        if (item == null) {
            return;
        }

        // Hiding the divider on the last row keeps a line from showing below the list's end.
        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        ImageLoader.displayImage(item.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        nameView.setText(item.name);

        String nameStr = item.name;
        // A null name skips truncation; an 11-character name shows 10 characters and an ellipsis.
        if (nameStr != null && nameStr.length() > 10) {
            nameStr = nameStr.substring(0, 10) + "…";
        }
        nameView.setText(nameStr);

        // Students without an openId get the label and no check icon; StudentChoiceFragment also
        // refuses to pick them.
        if (item.openId == null || item.openId.isEmpty()) {
            weixinUnboundView.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
        } else {
            weixinUnboundView.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
        }
        // The selected state is set even when the icon is hidden, using the student id as the key.
        checkIcon.setSelected(selector.isSelected(item.studentId));
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_org_choice_student_list;
    }

    @Override
    public void attachView(View rootView) {
        checkIcon = (ImageView) rootView.findViewById(R.id.item_cs_add_student_list_checkbox);
        avatarView = (CommonImageView) rootView.findViewById(R.id.item_cs_add_student_list_img);
        nameView = (TextView) rootView.findViewById(R.id.item_cs_add_student_list_tv);
        weixinUnboundView = (TextView) rootView.findViewById(R.id.item_choice_student_weixin_unbound);
        dividerView = rootView.findViewById(R.id.item_cs_add_student_list_divider);
    }
}
