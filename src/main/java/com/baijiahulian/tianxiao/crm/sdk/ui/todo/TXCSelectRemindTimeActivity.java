package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.RemindTimeCell;

/**
 * 备忘提醒选择页
 */

public class TXCSelectRemindTimeActivity extends BaseListActivity3<TXCSelectRemindTimeActivity.TimeModel> {
    public static final String TAG = TXCSelectRemindTimeActivity.class.getSimpleName();
    /**
     * Rows built once in onCreate from the string resource.
     */
    private List<TXCSelectRemindTimeActivity.TimeModel> remindTimes = new ArrayList<>();
    private TXCrmModelConst.ToDoRemindTimeType remindType = TXCrmModelConst.ToDoRemindTimeType.On_Time;

    public static void startForResult(Activity activity, int requestCode, int remindType) {
        Intent intent = new Intent(activity, TXCSelectRemindTimeActivity.class);
        intent.putExtra("to.do.remind.time.type", remindType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        Intent intent = getIntent();
        // If the extra is missing, On_Time is treated as the current choice.
        remindType = TXCrmModelConst.ToDoRemindTimeType.valueOf(intent.getIntExtra("to.do.remind.time.type", TXCrmModelConst.ToDoRemindTimeType.On_Time.getValue()));

        setTitle(getString(R.string.txc_to_do_select_remind_time));
        loadRemindTimes();
        // Rows are handed over all at once; refresh and load more are switched off next because
        // the rows come from a fixed resource.
        headerBinding.setAllData(remindTimes);
        headerBinding.setPullToRefreshEnabled(false);
        headerBinding.setLoadMoreEnabled(false);
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txc_activity_select_to_do_remind_time);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_select_to_to_remind_time_list;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(TXCSelectRemindTimeActivity.TimeModel data) {

    }

    @Override
    public int getItemViewType(@Nullable TXCSelectRemindTimeActivity.TimeModel item) {
        return getCellType(item);
    }

    @Override
    public Cell<TXCSelectRemindTimeActivity.TimeModel> onCreateCell(int viewType) {
        if (viewType == 2) {
            return new RemindTimeCell(true);
        } else {
            return new RemindTimeCell(false);
        }
    }

    /**
     * 2 marks the row whose type equals the current choice, and 1 marks any other row or a null
     * item; onCreateCell turns 2 into RemindTimeCell(true).
     */
    public int getCellType(@Nullable TXCSelectRemindTimeActivity.TimeModel item) {
        if (item != null && item.type == remindType) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onItemClick(TXCSelectRemindTimeActivity.TimeModel item, View view) {
        selectTime(item, view);
    }

    /**
     * A null model is ignored and the screen stays open; otherwise the whole model goes back, and
     * the caller reads both its type and its title.
     */
    public void selectTime(TXCSelectRemindTimeActivity.TimeModel model, View view) {
        if (model != null) {
            remindType = model.type;
            Intent intent = new Intent();
            intent.putExtra("to.do.remind.time", model);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadRemindTimes() {
        remindTimes.clear();
        String[] times = getResources().getStringArray(R.array.txc_to_do_remind_time_types);
        if (times != null && times.length > 0) {
            // Position i becomes the type value, e.g. the third entry gets valueOf(2).
            for (int i = 0; i < times.length; i++) {
                TXCSelectRemindTimeActivity.TimeModel model = new TXCSelectRemindTimeActivity.TimeModel();
                model.title = times[i];
                model.type = TXCrmModelConst.ToDoRemindTimeType.valueOf(i);
                remindTimes.add(model);
            }
        }
    }

    /**
     * Row data and result payload; the caller reads it back with getSerializableExtra.
     */
    public static class TimeModel extends TXBaseDataModel {
        public TXCrmModelConst.ToDoRemindTimeType type;
        public String title;
    }

}
