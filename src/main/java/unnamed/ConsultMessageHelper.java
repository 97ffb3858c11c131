/*
 * Gathers the static helpers used by the chat screens. Some look up whether a chat user is a lead
 * or a student and then open their page or start a call through CallDialHelper. Others turn a
 * scheme URL into a call. Another group binds message rows: timestamps, avatars, send state, image
 * sizing and bubble widths. getMessageType maps a message to a cell type id, and createHolder
 * builds the cell for that id, so the two switch statements must be kept in step; ImageGridAdapter
 * shows a grid of images that opens the media browser.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.image.ImageProcessor;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialMobileModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXIsExistStuModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.utils.TXTimeUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息帮助类，包含一堆常用函数
 */
public class ConsultMessageHelper {

    /**
     * Fills ids asynchronously: after a successful lookup, first holds the consult user id and
     * second holds the student id. Until then, and after an error, ids keeps its previous values,
     * so callers must not read it straight after this returns.
     */
    public static void loadUserIds(Context context, long uid, final LongPair ids) {
        CrmConsultService bridge = DataServiceManager.getInstance().getTodoService();
        if (bridge == null) {
            return;
        }

        // The last argument, null, is passed through as the request's action; the callbacks ignore
        // their action parameter.
        bridge.loadStudentExists(context, uid, new ServiceCallback<TXIsExistStuModel>() {
            @Override
            public void onSuccess(ApiError metaData, TXIsExistStuModel data, Object action) {
                ids.first = data.consultUserId;
                ids.second = data.studentId;
            }

            @Override
            public void onError(ApiError2 error, Object action) {
            }
        }, null);
    }

    /**
     * Looks up uid and opens the student page if there is one, otherwise the lead page. ids is
     * updated as in loadUserIds, so later callers can reuse the result.
     */
    public static void openConsultOrStudent(final Context context, final long uid, final LongPair ids) {
        if (context == null) {
            return;
        }
        CrmConsultService bridge = DataServiceManager.getInstance().getTodoService();
        // The loading dialog is shown before the request, and each callback dismisses it before
        // acting on the result.
        LoadingDialog.show(context);
        if (bridge == null) {
            return;
        }

        bridge.loadStudentExists(context, uid, new ServiceCallback<TXIsExistStuModel>() {
                    @Override
                    public void onSuccess(ApiError metaData, TXIsExistStuModel data, Object action) {
                        LoadingDialog.dismiss();
                        ids.first = data.consultUserId;
                        ids.second = data.studentId;

                        // A student id wins over a consult id. When both are zero a toast explains
                        // that there is nothing to show.
                        if (data.studentId == 0L && data.consultUserId == 0L) {
                            ToastHelper.showResId(context, R.string.tx_no_view_vistor_info);
                        } else if (data.studentId > 0) {
                            TXStudentInfoActivity.start(context, data.studentId);
                        } else {
                            TXConsultInfoActivity.start(context, data.consultUserId);
                        }
                    }

                    @Override
                    public void onError(ApiError2 error, Object action) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(context, error.message);
                    }
                }

                , null);
    }

    /**
     * Resolves uid to lead and student ids, then hands them to CallDialHelper.startCallFlow. The
     * given mobile is treated as the student number and there is no parent number.
     */
    public static void callVisitorOrStudent(final FragmentActivity activity, final long uid, final String originId, final String mobile, final LongPair ids) {
        if (activity == null) {
            return;
        }
        CrmConsultService bridge = DataServiceManager.getInstance().getTodoService();
        LoadingDialog.show(activity);
        if (bridge == null) {
            return;
        }

        bridge.loadStudentExists(activity, uid, new ServiceCallback<TXIsExistStuModel>() {
                    @Override
                    public void onSuccess(ApiError metaData, TXIsExistStuModel data, Object action) {
                        LoadingDialog.dismiss();
                        ids.first = data.consultUserId;
                        ids.second = data.studentId;

                        // Uses <= 0 here, where openConsultOrStudent tests == 0L, so negative ids
                        // are also rejected before dialing.
                        if (data.studentId <= 0 && data.consultUserId <= 0) {
                            ToastHelper.showResId(activity, R.string.txc_can_not_call_visitor);
                        } else {
                            // Because parentMobile is null, the later number choice never shows
                            // its two-number dialog for this path.
                            CallDialHelper.startCallFlow(activity, data.consultUserId, data.studentId, originId, mobile, null);
                        }
                    }

                    @Override
                    public void onError(ApiError2 error, Object action) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(activity, error.message);
                    }
                }

                , null);
    }

    /**
     * 三方拨号
     */
    public static void dialThirdParty(Context context, String schemeUrl, long classId, int classType, String originId) {
        if (context == null) {
            return;
        }

        // Only the action "action_to_third_dial" is handled; any other action, or an unparsable
        // URL, does nothing.
        TXSchemeUrlModel schemeUrlModel = SchemeRouter.getInstance().parseSchemeUrl(schemeUrl);
        if (schemeUrlModel != null) {
            String action = schemeUrlModel.action;
            if ("action_to_third_dial".equals(action)) {
                // Each id stays 0 when its parameter is missing or is not a valid long; the parse
                // error is only logged. A 0 id is later ignored by launchCallRecord, which needs a
                // positive value.
                long studentId = 0;
                String studentIdStr = schemeUrlModel.params.get("studentId");
                if (!TextUtils.isEmpty(studentIdStr)) {
                    try {
                        studentId = Long.parseLong(studentIdStr);
                    } catch (NumberFormatException e) {
                        ChunkedLogger.debug("TXCrmMessageUtils", "dial studentIdStr NumberFormatException " + e.getMessage());
                    }
                }

                long consultId = 0;
                String consutlerIdStr = schemeUrlModel.params.get("consulterId");
                if (!TextUtils.isEmpty(consutlerIdStr)) {
                    try {
                        consultId = Long.parseLong(consutlerIdStr);
                    } catch (NumberFormatException e) {
                        ChunkedLogger.debug("TXCrmMessageUtils", "dial consutlerIdStr NumberFormatException " + e.getMessage());
                    }
                }

                // The "users" parameter is parsed as a JSON array of dial models, and each
                // element's mobile becomes a phone number in order: the first is the student slot
                // and the second the parent slot.
                List<TXCThirdDialMobileModel> models = JsonUtils.fromJsonElement(JsonUtils.parseJson(schemeUrlModel.params.get("users")), new TypeToken<List<TXCThirdDialMobileModel>>() {
                });

                // A null list still starts the call flow with no numbers, while a list of any size
                // other than one or two starts nothing.
                if (null == models) {
                    CallDialHelper.startCallFlow((FragmentActivity) context, consultId, studentId, originId, null, null);
                } else if (models.size() == 1) {
                    CallDialHelper.startCallFlow((FragmentActivity) context, consultId, studentId, originId, models.get(0).mobile, null);
                } else if (models.size() == 2) {
                    CallDialHelper.startCallFlow((FragmentActivity) context, consultId, studentId, originId, models.get(0).mobile, models.get(1).mobile);
                }
            }
        }
    }

    /**
     * Maps a role code to a fixed Chinese label. Codes 1 and 2 share one label, as do 8 and 10000,
     * and any code not listed returns null.
     */
    public static String roleLabel(int role) {
        String label = null;
        switch (role) {
            case 101:
                label = "咨询";
                break;
            case 102:
                label = "线索";
                break;
            case 103:
                label = "学员";
                break;
            case 4:
                label = "员工";
                break;
            case 3:
                label = "主管";
                break;
            case 1:
                label = "校长";
                break;
            case 2:
                label = "校长";
                break;
            case 8:
                label = "体验账号";
                break;
            case 10000:
                label = "体验账号";
                break;
        }
        return label;
    }


    /**
     * Shows a timestamp above the first message in a run. When there is a previous message, the
     * label is hidden if TXTimeUtils.isWithinFiveMinutes reports the two times close, and shown
     * again otherwise. Both branches set visibility explicitly, so a recycled holder never keeps a
     * stale state.
     */
    public static void bindTimeLabel(TXIMMessageModel current, TXIMMessageModel previous, BaseMessageCell holder) {
        if (holder == null || holder.timestampView == null) {
            return;
        }
        if (previous == null) {
            holder.timestampView.setText(TXTimeUtils.formatFriendlyTime(TXTimeUtils.formatDateTime(current.getTimestamp().toDate())));
            holder.timestampView.setVisibility(View.VISIBLE);
        } else {
            long timestamp = current.getTimestamp().toDate().getTime();
            long lastTimeStamp = previous.getTimestamp().toDate().getTime();
            // Both times are compared as epoch milliseconds taken from the message timestamps.
            if (TXTimeUtils.isWithinFiveMinutes(timestamp, lastTimeStamp)) {
                holder.timestampView.setVisibility(View.GONE);
            } else {
                holder.timestampView.setText(TXTimeUtils.formatFriendlyTime(TXTimeUtils.formatDateTime(current.getTimestamp().toDate())));
                holder.timestampView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the avatar click and loads the avatar image. The image source is whatever
     * infoProvider.getSubtitle returns for the message; with no provider it is null.
     */
    public static void bindMessageItem(final TXIMMessageModel message, final BaseMessageCell holder, BaseMessageCell.MessageInfoProvider infoProvider, final BaseMessageCell.MessageEventListener listener) {

        if (holder == null || holder.avatarView == null) {
            return;
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The boolean tells the listener whether the clicked cell is a sending cell.
                    listener.onMessageStateChanged(message, holder instanceof SendingMessageCell);
                }
            }
        });

        String icon = null;
        if (infoProvider != null) {
            icon = infoProvider.getSubtitle(message);
        }

        // Sending cells always use staff head options. Avatar cells pick staff or student options
        // from the sender type, and other cell kinds load no image.
        if (holder instanceof SendingMessageCell) {
            ImageLoader.displayImage(icon, holder.avatarView, ImageOptionsFactory.staffHeadOptions());
        } else if (holder instanceof AvatarMessageCell) {
            ImageLoader.displayImage(icon, holder.avatarView,
                    TXIMUser.isOrganUser(message.getSenderType()) ?
                            ImageOptionsFactory.staffHeadOptions() :
                            ImageOptionsFactory.studentHeadOptions());
        }
    }

    /**
     * Only TXIMMessage instances get a click handler. A click forwards the message to the
     * listener's onAvatarClick.
     */
    public static void bindImageClick(final TXIMMessageModel message, ImageView toClickImageView, final BaseMessageCell.MessageEventListener listener) {
        if (toClickImageView == null || !(message instanceof TXIMMessage)) {
            return;
        }

        toClickImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(message);
                }
            }
        });
    }

    /**
     * Send status pairs share a look: 1 and 4 show the progress bar, 2 and 5 hide both views, and
     * 3 and 6 show the failed icon. Any other status leaves both views as they were, so a recycled
     * row may keep old visibility; models that are not TXIMMessage hide both.
     */
    public static void bindSendStatus(TXIMMessageModel model, ProgressBar sendingProgress, ImageView sendFailedIcon) {
        if (model instanceof TXIMMessage) {
            switch (((TXIMMessage) model).getStatus()) {
                case 1:
                case 4:
                    sendingProgress.setVisibility(View.VISIBLE);
                    sendFailedIcon.setVisibility(View.GONE);
                    break;
                case 2:
                case 5:
                    sendingProgress.setVisibility(View.GONE);
                    sendFailedIcon.setVisibility(View.GONE);
                    break;
                case 3:
                case 6:
                    sendingProgress.setVisibility(View.GONE);
                    sendFailedIcon.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            sendingProgress.setVisibility(View.GONE);
            sendFailedIcon.setVisibility(View.GONE);
        }
    }

    // 0: sent by the given user, 1: received from someone else
    public static int getDirection(TXIMMessageModel message, long userID) {
        return userID == message.getSenderId() ? 0 : 1;
    }

    /**
     * Sizes an image bubble to keep the image's aspect ratio within 40 to 160 dp on each side,
     * then loads the local file if it exists, else the URL, else shows a placeholder. Clicking
     * opens the media browser when a URL is present.
     */
    public static void bindImageMessage(final Context context, final CommonImageView imageView, final ImageContent content, ImageProcessor processor) {
        if (context == null || imageView == null) {
            return;
        }

        final String imgPath = content.fileName;
        int imgWidth = content.width;
        int imgHeight = content.height;

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The ratio comes from the raw content size before any clamping, and every later step
        // derives one side from the other through it.
        float width2Height = imgWidth * 1.0f / imgHeight;

        int maxImageWidth = DisplayUtils.dip2px(context, 160);
        int maxImageHeight = DisplayUtils.dip2px(context, 160);

        final int minImageWidth = DisplayUtils.dip2px(context, 40);
        final int minImageHeight = DisplayUtils.dip2px(context, 40);

        // A missing (zero) side starts at the minimum, so the min and max steps below always have
        // a value to work from.
        if (imgWidth == 0) {
            imgWidth = minImageWidth;
        }
        if (imgHeight == 0) {
            imgHeight = minImageHeight;
        }

        // The min and max steps run in order and may undo each other for extreme ratios. For
        // example, at density 1 a 20x400 image becomes 40x800, then 8x160, and the final clamps
        // below give 40x160. A 1000x500 image simply becomes 160x80.
        if (imgHeight < minImageHeight) {
            imgHeight = minImageHeight;
            imgWidth = (int) (imgHeight * width2Height);
        }
        if (imgWidth < minImageWidth) {
            imgWidth = minImageWidth;
            imgHeight = (int) (imgWidth / width2Height);
        }

        if (imgWidth > maxImageWidth) {
            imgWidth = maxImageWidth;
            imgHeight = (int) (imgWidth / width2Height);
        }

        if (imgHeight > maxImageHeight) {
            imgHeight = maxImageHeight;
            imgWidth = (int) (imgHeight * width2Height);
        }

        // These last clamps keep both sides at least the minimum, even though this can break the
        // aspect ratio, as in the 40x160 case above.
        if (imgWidth < minImageWidth) {
            imgWidth = minImageWidth;
        }
        if (imgHeight < minImageHeight) {
            imgHeight = minImageHeight;
        }

        params.width = imgWidth;
        params.height = imgHeight;

        // The new layout params are applied in a posted runnable, so the size takes effect on the
        // view's next message-loop turn rather than during the current bind.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setLayoutParams(params);
            }
        });

        ImageOptions options = ImageOptionsFactory.solidColorOptions();
        options.setProcessor(processor);

        // A local file that exists is preferred over the remote URL, so a message still being sent
        // shows its own file.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            ImageLoader.displayImage(new File(imgPath), imageView, options);
        } else {
            if (TextUtils.isEmpty(content.url)) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setBackgroundResource(R.drawable.tx_ic_img_placeholder);
                    }
                });

                // With no file and no URL, the method returns before the aspect ratio and click
                // listener are set.
                return;
            }
            ImageLoader.displayImage(content.url, imageView, options);
        }

        imageView.setAspectRatio(width2Height);

        // The browser gets the original content size, not the clamped bubble size.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(content.url)) {
                    TXMediaModel media = new TXMediaModel(content.storageId, content.url);
                    media.setHeight(content.height);
                    media.setWidth(content.width);
                    TXMediaBrowserActivity.startFromView((Activity) context, v, media);
                }
            }
        });
    }

    /**
     * Width grows with text length in dp: 65 up to 2 characters, 8 per character up to 10 (129 at
     * 10), then 1 per character up to 60 (179 at 60), and a fixed 179 beyond. Adjacent pieces meet
     * at 10 and 60, so the width never jumps.
     */
    public static void setBubbleWidthLarge(Context context, final RelativeLayout item, int length) {
        if (context == null || item == null) {
            return;
        }

        int width;
        if (length <= 2) {
            width = DisplayUtils.dip2px(context, 65);
        } else if (length <= 10) {
            width = DisplayUtils.dip2px(context, 8.0f * (length - 2) + 65);
        } else if (length <= 60) {
            width = DisplayUtils.dip2px(context, 129 + 1.0f * (length - 10));
        } else {
            width = DisplayUtils.dip2px(context, 179);
        }
        final ViewGroup.LayoutParams params = item.getLayoutParams();
        // The params object is changed at once, but setLayoutParams is posted so the layout
        // request happens after the current pass.
        params.width = width;
        item.post(new Runnable() {
            @Override
            public void run() {
                item.setLayoutParams(params);
            }
        });
    }

    /**
     * Same shape as setBubbleWidthLarge with smaller slopes: 65 dp up to 2 characters, 85 at 10,
     * 110 at 60, and 110 beyond.
     */
    public static void setBubbleWidthSmall(Context context, final RelativeLayout item, int length) {
        if (context == null || item == null) {
            return;
        }

        int width;
        if (length <= 2) {
            width = DisplayUtils.dip2px(context, 65);
        } else if (length <= 10) {
            width = DisplayUtils.dip2px(context, 2.5f * (length - 2) + 65);
        } else if (length <= 60) {
            width = DisplayUtils.dip2px(context, 85 + 0.5f * (length - 10));
        } else {
            width = DisplayUtils.dip2px(context, 110);
        }
        final ViewGroup.LayoutParams params = item.getLayoutParams();
        params.width = width;
        item.post(new Runnable() {
            @Override
            public void run() {
                item.setLayoutParams(params);
            }
        });
    }

    // returns the cell type ids understood by createHolder
    public static int getMessageType(TXIMMessageModel message, long userId) {
        if (message == null) {
            return 0;
        }
        // A received message (direction 1) gets the odd id of each pair and a message sent by
        // userId gets the even id. For example, received text is 1 and sent text is 2.
        int direction = getDirection(message, userId);

        int type = 0;
        switch (message.getMsgType()) {
            case 0:
                type = direction == 1 ? 1 : 2;
                break;

            case 1:
                type = direction == 1 ? 3 : 4;
                break;

            case 2:
                type = direction == 1 ? 5 : 6;
                break;

            case 5:
                // For msgType 5 the content is cast to NotificationMessage, and its type picks the
                // card pair.
                NotificationMessage notificationMessage = (NotificationMessage) message.getContent();
                switch (notificationMessage.type) {
                    case 1:
                        type = direction == 1 ? 15 : 16;
                        break;
                    case 2:
                        type = direction == 1 ? 17 : 18;
                        break;
                    case 3:
                        type = direction == 1 ? 13 : 14;
                        break;
                    case 4:
                        type = direction == 1 ? 11 : 12;
                        break;
                    case 5:
                        type = direction == 1 ? 19 : 20;
                        break;
                    case 6:
                        type = direction == 1 ? 22 : 23;
                        break;
                    // Unknown notification types, and msgType 6 below, map to 21, the hint cell. A
                    // null message or any other msgType returns 0, for which createHolder returns
                    // null.
                    default:
                        type = 21;
                        break;
                }
                break;

            case 6:
                type = 21;
                break;

            default:
                break;
        }

        return type;
    }

    /**
     * Builds the cell for an id from getMessageType. Ids with no case, including 0 and 7 to 10,
     * return null, so callers must handle a null holder.
     */
    public static BaseMessageCell createHolder(int type, Context context, BaseMessageCell.MessageEventListener eventListener, BaseMessageCell.MessageInfoProvider infoProvider) {
        BaseMessageCell holder = null;
        switch (type) {
            case 1:
                holder = new TextMessageHolder(context, eventListener, infoProvider);
                break;

            case 2:
                holder = new TextMessageCell.Sending(context, eventListener, infoProvider);
                break;

            case 3:
                holder = new ImageMessageHolder(context, eventListener, infoProvider);
                break;

            case 4:
                holder = new ImageMessageCell.Sending(context, eventListener, infoProvider);
                break;

            case 5:
                holder = new VoiceMessageHolder(context, eventListener, infoProvider);
                break;

            case 6:
                holder = new VoiceMessageCell(context, eventListener, infoProvider);
                break;

            case 11:
                holder = new CourseCardHolder(context, eventListener, infoProvider);
                break;

            case 12:
                holder = new CourseMessageCell(context, eventListener, infoProvider);
                break;

            case 13:
                holder = new ActivityCardHolder(context, eventListener, infoProvider);
                break;

            case 14:
                holder = new ActivityMessageCell(context, eventListener, infoProvider);
                break;

            case 15:
                holder = new LeadCardHolder(context, eventListener, infoProvider);
                break;

            case 16:
                holder = new LiudanMessageCell(context, eventListener, infoProvider);
                break;

            case 17:
                holder = new PhoneCallCardHolder(context, eventListener, infoProvider);
                break;

            case 18:
                holder = new PhoneCallMessageCell(context, eventListener, infoProvider);
                break;

            case 19:
                holder = new FollowCardHolder(context, eventListener, infoProvider);
                break;

            case 20:
                holder = new FollowMessageCell(context, eventListener, infoProvider);
                break;

            // The hint cell is the only one built without an info provider.
            case 21:
                holder = new HintMessageCell(context, eventListener);
                break;

            case 22:
                holder = new PartySignupCardHolder(context, eventListener, infoProvider);
                break;

            case 23:
                holder = new PartySignupMessageCell(context, eventListener, infoProvider);
                break;

            default:
                break;
        }
        return holder;
    }

    /**
     * Adapter for a grid of message images. Tapping any image opens the media browser at that
     * position, using all the views and media models collected here.
     */
    public static class ImageGridAdapter extends BaseAdapter {
        private List<ImageContent> items;
        private Context context;

        private List<View> imageViews;
        private ArrayList<TXMediaModel> mediaModels;

        private LayoutInflater inflater;

        public ImageGridAdapter(Context context, List<ImageContent> mediaViewModels) {
            this.items = mediaViewModels;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            imageViews = new ArrayList<>();
            mediaModels = new ArrayList<>();
            // Media models are built once from the list given to the constructor, so the browser
            // sees the list as it was when the adapter was created.
            for (ImageContent content : mediaViewModels) {
                TXMediaModel model = new TXMediaModel(content.storageId, content.url);
                model.setHeight(content.height);
                model.setWidth(content.width);
                mediaModels.add(model);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = inflater.inflate(R.layout.txc_cell_message_follow_grid_img, parent, false);
                holder.image = (CommonImageView) convertView.findViewById(R.id.txc_cell_message_follow_iv);
                // Newly inflated image views are recorded, up to the item count, so the browser
                // can animate from them; recycled views are not added again.
                if (imageViews.size() < getCount()) {
                    imageViews.add(holder.image);
                }
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            ImageContent content = items.get(position);
            ImageLoader.displayImage(content.url, holder.image, ImageOptionsFactory.placeholderOptions());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per bind, so a recycled view's listener is replaced
                    // with one for its current position.
                    TXMediaBrowserActivity.start((Activity) context, imageViews, mediaModels, position);
                }
            });

            return convertView;
        }

        class ImageHolder {
            public CommonImageView image;
        }
    }

}
