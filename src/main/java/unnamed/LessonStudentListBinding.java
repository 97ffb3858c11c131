/*
 * Binds the lesson student list screen, exposing its drop-down menu and list as fields; it binds
 * no data. The constructor lets mapBindings fill three slots, the root by its tag and the two
 * widgets by the ids in viewsWithIds, and then invalidates. executeBindings only takes and clears
 * the dirty flag, and bind accepts only a view tagged with this layout's name.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class LessonStudentListBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    public final com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu dropDownMenu;
    public final com.baijiahulian.tianxiao.views.listview.TXListView listView;
    private final android.widget.LinearLayout mboundView0;
    public final View rootView;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the two ids take slots 1 and 2.
        viewsWithIds.put(R.id.dropDownMenu, 1);
        viewsWithIds.put(R.id.listView, 2);
    }

    public LessonStudentListBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // Three slots cover indices 0 through 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.dropDownMenu = (com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu) bindings[1];
        this.listView = (com.baijiahulian.tianxiao.views.listview.TXListView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Same object as mboundView0, since both come from slot 0.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only one this class uses; hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LessonStudentListBinding bind(View view, DataBindingComponent component) {
        // A null or different tag fails the equals check, so the method throws a RuntimeException.
        if (!"layout/txwl_activity_lesson_student_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonStudentListBinding(component, view);
    }
}
