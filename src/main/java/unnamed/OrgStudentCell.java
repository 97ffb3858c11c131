/*
 * Renders one student row in a pick list: attachView caches the child views and bindData fills the
 * avatar, name, initial header, divider and selector from a student model. The keyword host, the
 * header flag and the selection flag are fixed at construction and apply to every row bound.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;

public class OrgStudentCell implements Cell<TXEOrgStudentModel> {
    /**
     * Public, unlike the other fields, so callers can replace the keyword source after
     * construction; bindData reads it anew each time.
     */
    public KeywordProvider searchHost;
    private CommonImageView avatar;
    private TextView nameText;
    private TextView indexText;
    private View selectView;
    private View divider;
    private boolean selectedState;
    private boolean showInitial;

    public OrgStudentCell(KeywordProvider host, boolean selected, boolean show) {
        this.searchHost = host;
        selectedState = selected;
        this.showInitial = show;
    }

    @Override
    public void bindData(TXEOrgStudentModel model, boolean isLast) {
        if (model != null) {
            // The avatar is loaded through ImageLoader with the student head options from
            // ImageOptionsFactory.
            ImageLoader.displayImage(model.avatarUrl, avatar, ImageOptionsFactory.studentHeadOptions());
            // A null host or a null or empty keyword shows the plain name; otherwise
            // TextHighlighter receives the name together with the current keyword.
            if (searchHost != null && !TextUtils.isEmpty(searchHost.getText())) {
                TextHighlighter.highlightText(nameText, model.name, searchHost.getText());
            } else {
                nameText.setText(model.name);
            }
            // While the header is shown, the divider is hidden on every row, last or not; without
            // the header, only the last row hides it.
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
            // A student who is already chosen gets a disabled selector whose selected state is
            // left as it was. The rest are enabled and drawn with the constructor's selection
            // flag.
            if (model.isChosen) {
                selectView.setEnabled(false);
            } else {
                selectView.setEnabled(true);
                selectView.setSelected(selectedState);
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_org_student_list;
    }

    @Override
    public void attachView(View root) {
        selectView = root.findViewById(R.id.item_cs_add_student_list_iv);
        avatar = (CommonImageView) root.findViewById(R.id.item_cs_add_student_list_img);
        nameText = (TextView) root.findViewById(R.id.item_cs_add_student_list_tv);
        indexText = (TextView) root.findViewById(R.id.tx_item_course_add_student_list_index);
        divider = root.findViewById(R.id.item_cs_add_student_list_divider);
    }
}
