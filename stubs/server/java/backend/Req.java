package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: one API request as a handler sees it: the parsed data, the pager, the path
 * suffix and the caller's session.
 */
public class Req {
	/** The envelope's data string, parsed. */
	public final JsonObject data;
	/** The pager's page (page 0 and 1 both mean the first page) and limit; null without a pager. */
	public final Integer page, limit;
	/** The part of the path after the endpoint name, e.g. "5" of "/user.viewdetail/5"; "" if none. */
	public final String suffix;
	private final Store.User user;

	Req(JsonObject data, Integer page, Integer limit, String suffix, Store.User user) {
		this.data = data;
		this.page = page;
		this.limit = limit;
		this.suffix = suffix;
		this.user = user;
	}

	/** The logged-in caller, or an ApiError "请先登录" when the token is missing or unknown. */
	public Store.User user() throws ApiError {
		if (user == null) {
			throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
		}
		return user;
	}

	/** The caller if logged in, else null (guests). */
	public Store.User userOrNull() {
		return user;
	}

	/** A data value as a string (numbers too), or null when missing. */
	public String str(String key) {
		JsonElement e = data.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A data value as an integer, from a number or a numeric string; null when missing or empty. */
	public Integer integer(String key) throws ApiError {
		String s = str(key);
		if (s == null || s.isEmpty()) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.BAD_REQUEST, "参数错误: " + key);
		}
	}

	/** The page of a whole list that the pager asks for (the whole list without a pager). */
	public <T> List<T> slice(List<T> all) {
		if (limit == null || limit <= 0) {
			return all;
		}
		int from = (Math.max(page == null ? 1 : page, 1) - 1) * limit;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
	}
}
