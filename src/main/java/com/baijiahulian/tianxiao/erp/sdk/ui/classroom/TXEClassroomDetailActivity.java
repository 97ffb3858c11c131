/*
 * Shows one classroom fetched by id and offers actions that depend on its status: a room in use
 * can be edited or deleted and links to its course table, while a deleted room can be reused or
 * cleared. onStart reloads the room each time the screen appears, so returning from the edit
 * screen and each successful delete or reuse show fresh data through loadRoom and bindRoom. Delete
 * and reuse each raise changeCount, and on leaving publishChangeEvent posts an event only when
 * that count is odd. Clearing posts its own event and closes the screen, and every request handle
 * is cancelled before reuse and in onDestroy.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.CounterHolder;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.RequestHandle;
import unnamed.RoomApi;
import unnamed.SequenceHolder;
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.TimestampHolder;
import unnamed.ToastHelper;

/**
 * Description 教室详情
 */

public class TXEClassroomDetailActivity extends BaseActivity {
    private RoomApi roomService = ServiceFactory.getInstance().getRoomApi();
    /**
     * Counts successful delete and reuse actions. Each is offered only from the opposite status,
     * so the parity tells whether the status changed overall: delete then reuse gives 2 and no
     * event.
     */
    private int changeCount = 0;
    /**
     * Status of the first successful load made while changeCount is still 0; if it stays NULL,
     * publishChangeEvent posts nothing.
     */
    private TXErpModelConst.ClassroomStatus initialStatus = TXErpModelConst.ClassroomStatus.NULL;
    private TXEOrgRoomModel room;
    private TextView nameView;
    private TextView capacityView;
    private TextView classTableView;
    private View classTableLayout;
    /**
     * One handle per request kind, each cancelled before it is replaced and again in onDestroy.
     */
    private RequestHandle loadRequest;
    private RequestHandle clearRequest;
    private RequestHandle reuseRequest;
    private RequestHandle deleteRequest;

    public static void start(Context context, long roomId) {
        Intent intent = new Intent(context, TXEClassroomDetailActivity.class);
        intent.putExtra("intent.in.id", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back arrow publishes the change event before finishing, the same as onBackPressed.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishChangeEvent();
                finish();
            }
        });
        setTitleText(getString(R.string.txe_classroom_detail));

        room = new TXEOrgRoomModel();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when the id extra is absent.
            room.roomId = intent.getLongExtra("intent.in.id", -1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, which also picks up edits made in the edit screen.
        loadRoom();
    }

    /**
     * Fills the views from room and rebuilds the title menu for its status; a status other than
     * USING or DELETED only updates name and capacity. An empty name leaves the previous text in
     * place.
     */
    private void bindRoom() {
        if (room == null) {
            return;
        }

        if (!TextUtils.isEmpty(room.roomName)) {
            nameView.setText(room.roomName);
        }

        capacityView.setText(String.valueOf(room.roomSize));

        if (room.status == TXErpModelConst.ClassroomStatus.USING) {
            ArrayList<MenuItem> menuItems = new ArrayList<>();

            MenuItem editMenuItem = new MenuItem();
            editMenuItem.type = 0;
            editMenuItem.iconResId = R.drawable.txe_ic_course_edit_u2;
            editMenuItem.title = getString(R.string.txe_classroom_edit);
            // Menu ids 1 and 2 here, and 3 and 4 in the deleted branch, are matched by id in the
            // click listeners.
            editMenuItem.id = 1;

            MenuItem deleteMenuItem = new MenuItem();
            deleteMenuItem.type = 0;
            deleteMenuItem.iconResId = R.drawable.txe_ic_course_delete_u2;
            deleteMenuItem.title = getString(R.string.txe_classroom_delete_room);
            deleteMenuItem.id = 2;

            menuItems.add(editMenuItem);
            menuItems.add(deleteMenuItem);

            setMenuItems(menuItems, new MenuClickListener() {
                @Override
                public void onMenuClick(int menuId, Object data) {
                    if (room == null) {
                        return;
                    }

                    if (menuId == 1) {
                        // Edits are not handled here; they show up through the reload in onStart
                        // when this screen returns.
                        TXEAddAndEditClassroomActivity.startEdit(TXEClassroomDetailActivity.this, room);
                    } else if (menuId == 2) {
                        DialogBuilder.createDialog(TXEClassroomDetailActivity.this,
                                null,
                                getString(R.string.txe_classroom_delete_tips),
                                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();
                                    }
                                }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder builder) {
                                        builder.dismiss();

                                        LoadingDialog.show(TXEClassroomDetailActivity.this, getString(R.string.tx_data_loading));
                                        if (deleteRequest != null) {
                                            deleteRequest.cancel();
                                        }

                                        deleteRequest = roomService.deleteRoom(TXEClassroomDetailActivity.this, room.roomId, new TXDataService.ResultCallback() {
                                            @Override
                                            public void onResult(ApiError apiError, Object o) {
                                                if (isActivityAlive()) {
                                                    LoadingDialog.dismiss();
                                                    if (apiError.code == 0) {
                                                        // Counted before the reload so that loadRoom keeps
                                                        // initialStatus from the first load.
                                                        ++changeCount;
                                                        ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_delete_success_tips));
                                                        loadRoom();
                                                    } else {
                                                        ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_delete_failed_tips));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });


                    }
                }
            });

            setRightIcon(R.drawable.tx_ic_title_more_blue);

            // The course table link appears only for a room in use.
            classTableLayout.setVisibility(View.VISIBLE);
        }
        else if (room.status == TXErpModelConst.ClassroomStatus.DELETED) {
            ArrayList<MenuItem> menuItems = new ArrayList<>();

            MenuItem reuseMenuItem = new MenuItem();
            reuseMenuItem.type = 0;
            reuseMenuItem.iconResId = R.drawable.txe_ic_class_reuse;
            reuseMenuItem.title = getString(R.string.txe_classroom_reuse);
            reuseMenuItem.id = 3;

            MenuItem deleteMenuItem = new MenuItem();
            deleteMenuItem.type = 0;
            deleteMenuItem.iconResId = R.drawable.txe_ic_course_delete_u2;
            deleteMenuItem.title = getString(R.string.txe_classroom_clear_room);
            deleteMenuItem.id = 4;

            menuItems.add(reuseMenuItem);
            menuItems.add(deleteMenuItem);

            setMenuItems(menuItems, new MenuClickListener() {
                @Override
                public void onMenuClick(int menuId, Object data) {
                    if (room == null) {
                        return;
                    }

                    if (menuId == 3) {
                        // Reuse sends its request at once, with no confirm dialog, unlike delete
                        // and clear.
                        final LoadingDialog loadingDialog = LoadingDialog.show(TXEClassroomDetailActivity.this, getString(R.string.tx_data_loading));

                        if (reuseRequest != null) {
                            reuseRequest.cancel();
                        }

                        reuseRequest = roomService.reuseRoom(TXEClassroomDetailActivity.this, room.roomId, new TXDataService.ResultCallback() {
                            @Override
                            public void onResult(ApiError apiError, Object o) {
                                if (!isFinishing()) {
                                    LoadingDialog.dismiss();
                                    if (apiError.code == 0) {
                                        ++changeCount;
                                        ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_reuse_success_tips));
                                        loadRoom();
                                    } else {
                                        ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_reuse_failed_tips));
                                    }
                                }
                            }
                        });
                    } else if (menuId == 4) {
                        // A room with more than 0 class records only gets a toast, and no clear
                        // request is sent.
                        if (room.classRecord > 0) {
                            ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_has_record_tips));
                        }
                        else {
                            DialogBuilder.createDialog(TXEClassroomDetailActivity.this,
                                    null,
                                    getString(R.string.txe_classroom_clear_tips),
                                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder builder) {
                                            builder.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder builder) {
                                            builder.dismiss();

                                            LoadingDialog.show(TXEClassroomDetailActivity.this, getString(R.string.tx_data_loading));
                                            if (clearRequest != null) {
                                                clearRequest.cancel();
                                            }

                                            clearRequest = roomService.clearRoom(TXEClassroomDetailActivity.this, room.roomId, new TXDataService.ResultCallback() {
                                                @Override
                                                public void onResult(ApiError apiError, Object o) {
                                                    if (isActivityAlive()) {
                                                        LoadingDialog.dismiss();
                                                        if (apiError.code == 0) {
                                                            ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_clear_success_tips));
                                                            // The posted holder carries the room id in its
                                                            // timestamp field. finish is called directly, so
                                                            // publishChangeEvent does not run on this path.
                                                            TimestampHolder holder = new TimestampHolder();
                                                            holder.timestamp = room.roomId;
                                                            EventUtils.postEvent(holder);
                                                            finish();
                                                        } else {
                                                            ToastHelper.showText(TXEClassroomDetailActivity.this, getString(R.string.txe_classroom_clear_failed_tips));
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }
            });

            setRightIcon(R.drawable.tx_ic_title_more_blue);

            // The course table link is hidden for a deleted room.
            classTableLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_classroom_detail);

        nameView = (TextView) findViewById(R.id.txe_classroom_detail_name_tv);
        capacityView = (TextView) findViewById(R.id.txe_classroom_detail_capacity_tv);
        classTableView = (TextView) findViewById(R.id.txe_classroom_detail_class_table_tv);
        classTableLayout = findViewById(R.id.txe_classroom_detail_class_table_ll);
        // Opens the course table for this room's id and name.
        classTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (room == null) {
                    return;
                }

                TXCourseTableActivity.startForClassroom(TXEClassroomDetailActivity.this, room.roomId, room.roomName);
            }
        });

        return true;
    }

    /**
     * Shows a loading dialog, cancels any earlier load and fetches the room by its current id. On
     * success the returned model replaces room and is rebound; on failure the server message is
     * shown and the old model stays.
     */
    private void loadRoom() {
        if (room == null) {
            return;
        }

        LoadingDialog.show(this, getString(R.string.tx_loading_hard));
        if (loadRequest != null) {
            loadRequest.cancel();
        }

        loadRequest = roomService.getRoomDetail(this, room.roomId, new TXDataService.ModelCallback<TXEOrgRoomModel>() {
            @Override
            public void onDataBack(ApiError apiError, TXEOrgRoomModel txeOrgRoomModel, Object o) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (apiError.code == 0 && txeOrgRoomModel != null) {
                        // For example, a first load returning USING sets initialStatus, and after
                        // one delete the reload returning DELETED leaves it as USING.
                        if (changeCount == 0) {
                            initialStatus = txeOrgRoomModel.status;
                        }
                        room = txeOrgRoomModel;
                        bindRoom();
                    } else {
                        ToastHelper.showText(TXEClassroomDetailActivity.this, apiError.msg);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        publishChangeEvent();
        super.onBackPressed();
    }

    /**
     * Posts at most one event, and only for an odd count: a room first seen DELETED (now reused)
     * posts a SequenceHolder, and one first seen USING (now deleted) posts a CounterHolder, both
     * carrying the room id. For example, a single delete from USING gives count 1 and a
     * CounterHolder.
     */
    private void publishChangeEvent() {
        if (changeCount % 2 != 0) {
            if (initialStatus == TXErpModelConst.ClassroomStatus.DELETED) {
                SequenceHolder holder = new SequenceHolder();
                holder.sequence = room.roomId;
                EventUtils.postEvent(holder);
            } else if (initialStatus == TXErpModelConst.ClassroomStatus.USING) {
                CounterHolder holder = new CounterHolder();
                holder.total = room.roomId;
                EventUtils.postEvent(holder);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All four outstanding requests are cancelled and cleared before super.onDestroy.
        if (loadRequest != null) {
            loadRequest.cancel();
            loadRequest = null;
        }
        if (clearRequest != null) {
            clearRequest.cancel();
            clearRequest = null;
        }
        if (reuseRequest != null) {
            reuseRequest.cancel();
            reuseRequest = null;
        }
        if (deleteRequest != null) {
            deleteRequest.cancel();
            deleteRequest = null;
        }
        super.onDestroy();
    }
}
