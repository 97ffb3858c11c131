/*
 * Renders one comment as a list row and sends the user's actions on it to a CommentActionListener.
 * After attachView caches the row's views, bindData fills them from a TXCCommentModel: the
 * creator, the flag badges, the time, the comment type, the call status, a playable recording or a
 * control to fetch one, up to six image thumbnails, and the text. Taps on thumbnails, on the fetch
 * button and on the menu icon go back to the listener. The menu icon opens a popup whose entries
 * depend on the comment's flags and on showCreator. The bound comment and the popup manager are
 * kept in fields between calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.uikit.sound.TXSoundView;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的元素
 */
public class CommentItem implements Cell<TXCCommentModel>, View.OnClickListener {
    private static final String TAG = CommentItem.class.getSimpleName();

    private TextView creatorView;
    private TextView notifyParentsView;
    private TextView growthCommentsView;
    private TextView timeView;
    private TextView commentTypeView;
    private ImageView popView;
    private TextView contentView;
    private View notConnectView;
    private View soundLayout;
    private TXSoundView soundView;
    private LinearLayout recordLayout;
    private TextView recordButton;
    private TextView recordAgainTipView;
    private TextView recordingView;
    private LinearLayout imageLayout;
    private LinearLayout imageLayout2;
    private TXRoundImageView imageView1;
    private TXRoundImageView imageView2;
    private TXRoundImageView imageView3;
    private TXRoundImageView imageView4;
    private TXRoundImageView imageView5;
    private TXRoundImageView imageView6;

    /**
     * Only affects the popup menu: when true, entries with events 4 and 5 are never offered. The
     * creator name is set whatever this holds.
     */
    private boolean showCreator = true;
    /**
     * When true, the growth-comments badge stays hidden even if the comment is flagged.
     */
    private boolean readOnly = false;
    /**
     * Width and height in pixels requested for each thumbnail, fixed at construction.
     */
    private int imageSize = 0;
    private CommentActionListener listener;
    private TXCCommentModel comment;
    private Context context;
    /**
     * Created on the first menu tap and then reused for this item.
     */
    private PopupMenuManager popupMenu;

    /**
     * The thumbnail size is a sixth of the screen width, measured with the application context
     * rather than the one passed in. On a 1080-pixel-wide screen each image is requested at
     * 180×180.
     */
    public CommentItem(Context context, CommentActionListener listener, boolean showCreator, boolean readOnly) {
        int width = DisplayUtils.getScreenWidthPixels(AppContextHolder.getInstance().getAppContext());
        imageSize = width / 6;
        this.context = context;
        this.listener = listener;
        this.showCreator = showCreator;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount2() {
        // Returns the layout resource that is inflated for this cell.
        return R.layout.tx_item_roster_student_info_im_list;
    }

    @Override
    public void attachView(View view) {
        // Must run before bindData, which uses every field set here without null checks.
        timeView = (TextView) view.findViewById(R.id.item_roster_student_info_im_list_tv_time_hour);
        commentTypeView = (TextView) view.findViewById(R.id.item_commment_commentType);
        popView = (ImageView) view.findViewById(R.id.item_roster_student_info_im_list_iv_pop);
        contentView = (TextView) view.findViewById(R.id.item_roster_student_info_im_list_tv_comment);
        notConnectView = view.findViewById(R.id.item_roster_student_info_im_list_ll_not_connect);
        soundLayout = view.findViewById(R.id.item_roster_student_info_im_list_ll_sound);
        soundView = (TXSoundView) view.findViewById(R.id.item_roster_student_info_im_list_view_sound);

        creatorView = (TextView) view.findViewById(R.id.item_roster_student_info_im_list_tv_creator);
        notifyParentsView = (TextView) view.findViewById(R.id.item_roster_student_info_im_list_tv_notifyParents);
        growthCommentsView = (TextView) view.findViewById(R.id.item_roster_student_info_im_list_tv_growthComments);


        recordLayout = (LinearLayout) view.findViewById(R.id.item_commnet_getRecord_layout);
        recordButton = (TextView) view.findViewById(R.id.item_commnet_getRecord);
        recordAgainTipView = (TextView) view.findViewById(R.id.item_commnet_getRecord_againTip);
        recordingView = (TextView) view.findViewById(R.id.item_commnet_getRecordIng);

        imageLayout = (LinearLayout) view.findViewById(R.id.txc_commnet_cell_image_layout);
        imageLayout2 = (LinearLayout) view.findViewById(R.id.txc_commnet_cell_image_layout2);
        imageView1 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_1);
        imageView2 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_2);
        imageView3 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_3);
        imageView4 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_4);
        imageView5 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_5);
        imageView6 = (TXRoundImageView) view.findViewById(R.id.txc_commnet_cell_image_6);
    }

    @Override
    public void bindData(TXCCommentModel model, boolean isTemp) {
        // A null model leaves the views showing whatever was bound before.
        if (model == null) {
            return;
        }

        // Kept in a field; the image URLs below are read through it.
        comment = model;
        if (model.creator != null) {
            creatorView.setText(model.creator.name);
        } else {
            creatorView.setText("");
        }
        if (model.notifyParents == 1) {
            notifyParentsView.setVisibility(View.VISIBLE);
        } else {
            notifyParentsView.setVisibility(View.GONE);
        }
        if (!readOnly && model.growthComments == 1) {
            growthCommentsView.setVisibility(View.VISIBLE);
        } else {
            growthCommentsView.setVisibility(View.GONE);
        }

        // System comments get no menu; INVISIBLE keeps the icon's space in the row. With a
        // listener the icon shows only when isEditable() is true. Without a listener it still
        // shows, but menu picks then do nothing, because onItemClick checks for a listener.
        if (model.isSystem == TXModelConst.BoolType.TRUE) {
            popView.setOnClickListener(null);
            popView.setVisibility(View.INVISIBLE);
        } else if (listener != null) {
            if (listener.isEditable()) {
                popView.setVisibility(View.VISIBLE);
                // The tag carries the model, so onClick can pass it on without relying on the
                // field.
                popView.setTag(model);
                popView.setOnClickListener(this);
            } else {
                popView.setOnClickListener(null);
                popView.setVisibility(View.INVISIBLE);
            }
        } else {
            popView.setVisibility(View.VISIBLE);
            popView.setTag(model);
            popView.setOnClickListener(this);
        }
        // Any exception from formatting, including one caused by a null createTime, falls back to
        // a fixed placeholder text.
        try {
            timeView.setText(model.createTime.formatTime());
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "format time error, e:" + e.getLocalizedMessage());
            timeView.setText("00:00:00");
        }

        if (TextUtils.isEmpty(model.commentTypeStr)) {
            commentTypeView.setVisibility(View.GONE);
        } else {
            commentTypeView.setVisibility(View.VISIBLE);
            commentTypeView.setText(model.commentTypeStr);
        }

        // The not-connected marker applies only to the two call types, and only when the call
        // status is FALSE or CANCEL.
        if (model.isMobile == TXModelConst.MobileType.THREE_CALL || model.isMobile == TXModelConst.MobileType.PHONE_400) {
            if (model.callStatus == TXCrmModelConst.CallStatus.FALSE || model.callStatus == TXCrmModelConst.CallStatus.CANCEL) {
                notConnectView.setVisibility(View.VISIBLE);
            } else {
                notConnectView.setVisibility(View.GONE);
            }
        } else {
            notConnectView.setVisibility(View.GONE);
        }

        // A recording counts as playable only when there is both a positive duration and a URL. A
        // URL with zero seconds falls through to the call branch.
        if (model.seconds > 0 && !TextUtils.isEmpty(model.soundUrl)) {
            //有录音
            soundLayout.setVisibility(View.VISIBLE);
            soundView.setSound(model.soundUrl, model.seconds);
            recordLayout.setVisibility(View.GONE);
            // Once fetching has finished, the sound view's click handling is triggered in code,
            // the same path a user tap takes.
            if (model.recordStats == TXCrmModelConst.RecordStats.Finish) {
                soundView.performClick();
            }
        } else if (model.isMobile == TXModelConst.MobileType.THREE_CALL || model.isMobile == TXModelConst.MobileType.PHONE_400) {
            // The fetch control needs three things: an answered call, a known soundId, and no URL
            // yet.
            if (model.callStatus == TXCrmModelConst.CallStatus.YES && model.soundId > 0 && TextUtils.isEmpty(model.soundUrl)) {
                //无录音，但是电话已接通，所以要录音
                soundLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                // Three recordStats states are handled. None shows only the button. Ing shows only
                // the in-progress text. TryAgain shows the button plus the retry tip. Both button
                // states lead through onClick to onRetryRecord.
                if (model.recordStats == TXCrmModelConst.RecordStats.None) {
                    recordButton.setVisibility(View.VISIBLE);
                    recordAgainTipView.setVisibility(View.GONE);
                    recordingView.setVisibility(View.GONE);
                    recordButton.setTag(model);
                    recordButton.setOnClickListener(this);
                } else if (model.recordStats == TXCrmModelConst.RecordStats.Ing) {
                    recordButton.setVisibility(View.GONE);
                    recordAgainTipView.setVisibility(View.GONE);
                    recordingView.setVisibility(View.VISIBLE);
                } else if (model.recordStats == TXCrmModelConst.RecordStats.TryAgain) {
                    recordButton.setVisibility(View.VISIBLE);
                    recordAgainTipView.setVisibility(View.VISIBLE);
                    recordingView.setVisibility(View.GONE);
                    recordButton.setTag(model);
                    recordButton.setOnClickListener(this);
                }
            } else {
                //无可播放的录音，也无需获取录音
                soundLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.GONE);
            }
        } else {
            //无录音，不用录音
            soundLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.urls)) {
            imageLayout.setVisibility(View.VISIBLE);
            // String.split drops trailing empty entries, so "a,b," yields two URLs while "a,,b"
            // yields three, the middle one empty.
            String[] urls = comment.urls.split(",");
            loadImages(urls);
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(model.content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // A status line is appended after the content on a new line: YES gives the answered text,
        // and FALSE or CANCEL give the not-answered text. Any other status adds nothing.
        if (model.callStatus == TXCrmModelConst.CallStatus.YES) {
            contentView.setText(contentView.getText() + "\r\n来电已接听");
        } else if (model.callStatus == TXCrmModelConst.CallStatus.FALSE || model.callStatus == TXCrmModelConst.CallStatus.CANCEL) {
            contentView.setText(contentView.getText() + "\r\n来电未接听");
        }
    }

    /**
     * Maps the URL entries onto six fixed thumbnail slots in order. Entries past the sixth are not
     * shown.
     */
    private void loadImages(String[] urls) {
        if (urls == null || urls.length == 0) {
            return;
        }
        final List<View> clickableViews = new ArrayList<>();
        List<TXRoundImageView> imageViews = new ArrayList<>();
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        // The second row is shown only when there are more than four URLs.
        if (urls.length > 4) {
            imageLayout2.setVisibility(View.VISIBLE);
        } else {
            imageLayout2.setVisibility(View.GONE);
        }
        final ArrayList<TXMediaModel> mediaModels = new ArrayList<>();
        // All six slots are visited, so slots left over from an earlier bind get hidden. Tag -1
        // marks them as having no image.
        for (int i = 0; i < 6; i++) {
            if (i > urls.length - 1) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
                imageViews.get(i).setOnClickListener(null);
                imageViews.get(i).setTag(-1);
            } else {
                imageViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setTag(i);
                // An empty entry gets the solid placeholder and no click handler, and it is left
                // out of both lists.
                if (TextUtils.isEmpty(urls[i])) {
                    ImageLoader.displayImage("", imageViews.get(i), ImageOptionsFactory.solidColorOptions());
                    imageViews.get(i).setOnClickListener(null);
                } else {
                    // mediaModels and clickableViews hold only the non-empty entries, in slot
                    // order. The click passes the slot index from the tag. With "a,,b" the lists
                    // have two entries, and tapping the third slot passes 2.
                    mediaModels.add(new TXMediaModel(i, urls[i]));
                    clickableViews.add(imageViews.get(i));
                    ImageOptions options = ImageOptionsFactory.solidColorOptions();
                    options.setImageSize(new ImageOptions.ImageSize(imageSize, imageSize));
                    ImageLoader.displayImage(urls[i], imageViews.get(i), options);
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            // Guards against slots tagged -1 and against a missing listener.
                            if (listener != null && position > -1) {
                                listener.onImageClick(clickableViews, mediaModels, position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the menu entries fresh from resources each time, keeping only those that fit this
     * comment, and shows them beside the tapped icon.
     */
    private void showPopupMenu(View target, final TXCCommentModel comment) {
        Context context = target.getContext();
        if (popupMenu == null) {
            popupMenu = new PopupMenuManager(context);
        } else {
            // A menu that is already open is dismissed before its items are replaced.
            popupMenu.dismiss();
        }

        // The three resource arrays are parallel by index: events[i] goes with actions[i] and icon
        // i. The event value picks the listener method in the switch below.
        String[] actions = context.getResources().getStringArray(R.array.txc_student_comment_popup_actions);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.txc_student_comment_popup_actions_drawable);
        int[] events = context.getResources().getIntArray(R.array.txc_student_comment_popup_actions_event);
        List<TXPopupMenuModel> models = new ArrayList<>();
        for (int i = 0, len = events.length; i < len; i++) {
            int event = events[i];
            // Events 1 and 6 are always kept. Event 0 needs a share poster URL. Event 2 is kept
            // only when growthComments is not 1, and event 3 only when it is 1. Events 4 and 5
            // need showCreator to be false; 4 is kept when notifyParents is not 1, and 5 when it
            // is 1.
            if (event == 0 && TextUtils.isEmpty(comment.sharePosterUrl)) {
                continue;
            }
            if (event == 2 && comment.growthComments == 1) {
                continue;
            }
            if (event == 3 && comment.growthComments != 1) {
                continue;
            }
            if (event == 4 && (showCreator || comment.notifyParents == 1)) {
                continue;
            }
            if (event == 5 && (showCreator || comment.notifyParents != 1)) {
                continue;
            }
            models.add(new TXPopupMenuModel(event, icons.getResourceId(i, 0), actions[i]));
        }
        // The TypedArray is recycled only after every icon id has been read in the loop.
        icons.recycle();

        // The menu closes before the listener is called. Event values outside 0–6 are ignored.
        popupMenu.setItems(models, new PopupMenuManager.PopupMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TXPopupMenuModel item) {
                popupMenu.dismiss();
                if (listener != null) {
                    switch (item.event) {
                        case 0:
                            listener.onEditComment(comment);
                            break;
                        case 1:
                            listener.onDeleteComment(comment);
                            break;
                        case 2:
                            listener.onPinComment(comment);
                            break;
                        case 3:
                            listener.onHideComment(comment);
                            break;
                        case 4:
                            listener.onRecordComment(comment);
                            break;
                        case 5:
                            listener.onCallComment(comment);
                            break;
                        case 6:
                            listener.onShareComment(comment);
                            break;
                    }
                }
            }
        });
        popupMenu.showLeftRight(target);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Both views carry the bound TXCCommentModel in their tag, set in
        // bindData. With no listener, the record button does nothing.
        if (v.getId() == R.id.item_roster_student_info_im_list_iv_pop) {
            TXCCommentModel comment = (TXCCommentModel) v.getTag();
            showPopupMenu(popView, comment);
        } else if (v.getId() == R.id.item_commnet_getRecord && listener != null) {
            TXCCommentModel comment = (TXCCommentModel) v.getTag();
            listener.onRetryRecord(comment);
        }
    }


    /**
     * isEditable is asked on every bind of a non-system comment. onImageClick gets the lists built
     * in loadImages, and onRetryRecord comes from the fetch button. The other methods come from
     * popup events 0 to 6.
     */
    public interface CommentActionListener {
        boolean isEditable();

        void onEditComment(TXCCommentModel comment);

        void onCallComment(TXCCommentModel comment);

        void onShareComment(TXCCommentModel comment);

        void onPinComment(TXCCommentModel comment);

        void onHideComment(TXCCommentModel comment);

        void onDeleteComment(TXCCommentModel comment);

        void onImageClick(List<View> views, ArrayList<TXMediaModel> urls, int imagePosition);

        void onRecordComment(TXCCommentModel comment);

        void onRetryRecord(TXCCommentModel comment);
    }


}
