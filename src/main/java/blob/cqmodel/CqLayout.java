package blob.cqmodel;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.phones.PhonesSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The features of the CQ's channel strips by channel type: feature 0 (the name) on every channel
 * type, feature 1 (the mute) on all but the DCAs.
 */
public final class CqLayout extends ChannelMap {
    public CqLayout(PhonesSettings mixer) {
        List<ChannelFilter> layout = new ArrayList<>();
        layout.add(new ChannelFilter(0, 0, mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType,
                mixer.fxSendType, mixer.mainType, mixer.dcaType));
        layout.add(new ChannelFilter(1, 0, mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType,
                mixer.fxSendType, mixer.mainType));
        fill(layout, mixer);
    }
}
