package blob.theme5;

import blob.devson.JsonObject;
import blob.devson.JsonParser;

import java.io.IOException;

/**
 * The meta data of a stored theme, kept as devson text in the comment above the first rule of its
 * style sheet (see StyleWriter and StyleParser in strict mode).
 */
final class ThemeHeader {

    private ThemeHeader() {
    }

    /** Reads the header comment back into the object that writeMeta filled. */
    static JsonObject parse(String header) throws IOException {
        return new JsonParser().parse(header);
    }

    /** Writes the meta object as the header comment text. */
    static String format(JsonObject meta) {
        return new JsonParser().serialize(meta);
    }
}
