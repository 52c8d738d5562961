/*
 * A level send that carries two extra boolean parameters, "iPan" and "iOn", and reports no level
 * when its tap reads as 6.
 */
package blob.channelsends;

import blob.base2.NonNullBinding;
import blob.timing3.BindingHelper;
import blob.mixer34.Key;
import blob.sends.LevelSend;

public final class ChannelPanState extends LevelSend {

    public static final Key<Boolean>
        panParam = Key.ofBoolean("iPan"),
        onParam = Key.ofBoolean("iOn");

    public ChannelPanState(int index) {
        super(index);
    }

    @Override
    public final void copyValues() {
        super.copyValues();
        // After the base copy, both extra parameters are set again, wrapped in NonNullBinding.
        setParam(panParam, NonNullBinding.wrap(getBinding(panParam)));
        setParam(onParam, NonNullBinding.wrap(getBinding(onParam)));
    }

    @Override
    public final boolean hasNoLevel() {
        // The tap is read as an integer, so any other tap value gives false.
        return BindingHelper.readInt(tap)
                == 6;
    }

}
