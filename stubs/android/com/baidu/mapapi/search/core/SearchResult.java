// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (no registry serves
// the SDK): the outcome code every search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
