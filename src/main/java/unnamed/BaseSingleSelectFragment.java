/*
 * Base for single-choice list screens. initData prepares dataList and reads the course id, lesson
 * ids and lesson count from the arguments. Each onRefresh resets pageIndex to 1 before calling the
 * subclass's loadData.
 */
package unnamed;

import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSingleSelectFragment<T> extends BaseListFragment3<T> {

    /**
     * Course repository shared by subclasses, which send their updateCourse requests through it.
     */
    protected CourseRegistered api = ServiceFactory.getInstance().getCourseRepository();

    /**
     * Id of the chosen row; subclasses compare each row's id with it to pick view type 1.
     */
    protected long selectedId;
    protected String selectedText;
    public long courseId;
    protected String lessonIds;
    protected int lessonIdsLength;
    protected int pageIndex;
    protected List<T> dataList;

    @Override
    protected void initData() {
        super.initData();
        // Created before the argument check, so dataList is not null even when the fragment has no
        // arguments.
        dataList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        courseId = bundle.getLong("course_id", 0L);
        lessonIds = bundle.getString("lesson_ids");
        lessonIdsLength = bundle.getInt("lesson_ids_length", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.txe_fragment_single_select;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_single_select_list_lv;
    }

    /* ------ list -------*/
    @Override
    public void onRefresh() {
        resetPage();
        loadData();
    }

    protected void resetPage() {
        pageIndex = 1;
    }

    /* --------- helper -----------*/
    protected abstract void loadData();

}
