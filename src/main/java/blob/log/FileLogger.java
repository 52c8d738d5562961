/*
 * Log sink that appends formatted lines to one file through java.util.logging, using the shared
 * logger named MS.
 */
package blob.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import blob.logging.SimpleLogFormatter;

public final class FileLogger implements LogSink {

  private final Logger logger = Logger.getLogger("MS");
  private FileHandler handler;

  public FileLogger(File file) {
    try {
      // true opens the file in append mode, which keeps lines from earlier runs.
      handler = new FileHandler(file.getAbsolutePath(), true);
      handler.setFormatter(new SimpleLogFormatter());
      logger.addHandler(handler);
      // Stops lines from also reaching parent handlers. If opening fails this line is never
      // reached, so the warning goes to the parent handlers.
      logger.setUseParentHandlers(false);
    } catch (IOException e) {
      logger.log(Level.WARNING, "Could not open log file " + file.getAbsolutePath(), e);
    }
  }

  public final void close() {
    logger.removeHandler(handler);
    // the handler is missing when the log file could not be opened
    if (handler != null) {
      handler.close();
    }
  }

  @Override
  public final void info(String tag, String message) {
    logger.log(Level.INFO, "[" + tag + "] " + message);
  }

  @Override
  public final void debug(String tag, String message) {
    // Debug lines are written at INFO level.
    logger.log(Level.INFO, "[" + tag + "] " + message);
  }

  @Override
  public final void error(String tag, String message) {
    logger.log(Level.SEVERE, "[" + tag + "] " + message);
  }

  @Override
  public final void event(int eventId, int value) {
  }
}
