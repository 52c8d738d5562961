/*
 * Destination for tagged text lines and numeric events.
 */
package blob.log;

public interface LogSink {
  void info(String tag, String message);
  void debug(String tag, String message);
  void error(String tag, String message);
  void event(int eventId, int value);
}
