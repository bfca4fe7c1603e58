package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Backend stand-in: the in-memory data. Gson fills the non-transient fields from the seed file
 * (stubs/server/seed.json, same field names); a section that needs more data adds a field here
 * and its entries to the seed. The transient fields are runtime state. Handlers run one at a time
 * (the server synchronises on the store).
 */
public class Store {
	/** Ids handed out at run time start above the seed's ids. */
	private static final int FIRST_NEW_ID = 1000;

	public List<User> users = new ArrayList<User>();
	public List<Area> areas = new ArrayList<Area>();
	/** Friendships, each a pair of user ids, both ways. */
	public List<int[]> friends = new ArrayList<int[]>();
	/** The lists below keep the seed's objects; the section that serves them gives their shape. */
	public List<JsonObject> notes = new ArrayList<JsonObject>();
	public List<JsonObject> activities = new ArrayList<JsonObject>();
	public List<JsonObject> albums = new ArrayList<JsonObject>();
	public List<JsonObject> circles = new ArrayList<JsonObject>();
	/** The current app version (/user.upgrade). */
	public JsonObject version;

	/** Session token -> user id. */
	public transient Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** Codes sent by SMS or mail: "purpose:address" -> code. */
	public transient Map<String, String> codes = new HashMap<String, String>();
	/** Addresses whose password-reset code was checked. */
	public transient Set<String> verified = new HashSet<String>();
	/** Upload tokens issued by /file/token.json. */
	public transient Set<String> upTokens = new HashSet<String>();
	/** Uploaded files: key -> bytes. */
	public transient Map<String, byte[]> files = new HashMap<String, byte[]>();
	private transient Map<String, Integer> counters = new HashMap<String, Integer>();

	public static class User {
		public Integer id;
		public String account, password, mobile, email, name;
		/** 1 male, 2 female. */
		public Integer gender;
		/** Epoch milliseconds. */
		public Long birthday;
		/** Head icon file key. */
		public String head;
		public Integer areaId;
		/** The auto-login secret (_AL). */
		public String al;
	}

	public static class Area {
		public Integer id;
		public String name, traffic;
		public Double latitude, longitude;
		/** Area photo file key, and the introduction text. */
		public String photo, introduction;
	}

	/** Reads the seed file into a new store. */
	public static Store load(String seedPath) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			// Gson calls the no-argument constructor, so the transient fields start empty.
			return new Gson().fromJson(in, Store.class);
		}
	}

	/** A new id for a kind of record ("user", "note" ...), unique within the kind. */
	public int nextId(String kind) {
		Integer id = counters.get(kind);
		id = id == null ? FIRST_NEW_ID : id + 1;
		counters.put(kind, id);
		return id;
	}

	public User user(Integer id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose account, phone or email is the given one. */
	public User userByAccount(String account) {
		for (User u : users) {
			if (account != null && (account.equals(u.account) || account.equals(u.mobile)
					|| account.equals(u.email))) {
				return u;
			}
		}
		return null;
	}

	public Area area(Integer id) {
		for (Area a : areas) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}
}
