package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SearchActivity;

/**
 * 搜索栏右侧按钮：有输入时把关键字交给页面里的搜索列表，没有输入时关闭搜索页
 */
public class SearchOptionListener implements View.OnClickListener {

    private final SearchActivity activity;

    public SearchOptionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.SearchCallback callback = SearchActivity.getCallback(activity);
        if (SearchActivity.isSearchMode(activity) && callback != null) {
            callback.onResult(SearchActivity.getSearchContent(activity).getText().toString().trim());
        } else {
            activity.finish();
        }
    }
}
