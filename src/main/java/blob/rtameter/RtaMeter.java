/*
 * Builds the RTA source chooser as a choice over the string model "rta". Each value is a channel's
 * type prefix followed by a dot, and each label is an item numbered in sequence. Both lists are
 * built from collectChannels in the same order, so value k pairs with item k.
 */
package blob.rtameter;

import java.util.ArrayList;
import java.util.List;

public final class RtaMeter extends blob.latency.DelayControl
{
    private final blob.mixer37.MixerBase<?> device;

    public RtaMeter(final blob.dmixmodule.MixModule device)
    {
        super(device, 100);
        // The device field has to be set before collectChannels runs below, since that method
        // reads it.
        this.device = device;
        final var rtaModel = device.adapterFactory.forString("rta", "");
        device.getController().addHandler(rtaModel);
        final List<String> list = new ArrayList<>();
        final var channels = collectChannels();
        for(final var ch : channels)
        {
            for(int i = 0; i < ch.length; i++)
            {
                list.add(blob.dmix.ParamKeys.typePrefix(ch, i) + ".");
            }
        }
        setDelaySetting(new blob.od.ChoiceOption(rtaModel, list.toArray(new String[0]),
            blob.routing17.Item.toSource(buildChannelOptions(device))));
    }

    private blob.routing17.Track
        buildChannelOptions(final blob.dmixmodule.MixModule device)
    {
        final var track = new blob.routing17.Track("", 0);
        // Offsets are simply 0, 1, 2, … across all collected blocks, so they match the positions
        // in the choice value array.
        int offset = 0;
        final var channels = collectChannels();
        for(final var ch : channels)
        {
            for(int i = 0; i < ch.length; i++)
            {
                final var ch2 = device.channels[ch.start + i];
                track.children.add(blob.routing17.Item.create(offset, ch2));
                offset += 1;
            }
        }
        return track;
    }

    private List<blob.mixer14.Channel> collectChannels()
    {
        final List<blob.mixer14.Channel> list = new ArrayList<>();
        // Blocks are taken in the order allChannels returns them.
        for(final var ch : device.model.allChannels())
        {
            // the list ends at the first channel of type 8
            if(ch.group == 8) break;
            list.add(ch);
        }
        return list;
    }
}
