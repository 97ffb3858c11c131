/*
 * Fills one comment row from a TXECommentModel: sender and receiver names with avatars, rating,
 * text, a picture preview or count, an audio clip or its length, update time, class name and
 * lesson index. attachView must run before bindData, because bindData reaches every view through
 * the binding it stores. Which content views appear depends on three flags: text, pictures and
 * audio. Each path through the branches sets the visibility of every content view, so the result
 * does not rest on what an earlier bind left behind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;

public class CommentRecordCell implements Cell<TXECommentModel> {

    /**
     * Set by attachView; null until then.
     */
    private CellCommentRecordBinding viewHolder;

    @Override
    public void attachView(View contentView) {
        viewHolder = DataBindingUtil.bind(contentView);
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_comment_record;
    }

    @Override
    public void bindData(final TXECommentModel data, boolean isFocus) {
        // A null model leaves the views untouched. Otherwise teacher, student, images, audio and
        // updateTime must be non-null, or the calls below throw NullPointerException.
        if (data == null)
            return;
        Context context = viewHolder.getRoot().getContext();
        String senderName = data.teacher.name;
        String remarkName = data.student.name;
        // Names over 7 characters keep their first 7 and are passed to the too-long format string;
        // "Christopher" (11 characters) becomes the formatted "Christo". Null or empty names pass
        // through unchanged.
        if (!TextUtils.isEmpty(senderName) && senderName.length() > 7)
            senderName = context.getString(R.string.txe_txt_too_long_suffix_format, senderName.substring(0, 7));
        if (!TextUtils.isEmpty(remarkName) && remarkName.length() > 7)
            remarkName = context.getString(R.string.txe_txt_too_long_suffix_format, remarkName.substring(0, 7));
        // A comment from the teacher shows the teacher as sender with the teacher avatar;
        // otherwise the student is the sender. The unused avatar is INVISIBLE rather than GONE, so
        // it still holds its space in the layout.
        if (data.isFromTeacher()) {
            ImageLoader.displayImage(data.teacher.avatarUrl, viewHolder.ivTeacher, ImageOptionsFactory.staffHeadOptions());
            viewHolder.ivTeacher.setVisibility(View.VISIBLE);
            viewHolder.ivStudent.setVisibility(View.INVISIBLE);
            viewHolder.tvSenderName.setText(senderName);
            viewHolder.tvReceiverName.setText(remarkName);
        } else {
            ImageLoader.displayImage(data.student.avatarUrl, viewHolder.ivStudent, ImageOptionsFactory.studentHeadOptions());
            viewHolder.ivStudent.setVisibility(View.VISIBLE);
            viewHolder.ivTeacher.setVisibility(View.INVISIBLE);
            viewHolder.tvSenderName.setText(remarkName);
            viewHolder.tvReceiverName.setText(senderName);
        }
        viewHolder.rating.setRating(data.score);
        boolean isTextEmpty = TextUtils.isEmpty(data.content);
        boolean isPictureEmpty = data.images.size() == 0;
        boolean isAudioEmpty = TextUtils.isEmpty(data.audio.getUrl());
        // 没有文字
        if (isTextEmpty) {
            viewHolder.tvContent.setVisibility(View.GONE);
            if (isPictureEmpty) {
                // 没有图片
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.ivPic.setVisibility(View.GONE);
                viewHolder.tvPicCount.setVisibility(View.GONE);
                // With no text, pictures or audio, the whole content area (flContent and
                // llContent) is hidden along with the audio views.
                if (isAudioEmpty) {
                    viewHolder.flContent.setVisibility(View.GONE);
                    viewHolder.llContent.setVisibility(View.GONE);
                    viewHolder.ivAudio.setVisibility(View.GONE);
                    viewHolder.audioContent.setVisibility(View.GONE);
                    viewHolder.tvAudioLength.setVisibility(View.GONE);
                    viewHolder.llContent.setVisibility(View.GONE);
                } else {
                    // 只有语音
                    viewHolder.flContent.setVisibility(View.VISIBLE);
                    viewHolder.llContent.setVisibility(View.VISIBLE);
                    // Only this case shows the playable audio view: it gets the clip's url and
                    // length and plays when tapped.
                    viewHolder.audioContent.setAudio(data.audio.getUrl(), data.audio.getLength());
                    viewHolder.audioContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.audioContent.play();
                        }
                    });
                    viewHolder.llContent.setVisibility(View.VISIBLE);
                    viewHolder.audioContent.setVisibility(View.VISIBLE);
                    viewHolder.ivAudio.setVisibility(View.VISIBLE);
                    viewHolder.tvAudioLength.setVisibility(View.VISIBLE);
                    viewHolder.tvAudioLength.setText(context.getString(R.string.tx_second_format, data.audio.getLength()));
                }
            } else {
                // 有图片，有可能有语音
                // 取出第一张图片
                viewHolder.llContent.setVisibility(View.VISIBLE);
                // Only the first picture is previewed, and tvPicCount shows the total, e.g. 3 for
                // three images. Tapping the preview opens the media browser from that view, which
                // requires the view's context to be an Activity.
                final TXMediaModel media = data.images.get(0);
                ImageLoader.displayImage(media.getUrl(), viewHolder.ivContent, ImageOptionsFactory.solidColorOptions());
                viewHolder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TXMediaBrowserActivity.startFromView((Activity) view.getContext(), viewHolder.ivContent, media);
                    }
                });
                viewHolder.flContent.setVisibility(View.VISIBLE);
                viewHolder.llContent.setVisibility(View.VISIBLE);
                viewHolder.ivContent.setVisibility(View.VISIBLE);
                viewHolder.ivPic.setVisibility(View.VISIBLE);
                viewHolder.tvPicCount.setVisibility(View.VISIBLE);
                viewHolder.tvPicCount.setText(String.valueOf(data.images.size()));
                if (isAudioEmpty) {
                    // 没有语音
                    viewHolder.audioContent.setVisibility(View.GONE);
                    viewHolder.ivAudio.setVisibility(View.GONE);
                    viewHolder.tvAudioLength.setVisibility(View.GONE);
                } else {
                    // 有语音
                    viewHolder.audioContent.setVisibility(View.GONE);
                    viewHolder.ivAudio.setVisibility(View.VISIBLE);
                    viewHolder.tvAudioLength.setVisibility(View.VISIBLE);
                    viewHolder.tvAudioLength.setText(context.getString(R.string.tx_second_format, data.audio.getLength()));
                }
            }
        } else {
            // 有文字，有可能有图片与语音
            viewHolder.flContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(data.content);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            if (isPictureEmpty) {
                // 没图片，有可能有语音
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.ivPic.setVisibility(View.GONE);
                viewHolder.tvPicCount.setVisibility(View.GONE);
            } else {
                // 有图片，有可能有语音
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.ivPic.setVisibility(View.VISIBLE);
                viewHolder.tvPicCount.setVisibility(View.VISIBLE);
                viewHolder.tvPicCount.setText(String.valueOf(data.images.size()));
            }
            if (isAudioEmpty) {
                // 没有语音
                viewHolder.audioContent.setVisibility(View.GONE);
                viewHolder.ivAudio.setVisibility(View.GONE);
                viewHolder.tvAudioLength.setVisibility(View.GONE);
            } else {
                // 有语音
                viewHolder.audioContent.setVisibility(View.GONE);
                viewHolder.ivAudio.setVisibility(View.VISIBLE);
                viewHolder.tvAudioLength.setVisibility(View.VISIBLE);
                viewHolder.tvAudioLength.setText(context.getString(R.string.tx_second_format, data.audio.getLength()));
            }
            // llContent is hidden only when text is the sole content.
            if (isPictureEmpty && isAudioEmpty)
                // 只有文字
                viewHolder.llContent.setVisibility(View.GONE);
            else
                viewHolder.llContent.setVisibility(View.VISIBLE);
        }
        // These texts are set whichever branch ran above, so hidden views still carry current
        // values.
        viewHolder.tvContent.setText(data.content);
        viewHolder.tvPicCount.setText(String.valueOf(data.images.size()));
        viewHolder.tvAudioLength.setText(context.getString(R.string.tx_second_format, data.audio.getLength()));
        viewHolder.tvTime.setText(data.updateTime.toDisplayString());
        String classInfo = data.className;
        // Class names over 15 characters are cut to 15 and formatted the same way as long names.
        if (!TextUtils.isEmpty(classInfo) && classInfo.length() > 15)
            classInfo = context.getString(R.string.txe_txt_too_long_suffix_format, classInfo.substring(0, 15));
        viewHolder.tvCourseName.setText(classInfo);
        viewHolder.tvLesson.setText(context.getString(R.string.txe_comment_lesson_index_format, data.lessonIndex));
    }
}
