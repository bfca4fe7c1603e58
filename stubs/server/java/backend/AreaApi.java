package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in: the residential areas near a position. The client looks the
 * ids up in its own area database, so only ids are returned.
 */
public class AreaApi extends Api {
	private static final double EARTH_RADIUS = 6371000;

	public AreaApi(Store store) {
		super(store);
		route("/area.getnearby", this::nearby);
	}

	/** {lng, lat, distance (metres)}: the ids of the areas within distance, most residents first. */
	private Object nearby(Req req) throws ApiError {
		double lat, lng, distance;
		try {
			lat = Double.parseDouble(req.str("lat"));
			lng = Double.parseDouble(req.str("lng"));
			distance = Double.parseDouble(req.str("distance"));
		} catch (NumberFormatException | NullPointerException e) {
			throw new ApiError(ApiError.BAD_REQUEST, "参数错误: lat, lng, distance");
		}
		List<Store.Area> near = new ArrayList<Store.Area>();
		for (Store.Area a : store.areas) {
			if (a.latitude != null && a.longitude != null
					&& metres(lat, lng, a.latitude, a.longitude) <= distance) {
				near.add(a);
			}
		}
		Collections.sort(near, Comparator.comparingInt((Store.Area a) -> -residents(a.id)));
		List<Integer> ids = new ArrayList<Integer>();
		for (Store.Area a : near) {
			ids.add(a.id);
		}
		return one("arealist", ids);
	}

	private int residents(Integer areaId) {
		int n = 0;
		for (Store.User u : store.users) {
			if (areaId.equals(u.areaId)) {
				n++;
			}
		}
		return n;
	}

	/** Great-circle distance in metres (haversine). */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double sinLat = Math.sin(Math.toRadians(lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		double a = sinLat * sinLat
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinLng * sinLng;
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
