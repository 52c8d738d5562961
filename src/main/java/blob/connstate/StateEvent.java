/*
 * Compound state value made of a TopState, a DownState and an optional JSON object of extras such
 * as msg, prg, noRecon, hbTimeout and canReconnect. The put methods change the event in place and
 * return it for chaining. Getters fall back to an empty string, 0 or false when the extras or the
 * key are missing. Equality compares top, down and extras, while toString shows only top and down.
 */
package blob.connstate;

import blob.devson.JsonObject;

import java.util.Objects;

/**
 * Records the compound app state with optional extras.
 */
public class StateEvent {
    public final TopState         top;
    public final DownState       down;
    /**
     * Created lazily by the first put, so an event built without extras keeps it null, and equals
     * treats two null extras as equal.
     */
    public                       JsonObject extras;

    public StateEvent(TopState top, DownState down) {
        this.top = top;
        this.down = down;
    }

    public final String getMessage() {
        if (extras == null) {
            return "";
        }
        return extras.getString("msg", "");
    }

    public final StateEvent withMessage(String message) {
        putString("msg", message);
        return this;
    }

    public final int getInt(String key) {
        if (extras == null) {
            return 0;
        }
        return extras.getInt(key, 0);
    }

    public final boolean getBool(String key) {
        if (extras == null) {
            return false;
        }
        return extras.getBoolean(key, false);
    }

    private StateEvent putString(String key, String value) {
        if (extras == null) {
            extras = new JsonObject();
        }
        extras.putString(key, value);
        return this;
    }

    public final StateEvent putBoolean(String key, boolean value) {
        if (extras == null) {
            extras = new JsonObject();
        }
        extras.putBoolean(key, value);
        return this;
    }

    public final StateEvent putInt(String key, int value) {
        if (extras == null) {
            extras = new JsonObject();
        }
        extras.putInt(key, value);
        return this;
    }

    @Override
    public String toString() {
        return top + ":" + down;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StateEvent)) {
            return false;
        }
        var orig = (StateEvent)o;
        if (top != orig.top) {
            return false;
        }
        if (down != orig.down) {
            return false;
        }
        return Objects.equals(extras, orig.extras);
    }
}
