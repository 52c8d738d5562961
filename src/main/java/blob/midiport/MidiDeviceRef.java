package blob.midiport;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;

/**
 * Shares one MIDI device among ports, opening on first acquire and closing when the count drops to
 * zero.
 */
public final class MidiDeviceRef
{
    public final MidiDevice device;

    private int refCount = 0;

    public MidiDeviceRef(MidiDevice md)
    {
        device = md;
    }

    public final synchronized void acquire() throws MidiUnavailableException
    {
        if (!device.isOpen())
        {
            device.open();
        }

        // The count rises only once the device is open (also when it already was), so a failed
        // open leaves no share for release() to give back.
        refCount++;
    }

    public final synchronized void release()
    {
        // Releasing a closed device leaves the count unchanged.
        if (!device.isOpen())
        {
            return;
        }

        refCount--;

        // Extra releases clamp the count at zero without closing again.
        if (refCount < 0)
        {
            refCount = 0;
            return;
        }

        if (refCount == 0)
        {
            // Closing happens on a separate thread, so release returns before the device is
            // closed.
            new Thread(() ->
            {
                synchronized (MidiDeviceRef.this)
                {
                    // A share taken after this release keeps the device open.
                    if (refCount != 0)
                    {
                        return;
                    }
                    try
                    {
                        device.close();
                    }
                    catch (NullPointerException ignored)
                    {
                    }
                }
            }).start();

            refCount = 0;
        }
    }
}
