package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignClassInfoActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignQuickActivity;

import java.util.List;

/**
 * Results of the quick sign search: courses whose name matches go in the first block, courses
 * found by a student's name in the second. Each row opens the course's sign info. With no result
 * at all the empty view shows.
 */
public class SearchCourseCallback implements TXDataService.ModelCallback<TXESignSearchModel> {
    private final TXESignQuickActivity.QuickSignFragment fragment;
    private final TXDialog dialog;
    private final String keys;

    public SearchCourseCallback(TXESignQuickActivity.QuickSignFragment fragment, TXDialog dialog, String keys) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.keys = keys;
    }

    @Override
    public void onResult(ApiError error, TXESignSearchModel model, Object tag) {
        dialog.dismiss();
        if (!fragment.isAdded()) {
            return;
        }
        if (error.code != 0L) {
            ToastHelper.showText(fragment.getActivity(), error.msg);
            return;
        }
        List<TXESignSearchClassModel> precise = model == null ? null : model.courseNameSearchList;
        List<TXESignSearchClassModel> other = model == null ? null : model.studentNameSearchList;
        boolean hasPrecise = fill(fragment.preciseContainer, precise);
        boolean hasOther = fill(fragment.otherContainer, other);
        fragment.titleView.setVisibility(hasPrecise ? View.VISIBLE : View.GONE);
        fragment.titleView.setText("课程名称包含“" + keys + "”");
        fragment.otherTitleView.setVisibility(hasOther ? View.VISIBLE : View.GONE);
        fragment.otherTitleView.setText("学员姓名包含“" + keys + "”");
        fragment.emptyView.setVisibility(hasPrecise || hasOther ? View.GONE : View.VISIBLE);
    }

    private boolean fill(ViewGroup container, List<TXESignSearchClassModel> courses) {
        container.removeAllViews();
        if (courses == null || courses.isEmpty()) {
            container.setVisibility(View.GONE);
            return false;
        }
        container.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        for (final TXESignSearchClassModel course : courses) {
            TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, container, false);
            row.setText(course.courseName);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXESignClassInfoActivity.start(v.getContext(), course.orgCourseId, course.courseType, course.courseName, course.studentCount);
                }
            });
            container.addView(row);
        }
        return true;
    }
}
