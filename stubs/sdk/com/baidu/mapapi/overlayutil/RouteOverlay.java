// Stand-in (stubs/) for the Baidu map SDK's route overlays: keeps its route line and adds itself to
// the map's overlay list.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;

public abstract class RouteOverlay<T extends RouteLine> implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private T data;

	protected RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void addToMap() {
		map.addOverlay(this);
	}

	/**
	 * Empty; the Baidu overlay zooms the map to show the whole route.
	 */
	public void zoomToSpan() {
	}
}
