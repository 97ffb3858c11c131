/*
 * Lists consulting students page by page, grouped under one title row per initial, and posts the
 * tapped student as an event. onRefresh sets pageNum back to 1 and requests with reset set, which
 * clears lastInitial and replaces the list; onLoadMore requests the next page and appends it.
 * lastInitial carries over between pages, so a page that starts with the previous page's last
 * initial adds no second title.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择待办中的相关同学
 */
public class ToDoSelectStudentFragment extends BaseListFragment3 {

    private CrmConsultService consultService = DataServiceManager.getInstance().getTodoService();
    /**
     * Page to ask for next: 1 after resetPage, then the returned page number plus one after each
     * success, and unchanged on error.
     */
    private int pageNum = 1;

    /**
     * Initial of the last group title added, compared ignoring case.
     */
    private String lastInitial = "";
    /**
     * Only one request runs at a time, because each new request cancels the previous one.
     */
    private RequestHandle listRequest;

    public static ToDoSelectStudentFragment newInstance() {
        ToDoSelectStudentFragment fragment = new ToDoSelectStudentFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txc_fragment_to_do_select_student, container, false);
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_to_do_select_student_lv;
    }

    @Override
    public void onLoadMore(Object o) {
        loadMore((TXGroupDataModel) o);
    }

    public void loadMore(TXGroupDataModel item) {
        requestConsults(false);
    }

    @Override
    public void onRefresh() {
        resetPage();
        requestConsults(true);
    }

    /**
     * Title rows are ignored, and a student row is posted as a ConsultNewModel event; item must
     * not be null.
     */
    public void onItemSelected(TXGroupDataModel item, View v) {
        if (!item.isGroupTitle) {
            EventUtils.postEvent((TXConsultListNewModel.ConsultNewModel) item);
        }
    }

    @Override
    public Cell<TXGroupDataModel> onCreateCell(int viewType) {
        if (viewType == 1) {
            return new RosterGroupTitleCell(getActivity());
        }
        return new ConsultStudentCell(getActivity());
    }

    @Override
    public int getItemViewType(@Nullable Object o) {
        return itemTypeOf((TXGroupDataModel) o);
    }

    /**
     * Group titles are type 1; student rows and null are type 2, which onCreateCell turns into the
     * student cell.
     */
    public int itemTypeOf(@Nullable TXGroupDataModel item) {
        if (item != null && item.isGroupTitle) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onItemClick(Object o, View v) {
        onItemSelected((TXGroupDataModel) o, v);
    }

    private void resetPage() {
        pageNum = 1;
    }

    /**
     * True only when s is one or more ASCII letters; an empty string gives false.
     */
    public boolean isAlphabetic(String s) {
        String regex = "[a-zA-Z]+";
        return Pattern.compile(regex).matcher(s).matches();
    }

    private void requestConsults(final boolean reset) {
        if (listRequest != null) {
            listRequest.cancel();
        }

        // consulterType is 1 for student-role accounts and 4 otherwise. pageNum is also passed as
        // the last argument and comes back as args, which both callbacks treat as the page that
        // was asked for.
        Hashtable<String, String> paramMap = new Hashtable<>();
        if (AccountManager.getInstance().isStudentRole()) {
            paramMap.put("consulterType", "1");
        } else {
            paramMap.put("consulterType", "4");
        }
        paramMap.put("pageNum", "" + pageNum);
        listRequest = consultService.loadConsultList(this, paramMap, new ServiceCallback<TXConsultListNewModel>() {
            @Override
            public void onSuccess(ApiError error, TXConsultListNewModel result, Object args) {
                int pNum = (int) args;
                // Page 1 clears the adapter first, so a first page never lands on old rows.
                if (pNum == 1) {
                    adapter.setAllData(null);
                }
                List<TXGroupDataModel> dataList = new ArrayList<>(Arrays.asList(result.list));
                buildGroupedList(dataList, reset);
                pageNum = pNum + 1;
            }

            @Override
            public void onError(ApiError2 error, Object args) {
                int pNum = (int) args;
                // pageNum is not advanced here, so a retry asks for the same page.
                if (pNum == 1) {
                    adapter.showLoadError(getContext(), error.code, error.msg);
                } else {
                    adapter.showLoadMoreError(getContext(), error.code, error.msg);
                }
            }
        }, pageNum);
    }

    /**
     * Normalises each initial in place: null becomes empty, and any other non-letter value, empty
     * included, becomes #. A title row is inserted whenever the initial differs from lastInitial,
     * ignoring case, and that group's first student gets isFirst. Example: from an empty
     * lastInitial, initials a, A, 3 give [title a, a, A, title #, 3]. A null initial at the very
     * start matches the empty lastInitial and gets no title.
     */
    private void buildGroupedList(List<TXGroupDataModel> dataList, boolean reset) {
        ArrayList<TXGroupDataModel> updatedList = new ArrayList<>();

        if (reset) {
            lastInitial = "";
        }

        for (int i = 0; i < dataList.size(); i++) {
            TXConsultListNewModel.ConsultNewModel dataModel = (TXConsultListNewModel.ConsultNewModel) dataList.get(i);
            if (dataModel.initial == null) {
                dataModel.initial = "";
            } else if (!isAlphabetic(dataModel.initial)) {
                dataModel.initial = "#";
            }
            if (!lastInitial.equalsIgnoreCase(dataModel.initial)) {
                TXConsultListNewModel.ConsultNewModel groupTitleModel = new TXConsultListNewModel.ConsultNewModel();
                groupTitleModel.isGroupTitle = true;
                groupTitleModel.initial = dataModel.initial;
                groupTitleModel.groupTitle = dataModel.initial;
                updatedList.add(groupTitleModel);

                dataModel.isGroupTitle = false;
                dataModel.isFirst = true;
                updatedList.add(dataModel);
                lastInitial = dataModel.initial;
            } else {
                dataModel.isGroupTitle = false;
                updatedList.add(dataModel);
            }
        }

        // With reset set the whole list is replaced; otherwise the rows go after those already
        // shown.
        if (reset) {
            adapter.setAllData(updatedList);
        } else {
            adapter.appendData(updatedList);
        }
    }
}
