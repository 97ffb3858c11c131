/*
 * Binds a teacher's avatar and name to a list row. attachView must run before bindData.
 * hideDivider is not used, because no divider view is looked up.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;

/**
 * 老师列表Cell
 */

public class TypeTeacherCell implements Cell<TXTypeTeacherModel.Teacher> {

    private CircleImageView avatarView;
    private TextView nameView;

    @Override
    public void bindData(TXTypeTeacherModel.Teacher entry, boolean hideDivider) {
        // A null entry leaves the avatar and name as they were.
        if (null != entry) {
            // Loads the avatar using the staff-head image options.
            ImageLoader.displayImage(entry.avatar, avatarView, ImageOptionsFactory.staffHeadOptions());
            nameView.setText(entry.teacherName);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_type_teacher_list;
    }

    @Override
    public void attachView(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.item_type_teacher_list_logo);
        nameView = (TextView) rootView.findViewById(R.id.item_type_teacher_list_name);
    }
}
