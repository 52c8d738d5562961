/*
 * Concrete MidiMessage built straight from a byte array; getMessage returns the stored array
 * itself, while clone copies length bytes into a new instance.
 */
package blob.midiport;

import javax.sound.midi.MidiMessage;

public final class MidiMessageCopy extends MidiMessage
{
    public MidiMessageCopy(byte[] data)
    {
        super(data);
    }

    @Override
    public final byte[] getMessage()
    {
        return data;
    }

    @Override
    public final Object clone()
    {
        byte[] newData = new byte[length];
        System.arraycopy(data, 0, newData, 0, newData.length);

        return new MidiMessageCopy(newData);
    }
}
