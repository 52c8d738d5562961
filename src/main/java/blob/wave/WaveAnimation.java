/*
 * Moves a row of nodes along sine and cosine curves: the object is the ticker's listener, and each
 * timeout() advances every node from startIndex on, then runs listener. Nodes are inner instances
 * reading minValue, span and amplitude on each update, so setRange applies from the next tick.
 */
package blob.wave;

import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

public final class WaveAnimation implements TimeoutListener {
    public Node[] nodes;
    public int startIndex = 0;
    float minValue = -80, span = 0, amplitude = -30;
    public final PeriodicTask ticker;
    public Runnable listener;

    public WaveAnimation() {
        this.ticker = new PressTimer(60);
        ticker.listener = this;
        createNodes(1);
        setRange(minValue, 0);
    }

    public final void setRange(float start, float end) {
        minValue = start;
        span = end - start;
    }

    /**
     * Replaces all nodes; node i starts at phase i * 3 degrees, so neighbours trail each other by
     * 3 degrees.
     */
    public final void createNodes(int count) {
        nodes = new Node[count];
        for (int i = 0; i < nodes.length; ++i) {
            nodes[i] = new SineNode(i, i * 3);
        }
    }

    private void updateNodes() {
        for (int idx = startIndex; idx < nodes.length; ++idx) {
            nodes[idx].update();
        }
    }

    @Override
    public final void timeout() {
        updateNodes();
        if (listener != null) {
            listener.run();
        }
    }

    public static abstract class Node {
        public float x, trailX, y, trailY;

        protected abstract void update();
    }

    final class SineNode extends Node {
        int phase;
        final int index;

        public SineNode(final int index, final int phase) {
            this.phase = phase;
            this.index = index;
        }


        @Override
        protected final void update() {
            // Phase is in degrees and rises by 1 per update; at phase 90 with the default range
            // -80..0 and amplitude -30, x is 0, trailX is -8 and y is -15.
            final var radians = Math.toRadians(phase);
            final var xi = (Math.sin(radians) + 1) / 2;
            final var yi = (Math.cos(radians) + 1) / 2;
            x = (float) (xi * span + minValue);
            trailX = (float) ((xi - .1f) * span + minValue);
            y = (float) (yi * amplitude);
            trailY = (float) ((yi) * amplitude);
            ++phase;
        }
    }
}
