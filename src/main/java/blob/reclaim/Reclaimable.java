package blob.reclaim;

import java.util.concurrent.TimeUnit;

/**
 * An object that can be potentially reclaimed/evicted/closed from some cache.<br>
 */
public interface Reclaimable {
	/** time of the last use, in nanoseconds */
	long lastUsedTime();
	/** number of current users */
	int refCount();
	/** changes the reference count by the given amount */
	void addRef(int change);
	/** reclaims this object, i.e. removes it from its owner */
	void reclaim();

	/** Tests whether this object is unused and was last used more than 20 seconds before {@code now}. */
	default boolean isExpired(final long now)
	{
		// Objects still in use never expire, however old they are.
		if (this.refCount() <= 0)
		{
			// The age is truncated to whole seconds, so an object only expires once it has been
			// idle for 21 seconds or more. For example, an age of 20.9 s becomes 20, which is not
			// over 20.
			final long age = TimeUnit.NANOSECONDS.toSeconds((now - this.lastUsedTime()));
			return age > 20;
		}
		return false;
	}
}
