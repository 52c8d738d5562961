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
import blob.panels.PanelBuilder;
import blob.sourcepick.SourceSelector;
import blob.tracks.TrackPipeline;
import blob.validation.Validator;

public final class GatePanel extends PanelBuilder<IntControl, TrackPipeline> {

    public GatePanel(TrackPipeline node) {
        super(node);
    }

    /**
     * The enable also drives the gated level.
     */
    public final GateModule buildGatePanel() {
        GatedFloatProperty int1= new GatedFloatProperty();

        GateModule panel= new GateModule(int1);
        panel.state= new FloatProperty();

        Model<Boolean> inputActive= booleanParam(((TrackPipeline) owner).pathBuilder.gateEnabledPath(), false);
        panel.setGateOn(inputActive);
        int1.bindEnabled(inputActive, 0f);

        panel.setGateThreshold(scaledParam(((TrackPipeline) owner).pathBuilder.gateThresholdPath(), resources.gateThresholdFormat));
        panel.setGateRange(scaledParam(((TrackPipeline) owner).pathBuilder.gateRangePath(), resources.gateRangeFormat));

        panel.setGateAttack(scaledParam(((TrackPipeline) owner).pathBuilder.gateAttackPath(), resources.gateAttackFormat));
        panel.setGateHold(scaledParam(((TrackPipeline) owner).pathBuilder.gateHoldPath(), resources.gateHoldFormat));
        panel.setGateRelease(scaledParam(((TrackPipeline) owner).pathBuilder.gateReleasePath(), resources.gateReleaseFormat));

        if (owner.supports(15)) {
            SourceOptions options= new SourceOptions(resources.handler, device);
            options.setFormat(new ValueFormat());

            Model<String> selection= stringParam(((TrackPipeline) owner).pathBuilder.gateSourcePath(), "SELF PRE EQ", new Validator[0]);
            // The four source names map through the selector together with the bus number param.
            ChoiceOption eqSource= new ChoiceOption(selection, new String[] { "SELF PRE EQ", "SELF POST EQ", "OTHER POST EQ", "MIX OUT" }, () -> null);

            Model<Integer> activePot= intParam(((TrackPipeline) owner).pathBuilder.gateSourceBusPath(), 0, (BaseScale) null);
            options.setModel(new SourceSelector(eqSource, activePot, options));

            panel.setSource(options);
        }

        return panel;
    }

    public final GateSwitcher buildSwitcher() {
        GateSwitcher switcher= new GateSwitcher(((TrackPipeline) owner).strip);
        // The gate panel is built first because ducking shares its enable and source.
        switcher.gatePanel= buildGatePanel();

        GateModule duckPanel= new GateModule(new FloatProperty());
        switcher.duckPanel= duckPanel;
        // Ducking shows the strip's idle indicator instead of its own.
        duckPanel.state= ((TrackPipeline) owner).strip.idleIndicator;
        duckPanel.setGateOn(switcher.gatePanel.getEnabled());

        duckPanel.setGateThreshold(scaledParam(((TrackPipeline) owner).pathBuilder.duckThresholdPath(), resources.gateThresholdFormat));
        duckPanel.setGateRange(scaledParam(((TrackPipeline) owner).pathBuilder.duckRangePath(), resources.gateRangeFormat));

        duckPanel.setGateAttack(scaledParam(((TrackPipeline) owner).pathBuilder.duckAttackPath(), resources.gateAttackFormat));
        duckPanel.setGateHold(scaledParam(((TrackPipeline) owner).pathBuilder.duckHoldPath(), resources.gateHoldFormat));
        duckPanel.setGateRelease(scaledParam(((TrackPipeline) owner).pathBuilder.duckReleasePath(), resources.gateReleaseFormat));

        duckPanel.setSource(switcher.gatePanel.source);

        Model<String> iVoice= this.stringParam(((TrackPipeline) owner).pathBuilder.gateModePath(), "GATE", new Validator[0]);
        Model<Integer> ammSourceEnable= new ChoiceOption(iVoice, GateSwitcher.labels, resources.options("gm"));

        switcher.bind(ammSourceEnable);
        ammSourceEnable.addListener((DataListener) switcher);

        ((TrackPipeline) owner).strip.setGate(switcher.gatePanel);
        return switcher;
    }

}
