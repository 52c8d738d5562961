package blob.builders;

import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.refkey.ArtKeys;
import blob.track.Track;
import blob.tracks.BasePipeline;

/**
 * Builds the gate of a channel of the numbered-key console (device6.DeviceHandler) from the gate
 * block (key 61), slot by slot as the track pipeline's gate panel reads it: on, threshold, range,
 * attack, hold and release; slot 1 holds the gate type.
 */
public final class EnvelopeFactory extends AbstractModule<IntControl, BasePipeline<ArtKeys, ?>> {

    public EnvelopeFactory(BasePipeline<ArtKeys, ?> pipeline) {
        super(pipeline);
    }

    public final IntControl build() {
        ArtKeys keys = factory.pathBuilder;
        GatedFloatProperty indicator = new GatedFloatProperty();
        GateModule gate = new GateModule(indicator);
        gate.state = new FloatProperty();

        // The enable also drives the gate's indicator.
        Model<Boolean> on = boolParam(keys.getEndPoint(), false);
        gate.setGateOn(on);
        indicator.bindEnabled(on, 0f);

        gate.setGateThreshold(floatParam(keys.getControlPoints(), io.gateThreshold));
        gate.setGateRange(floatParam(keys.getBounds(), io.gateRange));
        gate.setGateAttack(floatParam(keys.getLength(), io.gateAttack));
        gate.setGateHold(floatParam(keys.getWidth(), io.gateHold));
        gate.setGateRelease(floatParam(keys.getHeight(), io.gateRelease));

        Track host = factory.output;
        TypeChoiceControl control = new TypeChoiceControl(() -> host.setGate(gate));
        control.configureIntSource(choiceParam(keys.key61Slot1(), 0, io.getParam("g")));
        factory.output.setGate(gate);
        return control;
    }
}
