/*
 * Writes lines to a print stream, each preceded by one tab per indentation level; indentIn and
 * indentOut change the level for later lines.
 */
package blob.data;

import java.io.PrintStream;

/** Prints lines prefixed with tab indentation. */
public final class IndentPrinter {

    private final PrintStream out;

    private int indent = 0;

    public IndentPrinter(PrintStream out) {
        this.out = out;
    }

    public final void indentIn() {
        this.indent++;
    }

    public final void indentOut() {
        this.indent--;
    }

    public final void println(String text) {
        writeIndent();
        this.out.println(text);
    }

    public final void newLine() {
        writeIndent();
        this.out.println();
    }

    /**
     * At level 2 this writes two tabs; at zero or below the loop never runs.
     */
    private void writeIndent() {
        for (int i=0; i<this.indent; ++i) {
            this.out.append('\t');
        }
    }
}
