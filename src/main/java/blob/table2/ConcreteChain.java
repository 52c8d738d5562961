/*
 * Per-channel builder that picks which track sections to create from capability checks: most
 * create methods build a section only when hasChannel reports a given number and otherwise return
 * null, so each of those sections may be null. The numbers checked match the first ChannelFilter
 * arguments registered by the TableSet maps. Channel 8 gets an auxiliary track instead of the
 * parent's output path, and channels 3 and 6 start muted.
 */
package blob.table2;

import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.link3.AbstractSendToggle;
import blob.sends.SendGroupBuilder;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.panel.EffectPanel;
import blob.panel.EnvelopeSettings;
import blob.panel.LevelSliderGroup;
import blob.gainlink.LinkedGainControl;
import blob.panel.ListSectionBuilder;
import blob.panel.MainSectionBuilder;
import blob.panel.MixerSectionBuilder;
import blob.panel.BandSliderList;
import blob.panel.OptionalFlagsBuilder;
import blob.panel.SourceSelector;
import blob.panel.StereoSettingsBuilder;
import blob.panel.TypeSelectorSection;
import blob.device4.CfgPathResolver;
import blob.track.Slot;
import blob.track.Track;
import blob.nodes2.Node2;

public final class ConcreteChain extends ResourceChannelBuilder {

    public ConcreteChain(
            final ChainBuilder o,
            final Channel c,
            final ChannelMap r,
            final CfgPathResolver x
    ) {
        super(o, c, r, x);
    }

    @Override
    public final Track createOutput() {
        // Channel 8 builds an auxiliary track and skips the base path. It
        // sets the resolver itself, because the parent override is bypassed.
        if (channel.number == 8) {
            resourceSet.setType(channel);
            resourceSet.setLevel(sequence);
            // Returning here also skips the parent's clearing of aux and extra on the track.
            return new Track.Auxiliary(channelSet.session.getEventBus(), false);
        } else {
            return super.createOutput();
        }
    }

    @Override
    public final void attach(final Track trk) {
        // Only fills an empty preamp, so one already set on the track is kept.
        if (hasChannel(6) && trk.preamp == null) {
            trk.setPreamp(new ListSectionBuilder(this).build());
        }
        if (hasChannel(21) ||
                hasChannel(17)
        ) {
            // Either 21 or 17 adds the stereo settings node, tagged with key busCfg and category
            // 2, as a child of the track's host; at most one is added per attach call.
            final DataModelNode dm = new StereoSettingsBuilder(this).build();
            final Node2 create = dm.getProperties();
            create.key = "busCfg";
            create.category = 2;
            create.name = "Bus config";
            trk.host.addChild(dm, false);
        }
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        if (hasChannel(23)) {
            // The flag is keyed by the resolver's namePathLevel and defaults to false; without
            // channel 23 no flag is created and null is returned.
            final Model<Boolean> m = channelSet.adapterFactory.forBoolean(resourceSet.namePathLevel(), false);
            lookup.addHandler(m);
            return m;
        }
        return null;
    }

    @Override
    public final Slot createConfig() {
        final Slot c = new Slot(count, channel);
        if (channel.number == 6 ||
                channel.number == 3) {
            // Channel numbers 6 and 3 start with their slot muted; all others keep the Slot
            // default.
            c.muted = true;
        }
        return c;
    }

    @Override
    public final ChannelSettings createParams() {
        // The title uses a one-based index, e.g. sequence 0 gives the channel label followed by "
        // 1".
        final SourceSelector selector = new SourceSelector(this,
                channel.label + " " + (sequence + 1));
        if (hasChannel(24)) {
            selector.bind(this);
        }
        return selector;
    }

    @Override
    public final PreFilter createStyle() {
        if (hasChannel(0)) {
            final TypeSelectorSection t = new TypeSelectorSection(this);
            // The type selector is added only when channel 6 is also present, before build is
            // called.
            if (hasChannel(6)) {
                t.createTypeSelector(this);
            }
            return t.build();
        }
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        // Unlike the other sections, the extra section is created unconditionally.
        return new EnvelopeSettings(this);
    }

    @Override
    public final GateModule createFilterB() {
        if (hasChannel(7)) {
            return new MainSectionBuilder(this).build();
        }
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD() {
        if (hasChannel(8)) {
            return new MixerSectionBuilder(this).build();
        }
        return null;
    }

    @Override
    public final BandEditor createFilterF() {
        if (hasChannel(9)) {
            return new EffectPanel(this);
        }
        return null;
    }

    @Override
    public final ParamGroup createFilterH() {
        if (hasChannel(19)) {
            return new BandSliderList(this);
        }
        return null;
    }

    @Override
    public final DelaySettings createFilterI() {
        if (hasChannel(20)) {
            return new LevelSliderGroup(this);
        }
        return null;
    }

    @Override
    public final MuteDcaGroups createHeader() {
        final boolean channelFlags = hasChannel(13);
        final boolean trackFlags = hasChannel(11);
        // Track flags load before channel flags whenever both are present.
        if (channelFlags || trackFlags) {
            final OptionalFlagsBuilder flagsBuilder = new OptionalFlagsBuilder(this);
            if (trackFlags) {
                flagsBuilder.loadTrackFlags();
            }
            if (channelFlags) {
                flagsBuilder.loadChannelFlags();
            }
            return flagsBuilder.build();
        }
        return null;
    }

    @Override
    public final AbstractSendToggle createFooter() {
        if (hasChannel(4)) {
            return new LinkedGainControl(this);
        }
        return null;
    }

}
