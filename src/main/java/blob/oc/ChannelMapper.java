/*
 * Converts between a 1-based position counted through five console channel groups (aux1, aux2,
 * mixType, matrixType, mainType, in that order) and an absolute index into the console's channel
 * array. start() caches the console, the group list and the follow settings before IndexBinding
 * starts. The two mapping methods walk the same group order in opposite directions and give 0
 * outside the groups.
 */
package blob.oc;

import blob.mixservice.ServiceContext;
import blob.binding5.IndexBinding;
import blob.mixer37.MixerBase;
import blob.mixer37.FollowSettings;
import blob.mixer14.Channel;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class ChannelMapper extends IndexBinding {
    private MixerBase<?> sourceData;
    private FollowSettings settings;
    private final List<Channel> channels = new ArrayList<>();

    public ChannelMapper(ServiceContext context) {
        super(context);
    }

    @Override
    public final void start() {
        sourceData = context.getConsole();
        // Cleared so that a repeated start() does not append the groups twice.
        channels.clear();
        channels.add(sourceData.model.aux1);
        channels.add(sourceData.model.aux2);
        channels.add(sourceData.model.mixType);
        channels.add(sourceData.model.matrixType);
        channels.add(sourceData.model.mainType);
        settings = sourceData.follow;
        super.start();
    }

    @Override
    public final Model<Boolean> createSecondaryFlag() {
        return settings.getSoloFollowChannel();
    }

    @Override
    public final Model<Boolean> createPrimaryFlag() {
        return settings.getSoloFollowSof();
    }

    @Override
    public final Model<Integer> createPrimaryIndex() {
        return settings.getHeadampGain();
    }

    @Override
    public final int mapToSecondary(int index) {
        // Positions are 1-based: with aux1 of length 8, position 10 becomes offset 9, passes aux1
        // and lands on aux2.start + 1.
        index--;
        Channel found = null;
        for (Channel ch : channels) {
            if (index < ch.length) {
                found = ch;
                break;
            } else {
                index -= ch.length;
            }
        }
        if (found == null) {
            return 0;
        }
        int target;
        if ((target = found.start + index) >= 0 && target < sourceData.channels.length) {
            return target;
        }
        return 0;
    }

    @Override
    public final int mapToPrimary(int index) {
        Channel found;
        if ((found = sourceData.model.channelAt(index)) == null) {
            return 0;
        }
        int offset = index - found.start;
        // Counts from 1 past the earlier groups, so aux2.start + 1 maps back to 1 + 8 + 1 = 10.
        int branch = 1;
        for (Channel ch : channels) {
            Channel cur = ch;
            if (cur == found) {
                return branch + offset;
            }
            branch += cur.length;
        }
        return 0;
    }
}
