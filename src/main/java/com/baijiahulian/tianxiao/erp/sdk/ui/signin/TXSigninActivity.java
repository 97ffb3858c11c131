/*
 * Lists teacher sign-in records by lesson, with paging toward either end of the list and a bottom
 * button that opens the quick sign-in screen. The initial load requests with both times 0, and
 * refresh passes the head time from pickTime. loadSigns chooses a lesson id from the matching edge
 * of the list and sends both times plus that id to SignService.getSignClassList, with a
 * LoadSignsCallback that is given the same times. Two cached sign-record entries are removed when
 * the activity is destroyed.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSignClassListModel;

import unnamed.BaseListActivity;
import unnamed.ExcelActionListener;
import unnamed.NextPageLoadListener;
import unnamed.LoadSignsCallback;
import unnamed.ServiceLocator;
import unnamed.CacheManager;
import unnamed.SignService;
import unnamed.TeacherSignCell;

public class TXSigninActivity extends BaseListActivity implements View.OnClickListener {
    public static final String TAG = TXSigninActivity.class.getSimpleName();
    private SignService presenter = (SignService) ServiceLocator.getService(SignService.DEFAULT);

    private boolean refreshing;
    private boolean loadingMore;
    public long startTime;
    public long endTime;


    public static void start(Context c) {
        c.startActivity(new Intent(c, TXSigninActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加课程签到
        findViewById(R.id.txe_lv_tx_sign_main_bottom_ll).setOnClickListener(this);
        initTitleBar();
        setTitleText(getString(R.string.sign_sign_title));
        setRightText(getString(R.string.sign_excel), new ExcelActionListener(this));
        // The load-more listener holds this activity, and isLoadingMore exposes whether a load is
        // in progress.
        listView.setOnLoadMoreListener(new NextPageLoadListener(this));
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_signin_main);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both cache keys are cleared before the base class tears down.
        CacheManager.getInstance().remove("courseSignRecord");
        CacheManager.getInstance().remove("studentSignRecord");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_lv_tx_sign_main_bottom_ll) {
            TXESignQuickActivity.start((Context) this);
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_lv_tx_sign_main;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ClassAdapter(this);
    }

    @Override
    protected void loadInitialData() {
        loadSigns(0L, 0L);
    }

    @Override
    public void onRefresh() {
        // Refresh sends startTime with endTime 0. If startTime is above 0, this takes the head
        // branch in loadSigns; if it is 0, the request is the same as the initial load.
        loadSigns(pickTime(true), 0L);
    }

    public long pickTime(boolean isHead) {
        // true gives startTime and false gives endTime.
        return isHead ? startTime : endTime;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    class ClassAdapter extends BaseListDataAdapter<TXSignClassListModel.TxTeacherSigninItemModel> {
        private Activity activity;

        public ClassAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected BaseListCell<TXSignClassListModel.TxTeacherSigninItemModel> createCell(int cellType) {
            return new TeacherSignCell(activity);
        }
    }

    // Picks the lesson id at the list edge that the request continues from.
    public void loadSigns(long startTime, long endTime) {
        long lessonId = 0;
        // Every request resets loadingMore to false.
        loadingMore = false;
        // The tail case takes the lesson id from the last item; an empty list or a missing lesson
        // leaves lessonId at 0.
        if (startTime == 0 && endTime > 0) {
            int itemCount = adapter.getItemCount();
            TXSignClassListModel.TxTeacherSigninItemModel teacherSignin = itemCount > 0 ? (TXSignClassListModel.TxTeacherSigninItemModel) adapter.getData(itemCount - 1) : null;
            if (teacherSignin != null && teacherSignin.lesson != null) {
                lessonId = teacherSignin.lesson.lessonId;
            }
        } else if (startTime > 0 && endTime == 0) {
            TXSignClassListModel.TxTeacherSigninItemModel teacherSignin = (TXSignClassListModel.TxTeacherSigninItemModel) adapter.getData(0);
            if (teacherSignin.lesson != null) {
                lessonId = teacherSignin.lesson.lessonId;
            }
        }
        // When both times are 0, or both are nonzero, neither branch runs and lessonId is sent as
        // 0.
        presenter.getSignClassList(startTime, endTime, lessonId, new LoadSignsCallback(this, startTime, endTime));
    }
}
