package blob.ew3;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.common.CommaSeparator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Encoder / decoder for the device's JSON wire format.
 *
 * <p>Messages are JSON trees carried as ASCII in UDP datagrams: each
 * path segment is a key, and the leaf carries an array of
 * arguments.</p>
 *
 * <p>This class wraps {@link JsonParser} with two responsibilities:</p>
 * <ul>
 *   <li><b>Encode</b>: build the JSON tree for a given slash-separated
 *       path and serialise it as ASCII bytes for the UDP socket.</li>
 *   <li><b>Decode</b>: parse an incoming datagram and walk the tree
 *       depth-first, dispatching one {@link MessageListener#onMessage(String,
 *       DevsonArray) onMessage} call per leaf - flattening nested
 *       keys back into a slash-separated path.</li>
 * </ul>
 */
public final class MessageCodec {

    /** JSON parser / serialiser shared by encoding and decoding. */
    private final JsonParser oscCodec;

    public MessageCodec() {
        this.oscCodec = new JsonParser();
        // Comma separator configures the parser output format used both ways.
        this.oscCodec.separator = new CommaSeparator();
    }

    /** Encode a bare command, e.g. {@code osc/ping}, with a null argument array. */
    public final byte[] encodePath(String path) {
        JsonObject tree = buildTree(path, (new DevsonArray()).setNull());
        return this.serialize(tree);
    }

    /** Encode a value update: the path's leaf carries {@code value}. */
    public final byte[] encodeValue(String path, DevsonArray value) {
        JsonObject tree = buildTree(path, value);
        return this.serialize(tree);
    }

    private byte[] serialize(JsonObject tree) {
        String json = this.oscCodec.serialize(tree);
        // Non-ASCII characters cannot be represented in US-ASCII and are replaced when encoding.
        return json.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Materialise a slash-delimited path into a nested {@link JsonObject}
     * with {@code value} placed at the leaf.
     */
    public static JsonObject buildTree(String path, DevsonArray value) {
        JsonObject tree = new JsonObject();
        JsonObject node = tree;

        // A path with no slash yields a single leaf at the top level; empty segments from doubled
        // slashes become empty keys.
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length; i++) {
            if (i + 1 < keys.length) {
                JsonObject child = new JsonObject();
                node.putObject(keys[i], child);
                node = child;
            } else {
                node.putValue(keys[i], value);
            }
        }

        return tree;
    }

    /**
     * Parse a received datagram and emit one callback per leaf.
     * On malformed JSON the stack trace is printed and the datagram
     * is dropped.
     */
    public final void decode(byte[] data, int length, ReceiverDevice listener) {
        // Trimming drops padding or trailing whitespace before parsing.
        String json = new String(data, 0, length, StandardCharsets.US_ASCII).trim();

        JsonObject tree;
        try {
            tree = this.oscCodec.parse(json);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        dispatchLeaves(tree, "", listener);
    }

    private void dispatchLeaves(JsonObject node, String path, MessageListener listener) {
        for (Map.Entry<String, DevsonArray> entry : node) {
            String key = entry.getKey();
            DevsonArray arr = entry.getValue();

            // A leaf whose first element is an object is walked as a subtree, and the rest of that
            // array is not dispatched.
            JsonObject nested = arr.getObject(0);
            if (nested != null)
                this.dispatchLeaves(nested, path + key + "/", listener);
            else
                listener.onMessage(path + key, arr);
        }
    }

}
