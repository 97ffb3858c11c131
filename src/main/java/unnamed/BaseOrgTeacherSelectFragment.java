/*
 * Lets the user pick one teacher for a set of lessons and saves that choice to the course. Rows
 * are built in two calls. showTeacherList puts the leading rows into a fresh dataList, and
 * loadTeacherList adds the teachers not flagged chosen and hands the whole list to listView. The
 * row whose teacherId equals selectedId, seeded from the "teacher_id" argument, gets view type 1
 * and the second TeacherHeaderCell variant. Picking a different teacher asks for confirmation,
 * updates the lessons, posts a CourseEnrollEvent and closes the screen, and a TeacherChangedEvent
 * reloads the list.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXEAddTeacherActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOrgTeacherSelectFragment extends BaseSingleSelectFragment<TXEOrgTeacherModel> {

    @Override
    public int getItemViewType(@Nullable TXEOrgTeacherModel item) {
        // Gives type 1 for the teacher matching selectedId and 0 otherwise; onCreateCell maps
        // these to TeacherHeaderCell(false) and TeacherHeaderCell(true).
        return getSelectedViewType(item);
    }

    @Override
    public void onItemClick(TXEOrgTeacherModel model, View view) {
        onTeacherClick(model, view);
    }

    @Override
    public void onLoadMore(TXEOrgTeacherModel dataModel) {
        onTeacherLoadMore(dataModel);
    }

    @Override
    protected void initData() {
        // The base runs first, so dataList and the course arguments are ready; a missing
        // "teacher_id" leaves selectedId at 0.
        super.initData();

        if (getArguments() != null) {
            selectedId = getArguments().getLong("teacher_id");
        }
    }

    /* ------ list -------*/
    public void onTeacherLoadMore(TXEOrgTeacherModel teacher) {
        // Empty hook, because paging is disabled in onActivityCreated.
        ;
    }

    public void showTeacherList(TXOrgTeacherListModel listModel) {
        // Builds a new list on every call, so earlier rows go away with the old list object.
        dataList = new ArrayList<>();
        // No teachers gives a single placeholder row with tmpIndexId -1 and the empty text, which
        // loadTeacherList recognises.
        if (listModel == null || listModel.list == null || listModel.list.isEmpty()) {
            TXEOrgTeacherModel teacherModel = new TXEOrgTeacherModel();
            teacherModel.tmpIndexId = -1L;
            teacherModel.teacherName = getString(R.string.txe_cs_course_teacher_list_empty);
            dataList.add(teacherModel);
        } else {
            // Only the first teacher gets -2, set on the model object taken from listModel.
            listModel.list.get(0).tmpIndexId = -2L;
            dataList.addAll(listModel.list);
        }
    }

    /* ------ lifecycle -------*/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load-more stays off, so scrolling does not ask for more pages.
        listView.setLoadMoreEnabled(false);
    }

    /* ------ presenter -------*/
    @Override
    public Cell<TXEOrgTeacherModel> onCreateCell(int viewType) {
        return viewType == 0 ? new TeacherHeaderCell(getContext(), false) : new TeacherHeaderCell(getContext(), true);
    }

    public int getSelectedViewType(@Nullable TXEOrgTeacherModel teacher) {
        return teacher != null && (teacher.teacherId == selectedId) ? 1 : 0;
    }

    /* ------ ui -------*/
    @Override
    public void onCreateEmptyView(View rootView) {
        if (rootView == null) {
            return;
        }
        TextView tv1 = (TextView) rootView.findViewById(R.id.txe_course_item_list_empty_msg);
        TextView tv2 = (TextView) rootView.findViewById(R.id.txe_course_item_list_empty_tv);
        tv1.setText(getString(R.string.cs_org_teacher_empty));
        // Without the permission the action is hidden; with it, tapping opens the add-teacher
        // screen, passing this fragment and 0L.
        if (AccountManager.getInstance().hasPermission(117L)) { // add teacher
            tv2.setText(getString(R.string.txe_add_teacher_add_teacher));
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXEAddTeacherActivity.start(BaseOrgTeacherSelectFragment.this, 0L);
                }
            });
        } else {
            tv2.setVisibility(View.GONE);
        }
    }

    /* ------ view -------*/
    public void onTeacherClick(TXEOrgTeacherModel teacher, View itemView) {
        confirmChangeTeacher(teacher);
    }

    protected void confirmChangeTeacher(final TXEOrgTeacherModel teacher) {
        // Picking the current teacher again closes the screen, with no dialog and no request.
        if (selectedId == teacher.teacherId && getActivity() != null) {
            getActivity().finish();
            return;
        }
        // The confirmation text gets the lesson count and the teacher's name.
        DialogBuilder.createDialog(getContext(), getString(R.string.txe_batch_manage_change_teacher), String.format(getString(R.string.txe_batch_manage_change_teacher_confirm), lessonIdsLength, teacher.teacherName),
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

                        // Selection and highlight change before the request, and they are restored
                        // if onError fires.
                        final long previousSelectedId = selectedId;
                        selectedId = teacher.teacherId;
                        // Redraws the tapped row, which now reports view type 1.
                        listView.refreshItem(teacher);

                        LoadingDialog.show(getContext(), getString(R.string.tx_doing));
                        // Sends the JSON-encoded teacherId with the constant 23 for the lessonIds
                        // of courseId.
                        api.updateCourse(getContext(), courseId, lessonIds, 23, JsonUtils.toJson(selectedId), new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel result, Object refer) {
                                // The UI steps run only while the fragment is active, so a reply
                                // that arrives late is ignored.
                                if (isActive()) {
                                    LoadingDialog.dismiss();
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
                                // The reset happens outside isActive, so the field is restored
                                // even when there is no redraw.
                                selectedId = previousSelectedId;
                                if (isActive()) {
                                    listView.refreshItem(teacher);
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(getContext(), error.message);
                                }
                            }
                        }, null);
                    }
                });

    }

    /* ------ event -------*/
    public void onEventMainThread(TeacherChangedEvent event) {
        // Each TeacherChangedEvent reloads the list through refresh.
        refresh();
    }

    /* ------ helper -------*/
    public void loadTeacherList(TXOrgTeacherListModel listModel) {
        // listModel itself must not be null; only its list may be null or empty.
        List<TXEOrgTeacherModel> list = filterChosen(listModel.list);
        if (list.isEmpty()) {
            // Nothing is left after filtering and there are no real leading rows (none, or just
            // the -1 placeholder), so the list becomes empty and the empty view can show.
            if (dataList == null || dataList.isEmpty() || (dataList.size() == 1 && dataList.get(0).tmpIndexId == -1L)) {
                listView.setAllData(list);
            } else {
                // Leading rows exist, so one blank -3 row follows them. Example: dataList [A] and
                // no remaining teachers give [A, blank].
                TXEOrgTeacherModel teacherModel = new TXEOrgTeacherModel();
                teacherModel.tmpIndexId = -3L;
                teacherModel.teacherName = "";
                list.add(0, teacherModel);
                list.addAll(0, dataList);
                listView.setAllData(list);
            }
        } else {
            // The first remaining teacher is marked -4, then the leading rows go in front.
            // Example: dataList [A, B] and teachers [C, D chosen, E] give [A, B, C(-4), E].
            list.get(0).tmpIndexId = -4L;
            list.addAll(0, dataList);
            listView.setAllData(list);
        }
    }

    /**
     * Returns a new list even for null input, holding the same teacher objects minus those with
     * chosen set; it is protected, so subclasses may change the rule.
     */
    protected List<TXEOrgTeacherModel> filterChosen(List<TXEOrgTeacherModel> teachers) {
        List<TXEOrgTeacherModel> list;
        if (teachers == null || teachers.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (TXEOrgTeacherModel teacher : teachers) {
                if (!teacher.chosen) {
                    list.add(teacher);
                }
            }
        }
        return list;
    }
}
