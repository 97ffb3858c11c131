/*
 * Lets the user search the student roster by keyword and pick one student. The activity reads the
 * starting student id from its intent and passes it to a list fragment. The fragment runs each
 * search through the RosterRequest service, starting at page 1, and keeps a single selection. A
 * search clears both the selection and the stored student id. Load-more and the confirm button are
 * wired to listener objects that receive the fragment. Selection state lives in selectedPosition
 * and selectedStudentId, which the adapter reads to choose cell types and writes when a row is
 * tapped.
 */
package com.baijiahulian.tianxiao.erp.sdk.signup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;

import unnamed.RosterCell;
import unnamed.RosterRequest;
import unnamed.SearchConfirmListener;
import unnamed.SearchLoadMoreListener;
import unnamed.SearchResponseListener;
import unnamed.ServiceLocator;
import unnamed.BaseFragmentActivity;
import unnamed.BaseListFragment;

public class TXECashRosterListSearchActivity extends BaseFragmentActivity {

  private static final String TAG = TXECashRosterListSearchActivity.class.getSimpleName();

  private long studentId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSearchHint(getString(R.string.txe_activity_roster_list_search_tips));
    // Falls back to 0 when the caller passed no "student_id" extra; createFragment forwards this
    // value to the fragment.
    studentId = getIntent().getLongExtra("student_id", 0);
  }

  public static void start(Activity activity, long studentId) {
    Intent intent = new Intent(activity, TXECashRosterListSearchActivity.class);
    intent.putExtra("student_id", studentId);
    // Request code 1 routes this screen's result to the starting activity's onActivityResult.
    activity.startActivityForResult(intent, 1);
  }

  @Override
  protected String getFragmentTag() {
    return TAG;
  }

  @Override
  protected Fragment createFragment() {
    CashRosterSearchFragment fragment = new CashRosterSearchFragment();
    Bundle args = new Bundle();
    // Uses the same "student_id" key as the intent extra, and initData reads it back as the
    // preselected student.
    args.putLong("student_id", studentId);
    fragment.setArguments(args);
    return fragment;
  }

  public static class CashRosterSearchFragment extends BaseListFragment implements BaseFragmentActivity.SearchListener {

    public String keyword;
    public int page;
    public boolean loading;
    /**
     * -1 means no row is selected, so getItemViewType returns 0 for every row.
     */
    private int selectedPosition = -1;
    /**
     * 0 means no student is chosen; it starts from the fragment arguments, is reset by each search
     * and is updated on every tap.
     */
    public long selectedStudentId;
    /**
     * Looked up once, when the fragment object is constructed.
     */
    private RosterRequest rosterRequest = (RosterRequest) ServiceLocator.getService(RosterRequest.SERVICE_KEY);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // Both listeners get this fragment and can reach its public keyword, page and loading fields
      // and loadPage.
      listView.setOnLoadMoreListener(new SearchLoadMoreListener(this));
      getView().findViewById(R.id.txo_fragment_cash_roster_list_search_confirm).setOnClickListener(new SearchConfirmListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.txe_item_cash_roster_list_search, container, false);
    }

    @Override
    protected int getListViewId() {
      return R.id.txe_fragment_cash_roster_list_search_lv;
    }

    @Override
    protected void initData() {
      super.initData();
      selectedStudentId = getArguments().getLong("student_id", 0);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
      return new CashRosterSearchAdapter();
    }

    @Override
    protected void loadData() {
      // The first load fetches nothing, so rows appear only after onSearch starts a query.
      adapter.noDataChanged();
    }

    @Override
    public void onSearchCancel() {

    }

    @Override
    public void onSearch(String keyword) {
      this.keyword = keyword;
      // Old positions and ids refer to the previous result set, so they are reset before the list
      // is cleared.
      selectedPosition = -1;
      selectedStudentId = 0;
      adapter.clear();
      adapter.setIsLoading();
      // Every new search restarts at page 1; loadPage passes page both as the page argument and as
      // the final argument.
      page = 1;
      ((BaseFragmentActivity) getActivity()).hideKeyboard();
      loadPage();
    }

    @Override
    public void onSearchTextChanged(String text) {

    }

    @Override
    protected boolean isRefreshEnabled() {
      return false;
    }

    public void loadPage() {
      rosterRequest.fetchRosterList(this, keyword, page, 0, new SearchResponseListener(this), page);
    }

    public class CashRosterSearchAdapter extends BaseListDataAdapter<TXERosterListDataModel.Data> implements RosterCell.Listener {
      // The selected row is drawn with the highlighted cell type
      @Override
      public int getItemViewType(int position) {
        return position == selectedPosition ? 1 : 0;
      }

      @Override
      protected BaseListCell<TXERosterListDataModel.Data> createCell(int type) {
        // getItemViewType returns only 0 or 1, so type 1 gets the cell built with true and every
        // other row gets false.
        return type == 1 ? new RosterCell(getActivity(), this, true) : new RosterCell(getActivity(), this, false);
      }

      // Toggles the selection and redraws the rows whose state changed
      @Override
      public void onItemSelected(int position) {
        // Example: with row 2 selected, tapping row 5 redraws row 2, moves the selection to 5,
        // redraws row 5 and stores its studentId. Tapping row 5 again returns to -1 and a
        // studentId of 0.
        if (selectedPosition == -1) {
          selectedPosition = position;
          adapter.replace(adapter.getData(selectedPosition), selectedPosition);
          selectedStudentId = getData(position).studentId;
        } else if (selectedPosition == position) {
          selectedPosition = -1;
          adapter.replace(adapter.getData(position), position);
          selectedStudentId = 0;
        } else {
          adapter.replace(adapter.getData(selectedPosition), selectedPosition);
          selectedPosition = position;
          adapter.replace(adapter.getData(selectedPosition), selectedPosition);
          selectedStudentId = getData(position).studentId;
        }
      }
    }
  }
}
