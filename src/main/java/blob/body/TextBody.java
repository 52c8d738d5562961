/*
 * Plain-text payload encoded as UTF-8, with a content type that declares that charset.
 */
package blob.body;

import blob.common.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class TextBody implements Body {

    private final String text;

    public TextBody(String text) {
        this.text = text;
    }

    @Override
    public final Object getData() {
        return text;
    }

    @Override
    public final Pair<InputStream, Integer> getStream() {
        // Encodes again on every call, so each caller gets a fresh stream; the length is in bytes,
        // e.g. "ação" gives 6.
        var src = text.getBytes(StandardCharsets.UTF_8);
        return new Pair<>(new ByteArrayInputStream(src), src.length);
    }

    @Override
    public final String getContentType() {
        return "text/plain;charset=utf-8";
    }

}
