package blob.builders;

import blob.mixer14.Segment;
import blob.protocol.ChannelLabels;
import blob.sends.LevelSend;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.view2.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a phone-app strip's send group: the fader, the on switch and one send per position of
 * each routed segment, with level and on switch, at the paths of the strip's
 * {@link ChannelLabels}.
 */
public final class StripPanel extends SendGroupBuilder<BaseView<?, ChannelLabels>> {

    public StripPanel(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final SendGroup create() {
        ChannelLabels keys = factory.handler;
        SendGroup group = new SendGroup();
        group.setFader(floatParam(keys.faderKey(), io.levelScale));
        group.setOn(boolParam(keys.onKey(), true));

        List<SendSlot> sends = new ArrayList<>();
        for (Segment segment : factory.channel.routes) {
            for (int index = 0; index < segment.getLength(); index++) {
                // Send numbers run on from the segment's channel offset.
                LevelSend send = new LevelSend(segment.channel.start + index);
                send.setLevel(floatParam(keys.sendLevelKey(segment.channel, index), io.levelScale));
                send.setOn(boolParam(keys.sendOnKey(segment.channel, index), true));
                sends.add(send);
            }
        }

        group.sends = sends.toArray(new SendSlot[0]);
        return group;
    }
}
