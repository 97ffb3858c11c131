// Stand-in for the Baidu map SDK: SearchResult, the base of every search answer. The stand-ins
// answer from the places listed beside them (Places), so their answers carry no error; a search
// that finds nothing answers with no places.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NETWORK_ERROR
    }

    public ERRORNO error;

    public SearchResult() {
    }
}
