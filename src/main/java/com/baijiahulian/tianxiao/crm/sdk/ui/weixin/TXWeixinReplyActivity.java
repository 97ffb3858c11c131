/*
 * Shows a screen with two tabs of WeChat auto replies: a paged list of keyword replies hosted in a
 * fragment, and a single follow reply. The follow reply is fetched the first time the follow tab
 * is tapped and kept in subscribeModel. The card button copies that model into an editor activity
 * and registers a callback under a fresh random request id. That callback saves the edited model
 * and redraws the follow panel from it. The nested fragment loads keyword replies page by page
 * from the same repository, and reloads from page one after an add or a delete.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXKeyWordReplyListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSaveKeywordModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.HashMap;
import java.util.UUID;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseListFragment2;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.KeywordReplyCell;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

/**
 * Both tabs live in one layout and switching only toggles visibility. The keyword fragment
 * therefore stays loaded while the follow panel is shown.
 */
public class TXWeixinReplyActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton keywordButton;
    private RadioButton followButton;
    private FrameLayout keywordFrame;
    private RelativeLayout followLayout;
    private TextView followContent;
    private CommonImageView followImage;
    private Button followCardButton;

    /**
     * Key under which the editor's result is dispatched back to this screen. It is replaced with a
     * new random id each time the editor is opened.
     */
    private String requestId;

    private KeywordReplyFragment keywordFragment;
    /**
     * Stays null until a getSubscribe call succeeds. While null, each tap on the follow tab starts
     * a new fetch and the card button does nothing.
     */
    private TXWeixinSubscribeModel subscribeModel;
    private WeixinRepository dataService = DataServiceManager.getInstance().getWeixinService();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXWeixinReplyActivity.class));
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_weixin_reply);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.weixin_reply_title));

        keywordButton = (RadioButton) findViewById(R.id.weixin_reply_keyword_btn);
        followButton = (RadioButton) findViewById(R.id.weixin_reply_follow_btn);

        keywordFrame = (FrameLayout) findViewById(R.id.weixin_reply_keyword_frame);
        followLayout = (RelativeLayout) findViewById(R.id.weixin_reply_follow_layout);

        followContent = (TextView) findViewById(R.id.weixin_reply_follow_content);
        followImage = (CommonImageView) findViewById(R.id.weixin_reply_follow_img_iv);

        followCardButton = (Button) findViewById(R.id.weixin_reply_create_followCard_btn);

        keywordButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followCardButton.setOnClickListener(this);

        // The keyword tab is the initial selection on every creation, including after recreation.
        keywordButton.setChecked(true);
        keywordFrame.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.GONE);

        // After recreation the fragment manager has already restored the fragment into the frame.
        // Looking it up here avoids adding a second copy on top.
        if (savedInstanceState != null) {
            keywordFragment = (KeywordReplyFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.weixin_reply_keyword_frame);
        } else {
            keywordFragment = new KeywordReplyFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.weixin_reply_keyword_frame, keywordFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == keywordButton) {
            keywordButton.setChecked(true);

            keywordFrame.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.GONE);
        } else if (v == followButton) {
            followButton.setChecked(true);

            keywordFrame.setVisibility(View.GONE);
            followLayout.setVisibility(View.VISIBLE);
            // A failed fetch leaves the model null, so the next tap on the follow tab retries the
            // request.
            if (subscribeModel == null) {
                LoadingDialog.show(this, getResources().getString(R.string.add_consult_progress_title));
                dataService.getSubscribe(this, new ServiceCallback<TXWeixinSubscribeModel>() {
                    @Override
                    public void onSuccess(ApiError apiError, TXWeixinSubscribeModel weixinSubscribeModel, Object o) {
                        // The response can arrive after the screen has finished. Touching its
                        // views then is skipped, and so is dismissing the dialog.
                        if (!isActivityAlive()) {
                            return;
                        }

                        subscribeModel = weixinSubscribeModel;
                        // Image replies show only the picture loaded from url. Every other media
                        // type shows only the note text.
                        if (subscribeModel.mediaType == TXCrmModelConst.MediaType.Image) {
                            followContent.setVisibility(View.GONE);
                            followImage.setVisibility(View.VISIBLE);
                            ImageLoader.displayImage(subscribeModel.url, followImage, null);
                        } else {
                            followContent.setVisibility(View.VISIBLE);
                            followImage.setVisibility(View.GONE);
                            followContent.setText(subscribeModel.note);
                        }

                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ApiError2 apiError2, Object o) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXWeixinReplyActivity.this, apiError2.message);
                    }
                }, null);
            }
        } else if (v == followCardButton) {
            openFollowCardEditor();
        }
    }

    private void openFollowCardEditor() {
        // Until the follow reply has been loaded there is nothing to copy into the editor, so the
        // tap is ignored.
        if (subscribeModel == null) {
            return;
        }
        requestId = UUID.randomUUID().toString();
        EventDispatcher.getInstance().register(requestId, new EventDispatcher.Callback() {
            @Override
            public void onResult(String eventName, Object object) {
                // The event payload is read as a map whose "content" entry holds the edited model.
                // When that entry is null, nothing is saved.
                HashMap<String, Object> result = (HashMap<String, Object>) object;
                TXWeixinSubscribeModel model = (TXWeixinSubscribeModel) result.get("content");
                if (model != null) {
                    LoadingDialog.show(TXWeixinReplyActivity.this,
                            getString(R.string.add_consult_progress_title));
                    dataService.updateSubscribe(this, model, new ServiceCallback<TXBooleanDataModel>() {
                        @Override
                        public void onSuccess(ApiError apiError, TXBooleanDataModel txBooleanDataModel, Object o) {
                            if (!isActivityAlive()) {
                                return;
                            }
                            // the saved model comes back as the request's extra object
                            subscribeModel = (TXWeixinSubscribeModel) o;
                            if (subscribeModel.mediaType == TXCrmModelConst.MediaType.Image) {
                                followContent.setVisibility(View.GONE);
                                followImage.setVisibility(View.VISIBLE);
                                ImageLoader.displayImage(subscribeModel.url, followImage, null);
                            } else {
                                followContent.setVisibility(View.VISIBLE);
                                followImage.setVisibility(View.GONE);
                                followContent.setText("" + subscribeModel.note);
                            }

                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(ApiError2 apiError2, Object o) {
                            if (!isActivityAlive()) {
                                return;
                            }

                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXWeixinReplyActivity.this, apiError2.message);
                        }
                    }, model);
                }
            }
        });
        // The editor gets a field-by-field copy. The cached model is replaced only when the save
        // succeeds.
        TXWeixinSubscribeModel model = new TXWeixinSubscribeModel();
        model.mediaType = subscribeModel.mediaType;
        model.mediaId = subscribeModel.mediaId;
        model.content = subscribeModel.content;
        model.url = subscribeModel.url;
        model.note = subscribeModel.note;
        TXWeixinContentActivity.startWithKeyword(this, requestId, false, model);
    }

    /**
     * Paged list of keyword replies with an add button. It shares the activity's repository type
     * but holds its own instance.
     */
    public static class KeywordReplyFragment extends BaseListFragment2 implements View.OnClickListener {

        /**
         * pageIndex is the next page to request and starts at 1. hasMore comes from the last
         * successful response.
         */
        private int pageIndex = 1;
        private int pageSize = 20;
        private boolean hasMore = true;
        private WeixinRepository dataService = DataServiceManager.getInstance().getWeixinService();

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_keyword_reply_list, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            view.findViewById(R.id.tx_keyword_reply_add_btn).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Adding is refused once the adapter holds more than 200 rows, that is from 201
            // upward. At exactly 200 a new reply can still be created.
            if (adapter.getItemCount() > 200) {
                ToastHelper.showText(getContext(), getResources().getString(R.string.weixin_reply_item_max_count));
            } else {
                // A blank reply with media type None is created on the server. The list is then
                // reloaded from page one so the new row appears.
                TXKeyWordReplyListModel.KeyWordReply keyWordReply = new TXKeyWordReplyListModel.KeyWordReply();
                keyWordReply.mediaType = TXCrmModelConst.MediaType.None;
                LoadingDialog.show(getActivity(), getResources().getString(R.string.add_consult_progress_title));
                dataService.saveKeywordReply(getActivity(), keyWordReply, new ServiceCallback<TXWeixinSaveKeywordModel>() {
                    @Override
                    public void onSuccess(ApiError apiError, TXWeixinSaveKeywordModel txWeixinSaveKeywordModel, Object o) {
                        if (!isActive()) {
                            return;
                        }

                        LoadingDialog.dismiss();
                        loadData();
                    }

                    @Override
                    public void onError(ApiError2 apiError2, Object o) {
                        if (!isActive()) {
                            return;
                        }

                        LoadingDialog.dismiss();
                        ToastHelper.showText(getActivity(), apiError2.message);
                    }
                }, null);
            }
        }

        @Override
        protected int getListViewId() {
            return R.id.tx_keyword_reply_list;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Scrolling to the end requests another page only while the last response reported
            // more. Otherwise load-more does nothing.
            listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
                @Override
                public void onLoadMore() {
                    if (hasMore) {
                        loadPage();
                    }
                }
            });
        }

        @Override
        protected AbsListDataAdapter createAdapter(Context context) {
            return new KeywordReplyAdapter(getActivity());
        }

        /**
         * The first page is requested once the base class has attached the adapter.
         */
        @Override
        protected void onAdapterSet() {
            resetPaging();
            loadPage();
        }

        @Override
        public void loadData() {
            resetPaging();
            loadPage();
        }

        private void resetPaging() {
            pageIndex = 1;
            hasMore = true;
        }

        /**
         * Shared by first loads and load-more. The index is read when the request is sent, so the
         * response knows which page it answers.
         */
        private void loadPage() {
            // the requested page index is passed along and comes back as o
            dataService.getKeywordReplies(this, pageIndex, pageSize, new ServiceCallback<TXKeyWordReplyListModel>() {
                @Override
                public void onSuccess(ApiError apiError, TXKeyWordReplyListModel model, Object o) {
                    // Page 1 replaces the rows and later pages append. Example: after pages 1 and
                    // 2 load, pageIndex is 3. loadData resets it to 1, so the next response clears
                    // the list first.
                    if ((Integer) o == 1) {
                        adapter.clearData();
                    }
                    adapter.addAll(model.list);
                    hasMore = model.pageInfo.hasMore;
                    // The index advances only on success, so a failed page is retried with the
                    // same index.
                    pageIndex ++;
                }

                @Override
                public void onError(ApiError2 apiError2, Object o) {
                    // A failure on the first page shows the fragment's error state. A failure on a
                    // later page only tells the adapter no rows arrived, keeping those already
                    // shown.
                    if ((Integer) o == 1) {
                        showError(apiError2);
                    } else {
                        adapter.noDataChanged();
                    }
                }
            }, pageIndex);
        }

        /**
         * Builds one KeywordReplyCell per row. The cell's delete callback reloads the whole list
         * from page one.
         */
        public class KeywordReplyAdapter extends BaseListDataAdapter<TXKeyWordReplyListModel.KeyWordReply> {

            private FragmentActivity activity;

            public KeywordReplyAdapter(Context context) {
                activity = (FragmentActivity) context;
            }

            @Override
            protected BaseListCell<TXKeyWordReplyListModel.KeyWordReply> createCell(int viewType) {
                return new KeywordReplyCell(activity, new KeywordReplyCell.DeleteListener() {
                    @Override
                    public void onDeleted() {
                        loadData();
                    }
                });
            }
        }
    }
}
