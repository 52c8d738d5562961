/*
 * Builds the list of ChannelFilter entries for a mixer and passes it to ChannelMap.fill. Each
 * filter pairs a numeric id with the channel types it applies to, and the ids match the numbers
 * PhoneController tests with hasChannel. The id 14 filter is added only when the part's settings
 * enable "dcaGrp".
 */
package blob.strip4;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLayout extends ChannelMap {
    public ChannelLayout(AbstractMixer abstractMixer, PartBase partBase) {
        List filters = new ArrayList();
        // The two shared type arrays differ in one slot: dcaGroupTypes includes fxSendType, while
        // flagTypes includes fxReturnType.
        Channel[] dcaGroupTypes = {abstractMixer.inputType, abstractMixer.auxType, abstractMixer.fxSendType, abstractMixer.mixType, abstractMixer.mainType};
        Channel[] flagTypes = {abstractMixer.inputType, abstractMixer.auxType, abstractMixer.fxReturnType, abstractMixer.mixType, abstractMixer.mainType};
        filters.add(new ChannelFilter(18, 0, new Channel[]{abstractMixer.mixType, abstractMixer.mainType}));
        // If "dcaGrp" is absent it defaults to false, and no filter with id 14 is added.
        if (partBase.getSettings().getBoolean("dcaGrp", false)) {
            filters.add(new ChannelFilter(14, 0, dcaGroupTypes));
        }
        filters.add(new ChannelFilter(15, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType, abstractMixer.fxReturnType}));
        // Id 7 is the only filter that covers dcaType.
        filters.add(new ChannelFilter(7, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType, abstractMixer.fxSendType, abstractMixer.mixType, abstractMixer.mainType, abstractMixer.dcaType}));
        filters.add(new ChannelFilter(8, 0, flagTypes));
        // Id 12 covers input channels only.
        filters.add(new ChannelFilter(12, 0, new Channel[]{abstractMixer.inputType}));
        filters.add(new ChannelFilter(0, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType}));
        filters.add(new ChannelFilter(1, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType}));
        filters.add(new ChannelFilter(2, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType}));
        filters.add(new ChannelFilter(9, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType}));
        filters.add(new ChannelFilter(4, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType, abstractMixer.mixType, abstractMixer.mainType}));
        filters.add(new ChannelFilter(3, 0, new Channel[]{abstractMixer.inputType, abstractMixer.auxType}));
        filters.add(new ChannelFilter(11, 0, new Channel[]{abstractMixer.mixType, abstractMixer.mainType}));
        // Id 17 covers only fxReturnType; PhoneController builds dynamics when either id 3 or id
        // 17 is present.
        filters.add(new ChannelFilter(17, 0, new Channel[]{abstractMixer.fxReturnType}));
        filters.add(new ChannelFilter(5, 0, new Channel[]{abstractMixer.mixType, abstractMixer.mainType}));
        filters.add(new ChannelFilter(6, 0, new Channel[]{abstractMixer.mixType, abstractMixer.mainType}));
        filters.add(new ChannelFilter(13, 0, new Channel[]{abstractMixer.mixType}));
        filters.add(new ChannelFilter(16, 0, new Channel[]{abstractMixer.inputType, abstractMixer.mixType}));
        // fill receives the filters in insertion order, and every filter's second argument is 0.
        fill(filters, abstractMixer);
    }
}
