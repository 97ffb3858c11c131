/*
 * Shows a list of course-info models handed in by the caller and asks whether any of them need
 * more details. Both start methods put the list and an optional header tip into the intent under
 * the same two keys that initData reads back. The base list activity then builds each row with
 * EnrollCourseInfoCell and fills the list in onRefresh. The header tip falls back to a default
 * string when none was passed. The "next" button only returns RESULT_OK and closes the screen, so
 * a caller that needs to react should use startForResult.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseInfoModel;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.EnrollCourseInfoCell;

/**
 * 询问是否有补充信息
 * 完善课程
 */
public class TXEEnrollCourseSupplyInfoActivity extends BaseListActivity3<TXEEnrollCourseInfoModel> {

    private List<TXEEnrollCourseInfoModel> courseInfoList;
    private String headerTips;

    /**
     * Fire-and-forget launch. The cast to Serializable throws ClassCastException at runtime if the
     * list implementation is not Serializable.
     */
    public static void start(Activity activity,
                             List<TXEEnrollCourseInfoModel> courseInfoList,
                             String headerTips) {
        Intent intent = new Intent(activity, TXEEnrollCourseSupplyInfoActivity.class);
        intent.putExtra("intent.in.data.list", (Serializable) courseInfoList);
        intent.putExtra("intent.in.str.header.tips", headerTips);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but launched with requestCode so the caller's onActivityResult
     * receives the RESULT_OK set by the next button.
     */
    public static void startForResult(Activity activity,
                             List<TXEEnrollCourseInfoModel> courseInfoList,
                             String headerTips,
                             int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollCourseSupplyInfoActivity.class);
        intent.putExtra("intent.in.data.list", (Serializable) courseInfoList);
        intent.putExtra("intent.in.str.header.tips", headerTips);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_course_supply_info);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_enroll_course_supply_info_lv;
    }

    @Override
    public Cell<TXEEnrollCourseInfoModel> onCreateCell(int cellType) {
        return new EnrollCourseInfoCell(this);
    }

    /**
     * headerTips is read below, so initData must already have filled it from the intent by the
     * time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        setToolbarTitle(getString(R.string.txe_enroll_course_supply_info_title));
        findViewById(R.id.txe_activity_enroll_course_supply_info_next_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

        TextView headerTipsTV = (TextView) findViewById(R.id.txe_activity_enroll_course_supply_info_tv_header_tips);
        // A null or empty tip shows the default text, so callers may pass null.
        if (TextUtils.isEmpty(headerTips)) {
            headerTipsTV.setText(R.string.txe_enroll_course_info_tips);
        } else {
            headerTipsTV.setText(headerTips);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra keys here must match the ones written in start and startForResult. A missing
        // extra leaves the field null.
        if (getIntent() != null) {
            courseInfoList = (List<TXEEnrollCourseInfoModel>)getIntent()
                    .getSerializableExtra("intent.in.data.list");
            headerTips = getIntent().getStringExtra("intent.in.str.header.tips");
        }
    }

    @Override
    public void onLoadMore(TXEEnrollCourseInfoModel obj) {
        handleCourseInfo(obj);
    }

    public void handleCourseInfo(TXEEnrollCourseInfoModel info) {

    }

    /**
     * Shows the whole list that was passed in at once; there is no paging.
     */
    @Override
    public void onRefresh() {
        listView.setAllData(courseInfoList);
    }
}
