/*
 * Shows the shared article selection as a vertical list, lets the user tick and delete items, and
 * submits the remaining articles for sending. The list is read from the SMS manager and written
 * back to it after a deletion, and two events are posted so other screens can refresh. The delete
 * button's tag and the editMode field together track whether checkboxes are shown; the right
 * toolbar button either leaves selection mode or starts the send path. Sending first loads WeChat
 * bind info and branches on the binding state. It then requests a material cell for every article
 * and opens the send screen with request code 1001, and this screen finishes when that returns
 * RESULT_OK.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMBatchArticleMaterialCellModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.ArticleListChangedEvent;
import unnamed.ArticleSelectionChangedEvent;
import unnamed.DialogBuilder;
import com.baijiahulian.common.event.EventUtils;
import unnamed.HttpCall;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.SdkInitializer;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;
import unnamed.WeixinDataService;

import unnamed.RequestHandle;
public class TXMBatchArticleCreateActivity extends BaseActivity {

    /**
     * Articles fetched from the SMS manager in initData; the adapter reads it by position, and a
     * confirmed deletion writes it back with setArticles.
     */
    private List<TXMBatchArticleItemModel> articles;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Button deleteButton;
    private View.OnClickListener actionListener;
    /**
     * 0 is normal mode and 1 is selection mode, entered from the delete button; actionListener
     * branches on it to decide what the right button does.
     */
    private int editMode;
    /**
     * Handle of the latest bind-info request, kept so onDestroy can cancel it.
     */
    private RequestHandle requestTask;
    /**
     * Obtained from getTemplateManager and used here only for loadWeixinBindInfo.
     */
    private WeixinDataService services = ManagerHolder.getInstance().getTemplateManager();
    /**
     * Articles whose checkbox is ticked, filled and emptied by the adapter's checkbox listeners
     * and removed from articles on a confirmed delete; membership uses List.contains and remove,
     * so it relies on the model's equals.
     */
    private List<TXMBatchArticleItemModel> selectedItems = new ArrayList<>();

    private ArticleAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, TXMBatchArticleCreateActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_activity_batcharticle_create);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新图文");
        initToolbar();
        // Starts in normal mode; the same actionListener serves the right button in both modes,
        // and only its label changes.
        editMode = 0;
        actionListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In normal mode the right button sends. In selection mode it acts as cancel: it
                // restores the delete label and tag, re-enables the button, hides the checkboxes
                // and returns to mode 0. selectedItems is left as it is, so the same ticks
                // reappear when selection mode is entered again.
                if (editMode == 0) {
                    startBind();
                } else {
                    deleteButton.setText("删除");
                    deleteButton.setTag(0);
                    enableDelete();
                    setRightButton("完成", actionListener);
                    clearChecks();
                    editMode = 0;
                }
            }
        };
        setRightButton("完成", actionListener);

        // initViews must run first because initData attaches the adapter to recyclerView and
        // clearChecks notifies that adapter.
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.txm_activity_batcharticle_create_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setTag(0);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag 0 means the next tap enters selection mode; tag 1 means the next tap
                // confirms the deletion.
                int status = (int) deleteButton.getTag();
                if (status == 0) {
                    deleteButton.setText("确认删除");
                    deleteButton.setTag(1);
                    setRightButton("取消", actionListener);
                    editMode = 1;
                    // In selection mode the button is enabled only while something is ticked;
                    // entering with an empty selection disables it until a checkbox is checked.
                    if (selectedItems.size() > 0) {
                        enableDelete();
                    } else {
                        disableDelete();
                    }
                    showChecks();
                } else if (status == 1) {
                    deleteButton.setText("删除");
                    deleteButton.setTag(0);
                    // Removes every selected article and writes the list back, then posts both
                    // events so the list screen's counter and other listeners refresh. After that
                    // the selection is emptied and the screen returns to normal mode with the
                    // checkboxes hidden.
                    articles.removeAll(selectedItems);
                    ManagerHolder.getInstance().getSmsManager().setArticles(articles);
                    EventUtils.postEvent(new ArticleListChangedEvent());
                    EventUtils.postEvent(new ArticleSelectionChangedEvent());
                    selectedItems.clear();
                    enableDelete();
                    setRightButton("完成", actionListener);
                    clearChecks();
                    editMode = 0;
                }
            }
        });
    }

    private void initData() {
        articles = ManagerHolder.getInstance().getSmsManager().getArticles();
        adapter = new ArticleAdapter();
        recyclerView.setAdapter(adapter);
        // Hides every checkbox on first display; the adapter has to be set just above because
        // clearChecks calls notifyDataSetChanged on it.
        clearChecks();
    }

    private void enableDelete() {
        deleteButton.setEnabled(true);
    }

    private void disableDelete() {
        deleteButton.setEnabled(false);
    }

    /**
     * Sets isShowCheck on each article model, which onBindViewHolder reads to show or hide the
     * row's checkbox, then rebinds every row; showChecks does the same with true.
     */
    private void clearChecks() {
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).isShowCheck = false;
        }
        adapter.notifyDataSetChanged();
    }

    private void showChecks() {
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).isShowCheck = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending bind-info request when the screen is destroyed; the callback also
        // checks isActivityAlive before touching the UI.
        if (requestTask != null) {
            requestTask.cancel();
        }
        super.onDestroy();
    }

    private void startBind() {
        // The dialog shown here is dismissed in the callback only while the activity is still
        // alive.
        LoadingDialog.show(this);
        requestTask = services.loadWeixinBindInfo(this, new ApiCallbacks.ApiCallback<TXMWeixinBindInfoModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXMWeixinBindInfoModel txmWeixinBindInfoModel, Object param) {
                if (TXMBatchArticleCreateActivity.this.isActivityAlive()) {
                    LoadingDialog.dismiss();

                    // Code 0 is success and hands the model to handleBindInfo; any other code
                    // shows the server message in a toast.
                    if (0 == apiResult.code) {
                        handleBindInfo(txmWeixinBindInfoModel);
                    } else {
                        ToastHelper.showLongText(TXMBatchArticleCreateActivity.this, apiResult.message);
                    }
                }
            }
        });
    }

    /**
     * Has three outcomes. A shared account, bound or not, gets an information dialog only. An
     * unbound account gets a confirm dialog whose positive button calls SdkInitializer.init. A
     * bound account proceeds to startSend, and a null model does nothing.
     */
    private void handleBindInfo(TXMWeixinBindInfoModel bindInfoModel) {
        if (bindInfoModel != null) {
            if (bindInfoModel.isSharedNoBind() || bindInfoModel.isSharedBind()) {
                DialogBuilder.showSimpleDialog(this, null, getString(R.string.txm_wechat_shared_tip),
                        getString(R.string.txm_got_it),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        });
            } else if (!bindInfoModel.isBind()) {
                DialogBuilder.showConfirmDialog(this,
                        getString(R.string.txm_batcharticle_bind_weixin_title),
                        getString(R.string.txm_batcharticle_bind_weixin_message),
                        getString(R.string.txm_batcharticle_bind_weixin),
                        new DialogBuilder.OnButtonClickListener() {

                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                SdkInitializer.init(TXMBatchArticleCreateActivity.this);
                            }
                        },
                        getString(R.string.tx_close),
                        new DialogBuilder.OnButtonClickListener() {

                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                startSend();
            }
        }
    }

    private void startSend() {
        // Builds one ArticleRequest per article, in list order, with showQrCode fixed at 1, and
        // sends the list as JSON; ArticleRequest's @SerializedName annotations give each entry the
        // keys articleId and isShowQrCode.
        List<ArticleRequest> articleRequests = new ArrayList<>();
        int len = articles.size();
        // An empty list only shows a toast, and no request is sent.
        if (len == 0) {
            ToastHelper.showText(this, "空图文");
        } else {

            for (int i = 0; i < len; i++) {
                articleRequests.add(new ArticleRequest(articles.get(i).id, 1));
            }
            LoadingDialog.show(this, getString(R.string.tx_loading));
            ManagerHolder.getInstance().getSmsManager().loadMaterialCell(this,
                    JsonUtils.toJson(articleRequests), new BaseVoteCallback.ModelCallback<TXMBatchArticleMaterialCellModel>() {
                        @Override
                        public void onResult(ApiResult result, TXMBatchArticleMaterialCellModel model, Object param) {
                            if (isActivityAlive()) {
                                LoadingDialog.dismiss();
                                // On code 0 the returned model is passed to the send screen under
                                // request code 1001, which onActivityResult checks.
                                if (result != null && result.code == 0L) {
                                    TXMBatchArticleSendArticleActivity.startForResult(TXMBatchArticleCreateActivity.this, model,
                                            1001);
                                } else {
                                    ToastHelper.showText(TXMBatchArticleCreateActivity.this, result.message);
                                }
                            }
                        }
                    }, null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 is handled: RESULT_OK from the send screen closes this screen too, and
        // any other result keeps it open.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * The ordinals serve as RecyclerView view types: ITEM_TYPE_HEAD is 0 and ITEM_TYPE_BODY is 1.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_BODY
    }

    /**
     * Renders articles with the first entry as a large head row and the rest as body rows. Both
     * row kinds bind the thumbnail, the title, the checkbox state and a click that opens detailUrl
     * in a web view.
     */
    public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, so only position 0 inflates the head layout.
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEAD.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.txm_item_batcharticle_material_article_head, parent, false);
                HeadHolder holder = new HeadHolder(view);
                return holder;
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.txm_item_batcharticle_material_article_body, parent, false);
                BodyHolder holder = new BodyHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes articles directly, because the head row is itself the first
            // article and not an extra row.
            final TXMBatchArticleItemModel article = articles.get(position);
            if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;
                if (!TextUtils.isEmpty(article.thumbNail)) {
                    // The head image is requested at screen width by half that height; for
                    // example, a 1080 px wide screen asks for 1080 x 540.
                    int width = DisplayUtils.getScreenWidthPixels(headHolder.thumbView.getContext());
                    ImageOptions imageOptions = ImageOptionsFactory.solidColorOptions();
                    imageOptions.setImageSize(new ImageOptions.ImageSize(width, width / 2));
                    ImageLoader.displayImage(article.thumbNail,
                            headHolder.thumbView, imageOptions);
                }
                if (!TextUtils.isEmpty(article.title)) {
                    headHolder.titleView.setText(article.title);
                }
                // The checkbox shows only in selection mode, and its checked state mirrors whether
                // the article is in selectedItems.
                if (article.isShowCheck) {
                    headHolder.checkBox.setVisibility(View.VISIBLE);
                    if (selectedItems.contains(article)) {
                        headHolder.checkBox.setChecked(true);
                    } else {
                        headHolder.checkBox.setChecked(false);
                    }
                } else {
                    headHolder.checkBox.setVisibility(View.GONE);
                }
                // Ticking adds the article to selectedItems and enables delete; unticking removes
                // it and disables delete once the selection is empty.
                headHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedItems.add(article);
                            if (selectedItems.size() > 0) {
                                enableDelete();
                            }
                        } else {
                            selectedItems.remove(article);
                            if (selectedItems.size() <= 0) {
                                disableDelete();
                            }
                        }
                    }
                });
                headHolder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TXWebViewFragment.launch(TXMBatchArticleCreateActivity.this, article.detailUrl);
                    }
                });
            } else if (holder instanceof BodyHolder) {
                BodyHolder itemHolder = (BodyHolder) holder;
                if (!TextUtils.isEmpty(article.thumbNail)) {
                    ImageLoader.displayImage(article.thumbNail,
                            itemHolder.thumbView, ImageOptionsFactory.solidColorOptions());
                }
                itemHolder.titleView.setText(article.title);
                // The old listener is detached before setChecked, so restoring a recycled row's
                // state cannot fire a listener bound to a different article and change
                // selectedItems.
                itemHolder.checkBox.setOnCheckedChangeListener(null);
                if (article.isShowCheck) {
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    if (selectedItems.contains(article)) {
                        itemHolder.checkBox.setChecked(true);
                    } else {
                        itemHolder.checkBox.setChecked(false);
                    }
                } else {
                    itemHolder.checkBox.setVisibility(View.GONE);
                }
                itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedItems.add(article);
                            if (selectedItems.size() > 0) {
                                enableDelete();
                            }
                        } else {
                            selectedItems.remove(article);
                            if (selectedItems.size() <= 0) {
                                disableDelete();
                            }
                        }
                    }
                });
                itemHolder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TXWebViewFragment.launch(TXMBatchArticleCreateActivity.this, article.detailUrl);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is a head row; every later position is a body row.
            return position == 0 ? ITEM_TYPE.ITEM_TYPE_HEAD.ordinal() : ITEM_TYPE.ITEM_TYPE_BODY.ordinal();
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return articles == null ? 0 : articles.size();
        }

        public class HeadHolder extends RecyclerView.ViewHolder {

            protected RelativeLayout container;
            protected CommonImageView thumbView;
            protected TextView titleView;
            protected CheckBox checkBox;

            public HeadHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.txm_item_batcharticle_material_article_head_rl);
                titleView = (TextView) itemView.findViewById(R.id.txm_item_batcharticle_material_article_head_tv);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                thumbView = (CommonImageView) itemView.findViewById(R.id.txm_item_batcharticle_material_article_head_iv);
                itemView.setTag(this);
            }

        }

        public class BodyHolder extends RecyclerView.ViewHolder {

            protected LinearLayout container;
            protected CommonImageView thumbView;
            protected TextView titleView;
            protected CheckBox checkBox;

            public BodyHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.txm_item_batcharticle_material_article_body_rl);
                titleView = (TextView) itemView.findViewById(R.id.txm_item_batcharticle_material_article_body_tv);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
                thumbView = (CommonImageView) itemView.findViewById(R.id.txm_item_batcharticle_material_article_body_iv);
                itemView.setTag(this);
            }

        }

    }

    /**
     * One entry of the JSON payload built in startSend, with the article id and a QR-code flag
     * that startSend always sets to 1.
     */
    public class ArticleRequest {

        @SerializedName("articleId")
        private String articleId = "";
        @SerializedName("isShowQrCode")
        private long showQrCode = 1;

        public ArticleRequest(String articleId, long showQrCode) {
            this.articleId = articleId;
            this.showQrCode = showQrCode;
        }

    }
}
