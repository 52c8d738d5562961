/*
 * Writes info, debug and error messages to a PrintStream, tagged [I], [D] or [E], with debug and
 * error lines wrapped in ANSI colour codes. Each method checks its level against the LogLevels
 * threshold before printing.
 */
package blob.log2;

import java.io.PrintStream;

public class ConsoleLogger extends LogLevels {

    private final PrintStream out;


    public ConsoleLogger(PrintStream out) {
        this.out = out;

    }

    @Override
    public final void info(String name, String message) {
        // Info is level 3: with the default threshold 100, 100 < 3 is false, so it prints; a
        // threshold of 2 skips it.
        int current = 3;
        if(isEnabledFor(current)) {
            return;
        }
        print("[I] " + name +"  "+message);

    }

    @Override
    public final void debug(String name, String message) {
        int current = 2;
        if(isEnabledFor(current)) {
            return;
        }
        print(Ansi.BLACK_BRIGHT+"[D] " + name +"  "+message+Ansi.RESET);
    }

    @Override
    public final void error(String name, String message) {
        // Error is level 0, so it is skipped only when the threshold is negative.
        int current = 0;
        if(isEnabledFor(current)) {
            return;
        }
        print(Ansi.RED+"[E] " + name +"  "+message+Ansi.RESET);
    }

    private void print(String msg) {
        out.println(msg);
    }
}
