/*
 * Lists the rooms attached to one course with a running count. Users can add rooms through
 * TXOrgRoomListActivity or remove one by tapping its row. Each successful load or removal posts a
 * CourseStatsEvent of type 4 with the new room count, which CourseListFragment uses to patch that
 * course's row. Any RESULT_OK activity result reloads from page 1, and so does a BoolHolder event
 * whose enabled is false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgRoomListActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

public class CourseRoomListFragment extends BaseListFragment3 implements View.OnClickListener, CourseRoomCell.OnRoomClickListener {

    private long courseId;
    private String courseName;
    private int pageNo;
    private int roomCount;

    private RoomApi roomApi = ServiceFactory.getInstance().getRoomApi();
    private CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();

    private TextView countText;
    private ImageView addButton;


    @Override
    public void onLoadMore(Object model) {
        // A load-more request ignores the row and loads pageNo through onRoomChanged.
        onRoomChanged((TXEOrgRoomModel) model);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEvent(this);
        Bundle b = getArguments();
        // Without arguments, courseId becomes -1 and the name becomes empty.
        if (b != null) {
            courseId = b.getLong(TXECourseRoomListActivity.EXTRA_COURSE_ID);
            courseName = b.getString(TXECourseRoomListActivity.EXTRA_COURSE_NAME);
        } else {
            courseId = -1;
            courseName = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_cs_course_room_list;
    }


    @Override
    protected int getListViewId() {
        return R.id.fragment_cs_course_room_list_lv;
    }


    public void onRoomChanged(TXEOrgRoomModel room) {
        loadRooms();
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadRooms();
    }

    @Override
    public Cell<TXEOrgRoomModel> onCreateCell(int viewType) {
        return new CourseRoomCell(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        countText = (TextView) view.findViewById(R.id.fragment_cs_course_room_list_tv_name);
        // The count shows 0 until the first page arrives.
        countText.setText(String.valueOf(0));

        addButton = (ImageView) view.findViewById(R.id.fragment_cs_course_room_list_iv_add);
        addButton.setOnClickListener(this);
    }

    private void resetPaging() {
        pageNo = 1;
        // A refresh zeroes the count along with the page.
        roomCount = 0;
    }

    private void loadRooms() {
        roomApi.loadCourseRooms(this, courseId, pageNo, new TXDataService.ModelCallback<TXOrgRoomListModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgRoomListModel model, Object data) {
                if (error.code == 0L) {
                    int page = (int) data;
                    if (page == 1) {
                        listView.setAllData(model.list);
                        // roomCount counts the rows loaded so far: page 1 with 20 rooms shows 20,
                        // and a page 2 with 5 more shows 25.
                        roomCount = 0;
                    } else {
                        listView.appendData(model.list);
                    }
                    roomCount += model.list.size();
                    countText.setText(String.valueOf(roomCount));

                    // 刷新排课列表
                    CourseStatsEvent event = new CourseStatsEvent();
                    // Type 4 makes CourseListFragment copy only roomCount onto the course's row.
                    event.type = 4;
                    event.courseId = courseId;
                    event.roomCount = roomCount;
                    EventUtils.postEvent(event);
                    pageNo = page + 1;
                } else {
                    if ((int) data == 1) {
                        listView.showRefreshError(getContext(), error.code, error.msg);
                    } else {
                        listView.showLoadMoreError(getContext(), error.code, error.msg);
                    }
                }
            }
        }, pageNo);
    }


    @Override
    public void onClick(View v) {
        // The title bar's add calls this with no view (TXECourseRoomListActivity).
        if (v == null || v == addButton) {
            // Request code 1001 is passed, but onActivityResult reloads on any RESULT_OK
            // regardless of the code.
            TXOrgRoomListActivity.start(this, courseId, null, 1001);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 刷新
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }


    public void onEventMainThread(BoolHolder event) {
        // Only enabled == false reloads; the BoolHolder posted after a removal carries true, so it
        // causes no reload here.
        if (!event.enabled) {
            onRefresh();
        }
    }


    @Override
    public void onRoomClick(final TXEOrgRoomModel room) {
        if (room != null) {
            // The dialog stays up until one of the callbacks dismisses it.
            LoadingDialog.show(getActivity(), getString(R.string.teacher_course_del_teacher));
            // Sends courseId and the tapped room's roomId.
            apiService.removeCourseStudent(getContext(), courseId, room.roomId, new ServiceCallback<TXBooleanDataModel>() {
                        @Override
                        public void onSuccess(ApiError error, TXBooleanDataModel model, Object extra) {
                            // Replies are handled only while isActive() is true.
                            if (isActive()) {
                                LoadingDialog.dismiss();
                                // On success the row is dropped locally and the count decremented
                                // instead of reloading (e.g. 25 becomes 24), and both posted
                                // events carry the new state.
                                if (model.isSuccess) {
                                    ToastHelper.showText(getContext(), getString(R.string.txe_cs_course_delete_room_success));
                                    listView.removeData(room);
                                    roomCount--;
                                    countText.setText(String.valueOf(roomCount));
                                    CourseStatsEvent statsEvent = new CourseStatsEvent();
                                    statsEvent.type = 4;
                                    statsEvent.courseId = courseId;
                                    statsEvent.roomCount = roomCount;
                                    EventUtils.postEvent(statsEvent);
                                    {
                                        BoolHolder event = new BoolHolder();
                                        event.enabled = true;
                                        EventUtils.postEvent(event);
                                    }
                                } else {
                                    ToastHelper.showText(getContext(), getString(R.string.txe_cs_course_delete_room_failed));
                                }
                            }
                        }

                        @Override
                        public void onError(ApiError2 error, Object extra) {
                            if (isActive()) {
                                LoadingDialog.dismiss();
                                // Any request error shows a different message from the one shown
                                // when isSuccess is false.
                                ToastHelper.showText(getContext(), getString(R.string.txe_cs_course_delete_room_has_arrange));
                            }
                        }
                    }
                    , null);

        }
    }
}
