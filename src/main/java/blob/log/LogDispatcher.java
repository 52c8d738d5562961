/*
 * Forwards each info, debug or error line to every sink given to setSinks; until then the array is
 * empty and calls do nothing.
 */
package blob.log;

public final class LogDispatcher {

  private static LogSink[] sinks = new LogSink[0];

  public static void setSinks(LogSink... sinks) {
    LogDispatcher.sinks = sinks;
  }

  public static void info(String t, String m) {
    for (LogSink sink : sinks) {
      sink.info(t, m);
    }
  }

  public static void debug(String t, String m) {
    for (LogSink sink : sinks) {
      sink.debug(t, m);
    }
  }

  public static void error(String t, String m) {
    for (LogSink sink : sinks) {
      sink.error(t, m);
    }
  }
}
