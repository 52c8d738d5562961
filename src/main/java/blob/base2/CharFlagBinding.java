/*
 * Exposes one character of a string model as a Boolean. A '+' at bitIndex reads as true; any other
 * character, or a string that is null or too short, reads as false. Writing puts '+' or '-' at
 * that index and writes the whole string back with this as initiator. Changes carrying that
 * initiator are ignored, and the source is subscribed only while the binding has observers.
 */
package blob.base2;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;

public final class CharFlagBinding extends DataAdapter implements DataListener {
    private final int bitIndex;
    private final Model<String> source;

    public CharFlagBinding(Model<String> source, int bitIndex) {
        super(false);
        this.source = source;
        this.bitIndex = bitIndex;
        readFlag(source.getValue(), null);
    }

    private void applyFlag(Boolean state, Object initiator) {
        super.setValue(state, initiator);
        // Values read from the source arrive with initiator this and must not be written back, or
        // every read would rewrite the string.
        if (initiator == this) {
            return;
        }
        // The source string must be non-null and longer than bitIndex; for "+-+" and index 1,
        // writing true gives "+++".
        StringBuilder text = new StringBuilder(this.source.getValue());
        if (state.booleanValue()) {
            text.setCharAt(this.bitIndex, '+');
        } else {
            text.setCharAt(this.bitIndex, '-');
        }
        this.source.setValue(text.toString(), this);
    }

    private void readFlag(String text, Object initiator) {
        if (initiator == this) {
            return;
        }
        if (text == null || this.bitIndex >= text.length()) {
            applyFlag(false, this);
        } else {
            applyFlag(Boolean.valueOf(text.charAt(this.bitIndex) == '+'), this);
        }
    }

    @Override
    public final void addListener(DataListener listener) {
        super.addListener(listener);
        // On the first observer the binding subscribes and re-reads, because the flag was not
        // tracked while unsubscribed.
        if (this.observers.size() == 1) {
            this.source.addListener(this);
            readFlag(this.source.getValue(), null);
        }
    }

    @Override
    public final void removeListener(DataListener listener) {
        super.removeListener(listener);
        if (this.observers.size() == 0) {
            this.source.removeListener(this);
        }
    }

    @Override
    public final void removeAllListeners() {
        super.removeAllListeners();
        this.source.removeListener(this);
    }

    @Override
    public final void setValue(Object state, Object initiator) {
        applyFlag((Boolean) state, initiator);
    }

    @Override
    public final void dataChanged(Object text, Object initiator) {
        readFlag((String) text, initiator);
    }
}
