/*
 * Shows the full student roster page by page and returns the chosen student to the screen that
 * opened it. loadData and onRefresh reset paging, and onRefresh also clears the selection, before
 * loadPage requests the list from RosterRequest with an empty keyword. Load-more, responses and
 * the search menu item are handled by listener objects that receive this activity. One selection
 * is kept in selectedIndex, and both row taps and results from another screen change it through
 * selectItem. The bottom view confirms the pick.
 */
package com.baijiahulian.tianxiao.erp.sdk.signup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;

import unnamed.RosterCell;
import unnamed.RosterLoadMoreListener;
import unnamed.RosterMenuListener;
import unnamed.RosterRequest;
import unnamed.RosterResponseListener;
import unnamed.ServiceLocator;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.ToastHelper;

public class TXERosterListActivity extends BaseListActivity implements View.OnClickListener {

  private static final String TAG = TXERosterListActivity.class.getSimpleName();

  private View bottomView;
  /**
   * Page number sent to fetchRosterList; it is public so the listener objects can read and change
   * it.
   */
  public int page;
  /**
   * Set to true by resetPaging before each fresh load.
   */
  public boolean loading;
  /**
   * -1 means nothing is selected; the adapter compares positions against it to pick the
   * highlighted cell.
   */
  private int selectedIndex = -1;
  private RosterRequest rosterRequest = (RosterRequest) ServiceLocator.getService(RosterRequest.SERVICE_KEY);

  public static void start(Context context) {
    // The context must be an Activity, because the next line casts it to start this screen with
    // request code 1; any other context throws ClassCastException.
    Intent intent = new Intent(context, TXERosterListActivity.class);
    ((Activity) context).startActivityForResult(intent, 1);
  }

  @Override
  protected boolean bindContentView() {
    setContentView(R.layout.txe_activity_roster_list);
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(getString(R.string.txe_activity_roster_list_title));
    listView.setOnLoadMoreListener(new RosterLoadMoreListener(this));
    bottomView = findViewById(R.id.txe_activity_roster_list_bottom);
    bottomView.setOnClickListener(this);
    BaseActivity.ActionItem item = new BaseActivity.ActionItem();
    item.id = 0;
    item.iconRes = R.drawable.tx_ic_search;
    item.title = "";
    item.showType = 2;
    // The single action item gets a search icon, and taps on it go to RosterMenuListener with this
    // activity.
    setActionItems(new BaseActivity.ActionItem[]{item}, new RosterMenuListener(this));
  }

  @Override
  protected int getListViewId() {
    return R.id.txe_activity_roster_list_lv;
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected AbsListDataAdapter createAdapter(Context context) {
    return new RosterListAdapter();
  }

  @Override
  protected void loadData() {
    resetPaging();
    loadPage();
  }

  @Override
  public void onRefresh() {
    // Rows and the selection are cleared before fetching, so a stale index cannot point at a row
    // from the new data.
    adapter.clearData();
    selectedIndex = -1;
    resetPaging();
    loadPage();
  }

  private void resetPaging() {
    page = 1;
    loading = true;
  }

  public void loadPage() {
    // The empty keyword asks for the unfiltered roster, while the search fragment passes the
    // user's keyword.
    rosterRequest.fetchRosterList(this, "", page, 0, new RosterResponseListener(this), page);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.txe_activity_roster_list_bottom) {
      // With nothing selected, a toast is shown and the screen stays open.
      if (selectedIndex > -1) {
        Intent intent = new Intent();
        TXERosterListDataModel.Data data = (TXERosterListDataModel.Data) adapter.getData(selectedIndex);
        intent.putExtra("student_name", data.name);
        intent.putExtra("student_cellphone", data.mobile);
        // The caller reads back the name, cellphone and id under these three keys.
        intent.putExtra("student_id", data.studentId);
        setResult(Activity.RESULT_OK, intent);
        finish();
      } else {
        ToastHelper.showText(this, getString(R.string.txe_activity_roster_list_select_no_person));
      }

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles any RESULT_OK with data, whatever the request code. An id of 0 or less, or one not
    // among the loaded rows, leaves position at -1, which clears the selection.
    if (resultCode == Activity.RESULT_OK && data != null) {
      long studentId = data.getLongExtra("student_id", 0);
      int position = -1;
      if (studentId > 0) {
        // Only rows that are already loaded are scanned, and the first matching id wins.
        for (int i = 0; i < adapter.getItemCount(); i++) {
          TXERosterListDataModel.Data d = (TXERosterListDataModel.Data) adapter.getData(i);
          if (d.studentId > 0 && d.studentId == studentId) {
            position = i;
            break;
          }
        }
      }

      // Skipped when the index is unchanged, because calling selectItem with the current index
      // would toggle the row off.
      if (position != selectedIndex) {
        selectItem(position);
      }
    }
  }

  private void selectItem(int index) {
    // -1 clears any existing selection by redrawing the old row; when nothing is selected, nothing
    // happens.
    if (index == -1) {
      if (selectedIndex > -1) {
        adapter.replace(adapter.getData(selectedIndex), selectedIndex);
        selectedIndex = index;
      }
    } else {
      // Example: with none selected, index 3 selects row 3; index 3 again deselects it; index 7
      // then redraws 3 and highlights 7.
      if (selectedIndex == -1) {
        selectedIndex = index;
        adapter.replace(adapter.getData(selectedIndex), selectedIndex);
      } else if (selectedIndex == index) {
        selectedIndex = -1;
        adapter.replace(adapter.getData(index), index);
      } else {
        adapter.replace(adapter.getData(selectedIndex), selectedIndex);
        selectedIndex = index;
        adapter.replace(adapter.getData(selectedIndex), selectedIndex);
      }
    }
  }

  class RosterListAdapter extends BaseListDataAdapter<TXERosterListDataModel.Data> implements RosterCell.Listener {

    public RosterListAdapter() {}

    @Override
    protected BaseListCell<TXERosterListDataModel.Data> createCell(int type) {
      return type == 1 ? new RosterCell(TXERosterListActivity.this, this, true) : new RosterCell(TXERosterListActivity.this, this, false);
    }

    // The selected row is drawn with the highlighted cell type
    @Override
    public int getItemViewType(int position) {
      return position == selectedIndex ? 1 : 0;
    }

    @Override
    public void onItemSelected(int position) {
      selectItem(position);
    }
  }
}
