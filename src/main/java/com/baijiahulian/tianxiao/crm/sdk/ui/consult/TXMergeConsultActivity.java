/*
 * Lets the user pick exactly two consulters to merge. The activity hosts `MergeConsultFragment`, a
 * multi-select list loaded page by page from `loadConsultList` with "fromMerge" set to 1. Outside
 * search, rows are grouped under title rows, one per initial letter. The selection is capped at
 * two, and `confirmSelection` opens the confirm screen with the two ids. When a `FinishEvent`
 * arrives, the activity dispatches null under the `eventKey` its caller gave to `start`, then
 * closes.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.Cell;
import unnamed.CrmConsultService;
import unnamed.DataServiceManager;
import unnamed.EventDispatcher;
import unnamed.FinishEvent;
import unnamed.MergeConsultCell;
import unnamed.MultiSelectFragment;
import unnamed.RequestError;
import unnamed.RequestHandle;
import unnamed.RosterGroupTitleCell;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXMergeConsultActivity extends BaseActivity {
    public static String mergeSearchKey = "mergeSearch";
    private MergeConsultFragment fragment;
    /**
     * Key chosen by the caller. The caller is notified under it once the merge finishes.
     */
    private String eventKey;

    public static void start(Context context, String eventKey) {
        Intent intent = new Intent(context, TXMergeConsultActivity.class);
        intent.putExtra("eventKey", eventKey);
        context.startActivity(intent);
    }


    @Override
    protected boolean initLayout() {
        setContentView(R.layout.tx_activity_merge_consult);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventKey = getIntent().getStringExtra("eventKey");
        initTitleBar();
        setTitle(getString(R.string.txc_merge_consult_title_text));
        fragment = new MergeConsultFragment();
        // `commitAllowingStateLoss` does not throw if the activity's state has already been saved.
        getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_merge_consult_list_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Posted by the confirm screen once the merge is done: the screen that opened this one hears
     * of it under its event key, and this screen closes.
     */
    public void onEventMainThread(FinishEvent event) {
        EventDispatcher.getInstance().dispatch(eventKey, null);
        finish();
    }

    public static class MergeConsultFragment extends MultiSelectFragment {
        /**
         * Next page to request. It starts at 1 and advances only after a non-empty page arrives.
         */
        private int pageNum = 1;
        /**
         * Copied from the server's `pageInfo.hasMore` after each non-empty page.
         */
        private boolean hasMore = true;
        /**
         * Initial of the most recent title row. It is kept across pages, so a letter group that
         * continues onto the next page gets no second title row.
         */
        private String lastInitial = "";
        /**
         * Current search text. An empty string sends no "keyword" parameter.
         */
        private String keyword = "";
        private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();

        @Override
        public String getItemLabel(Object model) {
            return getConsultName((TXGroupDataModel) model);
        }

        public String getConsultName(TXGroupDataModel model) {
            return ((TXConsultListNewModel.ConsultNewModel) model).name;
        }

        @Override
        public int getItemViewType(@Nullable Object model) {
            return itemViewTypeOf((TXGroupDataModel) model);
        }

        /**
         * Returns 100 for null, 1 for a title row, 3 for a selected consulter and 2 for an
         * unselected one. `onCreateCell` builds a title cell for 1, a checked cell for 3, and an
         * unchecked cell for everything else.
         */
        public int itemViewTypeOf(@Nullable TXGroupDataModel model) {
            if (model == null)
                return 100;
            TXConsultListNewModel.ConsultNewModel item = (TXConsultListNewModel.ConsultNewModel)model;
            if (item.isGroupTitle) {
                return 1;
            }
            return selectedItems.contains(item) ? 3 : 2;
        }

        /**
         * The model is ignored. Every load request fetches the next page and appends it.
         */
        public RequestHandle loadRequestFor(TXGroupDataModel model) {
            return loadPage(false);
        }

        @Override
        public boolean isSearchEnabled() {
            return true;
        }

        @Override
        public RequestHandle createLoadRequest(Object data) {
            return loadRequestFor((TXGroupDataModel) data);
        }

        /**
         * A new search restarts paging from page 1 and replaces the whole list.
         */
        @Override
        public RequestHandle createSearchRequest(String keyword) {
            this.keyword = keyword;
            resetPaging();
            return loadPage(true);
        }

        /**
         * Refresh restarts paging but keeps the current keyword.
         */
        @Override
        public void onRefresh() {
            resetPaging();
            loadPage(true);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initData();
        }

        @Override
        public void onItemClick(Object model, View view) {
            handleItemClick((TXGroupDataModel) model, view);
        }

        /**
         * Title rows cannot be selected. When two consulters are already chosen, a tap on a third
         * only shows a toast. For example, with A and B selected, tapping C is refused, while
         * tapping A is passed to the superclass's handling.
         */
        public void handleItemClick(TXGroupDataModel model, View view) {
            if (model.isGroupTitle) {
                return;
            }

            if (selectedItems.size() >= 2 && !selectedItems.contains(model)) {
                // no more selection
                ToastHelper.showText(getContext(), getString(R.string.txc_merge_consult_student_num_tips));
            } else {
                super.onItemClick(model, view);
            }

        }

        @Override
        public void confirmSelection() {
            // Does nothing until exactly two are chosen, since `handleItemClick` never allows
            // more.
            if (selectedItems.isEmpty() || selectedItems.size() < 2) {
                return;
            }

            // This key is passed only to the confirm screen and is separate from the activity's
            // own `eventKey`.
            String eventKey = UUID.randomUUID().toString();
            TXConsultListNewModel.ConsultNewModel consultNewModel1 = (TXConsultListNewModel.ConsultNewModel)selectedItems.get(0);
            TXConsultListNewModel.ConsultNewModel consultNewModel2 = (TXConsultListNewModel.ConsultNewModel)selectedItems.get(1);

            TXMergeConsultConfirmActivity.start(getContext(), consultNewModel1.id, consultNewModel2.id, eventKey);

        }

        private void resetPaging() {
            pageNum = 1;
            hasMore = true;
            lastInitial = "";
        }


        private RequestHandle loadPage(final boolean reset) {
            // "consulterType" is always "0" and "fromMerge" is always "1". "keyword" is sent only
            // while a search is active.
            Hashtable<String, String> params = new Hashtable<>();
            params.put("consulterType", String.valueOf(0));
            params.put("fromMerge", String.valueOf(1));
            if (!TextUtils.isEmpty(keyword)) {
                params.put("keyword", keyword);
            }
            params.put("pageNum", String.valueOf(pageNum));
            // The requested page number goes along as the extra argument and comes back as
            // `pageObj`, so each callback knows which page it is answering.
            return consultService.loadConsultList(this, params,
                    new ServiceCallback<TXConsultListNewModel>() {
                        @Override
                        public void onSuccess(ApiError apiError, TXConsultListNewModel data, Object pageObj) {
                            int pageNum = (int) pageObj;
                            // After a non-empty page the next request asks for the answered page
                            // plus one. After an empty page the page number does not advance.
                            if (data != null && data.list !=null  && data.list.length != 0) {
                                updateList(new ArrayList<TXGroupDataModel> (Arrays.asList(data.list)), reset);
                                hasMore =  data.pageInfo.hasMore;
                                MergeConsultFragment.this.pageNum = pageNum + 1;
                            } else {
                                // An empty first page clears the list. An empty later page appends
                                // nothing.
                                if (pageNum == 1) {
                                    listView.setAllData(null);
                                } else {
                                    listView.appendData(new ArrayList<TXGroupDataModel>());
                                }
                            }
                        }

                        @Override
                        public void onError(RequestError error, Object pageObj) {
                            // A failure on page 1 replaces the list with an error view. A failure
                            // on a later page shows only a load-more error.
                            if ((int) pageObj == 1) {
                                listView.showError(getContext(), error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.msg);
                            }
                        }
                    }, pageNum);
        }

        /**
         * True only when the whole string is ASCII letters. For example, "b" gives true, while
         * "张", "3" and "" give false.
         */
        public boolean isAlphabetic(String s) {
            Pattern pattern = Pattern.compile("[a-zA-Z]+");
            return pattern.matcher(s).matches();
        }

        private void updateList(List<TXGroupDataModel> data, boolean reset) {
            // Search results stay flat, without title rows, and are not added to `allItems`.
            if (isSearching()) {
                if (reset) {
                    listView.setAllData(data);
                } else {
                    listView.appendData(data);
                }
            } else {
                ArrayList<TXGroupDataModel> newlist = new ArrayList<TXGroupDataModel>();
                for (int i = 0; i < data.size(); i++) {
                    TXConsultListNewModel.ConsultNewModel temp = (TXConsultListNewModel.ConsultNewModel) data.get(i);
                    // A null initial becomes "" and gets its own title row. Any non-letter initial
                    // becomes "#", so digits and other characters share one "#" group.
                    if (temp.initial == null) {
                        temp.initial = "";
                    } else {
                        if (!isAlphabetic(temp.initial)) {
                            temp.initial = "#";
                        }
                    }
                    // The comparison ignores case, so "b" right after "B" stays in the same group.
                    // A new group adds a title row and marks its first consulter with `isFirst`.
                    if (!lastInitial.equalsIgnoreCase(temp.initial)) {
                        TXConsultListNewModel.ConsultNewModel tt = new TXConsultListNewModel.ConsultNewModel();
                        tt.isGroupTitle = true;
                        tt.initial = temp.initial;
                        newlist.add(tt);

                        temp.isGroupTitle = false;
                        temp.isFirst = true;
                        newlist.add(temp);
                        lastInitial = temp.initial;
                    } else {
                        temp.isGroupTitle = false;
                        newlist.add(temp);
                    }

                }
                // A reset replaces `allItems`, while a later page appends to it, so the list stays
                // in step with the rows shown.
                if (reset) {
                    allItems.clear();
                    allItems.addAll(newlist);
                    listView.setAllData(newlist);
                } else {
                    allItems.addAll(newlist);
                    listView.appendData(newlist);
                }
            }
        }

        @Override
        public Cell<TXGroupDataModel> onCreateCell(int viewType) {
            if (viewType == 1) {
                return new RosterGroupTitleCell(getActivity());
            }  else if (viewType == 3) {
                return new MergeConsultCell(getContext(), this, true);
            }
            else {
                return new MergeConsultCell(getContext(), this, false);
            }
        }
    }

}
