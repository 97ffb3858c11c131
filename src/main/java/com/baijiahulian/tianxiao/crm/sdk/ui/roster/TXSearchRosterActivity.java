/*
 * Runs a keyword search over the student roster and shows the matches as a paged list. The
 * activity supplies a fixed cache key and hosts SearchRosterFragment as its result view. Both
 * fetch overloads go through loadStudents. A new keyword first resets the page to 1, so its
 * results replace the list; later pages are appended. After each non-empty page, a second request
 * fetches class-hour and tuition figures and merges them into the displayed rows by student id.
 * Roster cell clicks come back through RosterClickListener into the ordinary item-click handler.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentClassInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.utils.TXTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.ChunkedLogger;
import unnamed.DataServiceManager;
import unnamed.RequestHandle;
import unnamed.StudentRosterItem;
import unnamed.StudentRosterRepository;
import unnamed.TXDataService;

public class TXSearchRosterActivity extends BaseSearchActivity2 {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXSearchRosterActivity.class));
    }

    @Override
    protected String getCacheKey() {
        return "txc.cache.search.roster.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return SearchRosterFragment.newInstance();
    }

    public static class SearchRosterFragment extends BaseSearchFragment<TXGroupDataModel> implements RosterClickListener {

        /**
         * Shared repository, used for both the keyword page request and the class-info follow-up.
         */
        private StudentRosterRepository classInfoService = DataServiceManager.getInstance().getGroupMsgService();
        @Override
        public RequestHandle fetch(TXGroupDataModel model) {
            return loadStudents();
        }
        public static SearchRosterFragment newInstance() {
            return new SearchRosterFragment();
        }
        @Override
        public void onDestroy() {
            // Cancels any outstanding class-info request so its merge cannot run against this
            // destroyed fragment. The callback's isAdded check covers the same case.
            super.onDestroy();
            if (loadHandle != null) {
                loadHandle.cancel();
                loadHandle = null;
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txc_fragment_roster_search_list;
        }

        @Override
        protected int getListId() {
            return R.id.txc_roster_search_lv;
        }

        @Override
        public Cell<TXGroupDataModel> onCreateCell(int viewType) {
            return new StudentRosterItem(getActivity(), this, this);
        }
        @Override
        public int getItemViewType(@Nullable TXGroupDataModel item) {
            // A null item gets its own view type, 100; real items use the base class's type.
            return item == null ? 100 : super.getItemViewType(item);
        }
        @Override
        public void onItemClick(TXGroupDataModel model, View view) {
            super.onItemClick(model, view);
        }

        @Override
        public RequestHandle fetch(String key) {
            // A new keyword starts over at page 1, so the response goes to showResults rather than
            // appendResults.
            pageIndex = 1;
            return loadStudents();
        }

        /**
         * Next page to request. It only advances after a non-empty successful page; empty and
         * failed pages leave it unchanged.
         */
        private int pageIndex = 1;
        /**
         * Holds only the class-info follow-up request. The student-list handle is returned to the
         * caller instead.
         */
        private RequestHandle loadHandle;
        //加载数据
        private RequestHandle loadStudents() {
            ChunkedLogger.error("load start: " + TXTimeUtils.TimeFormatter.Y4_M2_D2_H2_MIN2_S2_MS3.format(new Date()));
            // pageIndex is passed as the request tag, so the callback knows which page answered
            // even if pageIndex changed in the meantime.
            return classInfoService.getStudentListByKeyword(this, getKeyword(), pageIndex, new TXDataService.ModelCallback<TXCStudentListModel>() {
                @Override
                public void onSuccess(ApiError apiError, TXCStudentListModel model, Object tag) {
                    if (isAdded()) {
                        int index = (int) tag;
                        if (apiError.code == 0) {
                            // A missing or empty list counts as no results: page 1 shows an empty
                            // result, and a later page appends null.
                            if (model != null && model.list != null && model.list.size() != 0) {
                                if (isAdded()) {
                                    ArrayList<TXGroupDataModel> result = new ArrayList<TXGroupDataModel>(model.list);
                                    ChunkedLogger.error("load end: " + TXTimeUtils.TimeFormatter.Y4_M2_D2_H2_MIN2_S2_MS3.format(new Date()));
                                    if (index == 1) {
                                        showResults(result);
                                    } else {
                                        appendResults(result);
                                    }
                                    // For example, page 1 answering sets pageIndex to 2.
                                    pageIndex = index + 1;
                                    // Only the latest page's class-info request stays outstanding.
                                    // An earlier one is cancelled before a new one starts.
                                    if (loadHandle != null) {
                                        loadHandle.cancel();
                                        loadHandle = null;
                                    }
                                    if (model.list.size() > 0) {
                                        // Asks for class-hour details of the students in this
                                        // page's model; the answer is merged into every displayed
                                        // row, not just this page.
                                        loadHandle = classInfoService.getStudentClassInfo(SearchRosterFragment.this.getActivity(), model, new TXDataService.ModelCallback<TXCStudentClassInfoModel>() {

                                            @Override
                                            public void onSuccess(ApiError apiError, TXCStudentClassInfoModel model, Object tag) {
                                                if (isAdded()) {
                                                    if (apiError.code == 0) {
                                                        // The merge holds the fragment's monitor, so it
                                                        // cannot interleave with other code that locks the
                                                        // fragment.
                                                        synchronized (SearchRosterFragment.this) {
                                                            // Every displayed row is cast to
                                                            // TXCStudentListModel.Data, so all rows in the list
                                                            // must be that type.
                                                            List<TXGroupDataModel> cellData = SearchRosterFragment.this.listView.getAllData();
                                                            for (TXCStudentClassInfoModel.Data data : model.list) {
                                                                for (int i = 0; i < cellData.size(); i++) {
                                                                    TXCStudentListModel.Data cellDatum = (TXCStudentListModel.Data) cellData.get(i);
                                                                    // Rows match on studentId. Only the first matching
                                                                    // row is updated, then the inner loop stops.
                                                                    if (data.studentId == cellDatum.studentId) {
                                                                        cellDatum.finishClassHour = data.finishClassHour;
                                                                        cellDatum.leftClassHour = data.leftClassHour;
                                                                        cellDatum.remainTuition = data.remainTuition;
                                                                        break;
                                                                    }
                                                                }

                                                            }
                                                            // One refresh after all merges instead of one per
                                                            // row.
                                                            SearchRosterFragment.this.listView.notifyDataChanged();
                                                        }
                                                    } else {
                                                        ChunkedLogger.debug(apiError.message);

                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (index == 1) {
                                    showResults((List<TXGroupDataModel>) null);
                                } else {
                                    appendResults((List<TXGroupDataModel>) null);
                                }
                            }
                        } else {
                            // Failures are reported differently for the first page and for later
                            // pages.
                            if (index == 1) {
                                showError(apiError.code, apiError.message);
                            } else {
                                showErrorNow(apiError.code, apiError.message);
                            }
                        }
                    }
                }

            }, pageIndex);
        }

        @Override
        public void onRosterClick(TXGroupDataModel model, View view) {
            // Cell clicks take the same path as list item clicks.
            onItemClick(model, view);
        }
    }

    /**
     * StudentRosterItem receives the fragment through this interface to report which roster entry
     * was tapped.
     */
    public interface RosterClickListener {
        void onRosterClick(TXGroupDataModel model, View view);
    }
}
