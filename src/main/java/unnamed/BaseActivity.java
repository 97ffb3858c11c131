package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;

import java.util.List;

/**
 * Base of the app's activities. onCreate lets the subclass set its content view through one of
 * the content hooks (initContentView and its other names, or getLayoutId), then puts the title
 * bar above the content: a plain bar with a back button on the left, the title in the middle and
 * the action buttons on the right. A content hook that returns true asks for the back button.
 */
public class BaseActivity extends AppCompatActivity {

    /** Set once the splash screen has been shown in this process. */
    protected static boolean splashShown;

    /** A custom view placed in the title bar by a subclass; null when the bar is the plain one. */
    protected View customTitleView;

    private boolean alive;
    protected LinearLayout titleBar;
    private TextView backButton;
    private TextView titleView;
    private LinearLayout rightContainer;
    private TextView searchBox;
    private TextView bottomButton;
    private int moreIconRes;
    private MenuItem[] menuItems;
    private MenuClickListener menuListener;

    /**
     * One entry of the title bar's right menu. An item with an icon and type, showType or
     * showAsAction 2 (or the only item) is shown as a button; the others are listed in the
     * "更多" popup by title, name, text or label.
     */
    public static class MenuItem {
        public static final int SHOW_AS_ACTION_ALWAYS = 2;

        public int position;
        public int index;
        public Object id;
        public int type;
        public int showType;
        public int showAsAction;
        public int showAs;
        public int flags;
        public int flag;
        public int style;
        public int gravity;
        public int location;
        public String name;
        public String title;
        public String text;
        public String label;
        public int iconRes;
        public int iconResId;
        public int drawable;
        public String iconUrl;
    }

    /** A right action of the title bar, shown like a menu item. */
    public static class ActionItem extends MenuItem {
    }

    public interface OnActionItemListener {
        void onActionItemClick(ActionItem item);
    }

    /** A right button of the title bar, shown like a menu item. */
    public static class TitleButton extends MenuItem {
    }

    public interface MenuClickListener {
        /**
         * position is the item's int id when it has one (the screens compare it with the ids
         * they gave their items), else its index in the menu; tag is its id.
         */
        void onMenuClick(int position, Object tag);
    }

    /** One button of the title bar's right side. type 2 shows text, other types the icon. */
    public static class TitleAction {
        public int actionId;
        public int type;
        public String text;
        public int iconRes;
    }

    public interface OnTitleActionClickListener {
        void onTitleActionClick(TitleAction action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is the activity's own view, so the window's action bar is turned off;
        // a layout with a Toolbar can still install it with setSupportActionBar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        alive = true;
        // The activity's onEvent... methods (UnreadChangedEvent of the main screen, CallEvent of
        // the dial screen, ...) receive the app's events while it exists.
        EventUtils.registerEvent(this);
        boolean showBack = bindContentHooks();
        if (isTitleBarEnabled() && !isActionBarEnabled()) {
            attachTitleBar();
            if (showBack) {
                showBackButton();
            }
        }
    }

    @Override
    protected void onDestroy() {
        alive = false;
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    /**
     * Runs the content hooks; a subclass overrides one of them. Returns what that hook returned.
     */
    private boolean bindContentHooks() {
        boolean result = initContentView();
        result |= setupContentView();
        result |= initLayout();
        result |= bindContentView();
        result |= setContentLayout();
        result |= initBinding();
        result |= bindLayout();
        result |= inflateLayout();
        result |= setupLayout();
        result |= onBindContentView();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            result = true;
        }
        return result;
    }

    protected boolean initContentView() {
        return false;
    }

    protected boolean setupContentView() {
        return false;
    }

    protected boolean initLayout() {
        return false;
    }

    protected boolean bindContentView() {
        return false;
    }

    protected boolean setContentLayout() {
        return false;
    }

    protected boolean initBinding() {
        return false;
    }

    protected boolean bindLayout() {
        return false;
    }

    protected boolean inflateLayout() {
        return false;
    }

    protected boolean setupLayout() {
        return false;
    }

    protected boolean onBindContentView() {
        return false;
    }

    /** Layout set as the content view when no content hook is overridden; 0 for none. */
    protected int getLayoutId() {
        return 0;
    }

    /** False hides the title bar. */
    public boolean isTitleBarEnabled() {
        return true;
    }

    /** True when the layout brings its own Toolbar as action bar; the title bar is then left out. */
    public boolean isActionBarEnabled() {
        return false;
    }

    /** Name of the screen for logs and statistics. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getLogTag() {
        return getPageName();
    }

    protected String getPageTag() {
        return getPageName();
    }

    protected String getTag() {
        return getPageName();
    }

    protected String getActivityTag() {
        return getPageName();
    }

    /** True from onCreate until onDestroy, while the activity is not finishing. */
    public boolean isAlive() {
        return alive && !isFinishing();
    }

    public boolean isActivityAlive() {
        return isAlive();
    }

    public boolean isActive() {
        return isAlive();
    }

    /** True while the activity is alive and its window is attached. */
    public boolean isViewAttached() {
        return isAlive() && getWindow() != null && getWindow().getDecorView().getWindowToken() != null;
    }

    // ---------------------------------------------------------------- title bar

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The title bar view, made on first use. */
    protected View getTitleBar() {
        if (titleBar == null) {
            titleBar = new LinearLayout(this);
            titleBar.setOrientation(LinearLayout.VERTICAL);
            titleBar.setBackgroundColor(Color.WHITE);

            RelativeLayout bar = new RelativeLayout(this);
            titleBar.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            backButton = new TextView(this);
            backButton.setText("< 返回");
            backButton.setTextColor(Color.parseColor("#333333"));
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            backButton.setGravity(Gravity.CENTER_VERTICAL);
            backButton.setPadding(dp(12), 0, dp(12), 0);
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bar.addView(backButton, backParams);

            titleView = new TextView(this);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxWidth(dp(220));
            titleView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bar.addView(titleView, titleParams);

            rightContainer = new LinearLayout(this);
            rightContainer.setOrientation(LinearLayout.HORIZONTAL);
            rightContainer.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bar.addView(rightContainer, rightParams);

            View divider = new View(this);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            titleBar.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return titleBar;
    }

    /** Puts the title bar above the window's content frame. */
    private void attachTitleBar() {
        View bar = getTitleBar();
        if (bar.getParent() != null) {
            return;
        }
        View content = findViewById(android.R.id.content);
        if (content == null || !(content.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        parent.removeViewAt(index);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        parent.addView(wrapper, index, contentParams);
    }

    public void showTitleBar() {
        getTitleBar().setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        getTitleBar().setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        getTitleBar();
        setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Sets the title; style is a text style of android.graphics.Typeface (0: normal). */
    protected void setTitleWithStyle(String title, int style) {
        setTitleText(title);
        titleView.setTypeface(null, style);
    }

    protected void setToolbarTitle(String title) {
        setTitleText(title);
    }

    protected void setCenterTitle(String title) {
        setTitleText(title);
    }

    protected void setNavTitle(String title) {
        setTitleText(title);
    }

    protected void setBarTitle(String title) {
        setTitleText(title);
    }

    protected void setHeaderTitle(String title) {
        setTitleText(title);
    }

    protected void setActionBarTitle(String title) {
        setTitleText(title);
    }

    protected void setActivityTitle(String title) {
        setTitleText(title);
    }

    protected void setupTitle(String title) {
        setTitleText(title);
    }

    protected void setupTitle(String title, int rightTextRes) {
        initTitle(title, rightTextRes);
    }

    protected void setTitle(String title, int rightTextRes) {
        setupTitle(title, rightTextRes);
    }

    /** Shows the back button and sets the title. */
    protected void initTitle(String title) {
        showBackButton();
        setTitleText(title);
    }

    /** Shows the back button, sets the title and one text action given as a string id (0 or less: none). */
    protected void initTitle(String title, int rightTextRes) {
        initTitle(title);
        if (rightTextRes > 0) {
            setRightButton(getString(rightTextRes), null);
        }
    }

    /** Shows the back button and sets the title; a title tap goes to the listener. */
    protected void initTitle(String title, OnTitleActionClickListener listener) {
        initTitle(title);
        final OnTitleActionClickListener l = listener;
        if (l != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleAction action = new TitleAction();
                    action.text = titleView.getText().toString();
                    l.onTitleActionClick(action);
                }
            });
        }
    }

    /** Shows the back button and sets the title. */
    protected void initTitleBar(String title) {
        initTitle(title);
    }

    /** Shows the back button, which goes back. */
    protected void showBackButton() {
        getTitleBar();
        backButton.setVisibility(View.VISIBLE);
    }

    protected void initTitleBar() {
        showBackButton();
    }

    protected void initToolbar() {
        showBackButton();
    }

    protected void setupTitleBar() {
        showBackButton();
    }

    protected void enableBackButton() {
        showBackButton();
    }

    protected void setupBackButton() {
        showBackButton();
    }

    protected void initBackButton() {
        showBackButton();
    }

    protected void setDefaultBack() {
        showBackButton();
    }

    protected void enableBack() {
        showBackButton();
    }

    protected void initBase() {
        showBackButton();
    }

    protected void initBaseViews() {
        showBackButton();
    }

    /** Back to the plain bar: back button, no title and no actions. */
    protected void resetTitleBar() {
        showBackButton();
        backButton.setText("< 返回");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("");
        titleView.setOnClickListener(null);
        titleView.setVisibility(View.VISIBLE);
        if (searchBox != null) {
            searchBox.setVisibility(View.GONE);
        }
        rightContainer.removeAllViews();
    }

    /** Shows the back button; a tap goes to listener instead of going back. */
    protected void setBackClickListener(View.OnClickListener listener) {
        showBackButton();
        backButton.setOnClickListener(listener);
    }

    protected void setBackListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    protected void setNavigationClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    protected void setBackAction(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    protected void setLeftListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    protected void setOnBackClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    /** Replaces the back button with a text button. */
    protected void setLeftButton(String text, View.OnClickListener listener) {
        setBackClickListener(listener);
        backButton.setText(text);
    }

    protected void setLeftButton(int textRes, View.OnClickListener listener) {
        setLeftButton(getString(textRes), listener);
    }

    private TextView newTextAction(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.parseColor("#37A4F5"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(listener);
        return button;
    }

    private View newIconAction(int iconRes, String iconUrl, View.OnClickListener listener) {
        ImageView icon;
        if (iconRes == 0 && !TextUtils.isEmpty(iconUrl)) {
            icon = new CommonImageView(this);
            ImageLoader.displayImage(iconUrl, icon, null);
        } else {
            icon = new ImageView(this);
            icon.setImageResource(iconRes);
        }
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp(10), dp(12), dp(10), dp(12));
        icon.setOnClickListener(listener);
        return icon;
    }

    private void addRightView(View view) {
        rightContainer.addView(view, new LinearLayout.LayoutParams(
                view instanceof TextView ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(44),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One text button on the right; a null text removes the right buttons. */
    protected void setRightButton(String text, View.OnClickListener listener) {
        getTitleBar();
        rightContainer.removeAllViews();
        if (text != null) {
            addRightView(newTextAction(text, listener));
        }
    }

    protected void setRightText(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /** One button on the right: the icon when res is a drawable, else the text of the string res. */
    protected void setRightButton(int res, View.OnClickListener listener) {
        String type = getResources().getResourceTypeName(res);
        if ("drawable".equals(type) || "mipmap".equals(type)) {
            setRightIcon(res, listener);
        } else {
            setRightButton(getString(res), listener);
        }
    }

    protected void setRightText(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setRightTextButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    protected void setActionButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    protected void setRightButtonEnabled(boolean enabled) {
        getTitleBar();
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View child = rightContainer.getChildAt(i);
            child.setEnabled(enabled);
            child.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    protected void setRightActionEnabled(boolean enabled) {
        setRightButtonEnabled(enabled);
    }

    /** The search box that takes the title's place; made on first use. */
    private TextView getSearchBox() {
        getTitleBar();
        if (searchBox == null) {
            searchBox = new TextView(this);
            searchBox.setHint("搜索");
            searchBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            searchBox.setGravity(Gravity.CENTER_VERTICAL);
            searchBox.setSingleLine(true);
            searchBox.setBackgroundColor(Color.parseColor("#F0F0F0"));
            searchBox.setPadding(dp(10), 0, dp(10), 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(220), dp(32));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) titleView.getParent()).addView(searchBox, params);
        }
        titleView.setVisibility(View.GONE);
        searchBox.setVisibility(View.VISIBLE);
        return searchBox;
    }

    /** Shows the search box in the title bar with this hint. */
    protected void setSearchHint(String hint) {
        getSearchBox().setHint(hint);
    }

    /** Shows the search box in the title bar; a tap on it goes to listener. */
    protected void setSearchClickListener(View.OnClickListener listener) {
        getSearchBox().setOnClickListener(listener);
    }

    protected void setOnSearchClickListener(View.OnClickListener listener) {
        setSearchClickListener(listener);
    }

    /** The right buttons: text for type 2 actions with text, the icon for the others. */
    protected void setTitleActions(TitleAction[] actions, final OnTitleActionClickListener listener) {
        getTitleBar();
        rightContainer.removeAllViews();
        if (actions == null) {
            return;
        }
        for (final TitleAction action : actions) {
            if (action == null) {
                continue;
            }
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTitleActionClick(action);
                    }
                }
            };
            if (action.type == 2 || action.iconRes == 0) {
                addRightView(newTextAction(action.text, click));
            } else {
                addRightView(newIconAction(action.iconRes, null, click));
            }
        }
    }

    /**
     * The right menu. Icon items (type 2 or with an icon) and a single item are shown as
     * buttons; other items go into a popup menu opened by a "更多" button. A null array removes
     * the menu.
     */
    public void setRightMenu(final MenuItem[] items, final MenuClickListener listener) {
        getTitleBar();
        rightContainer.removeAllViews();
        menuItems = items;
        menuListener = listener;
        if (isActionBarEnabled()) {
            supportInvalidateOptionsMenu();
        }
        if (items == null) {
            return;
        }
        final java.util.ArrayList<Integer> listed = new java.util.ArrayList<>();
        int shown = 0;
        for (MenuItem item : items) {
            if (item != null) {
                shown++;
            }
        }
        for (int i = 0; i < items.length; i++) {
            final MenuItem item = items[i];
            if (item == null) {
                continue;
            }
            final int position = i;
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick(menuId(item, position), item.id);
                    }
                }
            };
            int iconRes = item.iconRes != 0 ? item.iconRes : (item.iconResId != 0 ? item.iconResId : item.drawable);
            boolean hasIcon = iconRes != 0 || !TextUtils.isEmpty(item.iconUrl);
            boolean asButton = item.type == 2 || item.showType == 2 || item.showAsAction == MenuItem.SHOW_AS_ACTION_ALWAYS
                    || item.showAs == MenuItem.SHOW_AS_ACTION_ALWAYS || item.flags == MenuItem.SHOW_AS_ACTION_ALWAYS
                    || item.style == 2 || shown == 1;
            if (hasIcon && asButton) {
                addRightView(newIconAction(iconRes, item.iconUrl, click));
            } else if (asButton) {
                addRightView(newTextAction(menuText(item), click));
            } else {
                listed.add(i);
            }
        }
        if (!listed.isEmpty()) {
            View.OnClickListener openPopup = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(BaseActivity.this, v);
                    for (int k = 0; k < listed.size(); k++) {
                        popup.getMenu().add(0, k, k, menuText(items[listed.get(k)]));
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                            int position = listed.get(menuItem.getItemId());
                            if (listener != null) {
                                listener.onMenuClick(menuId(items[position], position), items[position].id);
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            };
            addRightView(moreIconRes != 0 ? newIconAction(moreIconRes, null, openPopup) : newTextAction("更多", openPopup));
        }
    }

    private static int menuId(MenuItem item, int position) {
        return item.id instanceof Integer ? (Integer) item.id : position;
    }

    /** The index of the item that onMenuClick named by menuId's number. */
    protected static int indexOf(MenuItem[] items, int menuId) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && menuId(items[i], i) == menuId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A screen with the action bar (its own Toolbar) has no title bar: its menu items are the
     * action bar's menu.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (isActionBarEnabled() && menuItems != null) {
            for (int i = 0; i < menuItems.length; i++) {
                if (menuItems[i] != null) {
                    menu.add(0, i, i, menuText(menuItems[i]));
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int position = item.getItemId();
        if (isActionBarEnabled() && menuItems != null && position >= 0 && position < menuItems.length) {
            if (menuListener != null) {
                menuListener.onMenuClick(menuId(menuItems[position], position), menuItems[position].id);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static String menuText(MenuItem item) {
        if (!TextUtils.isEmpty(item.title)) {
            return item.title;
        }
        if (!TextUtils.isEmpty(item.name)) {
            return item.name;
        }
        if (!TextUtils.isEmpty(item.text)) {
            return item.text;
        }
        return item.label == null ? "" : item.label;
    }

    protected void setActionItems(final ActionItem[] items, final OnActionItemListener listener) {
        setRightMenu(items, new MenuClickListener() {
            @Override
            public void onMenuClick(int position, Object tag) {
                if (listener != null) {
                    listener.onActionItemClick(items[indexOf(items, position)]);
                }
            }
        });
    }

    protected void setRightButtons(MenuItem[] buttons, MenuClickListener listener) {
        setRightMenu(buttons, listener);
    }

    protected void setMenu(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void setMenus(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void setMenus(List<MenuItem> items, MenuClickListener listener) {
        setRightMenus(items, listener);
    }

    protected void setMenuItems(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void setMenuItems(List<MenuItem> items, MenuClickListener listener) {
        setRightMenus(items, listener);
    }

    /** Replaces the menu item at index and shows the menu again. */
    protected void updateMenuItem(int index, MenuItem item) {
        if (menuItems == null || index < 0 || index >= menuItems.length) {
            return;
        }
        menuItems[index] = item;
        setRightMenu(menuItems, menuListener);
    }

    protected void setRightMenus(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void setRightMenus(List<MenuItem> items, MenuClickListener listener) {
        setRightMenu(items == null ? null : items.toArray(new MenuItem[items.size()]), listener);
    }

    /** Sets the result to RESULT_CANCELED, the answer until the screen gives another. */
    protected void setResult0() {
        setResult(RESULT_CANCELED);
    }

    // ---------------------------------------------------------------- other names of the above

    protected void setPageTitle(String title) {
        setTitleText(title);
    }

    protected void setTitleLabel(String title) {
        setTitleText(title);
    }

    protected void setMiddleTitle(String title) {
        setTitleText(title);
    }

    protected void setListTitle(String title) {
        setTitleText(title);
    }

    protected void setListTitleText(String title) {
        setTitleText(title);
    }

    protected void setTitleWithBack(String title) {
        initTitle(title);
    }

    /** Sets the title and shows the back button, whose tap goes to listener. */
    protected void setTitleWithBack(String title, View.OnClickListener listener) {
        setTitleText(title);
        setBackClickListener(listener);
    }

    protected void initTitleWithBack(String title, View.OnClickListener listener) {
        setTitleWithBack(title, listener);
    }

    protected void setBackTitle(String title, View.OnClickListener listener) {
        setTitleWithBack(title, listener);
    }

    protected void setTitleWithBackListener(String title, View.OnClickListener listener) {
        setTitleWithBack(title, listener);
    }

    protected void initNavigationBar() {
        showBackButton();
    }

    /** Icon of the button that opens the right menu's popup (instead of "更多"). */
    protected void setMenuIcon(int iconRes) {
        moreIconRes = iconRes;
        if (menuItems != null) {
            setRightMenu(menuItems, menuListener);
        }
    }

    protected void setRightIcon(int iconRes) {
        setMenuIcon(iconRes);
    }

    /** One icon button on the right. */
    protected void setRightIcon(int iconRes, View.OnClickListener listener) {
        getTitleBar();
        rightContainer.removeAllViews();
        addRightView(newIconAction(iconRes, null, listener));
    }

    protected void setRightImage(int iconRes, View.OnClickListener listener) {
        setRightIcon(iconRes, listener);
    }

    protected void setRightImageButton(int iconRes, View.OnClickListener listener) {
        setRightIcon(iconRes, listener);
    }

    /** Adds an icon button after the right buttons already shown. */
    protected void addRightAction(int iconRes, View.OnClickListener listener) {
        getTitleBar();
        addRightView(newIconAction(iconRes, null, listener));
    }

    protected void setActionBarRightButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    protected void setRightAction(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    protected void setupActionText(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    protected void setLeftAction(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    protected void setLeftText(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    /** Taps on the right buttons now shown go to listener. */
    protected void setRightClickListener(View.OnClickListener listener) {
        getTitleBar();
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            rightContainer.getChildAt(i).setOnClickListener(listener);
        }
    }

    protected void setRightActions(ActionItem[] items, OnActionItemListener listener) {
        setActionItems(items, listener);
    }

    protected void setTitleMenu(ActionItem[] items, OnActionItemListener listener) {
        setActionItems(items, listener);
    }

    protected void setupActionItems(ActionItem[] items, OnActionItemListener listener) {
        setActionItems(items, listener);
    }

    protected void addActionItems(ActionItem[] items, OnActionItemListener listener) {
        setActionItems(items, listener);
    }

    protected void updateMenu(int index, ActionItem item) {
        updateMenuItem(index, item);
    }

    protected void setupMenus(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void addMenuItems(MenuItem[] items, MenuClickListener listener) {
        setRightMenu(items, listener);
    }

    protected void initSearchTitleBar() {
        getSearchBox();
    }

    protected void initSearchBar() {
        getSearchBox();
    }

    protected void showSearchBar() {
        getSearchBox();
    }

    /** A full-width button at the bottom of the screen; a null text removes it. */
    protected void setBottomButton(String text, View.OnClickListener listener) {
        if (bottomButton == null) {
            View content = findViewById(android.R.id.content);
            if (content == null || !(content.getParent() instanceof LinearLayout)) {
                return;
            }
            bottomButton = new TextView(this);
            bottomButton.setGravity(Gravity.CENTER);
            bottomButton.setTextColor(Color.WHITE);
            bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bottomButton.setBackgroundColor(Color.parseColor("#37A4F5"));
            ((LinearLayout) content.getParent()).addView(bottomButton,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        bottomButton.setText(text);
        bottomButton.setOnClickListener(listener);
        bottomButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    // ---------------------------------------------------------------- soft keyboard

    /** Hides the soft keyboard of activity's focused window. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard of this activity. */
    public void hideKeyboard() {
        hideSoftInput(this);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideInputMethod(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
