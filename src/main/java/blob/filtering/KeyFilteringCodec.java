/*
 * Extends the JSON reader base to keep and reorder keys of the outermost object only, using a
 * depth counter raised around each parse and write call. At depth one, shouldKeep accepts every
 * allowed key and counts the matches, and once the count equals the size of the allowed set it
 * drops further non-allowed keys. sortKeys moves allowed keys ahead of the rest at depth one and
 * returns other levels unchanged.
 */
package blob.filtering;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.devson.JsonReaderBase;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A codec that filters or sorts JSON object keys at the top level only,
 * leaving nested objects untouched. Not thread-safe.
 */
public final class KeyFilteringCodec extends JsonReaderBase {
    private final Set<String> allowedKeys = new HashSet<>();
    private int matchedCount = 0;
    int depth = 0;

    public final void allowKey(String key) {
        allowedKeys.add(key);
    }

    @Override
    public final JsonObject parse(Reader reader, JsonParser parser, boolean strict) throws IOException {
        // Resetting only at the outermost call keeps a re-entered parse from wiping the tally of
        // the enclosing object.
        if (depth == 0) matchedCount = 0;
        depth++;
        try {
            return super.parse(reader, parser, strict);
        } finally {
            depth--;
        }
    }

    @Override
    public final void write(JsonObject object, Writer writer, JsonParser context) throws IOException {
        // Callbacks made during the superclass write therefore see depth one for the top-level
        // object.
        depth++;
        super.write(object, writer, context);
        depth--;
    }

    @Override
    public final boolean shouldKeep(String key) {
        // Any other depth, including zero outside parse or write, keeps the key.
        if (depth != 1) return true;

        // With allowed keys a and b and keys arriving x, a, y, b, z, x and y are kept because the
        // count is below two, a and b raise it to two, and z is dropped; an empty allowed set
        // drops every top-level key.
        if (allowedKeys.contains(key)) {
            matchedCount++;
            return true;
        }

        // Once all allowed keys have been seen, drop the rest
        return matchedCount != allowedKeys.size();
    }

    @Override
    public final Iterable<String> sortKeys(Set<String> keys) {
        if (depth != 1) return keys;

        // Allowed keys come first
        ArrayList<String> sorted = new ArrayList<>(keys);
        // The comparator gives 1 when only the second key is allowed and -1 when only the first
        // is, so allowed keys come first, and the stable sort keeps each group in the set's
        // iteration order.
        Collections.sort(sorted, (first, second) -> {
            int firstAllowed = allowedKeys.contains(first) ? 1 : 0;
            return (allowedKeys.contains(second) ? 1 : 0) - firstAllowed;
        });
        return sorted;
    }

}
