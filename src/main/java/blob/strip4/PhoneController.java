/*
 * Per-strip view for a MixerDevice that decides which processing sections a strip gets. Each
 * create method builds its section only when hasChannel reports the matching layout id, and
 * otherwise returns null. For primary strips, attach adds the insert, AMM send, bus and matrix
 * modules to the output host. Channel number 100 gets a generated "Phones N" name and no output
 * details. The label handler supplies the flag key, the link key and the sort order.
 */
package blob.strip4;

import blob.adapter2.DataAdapter;
import blob.adapter2.FallbackAdapter;
import blob.amm.AmmBuilder;
import blob.base2.NonNullBinding;
import blob.builders.BusBuilder;
import blob.builders.BusModule;
import blob.builders.DefaultHandler;
import blob.builders.DynamicsBuilder;
import blob.builders.EffectsBuilder;
import blob.builders.EqBuilder;
import blob.builders.GateBuilder;
import blob.builders.GroupBuilder;
import blob.builders.InsertBuilder;
import blob.builders.InsertModule;
import blob.builders.MatrixBuilder;
import blob.builders.NameBuilder;
import blob.builders.PanBuilder;
import blob.builders.PreampBuilder;
import blob.builders.StripPanel;
import blob.slmixer.MixerDevice;
import blob.effects.EffectsSection;
import blob.extras.PanSection;
import blob.mixer11.Channel;
import blob.equalizer4.BandEditor;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.BusRouter;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.model3.Model;
import blob.sends.SendGroupBuilder;
import blob.pipeline.ChannelBuilder;
import blob.processing.RoutingSection;
import blob.protocol.ChannelLabels;
import blob.track.Slot;
import blob.track.Track;
import blob.util.Supplier;
import blob.view2.BaseView;
import blob.widgets.MatrixPanel;

public final class PhoneController extends BaseView<MixerDevice, ChannelLabels> {
    public PhoneController(ControllerFactory factory, blob.mixer14.Channel type, ChannelLayout layout,
                           Supplier.Function2<ChannelLabels, ChannelBuilder<?>> labelFactory) {
        super(factory, type, layout);
        // The handler comes from the factory's label function and later serves as AmmBuilder's
        // LabelProvider.
        this.handler = labelFactory.get(this);
    }

    @Override
    public final Slot createConfig() {
        Slot info = super.createConfig();
        // The config from the base class is given this view's group before it is returned.
        info.group = this.group;
        return info;
    }

    @Override
    public final void attach(Track track) {
        super.attach(track);
        // This runs after super.attach, so it clears whatever details the base attach left on the
        // output.
        if (this.channel.number == 100) {
            this.output.details = null;
        }
        if (this.primary) {
            if (hasChannel(9)) {
                InsertModule module = new InsertBuilder(this).build();
                this.output.host.addChild(module, false);
                // When an insert is present, the output's pre and post handlers are replaced with
                // DefaultHandler.
                this.output.setPreHandler(new DefaultHandler());
                this.output.setPostHandler(new DefaultHandler());
            }
            if (hasChannel(12)) {
                Channel.Basic amm = new AmmBuilder(this, this.handler).build();
                // AmmBuilder already sets category 23; it is set again here on the returned
                // channel.
                amm.getProperties().category = 23;
                // AmmMixer reads the send from each input track's host under this same key.
                this.output.host.addNode(amm, ParamKeys.MixParams.amm);
            }
            if (hasChannel(13)) {
                BusModule bus = new BusBuilder(this).build();
                this.output.host.addChild(bus, false);
            }
            if (hasChannel(5)) {
                MatrixPanel panel = new MatrixBuilder(this).build();
                this.output.host.addChild(panel, false);
            }
        }
        // On a part with a nonzero revision, channel number 1 with sequence 1 is made
        // unselectable.
        if (this.device.getPart().revision != 0 && this.channel.number == 1 && this.sequence == 1) {
            track.selectable = false;
        }
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        if (!hasChannel(8)) {
            return null;
        }
        // The mask flag defaults to false, is keyed by handler.flagKey(), and is registered with
        // lookup.
        Model flag = ((MixerDevice) this.channelSet).adapterFactory.forBoolean(this.handler.flagKey(), false);
        this.lookup.addHandler(flag);
        return flag;
    }

    @Override
    public final PanSection createPan() {
        if (hasChannel(16)) {
            return new PanBuilder(this).build();
        }
        return null;
    }

    @Override
    public final ChannelSettings createParams() {
        if (this.channel.number == 100) {
            ChannelSettings section = new ChannelSettings();
            section.setSource(new FallbackAdapter<String>(NonNullBinding.wrap(
                    DataAdapter.ofString(new StringBuilder("Phones ").append(this.sequence + 1).toString())), ""));
            return section;
        }
        return new NameBuilder(this, this.getNameSource()).build();
    }

    @Override
    public final PreFilter createStyle() {
        if (hasChannel(0)) {
            return new PreampBuilder(this).build();
        }
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new StripPanel(this);
    }

    @Override
    public final GateModule createFilterB() {
        if (hasChannel(2)) {
            return new GateBuilder(this).build();
        }
        return null;
    }

    @Override
    public final BandEditor createFilterF() {
        if (hasChannel(4)) {
            return new EqBuilder(this).build();
        }
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD() {
        // Dynamics are built when either id 3 (input and aux) or id 17 (fx return) is in the
        // layout.
        if (!hasChannel(3) && !hasChannel(17)) {
            return null;
        }
        return new DynamicsBuilder(this).build();
    }

    @Override
    public final EffectsSection createEffects() {
        if (hasChannel(11)) {
            return new EffectsBuilder(this).build();
        }
        return null;
    }

    @Override
    public final RoutingSection createRouting() {
        // Routing is never built for this view.
        return null;
    }

    @Override
    public final BusRouter createFooter() {
        if (hasChannel(6)) {
            BusRouter section = new BusRouter(this);
            // The link flag's default comes from defaults.enabled, and the flag is registered with
            // lookup before it gates the section.
            Model param = ((MixerDevice) this.channelSet).adapterFactory.forBoolean(this.handler.linkKey(), this.defaults.enabled);
            this.lookup.addHandler(param);
            section.setEnabled(param);
            return section;
        }
        return null;
    }

    @Override
    public final MuteDcaGroups createHeader() {
        if (!hasChannel(14)) {
            return null;
        }
        return new GroupBuilder(this).build();
    }

    @Override
    public final int getSortOrder() {
        // The sort order is delegated entirely to the label handler.
        return this.handler.sortOrder();
    }
}
