/*
 * Differs from the base device in three ways: it uses a simple message target, an EQ-state parser
 * and a PAFL module. createSceneModel calls createMixerStateParser, so this override changes the
 * scene model as well.
 */
package blob.mixer38;

import blob.mixer21.MixerStateParser;
import blob.mixer21.EqStateParser;
import blob.targets.MessageTarget;
import blob.targets.SimpleMessageTarget;

public class MixerDeviceSimple extends blob.mixer38.MixerDevice {
    public MixerDeviceSimple(blob.device10.PartBase context) {
        super(context);
    }

    @Override
    protected MessageTarget createProcessorTarget() {
        return new SimpleMessageTarget();
    }

    @Override
    public blob.mixer32.ListenerHub createSceneModel() {
        return createMixerStateParser();
    }

    @Override
    public blob.latency.DelayControl createRta() {
        return new blob.pafl3.PaflModule(this).build();
    }

    @Override
    public MixerStateParser createMixerStateParser() {
        return new EqStateParser(this);
    }
}
