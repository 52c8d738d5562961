/*
 * Parses the body of a JSON array from a ByteReader, keeping top-level quoted strings, unescaped,
 * in strings and handing each object opened by '{' to a new RawData stored in items. Other bytes,
 * such as commas and numbers, are skipped.
 */
package blob.json;

import blob.bytes2.ByteReader;
import blob.bytes2.StringCodec;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonArray implements JsonElement {
    public final List<RawData> items;
    /**
     * Starts as one null slot and is never left empty by parseItems, so toString can always index
     * 0; an empty array makes it return null.
     */
    public String[] strings;

    public JsonArray() {
        items = new ArrayList<>();
        strings = new String[1];
    }

    public final boolean parseItems(final ByteReader reader) throws IOException {
        final var list = new ArrayList<String>();
        // state 0: between values, state 1: inside a quoted string
        int state = 0, chTmp = 0;
        boolean isPrevBs = false;
        byte b;

        do {
            b = (byte) reader.readByte();
            // The byte after a backslash inside a string is skipped, so an escaped quote does not
            // end the string.
            if (isPrevBs) {
                isPrevBs = false;
                continue;
            }
            switch (state) {
                case 0 -> {
                    if (b == '"') {
                        state = 1;
                        chTmp = reader.position;
                    } else if (b == '{') {
                        final var t = new RawData();
                        t.parse(reader);
                        items.add(t);
                    } else {
                        if (b == ']') {
                            final var listSize = list.size();
                            if (listSize == 0) {
                                strings = new String[]{null};
                            } else {
                                strings = new String[listSize];
                                strings = list.toArray(strings);
                            }
                            return true;
                        }
                    }
                }
                case 1 -> {
                    if (b == '"') {
                        // The text is read back from the reader using the position saved at the
                        // opening quote and the position just before this closing quote.
                        list.add(StringCodec.unescape(StringCodec.readString(reader, chTmp, reader.position - 1)));
                        state = 0;
                    } else if (b == '\\') {
                        isPrevBs = true;
                    }
                }
            }
        } while (b != -1);
        // A byte of -1 before the closing bracket fails with a message chosen by the state the
        // parse stopped in.
        switch (state) {
            case 0 : throw new IOException("Value syntax error: Expected value start (\"{) or array end (])");
            case 1 : throw new IOException("Value syntax error: Expected value end (\")");
            default : throw new IOException("Value syntax error: Unknown");
        }
    }

    @Override
    public final String toString() {
        return strings[0];
    }
}
