package apiserver;

import com.bririvio.personal.protocol.XXTEA;
import com.fennetia.utile.XXTEAUtile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the API server, which can't be had here: answers every action the app posts to
 * /index.php?m=..&c=api&a=.. from its own seed data (stubs/server/seed.json), computing pages,
 * filters, searches and details; serves the images, the update package and an image standing for
 * a rendered document. The README says how to start it.
 */
public class ApiServer {
	/** The seed data; a version taken out of it leaves no version to offer. */
	public final JsonObject seed;
	private final HttpServer server;
	/** Feedback posted so far, in order. */
	public final List<Map<String, String>> feedbacks = new ArrayList<>();
	/** The form of each API call so far, in order. */
	public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<>());

	public ApiServer(String seedPath, int port) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		}
		// The server listens only on the loopback address, so only the same machine reaches it.
		// With port 0 the system picks a free port, and url() reports the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(args.length > 1 ? args[1] : "stubs/server/seed.json",
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("API stand-in at " + server.url());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Routing looks only at the path and the a parameter. The m and c query fields land in params
	 * but are never checked.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/images/")) {
				// Any /images/ path answers a generated PNG of one colour taken from the path's
				// hash, so no image file is read and an unknown name still gets 200.
				send(exchange, 200, "image/png", png(path.hashCode(), 320, 240));
			} else if (path.startsWith("/files/")) {
				send(exchange, 200, "application/vnd.android.package-archive",
						"update package of the API stand-in".getBytes(StandardCharsets.UTF_8));
			} else if ("/index.php".equals(path) && "get_pdf_from_doc".equals(params.get("a"))) {
				// Only a document that the seed's pages link to can be rendered.
				String file = params.getOrDefault("file", "");
				if (file.isEmpty() || !seed.toString().contains(file)) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, "image/png", png(file.hashCode(), 600, 800));
				}
			} else if ("/index.php".equals(path)) {
				try (InputStream in = exchange.getRequestBody()) {
					// Body fields are put after the query fields, so a key present in both takes
					// the body's value.
					params.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
				}
				calls.add(params);
				JsonObject answer = answer(params.get("a"), params);
				send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
						(answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON answer of one action, or null for an action it does not know. */
	JsonObject answer(String action, Map<String, String> p) {
		String type = p.getOrDefault("type", "0");
		String title = p.getOrDefault("title", "");
		switch (String.valueOf(action)) {
		case "get_announcement_list":
			return page(list("announcements", o -> type.equals(str(o, "type"))), p, "id", "title", "datetime");
		case "search":
			return page(list("announcements", o -> type.equals(str(o, "type")) && contains(o, "title", title)), p,
					"id", "title", "datetime");
		case "get_announcement_info":
		case "get_affairs_info":
			return detail(action.startsWith("get_announcement") ? "announcements" : "affairs", "id", p.get("id"),
					"record_gov", "record_key", "record_num", "record_infoName", "record_summary", "record_sort",
					"record_content");
		case "get_affairs_leader_list":
			return page(list("affairs", o -> o.get("type").getAsInt() == 1 && inCategory(o, type)), p, AFFAIR_FIELDS);
		case "get_affairs_list":
		case "get_new_affairs_list":
			return page(list("affairs", o -> inCategory(o, type)), p, AFFAIR_FIELDS);
		case "search_affairs_list":
			return page(list("affairs", o -> inCategory(o, type) && contains(o, "title", title)), p, AFFAIR_FIELDS);
		case "search_affairs_leader_list":
			return page(list("affairs", o -> o.get("type").getAsInt() == 1 && inCategory(o, type)
					&& (contains(o, "title", title) || contains(o, "name", title))), p, AFFAIR_FIELDS);
		case "get_affairs_leader_info":
			return leader(p.get("id"));
		case "get_all_affairs_category":
			return categories("affairs_categories");
		case "get_work_all_category":
			return categories("work_categories");
		case "get_check_category":
			return categories("check_categories");
		case "get_work_list":
			return page(list("works", o -> inWork(o, type, p.get("kind"))), p, WORK_FIELDS);
		case "search_work_list":
			return page(list("works", o -> inWork(o, type, p.get("kind")) && contains(o, "record_title", title)), p,
					WORK_FIELDS);
		case "get_work_info":
			return work(p.get("id"));
		case "get_work_info_picture":
			return work(p.get("pid"));
		case "get_check_new_list":
			return page(list("cases", o -> "0".equals(type) || type.equals(str(o, "type"))), p, CASE_FIELDS);
		case "get_check_search":
			String number = p.getOrDefault("number", "").trim();
			return page(list("cases", o -> number.equals(str(o, "record_num")) || number.equals(str(o, "record_id"))), p,
					CASE_FIELDS);
		case "get_check_info":
			return detail("cases", "record_id", p.get("id"), "bjTime", "handleTime", "promise_day",
					"handleWindow", "subRecords");
		case "get_ad":
			return ads(p.get("pid"), Integer.parseInt(p.getOrDefault("num", "20")));
		case "recommand_app":
			return apps();
		case "feedback":
			return feedback(p);
		case "check_version":
			return checkVersion(p.get("_secdata"));
		default:
			return null;
		}
	}

	private static final String[] AFFAIR_FIELDS = { "id", "title", "istop", "name", "duty", "image", "resume",
			"datetime", "type" };
	private static final String[] WORK_FIELDS = { "record_id", "record_title", "department", "kind" };
	private static final String[] CASE_FIELDS = { "record_num", "record_title", "record_id", "handel_step",
			"handleTime" };

	private List<JsonObject> list(String name, Predicate<JsonObject> filter) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(name)) {
			if (filter.test(e.getAsJsonObject())) {
				result.add(e.getAsJsonObject());
			}
		}
		return result;
	}

	private static boolean inCategory(JsonObject o, String type) {
		return "0".equals(type) || type.equals(str(o, "category"));
	}

	private static boolean inWork(JsonObject o, String type, String kind) {
		return ("0".equals(type) || type.equals(str(o, "type"))) && (kind == null || kind.isEmpty() || kind.equals(str(o, "kind")));
	}

	private static boolean contains(JsonObject o, String field, String text) {
		return str(o, field) != null && str(o, field).contains(text);
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : null;
	}

	private static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", "1");
		return answer;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject answer = ok();
		answer.add("data", data);
		return answer;
	}

	private static JsonObject error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", "0");
		answer.addProperty("error_msg", message);
		return answer;
	}

	/** One page of the items, with the listed fields; an empty page answers result 0. */
	private JsonObject page(List<JsonObject> items, Map<String, String> p, String... fields) {
		// Paging trace: with 25 items, page=2 and limit=10, the loop covers indexes 10 to 19.
		// Without a limit, the whole list fits on page 1. A page of 0 or below is raised to 1. A
		// limit of 0 leaves the loop empty.
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : Math.max(1, items.size());
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
			list.add(pick(items.get(i), fields));
		}
		// An empty page answers result "0" with an empty error_msg, yet data still carries page,
		// limit and total. The client can tell an empty list from a failed call only by these
		// fields.
		JsonObject answer = list.size() == 0 ? error("") : ok();
		answer.addProperty("update_time", seed.get("update_time").getAsString());
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("page", page);
		data.addProperty("limit", limit);
		data.addProperty("total", items.size());
		answer.add("data", data);
		return answer;
	}

	private JsonObject pick(JsonObject item, String... fields) {
		JsonObject result = new JsonObject();
		for (String field : fields) {
			if ("image".equals(field) && item.has(field)) {
				result.addProperty(field, url() + str(item, field));
			} else if (item.has(field)) {
				result.add(field, item.get(field));
			}
		}
		return result;
	}

	private JsonObject detail(String listName, String idField, String id, String... fields) {
		for (JsonObject item : list(listName, o -> String.valueOf(id).equals(str(o, idField)))) {
			JsonObject data = pick(item, fields);
			data.add("record_id", item.get(idField));
			data.add("record_title", item.has("title") ? item.get("title") : item.get("record_title"));
			data.add("record_addtime", item.get("datetime"));
			if (item.has("subRecords")) {
				data.add("record_no", item.get("record_num"));
				data.add("handle_step", item.get("handel_step"));
			}
			return ok(data);
		}
		return error("没有找到该信息");
	}

	private JsonObject leader(String id) {
		for (JsonObject item : list("affairs", o -> o.get("type").getAsInt() == 1 && String.valueOf(id).equals(str(o, "id")))) {
			JsonObject data = new JsonObject();
			data.add("leader_id", item.get("id"));
			data.add("name", item.get("name"));
			data.add("dutyName", item.get("duty"));
			data.addProperty("imageUrl", url() + str(item, "image"));
			data.add("resume", item.get("resume"));
			data.add("job", item.get("introduction"));
			return ok(data);
		}
		return error("没有找到该领导");
	}

	private JsonObject categories(String name) {
		JsonObject answer = ok(seed.get(name));
		answer.addProperty("update_time", seed.get("update_time").getAsString());
		return answer;
	}

	private JsonObject work(String id) {
		for (JsonObject item : list("works", o -> String.valueOf(id).equals(str(o, "record_id")))) {
			JsonObject data = pick(item, "record_id", "ql_Reg_ID", "ql_kind_name", "transact_ADD", "serviceTel",
					"superviseTel", "anticipate_day", "promise_day", "law_basis");
			data.add("ql_name", item.get("record_title"));
			data.add("cbbm", item.get("department"));
			if (item.get("image").getAsBoolean()) {
				data.addProperty("image_data", Base64.getEncoder().encodeToString(png(id.hashCode(), 480, 360)));
			}
			return ok(data);
		}
		return error("没有找到该事项");
	}

	private JsonObject ads(String pid, int num) {
		JsonArray data = new JsonArray();
		for (JsonObject item : list("ads", o -> String.valueOf(pid).equals(str(o, "pid")))) {
			if (data.size() < num) {
				JsonObject ad = pick(item, "id", "adtime", "url");
				ad.addProperty("true_picurl", url() + "/images/ad" + str(item, "id") + ".png");
				data.add(ad);
			}
		}
		JsonObject answer = ok();
		answer.addProperty("adverPlace_id", pid);
		answer.add("data", data);
		return answer;
	}

	private JsonObject apps() {
		JsonArray list = new JsonArray();
		for (JsonObject app : list("apps", o -> true)) {
			JsonObject copy = app.deepCopy();
			copy.addProperty("cover", url() + str(app, "cover"));
			list.add(copy);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return ok(data);
	}

	private synchronized JsonObject feedback(Map<String, String> p) {
		if (p.getOrDefault("content", "").trim().isEmpty()) {
			return error("反馈内容不能为空");
		}
		Map<String, String> entry = new HashMap<>();
		entry.put("title", p.get("title"));
		entry.put("content", p.get("content"));
		entry.put("contact", p.get("contact"));
		feedbacks.add(entry);
		return ok();
	}

	/** Decrypts the _secdata token into its fields. */
	public static Map<String, String> decryptSecdata(String secdata) {
		byte[] plain = XXTEAUtile.decrypt(Base64.getDecoder().decode(secdata), XXTEA.KEY.getBytes(StandardCharsets.UTF_8));
		return parseForm(plain == null ? "" : new String(plain, StandardCharsets.UTF_8), false);
	}

	private JsonObject checkVersion(String secdata) {
		if (secdata == null) {
			return error("缺少_secdata");
		}
		JsonObject latest = seed.getAsJsonObject("version");
		if (latest == null) {
			return ok();
		}
		String appVersion = decryptSecdata(secdata).get("_appversion");
		JsonObject data = new JsonObject();
		data.add("version", latest.get("version"));
		data.addProperty("needupdate", newer(str(latest, "version"), appVersion) ? "1" : "0");
		data.add("force", latest.get("force"));
		data.add("msg", latest.get("msg"));
		data.addProperty("url", url() + "/files/fennetia.apk");
		return ok(data);
	}

	/** True when latest is a higher dotted version than current (an unknown current is older). */
	static boolean newer(String latest, String current) {
		String[] a = latest.split("\\.");
		// Parts are compared as numbers, and a missing part counts as 0. Latest "1.2" against
		// current "1.10" compares 2 with 10 and gives false. "1.2" against "1.2.0" is equal and
		// also gives false.
		String[] b = current == null || "null".equals(current) ? new String[0] : current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static Map<String, String> parseForm(String text) {
		return parseForm(text, true);
	}

	private static Map<String, String> parseForm(String text, boolean decode) {
		Map<String, String> result = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String value = pair.substring(eq + 1);
					// URLDecoder.decode throws IllegalArgumentException on a malformed percent
					// escape. In handle that lands in the RuntimeException catch and answers 500.
					result.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
				}
			}
		}
		return result;
	}

	/** A plain image of one solid colour chosen by seed. */
	static byte[] png(int seed, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Only the low 8 bits of seed choose the hue, so seeds equal in those bits give the same
		// colour.
		g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.8f)));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// A length of -1 tells HttpServer there is no response body. The empty write that follows
		// then sends nothing.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
