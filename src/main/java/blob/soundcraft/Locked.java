package blob.soundcraft;

/**
 * A view that can be locked against changes; a locking panel hands its lock state on to it.
 */
public interface Locked
{
	void setLocked(boolean locked);
}
