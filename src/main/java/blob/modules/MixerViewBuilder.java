package blob.modules;

import blob.adapter2.BindableAdapter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer38.MixerDevice;
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.slots2.Selection;

import java.util.Collections;

/**
 * Builds the tracks of a mixer38 console (mixer38.MixerDevice.createLevels): one strip per channel
 * of the console model, routed by the default slot of its channel and named by the console's name
 * parameter, whose key the device's message processor gives (input names for the input channels,
 * output names for the others).
 *
 * <p>The tree gives no key set for these consoles' processing sections, so the strips carry their
 * name and routing only (as the FX send strips of strips3.FxSendChannel do).
 */
public class MixerViewBuilder extends BatchBuilder<MixerDevice> {

    /** The channel filters: none, so every channel is built plain. */
    private final ChannelMap filters;

    public MixerViewBuilder(MixerDevice device, Selection selection) {
        super(device, selection);
        this.filters = new ChannelMap() {
            {
                fill(Collections.emptyList(), device.model);
            }
        };
    }

    @Override
    protected ChannelBuilder<MixerDevice> createBuilder(Channel channel) {
        return new Strip(this, channel, filters);
    }

    /** The builder of one channel type's strips. */
    protected static class Strip extends ChannelBuilder<MixerDevice> {

        protected Strip(BatchBuilder<MixerDevice> owner, Channel channel, ChannelMap filters) {
            super(owner, channel, filters);
        }

        /** The key of the strip's name: the console's name code and the strip's slot. */
        protected String nameKey() {
            String code = channel == ownerData.inputType
                    ? channelSet.processor.inputNameKey()
                    : channelSet.processor.outputNameKey();
            return code + "/" + count;
        }

        @Override
        protected Model<Boolean> createMaskFlag() {
            return null;
        }

        /** The strip's name, read from the console; until then the channel's label and number. */
        @Override
        protected ChannelSettings createParams() {
            Model<String> name = channelSet.adapterFactory.forString(nameKey(), "");
            register(name);
            ChannelSettings settings = new ChannelSettings();
            settings.setName(new BindableAdapter<>(name, channel.label + " " + Formats.twoDigits(sequence + 1)));
            return settings;
        }

        @Override
        protected PreFilter createStyle() {
            return null;
        }

        @Override
        protected SendGroupBuilder<?> createExtra() {
            return null;
        }

        @Override
        protected GateModule createFilterB() {
            return null;
        }

        @Override
        protected DynamicsSettings createFilterD() {
            return null;
        }

        @Override
        protected BandEditor createFilterF() {
            return null;
        }

        @Override
        protected ParamGroup createFilterH() {
            return null;
        }

        @Override
        protected DelaySettings createFilterI() {
            return null;
        }

        @Override
        protected MuteDcaGroups createHeader() {
            return null;
        }
    }
}
