/*
 * Base for reference-counted textures that the reclaim scheduler can hand back to their owner,
 * which replaces them.
 */
package blob.atlas;

import blob.graphics.Texture;
import blob.graphics.TextureData;
import blob.reclaim.Reclaimable;

class TrackedFrame<T extends TrackedFrame<?>>
        extends Texture
        implements Reclaimable {
    final Owner<T> owner;
    /**
     * Starts at 1 for the creator. addRef clamps the count at 0 and stamps lastUsed when it falls
     * to 0 or below: 1 with addRef(-2) gives -1, is stamped, and ends at 0.
     */
    int refs = 1;
    long lastUsed;

    TrackedFrame(TextureData data, Owner<T> owner) {
        super(data);
        this.owner = owner;
    }

    @Override public void reclaim() {
        owner.replaceFrame((T) this);
    }

    @Override public long lastUsedTime() {
        return lastUsed;
    }

    public void setLastUsed(long nanoTime) {
        this.lastUsed = nanoTime;
    }

    @Override public int refCount() {
        return refs;
    }

    @Override public void addRef(int delta) {
        refs += delta;
        if (refs <= 0) {
            setLastUsed(System.nanoTime());
            if (refs < 0) refs = 0;
        }
    }

    interface Owner<T extends TrackedFrame<?>> {
        void replaceFrame(T r);
    }
}
