/*
 * Shows the entries of a staff dashboard fetched from the campus service. A loading view switches
 * between loading, error and content states. onViewCreated binds the views, fills three counters
 * with "-" and starts loadDashboard; the error view's reload runs loadDashboard again. Each entry
 * row carries its item as a tag. A tap opens the item's page in a web view, but an item flagged
 * isBindWechat first fetches bind info and opens the page only when the account is verified,
 * otherwise showing a no-permission dialog. Tapping the root layout opens the recruit-student
 * screen.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.dashboard.TXRecruitStudentActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXLoadingView;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

/**
 * 教务工作台
 */

public class DashboardFragment extends CallbackBaseFragment implements View.OnClickListener {

    /**
     * Supplies the dashboard entries.
     */
    private DashboardRepository dashboardRepo = DataServiceManager.getInstance().getCampusService();
    /**
     * Supplies the bind info that entries flagged isBindWechat need before their page opens.
     */
    private WeixinRepository wechatRepo = DataServiceManager.getInstance().getWeixinService();

    private View rootLayout;
    private TextView consultativeView;
    private TextView clubView;
    private TextView studentView;
    private LinearLayout itemContainer;
    private View contentView;
    private TXLoadingView loadingView;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txc_activity_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.txc_dashboard_layout);
        // The whole root layout is clickable; onClick turns a tap on it into the recruit-student
        // screen.
        rootLayout.setOnClickListener(this);
        consultativeView = (TextView) view.findViewById(R.id.txc_dashboard_consultative);

        clubView = (TextView) view.findViewById(R.id.txc_dashboard_club);

        studentView = (TextView) view.findViewById(R.id.txc_dashboard_student);

        itemContainer = (LinearLayout) view.findViewById(R.id.txc_dashboard_linearlayout);

        contentView = view.findViewById(R.id.txc_dashboard_ontent);

        loadingView = (TXLoadingView) view.findViewById(R.id.txc_dashboard_loading);

        loadingView.setOnReloadClickListener(new TXLoadingView.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                loadDashboard();
            }
        });

        // Each counter's format string receives "-" as its value.
        consultativeView.setText(String.format(getString(R.string.txc_dashboard_consultative), "-"));
        clubView.setText(String.format(getString(R.string.txc_dashboard_club), "-"));
        studentView.setText(String.format(getString(R.string.txc_dashboard_student), "-"));
        loadDashboard();
    }

    /**
     * Rebuilds all rows from items: each row gets the icon, the name and the item as its tag. An
     * empty array leaves the existing rows as they are, because removeAllViews runs only when
     * there is at least one item. The last row hides its divider; with three items, rows 0 and 1
     * keep it and row 2 hides it.
     */
    private void renderItems(final TXDashboardDataModel.TXDashboardItem[] items) {
        if (items.length > 0) {
            itemContainer.removeAllViews();
            for (int i = 0; i < items.length; i++) {
                final TXDashboardDataModel.TXDashboardItem item = items[i];
                // Inflated without a parent, and only then added to itemContainer.
                final View itemView = getActivity().getLayoutInflater().inflate(R.layout.tx_item_dashboard, null);
                itemContainer.addView(itemView);
                final View itemLayout = itemView.findViewById(R.id.rl_dashboard_item);
                final TXRoundImageView iconView = (TXRoundImageView) itemView.findViewById(R.id.iv_dashbard_icon);
                final TextView nameView = (TextView) itemView.findViewById(R.id.tv_dashboard_name);
                ImageLoader.displayImage(item.iconUrl, iconView, ImageOptionsFactory.studentHeadOptions());
                nameView.setText(item.name);
                // itemClickListener reads the item back from this tag, so the tag must be the
                // dashboard item.
                itemLayout.setTag(item);
                itemLayout.setOnClickListener(itemClickListener);
                if (i==items.length-1){
                    itemView.findViewById(R.id.tv_dashboard_divider).setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadDashboard() {
        // Hides the content and shows the loading state before every request, including reloads
        // from the error view.
        showLoading();
        dashboardRepo.getDashboard(this, new ServiceCallback<TXDashboardDataModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXDashboardDataModel result, Object loadMark) {
                // A null result or list shows the error state, which offers reload.
                if (result == null || result.dashboardList == null) {
                    showError();
                    return;
                }
                // Content is made visible first, then rows are rebuilt; an empty list shows the
                // content area with the rows it had before.
                showContent();
                renderItems(result.dashboardList);
            }

            @Override
            public void onError(RequestError error, Object loadMark) {
                showError();
            }
        }, null);
    }

    /**
     * The three state helpers keep contentView visible only in the content state and let
     * loadingView show loading or error otherwise.
     */
    private void showContent(){
        contentView.setVisibility(View.VISIBLE);
        loadingView.hide();
    }

    private void showLoading(){
        contentView.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    private void showError(){
        contentView.setVisibility(View.GONE);
        loadingView.showError();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txc_dashboard_layout){
            TXRecruitStudentActivity.start(getActivity());
        }
    }

    /**
     * Declared as a field, so it is set at construction and is non-null by the time renderItems
     * attaches it to rows.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TXDashboardDataModel.TXDashboardItem item = (TXDashboardDataModel.TXDashboardItem) v.getTag();
            // Only items flagged isBindWechat need the bind check; other items open their page
            // directly.
            if (item.isBindWechat){
                LoadingDialog.show(getActivity(), getActivity().getString(R.string.tx_loading));
                // Inside this listener, this refers to the click listener object, not the
                // fragment.
                wechatRepo.getWeixinBindInfoLegacy(this, new ServiceCallback<TXWeixinBindInfoModel>() {
                    @Override
                    public void onSuccess(ApiError apiError, TXWeixinBindInfoModel weixinBindInfo, Object loadMark) {
                        // Replies are handled only while the fragment is active; the loading
                        // dialog is dismissed inside this check.
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            // No bind info leads to the no-permission dialog.
                            if (weixinBindInfo.info == null) {
                                DialogBuilder.createDialog(getActivity(), "",
                                    getActivity().getString(R.string.txc_dashboard_wechat_no_permission_msg),
                                    getActivity().getString(R.string.txc_dashboard_wechat_no_permission_btn),
                                    new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    },"",null);
                            }else {
                                // Only BindVerify.Yes opens the page; any other value shows the
                                // same no-permission dialog.
                                if (weixinBindInfo.isVerify == TXCrmModelConst.BindVerify.Yes){
                                    TXWebViewFragment.launch(getActivity(), item.pageUr);
                                }else {
                                    DialogBuilder.createDialog(getActivity(), "",
                                        getActivity().getString(R.string.txc_dashboard_wechat_no_permission_msg),
                                        getActivity().getString(R.string.txc_dashboard_wechat_no_permission_btn),
                                        new DialogBuilder.OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(DialogBuilder dialog) {
                                                dialog.dismiss();
                                            }
                                        },"",null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(RequestError error, Object loadMark) {
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            // A failed request shows the error's message as a toast.
                            ToastHelper.showText(getActivity(), error.message);
                        }
                    }
                }, null);
            }else {
                TXWebViewFragment.launch(getActivity(), item.pageUr);
            }
        }
    };
}
