/*
 * Wraps an object as a JSON payload, serialising it with DevsonMapper on each getStream call and
 * pairing the stream with its UTF-8 byte count.
 */
package blob.body;

import blob.common.Pair;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class JsonBody implements Body {

    private final Object value;

    public JsonBody(Object value) {
        this.value = value;
    }

    @Override
    public final Object getData() {
        return value;
    }

    @Override
    public final Pair<InputStream, Integer> getStream() {
        // A null value gives an empty stream of length 0 instead of being serialised.
        if (value == null) {
            var src = new byte[0];
            return new Pair<>(new ByteArrayInputStream(src), src.length);
        }
        final byte[] src;
        try {
            src = DevsonMapper.toJson(value, false).getBytes(StandardCharsets.UTF_8);
        } catch (DevsonException ex) {
            // Serialisation failures surface as an unchecked RuntimeException wrapping the
            // DevsonException.
            throw new RuntimeException(ex);
        }
        return new Pair<>(new ByteArrayInputStream(src), src.length);
    }

    @Override
    public final String getContentType() {
        return "application/json";
    }

}
