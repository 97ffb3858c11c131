package unnamed;

import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 * Reads the course and lesson extras, then calls initContent.
 */
public abstract class BaseSingleSelectActivity<T> extends BaseActivity {

    private static final String TAG = BaseSingleSelectActivity.class.getSimpleName();

    protected long courseId;
    protected String lessonIds;
    protected int lessonIdsLength;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_single_select);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Missing extras leave 0 or null.
            courseId = getIntent().getLongExtra("course_id", 0L);
            lessonIds = getIntent().getStringExtra("lesson_ids");
            lessonIdsLength = getIntent().getIntExtra("lesson_ids_length", 0);
        }
        // Runs after the fields are read, so subclasses can use them.
        initContent();
    }

    protected abstract void initContent();

    /**
     * Puts the list fragment in place; screens that show one override this.
     */
    protected void addFragment() {
    }

}
