package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search screen: a search bar (input and a "取消" button) above one fragment, made by
 * createFragment. The fragment gets the search events when it implements SearchListener: a
 * keyboard search or enter calls onSearch with the text, every edit onSearchTextChanged, and the
 * cancel button onSearchCancel before the screen closes.
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * The search events; a fragment overrides the ones it uses, under the names it knows them by:
     * a search is onSearch (else onQuerySubmit) and onSearchQuery, an edit onSearchTextChanged
     * (else onQueryChanged).
     */
    public interface SearchListener {
        default void onSearch(String keyword) {
            onQuerySubmit(keyword);
        }

        default void onQuerySubmit(String query) {
        }

        default void onSearchQuery(String keyword) {
        }

        default void onSearchCancel() {
        }

        default void onSearchTextChanged(String text) {
            onQueryChanged(text);
        }

        default void onQueryChanged(String text) {
        }

        /** The data the search runs over is there. */
        default void onDataReady() {
        }
    }

    private EditText searchEdit;
    private Fragment fragment;

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createSearchBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        FragmentManager manager = getSupportFragmentManager();
        String tag = getFragmentTag();
        fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment();
            if (fragment != null) {
                manager.beginTransaction().add(container.getId(), fragment, tag).commit();
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View createSearchBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(10), dp(6), 0, dp(6));

        searchEdit = new EditText(this);
        searchEdit.setSingleLine(true);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEdit.setHint("搜索");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackgroundColor(Color.parseColor("#F0F0F0"));
        searchEdit.setPadding(dp(10), 0, dp(10), 0);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    SearchListener listener = searchListener();
                    if (listener != null) {
                        listener.onSearch(searchEdit.getText().toString().trim());
                        listener.onSearchQuery(searchEdit.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchListener listener = searchListener();
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        bar.addView(searchEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#37A4F5"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(dp(12), 0, dp(12), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchListener listener = searchListener();
                if (listener != null) {
                    listener.onSearchCancel();
                }
                hideKeyboard();
                finish();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    private SearchListener searchListener() {
        return fragment instanceof SearchListener ? (SearchListener) fragment : null;
    }

    /** The fragment shown under the search bar. */
    protected Fragment createFragment() {
        return null;
    }

    /** Tag the fragment is added under, so a recreated screen finds it again. */
    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** Name of the screen for statistics. */
    protected String getScreenName() {
        return getPageName();
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    /** Puts text into the search input, with the cursor at its end. */
    public void setSearchText(String text) {
        searchEdit.setText(text);
        if (!TextUtils.isEmpty(text)) {
            searchEdit.setSelection(text.length());
        }
    }

    /** Called by the fragment when a search starts: the keyboard goes away. */
    public void onSearchStart() {
        searchEdit.clearFocus();
        hideKeyboard();
    }

    public void onSearchStarted() {
        onSearchStart();
    }
}
