/*
 * A screen for preparing a mass send of one picture-and-text material. It shows the chosen
 * material's news items as a list whose first row is a large header card, and lets the user pick,
 * remove and send that material. Both picking and sending first load the Weixin bind info. If no
 * info comes back, goToWeixinBind runs; otherwise picking opens the material list under request
 * 1002, and sending opens a confirmation dialog. All of these share the single selection in
 * selectedModel: it is set from the launch intent, replaced by a 1002 result, cleared by the
 * delete icon, and read by the adapter and the send flow. A confirmed send posts the material's
 * media type and id, and on success it returns RESULT_OK, finishes, clears the cached articles and
 * posts two events.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellNewsItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;

import unnamed.ApiError;
import unnamed.ArticleListChangedEvent;
import unnamed.ArticleSelectionChangedEvent;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import com.baijiahulian.common.event.EventUtils;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.SdkInitializer;
import unnamed.ToastHelper;

/**
 * 群发文章
 */
public class TXMBatchArticleSendArticleActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Renders the news items of selectedModel and has no list of its own, so it must be notified
     * whenever selectedModel changes.
     */
    private ArticleAdapter adapter;

    /**
     * Holds the list of the chosen material. Only one of selectedLayout and addButton is visible
     * at a time.
     */
    private RelativeLayout selectedLayout;
    private ImageView addButton, deleteButton;
    private Button sendButton;

    /**
     * The single current selection. Null means nothing is chosen, in which case the adapter shows
     * no rows and the send dialog refuses to open.
     */
    private TXMBatchArticleMaterialCellModel selectedModel = null;


    public static Intent newIntent(Context context) {
        return new Intent(context, TXMBatchArticleSendArticleActivity.class);
    }

    /**
     * Passes the preselected material under "intent-in-article-id", which onCreate reads back as a
     * serializable model, not as an id string.
     */
    public static Intent newIntentWithModel(Context context, TXMBatchArticleMaterialCellModel model) {
        Intent intent = new Intent(context, TXMBatchArticleSendArticleActivity.class);
        intent.putExtra("intent-in-article-id", model);
        return intent;
    }


    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    /**
     * Starts the screen with a preselected material, so the caller can receive this screen's
     * RESULT_OK after a successful send.
     */
    public static void startForResult(Activity activity, TXMBatchArticleMaterialCellModel model, int requestCode) {
        activity.startActivityForResult(newIntentWithModel(activity, model), requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_batcharticle_send_article);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("群发文章");
        setupTitleBar();
        // The title-bar button and the add icon both go through selectMaterial, so each of them
        // checks the bind info before opening the list.
        setRightButton("素材库", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaterial();
            }
        });

        // This is null when the screen is launched through newIntent; refreshSelection then shows
        // the add icon.
        selectedModel = (TXMBatchArticleMaterialCellModel) getIntent().getSerializableExtra("intent-in-article-id");
        initViews();
        // This must run after initViews, because it toggles the views and the adapter that
        // initViews creates.
        refreshSelection();


    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.txm_activity_batcharticle_send_article_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ArticleAdapter();
        recyclerView.setAdapter(adapter);

        selectedLayout = (RelativeLayout) findViewById(R.id.txm_activity_batcharticle_send_article_rl);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaterial();
            }
        });

        deleteButton = (ImageView) findViewById(R.id.txm_activity_batcharticle_send_article_delete_iv);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the selection and the visibility. The adapter is not notified here,
                // but the hidden layout and the null check in showSendDialog keep the old rows out
                // of use.
                addButton.setVisibility(View.VISIBLE);
                selectedLayout.setVisibility(View.GONE);
                selectedModel = null;
            }
        });

        sendButton = (Button) findViewById(R.id.btn_do);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable until the bind-info response arrives, which blocks
                // repeated requests.
                LoadingDialog.show(TXMBatchArticleSendArticleActivity.this, getString(R.string.tx_loading));
                sendButton.setClickable(false);
                ManagerHolder.getInstance().getTemplateManager().loadWeixinBindInfoLegacy(this, new BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel>() {
                    @Override
                    public void onResult(ApiError error, TXMWeixinBindInfoModel model, Object tag) {
                        // The callback can arrive after the activity is gone; touching the dialog
                        // or the views is skipped in that case.
                        if (isAlive()) {
                            LoadingDialog.dismiss();
                            sendButton.setClickable(true);
                            if (error.code == 0) {
                                // Missing bind info means the account is not bound, so the send
                                // dialog is never reached.
                                if (model == null || model.info == null) {
                                    goToWeixinBind();
                                } else {
                                    showSendDialog();
                                }
                            } else {
                                ToastHelper.showLongText(TXMBatchArticleSendArticleActivity.this, error.message);
                            }
                        }

                    }
                }, null);
            }
        });

    }

    /**
     * Checks the bind info in the same way as the send button, but without a loading dialog or a
     * lifecycle check, and then opens the picker with the current selection.
     */
    private void selectMaterial() {
        ManagerHolder.getInstance().getTemplateManager().loadWeixinBindInfoLegacy(this, new BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel>() {
            @Override
            public void onResult(ApiError error, TXMWeixinBindInfoModel model, Object tag) {
                if (error.code == 0) {
                    if (model == null || model.info == null) {
                        goToWeixinBind();
                    } else {
                        // Request code 1002 is matched in onActivityResult.
                        TXMBatchArticleMaterialListActivity.start(TXMBatchArticleSendArticleActivity.this, 1002, selectedModel);
                    }
                } else {
                    ToastHelper.showLongText(TXMBatchArticleSendArticleActivity.this, error.message);
                }
            }
        }, null);
    }

    private void goToWeixinBind() {
        SdkInitializer.init(this);
    }

    /**
     * Syncs the views with selectedModel. When it is non-null, the list is refreshed to show its
     * items.
     */
    private void refreshSelection() {
        if (selectedModel != null) {
            addButton.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            addButton.setVisibility(View.VISIBLE);
            selectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bind info is already known to be present when this is called; only the selection still
     * needs checking.
     */
    private void showSendDialog() {
        if (selectedModel == null) {
            ToastHelper.showText(this, "请选择图文");
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.TX_DialogStyle);
        // The dialog cannot be dismissed by tapping outside it or pressing back; only the two
        // buttons close it.
        dialog.setCancelable(false);

        View view = View.inflate(this, R.layout.txm_dialog_batcharticle_send, null);

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the selected material by its mediaType and mediaId. The dialog is closed
                // right after the request is issued, without waiting for the result.
                ManagerHolder.getInstance().getSmsManager().loadArticleAction(this, selectedModel.mediaType, selectedModel.mediaId, new BaseTxmDataService.ResultCallback() {
                    @Override
                    public void onResult(ApiError error, Object tag) {
                        if (error != null && error.code == 0) {
                            // On success the caller gets RESULT_OK, the cached article list is
                            // cleared, and other screens are told through two events that the list
                            // and the selection changed.
                            setResult(RESULT_OK);
                            finish();
                            ManagerHolder.getInstance().getSmsManager().clearArticles();
                            //发出 数据变化通知
                            EventUtils.postEvent(new ArticleListChangedEvent());
                            //选择项目变化通知
                            EventUtils.postEvent(new ArticleSelectionChangedEvent());
                        } else {
                            ToastHelper.showText(TXMBatchArticleSendArticleActivity.this, error.message);
                        }
                    }
                }, null);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Replaces the selection with the model the picker returned under
                    // "intent-select-model", then shows it in the same way refreshSelection does.
                    selectedModel = (TXMBatchArticleMaterialCellModel) bundle.getSerializable("intent-select-model");
                    addButton.setVisibility(View.GONE);
                    selectedLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;


            default:
                break;
        }
    }


    /**
     * The first position uses the header layout with a half-screen-height image, and every other
     * position uses the body layout. The item count is the number of news items in selectedModel.
     */
    public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            if (viewType == TXMBatchArticleCreateActivity.ITEM_TYPE.ITEM_TYPE_HEAD.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.txm_item_batcharticle_material_article_head, parent, false);
                holder = new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.txm_item_batcharticle_material_article_body, parent, false);
                holder = new BodyViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            // With no selection the holder is left unbound, but getItemCount is 0 in that case
            // anyway.
            if (selectedModel != null) {

                // Position maps directly to the index in newsItem, so the header always shows the
                // first news item.
                TXMBatchArticleMaterialCellNewsItemModel model = selectedModel.newsItem.get(position);
                if (baseViewHolder instanceof HeadViewHolder) {
                    HeadViewHolder viewHolder = (HeadViewHolder) baseViewHolder;

                    // When there is no thumbnail, the image load is skipped and the recycled view
                    // keeps whatever it showed before.
                    if (!TextUtils.isEmpty(model.thumb_media_url)) {
                        int screenWidth = DisplayUtils.getScreenWidthPixels(viewHolder.thumbView.getContext());
                        ImageOptions options = ImageOptionsFactory.solidColorOptions();
                        // The header image is requested at the full screen width and half that
                        // height; for example, a 1080 px wide screen gives 1080×540.
                        options.setImageSize(new ImageOptions.ImageSize(screenWidth, (screenWidth / 2)));
                        ImageLoader.displayImage(model.thumb_media_url, viewHolder.thumbView, options);
                    }

                    viewHolder.titleView.setText(model.title);
                    // The checkbox belongs to the shared item layouts and is hidden here because
                    // this screen only displays the selection.
                    viewHolder.checkBox.setVisibility(View.GONE);
                } else if (baseViewHolder instanceof BodyViewHolder) {
                    BodyViewHolder viewHolder = (BodyViewHolder) baseViewHolder;
                    if (!TextUtils.isEmpty(model.thumb_media_url)) {
                        ImageLoader.displayImage(model.thumb_media_url, viewHolder.thumbView, ImageOptionsFactory.solidColorOptions());
                    }

                    viewHolder.titleView.setText(model.title);
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // The view types reuse the ordinals of the ITEM_TYPE enum in
            // TXMBatchArticleCreateActivity, so the same enum decides the layout in
            // onCreateViewHolder.
            return position == 0 ? TXMBatchArticleCreateActivity.ITEM_TYPE.ITEM_TYPE_HEAD.ordinal() : TXMBatchArticleCreateActivity.ITEM_TYPE.ITEM_TYPE_BODY.ordinal();
        }

        @Override
        public int getItemCount() {
            // A selection with a null newsItem list counts as empty.
            if (selectedModel != null && selectedModel.newsItem != null)
                return selectedModel.newsItem.size();
            else
                return 0;
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {

            protected RelativeLayout container;
            protected TextView titleView;
            protected CheckBox checkBox;
            protected CommonImageView thumbView;

            public HeadViewHolder(View rootView) {
                super(rootView);
                this.container = (RelativeLayout) rootView.findViewById(R.id.txm_item_batcharticle_material_article_head_rl);
                this.titleView = (TextView) rootView.findViewById(R.id.txm_item_batcharticle_material_article_head_tv);
                this.checkBox = (CheckBox) rootView.findViewById(R.id.cb_select);
                this.thumbView = (CommonImageView) rootView.findViewById(R.id.txm_item_batcharticle_material_article_head_iv);
                // Stores the holder on its root view as the view's tag.
                rootView.setTag(this);
            }
        }

        public class BodyViewHolder extends RecyclerView.ViewHolder {

            protected LinearLayout container;
            protected TextView titleView;
            protected CheckBox checkBox;
            protected CommonImageView thumbView;

            public BodyViewHolder(View rootView) {
                super(rootView);
                this.container = (LinearLayout) rootView.findViewById(R.id.txm_item_batcharticle_material_article_body_rl);
                this.titleView = (TextView) rootView.findViewById(R.id.txm_item_batcharticle_material_article_body_tv);
                this.checkBox = (CheckBox) rootView.findViewById(R.id.cb_select);
                this.thumbView = (CommonImageView) rootView.findViewById(R.id.txm_item_batcharticle_material_article_body_iv);
                rootView.setTag(this);
            }
        }
    }

}
