/*
 * Lets the user pick a display color for one course from a grid and save it. The intent supplies
 * the course id, its current color and name, which seed the preview circle and selectedColor.
 * loadFirstPage fetches the color list through CourseService into ColorCallback handling. Tapping
 * a cell updates selectedColor and the preview through ColorAdapter. Confirm formats the color as
 * a hex string and sends it with updateColor under a loading dialog, while cancel finishes with
 * RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.uikit.TXCircleColorView;

import unnamed.BaseListActivity;
import unnamed.ColorCell;
import unnamed.ColorsCallback;
import unnamed.CourseService;
import unnamed.ServiceLocator;
import unnamed.UpdateColorCallback;

/**
 * 选择课程颜色界面
 * activity to select course color
 */
public class TXSelectCourseColorActivity extends BaseListActivity implements View.OnClickListener {

    public static void launch(Context context, long courseId, int color, String courseName) {
        context.startActivity(createIntent(context, courseId, color, courseName));
    }

    public static Intent createIntent(Context context, long courseId, int color, String courseName) {
        Intent intent = new Intent(context, TXSelectCourseColorActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("color", color);
        intent.putExtra("course_name", courseName);
        return intent;
    }

    private TXCircleColorView colorView;
    private TextView nameView;
    /**
     * Fetched from ServiceLocator when the instance is built. It is used both to load the colors
     * and to save the chosen one.
     */
    private CourseService presenter = (CourseService) ServiceLocator.get(CourseService.SERVICE);
    private long courseId;
    private int selectedColor;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_select_course_color);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.activity_select_course_color_course_cancel).setOnClickListener(this);
        findViewById(R.id.activity_select_course_color_course_confirm).setOnClickListener(this);
        colorView = (TXCircleColorView) findViewById(R.id.activity_select_course_color_iv_color);
        nameView = (TextView) findViewById(R.id.activity_select_course_color_tv_name);
        courseId = getIntent().getLongExtra("course_id", 0);
        int color = getIntent().getIntExtra("color", 0);
        String courseName = getIntent().getStringExtra("course_name");
        colorView.setColor(color);
        nameView.setText(courseName);
        // Starting from the passed color means that confirming without tapping a cell sends the
        // course's current color. It also makes that color's cell show as selected.
        selectedColor = color;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every way of closing, confirm and cancel alike, plays
        // the fade and slide-down exit animation.
        overridePendingTransition(R.anim.tx_fade_in, R.anim.tx_out_up_to_bottom);
    }

    @Override
    protected int getListViewId() {
        return R.id.activity_select_course_color_lv_color_list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Lays the color cells out five to a row.
        return new GridLayoutManager(this, 5);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ColorAdapter();
    }

    @Override
    protected void loadFirstPage() {
        // The list is loaded once here. Pull-to-refresh is turned off in hasPullRefresh.
        presenter.getColors(this, new ColorsCallback(this), null);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected boolean hasPullRefresh() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_select_course_color_course_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.activity_select_course_color_course_confirm) {
            TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
            // Masking with 0xFFFFFF drops the alpha byte, and %06X writes six upper-case hex
            // digits with zero padding. Example: 0xFF3A7BD5 becomes "#3A7BD5", and 0xFF0000FF
            // becomes "#0000FF".
            final String color = String.format("#%06X", 0xFFFFFF & selectedColor);
            presenter.updateColor(this, courseId, color, new UpdateColorCallback(this, dialog, color), null);
        }
    }

    /**
     * A non-static inner class, so the cells read and write the activity's selectedColor and
     * colorView directly.
     */
    public class ColorAdapter extends BaseListDataAdapter<String> implements ColorCell.Listener {
        @Override
        protected BaseListCell<String> createCell(int cellType) {
            return new ColorCell(this);
        }

        @Override
        public void onColorPicked(int color) {
            selectedColor = color;
            colorView.setColor(color);
            // Redraws every cell, so the old selection loses its mark and the new one gains it
            // through isSelected.
            notifyDataSetChanged();
        }

        @Override
        public boolean isSelected(int color) {
            return selectedColor == color;
        }
    }

    /**
     * Static accessors for the adapter and course id. Both adapter getters return the same adapter
     * field, which comes from the base class.
     */
    public static AbsListDataAdapter getListAdapter(TXSelectCourseColorActivity activity) {
        return activity.adapter;
    }

    public static AbsListDataAdapter getDataAdapter(TXSelectCourseColorActivity activity) {
        return activity.adapter;
    }

    public static long getCourseId(TXSelectCourseColorActivity activity) {
        return activity.courseId;
    }
}
