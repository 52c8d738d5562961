/*
 * Receives messages from a javax.sound.midi device and feeds them into the holder's parsing
 * pipeline. open takes a share of the device, gets its transmitter and registers this port as the
 * transmitter's receiver. closeEndpoint closes the transmitter and releases the share. Each
 * incoming message goes either to the TempoTracker, when it is shorter than three bytes, or to the
 * rate counter and then the MidiStreamParser.
 */
package blob.midiport;

import blob.midi4.MidiStreamParser;
import blob.midi4.TempoTracker;
import blob.device.MidiForwarder;
import blob.mapping.MappingException;
import blob.netinfo.RateCounter;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

public final class MidiInputPort extends AbstractMidiPort implements Receiver
{
    private Transmitter transmitter;

    private final MidiStreamParser inputProcessor;
    private final TempoTracker inputBuffer;

    public MidiInputPort(MidiDeviceRef broker, MidiForwarder h)
    {
        super(broker, h);

        inputBuffer = new TempoTracker(h);
        inputProcessor = new MidiStreamParser(h, inputBuffer);
    }

    /**
     * Scans every live thread for one whose name contains "MidiInDevice"; it collects all stack
     * traces, so the cost grows with the thread count.
     */
    public static boolean isMidiInThreadRunning()
    {
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t.getName().contains("MidiInDevice"))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public final RateCounter getInfo()
    {
        return dispatcher;
    }

    @Override
    public final void open() throws MappingException
    {
        try
        {
            deviceRef.acquire();
            transmitter = deviceRef.device.getTransmitter();
            transmitter.setReceiver(this);
        }
        catch (MidiUnavailableException e)
        {
            // Gives back the share when acquire succeeded but getTransmitter failed; if acquire
            // failed, MidiDeviceRef.release finds the device closed and changes nothing.
            closeEndpoint();
            throw new MappingException("Could not open input device");
        }
    }

    @Override
    public final void closeEndpoint()
    {
        if (transmitter != null)
        {
            transmitter.close();
        }
        transmitter = null;

        deviceRef.release();
    }

    @Override
    public final void close()
    {
    }

    @Override
    public final void send(MidiMessage message, long timeStamp)
    {
        byte[] bytes = message.getMessage();
        int len = bytes.length;
        // One- and two-byte messages skip both the stream parser and the rate counter.
        if (len < 3)
        {
            inputBuffer.onMessage(bytes);
            return;
        }

        dispatcher.addBytes(bytes);
        inputProcessor.feed(bytes, len);
    }
}
