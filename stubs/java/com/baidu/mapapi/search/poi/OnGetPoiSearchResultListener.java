package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's listener: receives PoiSearch's answers on the main thread. */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
