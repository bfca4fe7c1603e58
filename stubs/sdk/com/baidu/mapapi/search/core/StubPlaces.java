// Stand-in data (stubs/) for the Baidu map SDK's POI and route searches: a small POI list around
// the five seed areas and the ground distance between two points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class StubPlaces {
	/** uid, category, name, address, latitude, longitude. */
	public static final String[][] POIS = {
			{"poi01", "公交", "阳光花园公交站", "阳光路1号", "31.2310", "121.4745"},
			{"poi02", "公交", "滨江苑公交站", "滨江路20号", "31.2362", "121.4808"},
			{"poi03", "公交", "松山路公交站", "松山路5号", "31.2206", "121.4558"},
			{"poi04", "公园", "阳光公园", "阳光路88号", "31.2290", "121.4760"},
			{"poi05", "公园", "湖景公园", "湖景路2号", "31.2410", "121.4915"},
			{"poi06", "公园", "枫林公园", "枫林路16号", "31.2240", "121.4640"},
			{"poi07", "餐饮", "阳光餐厅", "阳光路30号", "31.2315", "121.4725"},
			{"poi08", "餐饮", "江畔美食城", "滨江路8号", "31.2350", "121.4812"},
			{"poi09", "餐饮", "湖景餐厅", "湖景路15号", "31.2392", "121.4888"},
			{"poi10", "医院", "阳光社区医院", "阳光路60号", "31.2295", "121.4720"},
			{"poi11", "医院", "枫林医院", "枫林路3号", "31.2262", "121.4660"},
			{"poi12", "医院", "松山医院", "松山路40号", "31.2190", "121.4565"},
			{"poi13", "银行", "阳光路银行", "阳光路45号", "31.2320", "121.4750"},
			{"poi14", "银行", "滨江银行", "滨江路33号", "31.2348", "121.4790"},
			{"poi15", "银行", "湖景银行", "湖景路27号", "31.2405", "121.4880"},
			{"poi16", "学校", "阳光小学", "阳光路100号", "31.2285", "121.4740"},
			{"poi17", "学校", "松山中学", "松山路12号", "31.2212", "121.4540"},
			{"poi18", "学校", "枫林小学", "枫林路28号", "31.2245", "121.4665"},
			{"poi19", "超市", "阳光超市", "阳光路20号", "31.2300", "121.4750"},
			{"poi20", "超市", "滨江超市", "滨江路50号", "31.2365", "121.4795"},
			{"poi21", "超市", "松山超市", "松山路33号", "31.2195", "121.4545"}};

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
