package blob.log3;

import blob.screen2.ScreenManager;

/**
 * Forwards lines to the static sink, which must be set before the first log call.
 */
public final class Log {
    public static Sink sink;

    public static void log(ScreenManager screenManager,
                           String line,
                           @LogLevel int level) {
        sink.write(screenManager, line, level);
    }

    /**
     * Same as {@link #log}.
     */
    public static void show(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    /**
     * Same as {@link #log}, for a line that reports a failure.
     */
    public static void error(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    /**
     * Same as {@link #log}.
     */
    public static void write(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    /**
     * Same as {@link #log}, for a short notice.
     */
    public static void toast(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    /**
     * Same as {@link #log}.
     */
    public static void print(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    /**
     * Same as {@link #log} (the name the rack and theme pages use).
     */
    public static void report(ScreenManager screenManager, String line, @LogLevel int level) {
        log(screenManager, line, level);
    }

    @interface LogLevel {
    }
}
