// Stand-in for the Baidu map SDK: OnGetSuggestionResultListener, hears SuggestionSearch answers on
// the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
