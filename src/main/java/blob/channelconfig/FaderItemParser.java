package blob.channelconfig;

import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.sends.SendGroup;

/**
 * Turns parsed strip items into model updates: item 1 sets the on switch, 2 the fader, 3 the
 * stereo switch and 4 the pan. Fader and pan text is converted to a position through the channel's
 * meter scales before it is stored.
 */
public final class FaderItemParser extends SendGroup implements ItemListener {

    private final MixerBase<?> sourceProperty;

    public FaderItemParser(MixerBase<?> channel) {
        this.sourceProperty = channel;
    }

    @Override
    public final void itemParsed(int command, String p) {
        ChartScales m;
        // The loop exists only for item 3: when no stereo switch is present, the command becomes 4
        // and the same text is applied as pan.
        while (true) {
            m = this.sourceProperty.meters;
            switch (command) {
                case 1:
                    // Controls that were never set are skipped silently, and other command numbers
                    // are ignored.
                    if (this.on != null) {
                        this.on.setValue(ParamHelper.parseBoolean(p), null);
                    }
                    return;
                case 2:
                    if (this.fader != null) {
                        float v = ParamHelper.parseLevel(p);
                        float valueToPosition = m.levelScale.valueToPosition(v);
                        fader.setValue(valueToPosition, null);
                    }
                    return;
                case 4:
                    if (this.pan != null) {
                        float v = Float.parseFloat(p);
                        float valueToPosition = m.pan.valueToPosition(v);
                        this.pan.setValue(valueToPosition, null);
                    }
                    return;
                case 3:
                    if (this.getStereo() != null) {
                        this.getStereo().setValue(ParamHelper.parseBoolean(p), null);
                        return;
                    }
                    // without a stereo switch the item is handled as the next one
                    command++;
                    continue;
                default:
                    return;
            }
        }
    }
}
