/*
 * Stand-in for the app's web APIs (articles, item database, apps, gifts, forum) and for the hosts
 * of their images. An HTTP server on 127.0.0.1: the JVM's http.proxyHost/http.proxyPort send every
 * request of the app here in proxy form, and it answers by the query (m, a, g, action) whatever
 * the host. Every answer is computed from stubs/server/data.json; image paths get a plain PNG.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

	private static final String SITE = "http://zhushouapi.lorvaria.cn/";
	private static final String ITEM_SITE = "http://db.itemdata.example/";
	private static final String[] ITEM_FIELDS = { "id", "oid", "quality", "enname", "name", "class",
			"detailclass", "gain", "icon", "explain", "composeNum", "composeData", "drop", "npc",
			"price", "buyTerm", "attack", "attackMode", "defense", "dig", "fell", "hammer", "crit",
			"speed", "repel", "magicCap", "manacost", "movingSpeed", "toolRange", "XDamage", "XCrit",
			"XSpeed", "waving", "ADamage", "BCrit", "CSpeed", "Mana" };
	private static final String[] APP_FIELDS = { "id", "title", "token", "versions", "classid",
			"channel", "appkey", "typename", "remark", "zq", "did", "rank", "versioncode", "size",
			"zt", "ka" };

	private final Map<String, Object> data;
	private HttpServer server;

	@SuppressWarnings("unchecked")
	public StubServer() {
		try {
			data = (Map<String, Object>) new Json(new String(Files.readAllBytes(
					Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).read();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts on a free port and returns it. */
	public int start() {
		return start(0);
	}

	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubServer on 127.0.0.1:" + port);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath().toLowerCase();
			if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
				send(ex, 200, "image/png", png(path.hashCode()));
				return;
			}
			Object answer;
			synchronized (this) {
				answer = answer(query(ex.getRequestURI().getRawQuery()));
			}
			if (answer == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			try {
				String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!value.isEmpty())
					q.put(pair.substring(0, eq), value);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return q;
	}

	/** The answer to a query: a map for JSON, a String for an HTML page, null for 404. */
	private Object answer(Map<String, String> q) {
		String action = q.get("action");
		String g = lower(q.get("g")), m = lower(q.get("m")), a = lower(q.get("a"));
		if ("list".equals(action))
			return topics(q);
		if ("deletecomment".equals(action))
			return deleteComment(q);
		if (action != null)
			return null;
		if ("terraria".equals(g) && "api".equals(m))
			return "equip".equals(a) ? items(q) : "detail".equals(a) ? itemDetail(q.get("id")) : null;
		if ("article".equals(m))
			return "lists".equals(a) ? articles(q) : "detail".equals(a) ? articleDetail(q.get("aid"))
					: "view".equals(a) ? articlePage(q.get("aid")) : null;
		if ("zhuanqu".equals(m) && "getzqkeyword".equals(a)) {
			Object words = map("keywords").get(q.get("did"));
			return obj("data", words == null ? new ArrayList<Object>() : words);
		}
		if ("apizhushou".equals(m)) {
			if ("gethotgame".equals(a)) {
				List<Object> games = new ArrayList<Object>();
				for (Object name : list("hotGames"))
					games.add(obj("shorttitle", name, "icon", SITE + "uploads/game/" + (games.size() + 1) + ".png"));
				return obj("data", games);
			}
			if ("cardlist".equals(a)) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> gift : rows("gifts"))
					rows.add(giftRow(gift));
				return page(rows, q);
			}
			if ("carddetail".equals(a)) {
				List<Object> rows = new ArrayList<Object>();
				Map<String, Object> gift = find(rows("gifts"), "aid", q.get("aid"));
				if (gift != null)
					rows.add(giftRow(gift));
				return obj("next", false, "data", rows);
			}
			return null;
		}
		if ("android".equals(m) && "lists".equals(a))
			return apps(q);
		return null;
	}

	// ---- articles ----

	private Map<String, Object> articles(Map<String, String> q) {
		Set<String> types = q.containsKey("typeid") ? withChildren(q.get("typeid")) : null;
		String arcenumid = q.get("arcenumid"), keyword = lower(q.get("keyword"));
		List<String> flags = q.containsKey("flag") ? split(q.get("flag")) : new ArrayList<String>();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> art : rows("articles")) {
			if (types != null && Collections.disjoint(types, strings(art.get("typeid"))))
				continue;
			if (arcenumid != null && !strings(art.get("arcenumid")).contains(arcenumid))
				continue;
			if (!split(str(art.get("flag"))).containsAll(flags))
				continue;
			if (keyword != null && !str(art.get("title")).toLowerCase().contains(keyword))
				continue;
			found.add(art);
		}
		// newest first
		Collections.sort(found, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return str(y.get("pubdate")).compareTo(str(x.get("pubdate")));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> art : found)
			rows.add(obj("aid", art.get("aid"), "title", art.get("title"), "shorttitle", art.get("shorttitle"),
					"description", art.get("description"), "pubdate", art.get("pubdate"),
					"litpic", SITE + "uploads/litpic/" + art.get("aid") + ".jpg", "arcurl", articleUrl(art)));
		return page(rows, q);
	}

	/** The type and, through data.json's typeChildren, every type under it. */
	private Set<String> withChildren(String type) {
		Set<String> types = new HashSet<String>();
		List<String> todo = new ArrayList<String>();
		todo.add(type);
		while (!todo.isEmpty()) {
			String t = todo.remove(0);
			if (types.add(t))
				todo.addAll(strings(map("typeChildren").get(t)));
		}
		return types;
	}

	private static String articleUrl(Map<String, Object> art) {
		return SITE + "index.php?m=Article&a=view&aid=" + art.get("aid");
	}

	private Map<String, Object> articleDetail(String aid) {
		Map<String, Object> art = find(rows("articles"), "aid", aid);
		if (art == null)
			return null;
		Object videos = art.get("videos");
		return obj("aid", art.get("aid"), "title", art.get("title"), "url", articleUrl(art),
				"pubdate", art.get("pubdate"), "bodyshipinarray", videos == null ? new ArrayList<Object>() : videos);
	}

	private String articlePage(String aid) {
		Map<String, Object> art = find(rows("articles"), "aid", aid);
		if (art == null)
			return null;
		String body = art.containsKey("body") ? str(art.get("body")) : str(art.get("description"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(html(art.get("title"))).append("</title></head><body><h3>").append(html(art.get("title")))
				.append("</h3><p>").append(html(art.get("pubdate"))).append("</p>");
		for (String para : body.split("\n"))
			html.append("<p>").append(html(para)).append("</p>");
		return html.append("</body></html>").toString();
	}

	private static String html(Object text) {
		return str(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- items ----

	private Map<String, Object> items(Map<String, String> q) {
		String cls = q.get("class"), keyword = lower(q.get("keyword"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : rows("items")) {
			if (cls != null && !cls.equals(item.get("class")))
				continue;
			if (keyword != null && !str(item.get("name")).toLowerCase().contains(keyword))
				continue;
			rows.add(obj("id", item.get("id"), "name", item.get("name"), "quality", str(item.get("quality")),
					"icon", itemIcon(item)));
		}
		return page(rows, q);
	}

	private Map<String, Object> itemDetail(String id) {
		Map<String, Object> item = find(rows("items"), "id", id);
		if (item == null)
			return null;
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String field : ITEM_FIELDS)
			out.put(field, str(item.get(field)));
		out.put("icon", itemIcon(item));
		return out;
	}

	private static String itemIcon(Map<String, Object> item) {
		return ITEM_SITE + "uploads/item/" + item.get("id") + ".png";
	}

	// ---- apps and gifts ----

	private Map<String, Object> apps(Map<String, String> q) {
		String type = q.get("typeid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> app : rows("apps")) {
			if (type != null && !strings(app.get("typeid")).contains(type))
				continue;
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : APP_FIELDS)
				row.put(field, app.get(field));
			row.put("icon", "http://marketapi.lorvaria.cn/uploads/icon/" + app.get("id") + ".png");
			rows.add(row);
		}
		return page(rows, q);
	}

	private static Map<String, Object> giftRow(Map<String, Object> gift) {
		return obj("aid", gift.get("aid"), "title", gift.get("title"),
				"icon", SITE + "uploads/gift/" + gift.get("aid") + ".png", "proportion", gift.get("proportion"),
				"beginline", gift.get("beginline"), "endline", gift.get("endline"), "status", gift.get("status"));
	}

	// ---- forum ----

	private Map<String, Object> topics(Map<String, String> q) {
		String fid = q.get("fid");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : rows("topics"))
			if (fid == null || fid.equals(str(t.get("fid"))))
				found.add(t);
		Collections.sort(found, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return str(y.get("dateline")).compareTo(str(x.get("dateline")));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : found)
			rows.add(obj("tid", t.get("tid"), "subject", t.get("subject"), "dateline", t.get("dateline"),
					"author", t.get("author"),
					"authoricon", "http://bbs.portal.example/uploads/avatar/" + t.get("authorid") + ".png",
					"views", t.get("views"), "replies", t.get("replies")));
		return page(rows, q);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> deleteComment(Map<String, String> q) {
		Map<String, Object> topic = find(rows("topics"), "tid", q.get("tid"));
		if (topic != null && str(topic.get("pid")).equals(q.get("pid")) && topic.get("comments") != null) {
			Iterator<Object> it = ((List<Object>) topic.get("comments")).iterator();
			while (it.hasNext()) {
				if (str(((Map<String, Object>) it.next()).get("id")).equals(q.get("id"))) {
					it.remove();
					return obj("status", 1, "msg", "删除成功");
				}
			}
		}
		return obj("status", 0, "msg", "评论不存在或已删除");
	}

	// ---- helpers ----

	private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> q) {
		int page = Math.max(1, number(q.get("page"), 1)), size = Math.max(1, number(q.get("pageSize"), 20));
		int from = (int) Math.min((long) (page - 1) * size, rows.size());
		int to = (int) Math.min((long) from + size, rows.size());
		return obj("next", to < rows.size(), "data", new ArrayList<Map<String, Object>>(rows.subList(from, to)));
	}

	private static int number(String s, int fallback) {
		try {
			return s == null ? fallback : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> map(String key) {
		Object m = data.get(key);
		return m == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) m;
	}

	@SuppressWarnings("unchecked")
	private List<Object> list(String key) {
		Object l = data.get(key);
		return l == null ? new ArrayList<Object>() : (List<Object>) l;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> rows(String key) {
		return (List<Map<String, Object>>) (List<?>) list(key);
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> row : rows)
			if (value != null && value.equals(str(row.get(key))))
				return row;
		return null;
	}

	/** A value that is one item or a list of items, as strings. */
	private static List<String> strings(Object value) {
		List<String> out = new ArrayList<String>();
		if (value instanceof List) {
			for (Object o : (List<?>) value)
				out.add(str(o));
		} else if (value != null) {
			out.add(str(value));
		}
		return out;
	}

	private static List<String> split(String s) {
		List<String> out = new ArrayList<String>();
		for (String part : s.split(","))
			if (!part.trim().isEmpty())
				out.add(part.trim());
		return out;
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static String lower(String s) {
		return s == null ? null : s.toLowerCase();
	}

	/** A 64x64 PNG of one colour, the colour taken from the seed. */
	private static byte[] png(int seed) throws IOException {
		int w = 64, h = 64;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (96 + (seed & 0x7f));
				raw[i++] = (byte) (96 + ((seed >> 8) & 0x7f));
				raw[i++] = (byte) (96 + ((seed >> 16) & 0x7f));
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished())
			idat.write(buf, 0, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.write(int4(body.length));
		out.write(t);
		out.write(body);
		out.write(int4((int) crc.getValue()));
	}

	private static byte[] int4(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** Just enough JSON: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (Long or Double), booleans, null. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object read() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String key = (String) read();
					skip();
					i++; // ':'
					m.put(key, read());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(read());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (ch == 'n') {
							ch = '\n';
						} else if (ch == 't') {
							ch = '\t';
						} else if (ch == 'r') {
							ch = '\r';
						} else if (ch == 'b') {
							ch = '\b';
						} else if (ch == 'f') {
							ch = '\f';
						}
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			if (word.equals("null"))
				return null;
			if (word.matches("-?\\d+"))
				return Long.valueOf(word);
			return Double.valueOf(word);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		private static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				String sep = "";
				for (Object v : (List<?>) o) {
					b.append(sep);
					write(v, b);
					sep = ",";
				}
				b.append(']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				}
				b.append('"');
			} else {
				b.append(o); // numbers, booleans, null
			}
		}
	}
}
