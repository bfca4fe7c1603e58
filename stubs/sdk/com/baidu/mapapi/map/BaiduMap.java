// Stand-in (stubs/) for the Baidu map SDK's map: it draws nothing and keeps the overlays and the
// marker listener it is given, so they can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.overlayutil.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	/**
	 * Told of taps on markers; the stand-in draws no markers, so it has no callback.
	 */
	public interface OnMarkerClickListener {
	}

	private final List<RouteOverlay<?>> overlays = new ArrayList<RouteOverlay<?>>();
	private OnMarkerClickListener markerClickListener;

	public void clear() {
		overlays.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	/**
	 * Takes a whole route overlay, whereas the Baidu SDK's addOverlay takes OverlayOptions and
	 * returns the Overlay it draws.
	 */
	public void addOverlay(RouteOverlay<?> overlay) {
		overlays.add(overlay);
	}

	public List<RouteOverlay<?>> getOverlays() {
		return overlays;
	}
}
