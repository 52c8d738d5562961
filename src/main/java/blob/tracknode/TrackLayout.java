/*
 * Builds the send group for one track node. Only channel number 4 gets a group on switch (the
 * inverse of a boolean at the vertical-line path) and a fader on the level scale. Every route
 * segment then yields one SendSlot per position, numbered from the segment's start. Only the
 * position equal to slot 0's current selection gets bound on and level models; the rest stay bare.
 */
package blob.tracknode;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.slots2.Slot;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;

import java.util.ArrayList;
import java.util.List;

final class TrackLayout extends SendGroupBuilder<TrackNode> {
    public TrackLayout(TrackNode node) {
        super(node);
    }

    @Override
    public final SendGroup create() {
        SendGroup group = new SendGroup();
        if (this.factory.channel.number == 4) {
            Model onModel = this.boolParam(this.factory.state.verticalLine(), false);
            group.setOn(new NotBinding(onModel));
            group.setFader(this.floatParam(this.factory.state.horizontalLine(), this.io.levelScale));
        }

        // Starts as an empty array so sends is never null, even before the list is filled.
        group.sends = new SendSlot[0];
        List list = new ArrayList();
        int current = this.factory.settings.slots.get(0).current;

        // One send slot per segment position; only the current slot gets bound models.
        for (Segment segment : this.factory.channel.routes) {
            Channel segmentChannel = segment.channel;

            for(int index = 0; index < segment.getLength(); ++index) {
                SendSlot slot = new SendSlot(segmentChannel.start + index);
                // With current 0 and a route of length 1 starting at 32, the single slot gets
                // sendIndex 32 and is the one bound; a current past the segment's length binds
                // nothing.
                if (index == current) {
                    slot.setOn(new NotBinding(this.boolParam(this.factory.state.addPoint(segmentChannel, index, 0), false)));
                    slot.setLevel(this.floatParam(this.factory.state.cubicTo(segmentChannel, index, 0), this.io.levelScale));
                }

                list.add(slot);
            }
        }

        group.sends = (SendSlot[])list.toArray(new SendSlot[0]);
        return group;
    }
}
