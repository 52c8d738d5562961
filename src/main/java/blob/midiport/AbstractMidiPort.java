/*
 * Shared base for the MIDI input and output drivers: it keeps the owning holder, a MidiDeviceRef
 * whose share closeEndpoint gives back, and a RateCounter for traffic.
 */
package blob.midiport;

import blob.device.Driver;
import blob.device.DriverHolder;
import blob.netinfo.RateCounter;

public abstract class AbstractMidiPort implements Driver
{
    protected final DriverHolder<?> endpoint;

    protected final MidiDeviceRef deviceRef;

    protected final RateCounter dispatcher = new RateCounter();

    public AbstractMidiPort(MidiDeviceRef deviceRef, DriverHolder<?> h)
    {
        endpoint = h;
        this.deviceRef = deviceRef;
    }

    @Override
    public void closeEndpoint()
    {
        deviceRef.release();
    }
}
