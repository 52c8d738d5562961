/*
 * Assembles one mixer strip from its channel definition. Each create method asks hasChannel for a
 * feature id from ChannelFeatures and returns that section, or null when the strip's type lacks
 * it; createExtras returns an empty array instead. Group-8 strips get an auxiliary output and
 * unprefixed send paths. Other strips get a routing channel and "/mix"-prefixed paths. attach runs
 * the parent's attach first, then adds an automix node when feature 0 applies. Strips are built by
 * ChannelFactory, which passes in the shared feature table.
 */
package blob.strips2;

import blob.automix.AutomixControl;
import blob.channel6.BaseStrip;
import blob.channel6.RoutingChannel;
import blob.xair.mixers.MixerCore;
import blob.dynamics7.DynamicsBuilder;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.effect7.IntControl;
import blob.util.Supplier;
import blob.channel17.GroupParams;
import blob.link5.LinkSwitch;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.sends.SendGroupBuilder;
import blob.channelconfig.ConfigFactory;
import blob.channelconfig.EqSectionFactory;
import blob.channelconfig.InsertSection;
import blob.channelconfig.MixTapSection;
import blob.channelconfig.ReturnSection;
import blob.xair.dynamics.BusSetup;
import blob.xair.dynamics.StoreFactory;
import blob.link3.AbstractSendToggle;
import blob.track.Track;
import blob.track.Slot;
import blob.xr.TrackPaths;

public final class ChannelMixer extends BaseStrip<MixerCore, TrackPaths>
{
    /**
     * The source a strip's return selector starts on before the console reports it: the first
     * entry of its source list.
     */
    public final int defaultReturnSource = 0;

    ChannelMixer(final ChannelFactory parent, final Channel definition, final ChannelMap presets,
            final Supplier.Function2 creator)
    {
        super(parent, definition, presets, creator);
    }

    @Override
    public final Track createOutput()
    {
        if (channel.group == 8) {
            return new Track.Auxiliary(channelSet.session.getEventBus(), true);
        }
        else {
            return new RoutingChannel(channelSet.session.getEventBus());
        }
    }

    @Override
    public final void attach(final Track track)
    {
        final AutomixControl automixer;
        final Node2 automix;

        super.attach(track);
        if (hasChannel(0)) {
            // The automix node is added to the track's host under the amm key, after the parent
            // attach has set up the output this control uses.
            automix = (automixer = new AutomixControl(output, lookup, channelSet)).getProperties();
            automix.name = "Automix";
            automix.category = 23;
            track.host.addNode(automixer, ParamKeys.MixParams.amm);
        }
    }

    @Override
    public final Model<Boolean> createMaskFlag()
    {
        final MixerCore session;
        final Model mask;

        if (hasChannel(17)) {
            session = channelSet;
            // The model is registered with the strip's lookup so incoming console values reach it;
            // without feature 17 no mask exists.
            mask = session.adapterFactory.forBoolean(stripParams.curveTo(), false);
            lookup.addHandler(mask);
            return mask;
        }
        return null;
    }

    @Override
    public final Slot createConfig()
    {
        final Slot config;

        (config = super.createConfig()).label = this.stripParams.getChannelPath();
        return config;
    }

    @Override
    public final AbstractSendToggle createFooter()
    {
        if (hasChannel(1)) {
            // only even channels carry the link switch
            if (sequence % 2 == 0) {
                return new LinkSwitch(this);
            }
            else {
                return InsertSection.NO_LINK;
            }
        }
        return null;
    }

    @Override
    public final ChannelSettings createParams()
    {
        return new ConfigFactory(this, describe()).build();
    }

    @Override
    public final PreFilter createStyle()
    {
        final ReturnSection returnSection;

        // Return subsections bind only when their own feature ids apply: 6 for on, 5 for effect
        // and 3 for trim. Feature 3 exists only when the "chRet" setting is on.
        if (hasChannel(4)) {
            returnSection = new ReturnSection();
            if (hasChannel(6)) {
                returnSection.bindOn(this);
            }
            if (hasChannel(5)) {
                returnSection.bindEffect(this);
            }
            if (hasChannel(3)) {
                returnSection.bindTrim(this);
            }
            return returnSection;
        }
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra()
    {
        // Group-8 strips use send paths without the "/mix" prefix.
        final String prefix = channel.group == 8 ? "" : "/mix";
        final SendGroupBuilder<?> sends = new MixTapSection(this, prefix);

        if (hasChannel(8)) {
            sends.withForceCopy();
        }
        if (hasChannel(7)) {
            sends.withSkipRouting();
        }
        return sends;
    }

    @Override
    public final GateModule createFilterB()
    {
        if (hasChannel(9)) {
            return new BusSetup(this);
        }
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD()
    {
        final DynamicsBuilder dynamics;

        if (hasChannel(10)) {
            dynamics = new StoreFactory(this);
            // Sidechain is turned on before build, since the flag must be set when the settings
            // are created.
            if (hasChannel(11)) {
                dynamics.sidechain = true;
            }
            return dynamics.build();
        }
        return null;
    }

    @Override
    public final IntControl createFilterE()
    {
        final int bands;
        final EqSectionFactory eq;

        if (hasChannel(12)) {
            // The band count comes from the matched feature-12 entry, so inputs and mixes can get
            // different EQ sizes.
            bands = findChannel(12).start;
            eq = new EqSectionFactory(this, bands);
            if (hasChannel(13)) {
                eq.enabled = true;
            }
            return eq.build();
        }
        return null;
    }

    @Override
    public final ParamGroup createFilterH()
    {
        return null;
    }

    @Override
    public final DelaySettings createFilterI()
    {
        return null;
    }

    @Override
    public final MuteDcaGroups createHeader()
    {
        if (hasChannel(15)) {
            return new GroupParams(this).build();
        }
        return null;
    }

    @Override
    public final BandEditor createFilterF()
    {
        return null;
    }

    @Override
    public final InsertSlot[] createExtras()
    {
        if (hasChannel(16)) {
            return new InsertSlot[] { new InsertSection(this) };
        }
        // Strips without feature 16 get an empty array, not null.
        return new InsertSlot[0];
    }
}
