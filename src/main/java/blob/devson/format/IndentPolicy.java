/*
 * Contract a writer uses to emit element separators, line breaks and leading indentation, with
 * indent and dedent tracking nesting depth.
 */
package blob.devson.format;

import java.io.IOException;
import java.io.Writer;

public interface IndentPolicy {
    void writeSeparator(Writer writer) throws IOException;

    void writeNewline(Writer writer) throws IOException;

    void writeIndent(Writer writer) throws IOException;

    void indent();

    void dedent();
}
