/*
 * Renders one teacher row in a pick list: attachView caches the child views and bindData fills the
 * initial header, divider, selector, avatar and name from a teacher model. An int mode fixed at
 * construction decides how the selector is drawn. The keyword host and the header flag are also
 * fixed per cell and apply to every row bound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

public class OrgTeacherCell implements Cell<TXEOrgTeacherModel> {

    private CommonImageView avatar;
    private TextView nameText;
    private TextView indexText;
    private ImageView selectImage;
    private View divider;
    /**
     * Only the values 1 and 2 are tested. Any other value leaves teachers who are not yet chosen
     * enabled and unselected, for example mode 0 gives an enabled, unselected selector.
     */
    private int mode;
    private KeywordProvider searchHost;
    private boolean showInitial;

    public OrgTeacherCell(KeywordProvider searchHost, int mode, boolean showInitial) {
        this.searchHost = searchHost;
        this.mode = mode;
        this.showInitial = showInitial;
    }

    @Override
    public void bindData(TXEOrgTeacherModel model, boolean isLast) {
        if (model != null) {
            if (showInitial) {
                indexText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                indexText.setText(model.initial);
            } else {
                indexText.setVisibility(View.GONE);
                if (isLast) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
            // Mode 2 locks the selector; mode 1 shows it as selected
            if (model.chosen || mode == 2) {
                selectImage.setEnabled(false);
            } else {
                selectImage.setEnabled(true);
                selectImage.setSelected(mode == 1);
            }
            // The avatar is loaded through ImageLoader with the same student head options that the
            // student cell uses.
            ImageLoader.displayImage(model.avatar, avatar, ImageOptionsFactory.studentHeadOptions());

            // A null host or a null or empty keyword shows the plain teacher name; otherwise the
            // name and the keyword go to TextHighlighter.
            if (searchHost != null && !TextUtils.isEmpty(searchHost.getText())) {
                TextHighlighter.highlightText(nameText, model.teacherName, searchHost.getText());
            } else {
                nameText.setText(model.teacherName);
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_org_teacher_list;
    }

    @Override
    public void attachView(View root) {
        indexText = (TextView) root.findViewById(R.id.tx_item_course_add_teacher_list_index);
        avatar = (CommonImageView) root.findViewById(R.id.tx_item_course_add_teacher_list_headimage);
        nameText = (TextView) root.findViewById(R.id.tx_item_course_add_teacher_list_name);
        selectImage= (ImageView) root.findViewById(R.id.tx_item_course_add_teacher_list_select);
        divider = root.findViewById(R.id.tx_item_course_add_teacher_list_divider);
    }
}
