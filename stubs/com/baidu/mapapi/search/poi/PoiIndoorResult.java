// Stand-in for the Baidu map SDK: PoiIndoorResult, places inside a building. The stand-in never
// produces one; it exists for OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
