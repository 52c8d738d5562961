/*
 * Builds a send group for a track. It sets the fader, the on state and, where channel 0 exists,
 * the pan. It then adds one send slot for each position of every segment in the channel's routes,
 * in route order.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.base2.NotBinding;
import blob.mixer14.Segment;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.console5.ConsoleModel;
import blob.tool.DocumentTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds send groups for a track.
 *
 * Wires fader, mute, pan, and one send slot per position of each
 * segment in the track's layout.
 */
public final class ShapeGroupFactory
    extends SendGroupBuilder<MixAccessNode> {

    public ShapeGroupFactory(MixAccessNode host) {
        super(host);
    }

    @Override
    public SendGroup create() {
        SendGroup group = new SendGroup();

        group.setFader(floatParam(factory.access.horizontalLine(), io.levelScale));
        group.setOn(new NotBinding(boolParam(factory.access.verticalLine(), false)));

        if (factory.hasChannel(0)) {
            group.setPan(floatParam(factory.access.lineTo(), io.pan));
        }

        List<SendSlot> slots = new ArrayList<>();

        for (Segment seg : factory.channel.routes) {
            for (int s = 0; s < seg.getLength(); s++) {
                // Slot numbers count on from the segment's start: a segment starting at 8 with
                // length 3 yields slots 8, 9 and 10.
                SendSlot slot = new SendSlot(seg.channel.start + s);
                slot.setOn(boolParam(factory.access.addPoint(seg.channel, s, 0), true));

                // Channels of type 5 get no level or pan
                boolean isMic = seg.channel.group
                    != 5;
                // Type 5 slots keep only their on switch. Other slots get a level, and also a pan
                // when the console model reports that send position as active.
                if (isMic) {
                    slot.setLevel(floatParam(
                        factory.access.cubicTo(seg.channel, s, 0),
                        io.levelScale));
                    if (((ConsoleModel) factory.channelSet.model)
                            .isSendActive(seg.channel.group, s)) {
                        slot.setPan(floatParam(
                            factory.access.addPointIndexed(seg.channel, s),
                            io.pan));
                    }
                }

                slots.add(slot);
            }
        }

        // The array keeps the loop order: segments first, then the positions within each segment.
        group.sends = slots.toArray(new SendSlot[0]);
        return group;
    }
}
