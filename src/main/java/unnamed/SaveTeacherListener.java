package unnamed;

import com.dralania.org.sdk.activity.SelectTeacherActivity;

/**
 * "保存" of the teacher picker: hands back the chosen teachers.
 */
public class SaveTeacherListener implements BaseActivity.MenuClickListener {

    private final SelectTeacherActivity activity;

    public SaveTeacherListener(SelectTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        SelectTeacherActivity.submitSelection(activity);
    }
}
