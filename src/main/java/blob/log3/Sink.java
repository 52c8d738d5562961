/*
 * Receives each line that Log forwards, with its screen manager and level.
 */
package blob.log3;

import blob.screen2.ScreenManager;

public interface Sink {
    void write(ScreenManager screenManager,
               String line,
               @Log.LogLevel int level);
}
