package blob.log;

import blob.log2.NullLogger;

public final class Log {

  private final int code;
  private final String tag;
  /**
   * Static and shared by every Log; it discards everything until replaced.
   */
  public static LogSink sink = new NullLogger();

  public Log(int code, Class<?> tag) {
    this.code = code;
    this.tag = tag.getSimpleName();
  }

  public Log(int code, String tag) {
    this.code = code;
    this.tag = tag;
  }

  /**
   * Goes straight to the current sink; the instance code and tag take no part.
   */
  public static void log(int eventId, int value) {
    sink.event(eventId, value);
  }

  /** Replaces the shared sink (for example with a console logger). */
  public static void setLogger(LogSink logger) {
    sink = logger;
  }

  /** Writes an info line under the tag to the current sink. */
  public static void info(String tag, String message) {
    sink.info(tag, message);
  }

  /** Writes an error line under the tag to the current sink. */
  public static void error(String tag, String message) {
    sink.error(tag, message);
  }
}
