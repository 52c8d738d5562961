/*
 * Indent policy for single-line output: only the separator writes anything, a bare comma, while
 * newline, indent and level changes do nothing, so nesting never adds whitespace.
 */
package blob.devson.format;

import java.io.IOException;
import java.io.Writer;

public class CompactIndent implements IndentPolicy {
    @Override
    public void writeSeparator(Writer writer) throws IOException {
        writer.write(',');
    }

    @Override
    public final void writeNewline(Writer writer) {
    }

    @Override
    public final void writeIndent(Writer writer) {
    }

    @Override
    public final void indent() {
    }

    @Override
    public final void dedent() {
    }
}
