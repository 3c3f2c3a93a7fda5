// Stand-in for the app's server (which can't be had): a minimal JSON reader and writer for it,
// since org.json is only in Android. Objects become LinkedHashMap, arrays ArrayList, numbers Long
// or Double, and true/false/null Boolean or null.
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Reads one JSON value from the text. */
	static Object parse(String text) {
		Json p = new Json(text);
		p.ws();
		Object v = p.value();
		p.ws();
		if (p.i != p.s.length()) throw new IllegalArgumentException("trailing text at " + p.i);
		return v;
	}

	/** Reads the text as JSON when it is an object or array, else gives it back unchanged. */
	static Object parseOrText(Object v) {
		if (v instanceof String) {
			String t = ((String) v).trim();
			if (t.startsWith("{") || t.startsWith("[")) {
				try {
					return parse(t);
				} catch (RuntimeException e) {
					return v;
				}
			}
		}
		return v;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private Object value() {
		if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			ws();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				ws();
				String k = string();
				ws();
				expect(':');
				ws();
				m.put(k, value());
				ws();
				if (s.charAt(i) == ',') { i++; continue; }
				expect('}');
				return m;
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			ws();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				ws();
				l.add(value());
				ws();
				if (s.charAt(i) == ',') { i++; continue; }
				expect(']');
				return l;
			}
		}
		// Only double-quoted strings are read; a single-quoted or unquoted word falls to the
		// number branch and throws, whereas Android's org.json tokenizer accepts both.
		if (c == '"') return string();
		if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
		if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
		if (s.startsWith("null", i)) { i += 4; return null; }
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw new IllegalArgumentException("bad value at " + st);
		if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.valueOf(n);
		// Whole numbers always come back as Long, even small ones; Android's org.json gives
		// Integer when the value fits in an int.
		return Long.valueOf(n);
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
		i++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') { b.append(c); continue; }
			char e = s.charAt(i++);
			switch (e) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: b.append(e);
			}
		}
	}

	/** Writes a value (Map, Collection, String, Number, Boolean or null) as JSON text. */
	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				if (it.hasNext()) b.append(',');
			}
			b.append('}');
		} else if (v instanceof Iterable) {
			b.append('[');
			Iterator<?> it = ((Iterable<?>) v).iterator();
			while (it.hasNext()) {
				write(b, it.next());
				if (it.hasNext()) b.append(',');
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String t) {
		b.append('"');
		for (int k = 0; k < t.length(); k++) {
			char c = t.charAt(k);
			switch (c) {
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
			}
		}
		b.append('"');
	}
}
