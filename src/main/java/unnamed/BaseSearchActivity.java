/*
 * Search screen base made of an edit box, a history list and a container for a result fragment
 * that the subclass supplies and that must implement OnSearchListener. Typing shows the history,
 * filtered by the current text, and hands the text to the fragment. A search may start from the
 * enter key, a history row, performSearch or the search button, and each of these ends in the
 * button's click handler. That handler shows the result container, calls onSearch with the trimmed
 * text and stores the text in the history. History lives in ModelCacheManager as a JSON array
 * under the key prefix plus _search_history.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.base.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEditText;
    private View searchButton;
    private ImageView clearButton;
    private AbsListView resultList;
    private AbsListDataAdapter historyAdapter;
    private Fragment resultFragment;
    private OnSearchListener searchCallback;
    private View resultContainer;
    private View historyLayout;
    /**
     * Rows last shown in the history list after filtering; rebuilt by each loadHistory that finds
     * saved entries.
     */
    private List<HistoryCell.HistoryItem> historyItems;

    /**
     * Implemented by the result fragment. onSearch gets each submitted keyword, and onTextChanged3
     * gets the text after every edit.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void onTextChanged3(String newInput);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_base_search);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultContainer = findViewById(R.id.tx_activity_base_search_fl);
        // Results stay hidden until a search runs; the history area is shown instead.
        resultContainer.setVisibility(View.GONE);

        historyLayout = findViewById(R.id.tx_activity_base_search_ll_history);
        resultList = (AbsListView) findViewById(R.id.tx_activity_base_search_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();
        // The same list shows the history rows and, when there is history, a single clear row
        // after them.
        resultList.setAdapter(historyAdapter);

        searchEditText = (EditText) findViewById(R.id.tx_activity_base_search_et);
        // 键盘中软键盘监听
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Enter is consumed on both key down and key up, but the search runs only on key
                // down (action 0), so one press searches once. Other keys return false and reach
                // the edit box.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == 0) {
                            // 判断当前edittext是否有文字并且是要搜索的时候进行操作
                            String key = searchEditText.getText().toString();
                            if (!TextUtils.isEmpty(key)) {
                                performSearch(key);
                            }
                        }
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        // 搜索栏的搜索框中文字改变时进行操作
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit returns the screen to the history view and hides earlier results.
                resultContainer.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);// 当前框内有字的时候x按钮可见
                } else {
                    clearButton.setVisibility(View.INVISIBLE);// 不可见的同时也要保持位置不变，不能设为GONE，要设INVISIBLE
                }
                // searchCallback is set only in onPostCreate, so edits made before then neither
                // reload the history nor reach the fragment. An exception from either step is
                // logged and dropped.
                if (searchCallback != null) {
                    try {
                        loadHistory();
                        searchCallback.onTextChanged3(s.toString());
                    } catch (Exception e) {
                        ChunkedLogger.error("TXAbsSearchActivity", "on search key changed, e:" + e.getLocalizedMessage());
                    }
                }
            }
        });
        findViewById(R.id.tx_activity_base_search_cancel).setOnClickListener(this);
        searchButton = findViewById(R.id.tx_activity_base_search_do_search);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.tx_activity_base_search_del);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the activity is recreated, the fragment manager already holds the result fragment,
        // so it is reused rather than added twice.
        resultFragment = getSupportFragmentManager().findFragmentById(R.id.tx_activity_base_search_fl);
        if (resultFragment == null) {
            resultFragment = createResultFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_base_search_fl, resultFragment).commitAllowingStateLoss();
        }
        // Throws ClassCastException if the fragment does not implement OnSearchListener. This must
        // be set before performSearch below, whose click handler calls it.
        searchCallback = (OnSearchListener) resultFragment;

        // With a starting keyword the screen searches at once; otherwise it only shows the saved
        // history.
        String initKey = getInitialKeyword();
        if (TextUtils.isEmpty(initKey)) {
            loadHistory();
        } else {
            // 根据传过来的值确定是否直接进行搜索
            resultContainer.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            performSearch(initKey);
            // performSearch has already saved the trimmed keyword through the click handler, so
            // this call adds an entry only when the untrimmed keyword differs from it.
            saveHistory(initKey);
        }
    }

    /**
     * Null or empty means no search on start; subclasses return a keyword to search as the screen
     * opens.
     */
    public String getInitialKeyword() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadHistory() {
        try {
            // Hidden first, so the area stays hidden when nothing is saved or parsing fails.
            historyLayout.setVisibility(View.GONE);
            String key = getHistoryKeyPrefix();
            String cache = ModelCacheManager.getInstance().getString(key + "_search_history");

            // An empty string and an empty JSON array both mean no saved history, and the adapter
            // is told there is no data.
            if (!TextUtils.isEmpty(cache) && !"[]".equals(cache)) {
                historyLayout.setVisibility(View.VISIBLE);
                HistoryCell.HistoryItem[] items = JsonUtils.fromJson(cache, HistoryCell.HistoryItem[].class);
                if (items != null) {
                    historyItems = new LinkedList<>();
                    // 取出搜索栏搜索过滤
                    String filter = searchEditText.getText().toString();
                    for (HistoryCell.HistoryItem item : items) {
                        String itemCont = item.keyword.trim();
                        if (!historyItems.contains(item)) {
                            // Keeps entries whose trimmed keyword contains the typed text. With
                            // history math and art and input ma, only math is shown; an empty box
                            // keeps all entries.
                            if (TextUtils.isEmpty(filter) || itemCont.contains(filter)) {
                                historyItems.add(item); // 历史列表中是否存在输入项
                            }
                        }
                    }
                    historyAdapter.clearData();
                    historyAdapter.addAll(historyItems.toArray(new HistoryCell.HistoryItem[historyItems.size()]));
                    // The null entry becomes the last row, which getItemViewType turns into the
                    // clear-history cell.
                    historyAdapter.add(null);
                }
            } else {
                historyAdapter.noDataChanged();
            }
        } catch (Exception e) {
            Log.e("TXAbsSearchActivity", "load search history e:" + e.getLocalizedMessage());
        }
    }

    private void saveHistory(String aText) {
        try {
            if (!TextUtils.isEmpty(aText)) {
                HistoryCell.HistoryItem[] items = JsonUtils.fromJson(
                        ModelCacheManager.getInstance().getString(getHistoryKeyPrefix() + "_search_history"), HistoryCell.HistoryItem[].class);
                if (items != null) {
                    boolean found = false;
                    for (HistoryCell.HistoryItem item : items) {
                        // Matches the keyword exactly. An existing entry is left where it is, not
                        // moved to the front, and the cache is not rewritten.
                        if (aText.equals(item.keyword)) {// 遍历对象
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        List<HistoryCell.HistoryItem> list = Arrays.asList(items);
                        List<HistoryCell.HistoryItem> newList = new LinkedList<>(list);
                        // 在列表的首部插入搜索过的条目
                        HistoryCell.HistoryItem newItem = new HistoryCell.HistoryItem();
                        newItem.keyword = aText;
                        // Newest first: a new keyword goes in front of the older ones, and the
                        // list is not capped.
                        newList.add(0, newItem);
                        String newCache = JsonUtils.toJson(newList);
                        ChunkedLogger.debug("TXAbsSearchActivity", "save cache:" + newCache);
                        ModelCacheManager.getInstance().putString(getHistoryKeyPrefix() + "_search_history", newCache);
                    }
                } else {
                    List<HistoryCell.HistoryItem> newList = new LinkedList<>();
                    HistoryCell.HistoryItem item = new HistoryCell.HistoryItem();
                    item.keyword = aText;// 将上一个参数aText放入新new的对象
                    newList.add(item);
                    String newCache = JsonUtils.toJson(newList);
                    ChunkedLogger.debug("TXAbsSearchActivity", "save cache:" + newCache);
                    ModelCacheManager.getInstance().putString(getHistoryKeyPrefix() + "_search_history", newCache);
                }
            }
        } catch (Exception e) {
            ChunkedLogger.error("TXAbsSearchActivity", "save history error, e:" + e.getLocalizedMessage());
        }
    }

    private void clearHistory() {
        // Empties the adapter, the filtered list and the stored entry. The loadHistory that
        // follows then finds nothing and hides the history area.
        historyAdapter.clear();
        if (historyItems != null) {
            historyItems.clear();
        }
        ModelCacheManager.getInstance().removeModel(getHistoryKeyPrefix() + "_search_history");// 删除上一个参数键值对应的对象
        loadHistory();
    }

    public void hideHistoryLayout() {
        historyLayout.setVisibility(View.GONE);
    }

    public class HistoryAdapter extends BaseListDataAdapter<HistoryCell.HistoryItem>
            implements ClearHistoryCell.ClearListener, HistoryCell.HistoryListener {

        @Override
        public int getItemViewType(int position) {
            ChunkedLogger.trace("TXAbsSearchActivity", "type for p:" + position);
            // The last row is always the clear cell (type 1); every other row is a history keyword
            // (type 0).
            if (position == getItemCount() - 1)
                return 1;
            return 0;
        }

        @Override
        protected BaseListCell<HistoryCell.HistoryItem> createCell(int viewType) {
            ChunkedLogger.trace("TXAbsSearchActivity", "create cell for:" + viewType);
            if (viewType == 0) {
                return new HistoryCell(this);
            } else {
                return new ClearHistoryCell(this);
            }
        }

        @Override
        public void onHistoryClick(String aKeyword) {
            performSearch(aKeyword);
        }

        @Override
        public int getCount() {
            // Leaves the trailing clear row out of the count of history entries.
            return getItemCount() - 1;
        }

        @Override
        public void onClearClick() {
            clearHistory();
        }
    }

    /** Prefix of the key the search history is stored under: the page tag unless overridden. */
    protected String getHistoryKeyPrefix() {
        // Screens that return the same prefix share one stored history.
        return getPageTag();
    }

    protected abstract Fragment createResultFragment();// 该抽象方法有待实现，在其他地方实现

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_activity_base_search_cancel) {// 取消按钮
            finish();
        } else if (view.getId() == R.id.tx_activity_base_search_del) {// 清除按钮
            searchEditText.setText("");
        } else if (view.getId() == R.id.tx_activity_base_search_do_search) {// 确定按钮
            // Taps on the button are ignored while it is disabled for 1000 ms. The Handler is
            // created on the main thread during the click, so the re-enable also runs there.
            searchButton.setEnabled(false);// 设为不可操作
            // 主线程Handler
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchButton.setEnabled(true);// 确定按钮能操作
                }
            }, 1000);
            // 将EditText中的内容取出来进行搜索
            String key = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                try {
                    // The trimmed text is searched and saved, but the edit box keeps the untrimmed
                    // text. Text made only of spaces fails the check and shows the empty-key toast.
                    final String trimedKey = key.trim();// 去除首尾空格
                    resultContainer.setVisibility(View.VISIBLE);// 可视化
                    historyLayout.setVisibility(View.GONE);// 不可见
                    // The fragment is told before the keyword is saved. If onSearch throws, the
                    // keyword is not saved and the error is only logged.
                    searchCallback.onSearch(trimedKey);
                    saveHistory(trimedKey);
                } catch (Exception e) {
                    ChunkedLogger.error("TXAbsSearchActivity", "on search button click, e:" + e.getLocalizedMessage());
                }
            } else {
                ToastHelper.showText(this, getString(R.string.abs_search_search_key_is_empty));
            }
        }
    }

    protected void performSearch(String aText) {
        // edittext中设置上预制的文字然后直接模拟按下搜索按钮
        searchEditText.setText(aText);
        if (!TextUtils.isEmpty(aText)) {
            // Puts the cursor at the end of the new text.
            searchEditText.setSelection(aText.length());// 指定范围
        }
        searchButton.performClick();// 相当于按下确定键
    }
}
