/*
 * Shows one classroom's name and capacity and lets the user make it the course's default room with
 * a switch. onCreate reads the room model from the intent extra that start writes under
 * "course_room_model". It then calls initViews to find the widgets and bindData to fill them. The
 * switch listener is attached only after its initial state is set, so binding the stored flag
 * cannot reach onSwitchChanged through it. Each later flip shows a loading dialog and asks the
 * classroom service to store the new default state, handing the dialog and state to a
 * SetDefaultCallback.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseRoomInfoModel;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

import unnamed.ClassRoomService;
import unnamed.SetDefaultCallback;
import unnamed.ServiceLocator;
import unnamed.BaseActivity;

public class TXCourseRoomDetailActivity extends BaseActivity implements FakeSwitchButton.OnChangeListener {

    private static final String TAG = TXCourseRoomDetailActivity.class.getSimpleName();

    private FakeSwitchButton roomCheck;
    private TextView roomInfoView;
    private TextView roomSizeView;

    private View roomSelectView;

    public TXCourseRoomInfoModel roomInfo;

    /**
     * Looked up from the ServiceLocator when the activity object is constructed, before onCreate;
     * the cast requires the service registered under SERVICE_KEY to be a ClassRoomService.
     */
    ClassRoomService roomService = (ClassRoomService) ServiceLocator.getService(ClassRoomService.SERVICE_KEY);

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_course_room_detail);
        return true;
    }

    /**
     * Launched for result with the fixed request code 1, so the caller's onActivityResult has to
     * match that code. The model travels under "course_room_model", the same key onCreate reads
     * back.
     */
    public static void start(Activity activity, TXCourseRoomInfoModel roomInfoModel) {
        Intent intent = new Intent(activity, TXCourseRoomDetailActivity.class);
        intent.putExtra("course_room_model", roomInfoModel);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.course_room_detail_title));

        // The key must match the one written in start; the cast requires the extra to be a
        // TXCourseRoomInfoModel.
        roomInfo = (TXCourseRoomInfoModel) getIntent().getExtras().get("course_room_model");

        initViews();
        bindData();
    }

    private void initViews() {
        roomCheck = (FakeSwitchButton) findViewById(R.id.tx_activity_course_room_detail_room_check);
        roomInfoView = (TextView) findViewById(R.id.tx_activity_course_room_detail_room_info);
        roomSizeView = (TextView) findViewById(R.id.tx_activity_course_room_detail_room_size);

        roomSelectView = findViewById(R.id.tx_activity_course_room_detail_room_select);
        // The room selection row is always hidden on this screen.
        roomSelectView.setVisibility(View.GONE);
    }

    private void bindData() {
        // Without a room model the views keep their layout defaults and no listener is attached,
        // so the switch never sends a request.
        if (roomInfo != null) {

            roomInfoView.setText(roomInfo.roomName);
            // The size is formatted into the localized template; for example, a roomSize of 30
            // fills the template's placeholder with 30.
            roomSizeView.setText(String.format(getString(R.string.cs_course_room_list_ren), roomInfo.roomSize));

            // Only isDefault equal to 1 shows the switch on; 0 or any other value shows it off.
            if (roomInfo.isDefault == 1)
                roomCheck.setOpen(true);
            else
                roomCheck.setOpen(false);

            roomCheck.setOnChangeListener(this);
        }

    }


    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isChecked) {
        // The loading text follows the new state: the set-default text when switched on, the
        // cancel-default text when switched off.
        TXDialog tmpDialog = TXDialogTemplate.showLoading(this, isChecked ? getString(R.string.course_room_detail_set_default) : getString(R.string.course_room_detail_cancel_default));

        // The boolean is mapped to the model's ClassRoomDefaultState values. Nothing in this class
        // closes the loading dialog, so it is handed to the callback together with the new state.
        roomService.setDefaultRoom(this, roomInfo.courseId, roomInfo.roomId, isChecked ? TXErpModelConst.ClassRoomDefaultState.TRUE.getValue() : TXErpModelConst.ClassRoomDefaultState.FALSE.getValue(), new SetDefaultCallback(this,tmpDialog,isChecked),null);

    }

}
