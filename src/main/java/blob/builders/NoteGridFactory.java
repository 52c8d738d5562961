package blob.builders;

import blob.mixer14.Segment;
import blob.paths.PathBuilder;
import blob.sends.LevelSend;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.tracks.BasePipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sends of a path-built pipeline's channel: fader, on switch, pan (feature 11), the
 * assign to the stereo main (feature 10, the path's moveTo) and one send per position of each
 * routed segment, with level, on switch and tap.
 */
public final class NoteGridFactory extends SendGroupBuilder<BasePipeline<?, ?>> {

    public NoteGridFactory(BasePipeline<?, ?> pipeline) {
        super(pipeline);
    }

    @Override
    public final SendGroup create() {
        PathBuilder paths = factory.pathBuilder;
        SendGroup group = new SendGroup();
        group.setFader(floatParam(paths.horizontalLine(), io.levelScale));
        group.setOn(boolParam(paths.verticalLine(), true));
        if (factory.hasChannel(11)) {
            group.setPan(floatParam(paths.lineTo(), io.pan));
        }
        if (factory.hasChannel(10)) {
            group.setStereo(boolParam(paths.moveTo(), true));
        }

        List<SendSlot> sends = new ArrayList<>();
        for (Segment segment : factory.channel.routes) {
            for (int index = 0; index < segment.getLength(); index++) {
                // Send numbers run on from the segment's channel offset.
                LevelSend send = new LevelSend(segment.channel.start + index);
                send.setLevel(floatParam(paths.cubicTo(segment.channel, index, 0), io.levelScale));
                send.setOn(boolParam(paths.addPoint(segment.channel, index, 0), true));
                send.setTap(intParam(paths.addCorner(segment.channel, index, 0), 0, io.getScale("sndTap")));
                sends.add(send);
            }
        }

        group.sends = sends.toArray(new SendSlot[0]);
        return group;
    }
}
