/*
 * Lets the user pick one organisation room for a set of lessons and saves that choice to the
 * course. Rows come from two calls. showRoomList builds the leading rows in dataList, then
 * loadRoomList adds the rooms not flagged chosen and hands the combined list to listView. A row
 * whose roomId equals selectedId gets view type 1 and the second RoomHeaderCell variant;
 * selectedId starts from the "room_id" argument. Tapping a different room asks for confirmation,
 * sends the update, posts a CourseEnrollEvent and closes the screen, and a DataRefreshEvent
 * reloads the list while the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.classroom.TXEAddAndEditClassroomActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrgRoomSelectFragment extends BaseSingleSelectFragment<TXEOrgRoomModel> {

    /* ------ list -------*/
    @Override
    public int getItemViewType(@Nullable TXEOrgRoomModel item) {
        // Gives 1 for the row matching selectedId and 0 for every other row; onCreateCell turns
        // these two values into the two cell variants.
        return this.getSelectedViewType(item);
    }

    @Override
    public void onItemClick(TXEOrgRoomModel model, View view) {
        this.onRoomClick(model, view);
    }

    @Override
    public void onLoadMore(TXEOrgRoomModel dataModel) {
        this.onRoomLoadMore(dataModel);
    }

    /**
     * Empty by default, because load-more is switched off in onActivityCreated; a subclass that
     * pages must turn it back on and override this.
     */
    public void onRoomLoadMore(TXEOrgRoomModel room) {
        ;
    }

    /* ------ lifecycle -------*/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Turns off load-more for this list, so onLoadMore and onRoomLoadMore are not driven by
        // scrolling.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so onEventMainThread gets events only
        // while the view exists.
        EventUtils.registerEvent(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super tears the view down, so no event handler runs against a view
        // that is going away.
        EventUtils.unRegisterEvent(this);
        super.onDestroyView();
    }

    /* ------ view -------*/
    public void onRoomClick(TXEOrgRoomModel room, View itemView) {
        // Default tap handling goes straight to the confirmation flow; subclasses can override it.
        confirmChangeRoom(room);
    }

    protected void confirmChangeRoom(final TXEOrgRoomModel room) {
        // Picking the room that is already selected just closes the screen, with no dialog and no
        // request. Example: selectedId 12, tap room 12 finishes; tap room 15 opens the dialog.
        if (selectedId == room.roomId && getActivity() != null) {
            getActivity().finish();
            return;
        }
        // The confirmation text is filled with the number of lessons being changed and the chosen
        // room's name.
        DialogBuilder.createDialog(getContext(), getString(R.string.txe_batch_manage_change_classroom), String.format(getString(R.string.txe_batch_manage_change_classroom_confirm), lessonIdsLength, room.roomName),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();

                        // selectedId and the highlighted row change before the request is sent,
                        // and onError puts them back.
                        final long previousId = selectedId;
                        selectedId = room.roomId;
                        // The redraw works because this row's roomId now equals selectedId, so its
                        // view type becomes 1.
                        listView.refreshItem(room);

                        LoadingDialog.show(getContext(), getString(R.string.tx_doing));
                        // Sends the JSON-encoded new roomId with the constant 24 for every lesson
                        // in lessonIds of courseId.
                        api.updateCourse(getContext(), courseId, lessonIds, 24, JsonUtils.toJson(selectedId), new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel result, Object refer) {
                                // The UI steps run only while the fragment is active, so a reply
                                // that arrives late is ignored.
                                if (isActive()) {
                                    LoadingDialog.dismiss();
                                    // Announces the change for courseId through EventUtils, then
                                    // closes the screen.
                                    CourseEnrollEvent event = new CourseEnrollEvent();
                                    event.courseId = courseId;
                                    EventUtils.postEvent(event);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(ApiError2 error, Object refer) {
                                // The reset sits outside the isActive check, so the field is
                                // restored even when nothing is redrawn.
                                selectedId = previousId;
                                if (isActive()) {
                                    // Redrawing the row again drops it back to view type 0, now
                                    // that selectedId no longer matches it.
                                    listView.refreshItem(room);
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(getContext(), error.message);
                                }
                            }
                        }, null);
                    }
                });

    }

    /* ------ presenter -------*/
    @Override
    protected void initData() {
        // super.initData runs first, so it creates dataList and reads the course arguments before
        // the room id is read.
        super.initData();

        if (getArguments() != null) {
            // Bundle.getLong returns 0 when "room_id" is absent, so then only a room with roomId 0
            // would match.
            selectedId = getArguments().getLong("room_id");
        }
    }

    /**
     * Rebuilds dataList in place as the leading rows. Nothing is pushed to listView here;
     * loadRoomList does that.
     */
    public void showRoomList(TXOrgRoomListModel listModel) {
        // Reuses the existing list object when there is one; loadRoomList later copies its rows in
        // front of the filtered rooms.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }

        // An empty or missing result gives one placeholder row with tmpIndexId -1 and the empty
        // heading; loadRoomList checks for exactly this shape.
        if (listModel == null || listModel.list == null || listModel.list.isEmpty()) {
            TXEOrgRoomModel roomModel = new TXEOrgRoomModel();
            roomModel.tmpIndexId = -1L;
            roomModel.roomName = getString(R.string.cs_org_room_list_head_empty);
            dataList.add(roomModel);
        } else {
            // Only the first room is marked -2, on the model object taken from listModel; the
            // other rooms keep their tmpIndexId.
            listModel.list.get(0).tmpIndexId = -2L;
            dataList.addAll(listModel.list);
        }
    }

    /**
     * A null row gets type 0, and so does every row when no roomId equals selectedId.
     */
    public int getSelectedViewType(@Nullable TXEOrgRoomModel room) {
        return room != null && room.roomId == selectedId ? 1 : 0;
    }

    /* ------ ui cell -------*/
    @Override
    public Cell<TXEOrgRoomModel> onCreateCell(int viewType) {
        return viewType == 0 ? new RoomHeaderCell(getContext(), false) : new RoomHeaderCell(getContext(), true);
    }

    @Override
    public void onCreateEmptyView(View rootView) {
        // With no root view there is nothing to fill.
        if (rootView == null) {
            return;
        }
        TextView tv1 = (TextView) rootView.findViewById(R.id.txe_course_item_list_empty_msg);
        TextView tv2 = (TextView) rootView.findViewById(R.id.txe_course_item_list_empty_tv);
        tv1.setText(getString(R.string.txe_cs_org_room_no_room));
        // Without the permission the action text is hidden; with it, tapping the text opens the
        // add-classroom screen.
        if (AccountManager.getInstance().hasPermission(118L)) { // add room
            tv2.setText(getString(R.string.cs_org_room_add_room));
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXEAddAndEditClassroomActivity.start(getContext());
                }
            });
        } else {
            tv2.setVisibility(View.GONE);
        }
    }

    /* ------ event -------*/
    public void onEventMainThread(DataRefreshEvent event) {
        // Every DataRefreshEvent reloads the whole list through refresh.
        refresh();
    }

    /* ------ helper -------*/
    public void loadRoomList(TXOrgRoomListModel listModel) {
        // listModel.list is read directly, so listModel must not be null; only its list may be
        // null or empty.
        List<TXEOrgRoomModel> list = filterChosen(listModel.list);
        if (list.isEmpty()) {
            // Nothing is left after filtering and there are no real leading rows (none, or only
            // the -1 placeholder), so an empty list is set and the empty view can show. Example:
            // dataList [placeholder] and filtered [] give setAllData([]).
            if (dataList == null || dataList.isEmpty() || (dataList.size() == 1 && dataList.get(0).tmpIndexId == -1L)) {
                listView.setAllData(list);
            } else {
                // Real leading rows exist, so a blank row with tmpIndexId -3 follows them.
                // Example: dataList [A, B] and filtered [] give [A, B, blank].
                TXEOrgRoomModel roomModel = new TXEOrgRoomModel();
                roomModel.tmpIndexId = -3L;
                roomModel.roomName = "";
                list.add(0, roomModel);
                list.addAll(0, dataList);
                listView.setAllData(list);
            }
        } else {
            // The first remaining room is marked -4 on the shared model object, then the leading
            // rows go in front. Example: dataList [A, B] and rooms [C chosen, D, E] give [A, B,
            // D(-4), E].
            list.get(0).tmpIndexId = -4L;
            list.addAll(0, dataList);
            listView.setAllData(list);
        }
    }

    /**
     * Always returns a new mutable list, so loadRoomList can insert into it without changing
     * listModel.list; the room objects themselves are shared.
     */
    private List<TXEOrgRoomModel> filterChosen(List<TXEOrgRoomModel> rooms) {
        List<TXEOrgRoomModel> list;
        if (rooms == null || rooms.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (TXEOrgRoomModel room : rooms) {
                if (!room.chosen) {
                    list.add(room);
                }
            }
        }
        return list;
    }

}
