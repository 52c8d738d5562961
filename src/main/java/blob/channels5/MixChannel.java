/*
 * Builds a mix channel on top of ChannelStrip, dropping the style and mode-selector modules and
 * adding a route section and a bus configuration section. The delay threshold uses the clock's
 * long delay scale. Its label is a Toggle whose binding depends on the strip's position and the
 * model's bus flag.
 */
package blob.channels5;

import blob.effect7.IntControl;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.PreFilter;
import blob.nodes2.Node2;
import blob.util.Supplier;
import blob.pipeline.ChannelBuilder;
import blob.labels4.ModuleParams;
import blob.busmixer.BusConfig;
import blob.sections4.BusSection;
import blob.sections4.RouteSection;
import blob.sections4.ThresholdSection;
import blob.sections4.Toggle;

public class MixChannel extends ChannelStrip
{
    public MixChannel(ModuleFactory builder, Channel peer, ChannelMap sampleMap,
                      Supplier.Function2<ModuleParams, ChannelBuilder<?>> sharedMap)
    {
        super(builder, peer, sampleMap, sharedMap);
    }

    /**
     * Binds the toggle when the sequence is even or the bus flag is set, passing the inverse of
     * the flag. With the bus flag off, sequence 0 gets bind(this, true) and sequence 1 is left
     * unbound; with it on, every sequence gets bind(this, false). The model is cast to BusConfig,
     * so it must be one.
     */
    @Override
    public ChannelSettings createParams()
    {
        Toggle e = new Toggle(this, "Mix " + Formats.twoDigits(this.sequence + 1));
        boolean bus = ((BusConfig) channelSet.model).busEnabled;
        if (this.sequence % 2 == 0 || bus)
            e.bind(this, !bus);
        return e;
    }


    @Override
    public final PreFilter createStyle()
    {
        return null;
    }

    @Override
    public final IntControl createFilterC()
    {
        return null;
    }

    @Override
    public final DelaySettings createFilterI()
    {
        return new ThresholdSection(this, clock.longDelayScale);
    }

    /**
     * The key "busCfg" must match the name ChannelStrip.applyOutput looks up, or the section will
     * never be refreshed with the shared tracks.
     */
    @Override
    protected BusSection createBusSection()
    {
        final BusSection bus = new BusSection(this);
        final Node2 properties = bus.getProperties();
        properties.key = "busCfg";
        properties.name = "Bus Config";
        properties.category = 2;
        return bus;
    }


    @Override
    public final ParamGroup createFilterH()
    {
        return new RouteSection(this);
    }
}
