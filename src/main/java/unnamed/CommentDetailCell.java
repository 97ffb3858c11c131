/*
 * Binds one comment, from a teacher or a student, into a detail row and passes edit, share and
 * image taps to a CommentDetailListener. attachView must run before bindData, because bindData
 * reads the binding that attachView sets; getCount2 gives the layout to inflate. bindData picks
 * the avatar view by author. It then shows either a not-yet placeholder, when there is no comment
 * id, or the saved comment's content, audio, images, score and time. Images go into a grid through
 * an adapter built on each bind; that adapter gathers its image views into imageViews so the
 * listener gets them along with the tapped position.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentModel;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailCell implements Cell<TXECommentModel> {

    /**
     * Set by attachView and null until then, so every view step in bindData depends on attachView
     * having run first.
     */
    private CommentDetailBinding binding;

    /**
     * Emptied on each bind that has a listener or images, and filled only as the grid inflates new
     * item views, up to the image count.
     */
    private List<View> imageViews; // 用于图片预览
    private BaseAdapter imageAdapter;
    /**
     * May be null; bindListeners then sets no click handlers, and image taps check it again before
     * calling it.
     */
    private CommentDetailListener listener;

    public CommentDetailCell(CommentDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(TXECommentModel model, boolean b) {
        // A null model leaves the row as the previous bind left it.
        if (model == null) return;

        // The click handlers capture this model, so a reused row reports the model bound most
        // recently.
        bindListeners(model);
        // 获取评论信息
        if (model.isFromTeacher()) {
            // Only one of the two avatar views is shown; the other is hidden so a reused row does
            // not keep the previous author's picture visible.
            binding.ivTeacher.setVisibility(View.VISIBLE);
            binding.ivStudent.setVisibility(View.GONE);
            if (model.teacher != null) {
                ImageLoader.displayImage(model.teacher.avatarUrl,
                        binding.ivTeacher, ImageOptionsFactory.staffHeadOptions());
                binding.tvName.setText(model.teacher.name);
            }
        } else {
            binding.ivStudent.setVisibility(View.VISIBLE);
            binding.ivTeacher.setVisibility(View.GONE);
            if (model.student != null) {
                ImageLoader.displayImage(model.student.avatarUrl,
                        binding.ivStudent, ImageOptionsFactory.studentHeadOptions());
                binding.tvName.setText(model.student.name);
            }
        }

        // 判断是否可编辑
        if (model.isEditable()) {
            binding.ivEdit.setVisibility(View.VISIBLE);
        } else {
            binding.ivEdit.setVisibility(View.GONE);
        }

        // 判断是否有评语
        if (model.commentId <= 0) {
            binding.tvText.setVisibility(View.VISIBLE);
            binding.svSound.setVisibility(View.GONE);
            binding.ivShare.setVisibility(View.GONE);
            binding.rvScore.setRating(0);
            binding.tvTime.setVisibility(View.GONE);
            binding.gvImages.setVisibility(View.GONE);
            if (model.isFromTeacher()) {
                // 老师未评论
                binding.tvText.setText(binding.tvText.getResources().getString(R.string.txe_comment_teacher_not_yet));
            } else {
                // 学生未评论
                binding.tvText.setText(binding.tvText.getResources().getString(R.string.txe_comment_student_not_yet));
            }
            binding.tvText.setTextColor(binding.tvText.getResources().getColor(R.color.TX_CO_BNINE));
        } else {
            binding.ivShare.setVisibility(View.VISIBLE);
            binding.tvTime.setVisibility(View.VISIBLE);
            // updateTime is formatted without a check, so it must be non-null whenever commentId
            // is positive.
            binding.tvTime.setText(model.updateTime.format());
            binding.rvScore.setRating(model.score);
            if (!TextUtils.isEmpty(model.content)) {
                // 评论内容
                binding.tvText.setText(model.content);
                binding.tvText.setVisibility(View.VISIBLE);
                // The colour is set again here because the placeholder branch switches it to the
                // muted colour, which a reused row would otherwise keep.
                binding.tvText.setTextColor(binding.tvText.getResources().getColor(R.color.TX_CO_BTHREE));
            } else {
                binding.tvText.setVisibility(View.GONE);
            }
            // Audio counts only when it has a positive id; an audio object with id 0 hides the
            // sound view.
            if (model.audio != null && model.audio.getId() > 0) {
                // 判断是否有声音评论
                binding.svSound.setVisibility(View.VISIBLE);
                binding.svSound.setAudio(model.audio.getUrl(), model.audio.getLength());
            } else {
                binding.svSound.setVisibility(View.GONE);
            }
            if (model.images != null && model.images.size() > 0) {
                binding.gvImages.setVisibility(View.VISIBLE);
                bindImages(model);
            } else {
                binding.gvImages.setVisibility(View.GONE);
            }
            // The divider shows when at least one of text, audio or images is present, using the
            // same tests as the three blocks above. For example, a score-only comment with empty
            // content, no images and audio id 0 hides it.
            if (TextUtils.isEmpty(model.content) && (model.images == null || model.images.size() <= 0)
                    && (model.audio == null || model.audio.getId() <= 0)) {
                binding.viewLine.setVisibility(View.GONE);
            } else {
                binding.viewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount2() {
        // Returns a layout resource id; the caller inflates that layout and passes the resulting
        // row to attachView.
        return R.layout.txe_cell_comment_detail;
    }

    @Override
    public void attachView(View view) {
        binding = (CommentDetailBinding) DataBindingUtil.bind(view);
    }

    private void bindListeners(final TXECommentModel model) {
        // Without a listener, neither edit nor share gets a click handler, and imageViews is not
        // touched here.
        if (listener != null) {
            if (imageViews == null) {
                imageViews = new ArrayList<>();
            } else {
                imageViews.clear();
            }

            binding.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(model);
                }
            });

            binding.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShare(model);
                }
            });
        }
    }

    // 添加图片
    private void bindImages(final TXECommentModel model) {
        // Always starts from an empty list, so image views from an earlier model's grid are not
        // passed to the listener.
        if (imageViews != null) {
            imageViews.clear();
        } else {
            imageViews = new ArrayList<>();
        }
        // A new adapter is built on each bind and captures this model; it reads model.images on
        // every call rather than keeping its own list.
        imageAdapter = new BaseAdapter() {

            class ImageHolder {
                CommonImageView image;
            }

            @Override
            public int getCount() {
                return model.images == null ? 0 : model.images.size();
            }

            @Override
            public Object getItem(int i) {
                return model.images.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                ImageHolder holder;
                if (view == null) {
                    holder = new ImageHolder();
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.txe_cell_comment_detail_image, viewGroup, false);
                    holder.image = (CommonImageView) view.findViewById(R.id.iv_image);
                    // Only freshly inflated views are recorded, and no more than getCount of them,
                    // so recycled views are not added again.
                    if (imageViews.size() < getCount()) {
                        imageViews.add(holder.image);
                    }
                    view.setTag(holder);
                } else {
                    holder = (ImageHolder) view.getTag();
                }
                ImageLoader.displayImage(model.images.get(i).getUrl(),
                        holder.image, ImageOptionsFactory.solidColorOptions());
                // The click listener is set on every getView call, so a recycled view reports its
                // current position i rather than the one it was created for.
                holder.image.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onImageClick(imageViews, model, i);
                                }
                            }
                        }
                );
                return view;
            }
        };
        binding.gvImages.setAdapter(imageAdapter);
    }

    /**
     * Callbacks for the row's user actions; onImageClick receives the recorded image views, the
     * model and the tapped index.
     */
    public interface CommentDetailListener {
        void onEdit(TXECommentModel model);

        // 点击分享
        void onShare(TXECommentModel model);

        void onImageClick(List<View> imageViews, TXECommentModel model, int position);
    }
}
