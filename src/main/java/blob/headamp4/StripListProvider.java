package blob.headamp4;

import blob.inputs.ItemGroup;
import blob.dm7.addr.MixAddresses;
import blob.mixer37.MicInput;
import blob.mixer13.ChannelBase;
import blob.model3.Model;
import blob.track2.MixerChannel;
import blob.dm72.Dm7Mixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the head amp input groups used to look up channel inputs.
 */
public final class StripListProvider extends ChannelBase<List<ItemGroup>, MixerChannel> {
    private final MixAddresses paramIds;

    public StripListProvider(MixerChannel context, MixAddresses param) {
        super(context);
        paramIds = param;
    }

    /**
     * Build the strip list for the mixer.
     *
     * @return new strip list whose first group holds the local inputs,
     * followed by 24 further input groups of 128 inputs each.
     */
    public final List<ItemGroup> buildStripList() {
        List<ItemGroup> src = new ArrayList<>();
        int group = 81936;
        ItemGroup first = new ItemGroup(group);
        src.add(first);

        // The count comes from the model, so the smaller variant builds 16 local inputs instead of
        // 32.
        for (int i = 0; i < ((Dm7Mixer) context.model).channelCount; i++) {
            Model<Float> gain = floatParam(paramIds.omniInputGainPath(i), io.gain);
            Model<Boolean> phantom = boolParam(paramIds.omniInputPhantomPath(i), false);
            MicInput input = new MicInput(gain, phantom);
            first.items.add(input);
        }

        int maxRemote = 24;
        // Group keys must match the 106496 base that ChannelDataSource adds the unpacked group
        // number to.
        for (int i = 0; i < maxRemote; i++) {
            int offset = i;
            group = 106496 + i;
            ItemGroup card = new ItemGroup(group);
            src.add(card);

            // Each remote group always holds 128 inputs, so offsets 0 to 127 resolve in
            // ChannelDataSource.
            for (int j = 0; j < 128; j++) {
                Model<Float> gain = floatParam(paramIds.remoteHeadAmpGainPath(offset, j), io.gain);
                Model<Boolean> phantom = boolParam(paramIds.remoteHeadAmp48vPath(offset, j), false);
                MicInput input = new MicInput(gain, phantom);
                card.items.add(input);
            }
        }
        return src;
    }
}
