// Stand-in for the Baidu map SDK: SearchResult, the base of every search answer. The stand-in has
// no search service, so every answer it gives carries ERRORNO.NETWORK_ERROR.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NETWORK_ERROR
    }

    public ERRORNO error;

    public SearchResult() {
    }

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
