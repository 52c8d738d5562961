/*
 * Sends byte messages to a javax.sound.midi device through a background SerialWorker queue.
 * sendBytes prepends a zero byte with Driver.prependZeroByte, and sendMessage takes a RawBytes as
 * it is; both offer the bytes to the queue. The queue's worker calls handle, which drops the first
 * byte and passes the rest to the device receiver. open acquires a device share, gets the receiver
 * and starts the worker. closeEndpoint stops the worker before closing the receiver and releasing
 * the share.
 */
package blob.midiport;

import blob.util2.SerialWorker;
import blob.device.Driver;
import blob.device.TypedDriver;
import blob.log.LogDispatcher;
import blob.log.Throttle;
import blob.mapping.MappingException;
import blob.midifilter.DefaultMidiFilter;
import blob.netinfo.RateCounter;
import blob.payload.Payload;
import blob.payload.RawBytes;

import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

public final class MidiOutputPort extends AbstractMidiPort implements TypedDriver, SerialWorker.Handler<byte[]>
{
    private Receiver receiver;

    private final SerialWorker<byte[]> queue = new SerialWorker<>(this, "MidiOut", 600);
    private final Throttle executor = new Throttle();

    public MidiOutputPort(MidiDeviceRef broker, DefaultMidiFilter h)
    {
        super(broker, h);
        queue.maxWaits = 0;
    }

    @Override
    public final RateCounter getInfo()
    {
        return dispatcher;
    }

    @Override
    public final void onStop()
    {
    }

    private void enqueueEvent(RawBytes message)
    {
        // A refused offer drops the message; the Throttle limits how often the overflow error is
        // logged.
        if (!queue.offer(message.bytes))
        {
            executor.runIfDue(() -> LogDispatcher.error("JavaxMidi", "Midi output " + endpoint.name + " too slow, overflowing"));
        }
    }

    @Override
    public final void sendBytes(byte[] bytes)
    {
        RawBytes msg = new RawBytes();
        msg.bytes = Driver.prependZeroByte(bytes);

        enqueueEvent(msg);
    }

    @Override
    public final void open() throws MappingException
    {
        try
        {
            deviceRef.acquire();
            receiver = deviceRef.device.getReceiver();
            queue.start();
        }
        catch (MidiUnavailableException e)
        {
            closeEndpoint();
            throw new MappingException("Could not add receiver");
        }
    }

    @Override
    public final void closeEndpoint()
    {
        // The worker is stopped first, so it does not keep sending to a receiver that is being
        // closed.
        queue.stop();

        if (receiver != null)
        {
            receiver.close();
        }
        receiver = null;
        deviceRef.release();
    }

    @Override
    public final void sendMessage(Payload message)
    {
        // The payload must be a RawBytes whose first byte is a placeholder, because sendToReceiver
        // discards it; any other Payload type throws ClassCastException.
        enqueueEvent((RawBytes)message);
    }
    
    @Override
    public final boolean handle(byte[] object)
    {
        return sendToReceiver(object);
    }

    private boolean sendToReceiver(byte[] b)
    {
        // Queued data that reaches a closed port is discarded.
        if (receiver == null)
        {
            return true;
        }
        // The first byte is skipped; the rest goes out as the MIDI message
        int len = b.length - 1;
        byte[] dup = new byte[len];

        dispatcher.addBytes(dup);

        System.arraycopy(b, 1, dup, 0, len);

        MidiMessageCopy message = new MidiMessageCopy(dup);
        try
        {
            receiver.send(message, -1);
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }

        return true;
    }
}
