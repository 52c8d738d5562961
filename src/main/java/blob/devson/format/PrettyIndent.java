/*
 * Multi-line indent policy in which a nesting counter, raised by indent and lowered by dedent,
 * sets how many tabs writeIndent emits; separators are commas and newlines are single line feeds.
 */
package blob.devson.format;

import java.io.IOException;
import java.io.Writer;

public final class PrettyIndent implements IndentPolicy {
    /**
     * Nothing stops this going below zero.
     */
    private int level = 0;

    @Override
    public final void indent() {
        level++;
    }

    @Override
    public final void dedent() {
        level--;
    }

    @Override
    public final void writeSeparator(Writer writer) throws IOException {
        writer.write(',');
    }

    @Override
    public final void writeNewline(Writer writer) throws IOException {
        writer.write('\n');
    }

    @Override
    public final void writeIndent(Writer writer) throws IOException {
        // At level 2 this writes two tabs; at zero or below it writes none.
        for (int i = 0; i < level; i++) writer.write('\t');
    }
}
