/*
 * Shows a student's signed-up classes in a sectioned list, either current or history depending on
 * the type argument. loadData fetches the whole list in one request, and buildSectionList turns
 * the reply into rows: a header row before the by-times courses and another before the by-hours
 * courses. signupData holds the last successful reply and is read by the section header view,
 * buildSectionList and onCreateCell. A ClassListRefreshEvent only marks the list stale; the reload
 * happens on the next onResume.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCClassItemModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterSignupCourseListDataModel;

import java.util.ArrayList;
import java.util.List;

public class RosterClassListFragment extends BaseListFragment3 {
    public static final String TAG = RosterClassListFragment.class.getSimpleName();
    /**
     * Read from the "student_id" argument, with 0 when it is absent.
     */
    private long studentId;
    /**
     * 0 selects the current class list and any other value the history list.
     */
    private int type;

    /**
     * The last successful reply; null until the first load succeeds.
     */
    private TXRosterSignupCourseListDataModel signupData;
    private StudentRosterRepository presenter = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * Set by ClassListRefreshEvent and cleared by onResume when it reloads.
     */
    private boolean needsRefresh = false;

    @Override
    public int getItemViewType(@Nullable Object item) {
        // Items must be TXCClassItemModel or null, since they are cast without a check.
        return resolveViewType((TXCClassItemModel) item);
    }

    @Override
    public void onItemClick(Object item, View view) {
        handleItemClick((TXCClassItemModel) item, view);
    }

    @Override
    public void onLoadMore(Object callback) {
        // The argument is ignored, and the whole list is fetched again.
        loadMoreItems((TXCClassItemModel) callback);
    }

    /**
     * The view type values that resolveViewType returns and onCreateCell compares against.
     */
    private static final int itemType = 1;
    private static final int titleType = 2;

    @Override
    protected void registerEvents() {
        // This registration delivers onEventMainThread; onDestroy undoes it.
        super.registerEvents();
        EventUtils.registerEvent(this);
    }

    public static RosterClassListFragment newInstance() {
        return new RosterClassListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because newInstance sets none and
        // getArguments is read here without a null check.
        studentId = getArguments().getLong("student_id", 0L);
        type = getArguments().getInt("type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.tx_fragment_roster_class_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The classes come in one answer: the list's load-more at its end would reload them
        // again and again.
        sectionList.setLoadMoreEnabled(false);
        sectionList.setOnSectionHeaderListener(new ViewCell<TXCClassItemModel>() {

            private TextView totalLabel;
            private TextView totalValue;
            private TextView finishedLabel;
            private TextView finishedValue;
            private TextView leftLabel;
            private TextView leftValue;


            @Override
            public void attachView(View view) {
                // The list's pinned header is a plain text; the totals' views are the fragment's
                // own header above the list.
                view = getView();
                totalLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_total_label_tv);
                totalValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_total_tv);
                finishedLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_finished_label_tv);
                finishedValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_finished_tv);
                leftLabel = (TextView) view.findViewById(R.id.txc_roster_class_item_title_left_label_tv);
                leftValue = (TextView) view.findViewById(R.id.txc_roster_class_item_title_left_tv);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void bindData(TXCClassItemModel itemModel) {
                if (!isActive()) return;
                if (itemModel != null) {
                    // The wording is by times when the row is by times or charged by frequency,
                    // and by hours otherwise. The numbers come from signupData's sums, not from
                    // the row's own fields.
                    if (itemModel.isTimes == true || TXCrmModelConst.ChargeUnit.BY_FREQUENCY == itemModel.chargeUnit) {
                        totalLabel.setText(getString(R.string.txc_class_list_total_times));
                        totalValue.setText(signupData.sumTotalTimes);

                        finishedLabel.setText(getString(R.string.txc_class_list_finished_times));
                        finishedValue.setText(signupData.sumFinishedTimes);

                        leftLabel.setText(getString(R.string.txc_class_list_left_times));
                        leftValue.setText(signupData.sumLeftTimes);
                    } else {
                        totalLabel.setText(getString(R.string.txc_class_list_total_hours));
                        totalValue.setText(signupData.sumTotalHours);

                        finishedLabel.setText(getString(R.string.txc_class_list_finished_hours));
                        finishedValue.setText(signupData.sumFinishedHours);

                        leftLabel.setText(getString(R.string.txc_class_list_left_hours));
                        leftValue.setText(signupData.sumLeftHours);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before reloading, so one event leads to one reload.
            needsRefresh = false;
            refreshData();
        }
    }


    @Override
    protected int getListViewId() {
        return R.id.tx_roster_class_list;
    }

    public void loadMoreItems(TXCClassItemModel model) {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public Cell<TXCClassItemModel> onCreateCell(int itemViewType) {
        // The header cell is used only once a reply exists; otherwise even a section row gets the
        // plain item holder.
        if (itemViewType == titleType && signupData != null) {
            return new RosterClassTitleHolder(getContext());
        } else {
            return new RosterClassItemHolder(getContext());
        }
    }

    public int resolveViewType(@Nullable TXCClassItemModel itemModel) {
        // A null item is treated as a plain class row.
        if (itemModel != null && itemModel.isSection) {
            return titleType;
        } else {
            return itemType;
        }
    }

    private void loadData() {
        DataCallbacks.ResultCallback callback = new DataCallbacks.ResultCallback<TXRosterSignupCourseListDataModel>() {

            @Override
            public void onResult(final ApiResult apiResult, TXRosterSignupCourseListDataModel dataModel, Object object) {
                // Answers that arrive after the fragment has left its activity are dropped.
                if (!isAdded()) return;
                if (apiResult.code == 0) {
                    // Stored before buildSectionList, because that method reads the sums from
                    // signupData.
                    signupData = dataModel;
                    // The list is shown when either course list has entries. If both are null or
                    // empty, setAllData receives null.
                    if (dataModel != null && ((dataModel.coursesTimes != null && dataModel.coursesTimes.size() != 0)
                            || (dataModel.coursesHours != null && dataModel.coursesHours.size() != 0))) {
                        sectionList.setAllData(buildSectionList(dataModel));
                    } else {
                        sectionList.setAllData(null);
                    }
                } else {
                    // Any non-zero code shows the error with the server's code and message.
                    sectionList.showError(getContext(), apiResult.code, apiResult.msg);
                }
            }
        };
        // Both requests share one callback, so the current and history lists are displayed the
        // same way.
        if (type == 0) {
            presenter.getCurrentClassList(this, studentId, callback, null);
        } else {
            presenter.getHistoryClassList(this, studentId, callback, null);
        }
    }

    private List<TXCClassItemModel> buildSectionList(TXRosterSignupCourseListDataModel dataModel) {
        List<TXCClassItemModel> sectionCourseList = new ArrayList<>();

        // For example, 2 by-times courses and 3 by-hours courses give 7 rows: a header, 2 courses,
        // a header, then 3 courses. A list that is empty gets no header.
        if (dataModel.coursesTimes != null && dataModel.coursesTimes.size() > 0) {
            TXCClassItemModel headCourse = new TXCClassItemModel();
            headCourse.isSection = true;
            headCourse.isTimes = true;
            // The header carries the reply's sums; signupData here is the same object as
            // dataModel.
            headCourse.totalClassTimesForKexiao = signupData.sumTotalTimes;
            headCourse.finishClassTimesForKexiao = signupData.sumFinishedTimes;
            headCourse.leftClassTimesForKexiao = signupData.sumLeftTimes;
            sectionCourseList.add(headCourse);
            sectionCourseList.addAll(dataModel.coursesTimes);
        }

        if (dataModel.coursesHours != null && dataModel.coursesHours.size() > 0) {

            TXCClassItemModel headCourse = new TXCClassItemModel();
            headCourse.isSection = true;
            headCourse.isTimes = false;
            // The hours sums go into the same fields the by-times header uses, and isTimes false
            // tells the two apart.
            headCourse.totalClassTimesForKexiao = signupData.sumTotalHours;
            headCourse.finishClassTimesForKexiao = signupData.sumFinishedHours;
            headCourse.leftClassTimesForKexiao = signupData.sumLeftHours;
            sectionCourseList.add(headCourse);
            sectionCourseList.addAll(dataModel.coursesHours);
        }
        return sectionCourseList;
    }

    public void openClassDetail(long classId) {
        // Opens the detail with the class id, the student id and the fixed code 1001.
        ModuleFacade.showIdDialog(getActivity(), classId, studentId, 1001);
    }

    public void onEventMainThread(ClassListRefreshEvent event) {
        // No reload here; onResume does it, so a stale list is refreshed only while visible.
        needsRefresh = true;
    }


    public void handleItemClick(TXCClassItemModel classItemModel, View view) {
        // Header rows and null items do nothing on tap.
        if (classItemModel != null && !classItemModel.isSection) openClassDetail(classItemModel.courseId);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a destroyed fragment.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

}
