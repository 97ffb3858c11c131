/*
 * Builds the course-type drop-down filter from two parallel resource arrays, names and ids, taken
 * together by index. Each entry uses its id as both id and type. The constructor loads the list at
 * once and turns on tab-title updating, with no paging.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程种类（筛选器）
 */
public class CourseTypeFilterMenu extends FilterListPanel {

    public CourseTypeFilterMenu(Context context, TXDropDownMenu menuView) {
        super(context, menuView);
        setUpdateTitleEnabled(true);
        setLoadMoreEnabled(false);
        // Runs in the constructor, so the list is filled before the menu is first shown.
        loadCourseTypes();
    }

    /**
     * 默认本地配置课程类型
     */
    public void loadCourseTypes() {
        // Without a context the list is left unset.
        if (getContext() == null) return;
        final String[] names = getContext().getResources().getStringArray(R.array.txe_course_type_str);
        final int[] ids = getContext().getResources().getIntArray(R.array.txe_course_type_id);
        List<TXFilterDataModel> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Captured as a final copy so each anonymous item keeps its own index.
            final int temp = i;
            list.add(new TXFilterDataModel() {
                @Override
                public String getTitle() {
                    return names[temp];
                }

                @Override
                public long getId() {
                    return ids[temp];
                }

                @Override
                public int getType() {
                    return ids[temp];
                }

                @Override
                public String getTabTitle() {
                    // Positive ids show their own name as the tab title; an id of 0 or below, such
                    // as an "all" entry, shows the generic course-type label instead.
                    if (ids[temp] > 0) {
                        return names[temp];
                    } else {
                        return getContext().getString(R.string.txe_course_type);
                    }
                }
            });
        }
        setAllData(list);
    }
}
