/*
 * Shows quick reply texts and returns the tapped one to the caller as a result. initData loads the
 * list from ObjectCache; if nothing is there it migrates an older per-user cached model, or else
 * seeds bundled defaults. onCreate copies the list into the adapter. Adding goes through the
 * header menu and editing through a cell action, both using one QuickReplyEditor. Its onSave
 * callback, like onDelete, updates both the adapter and replies and writes the whole list back to
 * the cache. When opened from the bottom the screen gets a close button and slide-in and slide-out
 * animations.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCQuickReplyItemModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCQuickReplyModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ToastHelper;
import unnamed.ObjectCache;
import unnamed.AccountManager;
import unnamed.QuickReplyCell;
import unnamed.QuickReplyEditor;
import unnamed.ModelCacheManager;

/**
 * 快捷回复列表
 */
public class TXCQuickReplyListActivity extends BaseListActivity3 implements QuickReplyCell.QuickReplyActionListener, QuickReplyEditor.QuickReplySaveListener {

    private static final String TAG = TXCQuickReplyListActivity.class.getSimpleName();

    /**
     * Evaluated when the screen instance is created. Used only to read and then remove the older
     * cached reply model.
     */
    private final String cacheKey = AccountManager.getInstance().getUserNumber() + "_" + TAG;

    /**
     * True while a new reply is being added and false while one is edited; onSave reads it to
     * choose between appending and replacing.
     */
    private boolean isAdding;
    private boolean fromBottom = false;
    private QuickReplyEditor editDialog;

    /**
     * Working copy written to the cache after each save or delete; the adapter holds its own copy,
     * so both are changed side by side.
     */
    private List<TXCQuickReplyItemModel> replies = new ArrayList<>();

    @Override
    public void onItemClick(Object model, View view) {
        onReplyClick((TXCQuickReplyItemModel) model, view);
    }

    @Override
    public void onLoadMore(Object model) {
        loadMore((TXCQuickReplyItemModel) model);
    }

    /**
     * The caller gets the chosen text in onActivityResult under "INTENT_OUT_STR_QUICK_REPLY" with
     * RESULT_OK. With fromBottom the screen slides up, matched by the slide-down in close.
     */
    public static void start(Activity activity, int requestCode, boolean fromBottom) {
        Intent intent = new Intent(activity, TXCQuickReplyListActivity.class);
        intent.putExtra("INTENT_IN_BOOL_FROM_BOTTOM", fromBottom);
        activity.startActivityForResult(intent, requestCode);
        if (fromBottom) {
            activity.overridePendingTransition(R.anim.tx_in_bottom_to_up, 0);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_quick_reply_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromBottom = getIntent().getBooleanExtra("INTENT_IN_BOOL_FROM_BOTTOM", false);

        setTitleText(getString(R.string.txc_quick_reply_title));
        if (fromBottom) {
            setLeftButton(R.string.tx_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        } else {
            showBackButton();
        }

        BaseActivity.MenuItem item = new BaseActivity.MenuItem();
        item.id = 0;
        item.iconRes = R.drawable.tx_ic_main_message_add_blue_u2;
        item.showType = 2;
        setRightMenu(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object menuItem) {
                switch (menuId) {
                    case 0:
                        // Adding is refused once the list holds 20 replies.
                        if (replies.size() >= 20) {
                            ToastHelper.showText(TXCQuickReplyListActivity.this, "快捷回复已达20条");
                            return;
                        }
                        isAdding = true;
                        if (editDialog == null) {
                            editDialog = new QuickReplyEditor();
                            editDialog.show(TXCQuickReplyListActivity.this);
                        } else {
                            editDialog.refresh(null);
                        }
                        editDialog.hide();
                        break;
                    default:
                        break;
                }
            }
        });

        // The adapter gets a copy of replies, so every later change has to touch both, as onSave
        // and onDelete do.
        adapter.setAllData(new ArrayList<Object>(replies));
    }

    @Override
    protected void initData() {
        //从缓存取数据
        List<TXCQuickReplyItemModel> data = (List<TXCQuickReplyItemModel>) ObjectCache.getInstance().get("txc.cache.message.quick.reply.key", new TypeToken<List<TXCQuickReplyItemModel>>() {
        }.getType());
        // Nothing is stored under the current key: older data is migrated if present, otherwise
        // defaults are used, and either result is written under the current key.
        if (data == null) {
            data = new ArrayList<>();
            TXCQuickReplyModel oldData = ModelCacheManager.getInstance().getModel(cacheKey, TXCQuickReplyModel.class);
            if(oldData != null && oldData.list != null) {//老用户的迁移数据
                // Each old string becomes an item whose id is its index, so three old strings get
                // ids 0, 1 and 2. The old entry is removed only after the new list is stored.
                int size = oldData.list.size();
                for (int i = 0; i < size; i++) {
                    String old = oldData.list.get(i);
                    TXCQuickReplyItemModel item = new TXCQuickReplyItemModel();
                    item.id = i;
                    item.content = old;
                    data.add(item);
                }
                ObjectCache.getInstance().put("txc.cache.message.quick.reply.key", data);
                ModelCacheManager.getInstance().removeModel(cacheKey);
            } else {//默认值
                // Defaults get ids from their index in the same way.
                String[] defaults = getResources().getStringArray(R.array.txc_message_quick_reply_default);
                int size = defaults.length;
                for(int i = 0; i < size; i++){
                    TXCQuickReplyItemModel item = new TXCQuickReplyItemModel();
                    item.id = i;
                    item.content = defaults[i];
                    data.add(item);
                }
                ObjectCache.getInstance().put("txc.cache.message.quick.reply.key", data);
            }
        }
        replies = data;
    }

    @Override
    protected int getListViewResId() {
        return R.id.txc_activity_quick_reply_list_lv;
    }

    @Override
    public void onRefresh() {

    }

    public void loadMore(TXCQuickReplyItemModel reply) {

    }

    @Override
    public Cell<TXCQuickReplyItemModel> onCreateCell(int type) {
        return new QuickReplyCell(this);
    }

    /**
     * finish comes first, then the slide-down exit replaces the default animation, only when the
     * screen was opened from the bottom.
     */
    private void close() {
        finish();
        if (fromBottom) {
            overridePendingTransition(0, R.anim.tx_out_up_to_bottom);
        }
    }

    /**
     * Back goes through close so it plays the same exit animation.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onSave(TXCQuickReplyItemModel model) {
        if (isAdding) {
            adapter.addItem(model);
            replies.add(model);
        } else {
            adapter.updateItem(model);
            // The edited reply is found by indexOf, which uses equals; if no match is found the
            // method returns before writing the cache.
            int i = replies.indexOf(model);
            if (i < 0 || i >= replies.size()) {
                return;
            }
            replies.set(i, model);
        }
        // The whole list is written after every change, never a single entry.
        ObjectCache.getInstance().put("txc.cache.message.quick.reply.key", replies);
    }

    @Override
    public void onDelete(TXCQuickReplyItemModel model) {
        adapter.removeItem(model);
        replies.remove(model);
        ObjectCache.getInstance().put("txc.cache.message.quick.reply.key", replies);
    }

    @Override
    public void onEdit(TXCQuickReplyItemModel model) {
        isAdding = false;
        if (editDialog == null) {
            editDialog = new QuickReplyEditor();
            editDialog.open(this, model);
        } else {
            editDialog.refresh(model);
        }
        editDialog.hide();
    }

    public void onReplyClick(final TXCQuickReplyItemModel model, View v) {
        // A null model returns no result and leaves the screen open.
        if (model != null) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_OUT_STR_QUICK_REPLY", model.content);
            setResult(Activity.RESULT_OK, intent);
            close();
        }
    }
}
