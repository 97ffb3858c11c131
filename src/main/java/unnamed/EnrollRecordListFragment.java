package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.tianxiao.style.TXMoneyView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.TXEnrollCertificateActivity;
import com.dralania.org.sdk.api.model.OrgEnrollRecordModel;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * The org's enrollment records, paged by the server's cursor, for the status tab in the
 * "status_key" argument (0 all, 1 unpaid, 2 paid, 3 closed), optionally narrowed by keyword.
 * Tapping a record opens its enrollment certificate.
 */
public class EnrollRecordListFragment extends BaseListFragment {

    /** Order status sent for each tab; -1 asks for all. */
    private static final int[] TAB_STATUS = {-1, DebugConfig.OrderStatus.UNPAID, DebugConfig.OrderStatus.PAID,
            DebugConfig.OrderStatus.CLOSED};

    protected String keyword;
    protected int status;
    private int cursor;
    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enroll_record_list_for_search, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.txo_fragment_enroll_record_list_search_lv;
    }

    @Override
    protected void readArguments() {
        int tab = getArguments() == null ? 0 : getArguments().getInt("status_key", 0);
        status = tab >= 0 && tab < TAB_STATUS.length ? TAB_STATUS[tab] : -1;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<OrgEnrollTableModel.Result>(RecordCell.class);
    }

    /** Whether the first page loads as soon as the list is set up. */
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    protected void onAdapterSet() {
        if (shouldLoadOnCreate()) {
            loadData();
        }
    }

    @Override
    protected void loadFirstPage() {
        cursor = 0;
        loadData(keyword);
    }

    @Override
    protected void onLoadMore() {
        if (hasMore) {
            loadData(keyword);
        } else {
            listView.stopLoadMore();
        }
    }

    /** The list came back empty. */
    protected void showEmpty() {
        listView.loadComplete();
    }

    /** Requests the page at the current cursor; the first page replaces the rows. */
    protected void loadData(String keyword) {
        final boolean firstPage = cursor == 0;
        CourseSearchApi.getEnrollRecords(getActivity(), AccountManager2.getInstance().getAuthToken(), status, keyword, cursor,
                new ApiClient.Callback<OrgEnrollRecordModel>() {
                    @Override
                    public void onSuccess(OrgEnrollRecordModel model) {
                        if (getActivity() == null || listView == null || !TextUtils.equals(keyword, EnrollRecordListFragment.this.keyword)) {
                            return;
                        }
                        if (firstPage) {
                            listView.clearData();
                        }
                        OrgEnrollTableModel.Result[] list = model == null || model.data == null ? null : model.data.list;
                        hasMore = model != null && model.data != null && model.data.has_more == 1;
                        if (model != null && model.data != null) {
                            cursor = model.data.next_cursor;
                        }
                        if (list != null && list.length > 0) {
                            listView.addAll(list);
                            listView.loadComplete();
                        } else if (firstPage) {
                            showEmpty();
                        } else {
                            listView.loadComplete();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() == null || listView == null || !TextUtils.equals(keyword, EnrollRecordListFragment.this.keyword)) {
                            return;
                        }
                        listView.loadComplete();
                        listView.showError(getActivity(), code, msg);
                    }
                });
    }

    /** One record: trade number, time, student, amount, courses and status. */
    public static class RecordCell implements BaseListCell<OrgEnrollTableModel.Result>, View.OnClickListener {

        private View view;
        private TextView tradeNoView;
        private TextView timeView;
        private TextView nameView;
        private TXMoneyView moneyView;
        private TextView courseView;
        private TextView statusView;
        private OrgEnrollTableModel.Result record;

        @Override
        public int getCellResource() {
            return R.layout.txe_cell_enroll_record;
        }

        @Override
        public void initialChildViews(View view) {
            this.view = view;
            tradeNoView = (TextView) view.findViewById(R.id.tv_trade_no);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            moneyView = (TXMoneyView) view.findViewById(R.id.mv_money);
            courseView = (TextView) view.findViewById(R.id.tv_course);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            view.findViewById(R.id.rl_actions).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        public void setData(OrgEnrollTableModel.Result data, int position) {
            record = data;
            tradeNoView.setText(data.tradeNo);
            timeView.setText(data.signUpTime > 0 ? TimeUtils.formatTime3(data.signUpTime) : "");
            nameView.setText(TextUtils.isEmpty(data.studentName) ? data.studentMobile : data.studentName);
            moneyView.setMoney(data.totalPrice);
            StringBuilder courses = new StringBuilder();
            if (data.courseInfos != null) {
                for (OrgEnrollTableModel.EnrollCourseModel course : data.courseInfos) {
                    if (courses.length() > 0) {
                        courses.append('、');
                    }
                    courses.append(course.courseName);
                }
            }
            courseView.setText(courses.toString());
            statusView.setText(DebugConfig.OrderStatus.getName(data.status));
        }

        @Override
        public void onClick(View v) {
            if (record == null) {
                return;
            }
            TXEnrollCertificateActivity.start(view.getContext(), record.status == DebugConfig.OrderStatus.PAID,
                    record.signupPurchaseId, 0);
        }
    }
}
