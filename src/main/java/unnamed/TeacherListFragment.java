package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.dralania.org.sdk.api.model.TeacherListModel;

/**
 * One tab of the teacher management: the org's teachers (argument "INTENT_IN_TEACHER_VALUE_KEY"
 * -1) or those it recommends (-2); pull down reloads, a tap opens the teacher's page.
 */
public class TeacherListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private AbsListView listView;
    private TeacherAdapter adapter;
    private int type = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new AbsListView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TeacherAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        listView.setEnableLoadMore(false);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("INTENT_IN_TEACHER_VALUE_KEY", -1);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        adapter.setIsLoading();
        TeacherListApi.getTeachers(getActivity(), AccountManager2.getInstance().getAuthToken(), type, new ApiClient.Callback<TeacherListModel>() {
            @Override
            public void onSuccess(TeacherListModel model) {
                if (!isActive()) {
                    return;
                }
                adapter.clearData();
                if (model.data != null && model.data.list != null && model.data.list.length > 0) {
                    adapter.addAll(model.data.list);
                } else {
                    adapter.noDataChanged();
                }
                listView.loadComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isActive()) {
                    return;
                }
                listView.loadComplete();
                adapter.showError(getActivity(), code, msg);
            }
        });
    }

    /** A teacher: name, then courses given and comments. */
    private static class TeacherAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

        TeacherAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(name);
            TextView info = new TextView(context);
            info.setTextColor(Color.GRAY);
            row.addView(info);
            row.setOnClickListener(this);
            return new BaseViewHolder(row);
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position, Object item) {
            TeacherListModel.Data teacher = (TeacherListModel.Data) item;
            ViewGroup row = (ViewGroup) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(teacher.teacherName);
            ((TextView) row.getChildAt(1)).setText("课程 " + (teacher.deliverCoursesCount == null ? "0" : teacher.deliverCoursesCount)
                    + "  评价 " + (teacher.commentCount == null ? "0" : teacher.commentCount));
            row.setTag(teacher);
        }

        @Override
        public void onClick(View v) {
            TeacherListModel.Data teacher = (TeacherListModel.Data) v.getTag();
            String url = !TextUtils.isEmpty(teacher.teacherHomepageUrl) ? teacher.teacherHomepageUrl : teacher.teacherUrl;
            if (!TextUtils.isEmpty(url)) {
                WebViewWithJockeyActivity.startWithTeacher(v.getContext(), url, teacher.teacherId, null);
            }
        }
    }
}
