/*
 * Builds a vertically scrolling list of marketing entries. The constructors all end in
 * setupLayout, which puts one transparent vertical LinearLayout inside this NestedScrollView.
 * setItems later fills that container in list order, placing a split view before the first item of
 * each new group value, and appends an empty-view footer. Each row shows the item's icon and
 * title, and taps on it go to a MarketingItemClickListener built from this view and the item.
 */
package com.baijiahulian.tianxiao.marketing.sdk.uikit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMMainItemData;

import java.util.List;

import unnamed.MarketingItemClickListener;

public class TXMMarketingMainView extends NestedScrollView {

    private Context context;
    private LayoutInflater inflater;

    private LinearLayout contentLayout;

    public TXMMarketingMainView(Context context) {
        this(context, null);
    }

    public TXMMarketingMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXMMarketingMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setupLayout();
    }

    private void setupLayout() {
        // Stretches the content container to the viewport height when the rows are shorter than
        // the screen.
        setFillViewport(true);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentLayout, params);
    }

    public void setItems(List<TXMMainItemData> items) {
        // Null or empty input returns before removeAllViews, so rows from an earlier call stay on
        // screen.
        if (items == null || items.size() == 0) {
            return;
        }

        contentLayout.removeAllViews();
        // Starting at -1 makes the first item open a group unless its group is itself -1. For
        // groups 1, 1, 2 this gives a split before the first item, none before the second and a
        // split before the third.
        int lastGroup = -1;
        boolean showSplit = false;
        for (int i = 0; i < items.size(); i++) {
            TXMMainItemData item = items.get(i);
            if (lastGroup != item.group) {
                showSplit = true;
                lastGroup = item.group;
            } else {
                showSplit = false;
            }
            addItem(item, showSplit);
        }

        // The footer is appended after the rows on every rebuild, so it always ends the list.
        View emptyView = inflater.inflate(R.layout.txm_item_marketing_empty_view, this, false);
        contentLayout.addView(emptyView);
    }

    private void addItem(TXMMainItemData item, boolean needSplit) {
        View itemView = inflater.inflate(R.layout.txm_item_marketing_main, this, false);
        View contentView = itemView.findViewById(R.id.rl_content);
        CommonImageView logoView = (CommonImageView) itemView.findViewById(R.id.iv_logo);
        View lineView = itemView.findViewById(R.id.line);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);

        ImageLoader.displayImage(item.iconUrl, logoView, null);
        nameView.setText(item.title);
        contentView.setOnClickListener(new MarketingItemClickListener(this, item));

        // The first item of a group hides its own divider line because the split view inserted
        // above it already separates it. Items later in the same group show the line.
        if (needSplit) {
            lineView.setVisibility(GONE);
            View split = inflater.inflate(R.layout.txm_item_marketing_split_view, this, false);
            contentLayout.addView(split);
            contentLayout.addView(itemView);
        } else {
            lineView.setVisibility(VISIBLE);
            contentLayout.addView(itemView);
        }
    }

}
