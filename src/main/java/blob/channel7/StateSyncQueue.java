package blob.channel7;

import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/** Copies values from source models to target models, pausing between pairs */
public final class StateSyncQueue<T> {
    private final List<Model<T>> sources = new ArrayList<Model<T>>();
    private final List<Model<T>> targets = new ArrayList<Model<T>>();

    /**
     * Sources and targets are kept as parallel lists, so the pair added here shares one index in
     * both; syncAll relies on that.
     */
    public final void addPair(final Model<T> source, final Model<T> target) {
        this.sources.add(source);
        this.targets.add(target);
    }

    /** Sync all states from sources to targets */
    public final void syncAll() {
        final List<Model<T>> sours = this.sources;
        final List<Model<T>> tars = this.targets;
        for (int i = 0, l = sours.size(); i < l; i++) {
            final Model<T> source = sours.get(i);
            final Model<T> target = tars.get(i);
            // Compares with != rather than equals, so equal boxed values held in distinct objects
            // still get written. Passing this as the origin marks the write as coming from the
            // queue.
            if (target.getValue() != source.getValue()) {
                target.setValue(source.getValue(), this);
            }

            // The 5 ms pause runs after every pair, written or not; an interrupt is kept on the
            // thread and ends the loop.
            try {
                Thread.sleep(5);

            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
