/*
 * Shows the course time spans fetched from the lesson service and returns the one the user taps,
 * as an id plus start and end times in milliseconds. The add menu or the empty-view button opens a
 * time range picker. Editing a row opens the same picker. saveTimeSpan creates when the id is not
 * positive and updates otherwise, then reloads the list. Delete asks for confirmation first. The
 * row whose id matches the id passed in at launch gets its own cell view type.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.TimeRangePickerDialog;
import unnamed.TimeSpanCell2;
import unnamed.ToastHelper;

///////////////////////////////////////////////////////////////////////////
// 时间段列表页
///////////////////////////////////////////////////////////////////////////

public class TXTimeSpanListActivity extends BaseListActivity3<TXCourseTimeSpanModel> implements View.OnClickListener, TimeSpanCell2.TimeSpanActionListener {

    private final static String TAG = TXTimeSpanListActivity.class.getSimpleName();
    /**
     * Id of the row to highlight; 0 when the launching intent has none.
     */
    private long defaultTimeId;
    /**
     * Fetched once per instance when the activity object is constructed.
     */
    private CourseRegistered service = ServiceLocator.getInstance().getLessonRepository();

    private static Intent createIntent(Context context, long defaultTimeId) {
        Intent intent = new Intent(context, TXTimeSpanListActivity.class);
        intent.putExtra("default_time_id", defaultTimeId);
        return intent;
    }

    public static void start(Activity activity, long defaultTimeId, int requestCode) {
        activity.startActivityForResult(createIntent(activity, defaultTimeId), requestCode);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_time_span_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_time_span_list_lv;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null)
            defaultTimeId = getIntent().getLongExtra("default_time_id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.cs_time_span_title));

        BaseActivity.MenuItem menuItem = new BaseActivity.MenuItem();
        menuItem.id = 0;
        menuItem.text = getString(R.string.tx_add);
        menuItem.type = 2;
        setMenus(new BaseActivity.MenuItem[]{menuItem}, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int viewId, Object data) {
                showAddDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadTimeSpans();
    }

    @Override
    public void onDelete(TXCourseTimeSpanModel data) {
        confirmDelete(data.id);
    }

    @Override
    public void onEdit(TXCourseTimeSpanModel data) {
        showEditDialog(data.id, data.startTime, data.endTime);
    }

    @Override
    public void onLoadMore(TXCourseTimeSpanModel data) {
    }

    @Override
    public void onItemClick(TXCourseTimeSpanModel data, View view) {
        // Both times are parsed onto the same day, so end minus start in the result gives the
        // span's length.
        Calendar start = parseTime(data.startTime);
        Calendar end = parseTime(data.endTime);

        Intent i = new Intent();
        i.putExtra("time_id", data.id);
        i.putExtra("time_start", start.getTimeInMillis());
        i.putExtra("time_end", end.getTimeInMillis());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        // The empty view's add button goes through onClick to the same add dialog as the menu.
        if (emptyView != null) emptyView.findViewById(R.id.layout_cs_time_span_list_empty_btn_add).setOnClickListener(this);
    }

    @Override
    public int getItemViewType(@Nullable TXCourseTimeSpanModel data) {
        // Two view types: 1 for the row matching defaultTimeId, 0 for all others; onCreateCell
        // passes true only for type 1.
        if (data != null && data.id == defaultTimeId) {
            return 1;
        }
        return 0;
    }

    @Override
    public Cell<TXCourseTimeSpanModel> onCreateCell(int viewType) {
        if (viewType == 1) {
            return new TimeSpanCell2(this, this, true);
        }
        return new TimeSpanCell2(this, this, false);
    }

    private void loadTimeSpans() {
        service.loadTimeSpans(this, new ApiCallbacks.ApiCallback<TXCourseTimeSpanListModel>() {
            @Override
            public void onModelResult(ApiResult ar, TXCourseTimeSpanListModel model, Object tag) {
                // A result code of 0 is success; any other code is handed to the list's error
                // display.
                if (0L == ar.code) {
                    listView.setAllData(model.list);
                } else {
                    listView.handleError(TXTimeSpanListActivity.this, ar.code, ar.msg);
                }
            }
        }, null);
    }

    private void saveTimeSpan(final long timeId, final Calendar start, final Calendar end) {
        final LoadingDialog loading = LoadingDialog.show(this, getString(R.string.tx_loading));
        // Seconds and milliseconds are dropped so only hour and minute are sent; the picker only
        // sets those fields.
        start.clear(Calendar.SECOND);
        start.clear(Calendar.MILLISECOND);
        end.clear(Calendar.SECOND);
        end.clear(Calendar.MILLISECOND);
        // timeId 0, as passed by the add dialog, or any negative id creates; a positive id updates
        // that span.
        if (timeId <= 0) {
            // Create reports failure through onError, while update gets a single callback and
            // checks ar.code itself.
            service.createTimeSpan(this, start, end, new ServiceCallback<TXBooleanDataModel>() {
                @Override
                public void onSuccess(ApiResult ar, TXBooleanDataModel result, Object tag) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXTimeSpanListActivity.this, getString(R.string.cs_time_span_add_success));
                    reload();
                }

                @Override
                public void onError(ApiError error, Object tag) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXTimeSpanListActivity.this, error.msg);
                }
            }, null);
        } else {
            service.updateTimeSpan(this, timeId, start, end, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiResult ar, Object tag) {
                    LoadingDialog.dismiss();
                    if (0L == ar.code) {
                        ToastHelper.showText(TXTimeSpanListActivity.this, getString(R.string.cs_time_span_edit_success));
                        reload();
                    } else {
                        listView.handleError(TXTimeSpanListActivity.this, ar.code, ar.msg);
                    }
                }
            }, null);
        }
    }

    private void showAddDialog() {
        TimeRangePickerDialog ts = TimeRangePickerDialog.newInstance(getString(R.string.erp_dialog_time_span_title_add), null, null);
        ts.show(getFragmentManager(), TAG, new TimeRangePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int startTime, int endTime) {
                // Equal or reversed ranges are ignored with no message, so nothing is saved.
                if (startTime < endTime) {
                    // submit
                    final Calendar start = Calendar.getInstance();
                    final Calendar end = Calendar.getInstance();
                    // The picker's values are minutes since midnight: 570 gives hour 9, minute 30.
                    start.set(Calendar.HOUR_OF_DAY, startTime / 60);
                    start.set(Calendar.MINUTE, startTime % 60);
                    end.set(Calendar.HOUR_OF_DAY, endTime / 60);
                    end.set(Calendar.MINUTE, endTime % 60);
                    // Posts the save to the current thread's looper so it runs after this picker
                    // callback returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            saveTimeSpan(0, start, end);
                        }
                    });
                }
            }
        });
    }

    /**
     * The parsed original times are passed to the picker as its initial range.
     */
    private void showEditDialog(final long timeId, String originStartTime, String originEndTime) {
        final Calendar start = parseTime(originStartTime);
        final Calendar end = parseTime(originEndTime);
        TimeRangePickerDialog ts = TimeRangePickerDialog.newInstance(getString(R.string.erp_dialog_time_span_title_edit), start, end);
        ts.show(getFragmentManager(), TAG, new TimeRangePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int startTime, int endTime) {
                if (startTime < endTime) {
                    // submit
                    final Calendar s = Calendar.getInstance();
                    final Calendar e = Calendar.getInstance();
                    // parseTime never returns null, so these copies always happen. They keep the
                    // parsed day, and only hour and minute are replaced below.
                    if (start != null)
                        s.setTimeInMillis(start.getTimeInMillis());
                    if (end != null)
                        e.setTimeInMillis(end.getTimeInMillis());
                    s.set(Calendar.HOUR_OF_DAY, startTime / 60);
                    s.set(Calendar.MINUTE, startTime % 60);
                    e.set(Calendar.HOUR_OF_DAY, endTime / 60);
                    e.set(Calendar.MINUTE, endTime % 60);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            saveTimeSpan(timeId, s, e);
                        }
                    });
                }
            }
        });
    }


    private void confirmDelete(final long timeId) {
        DialogBuilder.createDialog(this,
                null,
                getString(R.string.erp_dialog_confirm_delete),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        final LoadingDialog loading = LoadingDialog.show(TXTimeSpanListActivity.this, getString(R.string.tx_loading));
                        service.loadLessonsBrief(this, timeId, new ApiCallbacks.DataCallback() {
                            @Override
                            public void onDataBack(ApiResult ar, Object tag) {
                                LoadingDialog.dismiss();
                                // On code 0 shows the delete-success message and reloads;
                                // otherwise the error goes to the list.
                                if (0L == ar.code) {
                                    ToastHelper.showText(TXTimeSpanListActivity.this, getString(R.string.cs_time_span_del_success));
                                    reload();
                                } else {
                                    listView.handleError(TXTimeSpanListActivity.this, ar.code, ar.msg);
                                }
                            }
                        }, null);
                    }
                });
    }


    /**
     * Accepts "HH:mm:ss" first, then "HH:mm". Only the time of day is parsed, so the date part is
     * the epoch day. If both formats fail, including for null input, the current time is returned
     * unchanged.
     */
    private Calendar parseTime(String timeStr) {
        Calendar cal = Calendar.getInstance();
        // A new formatter is built on every call; SimpleDateFormat uses the default time zone.
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date = format1.parse(timeStr);
            cal.setTimeInMillis(date.getTime());
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "format for HH:mm:ss e:" + e.getLocalizedMessage());
            SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
            try {
                Date date = format2.parse(timeStr);
                cal.setTimeInMillis(date.getTime());
            } catch (Exception e1) {
                ChunkedLogger.error(TAG, "format for HH:mm e:" + e1.getLocalizedMessage());
            }
        }
        return cal;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_cs_time_span_list_empty_btn_add) {
            showAddDialog();
        }
    }
}
