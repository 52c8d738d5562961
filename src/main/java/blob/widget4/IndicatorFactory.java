/*
 * Builds the source routing for a channel. The input source selector is always added. Where
 * channel 2 is present, it also adds two mic inputs with gain and phantom power, plus an
 * input-type parameter.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.mixer37.MicInput;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.mixer13.ParamKeys;
import blob.mixer34.Key;
import blob.model3.Model;

/**
 * Creates the source routing for a track indicator.
 *
 * Wires the input source plus, when available, two mic inputs and
 * the input type.
 */
public final class IndicatorFactory
    extends AbstractModule<DefaultSourceRouting, MixAccessNode> {

    /**
     * Keys under which build stores the main and the alternate mic input in the routing.
     */
    public static final Key<MicInput> heightKey =
        Key.of("h", MicInput.class);

    public static final Key<MicInput> altHeightKey =
        Key.of("ha", MicInput.class);

    public IndicatorFactory(MixAccessNode host) {
        super(host);
    }

    @Override
    public DefaultSourceRouting build() {
        DefaultSourceRouting slot = new DefaultSourceRouting();

        // Channel number 0 takes its source choices from the sourceLabels list; every other
        // channel uses the tb labels.
        if (factory.channel.number == 0) {
            slot.setSource(bindValue(factory.access.inputSource(),
                ids.sourceLabels));
        } else {
            slot.setSource(bindValue(factory.access.inputSource(),
                ids.labels("tb")));
        }

        if (factory.hasChannel(2)) {
            MicInput mic = new MicInput();
            mic.setGain(floatParam(factory.access.analogGainPath(), io.gain));
            mic.setPhantom(boolParam(factory.access.phantomPath(), false));
            slot.addNode(mic, heightKey);

            MicInput alt = new MicInput();
            alt.setGain(floatParam(factory.access.altAnalogGainPath(), io.gain));
            alt.setPhantom(boolParam(factory.access.altPhantomPath(), false));
            slot.addNode(alt, altHeightKey);

            // The input type is an int model made by paramSource and registered with registry,
            // rather than going through the choiceParam helper.
            Model<Integer> type = paramSource.forInt(factory.access.inputTypePath(), 2);
            registry.addHandler(type);
            slot.setParam(ParamKeys.type, type);
        }

        return slot;
    }
}
