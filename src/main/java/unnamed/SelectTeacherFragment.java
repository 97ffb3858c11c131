package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralania.org.sdk.api.model.TeacherListModel;

/**
 * Step 0 of the class-time confirmation: the org's teachers; a tap hands the teacher's id and name
 * to the screen.
 */
public class SelectTeacherFragment extends BaseFragment implements StepHandler, AdapterView.OnItemClickListener {

    private ArrayAdapter<String> adapter;
    private TeacherListModel.Data[] teachers = new TeacherListModel.Data[0];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TeacherListApi.getTeachers(getActivity(), AccountManager2.getInstance().getAuthToken(), -1, new ApiClient.Callback<TeacherListModel>() {
            @Override
            public void onSuccess(TeacherListModel model) {
                if (!isActive()) {
                    return;
                }
                teachers = model.data != null && model.data.list != null ? model.data.list : new TeacherListModel.Data[0];
                adapter.clear();
                for (TeacherListModel.Data teacher : teachers) {
                    adapter.add(teacher.teacherName);
                }
                if (teachers.length == 0) {
                    ToastHelper.showText(getActivity(), "暂无老师");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isActive()) {
                    ToastHelper.showText(getActivity(), msg != null ? msg : "加载失败");
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeacherListModel.Data teacher = teachers[position];
        ((StepHost) getActivity()).onStepCompleted(String.valueOf(teacher.teacherId), teacher.teacherName);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }
}
