/*
 * Builds a channel's SendGroup: a fader, an on state, pan and a stereo bit field when the channel
 * has modules 16 and 2, then one send for each output of every segment the channel routes to. Each
 * control is a keyed parameter model made by the inherited floatParam, boolParam and intParam
 * helpers.
 */
package blob.chain5;

import blob.base2.BitFlagBinding;
import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.sends.LevelSend;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for setting channel level, mute, pan and the sends to busses
 */
public final class BandListBuilder extends SendGroupBuilder<ChainProcessor> {
    public BandListBuilder(ChainProcessor factory) {
        super(factory);
    }

    @Override
    public final SendGroup create() {
        SendGroup sendGroup = new SendGroup();
        sendGroup.setFader(floatParam(factory.keys.horizontalLine(), io.levelScale));
        // The stored boolean is inverted, so with its default of false the group starts on.
        sendGroup.setOn(new NotBinding(boolParam(factory.keys.verticalLine(), false)));
        // Stays null unless hasChannel(2) holds; the group-5 sends below read it.
        Model<Integer> stereoFlag = null;

        if (factory.hasChannel(16))
            sendGroup.setPan(floatParam(factory.keys.lineTo(), io.pan));

        if (factory.hasChannel(2)) {
            stereoFlag = paramSource.forInt(factory.keys.moveTo(), 0);
            registry.addHandler(stereoFlag);
            // Bit value 1 of the shared integer is the group's stereo flag; higher bits belong to
            // group-5 sends.
            sendGroup.setStereo(new BitFlagBinding(stereoFlag, 1));
        }

        List<SendSlot> outputs = new ArrayList<>();

        // one send for each output of every routed segment
        for (Segment s : factory.channel.routes) {
            Channel group = s.channel;
            for (int i = 0; i < s.getLength(); i++) {
                // Send numbers are absolute: group.start plus the output's position inside the
                // segment.
                final LevelSend send = new LevelSend(group.start + i);

                if (group.number == 5) {// stereo bits
                    // The shift applies to i + 1, so output 0 uses mask 2 and output 1 uses mask
                    // 4, leaving mask 1 to the group stereo flag.
                    send.setOn(new BitFlagBinding(stereoFlag, 1 << i + 1));
                    outputs.add(send);

                } else {
                    send.setLevel(floatParam(factory.keys.cubicTo(group, i, 0), io.levelScale));

                    Model<Boolean> mute = boolParam(factory.keys.addPoint(group, i, 0), false);
                    send.setOn(new NotBinding(mute));
                    if (group.number == 4)
                        send.setTap(intParam(factory.keys.addCorner(group, i, 0), 0, io.getScale("mt")));
                    else if (group.number == 2)
                        send.setTap(intParam(factory.keys.addCorner(group, i, 0), 0, io.getScale("fxt")));

                    // Group 2 sends get a tap but no pan; group 4 sends get both.
                    if (group.number != 2) {
                        send.pan = floatParam(factory.keys.addPointIndexed(group, i), io.pan);
                    }
                    outputs.add(send);
                }
            }
        }

        sendGroup.sends = outputs.toArray(new SendSlot[0]);
        return sendGroup;
    }
}
