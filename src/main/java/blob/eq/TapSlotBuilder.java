/*
 * Builds one send slot per segment position for a channel, labelled from the text spec by absolute
 * send index. Group-5 channels get only an on switch. Other channels also get a level, a tap
 * selector and, when stereo, a pan on the clock's pan scale. The helpers write into the shared
 * current field, so each getSendAt call fills and returns a new slot.
 */
package blob.eq;

import blob.mixer14.Channel;
import blob.text2.TextSpec;
import blob.model3.Model;
import blob.params7.IntegerParam;
import blob.processors2.DynamicsProcessor;
import blob.sends.SendSlot;
import blob.sends.SendSlotFactory;

public final class TapSlotBuilder extends SendSlotFactory<DynamicsProcessor> {

    protected final TextSpec textSpec;

    public TapSlotBuilder(DynamicsProcessor factory, Channel channel, TextSpec dataSource) {
        super(factory, channel);
        this.textSpec = dataSource;
    }

    @Override
    public final SendSlot getSendAt(int index) {
        // This converts the segment position to an absolute index; for example, start 8 and index
        // 2 give send 10.
        index = position.start + index;
        current = new SendSlot(index);
        // Group 5 skips level, tap and pan but still gets the bypass below.
        if (position.group != 5) {
            //Add gain
            addGainControl(index);
            //Add tap
            addTapControl(index);
            //Add pan
            if (position.stereo) {
                // Pans are added only for stereo channels, on the pan scale of the channel's own
                // pan.
                addThresholdControl(index);
            }
        }
        //Add bypass
        addBypassControl(index);
        return current;
    }

    private void addGainControl(int index) {
        Model<Float> value = paramSource.forFloat(textSpec.sendLevel(index), factory.clock.levelScale.fractionToValue(0F), factory.clock.levelScale);
        current.setLevel(value);
        factory.lookup.addHandler(value);
    }

    private void addTapControl(int index) {
        // The tap is an IntegerParam defaulting to 0 on the "sndTap" scale.
        IntegerParam tap = new IntegerParam(factory.lookup, textSpec.sendTap(index), 0, factory.clock.getScale("sndTap"));
        current.setTap(tap);
        factory.lookup.addHandler(tap);
    }

    private void addBypassControl(int index) {
        // It defaults to true, so a new send starts on.
        Model<Boolean> bypass = paramSource.forBoolean(textSpec.sendOn(index), true);
        current.setOn(bypass);
        factory.lookup.addHandler(bypass);
    }

    private void addThresholdControl(int index) {
        Model<Float> threshold = paramSource.forFloat(textSpec.sendThreshold(index), 0x25, factory.clock.pan);
        current.setPan(threshold);
        factory.lookup.addHandler(threshold);
    }
}
