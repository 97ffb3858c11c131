/*
 * Single-choice room picker opened for a result. start() packs the course and current room ids
 * into the intent, and initContent passes those extras to an embedded fragment as its arguments.
 * The fragment loads rooms in two chained requests: the first response goes to showRoomList, and
 * only on success a second search with an empty keyword goes to loadRoomList. Picking a room other
 * than the current one returns its id and name with RESULT_OK, while picking the current one just
 * closes. Both request handles are cancelled when the fragment's view is destroyed.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;

import unnamed.ApiResult;
import unnamed.BaseOrgRoomSelectFragment;
import unnamed.BaseSingleSelectActivity;
import unnamed.DataCallbacks;
import unnamed.HttpCall;
import unnamed.RoomApi;
import unnamed.ServiceLocator;

import unnamed.RequestHandle;
/**
 * 全部教室列表页Activity
 */
public class TXCourseAllRoomListActivity extends BaseSingleSelectActivity {

    /**
     * The ids travel as "course_id" and "room_id" extras, and the choice comes back to the
     * caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, long courseId, long roomId, int requestCode) {
        Intent intent = new Intent(activity, TXCourseAllRoomListActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("room_id", roomId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.all_course_room_title));

        if (getIntent() != null) {
            Fragment fragment = RoomListFragment.newInstance();
            // Passing the whole extras bundle as arguments lets the fragment read the same keys
            // that start() wrote.
            fragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss does not throw if state was already saved; the add is simply
            // lost in that case.
            getSupportFragmentManager().beginTransaction()
                .add(R.id.txe_activity_single_select_fl, fragment)
                .commitAllowingStateLoss();
        }
    }

    public static class RoomListFragment extends BaseOrgRoomSelectFragment {

        private RoomApi roomService = ServiceLocator.getInstance().getRoomApi();

        private RequestHandle roomCall;
        private RequestHandle roomPageCall;


        public static RoomListFragment newInstance() {
            return new RoomListFragment();
        }

        @Override
        protected void loadData() {
            roomCall = roomService.getRoomList(RoomListFragment.this, courseId,
                0, new DataCallbacks.ResultCallback<TXOrgRoomListModel>() {
                    @Override
                    public void onResult(ApiResult rs, TXOrgRoomListModel data, Object extra) {
                        // The response can arrive after the fragment is detached, and returning
                        // here keeps the callback from touching its views or context.
                        if (!isAdded()) return;

                        if (0 == rs.code) {
                            showRoomList(data);
                            // Any earlier second-stage request is cancelled first, so when
                            // loadData runs again an older response cannot overwrite a newer one.
                            if (roomPageCall != null) roomPageCall.cancel();
                            roomPageCall = roomService.searchRoomList(this,
                                "", courseId, new DataCallbacks.ResultCallback<TXOrgRoomListModel>() {
                                    @Override
                                    public void onResult(ApiResult rs, TXOrgRoomListModel data, Object extra) {
                                        if (rs.code == 0) {
                                            if (isAdded()) loadRoomList(data);
                                        } else {
                                            listView.showError(getContext(), rs.code, rs.msg);
                                        }
                                    }
                                }, null);
                        } else {
                            listView.showError(getContext(), rs.code, rs.msg);
                        }
                    }
                }, null);
        }

        @Override
        protected void confirmChangeRoom(TXEOrgRoomModel model) {
            // Reselecting the current room finishes without setResult, so the caller gets
            // Android's default RESULT_CANCELED.
            if (selectedId == model.roomId) {
                if (getActivity() != null) getActivity().finish();
                return;
            }
            selectedId = model.roomId;
            listView.refreshItem(model);
            Intent intent = new Intent();
            // Both id and name are returned, so the caller can show the new room without looking
            // it up.
            intent.putExtra("out_room_id", model.roomId);
            intent.putExtra("out_room_name", model.roomName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        @Override
        public void onDestroyView() {
            // Both pending requests are cancelled along with the view so their callbacks stop, and
            // the fields are nulled so a later loadData starts fresh.
            if (roomCall != null) {
                roomCall.cancel();
                roomCall = null;
            }
            if (roomPageCall != null) {
                roomPageCall.cancel();
                roomPageCall = null;
            }
            super.onDestroyView();
        }
    }

}
