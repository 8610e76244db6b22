package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * The server's state: every data/*.json file's top-level keys, read once at start and then
 * changed in memory by the calls.
 */
public class Data {
	public static final JSONObject ALL = new JSONObject();
	private static long next = 30000000; // ids of eight digits, as the app's order numbers need

	static File folder() {
		return new File(System.getProperty("server.data", "stubs/server/data"));
	}

	static void load() throws Exception {
		File[] files = folder().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".json")) {
				JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					ALL.put(key, json.get(key));
				}
			}
		}
	}

	/** The list stored under name, made empty if absent. */
	public static synchronized JSONArray list(String name) throws Exception {
		JSONArray list = ALL.optJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			ALL.put(name, list);
		}
		return list;
	}

	/** A new id, unique for this server's lifetime. */
	public static synchronized String id() {
		return String.valueOf(++next);
	}

	/** A reply with its result_code. */
	public static JSONObject reply(String resultCode) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("result_code", resultCode);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return reply;
	}
}
