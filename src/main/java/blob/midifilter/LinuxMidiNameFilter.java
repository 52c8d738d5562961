/*
 * Input filter that inverts bit 13 of every channel-pressure value before MidiNameFilter's
 * inherited handling receives it.
 */
package blob.midifilter;

import blob.util.BitUtils;

public final class LinuxMidiNameFilter extends MidiNameFilter
{
    @Override
    public final void onChannelPressure(int index, int value)
    {
        value = BitUtils.setBit(value, 13, !BitUtils.isBitSet(value, 13));
        super.onChannelPressure(index, value);
    }
}
