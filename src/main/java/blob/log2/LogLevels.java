/*
 * Holds the level settings fed in through event and answers whether a message at a given level is
 * below the threshold. A key of 0 sets the default threshold, which starts at 100; other keys go
 * into a map.
 */
package blob.log2;

import blob.log.LogSink;
import java.util.HashMap;
import java.util.Map;

public abstract class LogLevels implements LogSink {

    private final Map<Integer,Integer> levels;
    private int defaultLevel;

    public LogLevels() {
        this.levels = new HashMap<Integer, Integer>();
        this.defaultLevel = 100;
    }

    @Override
    public final void event(int level0, int level1) {
        // Key 0 replaces the default; any other key stores or overwrites its map entry.
        if(level0 == 0) {
            this.defaultLevel = level1;
        }
        else {
            levels.put(level0,level1);
        }
    }

    // True when the threshold is below the given level; callers then skip the message.
    protected final boolean isEnabledFor(int level) {
        // A map entry under key 0 takes precedence over defaultLevel. With a threshold of 2, debug
        // (2) prints because 2 < 2 is false, and info (3) is skipped.
        Integer hmm = levels.get(0);
        if(hmm != null) {
            if(hmm < level) {
                return true;
            }
            return false;
        }
        else {
            if(defaultLevel < level) {
                return true;
            }
            return false;
        }
    }
}
