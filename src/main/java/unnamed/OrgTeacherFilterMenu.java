/*
 * A multi-choice teacher filter that loads its options from the teacher request manager. It loads
 * on refresh with an empty keyword and on each search with the typed keyword. The menu registers
 * itself as both search and refresh listener, so convert and onComplete are the two entry points
 * into requestTeachers.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;

public class OrgTeacherFilterMenu extends MultiChoiceFilterMenu implements Completable,StringConverter {

    private TeacherRequestManager teacherRepository = ServiceFactory.getInstance().getTeacherRequestManager();

    public OrgTeacherFilterMenu(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(true);
        setOnSearchListener(this);
        setOnRefreshListener(this);
    }

    @Override
    public void onComplete() {
        // Empty text asks for the unfiltered teacher list.
        requestTeachers("");
    }

    @Override
    public RequestHandle convert(String text) {
        return requestTeachers(text);
    }

    public RequestHandle requestTeachers(String text) {
        // Passes fixed 0L and null arguments. On success the result list replaces the menu items;
        // on failure the error code and message go to loadList. The returned handle goes back to
        // the search caller.
        return teacherRepository.fetchOrgTeacherList(this, text, 0L, new ApiClient.ModelCallback<TXOrgTeacherListModel>() {
            @Override
            public void onResult(ApiError error, TXOrgTeacherListModel object, Object tag) {
                // Only code 0 counts as success; any other code takes the error path.
                if (error.code == 0) {
                    setItems(new ArrayList(object.list));
                } else {
                    loadList(error.code, error.msg);
                }
            }
        }, null);
    }

}
