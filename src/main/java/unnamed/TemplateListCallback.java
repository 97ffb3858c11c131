package unnamed;

import android.support.v4.view.ViewPager;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateTabListModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPromotionTemplateListActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.view.TXMCategoryTabStrip;

import java.util.List;

/**
 * Answers of the template requests: the template categories of the promotion template picker,
 * which become its tabs, or a page of luck draw templates.
 */
public class TemplateListCallback implements BaseTxmDataService.ListCallback<TXMPartyTemplateListModel> {

    private TXMPromotionTemplateListActivity pickerActivity;
    private TXMLuckDrawTemplateListActivity luckDrawActivity;

    public TemplateListCallback(TXMPromotionTemplateListActivity activity) {
        this.pickerActivity = activity;
    }

    public TemplateListCallback(TXMLuckDrawTemplateListActivity activity) {
        this.luckDrawActivity = activity;
    }

    /**
     * The categories fill the picker's pager, one tab each.
     */
    public void onTabs(ApiError result, List<TXMPartyTemplateTabListModel> tabs) {
        if (pickerActivity == null || pickerActivity.isFinishing()) {
            return;
        }
        if (result.code != 0) {
            ToastHelper.showText(pickerActivity, result.msg);
            return;
        }
        pickerActivity.tabModels = tabs;
        ViewPager pager = (ViewPager) pickerActivity.findViewById(R.id.txm_activity_market_select_meeting_model_vp);
        TXMCategoryTabStrip tabStrip = (TXMCategoryTabStrip) pickerActivity.findViewById(R.id.txm_activity_market_select_meeting_model_hsv);
        pager.setAdapter(pickerActivity.new TemplatePagerAdapter(pickerActivity.getSupportFragmentManager()));
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onList(ApiError result, List<TXMPartyTemplateListModel> models, Object tag) {
        if (luckDrawActivity != null && !luckDrawActivity.isFinishing()) {
            luckDrawActivity.onPageLoaded(result, models);
        }
    }
}
