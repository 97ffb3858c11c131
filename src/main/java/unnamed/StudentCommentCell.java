/*
 * Binds one student row in a reminder list: the avatar, the name with keyword highlighting, and a
 * status line with a selection toggle. attachView must run first to set the binding. A student who
 * has commented (status 1) shows the commented status and cannot be selected; any other student
 * shows how many times they were reminded and takes the selected state passed to the constructor.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

public class StudentCommentCell implements Cell<TXECommentStudentModel> {

    private CommentNotifyStudentBinding binding;
    private boolean selected;
    /**
     * Read on each bind, so a changed keyword takes effect on the next bind; null or empty text
     * shows the plain name.
     */
    public KeywordProvider labeled;

    public StudentCommentCell(boolean selected, KeywordProvider labeled) {
        this.selected = selected;
        this.labeled = labeled;
    }

    @Override
    public void bindData(TXECommentStudentModel model, boolean last) {
        if (model == null) return;

        binding.vwDivider.setVisibility(last ? View.GONE : View.VISIBLE);

        ImageLoader.displayImage(model.student.avatarUrl,
                binding.ivAvatar, ImageOptionsFactory.studentHeadOptions());

        if (labeled != null && !TextUtils.isEmpty(labeled.getText())) {
            TextHighlighter.highlightText(binding.tvName, model.student.name, labeled.getText());
        } else {
            binding.tvName.setText(model.student.name);
        }

        if (model.studentCommentStatus == 1) {
            binding.tvStatus.setText(R.string.txe_comment_status_student_comment);
            binding.tvStatus.setVisibility(View.VISIBLE);
            binding.ivSelect.setEnabled(false);
        } else {
            // For example, notifiedCount 2 formats the count string with 2, while 0 hides the
            // status text.
            if (model.notifiedCount > 0) {
                binding.tvStatus.setText(
                        binding.tvStatus.getContext().getString(R.string.txe_comment_notify_count, model.notifiedCount));
                binding.tvStatus.setVisibility(View.VISIBLE);
            } else {
                binding.tvStatus.setVisibility(View.GONE);
            }
            binding.ivSelect.setEnabled(true);
            binding.ivSelect.setSelected(selected);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_comment_notify_student;
    }

    @Override
    public void attachView(View view) {
        binding = (CommentNotifyStudentBinding) DataBindingUtil.bind(view);
    }
}
