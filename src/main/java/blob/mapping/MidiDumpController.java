package blob.mapping;

import blob.midi4.MidiBuffer;
import blob.conn.DumpingStream;
import blob.device.MidiDevice2;
import blob.device.TypedDriver;
import blob.netinfo.RateCounter;
import blob.payload.IntPayload;
import blob.payload.Payload;
import blob.payload.RawBytes;
import blob.util.StringUtils;
import blob.midi.MidiReceiver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Midi dump controller
 *
 * @param <T>
 *         Type of payload being forwarded
 */
public final class MidiDumpController<T extends Payload> implements TypedDriver<T>, MidiReceiver {
    /**
     * Dump flag, off by default
     */
    public static boolean dumpEnabled = false;
    /**
     * If dumping is in progress, a pointer to the buffered writer
     * of the dump file.
     */
    private BufferedOutputStream dumpWriter;
    /**
     * Midi dump tag, inserted into file name which is used
     * to write the output to.
     */
    private final String tag;
    /**
     * Node to forward midi signals to, if any
     */
    private final MidiReceiver sink;
    /**
     * Connector to forward byte packets to, if any
     */
    private final TypedDriver<T> target;

    /**
     * MIDI events go to the device sink while target stays null, so the payload and driver methods
     * of this instance cannot be used.
     */
    public MidiDumpController(final String tag, final MidiDevice2 device) {
        this.tag = StringUtils.slugify(tag);
        this.sink = device;
        this.target = null;
    }

    /**
     * Payloads go to the connector while sink stays null, so the MidiReceiver callbacks of this
     * instance cannot be used.
     */
    public MidiDumpController(final String tag, final TypedDriver<T> connector) {
        this.tag = StringUtils.slugify(tag);
        this.sink = null;
        this.target = connector;
    }

    /**
     * Notifies the midi dumper to start logging output. The
     * output file name is "dump-midi-{tag}-{time}-.txt"
     */
    public final void startDump() {
        // The nanosecond timer makes the name differ between dumps; with tag "my-pad" this gives
        // "dump-midi-my-pad-123456789-.txt".
        String tag = "dump-midi-" + this.tag + "-" + System.nanoTime();
        try {
            File file = new File(DumpingStream.diagnosticDir().dir, tag + "-.txt");
            // Opening truncates any existing file. A second start without a stop first closes the
            // earlier stream before replacing the writer.
            stopDump();
            dumpWriter = new BufferedOutputStream(new FileOutputStream(file, false), 1024);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Notifies the midi dumper to stop logging output. Does nothing if
     * it has not already been started.
     */
    public final void stopDump() {
        // Closing also flushes the 1024-byte buffer, so entries still in memory only reach the
        // file here.
        if (dumpWriter != null) {
            try {
                dumpWriter.close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            // Clearing the field turns every log call into a no-op until the next start.
            dumpWriter = null;
        }
    }

    @Override
    public final void onSysex(final MidiBuffer message) {
        // Each event is logged before it is forwarded, so the dump order follows the arrival
        // order.
        logMessage(message);
        sink.onSysex(message);
    }

    @Override
    public final void onNoteOff(final int track, final int note, final int velocity) {
        logTriplet('U', track, note, velocity);
        sink.onNoteOff(track, note, velocity);
    }

    @Override
    public final void onNoteOn(final int track, final int note, final int velocity) {
        logTriplet('D', track, note, velocity);
        sink.onNoteOn(track, note, velocity);
    }

    @Override
    public final void onPolyPressure(final int track, final int note, final int pressure) {
        logTriplet('P', track, note, pressure);
        sink.onPolyPressure(track, note, pressure);
    }

    @Override
    public final void onControlChange(final int track, final int controller, final int value) {
        logTriplet('C', track, controller, value);
        sink.onControlChange(track, controller, value);
    }

    @Override
    public final void onProgramChange(final int track, final int value) {
        // Two-value events pad the third field with 0 to keep the three-field line format.
        logTriplet('G', track, value, 0);
        sink.onProgramChange(track, value);
    }

    @Override
    public final void onChannelPressure(final int track, final int value) {
        logTriplet('A', track, value, 0);
        sink.onChannelPressure(track, value);
    }

    @Override
    public final void onPitchBend(final int track, final int value) {
        logTriplet('W', track, value, 0);
        sink.onPitchBend(track, value);
    }

    @Override
    public final void onRpn(final int track, final int note, final int velocity) {
        logTriplet('R', track, note, velocity);
        sink.onRpn(track, note, velocity);
    }

    @Override
    public final void onNrpn(final int track, final int note, final int channel) {
        logTriplet('N', track, note, channel);
        sink.onNrpn(track, note, channel);
    }

    @Override
    public final void onTempo(final int flags) {
        // Flushes are passed through without being logged.
        sink.onTempo(flags);
    }

    @Override
    public final void sendMessage(final T payload) {
        // Only raw byte and int payloads are logged; other payload types are forwarded without an
        // entry.
        if (payload instanceof RawBytes) {
            logBytes('B', ((RawBytes) payload).bytes);
        } else if (payload instanceof IntPayload) {
            logArray(((IntPayload) payload).ints);
        }
        target.sendMessage(payload);
    }

    @Override
    public final void sendBytes(final byte[] bytes) {
        // Unlike the other paths, bytes are sent first and logged afterwards.
        target.sendBytes(bytes);
        logBytes('S', bytes);
    }

    @Override
    public final RateCounter getInfo() {
        return target.getInfo();
    }

    @Override
    public final void closeEndpoint() throws MappingException {
        // The target is closed before the dump; the dump is stopped even if closing the target
        // throws.
        try {
            target.closeEndpoint();
        } finally {
            stopDump();
        }
    }

    @Override
    public final void open() throws MappingException {
        target.open();
    }

    @Override
    public final void setActive(final boolean active) throws MappingException {
        // Dumping runs only while the target is active, and only if activating the target did not
        // throw.
        target.setActive(active);
        if (active) {
            startDump();
        } else {
            stopDump();
        }
    }

    /**
     * Writes a message being logged to the dump-midi debug
     * output.
     *
     * @param message
     *         message to log
     */
    private void logMessage(final MidiBuffer message) {
        // Write failures are printed and then ignored, so forwarding never stops because of the
        // dump file.
        if (dumpWriter == null) return;
        // Only the first getLength() bytes are dumped, because the data buffer can be longer than
        // the message.
        String converted = "S: " + StringUtils.toHexDumpLength(message.getData(), message.getWritePos()) + "\n";
        byte[] bytes = converted.getBytes(StandardCharsets.US_ASCII);
        try {
            dumpWriter.write(bytes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a message being logged to the dump-midi debug
     * output.
     *
     * @param message
     *         message to log
     */
    private void logBytes(final char prefix, final byte[] message) {
        if (dumpWriter == null) return;
        String converted = prefix + ": " + StringUtils.toHexDump(message) + "\n";
        byte[] bytes = converted.getBytes(StandardCharsets.US_ASCII);
        try {
            dumpWriter.write(bytes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a message being logged to the dump-midi debug
     * output.
     *
     * @param ints
     *         message to log
     */
    private void logArray(final int[] ints) {
        if (dumpWriter == null) return;
        String converted = "B: " + StringUtils.intsToHex(ints, ints.length) + "\n";
        byte[] bytes = converted.getBytes(StandardCharsets.US_ASCII);
        try {
            dumpWriter.write(bytes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void logTriplet(final char prefix, final int part1, final int part2, final int part3) {
        if (dumpWriter == null) return;
        String converted = prefix + ": " + part1 + "," + part2 + "," + part3 + "\n";
        byte[] bytes = converted.getBytes(StandardCharsets.US_ASCII);
        try {
            dumpWriter.write(bytes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
