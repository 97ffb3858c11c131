/*
 * Binds a comment as a search result: names and avatars chosen by who sent the comment, plus the
 * content text, each highlighted with the current keyword. The keyword is read from the
 * KeywordProvider on every bind, so rows bound after the search text changes use the new keyword.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;

public class CommentRecordSearchCell implements Cell<TXECommentModel> {
    /**
     * May be null, in which case null is passed as the keyword.
     */
    private KeywordProvider keywordSource;
    private CellCommentRecordSearchBinding viewHolder;

    public CommentRecordSearchCell(KeywordProvider keywordSource) {
        this.keywordSource = keywordSource;
    }

    @Override
    public void attachView(View contentView) {
        viewHolder = DataBindingUtil.bind(contentView);
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_comment_record_search;
    }

    @Override
    public void bindData(TXECommentModel data, boolean isGray) {
        // A null model is ignored; otherwise teacher and student must be non-null.
        if (data == null)
            return;
        Context context = viewHolder.getRoot().getContext();
        String keyword = keywordSource == null ? null : keywordSource.getText();
        String senderName = data.teacher.name;
        String remarkName = data.student.name;
        // Same rule as CommentRecordCell: names over 7 characters keep 7 and use the too-long
        // format, and highlighting is applied to the shortened text.
        if (!TextUtils.isEmpty(senderName) && senderName.length() > 7)
            senderName = context.getString(R.string.txe_txt_too_long_suffix_format, senderName.substring(0, 7));
        if (!TextUtils.isEmpty(remarkName) && remarkName.length() > 7)
            remarkName = context.getString(R.string.txe_txt_too_long_suffix_format, remarkName.substring(0, 7));
        if (data.isFromTeacher()) {
            ImageLoader.displayImage(data.teacher.avatarUrl, viewHolder.ivTeacher, ImageOptionsFactory.staffHeadOptions());
            viewHolder.ivTeacher.setVisibility(View.VISIBLE);
            // Here the unused avatar is GONE, so it takes no space.
            viewHolder.ivStudent.setVisibility(View.GONE);
            TextHighlighter.highlightText(viewHolder.tvSenderName, senderName, keyword);
            TextHighlighter.highlightText(viewHolder.tvReceiverName, remarkName, keyword);
        } else {
            ImageLoader.displayImage(data.student.avatarUrl, viewHolder.ivStudent, ImageOptionsFactory.studentHeadOptions());
            viewHolder.ivStudent.setVisibility(View.VISIBLE);
            viewHolder.ivTeacher.setVisibility(View.GONE);
            TextHighlighter.highlightText(viewHolder.tvSenderName, remarkName, keyword);
            TextHighlighter.highlightText(viewHolder.tvReceiverName, senderName, keyword);
        }
        // The content is highlighted in full, with no truncation.
        TextHighlighter.highlightText(viewHolder.tvContent, data.content, keyword);
    }
}
