/*
 * Lists the available time spans and moves the given lessons to the one the user taps. loadData
 * fetches the spans and shows them as they arrive, with no filtering and no leading rows. A tap
 * records the span as selectedId and builds both a short label and the full "start,end" value,
 * then after confirmation sends that value. Success posts a CourseFinishEvent and closes the
 * screen. The span whose id equals selectedId is drawn with the second TimeSpanCell variant.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

public class ChangeTimeSelectFragment extends BaseSingleSelectFragment<TXCourseTimeSpanModel> {

    /**
     * Comes from the same repository call as the inherited api field; loadData uses this one,
     * while the update goes through api.
     */
    private CourseRegistered scheduleApi = ServiceFactory.getInstance().getCourseRepository();
    /**
     * The full start and end times joined by a comma; set on each tap and sent on confirm.
     */
    private String timeRange;

    @Override
    public int getItemViewType(@Nullable TXCourseTimeSpanModel item) {
        return getSelectedViewType(item);
    }

    @Override
    public void onItemClick(TXCourseTimeSpanModel model, View view) {
        onTimeSpanClick(model, view);
    }

    @Override
    public void onLoadMore(TXCourseTimeSpanModel dataModel) {
        onTimeSpanLoadMore(dataModel);
    }

    /**
     * No arguments are attached here, so courseId, lessonIds and lessonIdsLength keep their
     * defaults unless arguments are set before initData runs.
     */
    public static ChangeTimeSelectFragment newInstance() {
        return new ChangeTimeSelectFragment();
    }

    @Override
    protected int getLayoutId() {
        // Overrides the base layout and list id, so this screen uses its own layout.
        return R.layout.txe_fragment_single_change_time;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_fragment_single_change_time_list_lv;
    }

    /* ------ list -------*/
    public void onTimeSpanLoadMore(TXCourseTimeSpanModel timeSpan) {
        ;
    }

    /* ------ view -------*/
    public void onTimeSpanClick(TXCourseTimeSpanModel timeSpan, View itemView) {
        // selectedId, selectedText and timeRange are set before the dialog appears, and they stay
        // set whether the user confirms or cancels.
        selectedId = timeSpan.id;
        String start = timeSpan.startTime;
        // Keeps the first five characters for the label, so "08:30:00" becomes "08:30"; null,
        // empty or short values pass unchanged.
        if (!TextUtils.isEmpty(start) && start.length() > 5) {
            start = start.substring(0, 5);
        }
        String end = timeSpan.endTime;
        if (!TextUtils.isEmpty(end) && end.length() > 5) {
            end = end.substring(0, 5);
        }
        selectedText = String.format(getString(R.string.txe_item_batch_manage_change_time), start, end);
        // Built from the untrimmed times, for example "08:30:00,10:00:00".
        timeRange = timeSpan.startTime + "," + timeSpan.endTime;

        DialogBuilder.createDialog(getContext(), getString(R.string.txe_batch_manage_change_time), String.format(getString(R.string.txe_batch_manage_change_time_confirm), lessonIdsLength, selectedText),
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
                        LoadingDialog.show(getContext(), getString(R.string.tx_doing));
                        // Sends timeRange with the constant 25 for the lessons of courseId;
                        // onError only hides the loading dialog and shows the message, and
                        // selectedId keeps the tapped span.
                        api.updateCourse(getContext(), courseId, lessonIds, 25, timeRange, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel result, Object refer) {
                                if (isActive()) {
                                    LoadingDialog.dismiss();
                                    // Posts a CourseFinishEvent for courseId, where the room and
                                    // teacher screens post a CourseEnrollEvent.
                                    CourseFinishEvent event = new CourseFinishEvent();
                                    event.courseId = courseId;
                                    EventUtils.postEvent(event);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(ApiError2 error, Object refer) {
                                if (isActive()) {
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(getContext(), error.message);
                                }
                            }
                        }, null);
                    }
                });
    }

    /* ------ presenter -------*/

    public int getSelectedViewType(@Nullable TXCourseTimeSpanModel timeSpan) {
        // Before any tap, selectedId is 0 because no argument sets it here, so only a span with id
        // 0 would match.
        return timeSpan != null && (timeSpan.id == selectedId) ? 1 : 0;
    }

    @Override
    public Cell<TXCourseTimeSpanModel> onCreateCell(int viewType) {
        return viewType == 0 ? new TimeSpanCell(getContext(), false) : new TimeSpanCell(getContext(), true);
    }

    /* ------ helper -------*/
    @Override
    protected void loadData() {
        scheduleApi.loadTimeSpans(this, new ServiceDataHelper.ModelCallback<TXCourseTimeSpanListModel>() {
            @Override
            public void onModelResult(ApiError error, TXCourseTimeSpanListModel model, Object refer) {
                // isAdded skips the result if the fragment was detached while the request ran.
                if (isAdded()) {
                    // Code 0 is the success branch; the spans go straight to the list and dataList
                    // is not used.
                    if (0L == error.code) {
                        listView.setAllData(model.list);
                    } else {
                        listView.showError(getContext(), error.code, error.msg);
                    }
                }
            }
        }, null);
    }

}
