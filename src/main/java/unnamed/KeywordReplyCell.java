/*
 * Renders one keyword auto-reply entry as a card in a list and lets the user edit it in place. The
 * list framework calls initialChildViews once to look up the card's views, then setData for each
 * item; bindData refills the inner KeywordAdapter from the item's keywords, shows the reply as an
 * image, as text or not at all, and wires the three buttons. Adding a keyword, removing a keyword
 * by tapping its tag, and replacing the reply content each change the bound item in memory first
 * and then send the whole item through saveKeywordReply. Deleting asks for confirmation, calls
 * setWeixinSubscribeFlag with the item id and then notifies the DeleteListener. The tag removal
 * path reads the field reply, so it acts on whichever item was bound last.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXKeyWordReplyListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSaveKeywordModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinContentActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.views.tag.TXTagSetLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class KeywordReplyCell implements BaseListCell {
    private FragmentActivity activity;
    /**
     * Fetched once in the constructor from the DataServiceManager singleton; every save and delete
     * request of this cell goes through it.
     */
    private WeixinRepository crmService;

    private CommonImageView contentImage;
    private TextView contentText;
    private ImageView deleteButton;
    private TextView addKeywordButton;
    private TextView addContentButton;
    private TXTagSetLayout tagLayout;

    /**
     * The item most recently passed to bindData; KeywordAdapter writes the reduced keyword array
     * back into it when a tag is removed.
     */
    private TXKeyWordReplyListModel.KeyWordReply reply;
    /**
     * A single adapter per cell that is reused across binds; bindData clears and refills it
     * instead of creating a new one.
     */
    private KeywordAdapter keywordAdapter = new KeywordAdapter();
    private DeleteListener listener;

    @Override
    public void setData(Object data, int position) {
        // The cast means the list must hold KeyWordReply items; any other type fails with a
        // ClassCastException here.
        bindData((TXKeyWordReplyListModel.KeyWordReply) data, position);
    }

    /**
     * listener may be null, because confirmDelete checks it before calling onDeleted.
     */
    public KeywordReplyCell(FragmentActivity activity, DeleteListener listener) {
        crmService = DataServiceManager.getInstance().getWeixinService();
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Requires initialChildViews to have run, because every view field is used here. item.keywords
     * must be non-null at this point because the loop iterates it directly, whereas
     * onAddKeywordClick treats null as zero keywords.
     */
    public void bindData(final TXKeyWordReplyListModel.KeyWordReply item, final int position) {
        this.reply = item;
        // Old tag views and adapter entries are dropped first so that a recycled card never shows
        // keywords from the item it displayed before.
        tagLayout.removeAllViews();
        keywordAdapter.clearKeywords();
        for (TXKeyWordReplyListModel.Keyword simpleLabel : item.keywords) {
            keywordAdapter.addKeyword(simpleLabel);
        }
        tagLayout.setAdapter(keywordAdapter);
        keywordAdapter.notifyDataSetChanged();
        // Image shows the picture at item.url, None hides both content views, and every other
        // media type shows item.note as text.
        if (item.mediaType == TXCrmModelConst.MediaType.Image) {
            contentText.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(item.url, contentImage, null);
        } else if (item.mediaType == TXCrmModelConst.MediaType.None) {
            contentText.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so an older note cannot reappear if the view
            // is made visible later without a new setText.
            contentText.setText(null);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            contentText.setText(item.note);
        }
        // The listeners are replaced on every bind so each click closes over the item currently
        // shown rather than one from an earlier bind of this recycled cell.
        addKeywordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddKeywordClick(item);
            }
        });

        addContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent(item);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(item.id);
            }
        });
    }

    /**
     * Registers a callback under a fresh random UUID key and then opens TXWeixinContentActivity
     * with that key, so the callback is already in place before any result can arrive. The result
     * is read as a HashMap holding a Boolean under "isMatch" and a TXWeixinSubscribeModel under
     * "content".
     */
    private void editContent(final TXKeyWordReplyListModel.KeyWordReply item) {
        String key = UUID.randomUUID().toString();
        EventDispatcher.getInstance().register(key, new EventDispatcher.Callback() {
            @Override
            public void onResult(String key, Object result) {
                boolean isMatch = (Boolean) ((HashMap) result).get("isMatch");
                TXWeixinSubscribeModel content = (TXWeixinSubscribeModel) ((HashMap) result).get("content");
                // When isMatch is true, every keyword of the item is switched to exact match (1);
                // when it is false, the existing flags are left unchanged.
                if (isMatch) {
                    for (TXKeyWordReplyListModel.Keyword simpleLabel : item.keywords) {
                        simpleLabel.isExactMatch = 1;
                    }
                }
                // The new content is copied onto the item before the request is sent, and it stays
                // there whether the save succeeds or fails; onError only dismisses the loading
                // dialog and shows the message.
                item.mediaType = content.mediaType;
                item.mediaId = content.mediaId;
                item.content = content.content;
                item.url = content.url;
                item.note = content.note;
                LoadingDialog.show(activity, activity.getResources().getString(R.string.add_consult_progress_title));
                crmService.saveKeywordReply(activity, item, new ServiceCallback<TXWeixinSaveKeywordModel>() {
                    @Override
                    public void onSuccess(ApiResult apiResult, TXWeixinSaveKeywordModel dataModel, Object tag) {
                        LoadingDialog.dismiss();
                        // Only the content area is refreshed here. Unlike bindData there is no
                        // None branch, so every non-image type shows the note as text.
                        if (item.mediaType == TXCrmModelConst.MediaType.Image) {
                            contentText.setVisibility(View.GONE);
                            contentImage.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(item.url, contentImage, null);
                        } else {
                            contentText.setVisibility(View.VISIBLE);
                            contentImage.setVisibility(View.GONE);
                            contentText.setText(item.note);
                        }
                    }

                    @Override
                    public void onError(ApiError error, Object tag) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(activity, error.msg);
                    }
                }, null);
            }
        });
        TXWeixinContentActivity.startWithKeyword(activity, key, true, null);
    }

    /**
     * A null keyword array counts as 0. At 10 or more keywords only a toast is shown; below that,
     * the text input dialog opens.
     */
    private void onAddKeywordClick(final TXKeyWordReplyListModel.KeyWordReply item) {
        int length = item.keywords == null ? 0 : item.keywords.length;
        if (length >= 10) {
            ToastHelper.showText(activity, activity.getResources().getString(R.string.weixin_reply_keyword_max_count));
        } else {
            TextInputHelper.showTextInput(activity, activity.getString(R.string.weixin_reply_keywordInput_title), new TextInputHelper.TextInputListener() {
                @Override
                public void onTextConfirmed(String value, PullUpMenuDialog dialog) {
                    // The value arrives from TextInputHelper already trimmed and non-empty.
                    // Anything over 30 characters shows a toast and leaves the dialog open so the
                    // user can shorten it; exactly 30 characters is accepted.
                    if (value.length() > 30) {
                        ToastHelper.showText(activity, activity.getResources().getString(R.string.weixin_reply_keyword_maxContent_count));
                        return;
                    }
                    TXKeyWordReplyListModel.Keyword keyword = new TXKeyWordReplyListModel.Keyword();
                    keyword.keyword = value;
                    keyword.isExactMatch = 0;
                    // The length is read again at confirm time instead of reusing the outer value.
                    // For example, with 3 keywords a 4-slot array is built, indexes 0 to 2 are
                    // copied and the new keyword goes into index 3.
                    int length = item.keywords == null ? 0 : item.keywords.length;
                    TXKeyWordReplyListModel.Keyword[] keywords = new TXKeyWordReplyListModel.Keyword[length + 1];
                    for (int i = 0; i < length; i++) {
                        keywords[i] = item.keywords[i];
                    }
                    keywords[length] = keyword;
                    item.keywords = keywords;
                    // The dialog closes and the new tag appears before the save request is sent;
                    // the new keyword is added as non-exact (0).
                    dialog.dismiss();
                    keywordAdapter.addKeyword(keyword);
                    tagLayout.setAdapter(keywordAdapter);
                    keywordAdapter.notifyDataSetChanged();
                    LoadingDialog.show(activity, activity.getResources().getString(R.string.add_consult_progress_title));
                    crmService.saveKeywordReply(activity, item, new ServiceCallback<TXWeixinSaveKeywordModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXWeixinSaveKeywordModel dataModel, Object tag) {
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(ApiError error, Object tag) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(activity, error.msg);
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Cancel only closes the dialog. Confirm shows a loading dialog and sends
     * setWeixinSubscribeFlag for the given id; on success the owner is told through onDeleted, and
     * on error the message is shown as a toast.
     */
    private void confirmDelete(final long id) {
        DialogBuilder.createDialog(activity, null, activity.getString(R.string.conform_dialog_title), activity.getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();

            }
        }, activity.getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogBuilder dialog) {
                dialog.dismiss();
                LoadingDialog.show(activity, activity.getResources().getString(R.string.add_consult_progress_title));
                crmService.setWeixinSubscribeFlag(activity, id, new ServiceCallback<TXBooleanDataModel>() {
                    @Override
                    public void onSuccess(ApiResult apiResult, TXBooleanDataModel dataModel, Object tag) {
                        LoadingDialog.dismiss();
                        if (listener != null) listener.onDeleted();
                    }

                    @Override
                    public void onError(ApiError error, Object tag) {
                        ToastHelper.showText(activity, error.msg);
                        LoadingDialog.dismiss();
                    }
                }, null);
            }
        });
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_reply_keyword;
    }

    /**
     * Must run before bindData, because every field looked up here is used there without null
     * checks.
     */
    @Override
    public void initialChildViews(View cellView) {
        deleteButton = (ImageView) cellView.findViewById(R.id.reply_keywordCard_del);
        addKeywordButton = (TextView) cellView.findViewById(R.id.reply_keywordCard_addKey);
        addContentButton = (TextView) cellView.findViewById(R.id.reply_keywordCard_addContent);
        contentText = (TextView) cellView.findViewById(R.id.reply_keywordCard_content_text);
        contentImage = (CommonImageView) cellView.findViewById(R.id.reply_keywordCard_content_img);
        tagLayout = (TXTagSetLayout) cellView.findViewById(R.id.reply_keywordCard_taggroup);
    }

    public interface DeleteListener {
        void onDeleted();
    }

    /**
     * A non-static inner class, so each tag view can reach the cell's activity, reply and
     * crmService. Item ids are simply the list positions.
     */
    public class KeywordAdapter extends BaseAdapter {
        private ArrayList<TXKeyWordReplyListModel.Keyword> keywords = new ArrayList<>();

        public void clearKeywords() {
            keywords.clear();
        }

        public void addKeyword(TXKeyWordReplyListModel.Keyword Keyword) {
            keywords.add(Keyword);
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each tag view
            // carries a fresh click listener bound to its own position.
            View rootView = LayoutInflater.from(activity).inflate(R.layout.addtag_text, parent, false);
            rootView.findViewById(R.id.txc_addtag_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebuilds the tag views, so the remaining tags get
                    // listeners with their new positions before the next tap.
                    keywords.remove(position);
                    notifyDataSetChanged();
                    // The item's array is rebuilt from the adapter list so the two stay in the
                    // same order; for example, removing index 1 from [a, b, c] saves [a, c].
                    reply.keywords = keywords.toArray(new TXKeyWordReplyListModel.Keyword[keywords.size()]);
                    LoadingDialog.show(activity, activity.getResources().getString(R.string.add_consult_progress_title));
                    crmService.saveKeywordReply(activity, reply, new ServiceCallback<TXWeixinSaveKeywordModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXWeixinSaveKeywordModel dataModel, Object tag) {
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(ApiError error, Object tag) {
                            LoadingDialog.dismiss();
                            ToastHelper.showText(activity, error.msg);
                        }
                    }, null);
                }
            });
            ((TextView) rootView.findViewById(R.id.txc_addtag_text)).setText(keywords.get(position).keyword);
            return rootView;
        }
    }
}
