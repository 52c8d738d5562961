/*
 * Estimates tempo from MIDI clock ticks. Each tick stores the time since the previous one, clamped
 * to 12 to 1000 ms, in a 35-slot ring; the average is converted to BPM and reported rounded, only
 * when the rounded value changes.
 */
package blob.midi4;

import blob.device.MidiForwarder;
import blob.rhythm.TempoMath;
import blob.midi.MidiReceiver;

public final class TempoTracker implements Ticker {
    private long[] samples = new long[35];
    private int index = 0;
    private long lastTime;
    private final MidiReceiver sink;
    private int lastRound = 0;

    public TempoTracker(MidiForwarder midiForwarder) {
        this.sink = midiForwarder;
    }

    public final void onMessage(byte[] message) {
        // -8 is F8, the timing clock.
        if (message[0] == -8) {
            tick();
        }
    }

    @Override
    public final void tick() {
        long currentTimeMillis = System.currentTimeMillis();
        // The average counts empty slots as zero. The first tick, with lastTime 0, clamps to 1000,
        // so the average is 1000/35, about 28.6 ms, until the ring fills.
        int round = Math.round(TempoMath.clockRateToBpm(addSample(Math.max(12, Math.min(currentTimeMillis - this.lastTime, 1000)))));
        if (this.lastRound != round) {
            this.sink.onTempo(round);
            this.lastRound = round;
        }
        this.lastTime = currentTimeMillis;
    }

    private float addSample(long interval) {
        long[] buffer = this.samples;
        int slot = this.index;
        this.index = slot + 1;
        buffer[slot] = interval;
        if (this.index >= this.samples.length) {
            this.index = 0;
        }
        float f = 0.0f;
        for (int i = 0; i < this.samples.length; i++) {
            f += (float) this.samples[i];
        }
        return f / ((float) this.samples.length);
    }
}
