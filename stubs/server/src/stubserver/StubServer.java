// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server that answers the
 * app's "<file>.php?act=<action>" calls from an in-memory store, with editor-made content loaded
 * from stubs/server/data. Each area of actions is registered by its own class. Run it on its own
 * with "java stubserver.StubServer [port]" (or the setting stub.port), or from tests with start("127.0.0.1", 0).
 */
public class StubServer {

	/** One action of one php file; it answers the whole JSON reply. */
	public interface Action {
		JSONObject handle(Req r) throws Exception;
	}

	/** Thrown by an action to answer an error status, e.g. 100005 (log in first). */
	public static class Fail extends RuntimeException {
		final String status;

		public Fail(String status, String info) {
			super(info);
			this.status = status;
		}
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final File dataDir;
	private Store store;
	private HttpServer http;
	private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

	public StubServer(File dataDir) {
		this.dataDir = dataDir;
		reset();
	}

	/** Forgets everything users did: a fresh store and fresh action state. */
	public synchronized void reset() {
		String base = store == null ? null : store.baseUrl;
		store = new Store(dataDir);
		store.baseUrl = base;
		actions.clear();
		new CoreActions(this);
		new AccountActions(this);
		new ArticleActions(this);
		new GroupActions(this);
		new PregnancyActions(this);
		new RecordActions(this);
		new ExpertActions(this);
		new CourseActions(this);
		new ShopActions(this);
	}

	public Store store() {
		return store;
	}

	public void on(String file, String act, Action action) {
		actions.put(file + "/" + act, action);
	}

	/** Starts listening and returns the base URL the app takes as its setting. */
	public String start(String host, int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
		store.baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/plus/appapi";
		return store.baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	/** Whether a request is being answered now. */
	public boolean busy() {
		return busy.get() > 0;
	}

	private void serve(HttpExchange ex) {
		busy.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.contains("/upload/")) {
				byte[] file = store.uploads.get(path.substring(path.lastIndexOf('/') + 1));
				send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
				return;
			}
			if (path.contains("/img/")) {
				File file = new File(dataDir, "img/" + path.substring(path.lastIndexOf('/') + 1));
				send(ex, file.isFile() ? 200 : 404, "image/png",
						file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0]);
				return;
			}
			Req req = new Req(store);
			parseForm(ex.getRequestURI().getRawQuery(), req.p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), req);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), req.p);
			}
			String file = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
			JSONObject reply;
			synchronized (this) {
				Action action = actions.get(file + "/" + req.get("act"));
				try {
					reply = action == null ? fail("404", "未知接口") : action.handle(req);
				} catch (Fail f) {
					reply = fail(f.status, f.getMessage());
				}
			}
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			busy.decrementAndGet();
		}
	}

	/** A success reply: status "1" with its data. */
	public static JSONObject ok(Object data) {
		return obj("status", "1", "info", "成功", "data", data == null ? "" : data);
	}

	public static JSONObject fail(String status, String info) {
		return obj("status", status, "info", info);
	}

	/** A JSON object from key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Splits a multipart/form-data body into text fields and files. */
	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary.replace("\"", "");
		for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				req.files.put(name.group(1), bytes);
			} else {
				req.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")));
		String port = args.length > 0 ? args[0] : System.getProperty("stub.port", "8080");
		System.out.println(server.start("127.0.0.1", Integer.parseInt(port)));
	}
}
