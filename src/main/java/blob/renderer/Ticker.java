/*
 * Produces a float sequence: next() computes from the current counter, then advances it by 10 for
 * the following call.
 */
package blob.renderer;

public final class Ticker {
    float value;

    public final float next() {
        float result = this.compute();
        this.tick();
        return result;
    }

    /** Grows as {@code value} approaches 16777216. */
    private float compute() {
        return -1.8641352E06F / (value - 1.6777216E07F);
    }

    private void tick() {
        value += 10.0F;
    }
}
