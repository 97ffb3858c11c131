/*
 * Binds teachers into a single-choice picker built on SingleSelectCell, whose row views and
 * selected flag it fills. Real teachers and marker rows share one list, and bindData picks what to
 * show from tmpIndexId: a plain teacher row, an empty-section message, or a section title above
 * the first teacher. The selected flag comes from the constructor, so each cell instance shows a
 * fixed check state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

public class TeacherHeaderCell extends SingleSelectCell<TXEOrgTeacherModel> {

    private Context context;

    public TeacherHeaderCell(Context context, boolean selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public void bindData(final TXEOrgTeacherModel model, boolean isLast) {
        if (model == null)
            return;

        // Negative ids mark section rows: -1/-3 empty course/org section, -2/-4 first teacher under the course/org header
        if (model.tmpIndexId >= 0) {
            // Plain rows hide the section title and the empty message and keep the divider; the
            // avatar is loaded here and the row height is left as the layout gives it.
            mainView.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);

            ImageLoader.displayImage(model.avatar, avatar, ImageOptionsFactory.studentHeadOptions());
            nameText.setText(model.teacherName);
            checkImage.setSelected(selected);
        } else if (model.tmpIndexId == -1) {
            // For -1 the teacher line is hidden and the course-teacher title shows above the empty
            // message; -3 does the same with the org-teacher strings.
            mainView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_teacher_header_course_teacher_tips));
            emptyText.setText(context.getString(R.string.cs_org_teacher_header_empty));
        } else if (model.tmpIndexId == -2) {
            // -2 and -4 draw a full teacher row under a section title without a divider; a
            // tmpIndexId below -4 matches no branch and leaves every view as it was.
            mainView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_teacher_header_course_teacher_tips));
            ImageLoader.displayImage(model.avatar, avatar, ImageOptionsFactory.studentHeadOptions());
            nameText.setText(model.teacherName);
            checkImage.setSelected(selected);
        } else if (model.tmpIndexId == -3) {
            mainView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_teacher_header_org_teacher_tips));
            emptyText.setText(context.getString(R.string.cs_org_teacher_no_org_teacher));
        } else if (model.tmpIndexId == -4) {
            mainView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_teacher_header_org_teacher_tips));
            ImageLoader.displayImage(model.avatar, avatar, ImageOptionsFactory.studentHeadOptions());
            nameText.setText(model.teacherName);
            checkImage.setSelected(selected);
        }
    }
}
