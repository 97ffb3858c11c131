/*
 * Runs a search screen that swaps between a cached history list and a results fragment supplied by
 * the subclass. onCreate wires the views and listeners, and onPostCreate attaches or restores the
 * fragment, then either searches the initial keyword or loads history. onPostResume focuses the
 * box and opens the keyboard. Typing shows suggestions through the fragment, the keyboard's search
 * key runs doSearch, and emptying the box returns to history. History is a list kept in
 * CacheManager under getCacheKey, newest first and capped at ten, shown with a type-1 footer row
 * that clears it.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基础搜索页面父类，包含搜索历史记录和搜索结果页
 */
public abstract class BaseSearchActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BaseSearchActivity2.class.getSimpleName();
    private EditText searchEdit;
    /**
     * maskView is the content area; a tap on it finishes the activity through onClick.
     */
    private View historyContainer, resultContainer, maskView;
    private ImageView clearButton;

    private TXListView<TXSearchHistoryModel> historyList;

    /**
     * Null until onPostCreate; the watcher, showSuggestions and doSearch all check it before use.
     */
    private BaseSearchFragment resultFragment;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_base_search_u2);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maskView = findViewById(R.id.tx_search_rl_content);
        maskView.setOnClickListener(this);

        resultContainer = findViewById(R.id.tx_search_fl_result_container);

        historyContainer = findViewById(R.id.tx_search_rl_history);
        historyList = (TXListView<TXSearchHistoryModel>) findViewById(R.id.tx_search_lv_history);
        // The row type comes straight from the model: 0 for keywords written by saveHistory, 1 for
        // the footer appended by loadHistory.
        historyList.setOnGetItemViewTypeListener(new ItemViewTypeProvider<TXSearchHistoryModel>() {
            @Override
            public int getItemViewType(TXSearchHistoryModel txSearchHistoryModel) {
                return txSearchHistoryModel.type;
            }
        });
        historyList.setOnCreateCellListener(new CellFactory<TXSearchHistoryModel>() {
            @Override
            public Cell<TXSearchHistoryModel> onCreateCell(int type) {
                return type == 1 ? new HistoryFooterCell() : new SearchHistoryCell();
            }
        });
        historyList.setOnItemClickListener(new ItemClickListener<TXSearchHistoryModel>() {
            @Override
            public void onItemClick(TXSearchHistoryModel model, View view) {
                // The footer row clears the cached history; any other row searches its key and
                // copies it into the box.
                if (model.type == 1) {
                    clearHistory();
                } else {
                    doSearch(model.key, true);
                }
            }
        });
        historyList.setOnScrollListener(new SelectionListener() {
            @Override
            public void onSelected(int i) {

            }

            @Override
            public void onDeselected(int i) {
                // Scroll state 1 closes the keyboard, the same rule the fragment and
                // SingleSelectActivity use.
                if (i == 1) {
                    hideKeyboard();
                }
            }
        });

        searchEdit = (EditText) findViewById(R.id.tx_search_et_search);
        searchEdit.setHint(getSearchHint());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; others return false so default
                // handling runs. The text is already in the box, so it is not refilled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(searchEdit.getText().toString(), false);
                    handled = true;
                }
                return handled;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even spaces, shows the clear button; showSuggestions then
                // ignores whitespace-only input.
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    if (shouldSuggest()) showSuggestions(searchEdit.getText().toString());
                } else {
                    // Emptying the box hides the results, cancels the fragment's pending calls
                    // through reset and shows the full history again, because loadHistory filters
                    // by the now-empty text.
                    clearButton.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.GONE);
                    if (resultFragment != null) resultFragment.reset();
                    loadHistory();
                }
            }
        });
        clearButton = (ImageView) findViewById(R.id.tx_search_iv_clear);
        clearButton.setOnClickListener(this);

        setRightButton(getString(R.string.tx_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment is created or restored here, after onCreate, so code in onCreate and the watchers must
        // null-check resultFragment. commitAllowingStateLoss keeps the commit from throwing if
        // state was already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.tx_search_fl_result_container) instanceof BaseSearchFragment) {
            resultFragment = (BaseSearchFragment) getSupportFragmentManager().findFragmentById(R.id.tx_search_fl_result_container);
        } else {
            resultFragment = createResultFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tx_search_fl_result_container, resultFragment).commitAllowingStateLoss();
        }

        // A keyword with content runs a full search and fills the box; null or blank shows the
        // history instead.
        String initKey = getInitialKeyword();
        if (initKey != null && !TextUtils.isEmpty(initKey.trim())) {
            doSearch(initKey, true);
        } else {
            loadHistory();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Posting runs the focus request and the soft-input call on a later pass of the UI thread,
        // after the resume work has finished.
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodUtils.showSoftInput(searchEdit);
            }
        });
    }

    /**
     * Any exception while reading or filtering is only logged, and the list keeps what it showed
     * before.
     */
    private void loadHistory() {
        try {
            List<TXSearchHistoryModel> histories = CacheManager.getInstance().get(getCacheKey(), new TypeToken<List<TXSearchHistoryModel>>() {
            }.getType());
            // A missing or empty cache hides the whole history area.
            if (histories == null || histories.size() == 0) {
                historyList.setAllData(null);
                historyContainer.setVisibility(View.GONE);
            } else { // 过滤掉空keyword和重复keyword，并按当前输入筛选
                historyContainer.setVisibility(View.VISIBLE);
                List<TXSearchHistoryModel> newHistories = new LinkedList<>();
                String keyword = searchEdit.getText().toString().trim();

                for (TXSearchHistoryModel history : histories) {
                    // Duplicates are found with the model's equals against the entries already
                    // kept, so the first occurrence wins.
                    if (!TextUtils.isEmpty(history.key) && !newHistories.contains(history)) {
                        // The trimmed box text is matched as a substring: with text "ab", a saved
                        // key "cab" is kept and "ba" is dropped.
                        if (TextUtils.isEmpty(keyword) || history.key.contains(keyword)) {
                            newHistories.add(history);
                        }
                    }
                }
                historyList.setAllData(newHistories);

                // If filtering removes every entry, no footer is added and the visible container
                // shows an empty list.
                if (newHistories.size() > 0) {
                    TXSearchHistoryModel history = new TXSearchHistoryModel();
                    history.type = 1;
                    historyList.appendItem(history);
                }
            }
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "load search history e:" + e.getLocalizedMessage());
        }
    }

    /**
     * Only the first entry whose key equals key exactly is removed before the new one goes to the
     * front. The key is stored as given; doSearch passes it trimmed. Failures are logged, and the
     * cache is then left unchanged.
     */
    public void saveHistory(String key) {
        if (key == null || TextUtils.isEmpty(key.trim()))
            return;
        try {
            List<TXSearchHistoryModel> histories = CacheManager.getInstance().get(getCacheKey(), new TypeToken<List<TXSearchHistoryModel>>() {
            }.getType());
            if (histories == null)
                histories = new ArrayList<>();

            if (histories.size() > 0) {
                for (int i = 0; i < histories.size(); i++) {
                    if (key.equals(histories.get(i).key)) {
                        histories.remove(i);            // 删除旧的历史
                        break;
                    }
                }
            }
            TXSearchHistoryModel model = new TXSearchHistoryModel();
            model.key = key;
            model.type = 0;
            histories.add(0, model);             // 插入新的历史
            // With ten saved entries and a new key the list reaches eleven, and subList(0, 10)
            // drops the last, oldest entry.
            if (histories.size() > 10)
                histories = histories.subList(0, 10);
            CacheManager.getInstance().put(getCacheKey(), histories);
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "save history error, e:" + e.getLocalizedMessage());
        }
    }

    /**
     * The cache entry is removed, so the loadHistory call that follows finds nothing and hides the
     * history area.
     */
    private void clearHistory() {
        historyList.setAllData(null);
        CacheManager.getInstance().remove(getCacheKey());
        loadHistory();
    }

    /**
     * Setting the text fires the text watcher: empty text switches back to history, and non-empty
     * text goes through showSuggestions.
     */
    protected void fillKeyword(String keyword) {
        searchEdit.setText(keyword);
        if (!TextUtils.isEmpty(keyword))
            searchEdit.setSelection(keyword.length());    // 移动光标到文字的尽头
    }

    /**
     * The search is skipped when the fragment's keyword already equals the trimmed key. For
     * example, typing "ab " after "ab" trims to "ab" again and starts no new request.
     */
    protected void showSuggestions(String key) {
        if (key == null || TextUtils.isEmpty(key.trim()))
            return;
        key = key.trim();

        resultContainer.setVisibility(View.VISIBLE);
        historyContainer.setVisibility(View.GONE);
        if (resultFragment != null && !key.equals(resultFragment.getKeyword())) {
            resultFragment.search(key);
        }
    }

    /**
     * Trimmed, non-blank keys are searched and saved to history, while blank keys skip both.
     * Either way the key may be copied into the box, and the keyboard is closed.
     */
    private void doSearch(String key, boolean fillKey) {
        if (key != null && !TextUtils.isEmpty(key.trim())) {
            key = key.trim();
            try {
                resultContainer.setVisibility(View.VISIBLE);
                historyContainer.setVisibility(View.GONE);
                if (resultFragment != null) {
                    resultFragment.search(key);
                }
                saveHistory(key);
            } catch (Exception e) {
                ChunkedLogger.error(TAG, "on search button click, e:" + e.getLocalizedMessage());
            }
        }
        // This runs after the fragment search, so when the watcher reaches showSuggestions the
        // fragment already holds this keyword and is not asked to search again.
        if (fillKey)
            fillKeyword(key);
        hideKeyboard();
    }

    /** Shows the results in place of the history list. */
    public void hideHistoryLayout() {
        resultContainer.setVisibility(View.VISIBLE);
        historyContainer.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        searchEdit.clearFocus();
        InputMethodUtils.hideSoftInput(searchEdit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_search_iv_clear) {
            // Emptying the box lets the text watcher restore the history view.
            searchEdit.setText("");
        } else if (view.getId() == R.id.tx_search_rl_content) {
            finish();
        }
    }

    /**
     * The cache key under which this screen's history is stored; screens with different keys keep
     * separate histories.
     */
    protected abstract String getCacheKey();

    /**
     * Called only when the result container does not already hold a BaseSearchFragment, as on
     * first creation.
     */
    protected abstract BaseSearchFragment createResultFragment();

    /**
     * Subclasses may return a keyword to search on open; null or blank text shows history instead.
     */
    public String getInitialKeyword() {
        return null;
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    protected String getSearchHint() {
        return getString(R.string.abs_search_search_key_is_empty);
    }

    /**
     * Returning false stops typing from searching, so only the search key, history rows and the
     * initial keyword start searches.
     */
    protected boolean shouldSuggest() {
        return true;
    }
}
