/*
 * Builds the RTA channel selector as an integer setting whose options cover the input, aux, FX
 * return, mix and main channel blocks, in that order. Each option's value comes from
 * channelOffset, so every block type uses its own numeric range. The option is dispatched through
 * the controller and then installed as this control's setting.
 */
package blob.metersetting;

import blob.routing17.Track;

public final class MeterChannelSetting extends blob.latency.DelayControl
{
    public MeterChannelSetting(final blob.dynamics9.EffectProcessor module)
    {
        super(module, 31);
        final var option = module.adapterFactory.forIntFormatter("sonicview/meter_application/setting/sv_meter_rta_ch_id", 0,
            blob.routing17.Item.toSource(buildChannelOptions(module)));
        module.getController().dispatch(option, 1);
        setDelaySetting(option);
    }

    private static Track buildChannelOptions(final blob.dynamics9.EffectProcessor device)
    {
        final var track = new Track("", 0);
        for(final var ch : new blob.mixer14.Channel[]{ device.model.inputType, device.model.auxType,
            device.model.fxReturnType, device.model.mixType, device.model.mainType })
        {
            for(int i = 0; i < ch.length; i++)
            {
                final var ch2 = device.channels[ch.start + i];
                // Each item wraps the actual channel object at block start plus position.
                track.children.add(blob.routing17.Item.create(channelOffset(ch, i), ch2));
            }
        }
        return track;
    }

    // value range per channel type
    private static int channelOffset(final blob.mixer14.Channel ch, final int index)
    {
        // For example, group 1 with index 3 gives 259, and group 4 with index 3 gives 771. Any
        // group not listed returns 0, the same as the first channel of group 0.
        switch(ch.group)
        {
            case 0: return index;
            case 1: return index + 256;
            case 4: return index + 768;
            // Type 6 values start at 1024, one per index.
            case 6: return index + 1024;
            default: return 0;
        }
    }
}
