/*
 * Binds a track's dynamics settings into one ColorWrapper and gives that same wrapper to the track
 * each time the mode model notifies. build fills the on, threshold, attack, release, start, end
 * and ratio bindings and stores the wrapper in a ToggleState. It then registers the state as a
 * listener and fires it once, so the track gets the settings straight away. The mode value does
 * not change what is published.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.effect7.ChannelSet;
import blob.effect7.IntControl;
import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

/**
 * Stateful toggle module for a track.
 *
 * Binds the track's dynamics settings and hands them to the track
 * again whenever the mode value changes.
 */
public final class StateToggle
    extends AbstractModule<IntControl, MixAccessNode> {

    public StateToggle(MixAccessNode host) {
        super(host);
    }

    public ToggleState build() {
        ToggleState s = new ToggleState(factory.output);

        GradientModule.ColorWrapper config =
            new GradientModule.ColorWrapper(s);
        config.state = new FloatProperty();
        config.setOn(boolParam(factory.access.getScale(), true));
        config.setThreshold(floatParam(factory.access.getOffsetX(), io.compThreshold));
        config.setAttack(floatParam(factory.access.getSeparator(), io.compAttack));
        config.setRelease(floatParam(factory.access.getPrefix(), io.compRelease));
        config.setStart(bindValue(factory.access.dynamicsStart(), ids.startRange));
        config.setEnd(bindValue(factory.access.dynamicsEnd(), ids.endRange));
        config.setRatio(floatParam(factory.access.getOffsetY(), io.compRatio));
        // Stored before the listener is added and fired, so the first publish hands the track
        // these bound settings rather than null.
        s.binding3 = config;

        s.valueProperty = choiceParam(factory.access.compMultibandDesserPath(), 0,
            io.getParam("cm"));
        s.valueProperty.addListener(s);
        s.valueProperty.notifyChanged(null);
        return s;
    }

    public static final class ToggleState
        extends DataModelNode
        implements DataListener, IntControl, ChannelSet {

        GradientModule.ColorWrapper binding3;
        Model<Integer> valueProperty;

        private final Track host;

        public ToggleState(Track host) {
            this.host = host;
        }

        private void publish() {
            host.setDynamics(binding3);
        }

        @Override
        public Model<Integer> getIntSource() {
            return valueProperty;
        }

        @Override
        public int getChannelCount() {
            // A fixed count of 2, with only channel 2 reported as enabled, whatever the mode.
            return 2;
        }

        @Override
        public boolean isChannelEnabled(int channel) {
            return channel == 2;
        }

        @Override
        public void selectChannel(int channel) {
            // Only channel 2 has an effect: it sets the mode to 0, with this state as the source
            // of the change.
            if (channel == 2) {
                valueProperty.setValue(0, this);
            }
        }

        @Override
        public void dataChanged(Object oldValue, Object newValue) {
            Integer value = (Integer) oldValue;
            publish();
        }
    }
}
