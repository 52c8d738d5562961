/*
 * Output-side holder whose serial matching reuses MidiNameFilter's field-by-field prefix
 * comparison.
 */
package blob.midifilter;

import blob.device.BytePacketSender;

public final class DefaultMidiFilter extends BytePacketSender
{
    @Override
    public final boolean matchesSerial(String serial)
    {
        return MidiNameFilter.namesMatch(serialNumber, serial);
    }

}
