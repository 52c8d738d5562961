/*
 * Gives a display label for one send slot of a channel. It looks up the send level at index
 * channel*2+offset and returns the name of the channel that level points to, or "Off" for 0. The
 * label is computed once, in the constructor, and is not refreshed later.
 */
package blob.values;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.xair.fx.ChannelSends;

public final class IpAddressValue extends DataAdapter<String>
{
    private final MixerBase<?> dataSource;
    private final int channel;
    private final int offset;

    public IpAddressValue(final MixerBase<?> dataSource, final int channel, final int offset)
    {
        super(null);
        this.dataSource = dataSource;
        this.channel = channel;
        this.offset = offset;
        refresh();
    }

    private void refresh()
    {
        final ChannelSends sends;
        final int index;
        final int value;

        (sends = new ChannelSends(dataSource)).apply();
        // For example, channel 3 and offset 1 give index 7.
        index = (channel << 1)+offset;
        if ((value = sends.sendLevels.get(index).getValue()) == 0) {
            setValue("Off", null);
            return;
        }
        // Values are 1-based channel numbers, so a value of 5 reads the name of channels[4].
        setValue(dataSource.channels[value-1].config.nameValue.getLabel(), null);
    }
}
