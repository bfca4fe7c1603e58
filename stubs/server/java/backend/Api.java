package backend;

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
}
