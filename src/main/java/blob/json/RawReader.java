/*
 * Reads a whole file into memory and parses it with a new RawData through a ByteReader, closing
 * the stream even when reading or parsing throws.
 */
package blob.json;

import blob.bytes2.ByteReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class RawReader {
    private static RawData parseReader(final ByteReader reader) throws IOException {
        final var b = new RawData();
        b.parse(reader);
        return b;
    }

    public static RawData parseFile(final File file) throws IOException {
        try (final var f = new FileInputStream(file)) {
            final var bytes = new byte[(int) file.length()];
            // One read call must fill the buffer; a shorter read fails rather than parsing part of
            // the file.
            if (f.read(bytes) != bytes.length) {
                throw new IOException("Could not read all data");
            }
            return parseReader(new ByteReader(bytes));
        }
    }
}
