package backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in: the base of one API section. A section registers its endpoints in its
 * constructor with {@link #route}; the server lists the sections in {@link Server#apis}.
 */
public abstract class Api {

	/** One endpoint: returns what becomes the response's data string (null gives "{}"). */
	public interface Handler {
		Object handle(Req req) throws ApiError;
	}

	protected final Store store;
	final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

	protected Api(Store store) {
		this.store = store;
	}

	/**
	 * Registers an endpoint under its name, e.g. "/user.login". A request for
	 * "/user.viewdetail/5" reaches the handler of "/user.viewdetail" with suffix "5".
	 */
	protected void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** A map of one entry, e.g. a response's single list. */
	static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(key, value);
		return m;
	}

	/** A display time, as the screens show it; null for none. */
	static String time(Long ms) {
		return ms == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	/** A day "yyyy-MM-dd" (a birthday) as epoch milliseconds of its start; refused when missing or malformed. */
	static Long day(String yyyyMMdd) throws ApiError {
		try {
			return LocalDate.parse(yyyyMMdd).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (DateTimeParseException | NullPointerException e) {
			throw ApiError.refused("生日格式错误");
		}
	}

	/** A numeric path suffix (an id or a type). */
	static Integer id(String suffix) throws ApiError {
		try {
			return Integer.valueOf(suffix);
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.BAD_REQUEST, "参数错误: " + suffix);
		}
	}

	/** A user's name, or null when there is no such user. */
	protected String name(Integer userId) {
		Store.User u = store.user(userId);
		return u == null ? null : u.name;
	}

	/** A user's head icon key, or null when there is no such user. */
	protected String head(Integer userId) {
		Store.User u = store.user(userId);
		return u == null ? null : u.head;
	}

	/** A user's id, name and head key under the given keys. */
	protected Map<String, Object> user(String idKey, String nameKey, String headKey, Integer id) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(idKey, id);
		m.put(nameKey, name(id));
		m.put(headKey, head(id));
		return m;
	}
}
