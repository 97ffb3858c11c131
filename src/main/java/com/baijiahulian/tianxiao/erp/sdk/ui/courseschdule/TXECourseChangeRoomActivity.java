/*
 * Presents a single-choice classroom picker for a batch of lessons in one course. start packs the
 * course id, the lesson id string and its length into extras, and initContent passes those extras
 * unchanged to a ChangeRoomFragment placed in the select container. The fragment loads in two
 * chained requests: getRoomList for the course, whose success shows that list and then launches
 * searchRoomList with an empty keyword, whose result feeds loadRoomList. Both request handles live
 * in fields so onDestroyView can cancel whichever is still pending.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;

import unnamed.ApiError;
import unnamed.BaseOrgRoomSelectFragment;
import unnamed.BaseSingleSelectActivity;
import unnamed.RequestHandle;
import unnamed.RoomApi;
import unnamed.DataCallbacks;
import unnamed.ServiceFactory;

public class TXECourseChangeRoomActivity extends BaseSingleSelectActivity<TXOrgRoomListModel> {

    /**
     * The three extras are not read here; they reach ChangeRoomFragment as its arguments through
     * initContent.
     */
    public static void start(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXECourseChangeRoomActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setPageTitle(getString(R.string.txe_batch_manage_change_classroom_title));
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so the null check stops a second copy being stacked on top.
        if (getIntent() != null && getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) == null) {
            Fragment fragment = ChangeRoomFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_single_select_fl,
                    fragment).commitAllowingStateLoss();
        }
    }

    public static class ChangeRoomFragment extends BaseOrgRoomSelectFragment {
        private RoomApi roomRepository = ServiceFactory.getInstance().getRoomApi();
        private RequestHandle roomLoadCall;
        private RequestHandle roomListCall;

        public static ChangeRoomFragment newInstance() {
            return new ChangeRoomFragment();
        }

        @Override
        protected void loadData() {
            roomLoadCall = roomRepository.getRoomList(this,courseId, 0,new DataCallbacks.ResultCallback<TXOrgRoomListModel>() {
                @Override
                public void onResult(ApiError result, TXOrgRoomListModel model, Object in) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here keeps showRoomList and the follow-up request from running on a detached
                    // fragment.
                    if (!isAdded()) {
                        return;
                    }
                    if (0 == result.code) {
                        showRoomList(model);
                        // Cancelling the previous search first means only the newest search result
                        // reaches loadRoomList.
                        if (roomListCall != null) roomListCall.cancel();
                        roomListCall = roomRepository.searchRoomList(this, "",
                                courseId, new DataCallbacks.ResultCallback<TXOrgRoomListModel>() {
                                    @Override
                                    public void onResult(ApiError result, TXOrgRoomListModel model, Object in) {
                                        if (result.code == 0) {
                                            if (isAdded()) loadRoomList(model);
                                        } else {
                                            listView.handleError(getContext(), result.code, result.msg);
                                        }
                                    }
                                }, null);
                    }
                }
            }, null);
        }

        @Override
        public void onDestroyView() {
            // Cancelling both handles before super tears down the view keeps late replies from
            // reaching listView.
            if (roomLoadCall != null) {
                roomLoadCall.cancel();
                roomLoadCall = null;
            }
            if (roomListCall != null) {
                roomListCall.cancel();
                roomListCall = null;
            }
            super.onDestroyView();
        }
    }
}
