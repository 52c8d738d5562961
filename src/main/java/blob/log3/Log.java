/*
 * Forwards each log line to the static sink, which must be assigned before the first call.
 */
package blob.log3;

import blob.screen2.ScreenManager;

public final class Log {
    public static Sink sink;

    public static void log(ScreenManager screenManager,
                           String line,
                           @LogLevel int level) {
        sink.write(screenManager, line, level);
    }

    @interface LogLevel {
    }
}
