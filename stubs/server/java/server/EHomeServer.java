package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The replacement back end (stands in for the app's own server, the property-management system and
 * the picture server). It listens on 127.0.0.1 at the proxy port (system property http.proxyPort,
 * default 8880), so the app reaches it by its fixed addresses through the HTTP proxy setting.
 *
 * interfacecode.do answers by the posted "service": a public static method of that name, taking the
 * request JSONObject, in one of the area classes. jsonInterface.ashx answers by the "json" parameter:
 * a public static method of that name taking the query's Map. Other GETs serve stored pictures (the
 * data folder's pictures, then uploads); other POSTs go to an area method named by the path's last
 * segment, taking the path and the body bytes; the air-quality page is Convenience.airPage.
 * State lives in memory, seeded from the data folder.
 */
public class EHomeServer {
	static final Class<?>[] AREAS = { Property.class, Renovation.class, Convenience.class, Start.class, Home.class,
			Shops.class };
	/** Uploaded pictures by path. */
	public static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer server;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("listening on 127.0.0.1:" + port());
	}

	static int port() {
		return Integer.parseInt(System.getProperty("http.proxyPort", "8880"));
	}

	/** Starts the server once per JVM; a second start (another class loader's) finds the port taken by the first. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
		} catch (BindException e) {
			return;
		}
		Data.load();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				answer(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	static void answer(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = read(exchange.getRequestBody());
			Object reply;
			if (path.endsWith("interfacecode.do")) {
				JSONObject request = new JSONObject(new String(body, "UTF-8"));
				reply = call(request.getString("service"), JSONObject.class, request);
			} else if (path.endsWith("jsonInterface.ashx")) {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				query.put("body", new String(body, "ISO-8859-1")); // a POST's body, one char a byte
				reply = call(query.get("json"), Map.class, query);
			} else if (path.startsWith("/air-")) {
				reply = Convenience.airPage(path);
			} else if (exchange.getRequestMethod().equals("POST")) {
				reply = call(path.substring(path.lastIndexOf('/') + 1), String.class, path, body);
			} else {
				reply = picture(path);
			}
			send(exchange, reply == null ? 404 : 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e));
		}
	}

	static Object call(String name, Class<?> type, Object... args) throws Exception {
		for (Class<?> area : AREAS) {
			for (Method method : area.getMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes()[0] == type) {
					try {
						return method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw (Exception) e.getCause();
					}
				}
			}
		}
		return null;
	}

	static byte[] picture(String path) throws Exception {
		File file = new File(Data.folder(), "pictures/" + path.substring(path.lastIndexOf('/') + 1));
		if (file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		return PICTURES.get(path);
	}

	static Map<String, String> query(String raw) throws Exception {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int at = pair.indexOf('=');
				query.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8"),
						at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
		}
		return query;
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	static void send(HttpExchange exchange, int status, Object reply) {
		try {
			byte[] bytes = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}
}
