/*
 * Shows a recruited student's avatar and name as a plain list row. On tap it opens the staff
 * message list for that student. The tap builds a message-list item from the student's fields,
 * serializes it to JSON, and hands that string to the activity.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCOneStaffMsgListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRecruitStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCStaffMsgListActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

public class RecruitListCell implements BaseListCell {
    private static final String TAG = RecruitListCell.class.getSimpleName();
    private Context context;
    private View itemView;
    private TextView nameView;
    private TXRoundImageView avatarView;

    public RecruitListCell(Context context) {
        this.context = context;
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_layout_recruit_student_list_nonslide_item;
    }

    @Override
    public void initialChildViews(View parent) {
        this.itemView = parent;
        this.avatarView = (TXRoundImageView) itemView.findViewById(R.id.tx_recruit_student_list_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tx_recruit_student_list_name);
    }

    @Override
    public void setData(Object data, int index) {
        final TXRecruitStudentListModel.Data star = (TXRecruitStudentListModel.Data) data;
        bindData(star, index);
    }

    public void bindData(final TXRecruitStudentListModel.Data star, int index) {
        // A new listener is attached on every bind, so the closure holds the student now shown and
        // not one from an earlier use of this recycled row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXCOneStaffMsgListModel.DataItem item = new TXCOneStaffMsgListModel.DataItem();
                item.userId = star.userId;
                item.name = star.name;
                item.avatarUrl = star.avatarUrl;
                item.userRole = star.userRole;
                // The user type and staff type are fixed values here. Only the ids, names, avatar
                // and roles come from the student record.
                item.userType = 1;
                item.selfDefineStuffId = star.staffId;
                item.selfDefineStuffType = 2;
                item.selfDefineStuffRole = star.staffRole;
                item.selfDefinestuffName = star.staffName;
                TXCStaffMsgListActivity.start(context, JsonUtils.toJson(item));
            }
        });
        ImageLoader.displayImage(star.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        // An empty or null name writes an empty string, which clears any name left from the row's
        // previous item.
        if (!TextUtils.isEmpty(star.name)) {
            nameView.setText(star.name);
        } else {
            nameView.setText("");
        }
    }
}
