/*
 * Drop-down panel offering three fixed comment-status choices, with no search and no paging, and
 * with a title that follows the selection. loadStatusFilters builds an "all" entry (type -1, count
 * -1) and the student-not-commented (type 0) and teacher-not-commented (type 1) entries. The last
 * two carry the caller's counts, and all three are handed to the panel. createAllFilter returns a
 * fresh copy of the same "all" entry.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentFinishTypeModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;

import java.util.ArrayList;
import java.util.List;

public class CommentStatusFilter extends FilterListPanel {

    public CommentStatusFilter(Context context, TXDropDownMenu dropDownMenu) {
        super(context, dropDownMenu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
    }


    public void loadStatusFilters(int studentNotComment, int teacherNotComment) {
        List<TXECommentFinishTypeModel> list = new ArrayList<>();

        TXECommentFinishTypeModel allFilter = new TXECommentFinishTypeModel();
        allFilter.name = getContext().getString(R.string.txe_comment_filter_all);
        allFilter.type = -1;
        // Type and count of -1 set this entry apart from the two status entries, whose types are 0
        // and 1 and whose counts come from the caller.
        allFilter.count = -1;
        list.add(allFilter);

        TXECommentFinishTypeModel model = new TXECommentFinishTypeModel();
        model.name = getContext().getString(R.string.txe_comment_status_student_not_comment);
        model.type = 0;
        model.count = studentNotComment;
        list.add(model);

        TXECommentFinishTypeModel model2 = new TXECommentFinishTypeModel();
        model2.name = getContext().getString(R.string.txe_comment_status_teacher_not_comment);
        model2.type = 1;
        model2.count = teacherNotComment;
        list.add(model2);

        setAllData(new ArrayList<>(list));
    }

    /**
     * Builds a new instance on each call, matching in name, type and count the first entry that
     * loadStatusFilters creates.
     */
    public TXECommentFinishTypeModel createAllFilter() {
        TXECommentFinishTypeModel allFilter = new TXECommentFinishTypeModel();
        allFilter.name = getContext().getString(R.string.txe_comment_filter_all);
        allFilter.type = -1;
        allFilter.count = -1;
        return allFilter;
    }
}
