package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

/**
 * Backend stand-in for the Qiniu file service: GET /file/token.json issues an upload token, a
 * form upload (multipart token, key, file; any path) stores the bytes under the key, and
 * GET /files/&lt;key&gt; serves them back, or a seeded file (a query such as ?imageView2/... is ignored).
 * The form upload has its own listener (httpcore) because the Qiniu SDK only accepts an answer
 * whose header is spelt exactly "X-Reqid", and the JDK server rewrites header names as "X-reqid".
 */
class Uploads {
	volatile Store store;
	private final org.apache.http.impl.bootstrap.HttpServer up;

	Uploads(Store store, HttpServer http, int upPort) throws IOException {
		this.store = store;
		http.createContext("/file/token.json", ex -> {
			String policy = "{\"scope\":\"pelvanex\",\"deadline\":"
					+ (System.currentTimeMillis() / 1000 + 3600) + "}";
			// The token is "stub:", a random UUID and the encoded policy, with no signature,
			// whereas Qiniu upload tokens carry an HMAC-SHA1 signature of the policy made with the
			// account's secret key.
			String token = "stub:" + UUID.randomUUID() + ":"
					+ Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
			synchronized (this.store) {
				this.store.upTokens.add(token);
			}
			JsonObject o = new JsonObject();
			o.addProperty("uptoken", token);
			Server.send(ex, 200, "application/json", o.toString().getBytes(UTF_8));
		});
		http.createContext("/files/", ex -> {
			String key = ex.getRequestURI().getPath().substring("/files/".length());
			byte[] file;
			synchronized (this.store) {
				file = this.store.file(key);
			}
			if (file == null) {
				Server.send(ex, 404, "text/plain", ("no file " + key).getBytes(UTF_8));
			} else {
				String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
				Server.send(ex, 200, type == null ? "application/octet-stream" : type, file);
			}
		});
		up = ServerBootstrap.bootstrap().setLocalAddress(InetAddress.getByName("127.0.0.1"))
				.setListenerPort(upPort).registerHandler("*", this::upload).create();
		up.start();
	}

	void stop() {
		up.stop();
	}

	private void upload(HttpRequest request, HttpResponse response, HttpContext context)
			throws IOException {
		Map<String, byte[]> form = new HashMap<String, byte[]>();
		Header type = request.getFirstHeader("Content-Type");
		if (request instanceof HttpEntityEnclosingRequest && type != null
				&& type.getValue().contains("boundary=")) {
			form = multipart(EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity()),
					type.getValue().replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		}
		String token = form.containsKey("token") ? new String(form.get("token"), UTF_8) : null;
		byte[] file = form.get("file");
		JsonObject out = new JsonObject();
		int status = 200;
		synchronized (store) {
			// A token passes only by having been issued earlier: its deadline and scope are never
			// read, so an expired token still uploads under any key, unlike Qiniu, which rejects
			// expired tokens and keys outside the policy's scope.
			if (token == null || !store.upTokens.contains(token)) {
				status = 401;
				out.addProperty("error", "bad token");
			} else if (file == null) {
				status = 400;
				out.addProperty("error", "file is empty");
			} else {
				String hash = etag(file);
				String key = form.containsKey("key") ? new String(form.get("key"), UTF_8) : hash;
				store.files.put(key, file);
				out.addProperty("key", key);
				out.addProperty("hash", hash);
			}
		}
		System.out.println("UPLOAD -> " + status + " " + out);
		response.setStatusCode(status);
		response.setHeader("X-Reqid", Long.toHexString(System.nanoTime()));
		response.setEntity(new StringEntity(out.toString(), ContentType.APPLICATION_JSON));
	}

	/** The parts of a multipart/form-data body by field name. */
	static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes("\r\n".getBytes(ISO_8859_1));
		b.writeBytes(body);
		byte[] all = b.toByteArray();
		byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		int pos = indexOf(all, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // after the delimiter's CRLF ("--" ends the body)
			int next = indexOf(all, delim, start);
			int headEnd = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			Matcher m = name.matcher(new String(all, start, headEnd - start, UTF_8));
			if (m.find()) {
				parts.put(m.group(1), Arrays.copyOfRange(all, headEnd + 4, next));
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Qiniu's file hash: SHA-1 of the file (of each 4 MB block's SHA-1 above 4 MB), URL-safe Base64. */
	static String etag(byte[] data) {
		try {
			int block = 4 << 20;
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			byte prefix = 0x16;
			byte[] digest;
			if (data.length <= block) {
				digest = sha1.digest(data);
			} else {
				prefix = (byte) 0x96;
				for (int i = 0; i < data.length; i += block) {
					sha1.update(MessageDigest.getInstance("SHA-1")
							.digest(Arrays.copyOfRange(data, i, Math.min(i + block, data.length))));
				}
				digest = sha1.digest();
			}
			byte[] out = new byte[digest.length + 1];
			out[0] = prefix;
			System.arraycopy(digest, 0, out, 1, digest.length);
			return Base64.getUrlEncoder().encodeToString(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
