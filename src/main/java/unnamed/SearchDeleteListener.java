package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SearchActivity;

/**
 * 搜索栏的删除按钮：清空输入（输入监听随之隐藏删除按钮、退出搜索状态）
 */
public class SearchDeleteListener implements View.OnClickListener {

    private final SearchActivity activity;

    public SearchDeleteListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.getSearchContent(activity).setText("");
    }
}
