/*
 * Sets up the signal generator's parameters and its per-channel output switches, registering every
 * model it creates as an event-router handler. The enabled, level, pan and waveform models are
 * keyed by labels from the manager that the factory creates. The output switches are one boolean
 * model per channel side across nine channel ranges of the effect's model. getNames walks the same
 * ranges in the same order, so name i labels output i. The object is both the settings and its
 * only parameter set.
 */
package blob.siggen;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.fj.AvantisConfig;
import blob.model3.Model;
import blob.chain3.AbstractChainEffect;
import blob.paths.EventRouter;
import blob.mixer18.ChannelFactory;
import blob.layout3.RoutingTable;
import blob.mixer37.MixerBase;
import blob.params7.IntegerParam;
import blob.binding3.MaxFloatProperty;
import blob.routing.base.BaseRouteSlot;
import blob.mixer33.ChannelSettings;
import blob.mixer33.ChannelSettings.ParamSet;
import blob.app.RouteInfo;

import java.util.ArrayList;
import java.util.List;

public final class WaveformController implements ChannelSettings, ParamSet {
    private final Model<Float> levelParam;
    private final Model<Float> panParam;
    private final Model<Boolean> enabledParam;
    private final Model<Integer> waveformParam;
    private final Channel[] ranges;
    private final Model[] outputs;

    public WaveformController(ChannelFactory signalGenerationFactory, BaseRouteSlot baseRouteSlot, EventRouter eventRouter, AbstractChainEffect abstractChainEffect) {
        RouteInfo manager = signalGenerationFactory.createSignalGeneratorManager();
        // The router gets the raw source, while getBoolSetting hands out the NotBinding that wraps
        // it.
        Model enabledSource = abstractChainEffect.adapterFactory.forBoolean(manager.labelFor(4099), true);
        eventRouter.addHandler(enabledSource);
        this.enabledParam = new NotBinding(enabledSource);
        this.levelParam = abstractChainEffect.adapterFactory.forFloat(manager.labelFor(4097), 0.0F, abstractChainEffect.meters.levelScale);
        eventRouter.addHandler(this.levelParam);
        this.panParam = abstractChainEffect.adapterFactory.forFloat(manager.labelFor(4098), 0.0F, abstractChainEffect.meters.pan);
        eventRouter.addHandler(this.panParam);
        // The four waveform choices carry values 0 to 3, and the scale is passed as a supplier
        // rather than built here.
        this.waveformParam = new IntegerParam(
            eventRouter,
            manager.labelFor(4096),
            0,
            () -> new ChoiceScale("Waveform", new TextChoice[]{new TextChoice("Sine", 0, 0), new TextChoice("White Noise", 1, 1), new TextChoice("Pink Noise", 2, 2), new TextChoice("Bandpass Noise", 3, 3)})
        );
        eventRouter.addHandler(this.waveformParam);
        RoutingTable table = ((AvantisConfig)abstractChainEffect.model).getTable();
        // The order of these ranges fixes the order of both outputs and getNames, so the two must
        // change together.
        this.ranges = new Channel[]{
            ((AvantisConfig)abstractChainEffect.model).inputType,
            ((AvantisConfig)abstractChainEffect.model).groupType,
            ((AvantisConfig)abstractChainEffect.model).auxes,
            ((AvantisConfig)abstractChainEffect.model).matrixType,
            ((AvantisConfig)abstractChainEffect.model).mainType,
            ((AvantisConfig)abstractChainEffect.model).fxSendType,
            ((AvantisConfig)abstractChainEffect.model).monitor,
            ((AvantisConfig)abstractChainEffect.model).fxReturnType,
            ((AvantisConfig)abstractChainEffect.model).extras
        };
        List outputList = new ArrayList<>();

        for(Channel range : this.ranges) {
            for(int index = 0; index < range.length; ++index) {
                // A stereo range gives two switches per channel, side 0 then side 1; a stereo
                // range of 3 channels adds 6 switches, a mono one adds 3.
                int sides = range.stereo ? 2 : 1;

                for(int side = 0; side < sides; ++side) {
                    // Each switch starts false and is keyed by the label baseRouteSlot gives for
                    // the range, channel, side and routing table.
                    Model output = abstractChainEffect.adapterFactory
                        .forBoolean(baseRouteSlot.labelFor(baseRouteSlot.getWidthWith(range, index, side, table)), false);
                    eventRouter.addHandler(output);
                    outputList.add(output);
                }
            }
        }

        this.outputs = (Model[])outputList.toArray(new Model[0]);
    }

    @Override
    public final Model<Integer> getIntSetting() {
        return this.waveformParam;
    }

    @Override
    public final Model<Float> getFloatSetting() {
        // The pan model serves as the float setting; the level has its own getter.
        return this.panParam;
    }

    @Override
    public final Model<Float> getLevel() {
        return this.levelParam;
    }

    @Override
    public final Model<Boolean> getBoolSetting() {
        return this.enabledParam;
    }

    @Override
    public final Model<Boolean>[] getBoolSettings() {
        return this.outputs;
    }

    @Override
    public final Holder<String>[] getNames(MixerBase<?> mixer) {
        List names = new ArrayList<>();
        int index = 0;

        for(Channel range : this.ranges) {
            for(int offset = 0; offset < range.length; ++offset) {
                String name = mixer.channels[range.start + offset].toString();
                if (range.stereo) {
                    // " L" and " R" go on consecutive indices, matching the two switches per
                    // stereo channel; a stereo channel X after five mono names yields "X L" at 5
                    // and "X R" at 6.
                    names.add(Holder.of(name + " L", index++));
                    names.add(Holder.of(name + " R", index++));
                } else {
                    names.add(Holder.of(name, index++));
                }
            }
        }

        return (Holder[])names.toArray(new Holder[0]);
    }

    @Override
    public final MaxFloatProperty getOutputBus() {
        // No output bus is provided, so callers receive null.
        return null;
    }

    @Override
    public final ParamSet[] getParamSets() {
        return new ParamSet[]{this};
    }
}
