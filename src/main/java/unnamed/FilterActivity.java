/*
 * Base for filter screens. It sets a filter layout and title, finds the content area and two
 * bottom buttons, and routes the button clicks to the abstract onLeftClick and onRightClick.
 * Subclasses build their views in setupViews, which runs at the end of onCreate after those views
 * are found.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public abstract class FilterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FilterActivity.class.getSimpleName();

    private ViewGroup contentContainer;
    private TextView leftButton;
    private TextView rightButton;
    private View bottomBar;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_filter);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.tx_filter));
        contentContainer = (ViewGroup) findViewById(R.id.tx_activity_filter_content_fl);
        leftButton = (TextView) findViewById(R.id.tx_activity_filter_bottom_left);
        rightButton = (TextView) findViewById(R.id.tx_activity_filter_bottom_right);
        bottomBar = findViewById(R.id.tx_activity_filter_bottom_ll);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setupViews();
    }

    protected abstract void setupViews();

    /**
     * Null is ignored. Each call appends to the container, so several calls stack views in the
     * order given.
     */
    protected void addContent(View content) {
        if (content != null) {
            contentContainer.addView(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the two bottom buttons registered in onCreate reach the
        // handlers.
        if (v.getId() == R.id.tx_activity_filter_bottom_left) {
            onLeftClick(v);
        } else if (v.getId() == R.id.tx_activity_filter_bottom_right) {
            onRightClick(v);
        }
    }

    protected abstract void onLeftClick(View v);

    protected abstract void onRightClick(View v);
}
