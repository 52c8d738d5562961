package blob.handlers;

import blob.adapter2.DataAdapter;
import blob.itemparse.ItemListener;
import blob.osc.OscWriter;
import blob.tree2.TaggedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for the text reply of a whole node: registered under "/node" plus the node's path, it
 * splits the reply into items (quoted items may hold spaces) and hands each one, numbered from 0
 * for the path, to its listener. Also holds the parsers for the item formats.
 */
public final class ParamHelper extends DataAdapter<String> {
	private final ItemListener listener;

	public ParamHelper(String path, ItemListener listener) {
		super(null, "/node" + path, "", null);
		this.listener = listener;
	}

	/**
	 * The node request: "/node" with the node's path as its text argument (the console answers it
	 * with the "node" text reply that OscDispatcher hands here).
	 */
	@Override
	public final byte[] getBytes() {
		return OscWriter.encodeStringMessage("/node", getLabel().substring("/node".length()));
	}

	@Override
	public final void setPayload(Object payload) {
		Object text = payload instanceof TaggedValue ? ((TaggedValue) payload).value : payload;
		if (!(text instanceof String)) {
			return;
		}
		setValueFrom((String) text, null, null);
		List<String> items = split((String) text);
		for (int i = 0; i < items.size(); i++) {
			listener.itemParsed(i, items.get(i));
		}
	}

	/** Splits at spaces; double quotes group an item and are dropped. */
	static List<String> split(String line) {
		List<String> items = new ArrayList<>();
		StringBuilder item = new StringBuilder();
		boolean quoted = false;
		boolean started = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				started = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (started) {
					items.add(item.toString());
					item.setLength(0);
					started = false;
				}
			} else {
				item.append(c);
				started = true;
			}
		}
		if (started) {
			items.add(item.toString());
		}
		return items;
	}

	/** "ON", "1" and "true" are true; anything else is false. */
	public static boolean parseBoolean(String value) {
		String v = value.trim();
		return v.equalsIgnoreCase("ON") || v.equals("1") || v.equalsIgnoreCase("true");
	}

	/** A level in dB; "-oo" is minus infinity, a leading '+' is allowed. */
	public static float parseLevel(String value) {
		String v = value.trim();
		if (v.equals("-oo") || v.equalsIgnoreCase("-inf")) {
			return Float.NEGATIVE_INFINITY;
		}
		if (v.startsWith("+")) {
			v = v.substring(1);
		}
		return Float.parseFloat(v);
	}

	public static int parseInt(String value) {
		String v = value.trim();
		if (v.startsWith("+")) {
			v = v.substring(1);
		}
		return Integer.parseInt(v);
	}

	/** "%" followed by binary digits is a bit field; any other value is a number, rounded. */
	public static int parseValue(String value) {
		String v = value.trim();
		if (v.startsWith("%")) {
			return Integer.parseInt(v.substring(1), 2);
		}
		return Math.round(parseLevel(v));
	}
}
