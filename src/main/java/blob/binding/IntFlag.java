package blob.binding;

import blob.base2.IntMatchBinding;
import blob.model3.Model;

/**
 * An integer setting as an on/off model: true while it holds the on value; switching on stores the
 * on value and switching off the off value (an IntMatchBinding with an alternative), e.g. the
 * general page's usbMidi toggle storing 1 or 0.
 */
public final class IntFlag extends IntMatchBinding {

    public IntFlag(Model<Integer> source, int onValue, int offValue) {
        super(source, onValue, offValue);
    }
}
