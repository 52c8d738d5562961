/*
 * Builds the gate section of a track. buildGatePanel binds the gate's on flag, threshold, range,
 * attack, hold and release to console paths, and on tracks with feature 15 adds a key source that
 * combines a text choice with a numeric source index. buildSwitcher builds that gate panel, a
 * second ducking panel that shares the gate's on flag and key source but has its own timing paths,
 * and a GateSwitcher that sets one or the other on the output track as the gate type changes.
 */
package blob.trackpanels;

import blob.od.ChoiceOption;
import blob.effect7.IntControl;
import blob.editors.ValueFormat;
import blob.scale.BaseScale;
import blob.binding3.GatedFloatProperty;
import blob.binding3.FloatProperty;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.GateModule;
import blob.mixer13.AbstractModule;
import blob.binding6.MappedIntegerBinding;
import blob.tracks.TrackPipeline;
import blob.validation.Validator;

public final class GatePanel extends AbstractModule<IntControl, TrackPipeline> {

    public GatePanel(TrackPipeline node) {
        super(node);
    }

    public final GateModule buildGatePanel() {
        GatedFloatProperty int1= new GatedFloatProperty();

        GateModule panel= new GateModule(int1);
        // The gate panel gets its own new FloatProperty for state, unlike the ducking panel, which
        // uses the output's idle indicator.
        panel.state= new FloatProperty();

        Model<Boolean> inputActive= boolParam(factory.pathBuilder.getEndPoint(), false);
        panel.setGateOn(inputActive);
        int1.bindEnabled(inputActive, 0f);

        panel.setGateThreshold(floatParam(factory.pathBuilder.getControlPoints(), io.gateThreshold));
        panel.setGateRange(floatParam(factory.pathBuilder.getBounds(), io.gateRange));

        panel.setGateAttack(floatParam(factory.pathBuilder.getLength(), io.gateAttack));
        panel.setGateHold(floatParam(factory.pathBuilder.getWidth(), io.gateHold));
        panel.setGateRelease(floatParam(factory.pathBuilder.getHeight(), io.gateRelease));

        if (factory.hasChannel(15)) {
            SourceOptions options= new SourceOptions(resources.handler, context);
            options.setFormat(new ValueFormat());

            Model<String> selection= stringParam(factory.pathBuilder.gateKeySelectPath(), "SELF PRE EQ", new Validator[0]);
            // Four text choices map to positions 0 to 3; the converter supplier returns null, so
            // no scale comes with them.
            ChoiceOption eqSource= new ChoiceOption(selection, new String[] { "SELF PRE EQ", "SELF POST EQ", "OTHER POST EQ", "MIX OUT" }, () -> null);

            // Source index read as a plain integer with no scale; the options' model is built from
            // this and the text choice together.
            Model<Integer> activePot= intParam(factory.pathBuilder.gateKeySourcePath(), 0, (BaseScale) null);
            options.setModel(new MappedIntegerBinding(eqSource, activePot, options));

            panel.setSource(options);
        }

        return panel;
    }

    public final GateSwitcher buildSwitcher() {
        GateSwitcher switcher= new GateSwitcher(factory.output);
        // The gate panel must exist first: the ducking panel below reuses its enabled flag and its
        // source.
        switcher.gatePanel= buildGatePanel();

        GateModule duckPanel= new GateModule(new FloatProperty());
        switcher.duckPanel= duckPanel;
        duckPanel.state= factory.output.idleIndicator;
        // One on flag serves both modes, so turning the gate on also turns ducking on.
        duckPanel.setGateOn(switcher.gatePanel.getEnabled());

        // Defaults and scales are the gate's own; only the console paths differ.
        duckPanel.setGateThreshold(floatParam(factory.pathBuilder.duckThresholdPath(), io.gateThreshold));
        duckPanel.setGateRange(floatParam(factory.pathBuilder.duckRangePath(), io.gateRange));

        duckPanel.setGateAttack(floatParam(factory.pathBuilder.duckAttackPath(), io.gateAttack));
        duckPanel.setGateHold(floatParam(factory.pathBuilder.duckHoldPath(), io.gateHold));
        duckPanel.setGateRelease(floatParam(factory.pathBuilder.duckDecayPath(), io.gateRelease));

        // The same key source object as the gate, so both modes follow one selection.
        duckPanel.setSource(switcher.gatePanel.source);

        Model<String> iVoice= this.stringParam(factory.pathBuilder.gateTypePath(), "GATE", new Validator[0]);
        // Labels GATE and DUCKING give positions 0 and 1; GateSwitcher shows the gate panel for 0
        // and the ducking panel for anything else.
        Model<Integer> ammSourceEnable= new ChoiceOption(iVoice, GateSwitcher.labels, io.getScale("gm"));

        switcher.bind(ammSourceEnable);
        ammSourceEnable.addListener((DataListener) switcher);

        // The gate panel is installed up front; the switcher swaps it only when the type changes.
        factory.output.setGate(switcher.gatePanel);
        return switcher;
    }

}
