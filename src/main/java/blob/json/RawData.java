package blob.json;

import blob.bytes2.ByteReader;
import blob.bytes2.StringCodec;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed object: each key maps to a nested object or to an array; a single string or bare value
 * is kept as an array of that one string.
 */
public final class RawData implements JsonElement {
    public final Map<String, JsonElement> entries = new LinkedHashMap<>();

    /**
     * Reads the entries up to the closing brace; an opening brace not yet read is skipped.
     */
    public final boolean parse(final ByteReader reader) throws IOException {
        // state 0: before a key, 1: inside a key, 2: before the colon, 3: before a value,
        // 4: inside a quoted value, 5: inside a bare value
        int state = 0, start = 0;
        boolean isPrevBs = false;
        String key = null;
        int b;

        do {
            b = reader.readByte();
            if (isPrevBs) {
                isPrevBs = false;
                continue;
            }
            switch (state) {
                case 0 -> {
                    if (b == '"') {
                        state = 1;
                        start = reader.position;
                    } else if (b == '}') {
                        return true;
                    }
                }
                case 1 -> {
                    if (b == '"') {
                        key = StringCodec.unescape(StringCodec.readString(reader, start, reader.position - 1));
                        state = 2;
                    } else if (b == '\\') {
                        isPrevBs = true;
                    }
                }
                case 2 -> {
                    if (b == ':') {
                        state = 3;
                    }
                }
                case 3 -> {
                    if (b == '{') {
                        final var t = new RawData();
                        t.parse(reader);
                        entries.put(key, t);
                        state = 0;
                    } else if (b == '[') {
                        final var a = new JsonArray();
                        a.parseItems(reader);
                        entries.put(key, a);
                        state = 0;
                    } else if (b == '"') {
                        state = 4;
                        start = reader.position;
                    } else if (b > ' ') {
                        state = 5;
                        start = reader.position - 1;
                    }
                }
                case 4 -> {
                    if (b == '"') {
                        put(key, StringCodec.unescape(StringCodec.readString(reader, start, reader.position - 1)));
                        state = 0;
                    } else if (b == '\\') {
                        isPrevBs = true;
                    }
                }
                case 5 -> {
                    if (b == ',' || b == '}' || (b >= 0 && b <= ' ')) {
                        final var end = reader.position - 1;
                        reader.position = start;
                        final var bytes = new byte[end - start];
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = (byte) reader.readByte();
                        }
                        reader.position = end + 1;
                        put(key, new String(bytes));
                        if (b == '}') {
                            return true;
                        }
                        state = 0;
                    }
                }
                default -> {
                }
            }
        } while (b != -1);
        throw new IOException("Object syntax error: Expected object end (})");
    }

    private void put(final String key, final String value) {
        final var a = new JsonArray();
        a.strings = new String[]{value};
        entries.put(key, a);
    }
}
