/*
 * Prints a throwable's stack trace into a string, then recursively appends the formatted cause,
 * skipping a cause that is the throwable itself.
 */
package blob.errors;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraces {
    public static String format(Throwable err) {
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            err.printStackTrace(pw);
        }
        Throwable reason = err.getCause();
        if (reason != null && reason != err) {
            sw.append(format(reason));
        }
        return sw.toString();
    }
}
