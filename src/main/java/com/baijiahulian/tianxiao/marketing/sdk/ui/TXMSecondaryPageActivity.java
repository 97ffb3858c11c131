/*
 * Shows a second-level marketing menu. start packs a TXMMainItemData into the launching intent as
 * a Serializable extra. onCreate reads it back, sets the title from it and hands its subList to
 * the TXMMarketingMainView.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMMainItemData;
import com.baijiahulian.tianxiao.marketing.sdk.uikit.TXMMarketingMainView;

import unnamed.BaseActivity;

public class TXMSecondaryPageActivity extends BaseActivity {

    public static void start(Context context, @NonNull TXMMainItemData data) {
        Intent intent = new Intent(context, TXMSecondaryPageActivity.class);
        // The key intent.model must match the one read in onCreate.
        intent.putExtra("intent.model", data);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_marketing_secondary_page);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        TXMMainItemData data = (TXMMainItemData) getIntent().getSerializableExtra("intent.model");
        // Without the extra, the page shows only the title bar, with no title text and no items
        // set.
        if (data != null) {
            setTitleText(data.title);
            TXMMarketingMainView mainView = (TXMMarketingMainView) findViewById(R.id.main_view);
            mainView.setItems(data.subList);
        }

    }
}
