package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

/** Stand-in for the Baidu search SDK's detail answer: the place found by uid, or nothing. */
public class PoiDetailResult {
	private final PoiInfo poi;

	PoiDetailResult(PoiInfo poi) {
		this.poi = poi;
	}

	public String getName() {
		return poi == null ? null : poi.name;
	}

	public String getAddress() {
		return poi == null ? null : poi.address;
	}

	public String getTelephone() {
		return poi == null ? null : poi.phoneNum;
	}

	public String getDetailUrl() {
		return "";
	}
}
