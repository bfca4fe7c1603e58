package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Backend stand-in: a small working replacement of the app's backend, serving the API from an
 * in-memory {@link Store} filled from stubs/server/seed.json (system property backend.seed).
 * On 127.0.0.1:port it serves the API at {@link #BASE}, the upload token and the files
 * ({@link Uploads}); the Qiniu-style form upload listens on port + 1.
 * Run alone: java -cp target/test-classes:&lt;dependency jars&gt; backend.Server [port]
 */
public class Server {
	public static final int PORT = 18080;
	public static final String BASE = "/smart-api/service";

	private static Server running;

	public volatile Store store;
	private final HttpServer http;
	private final Uploads uploads;
	private volatile Map<String, Api.Handler> routes = new HashMap<String, Api.Handler>();
	private final Gson gson = new Gson();

	/** The API sections. */
	static Api[] apis(Store store) {
		return new Api[] {
				new AccountApi(store),
				new UserApi(store),
				new AreaApi(store),
				new NoticeApi(store),
				new CircleApi(store),
				new ActivityApi(store),
				new AlbumApi(store),
				new PublishApi(store),
				new FeedApi(store),
				new FriendApi(store),
				new ChatApi(store),
		};
	}

	private Server(Store store, int port) throws IOException {
		this.store = store;
		for (Api api : apis(store)) {
			routes.putAll(api.routes);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(BASE, this::serveApi);
		uploads = new Uploads(store, http, port + 1);
		http.start();
	}

	/** Starts a server with a fresh store from the seed. */
	public static Server start(int port) throws IOException {
		return new Server(Store.load(System.getProperty("backend.seed", "stubs/server/seed.json")), port);
	}

	public void stop() {
		http.stop(0);
		uploads.stop();
	}

	/** Starts the server on {@link #PORT} once per JVM (for tests); later calls return it. */
	public static synchronized Server ensureStarted() {
		if (running == null) {
			try {
				running = start(PORT);
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in cannot start on port " + PORT, e);
			}
		}
		return running;
	}

	/** Starts the server, or gives the running one a fresh store from the seed (for tests). */
	public static synchronized Server restart() {
		if (running == null) {
			return ensureStarted();
		}
		Store fresh;
		try {
			fresh = Store.load(System.getProperty("backend.seed", "stubs/server/seed.json"));
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in cannot read its seed", e);
		}
		Map<String, Api.Handler> r = new HashMap<String, Api.Handler>();
		for (Api api : apis(fresh)) {
			r.putAll(api.routes);
		}
		running.routes = r;
		running.store = fresh;
		running.uploads.store = fresh;
		return running;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("backend stand-in: http://127.0.0.1:" + port + BASE
				+ " (form upload on port " + (port + 1) + ")");
	}

	private void serveApi(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(BASE.length());
		int code = 2000;
		String msg = "OK", data;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			Object out;
			synchronized (store) {
				out = handle(path, body);
			}
			data = out == null ? "{}" : gson.toJson(out);
		} catch (ApiError e) {
			code = e.code;
			msg = e.getMessage();
			data = "{}";
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 5000;
			msg = "服务器错误: " + e;
			data = "{}";
		}
		System.out.println("API " + path + " -> " + code + (code == 2000 ? "" : " " + msg));
		JsonObject result = new JsonObject();
		result.addProperty("retCode", code);
		result.addProperty("data", data);
		result.addProperty("errorMsg", msg);
		result.addProperty("sign", md5(data));
		JsonObject root = new JsonObject();
		root.add("result", result);
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(root).getBytes(UTF_8));
	}

	/** Reads the envelope, checks the sign and runs the endpoint. */
	private Object handle(String path, String body) throws ApiError {
		JsonObject env = parseObject(body, "请求格式错误");
		String raw = text(env, "data");
		if (raw != null && !md5(raw).equals(text(env, "sign"))) {
			throw new ApiError(ApiError.BAD_REQUEST, "签名错误");
		}
		int slash = path.indexOf('/', 1);
		Api.Handler handler = routes.get(slash < 0 ? path : path.substring(0, slash));
		if (handler == null) {
			throw new ApiError(ApiError.NOT_FOUND, "接口不存在: " + path);
		}
		JsonObject data = raw == null ? new JsonObject() : parseObject(raw, "data 格式错误");
		JsonElement pager = env.get("pager");
		Integer page = null, limit = null;
		if (pager != null && pager.isJsonObject()) {
			page = pager.getAsJsonObject().get("page").getAsInt();
			limit = pager.getAsJsonObject().get("limit").getAsInt();
		}
		String token = text(env, "token");
		Integer uid = token == null ? null : store.sessions.get(token);
		return handler.handle(new Req(data, page, limit, slash < 0 ? "" : path.substring(slash + 1),
				uid == null ? null : store.user(uid)));
	}

	private static JsonObject parseObject(String json, String error) throws ApiError {
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new ApiError(ApiError.BAD_REQUEST, error);
		}
	}

	/** A string member of the envelope, or null. */
	private static String text(JsonObject o, String key) throws ApiError {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (!e.isJsonPrimitive()) {
			throw new ApiError(ApiError.BAD_REQUEST, key + " 必须是字符串");
		}
		return e.getAsString();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Lowercase hex MD5 of the UTF-8 bytes, as the client signs its data. */
	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
