/*
 * Base for a multi-select filter panel shown in a TXDropDownMenu popup. It inflates a shell with
 * an optional search box, a content area filled by the subclass, and an optional reset and confirm
 * bar, then wires their clicks. Typed text and the keyboard's search action both lead to doSearch,
 * which cancels the pending search and load requests and asks the search converter for a new one.
 * initData resets the search state before handing the item to the subclass, and closing the popup
 * cancels every tracked request.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterCheckedDataModel;

import java.util.ArrayList;
import java.util.List;

//DropDownMenu过滤--多选
public abstract class MultiChoiceFilterView<T> implements Selectable<T>, PopDismissListener, View.OnClickListener {

    protected static final int TYPE_CELL_NULL = 100;

    private TXDropDownMenu mDropDownMenu;
    private Context mContext;
    private int mPosition;

    protected View mView;
    protected View mViewSearch; // 搜索框view
    protected FrameLayout mFlContent; //具体内容放置view
    protected View mViewBottom;
    protected EditText mEtSearch;
    protected ImageView mIvClear;
    protected TextView mTvCancel;
    protected TextView mTvReset;
    protected TextView mTvConfirm;
    protected View mViewContent;

    protected OnConfirmListener mConfirmListener;
    protected StringConverter mSearchListener;
    protected Converter mLoadMoreListener;
    protected Completable mRefreshListener;

    private boolean mEnableSearch = false;
    private boolean mIsShowBottom = false;
    private boolean mLoadMoreEnabled = true;
    private boolean mEnableUpdateTitle = false;

    /**
     * True until the first text change after initSearch or a dismissal; that first change is
     * swallowed, so the setText("") in initSearch does not start a search.
     */
    private boolean mIsFirstLoad = true;

    /**
     * The latest search and load handles are kept so that a new search or a dismissal can cancel
     * them; mRequestList holds any further requests added through appendRequest.
     */
    protected RequestHandle mSearchRequest;
    protected RequestHandle mLoadRequest;
    protected List<RequestHandle> mRequestList = new ArrayList<>();

    /**
     * Last key passed to doSearch, already trimmed; the text watcher compares new text against it
     * to skip repeat searches.
     */
    private String mSearchKey;

    /**
     * With a null context nothing is inflated and every view field stays null; init also calls
     * into dropDownMenu, so that must be non-null too.
     */
    public MultiChoiceFilterView(Context context, TXDropDownMenu dropDownMenu) {
        if(context != null) {
            mContext = context;
            mDropDownMenu = dropDownMenu;
            init();
        }
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tx_layout_base_dropdownmenu_multi_choice, null, false);
        mViewSearch = mView.findViewById(R.id.base_multi_choice_search_ll);
        mFlContent = (FrameLayout) mView.findViewById(R.id.base_multi_choice_content_fl);
        mViewBottom = mView.findViewById(R.id.base_multi_choice_bottom_ll);

        mEtSearch = (EditText) mView.findViewById(R.id.base_multi_choice_search_et);
        mIvClear = (ImageView) mView.findViewById(R.id.base_multi_choice_search_clear_iv);
        mTvCancel = (TextView) mView.findViewById(R.id.base_multi_choice_cacnel_tv);
        mTvReset = (TextView) mView.findViewById(R.id.base_multi_choice_reset_tv);
        mTvConfirm = (TextView) mView.findViewById(R.id.base_multi_choice_confirm_tv);

        // Called from the constructor, before the subclass's own field initialisers have run, so
        // an override must not depend on them.
        mViewContent = getContentView(mContext, mFlContent);

        mFlContent.removeAllViews();
        // The subclass content fills the container in both directions.
        mFlContent.addView(mViewContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new SearchTextWatcher());
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled: it hides the keyboard and, when search is
                // enabled, searches the trimmed text even if it equals the last key, unlike the
                // text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.hideSoftInput(mEtSearch);
                    String key = mEtSearch.getText().toString();
                    if (mEnableSearch) {
                        doSearch(key.trim());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Also called from the constructor, so an override must not depend on subclass fields;
        // setBottomVisible can change the result later.
        mIsShowBottom = isShowBottom();
        if (mIsShowBottom) {
            mViewBottom.setVisibility(View.VISIBLE);
        } else {
            mViewBottom.setVisibility(View.GONE);
        }

        // Registers this panel to hear when the popup closes, which is where doPopDismiss cancels
        // the requests.
        mDropDownMenu.setDismissListener(this);
    }

    private void doSearch(String key) {
        // The key is stored even when no search listener is set; the old requests are cancelled
        // only when a listener will issue a new one.
        mSearchKey = key;
        if(mSearchListener != null) {
            if(mSearchRequest != null) {
                mSearchRequest.cancel();
                mSearchRequest = null;
            }
            if(mLoadRequest != null) {
                mLoadRequest.cancel();
                mLoadRequest = null;
            }
            // The converter returns the handle of the new search, which the next search or a
            // dismissal can then cancel.
            mSearchRequest = mSearchListener.convert(key);
        }
    }

    protected void setFilterTabPosition(int position) {
        mPosition = position;
    }

    protected int getFilterTabPosiion() {
        return mPosition;
    }

    /**
     * 是否显示“重置”和“确定”套件
     */
    protected boolean isShowBottom() {
        return false;
    }

    /**
     * 获取搜索关键字key
     */
    protected String getSearchKey() {
        return mSearchKey;
    }

    public void initData(int position, Object item) {
        // The order is fixed: position first, then the search reset that clears the box, then the
        // subclass data.
        setFilterTabPosition(position);
        initSearch();
        initFilterData(item);
    }

    /**
     * 数据初始化
     */
    protected abstract void initFilterData(Object item);

    /**
     * 搜索数据初始化
     */
    public void initSearch() {
        mIsFirstLoad = true;
        mSearchKey = "";
        mEtSearch.setText("");
    }

    /**
     * 返回来具体的显示内容，子类必须实现
     */
    protected abstract View getContentView(Context context, ViewGroup parent);

    /**
     * 重置子类的已选中的item，子类必须实现
     */
    protected abstract void resetSelectedChoice();

    /**
     * 是否启用搜索
     */
    public boolean isEnableSearch() {
        return mEnableSearch;
    }

    /**
     * 设置搜索框是否显示，默认为不显示
     */
    public void setSearchEnabled(boolean enabled) {
        mEnableSearch = enabled;
        if (mEnableSearch) {
            mViewSearch.setVisibility(View.VISIBLE);
        } else {
            // Hiding the box keeps its text and the stored search key.
            mViewSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部套件是否显示，默认为不显示
     */
    public void setBottomVisible(boolean visible) {
        mIsShowBottom = visible;
        if (mIsShowBottom) {
            mViewBottom.setVisibility(View.VISIBLE);
        } else {
            mViewBottom.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnable) {
        mLoadMoreEnabled = loadMoreEnable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void setUpdateTitleEnabled(boolean enable) {
        mEnableUpdateTitle = enable;
    }

    public boolean isUpdateTitleEnabled() {
        return mEnableUpdateTitle;
    }

    public void appendRequest(RequestHandle requestHandle) {
        // Null handles are dropped, so the cancel loop never meets one from here.
        if(requestHandle != null) {
            mRequestList.add(requestHandle);
        }
    }

    @Override
    public void doPopDismiss() {
        // Cancels and forgets the tracked requests, then the current search and load, and re-arms
        // mIsFirstLoad; the search text and mSearchKey are kept.
        for(int i = 0; i < mRequestList.size(); i++) {
            RequestHandle requestHandle = mRequestList.get(i);
            if(requestHandle != null) {
                requestHandle.cancel();
            }
        }
        mRequestList.clear();

        if(mSearchRequest != null) {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        if(mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mIsFirstLoad = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_multi_choice_search_clear_iv) {
            mEtSearch.setText("");
        } else if (id == R.id.base_multi_choice_cacnel_tv) {
            mDropDownMenu.dismissPopup();
        } else if (id == R.id.base_multi_choice_reset_tv) {
            // Reset clears only the subclass's choices; the popup stays open.
            resetSelectedChoice();
        } else if (id == R.id.base_multi_choice_confirm_tv) {
            // Without a confirm listener the button does nothing, not even close the popup;
            // otherwise the popup closes first and then the listener receives getSelectedItem().
            if (mConfirmListener != null) {
                mDropDownMenu.dismissPopup();
                mConfirmListener.onConfirm(getSelectedItem());
            }
        }
    }

    /**
     * 获取总的内容view
     */
    public View getView() {
        return mView;
    }

    public TXDropDownMenu getDropDownMenu() {
        return mDropDownMenu;
    }

    /**
     * 设置确认选中后的监听器
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    public void setOnSearchListener(StringConverter searchListener) {
        mSearchListener = searchListener;
    }

    public void setOnLoadMoreListener(Converter loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setOnRefreshListener(Completable refreshListener) {
        mRefreshListener = refreshListener;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Lets a caller store an item in a TXFilterCheckedDataModel and read it back out.
     */
    public interface ChoiceBinder {
        void setChoice(TXFilterCheckedDataModel model, Object item);
        Object getChoice(TXFilterCheckedDataModel model);
    }

    class SearchTextWatcher implements TextWatcher {

        private SearchTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the box holds text.
            if (s.length() <= 0) {
                mIvClear.setVisibility(View.GONE);
            } else {
                mIvClear.setVisibility(View.VISIBLE);
            }
            String key = s.toString();
            // 和搜索的关键字进行对比，一样，不搜索
            if (mEnableSearch && (!TextUtils.isEmpty(key.trim()) || key.length() <= 0) && !mIsFirstLoad
                    && (TextUtils.isEmpty(key.trim()) || !key.trim().equals(mSearchKey))) {
                // Searches only when search is enabled, this is not the first change, and the text
                // is either empty or non-blank and different from the last key once trimmed. With
                // last key "ab", typing "ab " is skipped, clearing the box searches with "", and
                // spaces alone are skipped.
                doSearch(key.trim());
            } else {
                // Every skipped change also clears mIsFirstLoad, so only one event is ever
                // swallowed.
                mIsFirstLoad = false;
            }
        }
    }
}
