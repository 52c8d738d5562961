/*
 * A fixed-size float ring filled with an initial value. write advances tail, stores the sample and
 * notifies the observer. read returns the sample at head and steps head backward, wrapping to the
 * last slot.
 */
package blob.util2;

import blob.widget.BalanceSlider;

import java.util.Arrays;

public final class FloatRingBuffer implements ChangeListener {
    public int head;
    public int tail;
    public float[] samples;
    /**
     * Defaults to this object's empty onChanged, so write needs no null check; setObserver(null)
     * restores it.
     */
    private ChangeListener avg = this;


    private FloatRingBuffer(int size) {
        samples = new float[size];
        tail = samples.length - 1;
    }

    public FloatRingBuffer(int size, float initialValue) {
        this(size);
        Arrays.fill(samples, initialValue);
    }

    public final void setObserver(BalanceSlider slider) {
        avg = (slider != null) ? slider : this;
    }

    public final float read() {
        float f = samples[head];
        if (head == 0) {
            head = samples.length - 1;
        } else head--;
        return f;
    }

    public final void write(float val) {
        // Starting from tail = length-1, the first write lands in slot 0.
        if ((tail + 1) >= samples.length) tail = 0;
        else tail = tail + 1;
        samples[tail] = val;
        avg.onChanged();
    }

    @Override
    public final void onChanged() {}
}
