/*
 * A lazy pool whose slots each become a DelegatingPath backed by its own PathStroker of the given
 * capacity.
 */
package blob.shape;

public final class PathPool extends LazyPool {
    private final int capacity;

    public PathPool(int size, int capacity) {
        super(size);
        this.capacity = capacity;
    }

    private DelegatingPath createPath() {
        return new DelegatingPath(capacity);
    }

    @Override
    protected final PathSink create() {
        return createPath();
    }
}
