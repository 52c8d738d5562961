/*
 * Models the solo/monitor bus under /config/solo: level, mute, delay, source selection with trim,
 * dim with its attenuation, mono and exclusive solo. Each model comes from the adapter factory and
 * is dispatched to the router. The models are arranged as a node tree: a list node keyed "ch"
 * holds one channel section named "Monitor A", which holds the source node, the dim node and the
 * delay. Incoming /config/solo messages reach itemParsed through a ParamHelper, and changes to the
 * exclusive flag switch the overview's listening mode.
 */
package blob.mixer26;

import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.channel17.DelayParams;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelSource;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixerapp.BaseMixerApp;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.ek.ConverterProvider;

public final class SoloChannel
extends DataModelNode
implements DataListener,
ConverterProvider,
ItemListener,
ChannelSource {
    public final Model<Float> level;
    public final Model<Float> dimAttenuation;
    public final Model<Boolean> dim;
    public final Model<Float> sourceTrim;
    public final Model<Integer> source;
    public final Model<Boolean> mute;
    private final DelayParams delay;
    private final MixerBase<?> model;
    public final ChannelSection channelSection = new ChannelSection();

    public SoloChannel(BaseMixerApp app, EventRouter target) {
        this.model = app;
        ListModel listModel = new ListModel();
        listModel.getProperties().key = "ch";
        this.channelSection.getProperties().name = "Monitor A";
        this.level = app.adapterFactory.forFloat("/config/solo/level", 0.0f, app.meters.levelScale);
        this.channelSection.setParam(PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_GAIN, this.level);
        target.dispatch(this.level, 1);
        this.mute = app.adapterFactory.forBoolean("/config/solo/mute", false);
        this.channelSection.setParam(PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_MUTE, this.mute);
        target.dispatch(this.mute, 1);
        this.delay = new DelayParams(app, target, 0, "/config/solo", "/delay", "/delaytime");
        DataModelNode delaySelector = new DataModelNode();
        delaySelector.getProperties().key = "src";
        delaySelector.getProperties().name = "Source";
        // Passing this as the converter provider makes the model use the list from getConverter,
        // where the default of 4 selects "LR AFL".
        this.source = app.adapterFactory.forIntConverter("/config/solo/source", 4, this);
        delaySelector.setParam(ParamKeys.SourceParams.src, this.source).setMirrored();
        target.dispatch(this.source, 1);
        this.sourceTrim = app.adapterFactory.forFloat("/config/solo/sourcetrim", 0.0f, app.meters.trim);
        delaySelector.setParam(ParamKeys.InputParams.trim, this.sourceTrim);
        target.dispatch(this.sourceTrim, 1);
        DataModelNode dimModel = new DataModelNode();
        dimModel.getProperties().key = "dim";
        this.dim = app.adapterFactory.forBoolean("/config/solo/dim", false);
        dimModel.setParam(ParamKeys.on, this.dim);
        target.dispatch(this.dim, 1);
        this.dimAttenuation = app.adapterFactory.forFloat("/config/solo/dimatt", 0.0f, app.meters.dimAttScale);
        dimModel.setParam(ParamKeys.level, this.dimAttenuation);
        target.dispatch(this.dimAttenuation, 1);
        // The source and dim nodes are children of the channel section, while mono and exclusive
        // are set on the SoloChannel node itself.
        this.channelSection.addChild(delaySelector, false);
        this.channelSection.addChild(dimModel, false);
        this.channelSection.addNode(this.delay, PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_BUS);
        listModel.addChild(this.channelSection, false);
        this.addChild(listModel, false);
        Model<Boolean> mono = app.adapterFactory.forBoolean("/config/solo/mono", false);
        target.dispatch(mono, 1);
        this.setParam(ParamKeys.mono, mono);
        // No field keeps exclSolo, so later code can reach it only by the key "exclSolo" through
        // getBinding.
        Model<Boolean> exclSolo = app.adapterFactory.forBoolean("/config/solo/exclusive", false);
        target.dispatch(exclSolo, 1);
        this.setParam("exclSolo", exclSolo).name = "Exclusive";
        target.addHandler(new ParamHelper("/config/solo", this));
        exclSolo.addListener(this);
    }

    @Override
    public final BaseScale getConverter() {
        return new ChoiceScale("Source", new TextChoice[]{new TextChoice("Off", 0, 0), new TextChoice("LR Bus", 1, 1), new TextChoice("LR+M/C", 2, 2), new TextChoice("LR PFL", 3, 3), new TextChoice("LR AFL", 4, 4), new TextChoice("Aux5/6", 5, 5), new TextChoice("Aux 7/8", 6, 6)});
    }

    @Override
    public final void itemParsed(int x, String value) {
        switch (x) {
            case 1: {
                this.level.setValue(Float.valueOf(this.level.getInfo().valueToPosition(ParamHelper.parseLevel(value))), null);
                break;
            }
            case 2: {
                // Source text is mapped to a choice index. This is the only field written with
                // this as the source rather than null.
                this.source.setValue(Integer.valueOf(SoloChannel.parseSource(value)), this);
                break;
            }
            case 10: {
                this.dimAttenuation.setValue(Float.valueOf(this.dimAttenuation.getInfo().valueToPosition(ParamHelper.parseLevel(value))), null);
                break;
            }
            case 11: {
                this.dim.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 12: {
                this.getBinding(ParamKeys.mono).setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 13: {
                this.delay.on.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 14: {
                // Delay time is read as a plain float, not through parseLevel, before being mapped
                // to a position.
                this.delay.time.setValue(Float.valueOf(this.delay.time.getInfo().valueToPosition(Float.parseFloat(value))), null);
                break;
            }
            case 3: {
                this.sourceTrim.setValue(Float.valueOf(this.sourceTrim.getInfo().valueToPosition(ParamHelper.parseLevel(value))), null);
                break;
            }
            case 16: {
                this.mute.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 7: {
                this.getBinding("exclSolo").setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
        }
    }

    /**
     * Maps the device's source token to a choice index. For example, "LRAFL" gives 4, which is
     * shown as "LR AFL". Unknown text falls back to 0, which is Off.
     */
    private static int parseSource(String value) {
        switch (value) {
            case "OFF": {
                return 0;
            }
            case "LR": {
                return 1;
            }
            case "LR+C": {
                return 2;
            }
            case "LRPFL": {
                return 3;
            }
            case "LRAFL": {
                return 4;
            }
            case "AUX56": {
                return 5;
            }
            case "AUX78": {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Forwards the exclusive flag to the mixer overview's listening mode, with true as the second
     * argument.
     */
    private void setSolo(Boolean solo) {
        this.model.overview.setListening(solo, true);
    }

    private ChannelSection[] channelSections() {
        return new ChannelSection[]{this.channelSection};
    }

    @Override
    public final ChannelSource.Channel[] getChannels() {
        return this.channelSections();
    }

    @Override
    public final void dataChanged(Object exclusive, Object source) {
        this.setSolo((Boolean) exclusive);
    }

    /**
     * A channel entry whose input and output properties are created along with the section and
     * returned by getInput and getOutput.
     */
    public static final class ChannelSection
    extends DataModelNode
    implements ChannelSource.Channel {
        public final MaxFloatProperty inputBus = new MaxFloatProperty();
        public final MaxFloatProperty outputBus = new MaxFloatProperty();

        @Override
        public final MaxFloatProperty getInput() {
            return this.inputBus;
        }

        @Override
        public final MaxFloatProperty getOutput() {
            return this.outputBus;
        }
    }

}
