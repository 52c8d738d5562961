package blob.animation;

import blob.session5.SessionManager;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

import java.util.Random;

/**
 * Synthetic meter levels for the demo mode: one frame of values per channel, each drifting towards
 * a new random target inside the range at every tick of the timer, after which the listener runs.
 */
public final class Animation implements TimeoutListener {
    /** Ticks every 50 ms once started. */
    public final PeriodicTask timer;
    public Runnable listener;
    public Frame[] frames = new Frame[0];
    private final Random random = new Random();
    private float min;
    private float max = 1;

    public Animation() {
        this.timer = new PeriodicTask(SessionManager.engine.getExecutor(), 50);
        this.timer.listener = this;
    }

    public final void setRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Keeps the frames of the first channels and adds new ones, resting at the bottom of the range.
     */
    public final synchronized void resize(int count) {
        final Frame[] resized = new Frame[count];
        for (int i = 0; i < count; i++) {
            resized[i] = i < frames.length ? frames[i] : new Frame(min);
        }
        frames = resized;
    }

    @Override
    public final void timeout() {
        synchronized (this) {
            for (Frame frame : frames) {
                frame.fader = step(frame.fader);
                frame.send = step(frame.send);
                frame.gate = step(frame.gate);
                frame.dynamics = step(frame.dynamics);
            }
        }
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Moves a value a fifth of the way to a random point of the range.
     */
    private float step(float value) {
        final float target = min + random.nextFloat() * (max - min);
        return value + (target - value) * 0.2f;
    }

    /**
     * The values of one channel.
     */
    public static final class Frame {
        public float fader;
        public float send;
        public float gate;
        public float dynamics;

        Frame(float value) {
            this.fader = value;
            this.send = value;
            this.gate = value;
            this.dynamics = value;
        }
    }
}
