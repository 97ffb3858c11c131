/*
 * Shows a user's statistics: four summary numbers, plus three trend charts for views, orders and
 * income. On open it renders the JSON cached under a per-user key at once and then refreshes from
 * the server without a loading dialog. With no usable cache, it refreshes with the dialog shown.
 * `StatisticsCallback` passes each fresh model to `applyModel`, which rewrites the cache and
 * renders it with the same two binding methods. The chart helper built in `onCreate` must exist
 * before any chart is bound.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.StatisticsInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.ShareClickListener;
import unnamed.StatisticsApi;
import unnamed.StatisticsCallback;
import unnamed.LoadingDialog;
import unnamed.StatisticsChartView;

public class StatisticsInfoActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, StatisticsInfoActivity.class);
    }

    private static final String TAG = StatisticsInfoActivity.class.getSimpleName();

    /** Keeps a loaded model in the cache and shows it; StatisticsCallback hands it in. */
    public static void applyModel(StatisticsInfoActivity activity, StatisticsInfoModel model) {
        // The cache is written before rendering, so a model that throws while binding is still
        // stored and will be parsed on the next open.
        DiskCache.put(activity.cacheKey, JsonUtils.toString(model));
        activity.showSummary(model.data);
        activity.bindCharts(model.data);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private StatisticsChartView chartView;
    private String cacheKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitle(getString(R.string.check_data));
        // Created before the cache is read, because `bindCharts` calls into it immediately on the
        // cached path.
        chartView = new StatisticsChartView(this);
        TextView textView = (TextView) findViewById(R.id.item_check_data_share);
        textView.setOnClickListener(new ShareClickListener(StatisticsInfoActivity.this));

        // The key combines the user id with a fixed suffix, so each account keeps its own cached
        // copy.
        cacheKey = AccountManager2.getInstance().getUserId() + "statistics_info";
        String diskCacheContent = DiskCache.getString(cacheKey);
        if (!TextUtils.isEmpty(diskCacheContent)) {
            // This catch also covers exceptions thrown while binding cached data. Either way, the
            // bad entry is deleted and the refresh is shown with a loading dialog.
            try {
                StatisticsInfoModel model = JsonUtils.parseString(diskCacheContent, StatisticsInfoModel.class);
                showSummary(model.data);
                bindCharts(model.data);
                // The cached data is already on screen, so the refresh runs silently.
                loadStatistics(false);
            } catch (Exception e) {
                Log.e(TAG, "catch exception when parse cache for statistics, e:" + e.getLocalizedMessage());
                DiskCache.delete(cacheKey);
                loadStatistics(true);
            }
        } else {
            loadStatistics(true);
        }
    }

    private void loadStatistics(boolean isShowLoading) {
        // A dialog is always created and passed to the callback, but it is shown only when
        // requested.
        LoadingDialog dialog = LoadingDialog.newInstance();
        if (isShowLoading) {
            dialog.show(getSupportFragmentManager(), TAG);
        }
        StatisticsApi.getStatistics(this, AccountManager2.getInstance().getAuthToken(), new StatisticsCallback(this, dialog));
    }

    private void showSummary(StatisticsInfoModel.Result result) {
        View scan = findViewById(R.id.check_data_scan);
        bindStatItem(scan, R.color.text_blue, result.totalPv, R.string.check_data_scan_total);

        View income = findViewById(R.id.check_data_income);
        bindStatItem(income, R.color.text_orange, result.totalIncome, R.string.check_data_income_total);

        View order = findViewById(R.id.check_data_order);
        bindStatItem(order, R.color.text_black_low, result.orderCount, R.string.check_data_orders_total);

        View comment = findViewById(R.id.check_data_comments);
        bindStatItem(comment, R.color.text_black_low, result.commentCount, R.string.check_data_comments_total);
    }

    /**
     * Income is split into a whole part and a two-digit fraction shown in separate views. Every
     * other stat uses the `check_data_no_decimal` format. Both the number and the income fraction
     * take `textColor`.
     */
    private void bindStatItem(View view, int textColor, double stat, int detailStringId) {
        TextView num = (TextView) view.findViewById(R.id.check_data_num);
        if (view.getId() == R.id.check_data_income) {
            String preDotNum = "0";
            String postDotNum = "00";
            // `Locale.US` guarantees a dot before the split. "%02f" keeps the default six
            // decimals, and the fraction is cut rather than rounded. For example, 1234.5 gives
            // "1234.500000", then "1234" and "50"; and 3.456789 gives "3" and "45".
            String[] mat = String.format(Locale.US, "%02f", stat).split("\\.");
            // If the split does not give two parts, the display stays "0" and "00".
            if (mat.length == 2) {
                preDotNum = mat[0];
                postDotNum = mat[1];
                if (postDotNum.length() > 2) {
                    postDotNum = postDotNum.substring(0, 2);
                }
            }
            num.setText(String.format(getString(R.string.check_data_money_pre), preDotNum));
            TextView numPost = (TextView) view.findViewById(R.id.check_data_num_post);
            numPost.setText(postDotNum);
            numPost.setTextColor(getResources().getColor(textColor));
        } else {
            num.setText(String.format(getString(R.string.check_data_no_decimal), stat));
        }
        num.setTextColor(getResources().getColor(textColor));

        TextView totalIncome = (TextView) view.findViewById(R.id.check_data_detail);
        totalIncome.setText(detailStringId);
    }

    private void bindCharts(StatisticsInfoModel.Result result) {
        View scan = findViewById(R.id.item_check_data_populate);
        View popularityChartView = buildChartView(result.pvs, R.color.blue);
        bindChart(scan, popularityChartView, result.pvs, 0);

        View order = findViewById(R.id.item_check_data_order_trend);
        View orderChartView = buildChartView(result.order, R.color.green);
        bindChart(order, orderChartView, result.order, 1);

        View income = findViewById(R.id.item_check_data_income_curve);
        View incomeChartView = buildChartView(result.incomes, R.color.orange);
        bindChart(income, incomeChartView, result.incomes, 2);
    }

    /**
     * Reads the last two points as today and yesterday, so `pvs` needs at least two entries or the
     * index throws. Type 0 labels views, 1 labels orders, and any other value labels income with
     * the money format.
     */
    private void bindChart(View container, View chartView, StatisticsInfoModel.PV[] pvs, int type) {
        LinearLayout chartContainer = (LinearLayout) container.findViewById(R.id.item_check_data_chart);
        // Old charts are removed so that a refresh replaces the chart instead of stacking a second
        // one.
        chartContainer.removeAllViews();
        chartContainer.addView(chartView);

        TextView itemName = (TextView) container.findViewById(R.id.item_check_data_item_details);
        TextView todayView = (TextView) container.findViewById(R.id.item_check_data_today_num);
        TextView yesterdayView = (TextView) container.findViewById(R.id.item_check_data_yesterday_num);
        String todayText = null;
        String yesterdayText = null;
        if (type == 0) {
            itemName.setText(R.string.check_data_populate);
            todayText = getString(R.string.check_data_today_scan) + " " + String.format(getString(R.string.check_data_no_decimal), pvs[pvs.length - 1].number);
            yesterdayText = getString(R.string.check_data_yesterday_scan) + " " + String.format(getString(R.string.check_data_no_decimal), pvs[pvs.length - 2].number);
        } else if (type == 1) {
            itemName.setText(R.string.check_data_order);
            todayText = getString(R.string.check_data_today_order) + " " + String.format(getString(R.string.check_data_no_decimal), pvs[pvs.length - 1].number);
            yesterdayText = getString(R.string.check_data_yesterday_order) + " " + String.format(getString(R.string.check_data_no_decimal), pvs[pvs.length - 2].number);
        } else {
            itemName.setText(R.string.check_data_income_curve);
            todayText = getString(R.string.check_data_today_income) + " " + String.format(getString(R.string.check_data_money), pvs[pvs.length - 1].number);
            yesterdayText = getString(R.string.check_data_yesterday_income) + " " + String.format(getString(R.string.check_data_money), pvs[pvs.length - 2].number);
        }
        todayView.setText(todayText);
        yesterdayView.setText(yesterdayText);
    }

    /**
     * Turns the points into one series with x values 1..n and y values from `number`. The top of
     * the y axis is the largest value, but never below 0 because `maxY` starts at 0. For example,
     * [3, 7, 5] gives x [1, 2, 3] and `maxY` 7.
     */
    private View buildChartView(StatisticsInfoModel.PV[] pvs, int colorId) {
        int numCount = pvs.length;
        double[] x = new double[numCount];
        for (int i = 0; i < numCount; ++i) {
            x[i] = i + 1;
        }
        double maxY = 0;
        double[] y = new double[numCount];
        for (int i = 0; i < numCount; ++i) {
            y[i] = pvs[i].number;
            if (y[i] > maxY) {
                maxY = y[i];
            }
        }
        List<double[]> xArr = new ArrayList<double[]>();
        xArr.add(x);
        List<double[]> yArr = new ArrayList<double[]>();
        yArr.add(y);
        return chartView.createChart(xArr, yArr, colorId, maxY, numCount);
    }
}
