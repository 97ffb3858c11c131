/*
 * Loads the list of student statuses into a filter list panel inside a dropdown menu. Load-more is
 * turned off, and the panel registers itself as refresh listener, so each refresh calls
 * loadStudents(null). When the repository has a cached list, it is delivered through the same
 * callback as a network result, and a fresh request then only updates the counts of the items
 * already shown. Passing a LoadCallback hands the raw list to the caller instead of filling the
 * panel, and keeps the request out of the panel's appended requests.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentStatusListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentStatusModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

public class StudentStatusListView extends FilterListPanel implements Completable {

    private Context context;
    private StudentRosterRepository studentService = DataServiceManager.getInstance().getGroupMsgService();
    /**
     * Cleared after the first successful panel fill, so the dropdown's first tab title is set from
     * the data only once.
     */
    private boolean firstLoad = true;
    private TXDropDownMenu dropDownMenu;

    public StudentStatusListView(Context context, TXDropDownMenu view) {
        super(context, view);
        this.context = context;
        this.dropDownMenu = view;
        setLoadMoreEnabled(false);
        setOnRefreshListener(this);
    }

    public void loadStudents(final LoadCallback loadCallback) {
        // Shared by both callbacks: the first one fills it, and the count refresh later matches
        // new items against it.
        final List<TXCStudentStatusModel> students = new ArrayList<>();
        ApiCallbacks.ModelCallback<TXCStudentStatusListModel> callback = new ApiCallbacks.ModelCallback<TXCStudentStatusListModel>() {
            @Override
            public void onSuccess(ApiError error, TXCStudentStatusListModel model, Object o) {
                // A code of 0 counts as success; for any other code, a refresh error is shown only
                // when no caller callback was given.
                if (error.code == 0L) {
                    // The caller receives model.list as it is, which may be null or empty. Without
                    // a caller, the panel is either filled or cleared.
                    if (loadCallback != null && model != null) {
                        loadCallback.onLoaded(model.list);
                    } else if (loadCallback == null) {
                        if (model != null && model.list != null && model.list.size() != 0) {
                            students.addAll(model.list);
                            setAllData(new ArrayList<TXFilterDataModel>(students));
                            updateTabTitle(model);
                        } else {
                            setAllData(null);
                        }
                    }
                } else {
                    if (loadCallback == null) {
                        showRefreshError(error.code, error.message);
                    }
                }
            }
        };

        // Without a cached list the full list is requested; otherwise only the counts are refreshed
        if (!studentService.loadCachedStudentStatusList(callback, null)) {
            // The handle is passed to appendRequest only for panel loads; a caller-driven load
            // leaves it out.
            RequestHandle handle = studentService.getStudentStatusList(this, callback, null);
            if (loadCallback == null) {
                appendRequest(handle);
            }
        } else {
            if (loadCallback == null) {
                appendRequest(studentService.getStudentStatusList(this, new ApiCallbacks.ModelCallback<TXCStudentStatusListModel>() {
                    @Override
                    public void onSuccess(ApiError error, TXCStudentStatusListModel model, Object o) {
                        // Counts are copied by id, e.g. a new item with id 5 updates the number of
                        // the stored item with id 5. New items without a match are ignored, so the
                        // list keeps the size and order that the cached load gave it.
                        if (error.code == 0L && model != null && model.list != null && model.list.size() > 0) {
                            if (students != null && students.size() > 0) {
                                for (TXCStudentStatusModel newItem : model.list) {
                                    for (int i = 0; i < students.size(); i++) {
                                        TXCStudentStatusModel oldItem = students.get(i);
                                        if (oldItem != null && newItem.getId() == oldItem.getId()) {
                                            oldItem.number = newItem.number;
                                            break;
                                        }
                                    }
                                }
                                // A single notify, after all counts are merged, refreshes the
                                // shown rows.
                                notifyDatasetChanged();
                            }
                        }
                    }
                }, null));
            }
        }

    }

    private void updateTabTitle(TXCStudentStatusListModel model) {
        if (firstLoad) {
            firstLoad = false;
            if (model != null && model.list != null && model.list.size() != 0) {
                // The first status's tab title becomes the title of tab 0.
                dropDownMenu.setTabTitle(model.list.get(0).getTabTitle(), 0);
            }
        }
    }

    @Override
    public void onComplete() {
        loadStudents(null);
    }

    public interface LoadCallback {
        void onLoaded(List<TXCStudentStatusModel> models);
    }
}
