/*
 * A lazy pool whose slots each become a PathStroker of the given capacity, with stroke width 0
 * until setWidth is called.
 */
package blob.shape;

public final class StrokePool extends LazyPool {

    private final int capacity;

    public StrokePool(int size, int capacity) {
        super(size);
        this.capacity = capacity;
    }

    private PathStroker createStroke() {
        return new PathStroker(capacity, 0);
    }

    @Override
    protected final PathSink create() {
        return createStroke();
    }
}
