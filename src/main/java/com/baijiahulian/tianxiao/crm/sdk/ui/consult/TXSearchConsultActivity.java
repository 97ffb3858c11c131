/*
 * Runs a keyword search over consult records and shows the results as a paged list. The activity
 * only supplies a cache key and creates SearchFragment, which does the work. A new keyword in
 * fetch(String) resets paging to page 1, and fetch(TXGroupDataModel) loads the next page for the
 * stored keyword. Each request carries its page number as the callback tag, so the reply decides
 * whether to replace the list (page 1) or append to it. getItemViewType and onCreateCell together
 * map each record's consulterType to one of several cell classes.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.DisabledConsultCell;
import unnamed.GroupTitleCell;
import unnamed.MyConsultSwipeCell;
import unnamed.PublicConsultCell;
import unnamed.RequestHandle;
import unnamed.ServiceCallback;

public class TXSearchConsultActivity extends BaseSearchActivity2 {

    private static final String TAG2 = TXSearchConsultActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXSearchConsultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getCacheKey() {
        return "txc.cache.search.consult.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return SearchFragment.newInstance();
    }

    public static class SearchFragment extends BaseSearchFragment<TXGroupDataModel> implements GroupItemClickListener {

        /**
         * View type ids returned by getItemViewType and mapped back to cells in onCreateCell; any
         * other value, such as 100 for a null item, falls through to PublicConsultCell.
         */
        private int viewTypeGroupTitle = 0;
        private int viewTypeItem = 1;
        private int viewTypeInvalid = 2;
        private int viewTypeMime = 3;
        /**
         * Next page to request. It starts at 0, but fetch(String) sets it to 1 before the first
         * request, and each non-empty reply sets it to the answered page plus one.
         */
        private int pageNum = 0;
        private boolean hasMore = true;
        private String keyword2 = "";
        CrmConsultService searchService = DataServiceManager.getInstance().getTodoService();

        public static SearchFragment newInstance() {
            SearchFragment fragment = new SearchFragment();
            return fragment;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txc_fragment_roster_search_list;
        }

        @Override
        protected int getListId() {
            return R.id.txc_roster_search_lv;
        }

        private RequestHandle requestPage() {

            Hashtable<String, String> params = new Hashtable<>();
            params.put("consulterType", "0");

            params.put("keyword", keyword2);
            params.put("pageNum", "" + pageNum);

            // pageNum is passed as the request tag and comes back as obj, so the callback works on
            // the page that was asked for rather than the current field. For example, a reply
            // tagged 2 appends rows and sets pageNum to 3.
            return searchService.loadConsultList(getActivity(), params, new ServiceCallback<TXConsultListNewModel>() {
                @Override
                public void onSuccess(ApiError error, TXConsultListNewModel data, Object obj) {
                    // The reply can arrive after the fragment is detached, when getActivity() and
                    // the list are no longer usable.
                    if (!isAdded()) return;
                    final int page = (int) obj;
                    if (data != null && data.list != null && data.list.length != 0) {
                        if (page == 1) {
                            showResults(new ArrayList<>(java.util.Arrays.asList(data.list)));
                        } else {
                            appendResults(new ArrayList<TXGroupDataModel>(java.util.Arrays.asList(data.list)));
                        }

                        // pageInfo is read without a null check whenever the list is non-empty.
                        hasMore = data.pageInfo.hasMore;
                        pageNum = page + 1;

                        ((BaseSearchActivity2) getActivity()).hideHistoryLayout();

                    } else {
                        // An empty reply leaves pageNum unchanged, so a later fetch asks for the
                        // same page again.
                        if (page == 1) {
                            showResults(null);
                        } else {
                            appendResults(null);
                        }
                    }
                }

                @Override
                public void onError(ApiError2 error, Object obj) {
                    if (!isAdded()) return;
                    int page = (int) obj;
                    // A failure on the first page shows the full-list error state; a failure on a
                    // later page shows only the load-more error.
                    if (page == 1) {
                        listView.showError(getContext(), error.code, error.msg);
                    } else {
                        listView.showLoadMoreError(getContext(), error.code, error.msg);
                    }
                }
            }, pageNum);
        }

        @Override
        public RequestHandle fetch(TXGroupDataModel dataModel) {
            return requestPage();
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // A new keyword restarts paging so that the reply replaces the old results instead of
            // appending to them.
            keyword2 = keyword;
            pageNum = 1;
            return requestPage();
        }

        public void handleItemClick(TXGroupDataModel data, View view) {
            super.onItemClick(data, view);
        }

        @Override
        public void onGroupItemClick(TXGroupDataModel item, View view) {
            handleItemClick(item, view);
        }

        @Override
        public Cell<TXGroupDataModel> onCreateCell(int viewType) {
            if (viewType == viewTypeGroupTitle) {
                return new GroupTitleCell(getActivity());
            } else {
                if (viewType == viewTypeInvalid) {
                    return new DisabledConsultCell(getActivity(), this, this);
                } else if (viewType == viewTypeMime) {
                    return new MyConsultSwipeCell(getActivity(), this, this);
                } else {
                    return new PublicConsultCell(getActivity(), this, this);
                }
            }
        }

        @Override
        public int getItemViewType(@Nullable TXGroupDataModel data) {
            // Every non-null item is cast to ConsultNewModel, so any other TXGroupDataModel
            // subtype would throw here. Invalid clues get the disabled cell, the three owned clue
            // types get the swipe cell, and all others get the public cell.
            int type = 100;
            if (data == null) {
                type = 100;
            } else {
                TXConsultListNewModel.ConsultNewModel model = (TXConsultListNewModel.ConsultNewModel) data;

                if (model.isGroupTitle) {
                    type = viewTypeGroupTitle;
                } else {
                    if (model.consulterType == TXCrmModelConst.ClueType.Invalid) {
                        type = viewTypeInvalid;
                    } else if (model.consulterType == TXCrmModelConst.ClueType.Mime
                            || model.consulterType == TXCrmModelConst.ClueType.Underling
                            || model.consulterType == TXCrmModelConst.ClueType.FollowWithout7Days) {
                        type = viewTypeMime;
                    } else {
                        type = viewTypeItem;
                    }
                }
            }
            return type;
        }
    }

    /**
     * Implemented by SearchFragment, which passes itself to each consult cell so that clicks reach
     * the base class's onItemClick.
     */
    public interface GroupItemClickListener {
        void onGroupItemClick(TXGroupDataModel item, View view);
    }

}
