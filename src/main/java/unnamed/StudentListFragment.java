package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;
import com.dralania.org.sdk.api.model.GetStudentListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the get-student screen: the students of the "type" argument (0 new, 1 taken), each
 * as its teacher and note; a tap opens the message to that teacher. The list's total goes to the
 * parent fragment (TabCallback) as the tab's count.
 */
public class StudentListFragment extends ListFragment {

    private final List<GetStudentListModel.Data> students = new ArrayList<>();
    private int type;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        refresh(true);
    }

    /** Loads the first page again; toTop scrolls back to the first row. */
    public void refresh(final boolean toTop) {
        if (!isAdded()) {
            return;
        }
        GetStudentApi.getStudentList(getActivity(), AccountManager2.getInstance().getAuthToken(), type, 1,
                new ApiClient.Callback<GetStudentListModel>() {
                    @Override
                    public void onSuccess(GetStudentListModel model) {
                        if (!isAdded()) {
                            return;
                        }
                        students.clear();
                        List<String> rows = new ArrayList<>();
                        if (model.data != null && model.data.list != null) {
                            for (GetStudentListModel.Data student : model.data.list) {
                                students.add(student);
                                rows.add(student.teacherNumber + "：" + (student.note == null ? "" : student.note));
                            }
                        }
                        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                        if (toTop) {
                            getListView().setSelection(0);
                        }
                        reportCount(model.data != null ? model.data.totalNumber : 0);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isAdded()) {
                            setEmptyText(msg);
                        }
                    }
                });
    }

    /** count unread student messages came for tab: shown as that tab's count. */
    public void showUnread(int count, int tab) {
        Fragment parent = getParentFragment();
        if (parent instanceof TabCallback) {
            ((TabCallback) parent).onTabCountChanged(count, type);
        }
    }

    private void reportCount(int count) {
        Fragment parent = getParentFragment();
        if (parent instanceof TabCallback) {
            ((TabCallback) parent).onTabCountChanged(count, type);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(GetStudentSendMsgActivity.newIntent(getActivity(), students.get(position), type));
    }
}
