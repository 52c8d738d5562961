/*
 * ConsoleLogger fixed to standard output.
 */
package blob.log2;

public final class StdoutLogger extends ConsoleLogger {

    public StdoutLogger() {
        super(System.out);
    }
}
