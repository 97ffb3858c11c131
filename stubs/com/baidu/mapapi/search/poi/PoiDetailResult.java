// Stand-in for the Baidu map SDK: PoiDetailResult, the details of one place. The stand-in never
// produces one; it exists for OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
