/*
 * Shows a student's avatar and name in a search-result row, highlighting the parts of the name
 * that match the current text from a KeywordProvider. attachView must be called before bindData,
 * and getCount2 gives the layout to inflate.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;

public class SearchStudentCell implements Cell<TXESignStudentModel> {

    private View divider;
    private CommonImageView avatarView;
    private TextView nameView;

    private KeywordProvider keyword;

    public SearchStudentCell(KeywordProvider keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindData(TXESignStudentModel studentModel, boolean last) {
        if (studentModel != null) {
            // The last row hides its divider with GONE, so the divider takes no space at all.
            if (last) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            ImageLoader.displayImage(studentModel.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());

            // getText() must not return null because it is trimmed. If inner spaces remain, the
            // text is split on single spaces and each part is highlighted: " li ming " becomes "li
            // ming" and then ["li", "ming"]. Runs of spaces give empty parts from split.
            if (keyword != null) {
                String text = keyword.getText().trim();
                if (text.contains(" ")) {
                    String[] texts = text.split(" ");
                    TextHighlighter.highlightText(nameView, studentModel.name, texts);
                } else {
                    TextHighlighter.highlightText(nameView, studentModel.name, text);
                }
            } else {
                // With no provider, the name is shown as plain text.
                nameView.setText(studentModel.name);
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_sign_student_search;
    }

    @Override
    public void attachView(View view) {
        divider = view.findViewById(R.id.txe_cell_sign_student_search_divider);
        avatarView = (CommonImageView) view.findViewById(R.id.txe_cell_sign_student_search_iv_avatar);
        nameView = (TextView) view.findViewById(R.id.txe_cell_sign_student_search_tv_name);
    }
}
