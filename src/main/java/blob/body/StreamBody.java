/*
 * Passes a caller-supplied stream through untouched with the given content type; it exposes no
 * decoded data.
 */
package blob.body;

import blob.common.Pair;

import java.io.InputStream;

public final class StreamBody implements Body {

    private final InputStream stream;
    private final String contentType;

    public StreamBody(InputStream stream, String contentType) {
        this.stream = stream;
        this.contentType = contentType;
    }

    @Override
    public final Object getData() {
        return null;
    }

    @Override
    public final Pair<InputStream, Integer> getStream() {
        // Reports -1 as the length, where the byte-array bodies report an exact count; the same
        // stream instance is returned on every call.
        return new Pair<>(stream, -1);
    }

    @Override
    public final String getContentType() {
        return contentType;
    }

}
