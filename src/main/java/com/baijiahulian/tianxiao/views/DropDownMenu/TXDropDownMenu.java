/*
 * Shows a horizontal row of equal-width tabs that opens one shared popup below the tapped tab,
 * with a content view supplied for each tab by TabViewProvider. A tab click finds the tab's index
 * and asks the provider for a view. The view is swapped into the popup's content frame only if it
 * differs from the current one, and ContentHeightProvider decides how the content shares height
 * with a dimming mask. selectedIndex ties these steps together: a click sets it when the popup
 * opens, it drives the selected text colour and up arrow, and the dismiss callback resets it to
 * -1. onDraw paints the background, the dividers between tabs and a bottom underline.
 */
package com.baijiahulian.tianxiao.views.DropDownMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;

import unnamed.PopDismissListener;

/**
 * 下拉筛选控件
 */

public class TXDropDownMenu extends LinearLayout {
    private float tabTextSize;
    private float tabArrowPadding;
    private float dividerWidth;
    private float underLineHeight;
    private int tabBackgroundColor;
    private int tabTextColor;
    private int tabSelectedTextColor;
    private int dividerColor;
    private int underLineColor;
    private float dividerPadding;
    private float underLinePadding;
    private Drawable selectedIcon;

    private Paint dividerPaint;
    private Paint underLinePaint;
    private Context context;

    /**
     * -1 means no tab's popup is open; it is also the value the dismiss callback restores.
     */
    private int selectedIndex = -1;//选中的项
    private PopupWindow popupWindow;
    private LinearLayout popupView;
    private FrameLayout popupContent;
    private View popupMask;
    /**
     * The view currently inside popupContent, compared by identity on each click so that the same
     * view is not removed and re-added.
     */
    private View currentContentView;
    private LinearLayout tabContainer;
    /**
     * One instance is shared by every tab: zero width with weight 1, so all tabs split the row
     * width equally.
     */
    LinearLayout.LayoutParams tabLayoutParams;
    LinearLayout.LayoutParams contentLayoutParams;
    LinearLayout.LayoutParams maskLayoutParams;

    private TabViewProvider tabClickListener;
    private ContentHeightProvider contentHeightProvider;
    private PopDismissListener dismissListener;

    /**
     * 要提供一个动态需要加载到Content view的接口,响应点击事件的tab index作为参数;
     * 功能增强,点击tab时候如果已经显示了某个ContentView,且是同一个对象,则直接展示isShowing,否则移除并且替换ContentView,然后show
     */
    public interface TabViewProvider {
        View getTabView(int pos);
    }

    /**
     * 提供Content显示高度的接口,当前tab index作为参数,内容高度占比作为结果(0~100) ,如果返回0,则为wrap_content
     */
    public interface ContentHeightProvider {
        int getContentHeight(int pos);
    }

    public TXDropDownMenu(Context context) {
        this(context, null);
    }

    public TXDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabTextSize = getResources().getDimension(R.dimen.TX_FT_BODY);
        tabArrowPadding = getResources().getDimension(R.dimen.tx_cell_space_10);
        dividerWidth = getResources().getDimension(R.dimen.tx_height_divider_line);
        underLineHeight = getResources().getDimension(R.dimen.tx_height_divider_line);
        tabBackgroundColor = getResources().getColor(R.color.TX_CO_WHITE);
        tabTextColor = getResources().getColor(R.color.TX_CO_BSIX);
        tabSelectedTextColor = getResources().getColor(R.color.TX_CO_BLUEMAJ);
        dividerColor = getResources().getColor(R.color.TX_CO_BD);
        underLineColor = getResources().getColor(R.color.TX_CO_BD);

        // A LinearLayout, being a ViewGroup, skips onDraw by default; this enables the divider and
        // underline drawing.
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TXDropDownMenu);
        // Only attributes actually set in XML are visited, so unset ones keep the resource
        // defaults read above.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // tab
            if (attr == R.styleable.TXDropDownMenu_tab_background_color) {
                tabBackgroundColor = ta.getColor(attr, tabBackgroundColor);
            } else if (attr == R.styleable.TXDropDownMenu_tab_text_color) {
                tabTextColor = ta.getColor(attr, tabTextColor);
            } else if (attr == R.styleable.TXDropDownMenu_tab_text_selected_color) {
                tabSelectedTextColor = ta.getColor(attr, tabSelectedTextColor);
            } else if (attr == R.styleable.TXDropDownMenu_tab_divider_color) {
                dividerColor = ta.getColor(attr, dividerColor);
            } else if (attr == R.styleable.TXDropDownMenu_tab_underline_color) {
                underLineColor = ta.getColor(attr, underLineColor);
            } else if (attr == R.styleable.TXDropDownMenu_tab_text_size) {
                // Dimensions are read as whole pixel offsets, so fractional values are truncated,
                // and the current default is passed as an int.
                tabTextSize = ta.getDimensionPixelOffset(attr, (int) tabTextSize);
            } else if (attr == R.styleable.TXDropDownMenu_tab_divider_width) {
                dividerWidth = ta.getDimensionPixelOffset(attr, (int) dividerWidth);
            } else if (attr == R.styleable.TXDropDownMenu_tab_underline_height) {
                underLineHeight = ta.getDimensionPixelOffset(attr, (int) underLineHeight);
            } else if (attr == R.styleable.TXDropDownMenu_tab_underline_padding) {
                underLinePadding = ta.getDimensionPixelOffset(attr, (int) underLinePadding);
            } else if (attr == R.styleable.TXDropDownMenu_tab_divider_padding) {
                dividerPadding = ta.getDimensionPixelOffset(attr, (int) dividerPadding);
            } else if (attr == R.styleable.TXDropDownMenu_tab_selected_icon) {
                selectedIcon = ta.getDrawable(attr);
            }
        }
        // If no selected icon is given in XML, the bundled up-arrow is used.
        if (selectedIcon == null) {
            selectedIcon = getResources().getDrawable(R.drawable.tx_ic_arrow_up_blue_u2);
        }
        ta.recycle();

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        underLinePaint = new Paint();
        underLinePaint.setAntiAlias(true);
        underLinePaint.setStyle(Paint.Style.FILL);
        tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // These are the fallback weights when no valid percentage is supplied: content 7 against
        // mask 3, so the content gets 70% of the popup height and the mask gets 30%.
        contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 7);
        maskLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3);

        initViews(context);
    }

    /**
     * 构造Popup view
     */
    private void initViews(Context context) {
        this.context = context;
        LinearLayout.LayoutParams lp;
        tabContainer = new LinearLayout(this.context);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(lp);
        addView(tabContainer);
        // The popup layout is inflated once and reused for every tab; only the content frame's
        // child changes, and the mask fills the remaining space.
        popupView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.tx_layout_dropdownmenu_popup, null);
        popupContent = (FrameLayout) popupView.findViewById(R.id.tx_popup_fl_content);
        popupMask = popupView.findViewById(R.id.tx_popup_ll_mask);
        // Tapping the dimmed area closes the popup; the mask is only visible once showContent has
        // created popupWindow.
        popupMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 关闭下拉菜单
     */
    public void dismissPopup() {
        // popupWindow stays null until the first tab click that yields a non-null content view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, nothing is drawn beyond the default.
        if (tabContainer.getChildCount() > 0) {
            canvas.drawColor(tabBackgroundColor);
            final int bottom = getHeight();
            dividerPaint.setColor(dividerColor);
            // The loop stops one short, so there is no divider after the last tab; each line sits
            // on tab i's right edge, inset by dividerPadding at the top and bottom.
            for (int i = 0; i < tabContainer.getChildCount() - 1; i++) {
                View view = tabContainer.getChildAt(i);
                canvas.drawLine(
                        view.getRight(),
                        dividerPadding,
                        view.getRight(),
                        bottom - dividerPadding,
                        dividerPaint);
            }
            underLinePaint.setColor(underLineColor);
            // The underline spans the container width minus underLinePadding at each end and
            // occupies the bottom underLineHeight pixels.
            canvas.drawRect(
                    underLinePadding,
                    bottom - underLineHeight,
                    tabContainer.getWidth() - underLinePadding,
                    bottom,
                    underLinePaint);
        }
    }

    /**
     * Each non-null title becomes a new tab appended after any existing ones; a null array is
     * ignored.
     */
    public void setTabs(CharSequence[] tabs) {
        if (tabs != null) {
            for (int i = 0; i < tabs.length; i++) {
                addTabText(tabs[i], tabLayoutParams);
            }
        }
    }

    private void addTabView(final View tabView, LinearLayout.LayoutParams params) {
        if (tabView != null) {
            tabContainer.addView(tabView, params);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is resolved at click time by an identity scan, so it follows the
                    // tab's current position in the container.
                    int pos = 0;
                    for (int j = 0; j < tabContainer.getChildCount(); j++) {
                        if (tabView == tabContainer.getChildAt(j)) {
                            pos = j;
                            break;
                        }
                    }
                    if (tabClickListener != null) {
                        View view = tabClickListener.getTabView(pos);
                        // If the same non-null instance is already in the content frame, the popup
                        // is shown again without rebuilding its layout params.
                        if (view != null && currentContentView == view) {
                            showPopup(popupWindow, tabView);
                            selectedIndex = pos;
                        } else {
                            // A null view from the provider leaves the popup closed and
                            // selectedIndex unchanged.
                            currentContentView = view;
                            if (currentContentView != null) {
                                popupContent.removeAllViews();
                                popupContent.addView(currentContentView);
                                // showContent must run before showPopup because it creates
                                // popupWindow on first use and attaches popupView.
                                showContent(pos);
                                showPopup(popupWindow, tabView);
                                selectedIndex = pos;
                            }
                        }
                    }
                    // Only the clicked tab is restyled here; the previously open tab is reset by
                    // the dismiss callback.
                    if (selectedIndex >= 0)
                        refreshTabStyle(selectedIndex);
                }
            });
        }
    }

    private void showPopup(PopupWindow pop, View tabView) {
        if (pop != null && tabView != null) {
            // On API 23 and below the popup is anchored with showAsDropDown; on newer versions it
            // is placed and sized explicitly.
            if (Build.VERSION.SDK_INT <= 23)
                pop.showAsDropDown(tabView);
            else
                showPopupAtLocation(popupWindow, tabView);
        }
    }

    private void showPopupAtLocation(PopupWindow pop, View tabView){
        if (pop != null && tabView != null) {
            int[] yxy = new int[2];
            tabView.getLocationOnScreen(yxy);
            // For example, a tab at screen y=200 with a measured height of 100 places the popup's
            // top at y=300.
            pop.showAtLocation(tabView, Gravity.TOP, 0, yxy[1] + tabView.getMeasuredHeight());
            // Continuing that example on a 1920-pixel-tall screen, the height becomes
            // 1920-200-100=1620, so the popup covers everything from the tab's bottom down to the
            // screen's bottom.
            pop.update(DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context) - yxy[1] - tabView.getMeasuredHeight());
        }
    }

    private void addTabText(CharSequence text, LinearLayout.LayoutParams params) {
        if (text != null) {
            // Each tab wraps a single TextView in a centring LinearLayout; refreshTabStyle and
            // setTabTitle rely on the TextView being child 0.
            LinearLayout container = new LinearLayout(context);
            container.setGravity(Gravity.CENTER);
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setTextColor(tabTextColor);
            textView.setSingleLine();
            // Tabs start in the unselected style with the down arrow.
            setTabArrow(textView, false);
            container.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addTabView(container, params);
        }
    }

    private void showContent(int pos) {
        if (popupView != null) {
            // The window is created once and reused on later opens.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(context);
                popupWindow.setWidth(LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LayoutParams.MATCH_PARENT);
                // A non-null background lets outside touches and the back key dismiss the popup on
                // older Android versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setAnimationStyle(R.style.tx_drop_down_menu_popup);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // selectedIndex must be cleared before the refresh, because
                        // refreshTabStyle compares pos with selectedIndex; otherwise the previous
                        // tab would keep its selected style.
                        int prev_sel = selectedIndex;
                        selectedIndex = -1;
                        refreshTabStyle(prev_sel);
                        if (dismissListener != null) {
                            dismissListener.doPopDismiss();
                        }
                    }
                });
                popupWindow.setTouchInterceptor(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch inside the popup hides the keyboard; returning false lets the
                        // touch continue to its normal target.
                        InputMethodUtils.hideSoftInput(popupView);
                        return false;
                    }
                });
            }
            LinearLayout.LayoutParams p = contentLayoutParams;
            LinearLayout.LayoutParams m = maskLayoutParams;
            // Without a provider, the content and mask keep whatever params they were inflated
            // with or last given.
            if (contentHeightProvider != null) {
                float h = contentHeightProvider.getContentHeight(pos);
                // A value of 0 makes the content wrap its height while the mask fills whatever is
                // left.
                if (h == 0) {
                    p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    m = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (h > 0 && h < 100) {
                    p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, h);
                    m = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100 - h);
                } else if (h == 100) {
                    p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100);
                    m = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
                }
                // Values outside 0 to 100 fall back to the 70/30 default weights.
                if (h < 0 || h > 100) {
                    popupContent.setLayoutParams(contentLayoutParams);
                    popupMask.setLayoutParams(maskLayoutParams);
                } else {
                    popupContent.setLayoutParams(p);
                    popupMask.setLayoutParams(m);
                }
            }
            popupWindow.setContentView(popupView);
        }
    }

    private void refreshTabStyle(int pos) {
        // Positions outside the tab range, including -1, are ignored.
        if (pos >= 0 && pos <= tabContainer.getChildCount() - 1) {
            LinearLayout layout = (LinearLayout) tabContainer.getChildAt(pos);
            TextView textView = (TextView) layout.getChildAt(0);
            // The selected colour and icon apply only when pos matches selectedIndex; any other
            // position gets the normal style.
            if (pos == selectedIndex) {
                textView.setTextColor(tabSelectedTextColor);
                setTabArrow(textView, true);
            } else {
                textView.setTextColor(tabTextColor);
                setTabArrow(textView, false);
            }
        }
    }

    private void setTabArrow(TextView tab, boolean up) {
        Drawable arrow;
        if (up) {
            arrow = selectedIcon;
        } else {
            // A down-arrow drawable is loaded on every call, while the up arrow is the single
            // shared selectedIcon.
            arrow = getResources().getDrawable(R.drawable.tx_ic_arrow_down_u2);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tab.setCompoundDrawables(null, null, arrow, null);
        tab.setCompoundDrawablePadding((int) tabArrowPadding);
    }

    /**
     * 设置tab的字体大小(px)
     */
    public void setTabTextSize(float sizePx) {
        tabTextSize = sizePx;
        invalidate();
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        invalidate();
    }

    public void setTabSelectedTextColor(int color) {
        tabSelectedTextColor = color;
        invalidate();
    }

    public void setDividerWidth(float width) {
        this.dividerWidth = width;
        invalidate();
    }

    public void setUnderLineHeight(float height) {
        this.underLineHeight = height;
        invalidate();
    }

    /**
     * onDraw reads dividerColor on every pass, so invalidate is enough to apply the change.
     */
    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setUnderLineColor(int color) {
        this.underLineColor = color;
        invalidate();
    }

    /**
     * The padding insets each divider's top and bottom on the next draw.
     */
    public void setDividerPadding(float padding) {
        this.dividerPadding = padding;
        invalidate();
    }

    public void setUnderLinePadding(float padding) {
        this.underLinePadding = padding;
        invalidate();
    }

    /**
     * 设置tab标题文本
     *
     * @param title 无指定索引显示或者文本为空不处理
     */
    public void setTabTitle(String title, int pos) {
        // The call is ignored when pos is out of range or the title is null or empty.
        if (pos < tabContainer.getChildCount() && pos >= 0 && !TextUtils.isEmpty(title)) {
            final LinearLayout layout = (LinearLayout) tabContainer.getChildAt(pos);
            ((TextView) layout.getChildAt(0)).setText(title);
            invalidate();
        }
    }

    /**
     * 参数不为null才生效！！！
     */
    public void setOnTabClickListener(TabViewProvider tabViewProvider) {
        // A null argument is ignored, so an existing provider cannot be cleared through this
        // method.
        if (tabViewProvider != null) this.tabClickListener = tabViewProvider;
    }

    /**
     * 参数不为null才生效！！！
     */
    public void setGetContentHeight(ContentHeightProvider contentGetter) {
        if (contentGetter != null) this.contentHeightProvider = contentGetter;
    }

    /**
     * 通知外部Pop dismiss了
     */
    public void setDismissListener(PopDismissListener dismissListener) {
        // Unlike the other setters, this accepts null, which removes the callback.
        this.dismissListener = dismissListener;
    }
}
