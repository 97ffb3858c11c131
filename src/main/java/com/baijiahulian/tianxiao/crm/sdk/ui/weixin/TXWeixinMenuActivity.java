/*
 * Shows and edits a WeChat official-account menu held in memory as `menus` (top-level items), each
 * with an optional `subButton` array of second-level items. On creation it loads the published
 * menu and renders each item through addMenuView. The toolbar save action sends the current
 * `menus` back through the same repository. Adding or editing an item opens
 * TXWeixinContentActivity after a callback is registered with EventDispatcher under a fresh UUID
 * key; the result map's "title" and "content" entries are copied into the model and the row label.
 * Each model change is paired with a matching view change, so the visible rows and the saved data
 * stay in step.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinMenuModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

/**
 * 微信公众号菜单
 */
public class TXWeixinMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds one inflated row per top-level item, appended in the same order as `menus`, so the
     * screen order matches the saved order.
     */
    private LinearLayout menuItemLayout;
    private Button autoCreateButton;
    private Button addButton;
    /**
     * Content of the shared sub-item popup; its edit and delete listeners are rebound every time
     * the popup opens, so they act on the sub-item tapped last.
     */
    private View remarkEditView;
    private PopupWindow popupWindow;
    private boolean popupShowing = false;
    /**
     * Model sent on save. Each entry is the same Menu object captured by its row's listeners, so
     * edits made through the popups change what gets saved without any copy back.
     */
    private ArrayList<TXWeixinMenuModel.Menu> menus = new ArrayList<>();
    /**
     * Fetched once when the activity instance is constructed; every load and save call below goes
     * through it.
     */
    private WeixinRepository menuService = DataServiceManager.getInstance().getWeixinService();

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXWeixinMenuActivity.class));
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_weixin_menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.weixin_menu_title));
        // Id 0 is the value matched by `case 0` in the click listener below; it is the only
        // toolbar item.
        MenuItem itemSave = new MenuItem();
        itemSave.id = 0;
        itemSave.title = getString(R.string.weixin_menu_save);
        itemSave.showAsAction = 2;
        setMenuItems(new MenuItem[]{itemSave}, new MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object obj) {
                switch (menuId) {
                    case 0:
                        // With no top-level items the save is refused with a toast and no request
                        // is sent.
                        if (menus.size() == 0) {
                            ToastHelper.showText(TXWeixinMenuActivity.this, getString(R.string.weixin_menu_noitem));
                            break;
                        }
                        TXWeixinMenuModel model = new TXWeixinMenuModel();
                        // Converts the list to the array form the model carries; the Menu objects
                        // inside are the same ones the rows keep editing.
                        model.list = menus.toArray(new TXWeixinMenuModel.Menu[menus.size()]);
                        LoadingDialog.show(TXWeixinMenuActivity.this, getResources().getString(R.string.add_consult_progress_title));
                        menuService.saveWeixinMenu(TXWeixinMenuActivity.this, model, new ServiceCallback<TXNullableDataModel>() {
                            @Override
                            public void onSuccess(ApiResult apiResult, TXNullableDataModel data, Object o) {
                                // The response can arrive after the activity has gone; the dialog
                                // and toast are touched only while it is still alive.
                                if (isActivityAlive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXWeixinMenuActivity.this, "保存成功");
                                }
                            }

                            @Override
                            public void onError(ApiError error, Object o) {
                                if (isActivityAlive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(TXWeixinMenuActivity.this, error.message);
                                }
                            }
                        }, null);
                        break;
                }
            }
        });

        menuItemLayout = (LinearLayout) findViewById(R.id.weixin_menu_item_layout);
        autoCreateButton = (Button) findViewById(R.id.weixin_menu_autoCreate_btn);
        addButton = (Button) findViewById(R.id.weixin_menu_add_btn);
        autoCreateButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Inflated once and reused for every sub-item popup, unlike top-level items, which get a
        // new popup on each tap.
        remarkEditView = getLayoutInflater().inflate(R.layout.tx_window_consult_remark_edit, null);
        popupWindow = new PopupWindow(remarkEditView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Initial load: each returned item goes through addMenuView, which both draws it and
        // appends it to `menus`. On error the list stays empty and only a toast is shown.
        LoadingDialog.show(TXWeixinMenuActivity.this, getResources().getString(R.string.add_consult_progress_title));
        menuService.getPublishedWeixinMenu(this, new ServiceCallback<TXWeixinMenuModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXWeixinMenuModel data, Object o) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    for (TXWeixinMenuModel.Menu menu : data.list) {
                        addMenuView(menu);
                    }
                }
            }

            @Override
            public void onError(ApiError error, Object o) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXWeixinMenuActivity.this, error.message);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // The key is registered before the content screen starts, so the result can be routed back
        // to this callback. Level 1 marks a top-level item and the null argument means there is
        // nothing to prefill.
        if (v == addButton) {
            final String requestKey = UUID.randomUUID().toString();
            EventDispatcher.getInstance().register(requestKey, new EventDispatcher.Callback() {
                @Override
                public void onResult(String tag, Object result) {
                    HashMap<String, Object> map = (HashMap<String, Object>)result;
                    String title = (String) map.get("title");
                    TXWeixinSubscribeModel model = (TXWeixinSubscribeModel) map.get("content");
                    // A new top-level item starts with a null `subButton`; addMenuView treats null
                    // as zero sub-items.
                    TXWeixinMenuModel.Menu menu = new TXWeixinMenuModel.Menu();
                    menu.name = title;
                    menu.mediaType = model.mediaType;
                    menu.mediaId = model.mediaId;
                    menu.content = model.content;
                    menu.url = model.url;
                    menu.note = model.note;
                    addMenuView(menu);
                }
            });
            TXWeixinContentActivity.startWithMenu(this, requestKey, 1, null);
        } else if (v == autoCreateButton) {
            // Auto-create replaces the whole menu, so the user confirms first; cancel only closes
            // the dialog.
            DialogBuilder.createDialog(this, null, getString(R.string.weixin_menu_autoCreate_msg),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                    // Clears the list, the rows and the add-button limit before the fetch, so the
                    // fetched items replace the current ones instead of being appended after them.
                    menus.clear();
                    addButton.setEnabled(true);
                    menuItemLayout.removeAllViews();
                    LoadingDialog.show(TXWeixinMenuActivity.this, getResources().getString(R.string.add_consult_progress_title));
                    menuService.getWeixinMenu(TXWeixinMenuActivity.this, new ServiceCallback<TXWeixinMenuModel>() {
                        @Override
                        public void onSuccess(ApiResult apiResult, TXWeixinMenuModel data, Object o) {
                            if (isActivityAlive()) {
                                LoadingDialog.dismiss();
                                for (TXWeixinMenuModel.Menu menu : data.list) {
                                    addMenuView(menu);
                                }
                            }
                        }

                        @Override
                        public void onError(ApiError error, Object o) {
                            if (isActivityAlive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXWeixinMenuActivity.this, error.message);
                            }
                        }
                    }, null);
                }
            });
        }
    }

    /**
     * Builds one top-level row and binds it to `menu`. Tapping the title opens the per-item
     * edit/delete popup. Existing sub-items are drawn without being appended again. The add-sub
     * entry creates new ones. Finally the model joins `menus` and the row joins the layout.
     */
    private void addMenuView(final TXWeixinMenuModel.Menu menu) {
        final View menuView = getLayoutInflater().inflate(R.layout.tx_view_weixin_menu, null);
        TextView tvTitle = (TextView) menuView.findViewById(R.id.view_menu_title_tv);
        final LinearLayout subtitleLayout = (LinearLayout) menuView.findViewById(R.id.view_menu_subtitle_layout);
        final TextView addSubtitle = (TextView) menuView.findViewById(R.id.view_menu_addSubtitle);

        tvTitle.setText(menu.name);
        tvTitle.setOnClickListener(new View.OnClickListener() { //编辑菜单项
            @Override
            public void onClick(View view) {
                showMenuPopup(view, menuView, menu);
            }
        });

        // Items loaded without second-level entries have a null array, so it is checked before
        // iterating.
        if (menu.subButton != null) {
            for (TXWeixinMenuModel.SubMenu subMenu : menu.subButton) {
                // needBind is false because these sub-items are already in `menu.subButton`;
                // appending them again would duplicate them.
                addSubMenuView(subtitleLayout, addSubtitle, false, menu, subMenu);
            }
        }

        addSubtitle.setOnClickListener(new View.OnClickListener() { //添加二级菜单
            @Override
            public void onClick(final View view) {
                // Allows at most five sub-items per top-level item. A null array counts as zero,
                // so adding is allowed.
                if (menu.subButton != null && menu.subButton.length == 5) {
                    ToastHelper.showText(TXWeixinMenuActivity.this, getString(R.string.weixin_menu_subtitle_num));
                    return ;
                }
                final String requestKey = UUID.randomUUID().toString();
                EventDispatcher.getInstance().register(requestKey, new EventDispatcher.Callback() {
                    @Override
                    public void onResult(String tag, Object result) {
                        HashMap<String, Object> map = (HashMap<String, Object>) result;
                        String title = (String) map.get("title");
                        TXWeixinSubscribeModel model = (TXWeixinSubscribeModel) map.get("content");
                        TXWeixinMenuModel.SubMenu subMenu = new TXWeixinMenuModel.SubMenu();
                        subMenu.name = title;
                        subMenu.mediaType = model.mediaType;
                        subMenu.mediaId = model.mediaId;
                        subMenu.content = model.content;
                        subMenu.url = model.url;
                        subMenu.note = model.note;
                        // Passes the tapped add-sub view as the anchor the delete path later makes
                        // visible again, and needBind true so the new sub-item is appended to the
                        // model.
                        addSubMenuView(subtitleLayout, view, true, menu, subMenu);
                    }
                });
                // Level 2 marks a second-level item, matching the value used when editing one.
                TXWeixinContentActivity.startWithMenu(TXWeixinMenuActivity.this, requestKey, 2, null);
            }
        });

        // The item is appended only after its listeners are wired. Its position in `menus` is its
        // save position.
        menus.add(menu);
        menuItemLayout.addView(menuView);
        // With exactly three top-level items the add button is disabled; the delete path in
        // showMenuPopup re-enables it when the count drops below three.
        if (menus.size() == 3) {
            addButton.setEnabled(false);
        }
        // At least one item now exists, so the empty placeholder is hidden.
        findViewById(R.id.weixin_menu_empty).setVisibility(View.GONE);
    }

    /**
     * Draws one sub-item row and, when needBind is true, also appends `subMenu` to
     * `menu.subButton`. The row's tap handler captures both objects, so later edits and deletes
     * act on this exact sub-item.
     */
    private void addSubMenuView(final LinearLayout subtitleLayout, final View addSubtitle, boolean needBind, final TXWeixinMenuModel.Menu menu, final TXWeixinMenuModel.SubMenu subMenu) {
        final View itemView = getLayoutInflater().inflate(R.layout.tx_view_weixin_menu_item, null);
        TextView subtale = (TextView) itemView.findViewById(R.id.view_menu_subtitle_tv);
        subtale.setText(subMenu.name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubMenuPopup(addSubtitle, subtitleLayout, itemView, menu, subMenu);
            }
        });
        if (needBind) {
            // The first sub-item of an item that had none creates a one-element array.
            if (menu.subButton == null) {
                menu.subButton = new TXWeixinMenuModel.SubMenu[1];
                menu.subButton[0] = subMenu;
            } else {
                // Arrays are fixed-size, so it grows by copying. Example: length 2 becomes a new
                // array of length 3, with the old entries at 0 and 1 and `subMenu` at index 2.
                TXWeixinMenuModel.SubMenu[] tempMenu = new TXWeixinMenuModel.SubMenu[menu.subButton.length + 1];
                for (int i = 0; i< menu.subButton.length; ++i) {
                    tempMenu[i] = menu.subButton[i];
                }
                tempMenu[menu.subButton.length] = subMenu;
                menu.subButton = tempMenu;
            }
        }
        subtitleLayout.addView(itemView);
    }

    private void showSubMenuPopup(final View addSubtitle, final LinearLayout subtitleLayout, final View itemView, final TXWeixinMenuModel.Menu menu, final TXWeixinMenuModel.SubMenu subMenu) {
        // While the shared popup is showing, tapping any sub-menu item only closes it;
        // the next tap opens it for the tapped item.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupShowing = false;
        } else {
            // Listeners are replaced on each open because the popup is shared; without this, edit
            // and delete would act on whichever sub-item opened it first.
            remarkEditView.findViewById(R.id.window_consult_remark_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // Closes the popup before the content screen opens. The callback then changes
                    // `subMenu` in place, and since that object sits in `menu.subButton`, the save
                    // sends the new values; only the row's label needs a manual refresh.
                    final String requestKey = UUID.randomUUID().toString();
                    EventDispatcher.getInstance().register(requestKey, new EventDispatcher.Callback() {
                        @Override
                        public void onResult(String tag, Object result) {
                            HashMap<String, Object> map = (HashMap<String, Object>)result;
                            String title = (String) map.get("title");
                            TXWeixinSubscribeModel model = (TXWeixinSubscribeModel) map.get("content");
                            subMenu.name = title;
                            subMenu.mediaType = model.mediaType;
                            subMenu.mediaId = model.mediaId;
                            subMenu.content = model.content;
                            subMenu.url = model.url;
                            subMenu.note = model.note;
                            ((TextView)itemView.findViewById(R.id.view_menu_subtitle_tv)).setText(title);
                        }
                    });
                    // Copies the current values into the content screen's own type so it can
                    // prefill the form with the existing sub-item.
                    TXWeixinContentActivity.Menu tempMenu = new TXWeixinContentActivity.Menu();
                    tempMenu.title = subMenu.name;
                    tempMenu.mediaType = subMenu.mediaType;
                    tempMenu.mediaId = subMenu.mediaId;
                    tempMenu.content = subMenu.content;
                    tempMenu.url = subMenu.url;
                    tempMenu.note = subMenu.note;
                    TXWeixinContentActivity.startWithMenu(TXWeixinMenuActivity.this, requestKey, 2, tempMenu);
                }
            });
            remarkEditView.findViewById(R.id.window_consult_remark_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the array without this sub-item. List.remove(Object) drops the
                    // first element equal to `subMenu`. Example: [a, b, c] with b removed gives
                    // [a, c] of length 2.
                    List<TXWeixinMenuModel.SubMenu> tempList = new ArrayList<TXWeixinMenuModel.SubMenu>();
                    tempList.addAll(Arrays.asList(menu.subButton));
                    tempList.remove(subMenu);
                    menu.subButton = tempList.toArray(new TXWeixinMenuModel.SubMenu[tempList.size()]);
                    subtitleLayout.removeView(itemView);
                    // Dropping below the five-item limit makes the add-sub entry visible again.
                    if (menu.subButton.length < 5) {
                        addSubtitle.setVisibility(View.VISIBLE);
                    }
                    popupWindow.dismiss();
                }
            });
            // An x-offset of the anchor's width places the popup just past the tapped row's right
            // edge, below it.
            popupWindow.showAsDropDown(itemView, itemView.getWidth(), 0);
            popupShowing = true;
        }
    }

    /**
     * Unlike sub-items, each tap on a top-level title inflates its own popup, so its listeners
     * only ever see this `menu` and `menuView`.
     */
    private void showMenuPopup(View v, final View menuView, final TXWeixinMenuModel.Menu menu) {
        View view = getLayoutInflater().inflate(R.layout.tx_window_consult_remark_edit, null);
        final PopupWindow tempWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tempWindow.setOutsideTouchable(true);
        tempWindow.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.window_consult_remark_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the content screen starts, so it is not left open on
                // return.
                tempWindow.dismiss();
                final String requestKey = UUID.randomUUID().toString();
                EventDispatcher.getInstance().register(requestKey, new EventDispatcher.Callback() {
                    @Override
                    public void onResult(String tag, Object result) {
                        HashMap<String, Object> map = (HashMap<String, Object>)result;
                        String title = (String) map.get("title");
                        TXWeixinSubscribeModel model = (TXWeixinSubscribeModel) map.get("content");
                        // Changes the Menu in place; because the same object is in `menus`, the
                        // next save includes the edit. The title label is updated by hand.
                        menu.name = title;
                        menu.mediaType = model.mediaType;
                        menu.mediaId = model.mediaId;
                        menu.content = model.content;
                        menu.url = model.url;
                        menu.note = model.note;
                        ((TextView)menuView.findViewById(R.id.view_menu_title_tv)).setText(title);
                    }
                });
                // Prefills the content screen with the item's current values at level 1.
                TXWeixinContentActivity.Menu tempmenu = new TXWeixinContentActivity.Menu();
                tempmenu.title = menu.name;
                tempmenu.mediaType = menu.mediaType;
                tempmenu.mediaId = menu.mediaId;
                tempmenu.content = menu.content;
                tempmenu.url = menu.url;
                tempmenu.note = menu.note;
                TXWeixinContentActivity.startWithMenu(TXWeixinMenuActivity.this, requestKey, 1, tempmenu);
            }
        });
        view.findViewById(R.id.window_consult_remark_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model entry and its row are removed together, keeping `menus` and the layout
                // in the same order.
                menus.remove(menu);
                menuItemLayout.removeView(menuView);
                // With no items left, the placeholder is shown again. Any count under three
                // re-enables the add button, whether or not it was disabled.
                if (menus.size() == 0) {
                    findViewById(R.id.weixin_menu_empty).setVisibility(View.VISIBLE);
                    addButton.setEnabled(true);
                } else if (menus.size() < 3) {
                    addButton.setEnabled(true);
                }
                tempWindow.dismiss();
            }
        });
        // Offsets the popup by the tapped title's width, the same placement the sub-item popup
        // uses.
        tempWindow.showAsDropDown(v, v.getWidth(), 0);
    }

}
