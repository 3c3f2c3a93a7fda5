// Stand-in for the app's server, which can't be had: a small working replacement written from the
// app's calls (shared/notes §4 of each part). It runs in its own JVM on 127.0.0.1, http and https,
// and answers every *.example host the app names (stubs/server/hosts points them here). Data is kept
// in memory, per resource, keyed by the doctor and patient it belongs to; it starts from seed.json.
// Usage: java StandInServer <seed.json> <server.p12> <files dir> [httpPort httpsPort]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	/** One request: its path, all its parameters (query, form, multipart or JSON body) and stored files. */
	static final class Req {
		String method, host, path;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, List<String>> files = new LinkedHashMap<>();
		Map<String, Object> doctor;

		String get(String k) {
			return p.get(k);
		}

		Long id(String k) {
			try {
				return Long.valueOf(p.get(k).trim());
			} catch (Exception e) {
				return null;
			}
		}
	}

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A reply that is not JSON: bytes with their content type. */
	static final class Raw {
		final byte[] body;
		final String type;
		final int status;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final SecureRandom RANDOM = new SecureRandom();

	// resource -> id -> record
	static final Map<String, Map<Long, Map<String, Object>>> db = new LinkedHashMap<>();
	static long nextId = 1;
	static final Map<String, Long> doctorTokens = new HashMap<>();
	static final Map<String, Long> patientTokens = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>(); // "channel:phone" -> SMS code
	static final Map<String, Handler> routes = new LinkedHashMap<>();
	static Map<String, Object> seed;
	static Path filesDir;

	// ---------------------------------------------------------------- store

	static Map<Long, Map<String, Object>> table(String res) {
		return db.computeIfAbsent(res, k -> new LinkedHashMap<>());
	}

	static Map<String, Object> put(String res, Map<String, Object> rec) {
		Long id = rec.get("id") == null ? null : Long.valueOf(rec.get("id").toString());
		if (id == null) id = nextId++;
		nextId = Math.max(nextId, id + 1);
		rec.put("id", id);
		table(res).put(id, rec);
		return rec;
	}

	static Map<String, Object> find(String res, Object id) {
		if (id == null) return null;
		try {
			return table(res).get(Long.valueOf(id.toString().trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The records of a resource that belong to the doctor (and to the patient, when given). */
	static List<Map<String, Object>> mine(String res, Map<String, Object> doctor, Object patientId) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : table(res).values())
			if (same(r.get("doctor_id"), doctor.get("id")) && (patientId == null || same(r.get("patient_id"), patientId)))
				l.add(r);
		return l;
	}

	static Map<String, Object> own(String res, Req r, String idParam) {
		Map<String, Object> rec = find(res, r.get(idParam));
		return rec != null && same(rec.get("doctor_id"), r.doctor.get("id")) ? rec : null;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && a.toString().equals(b.toString());
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object data) {
		return data == null ? obj("success", true) : obj("success", true, "data", data);
	}

	static Map<String, Object> fail(String message) {
		return obj("success", false, "data", message);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** Dates as the app writes them ("2015-6-3", "2015-06-03 12:00:00") as a day. */
	static LocalDate day(Object text) {
		String[] d = str(text).trim().split("[ T]")[0].split("-");
		return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
	}

	/** "2015-6-3 8:05:00" as "2015-06-03 8:05:00": the day zero-padded, as the app's date parsers want it. */
	static String padded(String text) {
		try {
			return day(text).format(DAY) + text.trim().replaceFirst("^\\S+", "");
		} catch (RuntimeException e) {
			return text;
		}
	}

	/** A record time of at least "yyyy-MM-dd HH:mm:ss" length, as the timeline rows cut it. */
	static String time(Object text) {
		String t = str(text).trim();
		try {
			LocalDate d = day(t);
			String clock = t.contains(" ") ? t.substring(t.indexOf(' ') + 1) : "00:00:00";
			return d.format(DAY) + " " + (clock.length() == 5 ? clock + ":00" : clock);
		} catch (Exception e) {
			return now();
		}
	}

	/** Copies the sent fields into the record, leaving out the token and the app's version fields. */
	static void copy(Req r, Map<String, Object> rec, Set<String> skip) {
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			String k = e.getKey();
			if (k.contains("[") && k.endsWith("]")) k = k.substring(k.indexOf('[') + 1, k.length() - 1);
			if (k.equals("remember_token") || k.equals("version") || k.equals("sys") || k.equals("id") || skip.contains(k)) continue;
			rec.put(k, k.equals("record_time") ? padded(e.getValue()) : e.getValue());
		}
		Object hid = rec.get("hospital_id");
		Map<String, Object> h = hospital(hid);
		if (h != null) rec.put("hospital_name", h.get("name"));
		rec.put("updated_at", now());
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> hospital(Object id) {
		for (Object o : (List<Object>) seed.get("hospitals")) {
			Map<String, Object> h = (Map<String, Object>) o;
			if (same(h.get("id"), id)) return h;
		}
		return null;
	}

	// ---------------------------------------------------------------- output shapes

	/** A record as the app reads it: the resource's default keys (seed "defaults"), then its own values. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> out(String res, Map<String, Object> rec) {
		Map<String, Object> m = new LinkedHashMap<>();
		Object d = ((Map<String, Object>) seed.get("defaults")).get(res);
		if (d != null) m.putAll((Map<String, Object>) d);
		m.putAll(rec);
		m.remove("password");
		m.remove("signed_in_before");
		m.remove("colleagues");
		if (res.equals("patients")) {
			m.put("spell_code", spell(str(rec.get("name"))));
			try {
				m.put("age", String.valueOf(java.time.Period.between(day(rec.get("birthday")), LocalDate.now()).getYears()));
			} catch (Exception e) {
				// no birthday: age stays as stored
			}
			m.put("next_follow_up_time", nextTodo(rec));
		}
		return m;
	}

	/** Upper-case pinyin initials of a name, as the hospitals' spell_code (北京协和医院 → BJXHYY); other characters stay. */
	static String spell(String name) {
		StringBuilder b = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			b.append(py == null || py.length == 0 ? c : py[0].charAt(0));
		}
		return b.toString().toUpperCase();
	}

	static List<Map<String, Object>> outAll(String res, Collection<Map<String, Object>> l) {
		List<Map<String, Object>> o = new ArrayList<>();
		for (Map<String, Object> rec : l) o.add(out(res, rec));
		return o;
	}

	static String nextTodo(Map<String, Object> patient) {
		String next = "";
		for (Map<String, Object> t : table("todos").values())
			if (same(t.get("patient_id"), patient.get("id")) && "1".equals(t.get("state"))
					&& !day(t.get("todo_time")).isBefore(LocalDate.now())
					&& (next.isEmpty() || str(t.get("todo_time")).compareTo(next) < 0))
				next = str(t.get("todo_time"));
		return next;
	}

	// ---------------------------------------------------------------- files

	/** Stores an uploaded file and gives the URL that serves it back. */
	static String store(String name, byte[] data) throws Exception {
		String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
		String stored = (nextId++) + "-" + (safe.isEmpty() ? "file" : safe);
		Files.write(filesDir.resolve(stored), data);
		return fileUrl(stored);
	}

	static String fileUrl(String stored) {
		return "http://storage.example/files/" + stored;
	}

	static String fileName(String url) {
		return url.substring(url.lastIndexOf("files/") + 6);
	}

	static Raw serveFile(String path) throws Exception {
		String name = path.substring(path.lastIndexOf("/files/") + 7);
		Path f = filesDir.resolve(name).normalize();
		if (!f.startsWith(filesDir) || !Files.isRegularFile(f)) return new Raw(404, "text/plain", "no such file".getBytes());
		String type = Files.probeContentType(f);
		return new Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
	}

	// ---------------------------------------------------------------- record kinds with items and reports

	/** A kind of patient record: its resource, the sent JSON item list and the sent report files. */
	static final class Kind {
		final String res, first, itemsParam, itemsField, filesParam, reportsField;

		Kind(String res, String first, String itemsParam, String itemsField, String filesParam, String reportsField) {
			this.res = res;
			this.first = first;
			this.itemsParam = itemsParam;
			this.itemsField = itemsField;
			this.filesParam = filesParam;
			this.reportsField = reportsField;
		}
	}

	static final Kind EXAM = new Kind("path_exams", "JY", "peitems", "path_exam_items", "pereports[]", "path_exam_reports");
	static final Kind MEDREC = new Kind("medical_records", "BLJL", null, null, "mrreports[]", "medical_record_reports");
	static final Kind STUDY = new Kind("studies", "JC", null, null, "sreports[]", "study_reports");
	static final Kind PHY = new Kind("basic_phy_infos", "SL", "bpiitems", "basic_phy_info_items", null, null);
	static final Kind HISTORY = new Kind("medical_histories", "BS", "mhitems", "medical_history_items", null, null);
	static final Kind TREAT = new Kind("treatment_histories", "ZL", null, null, null, null);
	static final Kind HEALTH = new Kind("health_records", "BJKF", null, null, null, null);
	static final Kind[] KINDS = { EXAM, MEDREC, STUDY, PHY, HISTORY, TREAT, HEALTH };

	@SuppressWarnings("unchecked")
	static void fill(Kind k, Req r, Map<String, Object> rec) {
		copy(r, rec, new HashSet<>(Arrays.asList(k.itemsParam == null ? "" : k.itemsParam, "pereports_delete", "sreports_delete", "reports")));
		if (k.itemsParam != null && r.get(k.itemsParam) != null) {
			List<Object> items = new ArrayList<>();
			Object sent = Json.parseOrText(r.get(k.itemsParam));
			if (sent instanceof List)
				for (Object o : (List<Object>) sent) {
					Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
					if (item.get("id") == null || str(item.get("id")).isEmpty()) item.put("id", nextId++);
					item.put(k.res.equals("basic_phy_infos") ? "basic_phy_info_id" : "record_id", rec.get("id"));
					items.add(item);
				}
			rec.put(k.itemsField, items);
		}
		if (k.reportsField != null) {
			List<Object> reports = (List<Object>) rec.computeIfAbsent(k.reportsField, x -> new ArrayList<>());
			Object del = Json.parseOrText(r.get(k.filesParam.replace("[]", "_delete"))); // pereports_delete, sreports_delete
			if (del instanceof List)
				for (Object o : (List<Object>) del) reports.removeIf(x -> same(((Map<String, Object>) x).get("id"), ((Map<String, Object>) o).get("id")));
			for (String url : r.files.getOrDefault(k.filesParam, List.of()))
				reports.add(obj("id", nextId++, "pathurl", url, "photo_path", url, "itemtype", str(rec.get("name"))));
		}
		if (k == HISTORY) {
			for (String f : new String[] { "photo2", "audio2" })
				for (String url : r.files.getOrDefault(f, List.of())) {
					rec.put(f, url);
					rec.put(f.equals("photo2") ? "photo_path" : "audio_path", url);
					rec.put(f.equals("photo2") ? "ph_path" : "au_path", fileName(url));
				}
		}
		if (k == TREAT) { // a treatment's photo and voice note: photo_path/audio_path, and "photos"/"audios" in its remark
			Object remark = Json.parseOrText(rec.get("remark"));
			for (String f : new String[] { "photo", "audio" })
				for (String url : r.files.getOrDefault(f, List.of())) {
					rec.put(f + "_path", url);
					if (remark instanceof Map) ((Map<String, Object>) remark).put(f + "s", List.of(obj("path", url)));
				}
			if (remark instanceof Map) rec.put("remark", Json.write(remark));
		}
	}

	static Handler listKind(Kind k) {
		return r -> ok(outAll(k.res, mine(k.res, r.doctor, r.get("patient_id"))));
	}

	static Handler createKind(Kind k) {
		return r -> {
			Map<String, Object> patient = own("patients", r, "patient_id");
			if (patient == null) return fail("患者不存在");
			Map<String, Object> rec = put(k.res, obj("doctor_id", r.doctor.get("id"), "owner_id", r.doctor.get("id"), "created_at", now()));
			fill(k, r, rec);
			return ok(out(k.res, rec));
		};
	}

	static Handler modifyKind(Kind k) {
		return r -> {
			Map<String, Object> rec = own(k.res, r, "id");
			if (rec == null) return fail("记录不存在");
			if (k == TREAT && str(r.get("name")).isEmpty()) return fail("治疗类型不能为空");
			fill(k, r, rec);
			return ok(out(k.res, rec));
		};
	}

	static Handler showKind(Kind k) {
		return r -> {
			Map<String, Object> rec = own(k.res, r, "id");
			return rec == null ? fail("记录不存在") : ok(out(k.res, rec));
		};
	}

	static Handler destroy(String res) {
		return r -> {
			Map<String, Object> rec = own(res, r, "id");
			if (rec == null) return fail("记录不存在");
			remove(res, rec);
			return ok(null);
		};
	}

	static void remove(String res, Map<String, Object> rec) {
		table(res).remove(rec.get("id"));
		table("todos").values().removeIf(t -> same(t.get("parent_id"), rec.get("id")));
	}

	// ---------------------------------------------------------------- work plans and the day's to-dos

	@SuppressWarnings("unchecked")
	static void makeTodos(String res, Map<String, Object> rec) {
		List<LocalDate> dates = new ArrayList<>();
		String item;
		if (res.equals("follow_ups")) {
			item = "SF";
			LocalDate d = day(rec.get("followup_begintime"));
			Object steps = Json.parseOrText(rec.get("follow_ups") != null ? rec.get("follow_ups") : rec.get("followups"));
			if (steps instanceof List)
				for (Object s : (List<Object>) steps) {
					String t = str(s).trim();
					if (t.matches("\\d+")) {
						d = d.plusDays(Long.parseLong(t)); // each interval counts from the one before
						dates.add(d);
					} else if (!t.isEmpty()) {
						dates.add(day(t));
					}
				}
		} else if (res.equals("appointments")) {
			item = "YY";
			dates.add(day(rec.get("todo_time")));
		} else {
			item = "HL";
			LocalDate d = day(rec.get("start_time"));
			int every = Integer.parseInt(str(rec.get("delivery_cycle")).trim().isEmpty() ? "0" : str(rec.get("delivery_cycle")).trim());
			int count = Integer.parseInt(str(rec.get("cycle_number")).trim().isEmpty() ? "1" : str(rec.get("cycle_number")).trim());
			for (int i = 0; i < Math.max(count, 1); i++) dates.add(d.plusDays((long) every * i));
		}
		for (int i = 0; i < dates.size(); i++)
			put("todos", obj("doctor_id", rec.get("doctor_id"), "patient_id", rec.get("patient_id"), "parent_id", rec.get("id"),
					"item", item, "index", i + 1, "todo_time", dates.get(i).format(DAY), "state", "1",
					"remark", str(rec.get("remark")), "scheme_name", str(rec.get("scheme_name"))));
	}

	static List<Map<String, Object>> todosOf(Map<String, Object> parent) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : table("todos").values()) if (same(t.get("parent_id"), parent.get("id"))) l.add(t);
		l.sort(Comparator.comparing(t -> str(t.get("todo_time"))));
		return l;
	}

	static Handler createPlan(String res) {
		return r -> {
			Map<String, Object> patient = own("patients", r, "patient_id");
			if (patient == null) return fail("患者不存在");
			Map<String, Object> rec = put(res, obj("doctor_id", r.doctor.get("id"), "owner_id", r.doctor.get("id"), "created_at", now()));
			copy(r, rec, Set.of());
			try {
				makeTodos(res, rec);
			} catch (RuntimeException e) {
				table(res).remove(rec.get("id"));
				return fail("时间格式不正确");
			}
			return ok(out(res, rec));
		};
	}

	/** postpone_*.json / suspend_*.json on one to-do of the doctor's. */
	static Handler todo(String kind, boolean postpone) {
		return r -> {
			Map<String, Object> t = own("todos", r, kind + "_todo_id");
			if (t == null) return fail("待办不存在");
			if (postpone) t.put("todo_time", day(r.get(kind + "_todo_time")).format(DAY));
			else t.put("state", "2");
			return ok(null);
		};
	}

	// ---------------------------------------------------------------- timeline (records.json)

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> timeline(Map<String, Object> doctor, Object patientId) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String res : new String[] { "follow_ups", "appointments", "chemotherapies", "case_histories" })
			for (Map<String, Object> rec : mine(res, doctor, patientId)) {
				Map<String, Object> content = new LinkedHashMap<>();
				String first, second = "", photo = "", recordTime, endTime;
				List<Map<String, Object>> todos = todosOf(rec);
				boolean stopped = !todos.isEmpty() && todos.stream().allMatch(t -> "2".equals(t.get("state")));
				if (res.equals("case_histories")) {
					first = "BL";
					List<Object> reports = (List<Object>) rec.getOrDefault("reports", List.of());
					content.put("reports", reports);
					content.put("remark", str(rec.get("remark")));
					photo = reports.isEmpty() ? "" : str(reports.get(0));
					recordTime = time(rec.get("record_time"));
					endTime = recordTime;
				} else {
					recordTime = time(rec.get(res.equals("follow_ups") ? "followup_begintime" : res.equals("appointments") ? "todo_time" : "start_time"));
					endTime = todos.isEmpty() ? recordTime : str(todos.get(todos.size() - 1).get("todo_time")) + " 23:59:59";
					if (res.equals("follow_ups")) {
						first = "SF";
						List<String> interval = new ArrayList<>();
						for (Map<String, Object> t : todos) interval.add(str(t.get("todo_time")));
						content.put("interval", interval);
					} else if (res.equals("appointments")) {
						first = "YY";
					} else {
						first = "ZL";
						second = "HL";
						content.put("name", str(rec.get("scheme_name")));
						content.put("count", str(rec.get("cycle_number")));
						content.put("repeatcount", str(rec.get("delivery_cycle")));
						content.put("repeatunit", "天");
						List<Object> chem = new ArrayList<>();
						Object med = Json.parseOrText(rec.get("medicine"));
						if (med instanceof List)
							for (Object o : (List<Object>) med)
								if (o instanceof List && ((List<Object>) o).size() >= 4) {
									List<Object> m = (List<Object>) o;
									chem.add(obj("name", m.get(0), "dosage", m.get(1), "delivery_time", m.get(2), "dosage_final", m.get(3)));
								} else if (o instanceof Map) chem.add(o);
						content.put("chemitems", Json.write(chem));
					}
					content.put("remark", str(rec.get("remark")));
				}
				l.add(entry(rec, first, second, Json.write(content), recordTime, endTime, stopped ? "2" : "1", photo, ""));
			}
		for (Kind k : KINDS)
			for (Map<String, Object> rec : mine(k.res, doctor, patientId)) {
				String second = str(rec.get("name")), photo = "", audio = "";
				Map<String, Object> content = obj("remark", str(rec.get("remark")));
				if (k.reportsField != null) {
					List<Object> reports = (List<Object>) rec.getOrDefault(k.reportsField, List.of());
					if (!reports.isEmpty()) photo = str(((Map<String, Object>) reports.get(0)).get("pathurl"));
				}
				if (k.itemsField != null || k == HEALTH) {
					Object itemsObj = k == HEALTH ? Json.parseOrText(rec.get("remark")) : rec.get(k.itemsField);
					List<Object> items = itemsObj instanceof List ? (List<Object>) itemsObj : List.of();
					StringBuilder all = new StringBuilder();
					for (Object o : items) {
						Map<String, Object> it = (Map<String, Object>) o;
						all.append(all.length() == 0 ? "" : "，").append(str(it.get("content")));
					}
					Map<String, Object> firstItem = items.isEmpty() ? Map.of() : (Map<String, Object>) items.get(0);
					if (k == PHY || k == HEALTH) {
						second = str(firstItem.get("itemtype"));
						content.put("content", str(firstItem.get("content")));
					} else {
						content.put("content", all.toString());
					}
				}
				if (k == HISTORY) {
					photo = str(rec.get("photo_path"));
					audio = str(rec.get("audio_path"));
				}
				String text = Json.write(content);
				if (k == HEALTH) { // a health-diary row is read as its first entry's own object
					Object first = Json.parseOrText(rec.get("remark"));
					Object c = first instanceof List && !((List<Object>) first).isEmpty() ? ((Map<String, Object>) ((List<Object>) first).get(0)).get("content") : null;
					text = c instanceof String ? (String) c : Json.write(c == null ? Map.of() : c);
				}
				if (k == TREAT) {
					photo = str(rec.get("photo_path"));
					audio = str(rec.get("audio_path"));
					text = second.equals("KSZLS") ? Json.write(obj("remark", str(rec.get("remark")))) : str(rec.get("remark"));
				}
				String t = time(rec.get("record_time"));
				l.add(entry(rec, k.first, second, text, t, t, "1", photo, audio));
			}
		l.sort((a, b) -> str(b.get("record_time")).compareTo(str(a.get("record_time"))));
		return l;
	}

	static Map<String, Object> entry(Map<String, Object> rec, String first, String second, String content, String recordTime,
			String endTime, String state, String photo, String audio) {
		return obj("id", rec.get("id"), "record_id", str(rec.get("id")), "record_time", recordTime, "state", state,
				"patient_id", str(rec.get("patient_id")), "owner_id", str(rec.get("doctor_id")), "first_level", first,
				"second_level", second, "content", content, "photo_path", photo, "audio_path", audio, "end_time", endTime,
				"updated_at", str(rec.getOrDefault("updated_at", rec.get("created_at"))));
	}

	// ---------------------------------------------------------------- accounts

	static Map<String, Object> doctorByName(String username) {
		for (Map<String, Object> d : table("doctors").values()) if (same(d.get("username"), username)) return d;
		return null;
	}

	static String token(Map<String, Long> tokens, Object id) {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder t = new StringBuilder();
		for (byte x : b) t.append(String.format("%02x", x));
		tokens.put(t.toString(), Long.valueOf(id.toString()));
		return t.toString();
	}

	static Map<String, Object> signedIn(Map<String, Object> d) {
		boolean first = !Boolean.TRUE.equals(d.get("signed_in_before"));
		d.put("signed_in_before", true);
		Map<String, Object> reply = ok(obj("doctor_id", str(d.get("id")), "name", d.get("username"),
				"remember_token", token(doctorTokens, d.get("id")), "doctor", out("doctors", d)));
		reply.put("first_login", first);
		return reply;
	}

	/** Makes an SMS code for the phone; no SMS can be sent, so the log shows it. */
	static String sendCode(String channel, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(channel + ":" + phone, code);
		System.out.println("SMS to " + phone + ": verification code " + code + " (channel " + channel + ")");
		return code;
	}

	static boolean checkCode(String channel, String phone, String code) {
		return code != null && code.equals(codes.get(channel + ":" + phone)) && codes.remove(channel + ":" + phone) != null;
	}

	// ---------------------------------------------------------------- routes

	static final Set<String> OPEN = new HashSet<>(Arrays.asList("/doctor_login.json", "/patient_login.json",
			"/users/send_auth_code.json", "/users.json", "/users/forget_passwd.json", "/forget_passwd_doc.json",
			"/modify_passwd_doc.json", "/api/app_version.json", "/api/share_app/page", "/medfile/files", "/agreement.html"));

	@SuppressWarnings("unchecked")
	static void routes() {
		// accounts
		routes.put("/doctor_login.json", r -> {
			Map<String, Object> d = doctorByName(r.get("username"));
			if (d == null || !same(d.get("password"), r.get("password"))) return fail("用户名或密码错误");
			return signedIn(d);
		});
		routes.put("/patient_login.json", r -> {
			for (Map<String, Object> p : table("patients").values())
				if (same(p.get("username"), r.get("username")) && same(p.get("password"), r.get("password"))) {
					boolean first = !Boolean.TRUE.equals(p.put("signed_in_before", true));
					Map<String, Object> reply = ok(obj("remember_token", token(patientTokens, p.get("id")), "patient_id", str(p.get("id"))));
					reply.put("first_login", first);
					return reply;
				}
			return fail("用户名或密码错误");
		});
		routes.put("/users/send_auth_code.json", r -> {
			String phone = str(r.get("phone_number")).trim(), channel = str(r.get("channel"));
			if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
			boolean known = doctorByName(phone) != null;
			if (channel.equals("1") && known) return fail("该手机号已注册");
			if (channel.equals("2") && !known) return fail("该手机号尚未注册");
			sendCode(channel, phone);
			return ok(obj("phone_number", phone));
		});
		routes.put("/users.json", r -> {
			String phone = str(r.get("user[name]")).trim();
			if (doctorByName(phone) != null) return fail("该手机号已注册");
			if (!checkCode("1", phone, r.get("auth_code"))) return fail("验证码错误");
			if (str(r.get("user[password]")).length() < 6) return fail("密码长度应大于6");
			if (!same(r.get("user[password]"), r.get("user[password_confirmation]"))) return fail("两次密码输入不一致");
			Map<String, Object> d = put("doctors", obj("username", phone, "mobile_phone", phone, "name", str(r.get("doctor[name]")),
					"hospital_id", str(r.get("doctor[hospital_id]")), "password", r.get("user[password]"), "is_auth", "no_authenticate"));
			Map<String, Object> h = hospital(d.get("hospital_id"));
			if (h != null) d.put("hospital_name", h.get("name"));
			System.out.println("registered doctor " + phone);
			return signedIn(d);
		});
		routes.put("/users/forget_passwd.json", r -> {
			String phone = str(r.get("phone_number")).trim();
			Map<String, Object> d = doctorByName(phone);
			if (d == null) return fail("该手机号尚未注册");
			if (!checkCode("2", phone, r.get("auth_code"))) return fail("验证码错误");
			if (str(r.get("password")).length() < 6) return fail("密码长度应大于6");
			if (!same(r.get("password"), r.get("password_confirmation"))) return fail("两次密码输入不一致");
			d.put("password", r.get("password"));
			return signedIn(d);
		});
		routes.put("/forget_passwd_doc.json", r -> {
			Map<String, Object> d = doctorByName(str(r.get("phone")).trim());
			if (d == null || !same(d.get("name"), str(r.get("name")).trim())) return fail("姓名与手机号不符");
			sendCode("reset", str(d.get("username")));
			return ok(null);
		});
		routes.put("/modify_passwd_doc.json", r -> {
			Map<String, Object> d = doctorByName(str(r.get("phone")).trim());
			if (d == null || !checkCode("reset", str(r.get("phone")).trim(), r.get("verification_code"))) return fail("验证码错误");
			d.put("password", r.get("new_password"));
			return ok(null);
		});
		routes.put("/modify_passwd.json", r -> {
			if (str(r.get("password")).isEmpty()) return fail("密码不能为空");
			r.doctor.put("password", r.get("password"));
			return ok(null);
		});
		routes.put("/users/auth_state.json", r -> ok(str(r.doctor.get("is_auth"))));
		routes.put("/doctor_info.json", r -> obj("success", true, "doctor", out("doctors", r.doctor)));
		routes.put("/modify_doc_info.json", r -> {
			copy(r, r.doctor, Set.of("username", "password", "is_auth", "photo", "signed_in_before"));
			for (String url : r.files.getOrDefault("photo", List.of())) {
				r.doctor.put("photo", url);
				r.doctor.put("photo_thumb_path", url);
			}
			return obj("success", true, "doctor", out("doctors", r.doctor));
		});
		routes.put("/set_ask_time.json", r -> {
			if (r.get("asktime") != null) r.doctor.put("ask_time", Long.valueOf(r.get("asktime").trim()));
			return ok(obj("ask_time", r.doctor.getOrDefault("ask_time", 0L)));
		});
		// colleagues
		routes.put("/searchdoc.json", r -> {
			String name = str(r.get("name")).trim();
			for (Map<String, Object> d : table("doctors").values())
				if (!name.isEmpty() && !same(d.get("id"), r.doctor.get("id")) && str(d.get("name")).contains(name))
					return ok(obj("id", d.get("id"), "name", str(d.get("name")), "introduction", str(d.get("introduction"))));
			return ok(obj("id", "", "name", "", "introduction", ""));
		});
		routes.put("/doc_add_docf.json", r -> {
			Map<String, Object> other = find("doctors", r.get("id"));
			if (other == null || same(other.get("id"), r.doctor.get("id"))) return fail("医生不存在");
			List<Object> friends = (List<Object>) r.doctor.computeIfAbsent("colleagues", k -> new ArrayList<>());
			if (!friends.contains(other.get("id"))) friends.add(other.get("id"));
			return ok(null);
		});
		routes.put("/doc_find_doc_friends.json", r -> {
			List<Object> l = new ArrayList<>();
			for (Object id : (List<Object>) r.doctor.getOrDefault("colleagues", List.of())) {
				Map<String, Object> d = out("doctors", find("doctors", id));
				l.add(obj("id", d.get("id"), "photo", d.get("photo"), "name", d.get("name"), "gender", d.get("gender"), "birthday", d.get("birthday"),
						"home_address", d.get("home_address"), "introduction", d.get("introduction"), "username", d.get("username")));
			}
			return ok(l);
		});
		// patients, groups, invitations
		routes.put("/trfriends.json", r -> ok(outAll("patients", mine("patients", r.doctor, null))));
		routes.put("/addpat.json", r -> {
			String phone = str(r.get("mbnum")).trim(), name = str(r.get("patname")).trim();
			if (name.isEmpty()) return fail("请输入患者姓名");
			if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
			for (Map<String, Object> p : mine("patients", r.doctor, null))
				if (same(p.get("mobile_phone"), phone)) return fail("该患者已在您的患者列表中");
			Map<String, Object> p = put("patients", obj("doctor_id", r.doctor.get("id"), "name", name, "mobile_phone", phone,
					"main_diagnose", str(r.get("maindiag")), "diagnose_date", str(r.get("diagdate")), "patient_group", "",
					"relationship_status", "invited", "updated_at", now()));
			put("invitations", obj("doctor_id", r.doctor.get("id"), "patient_id", p.get("id"), "mobile_phone", phone,
					"followups", str(r.get("followups")), "created_at", now()));
			// The invitation is only stored and printed to the log; no SMS is sent.
			System.out.println("SMS to " + phone + ": invitation from doctor " + r.doctor.get("name"));
			return ok(obj("patient", out("patients", p)));
		});
		Handler patientFields = r -> {
			Map<String, Object> p = own("patients", r, "patient_id");
			if (p == null) return fail("患者不存在");
			copy(r, p, Set.of("patient_id", "doctor_id"));
			return ok(null);
		};
		routes.put("/doc_modify_pat_info.json", patientFields);
		routes.put("/change_tr.json", patientFields);
		routes.put("/diagnose.json", patientFields);
		routes.put("/get_patient_groups.json", r -> ok(outAll("groups", mine("groups", r.doctor, null))));
		routes.put("/add_patient_group.json", r -> {
			if (str(r.get("group_content")).trim().isEmpty()) return fail("分组名不能为空");
			return ok(put("groups", obj("doctor_id", r.doctor.get("id"), "group_content", r.get("group_content"), "data_type", "1")));
		});
		routes.put("/delete_patient_group.json", r -> {
			Map<String, Object> g = own("groups", r, "id");
			if (g == null) return fail("分组不存在");
			table("groups").remove(g.get("id"));
			for (Map<String, Object> p : mine("patients", r.doctor, null)) {
				List<String> ids = new ArrayList<>(Arrays.asList(str(p.get("patient_group")).split(",")));
				if (ids.remove(str(g.get("id")))) p.put("patient_group", String.join(",", ids));
			}
			return ok(null);
		});
		routes.put("/doctors/mass_texting.json", r -> {
			int sent = 0;
			for (String id : str(r.get("patient_ids")).split(",")) {
				Map<String, Object> p = find("patients", id.trim());
				if (p == null || !same(p.get("doctor_id"), r.doctor.get("id"))) continue;
				put("messages", obj("doctor_id", r.doctor.get("id"), "patient_id", p.get("id"), "text", r.get("text"), "created_at", now()));
				// The message is stored and printed only; no SMS reaches the patient.
				System.out.println("SMS to " + p.get("mobile_phone") + ": " + r.get("text"));
				sent++;
			}
			return sent == 0 ? fail("请选择患者") : ok(null);
		});
		routes.put("/api/scan", r -> obj("qrcode", qrImage(r.doctor)));
		routes.put("/api/banner", r -> {
			Map<String, Object> b = (Map<String, Object>) seed.get("banner");
			boolean unverified = "no_authenticate".equals(r.doctor.get("is_auth"));
			return obj("flag", b != null, "image", b == null ? "" : fileUrl(str(b.get("image"))),
					"link", unverified ? "no_authenticate" : "http://service.example/api/share_app/page");
		});
		routes.put("/api/share_app/digest.json", r -> {
			Map<String, Object> s = (Map<String, Object>) seed.get("share");
			return obj("success", true, "title", s.get("title"), "share_url", "http://service.example/api/share_app/page",
					"content", s.get("content"), "img_url", fileUrl(str(s.get("image"))));
		});
		routes.put("/api/share_app/page", r -> {
			Map<String, Object> s = (Map<String, Object>) seed.get("share");
			return html(str(s.get("title")), "<p>" + esc(str(s.get("content"))) + "</p>");
		});
		routes.put("/api/app_version.json", r -> {
			Map<String, Object> v = obj("success", true);
			v.putAll((Map<String, Object>) seed.get("version"));
			return v;
		});
		routes.put("/hospitals.json", r -> seed.get("hospitals"));
		routes.put("/hospitals", r -> seed.get("hospitals")); // the dictionary service's hospitals (data.medapp.example/hospitals?province_name=)
		routes.put("/agreement.html", r -> html("服务协议", "<p>" + esc(str(seed.get("agreement"))) + "</p>"));
		routes.put("/medfile/files", r -> {
			List<Object> l = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : r.files.entrySet())
				for (String url : e.getValue()) l.add(obj("id", nextId++, "name", fileName(url), "url", url, "path", url));
			return obj("success", true, "files", l);
		});
		// work plans, to-dos, timeline
		routes.put("/create_follow_up.json", createPlan("follow_ups"));
		routes.put("/create_appointment.json", createPlan("appointments"));
		routes.put("/create_chemotherapy.json", createPlan("chemotherapies"));
		routes.put("/modify_appointment.json", r -> {
			Map<String, Object> t = own("todos", r, "appointment_todo_id");
			if (t == null) return fail("待办不存在");
			t.put("todo_time", day(r.get("todo_time")).format(DAY));
			t.put("remark", str(r.get("remark")));
			Map<String, Object> a = find("appointments", t.get("parent_id"));
			a.put("todo_time", r.get("todo_time"));
			a.put("remark", str(r.get("remark")));
			return ok(null);
		});
		for (String kind : new String[] { "follow_up", "appointment", "chemotherapy" }) {
			routes.put("/postpone_" + kind + ".json", todo(kind.equals("follow_up") ? "followup" : kind, true));
			routes.put("/suspend_" + kind + ".json", todo(kind.equals("follow_up") ? "followup" : kind, false));
		}
		routes.put("/todo_day_view.json", r -> {
			LocalDate d = day(r.get("todo_time"));
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> t : mine("todos", r.doctor, null)) {
				Map<String, Object> p = find("patients", t.get("patient_id"));
				if (p == null || !day(t.get("todo_time")).equals(d)) continue;
				l.add(obj("record_id", str(t.get("id")), "item", t.get("item"),
						"content", Json.write(obj("state", t.get("state"), "index", str(t.get("index")), "scheme_name", t.get("scheme_name"), "remark", t.get("remark"))),
						"name", str(p.get("name")), "main_diagnose", str(p.get("main_diagnose")), "photo", str(p.get("photo")),
						"patient_id", str(p.get("id")), "photo_thumb_path", str(p.get("photo_thumb_path")), "index_of_record_id", str(t.get("parent_id"))));
			}
			return ok(l);
		});
		routes.put("/todo_month_view.json", r -> {
			String month = str(r.get("month_time")).trim();
			TreeSet<Integer> days = new TreeSet<>();
			for (Map<String, Object> t : mine("todos", r.doctor, null)) {
				LocalDate d = day(t.get("todo_time"));
				if (month.startsWith(d.getYear() + "-") && Integer.parseInt(month.split("-")[1]) == d.getMonthValue()) days.add(d.getDayOfMonth());
			}
			return ok(days.toString().replace(" ", ""));
		});
		routes.put("/records.json", r -> ok(timeline(r.doctor, r.get("id"))));
		routes.put("/index_of_records/destroy.json", r -> {
			for (String res : new ArrayList<>(db.keySet())) {
				Map<String, Object> rec = own(res, r, "id");
				if (rec != null && !res.equals("patients") && !res.equals("doctors") && !res.equals("groups")) {
					remove(res, rec);
					return ok(null);
				}
			}
			return fail("记录不存在");
		});
		// case histories (record notes)
		routes.put("/case_histories.json", r -> {
			Map<String, Object> patient = own("patients", r, "patient_id");
			if (patient == null) return fail("患者不存在");
			Map<String, Object> rec = put("case_histories", obj("doctor_id", r.doctor.get("id"), "owner_id", r.doctor.get("id"), "created_at", now()));
			copy(r, rec, Set.of("reports"));
			rec.put("reports", new ArrayList<>(r.files.getOrDefault("reports", List.of())));
			return ok(out("case_histories", rec));
		});
		// records with items and reports
		for (Kind k : KINDS) routes.put("/" + k.res + ".json", listKind(k));
		routes.put("/create_path_exam.json", createKind(EXAM));
		routes.put("/create_medical_record.json", createKind(MEDREC));
		routes.put("/create_study.json", createKind(STUDY));
		routes.put("/create_basic_phy_info.json", createKind(PHY));
		routes.put("/create_medical_history.json", createKind(HISTORY)); // no screen creates one; tests do
		routes.put("/create_treatment_history.json", createKind(TREAT)); // no screen in the tree adds a treatment: tests make their records here
		String[][] names = { { "path_exam", "path_exams" }, { "medical_record", "medical_records" }, { "study", "studies" },
				{ "basic_phy_info", "basic_phy_infos" }, { "medical_history", "medical_histories" }, { "treatment_history", "treatment_histories" } };
		for (String[] n : names) {
			Kind k = Arrays.stream(KINDS).filter(x -> x.res.equals(n[1])).findFirst().get();
			routes.put("/modify_" + n[0] + ".json", modifyKind(k));
			routes.put("/edit_" + n[0] + ".json", showKind(k));
			routes.put("/destroy_" + n[0] + ".json", destroy(k.res));
		}
		// research projects and reminders
		routes.put("/researchs/research_projects.json", r -> {
			if (r.method.equals("POST")) {
				if (str(r.get("research_project[name]")).trim().isEmpty()) return fail("项目名称不能为空");
				Map<String, Object> rec = put("research_projects", obj("doctor_id", str(r.doctor.get("id")), "patient_count", "0",
						"upload_state", "未上传", "created_at", now(), "image_url", ""));
				copy(r, rec, Set.of());
				return ok(out("research_projects", rec));
			}
			return ok(outAll("research_projects", mine("research_projects", r.doctor, null)));
		});
		routes.put("/researchs/research_projects/destroy.json", destroy("research_projects"));
		routes.put("/create_event_notification.json", r -> {
			Map<String, Object> patient = own("patients", r, "patient_id");
			if (patient == null || str(r.get("name")).isEmpty()) return fail("患者或提醒类型不正确");
			Map<String, Object> rec = put("notifications", obj("doctor_id", r.doctor.get("id"), "created_at", now()));
			copy(r, rec, Set.of());
			return ok(out("notifications", rec));
		});
	}

	/** Paths with an id inside them. */
	static Handler pathRoute(Req r) {
		String path = r.path;
		if (path.contains("/files/")) return x -> serveFile(path);
		if (path.startsWith("/data_dic_")) return x -> dictionary(path.substring(1));
		String[] parts = path.split("/");
		String last = parts[parts.length - 1].replace(".json", "");
		if (path.startsWith("/patients/summary/")) return x -> summary(x, last);
		if (path.startsWith("/patients/summary_transmit/")) return x -> shareSummary(x, last);
		if (path.matches("/patients/\\d+\\.json")) return x -> {
			Map<String, Object> p = find("patients", last);
			if (p == null || !same(p.get("doctor_id"), x.doctor.get("id"))) return fail("患者不存在");
			Map<String, Object> reply = obj("success", true, "patient", out("patients", p));
			reply.put("data", List.of(out("patients", p)));
			return reply;
		};
		if (path.matches("/case_histories/\\d+\\.json")) return x -> {
			x.p.put("id", last);
			Map<String, Object> rec = own("case_histories", x, "id");
			if (rec == null) return fail("记录不存在");
			if (x.method.equals("GET")) return ok(out("case_histories", rec));
			copy(x, rec, Set.of("reports"));
			if ("delete".equals(x.get("reports"))) rec.put("reports", new ArrayList<>());
			if (x.files.containsKey("reports")) rec.put("reports", new ArrayList<>(x.files.get("reports")));
			return ok(out("case_histories", rec));
		};
		if (path.matches("/researchs/research_projects/\\d+\\.json")) return x -> {
			x.p.put("id", last);
			Map<String, Object> rec = own("research_projects", x, "id");
			return rec == null ? fail("项目不存在") : ok(out("research_projects", rec));
		};
		return null;
	}

	@SuppressWarnings("unchecked")
	static Object dictionary(String name) {
		Object l = ((Map<String, Object>) seed.get("dictionaries")).get(name);
		return l == null ? new Raw(404, "application/json", "[]".getBytes()) : l;
	}

	static Raw html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The patient summary page: the patient's details and timeline, for the app's WebView. */
	static Object summary(Req r, String id) {
		Map<String, Object> p = find("patients", id);
		if (p == null || !same(p.get("doctor_id"), r.doctor.get("id"))) return new Raw(404, "text/plain", "no such patient".getBytes());
		Map<String, Object> o = out("patients", p);
		StringBuilder b = new StringBuilder("<p>");
		for (String k : new String[] { "gender", "age", "mobile_phone", "main_diagnose", "diagnose_date", "allergy_history" })
			b.append(esc(k)).append(": ").append(esc(str(o.get(k)))).append("<br>");
		b.append("</p><ul>");
		for (Map<String, Object> e : timeline(r.doctor, id))
			b.append("<li>").append(esc(str(e.get("record_time")).substring(0, 10))).append(" ").append(esc(str(e.get("first_level"))))
					.append(" ").append(esc(str(e.get("second_level")))).append("</li>");
		return html(str(p.get("name")), b + "</ul>");
	}

	/** Shares the patient's summary with the doctor's colleagues named in "usernames" (comma-separated). */
	@SuppressWarnings("unchecked")
	static Object shareSummary(Req r, String id) {
		Map<String, Object> p = find("patients", id);
		if (p == null || !same(p.get("doctor_id"), r.doctor.get("id"))) return fail("患者不存在");
		List<Object> colleagues = (List<Object>) r.doctor.getOrDefault("colleagues", List.of());
		int sent = 0;
		for (String name : str(r.get("usernames")).split(",")) {
			Map<String, Object> d = doctorByName(name.trim());
			if (d == null || colleagues.stream().noneMatch(c -> same(c, d.get("id")))) continue;
			put("summary_shares", obj("doctor_id", r.doctor.get("id"), "patient_id", p.get("id"), "colleague_id", d.get("id"), "created_at", now()));
			sent++;
		}
		return sent == 0 ? fail("请选择同行") : ok(obj("count", sent));
	}

	/** The doctor's invitation image: the invitation text's bits drawn as a square grid (not a scannable QR code). */
	static String qrImage(Map<String, Object> doctor) throws Exception {
		byte[] text = ("doctor:" + doctor.get("id")).getBytes(StandardCharsets.UTF_8);
		int n = (int) Math.ceil(Math.sqrt(text.length * 8)), cell = 8;
		BufferedImage img = new BufferedImage((n + 2) * cell, (n + 2) * cell, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int bx = x / cell - 1, by = y / cell - 1, bit = by * n + bx;
				boolean on = bx >= 0 && by >= 0 && bx < n && by < n && bit < text.length * 8 && ((text[bit / 8] >> (7 - bit % 8)) & 1) == 1;
				img.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		String name = "invite-" + doctor.get("id") + ".png";
		Files.write(filesDir.resolve(name), out.toByteArray());
		return fileUrl(name);
	}

	// ---------------------------------------------------------------- HTTP

	static void serve(HttpExchange ex) {
		Req r = new Req();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			r.method = ex.getRequestMethod();
			r.host = str(ex.getRequestHeaders().getFirst("Host"));
			java.net.URI u = ex.getRequestURI();
			// "//users/auth_state.json" reaches here with "users" read as the URI's authority
			String raw = ((u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath()).replaceAll("/+", "/");
			r.path = URLDecoder.decode(raw, StandardCharsets.UTF_8).replace(" ", "");
			byte[] in = ex.getRequestBody().readAllBytes();
			Object reply;
			synchronized (db) {
				form(r, ex.getRequestURI().getRawQuery());
				body(r, str(ex.getRequestHeaders().getFirst("Content-Type")), in);
				Handler h = routes.get(r.path);
				if (h == null) h = pathRoute(r);
				if (h == null) {
					reply = new Raw(404, "application/json", Json.write(fail("no such endpoint")).getBytes(StandardCharsets.UTF_8));
				} else if (!OPEN.contains(r.path) && !r.path.contains("/files/") && !r.path.startsWith("/data_dic_")
						&& !r.path.equals("/hospitals.json") && (r.doctor = find("doctors", doctorTokens.get(str(r.get(r.path.equals("/api/scan") ? "code" : "remember_token")).trim()))) == null) {
					reply = fail("请重新登录");
				} else {
					reply = h.handle(r);
				}
			}
			if (reply instanceof Raw) {
				status = ((Raw) reply).status;
				type = ((Raw) reply).type;
				body = ((Raw) reply).body;
			} else {
				body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			status = 500;
			body = Json.write(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(LocalDateTime.now().format(TIME) + " " + r.method + " " + (ex instanceof HttpsExchange ? "https://" : "http://") + r.host + r.path + " " + r.p.keySet() + " files "
				+ r.files.keySet() + " -> " + status + (body.length < 300 && type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : ""));
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		} finally {
			ex.close();
		}
	}

	static void form(Req r, String text) {
		if (text == null) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	@SuppressWarnings("unchecked")
	static void body(Req r, String type, byte[] in) throws Exception {
		if (in.length == 0) return;
		if (type.startsWith("multipart/form-data")) {
			multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), in);
			return;
		}
		String text = new String(in, StandardCharsets.UTF_8).trim();
		if (type.contains("json") || text.startsWith("{")) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(text)).entrySet()) {
				Object v = e.getValue();
				r.p.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : Json.write(v));
			}
		} else {
			form(r, text);
		}
	}

	static void multipart(Req r, String boundary, byte[] in) throws Exception {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(in, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') break;
			int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(in, sep, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(in, headEnd + 4, next - 2); // the part ends with CRLF before the boundary
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				if (data.length > 0) r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(store(file, data));
			} else if (name != null) {
				r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- start

	/** Seed dates written "{today+N}" become the date N days from today. */
	static String relativeDays(String v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(v);
		StringBuffer b = new StringBuffer();
		while (m.find())
			m.appendReplacement(b, LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""))).format(DAY));
		m.appendTail(b);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// started for a build: ends with the build's JVM
		if (System.getProperty("standin.parent") != null)
			ProcessHandle.of(Long.parseLong(System.getProperty("standin.parent"))).ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
		seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		filesDir = Paths.get(args[2]).toAbsolutePath().normalize();
		Files.createDirectories(filesDir);
		for (Map.Entry<String, Object> f : ((Map<String, Object>) seed.get("files")).entrySet())
			Files.write(filesDir.resolve(f.getKey()), Base64.getDecoder().decode(str(f.getValue())));
		for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("records")).entrySet())
			for (Object rec : (List<Object>) e.getValue()) {
				Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) rec);
				m.replaceAll((k, v) -> v instanceof String ? relativeDays((String) v) : v);
				put(e.getKey(), m);
				if (e.getKey().equals("follow_ups") || e.getKey().equals("appointments") || e.getKey().equals("chemotherapies"))
					makeTodos(e.getKey(), m);
			}
		routes();

		int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 80, httpsPort = args.length > 4 ? Integer.parseInt(args[4]) : 443;
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[1])) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", StandInServer::serve);
			s.setExecutor(Executors.newFixedThreadPool(8));
			s.start();
		}
		System.out.println("stand-in server on 127.0.0.1:" + httpPort + " (http) and :" + httpsPort + " (https), "
				+ table("doctors").size() + " doctors, " + table("patients").size() + " patients");
	}
}
