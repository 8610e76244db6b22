/*
 * Searches only the seven places listed below instead of asking Baidu's online search service, as
 * the SDK's PoiSearch does, so results never change with the real map; as in the SDK, each answer
 * reaches the listener later on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu place search: searches the small list of places below (uid, name, phone,
 * address, latitude, longitude, kind), nearby by keyword (in the name or kind) within the radius,
 * or by uid, and answers the listener later on the main thread. Pages are counted from 1.
 */
public class PoiSearch {
	static final String[][] PLACES = {
			{ "poi1", "兴业家政钟点工服务部", "010-55550101", "黄村西大街12号", "39.7530", "116.3702", "钟点工 保姆" },
			{ "poi2", "安心保姆介绍所", "010-55550102", "兴华大街88号", "39.7420", "116.3810", "保姆 钟点工" },
			{ "poi3", "洁白干洗店", "010-55550103", "林校路3号", "39.7551", "116.3650", "干洗" },
			{ "poi4", "顺心房屋租赁", "010-55550104", "金星路20号", "39.7612", "116.3850", "房屋出租" },
			{ "poi5", "快修家电维修中心", "010-55550105", "清源路7号", "39.7388", "116.3580", "家电维修 家电清洗" },
			{ "poi6", "清泉送水站", "010-55550106", "兴政街15号", "39.7480", "116.3760", "送水" },
			{ "poi7", "远郊干洗连锁", "010-55550107", "庞各庄镇1号", "39.6400", "116.3200", "干洗" } };
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] place : PLACES) {
			PoiInfo poi = poi(place);
			if (option.keyword != null && (place[1].contains(option.keyword) || place[6].contains(option.keyword))
					&& DistanceUtil.getDistance(option.location, poi.location) <= option.radius) {
				found.add(poi);
			}
		}
		int from = Math.max(option.pageNum - 1, 0) * option.pageCapacity;
		List<PoiInfo> page = found.subList(Math.min(from, found.size()),
				Math.min(from + option.pageCapacity, found.size()));
		final PoiResult result = new PoiResult(page.isEmpty() ? null : new ArrayList<PoiInfo>(page));
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiInfo found = null;
		for (String[] place : PLACES) {
			if (place[0].equals(option.uid)) {
				found = poi(place);
			}
		}
		final PoiDetailResult result = new PoiDetailResult(found);
		handler.post(new Runnable() {
			public void run() {
				listener.onGetPoiDetailResult(result);
			}
		});
		return true;
	}

	private static PoiInfo poi(String[] place) {
		PoiInfo poi = new PoiInfo();
		poi.uid = place[0];
		poi.name = place[1];
		poi.phoneNum = place[2];
		poi.address = place[3];
		poi.location = new LatLng(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
		return poi;
	}
}
