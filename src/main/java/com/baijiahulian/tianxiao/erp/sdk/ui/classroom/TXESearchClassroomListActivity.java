/*
 * Searches the organisation's classrooms by keyword and lets the user delete, clear or reuse a
 * room from the result list. The activity supplies a search-history cache key and the result
 * fragment. The fragment fetches pages through the room API and picks a deleted or in-use cell for
 * each row from the room's status, passing itself to each cell as the listener for its buttons.
 * Successful delete and reuse change the row in place and set RESULT_OK on the host. A successful
 * clear posts a TimestampHolder event, which this same fragment receives and uses to drop the row.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgRoomListModel;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CounterHolder;
import unnamed.DataCallbacks;
import unnamed.DeletedClassroomHolder;
import unnamed.HttpCall;
import unnamed.LoadingDialog;
import unnamed.RoomApi;
import unnamed.RoomHolder;
import unnamed.SequenceHolder;
import unnamed.ServiceLocator;
import unnamed.TimestampHolder;
import unnamed.ToastHelper;
import unnamed.UsingClassroomHolder;

import unnamed.RequestHandle;
public class TXESearchClassroomListActivity extends BaseSearchActivity2 {

    /**
     * Opens the search for a result; the fragment sets RESULT_OK on this activity after a room is
     * deleted or reused here.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXESearchClassroomListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getCacheKey() {
        // Returned to the base class as the cache key for search history; a different string would
        // not share history saved under this one.
        return "txe.cache.classroom.search.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return SearchClassroomListFragment.newInstance();
    }

    public static class SearchClassroomListFragment extends BaseSearchFragment<TXEOrgRoomModel>
            implements UsingClassroomHolder.UsingClassroomListener, DeletedClassroomHolder.DeletedClassroomListener {

        /**
         * Next page to request. fetch(String) resets it to 1, and a successful load sets it to the
         * sent page plus one, so after page 1 loads it holds 2.
         */
        private int pageIndex = 1;

        private RoomApi roomManager = ServiceLocator.getInstance().getRoomApi();
        /**
         * Handles of the three room actions, kept so onDestroy can cancel them; each field holds
         * only the latest call of its kind.
         */
        private RequestHandle reuseCall;
        private RequestHandle clearCall;
        private RequestHandle deleteCall;

        public static SearchClassroomListFragment newInstance() {
            SearchClassroomListFragment fragment = new SearchClassroomListFragment();
            return fragment;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registers for the RoomHolder, CounterHolder, SequenceHolder and TimestampHolder
            // handlers below; paired with the unregister in onDestroyView, since those handlers
            // work on listView.
            EventUtils.registerEvent(this);
        }

        @Override
        public void onDestroyView() {
            EventUtils.unRegisterEvent(this);
            super.onDestroyView();
        }

        @Override
        public RequestHandle fetch(TXEOrgRoomModel data) {
            return loadRooms(getKeyword());
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // A new keyword starts again from the first page, so the result replaces the list
            // instead of being appended.
            pageIndex = 1;
            return loadRooms(keyword);
        }

        @Override
        public int getItemViewType(@Nullable TXEOrgRoomModel room) {
            // The status value doubles as the view type, so onCreateCell receives it back; a null
            // row maps to the NULL status value.
            return getStatusValue(room);
        }

        @Override
        public void onItemClick(TXEOrgRoomModel model, View view) {
            openDetail(model, view);
        }

        @Override
        public Cell<TXEOrgRoomModel> onCreateCell(int viewType) {
            // Deleted rooms get a DeletedClassroomHolder, and every other status, including NULL,
            // gets a UsingClassroomHolder; the fragment is passed as both listener arguments.
            if (viewType == TXErpModelConst.ClassroomStatus.DELETED.getValue()) {
                return new DeletedClassroomHolder(getContext(), true, this, this);
            } else {
                return new UsingClassroomHolder(getContext(), this, this);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txe_fragment_search_classroom_list;
        }

        @Override
        protected int getListId() {
            return R.id.txe_classroom_search_lv;
        }

        public void openDetail(TXEOrgRoomModel model, View view) {
            // Rows without a positive roomId are ignored, so neither the base click handling nor
            // the detail screen runs for them.
            if (null != model && model.roomId > 0) {
                super.onItemClick(model, view);
                TXEClassroomDetailActivity.start(getContext(), model.roomId);
            }
        }

        public int getStatusValue(@Nullable TXEOrgRoomModel room) {
            if (null == room) {
                return TXErpModelConst.ClassroomStatus.NULL.getValue();
            }
            // A non-null room is expected to carry a non-null status, or this call throws.
            return room.status.getValue();
        }

        private RequestHandle loadRooms(String keyword) {
            // Sends the keyword, the page and fixed zero and null filters; the page index is also
            // passed as the holder object, which the callback reads back to know which page
            // answered.
            return roomManager.listRooms(getContext(), keyword, 0L, null, null, pageIndex, new DataCallbacks.ResultCallback<TXOrgRoomListModel>() {
                @Override
                public void onResult(ApiResult result, TXOrgRoomListModel data, Object holder) {
                    // Results that arrive while the fragment is not visible are dropped without
                    // touching the list.
                    if (!isVisible()) {
                        return;
                    }

                    // the page index the request was sent with
                    int pageIndex = (Integer) holder;
                    if (result.code == 0L && data != null) {
                        // Replace or append is decided by the current field, while the next index
                        // is computed from the sent page; e.g. a successful page 2 is appended and
                        // pageIndex becomes 3.
                        if (SearchClassroomListFragment.this.pageIndex == 1) {
                            showResults(data.list);
                        } else {
                            appendResults(data.list);
                        }
                        SearchClassroomListFragment.this.pageIndex = pageIndex + 1;
                    } else {
                        // On failure pageIndex is left unchanged, so the next load-more asks for
                        // the same page; page 1 errors go to showError and later ones to
                        // showErrorNow.
                        if (pageIndex == 1) {
                            showError(result.code, result.msg);
                        } else {
                            showErrorNow(result.code, result.msg);
                        }
                    }
                }
            }, pageIndex);
        }


        @Override
        public void onDeleteClick(final TXEOrgRoomModel room) {
            // A null row does nothing; otherwise a confirm dialog guards the delete, and its
            // cancel button just closes it.
            if (room == null) {
                return;
            }

            DialogBuilder.createDialog(getContext(), null, getString(R.string.txe_classroom_delete_tips), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                    final LoadingDialog loading = LoadingDialog.show(getContext(), getString(R.string.tx_data_loading));
                    deleteCall = roomManager.deleteRoom(getContext(), room.roomId, new DataCallbacks.ObjectCallback() {
                        @Override
                        public void onResult(ApiResult result, Object holder) {
                            // The loading dialog is dismissed before the visibility check, so it
                            // does not stay up when the fragment is hidden.
                            if (null != loading) {
                                LoadingDialog.dismiss();
                            }
                            if (!isVisible()) {
                                return;
                            }
                            if (result.code == 0L) {
                                // The room object is changed in place, so getItemViewType now
                                // yields the DELETED value and the row redraws with the deleted
                                // cell.
                                room.status = TXErpModelConst.ClassroomStatus.DELETED;
                                listView.updateItem(room);
                                if (null != getActivity()) {
                                    // RESULT_OK tells the caller of start that a room's state
                                    // changed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                }
                                ToastHelper.showText(getContext(), getString(R.string.txe_classroom_delete_success_tips));
                            } else {
                                ToastHelper.showText(getContext(), getString(R.string.txe_classroom_delete_failed_tips));
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onClearClick(final TXEOrgRoomModel room) {
            if (room == null) {
                return;
            }

            // Rooms with class records above zero are refused with a toast; no dialog or request
            // follows.
            if (room.classRecord > 0) {
                ToastHelper.showText(getContext(), getString(R.string.txe_classroom_has_record_tips));
                return;
            }

            DialogBuilder.createDialog(getContext(), null, getString(R.string.txe_classroom_clear_tips), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                }
            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogBuilder dialog) {
                    dialog.dismiss();
                    final LoadingDialog loading = LoadingDialog.show(getContext(), getString(R.string.tx_data_loading));
                    clearCall = roomManager.clearRoom(getContext(), room.roomId, new DataCallbacks.ObjectCallback() {
                        @Override
                        public void onResult(ApiResult result, Object holder) {
                            if (null != loading) {
                                LoadingDialog.dismiss();
                            }
                            if (!isVisible()) {
                                return;
                            }
                            if (result.code == 0L) {
                                // The cleared room's id is posted as holder.timestamp, and this
                                // fragment's own TimestampHolder handler then removes that row.
                                TimestampHolder timestampHolder = new TimestampHolder();
                                timestampHolder.timestamp = room.roomId;
                                EventUtils.postEvent(timestampHolder);
                                ToastHelper.showText(getContext(), getString(R.string.txe_classroom_clear_success_tips));
                            } else {
                                ToastHelper.showText(getContext(), getString(R.string.txe_classroom_clear_failed_tips));
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onReuseClick(final TXEOrgRoomModel room) {
            if (room == null) {
                return;
            }

            // 复用教室
            LoadingDialog.show(getContext(), getString(R.string.tx_data_loading));
            reuseCall = roomManager.reuseRoom(getContext(), room.roomId, new DataCallbacks.ObjectCallback() {
                @Override
                public void onResult(ApiResult result, Object holder) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (result.code == 0L) {
                            // Marks the room USING in place so the row redraws with the in-use
                            // cell.
                            room.status = TXErpModelConst.ClassroomStatus.USING;
                            listView.updateItem(room);
                            if (null != getActivity()) {
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                            ToastHelper.showText(getContext(), getString(R.string.txe_classroom_reuse_success_tips));
                        } else {
                            ToastHelper.showText(getContext(), getString(R.string.txe_classroom_reuse_failed_tips));
                        }
                    }
                }
            });
        }

        /**
         * Copies the edited fields onto the row with the same roomId and redraws it; the loop
         * stops at the first match, and events without a room are ignored.
         */
        public void onEventMainThread(RoomHolder holder) {
            if (holder == null || holder.room == null) {
                return;
            }
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    TXEOrgRoomModel m = list.get(i);
                    if (m != null && m.roomId == holder.room.roomId) {
                        m.roomName = holder.room.roomName;
                        m.arrangedCount = holder.room.arrangedCount;
                        m.arrangedMinutes = holder.room.arrangedMinutes;
                        m.classRecord = holder.room.classRecord;
                        m.status = holder.room.status;
                        m.roomSize = holder.room.roomSize;
                        listView.updateItem(m);
                        break;
                    }
                }
            }
        }

        /**
         * holder.total is compared with roomId, and the first matching row is marked DELETED;
         * values of zero or below are ignored.
         */
        public void onEventMainThread(CounterHolder holder) {
            if (holder == null || holder.total <= 0) {
                return;
            }
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    TXEOrgRoomModel m = list.get(i);
                    if (m != null && m.roomId == holder.total) {
                        m.status = TXErpModelConst.ClassroomStatus.DELETED;
                        listView.updateItem(m);
                        break;
                    }
                }
            }
        }

        /**
         * Same lookup on holder.sequence, marking the first matching row USING; values of zero or
         * below are ignored.
         */
        public void onEventMainThread(SequenceHolder holder) {
            if (holder == null || holder.sequence <= 0) {
                return;
            }
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    TXEOrgRoomModel m = list.get(i);
                    if (m != null && m.roomId == holder.sequence) {
                        m.status = TXErpModelConst.ClassroomStatus.USING;
                        listView.updateItem(m);
                        break;
                    }
                }
            }
        }

        /**
         * Removes the row whose roomId equals holder.timestamp; this is how a successful clear in
         * onClearClick takes the room out of the results.
         */
        public void onEventMainThread(TimestampHolder holder) {
            if (holder == null || holder.timestamp <= 0) {
                return;
            }
            List<TXEOrgRoomModel> list = listView.getAllData();
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    TXEOrgRoomModel m = list.get(i);
                    if (m != null && m.roomId == holder.timestamp) {
                        listView.removeItem(m);
                        break;
                    }
                }
            }
        }

        @Override
        public void onDestroy() {
            // Cancels and clears each held action call before the base teardown runs.
            if (null != reuseCall) {
                reuseCall.cancel();
                reuseCall = null;
            }
            if (null != clearCall) {
                clearCall.cancel();
                clearCall = null;
            }
            if (null != deleteCall) {
                deleteCall.cancel();
                deleteCall = null;
            }
            super.onDestroy();
        }
    }

}
