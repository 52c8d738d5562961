/*
 * Assembles one mixer channel from its group number and the capability numbers tested by
 * hasChannel. Each parameter is keyed under a prefix such as "i.3.". The pipeline base calls the
 * create hooks, and a hook returns null when its capability is missing. Group 6 is built as two
 * strips, sequence 0 and 1. The second reuses the first's config, link, graphic EQ enable and
 * dynamics enable through previousOutput, and isActive adds ".l" or ".r" so their other keys
 * differ. advance recomputes the prefix for the next sequence.
 */
package blob.strip5;

import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.routing28.InputRouting;
import blob.routing28.OutputRoutingBuilder;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.pipeline.ChannelBuilder;
import blob.processor2.BaseProcessor;
import blob.sends.SendGroupBuilder;
import blob.mixer29.ChannelInput;
import blob.mixer29.CompressorBuilder;
import blob.mixer29.DeEsserBuilder;
import blob.mixer29.DelayBuilder;
import blob.mixer29.EqBuilder;
import blob.mixer29.EqualizerBands;
import blob.mixer29.FilterBuilder;
import blob.mixer29.GateBuilder;
import blob.mixer29.LinkedChannels;
import blob.mixer29.LinkedSourceTrack;
import blob.mixer29.RoutingBuilder;
import blob.mixer29.StereoLinkControl;
import blob.mixer29.TrackBuilder;
import blob.track.Slot;
import blob.track.Track;

public final class ChannelStrip extends ChannelBuilder<BaseProcessor>
{
    /**
     * Names of all inputs, flattened from the input routing. configureSources uses them as the
     * choice list and for the defaults of the "src" and "scsrc" keys.
     */
    public final String[] sourceNames;
    /**
     * Not final, because advance rebuilds it whenever the sequence moves on.
     */
    public String prefix;
    
    public ChannelStrip(final ChannelStripFactory channelStripFactory, final Channel channel, final ChannelMap channelMap) {
        super(channelStripFactory, channel, channelMap);
        this.prefix = this.buildPrefix() + ".";
        this.sourceNames = OutputRoutingBuilder.flattenNames(InputRouting.createInputs(this.channelSet));
    }
    
    @Override
    public final void attach(final Track track) {
        // Groups 0 and 1 get a StereoLinkControl and group 4 a LinkedSourceTrack. Group 6 creates
        // LinkedChannels on its first strip, and later strips reuse the previous output's link.
        // Other groups get no link here.
        if (this.channel.group == 0 || this.channel.group == 1) {
            track.setLink(new StereoLinkControl(this));
        }
        if (this.channel.group == 4) {
            track.setLink(new LinkedSourceTrack(this));
        }
        if (this.channel.group == 6) {
            if (this.sequence == 0) {
                track.setLink(new LinkedChannels(this));
            }
            else {
                track.setLink(this.previousOutput.link);
            }
        }
        if (this.hasChannel(13)) {
            final DataModelNode child;
            // The de-esser node is given the key "deesser", category 4 and the display name
            // "De-Esser" before it is added to the host.
            final Node2 node = (child = new DeEsserBuilder(this).buildDeEsser()).getProperties();
            final String s = "deesser";
            final Node2 node2 = node;
            node.key = s;
            node2.category = 4;
            node2.name = "De-Esser";
            track.host.addChild(child, false);
        }
    }
    
    @Override
    public final void advance() {
        super.advance();
        // Recomputed after super.advance so that it reflects whatever sequence the base class has
        // moved to.
        this.prefix = this.buildPrefix() + ".";
    }
    
    // Key prefix of the channel's parameters, by channel type and index
    public static String channelName(final Channel channel, final int n) {
        // Group 1 maps n 0 and 1 to "l.0" and "l.1", then n 2 and 3 to "p.0" and "p.1". Group 6
        // always gives "m", so both of its halves share one prefix.
        switch (channel.group) {
            case 1: {
                if (n <= 1) {
                    return "l." + n;
                }
                return "p." + (n - 2);
            }
            case 4: {
                return "a." + n;
            }
            case 8: {
                return "v." + n;
            }
            case 3: {
                return "f." + n;
            }
            case 0: {
                return "i." + n;
            }
            case 5: {
                return "s." + n;
            }
            case 6: {
                return "m";
            }
            default: {
                return null;
            }
        }
    }
    
    private String buildPrefix() {
        return channelName(this.channel, this.sequence);
    }
    
    @Override
    public final Model<Boolean> createMaskFlag() {
        // Groups 6 and 8 get no solo flag; every other group gets a "solo" key that defaults to
        // false.
        if (this.channel.group == 6 || this.channel.group == 8) {
            return null;
        }
        final Model<Boolean> boolParam = this.channelSet.adapterFactory.forBoolean(this.prefix + "solo", false);
        this.lookup.addHandler(boolParam);
        return boolParam;
    }
    
    @Override
    public final Slot createConfig() {
        final Slot config;
        (config = super.createConfig()).label = this.prefix;
        return config;
    }
    
    @Override
    public final ChannelSettings createParams() {
        final String inputName = this.inputName();
        // The second group 6 strip shares the first strip's name source and colour and gets no
        // headamp or sources.
        if (this.channel.group == 6 && this.sequence == 1) {
            return new ChannelInput(this.previousOutput.config, inputName);
        }
        final ChannelInput channelInput2 = new ChannelInput(this, inputName);
        if (this.hasChannel(7)) {
            channelInput2.configureMic(this);
        }
        if (this.hasChannel(6)) {
            // Group 1 strips past sequence 1 (the "p." ones) return before configureSources, so
            // they have no source selectors.
            if (this.channel.group == 1 && this.sequence > 1) {
                return channelInput2;
            }
            channelInput2.configureSources(this);
        }
        return channelInput2;
    }
    
    private String inputName() {
        if (this.channel.group == 1) {
            // Group 1 has fixed names for sequences 0 to 3; every other case falls through to
            // describe().
            switch (this.sequence) {
                case 0: {
                    return "Line L";
                }
                case 1: {
                    return "Line R";
                }
                case 2: {
                    return "Player L";
                }
                case 3: {
                    return "Player R";
                }
                default: {
                    break;
                }
            }
        }
        return this.describe();
    }
    
    @Override
    public final PreFilter createStyle() {
        if (this.hasChannel(5)) {
            // The filter builder receives four further capability flags, 8, 1, 7 and 3, alongside
            // capability 5.
            return new FilterBuilder(this, this.hasChannel(8), this.hasChannel(1), this.hasChannel(7), this.hasChannel(3)).build();
        }
        return null;
    }
    
    @Override
    public final SendGroupBuilder<?> createExtra() {
        final TrackBuilder trackBuilder;
        // Both names refer to the same builder, so both flags end up on the returned object.
        final TrackBuilder trackBuilder2 = trackBuilder = new TrackBuilder(this);
        if (this.hasChannel(11)) {
            trackBuilder.useMatrix = true;
        }
        if (this.hasChannel(14)) {
            trackBuilder2.withSkipRouting();
        }
        return trackBuilder2;
    }
    
    @Override
    public final GateModule createFilterB() {
        if (this.hasChannel(0)) {
            return new GateBuilder(this).buildGate();
        }
        return null;
    }
    
    @Override
    public final DynamicsSettings createFilterD() {
        // Group 8 is the only group without dynamics.
        if (this.channel.group == 8) {
            return null;
        }
        return new CompressorBuilder(this).buildCompressor();
    }
    
    @Override
    public final BandEditor createFilterF() {
        if (this.hasChannel(2)) {
            return new EqualizerBands(this);
        }
        return null;
    }
    
    @Override
    public final ParamGroup createFilterH() {
        if (this.hasChannel(3)) {
            return new EqBuilder(this);
        }
        return null;
    }
    
    @Override
    public final DelaySettings createFilterI() {
        // Capability 4 wins over 12. They pick the normal and the long delay scale for the same
        // "delay" key.
        if (this.hasChannel(4)) {
            return new DelayBuilder(this, this.clock.delayTime);
        }
        if (this.hasChannel(12)) {
            return new DelayBuilder(this, this.clock.longDelayScale);
        }
        return null;
    }
    
    @Override
    public final MuteDcaGroups createHeader() {
        final RoutingBuilder routingBuilder;
        (routingBuilder = new RoutingBuilder(this)).maskEnabled = this.hasChannel(9);
        routingBuilder.vcaEnabled = this.hasChannel(10);
        return routingBuilder.buildRouting();
    }
    
    @Override
    public final String nextKey() {
        // Group 6 keys its two strips "L" and "R" instead of using the base key.
        if (this.channel.group == 6) {
            if (this.sequence == 0) {
                return "L";
            }
            return "R";
        }
        else {
            return super.nextKey();
        }
    }
    
    /**
     * Returns the key suffix that CompressorBuilder and EqBuilder insert to keep the two group 6
     * halves apart. For example, "m.dyn.l." and "m.dyn.r." come from a shared "m." prefix.
     */
    public final String isActive() {
        if (this.channel.group == 6) {
            if (this.sequence == 0) {
                return ".l";
            }
            return ".r";
        }
        else {
            return "";
        }
    }
}
