/*
 * Binds one student row showing the avatar, the name, a bind-status icon, and the teacher and
 * student comment statuses. attachView must run before bindData to set the binding. Each status of
 * 1 shows the done text in TX_CO_BNINE; any other value shows the not-done text in TX_CO_ORANGE.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

public class StudentStatusCell implements Cell<TXECommentStudentModel> {

    private CellCommentStudentBinding binding;

    @Override
    public void bindData(TXECommentStudentModel model, boolean last) {
        if (model == null) return;

        ImageLoader.displayImage(model.student.avatarUrl,
                binding.avatar, ImageOptionsFactory.studentHeadOptions());
        binding.tvName.setText(model.student.name);
        // Only status 0 shows the icon, and tapping it opens a tip anchored to the tapped view;
        // any other value hides the icon so a reused row does not keep it.
        if (model.student.bindWeiXinStatus == 0) {
            binding.ivWeixinUnbind.setVisibility(View.VISIBLE);
            binding.ivWeixinUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsBuilder builder = new TipsBuilder(v,
                            binding.ivWeixinUnbind.getContext().getString(R.string.txe_comment_unbind_weixin_hint));
                    builder.show();
                }
            });
        } else {
            binding.ivWeixinUnbind.setVisibility(View.GONE);
        }
        // Both the text and the colour are set in each branch, so a reused row never keeps the
        // previous student's state.
        if (model.teacherCommentStatus == 1) {
            binding.tvTeacherComment.setText(R.string.txe_comment_status_teacher_comment);
            binding.tvTeacherComment.setTextColor(ContextCompat.getColor(binding.tvTeacherComment.getContext(), R.color.TX_CO_BNINE));
        } else {
            binding.tvTeacherComment.setText(R.string.txe_comment_status_teacher_not_comment);
            binding.tvTeacherComment.setTextColor(ContextCompat.getColor(binding.tvTeacherComment.getContext(), R.color.TX_CO_ORANGE));
        }
        if (model.studentCommentStatus == 1) {
            binding.tvStudentComment.setText(R.string.txe_comment_status_student_comment);
            binding.tvStudentComment.setTextColor(ContextCompat.getColor(binding.tvStudentComment.getContext(), R.color.TX_CO_BNINE));
        } else {
            binding.tvStudentComment.setText(R.string.txe_comment_status_student_not_comment);
            binding.tvStudentComment.setTextColor(ContextCompat.getColor(binding.tvStudentComment.getContext(), R.color.TX_CO_ORANGE));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_comment_student;
    }

    @Override
    public void attachView(View view) {
        binding = (CellCommentStudentBinding) DataBindingUtil.bind(view);
    }
}
