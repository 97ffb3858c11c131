/*
 * Search screen for past comment records: the base search activity runs the search flow, and this
 * subclass supplies the result fragment, a cache key, the choice to show no suggestions, and a
 * localized hint.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.CommentListFragment;

/**
 * Description 历史点评搜索页
 */
public class TXECommentRecordSearchActivity extends BaseSearchActivity2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, TXECommentRecordSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return CommentListFragment.newInstance();
    }

    @Override
    protected String getCacheKey() {
        // The base class uses this fixed key for this screen's cache, so changing it leaves
        // entries saved under the old key unreachable.
        return "txe.cache.comment.record.search.list";
    }

    @Override
    protected boolean shouldSuggest() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(getString(R.string.txe_comment_record_search_hint));
    }

}
