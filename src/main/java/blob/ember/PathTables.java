package blob.ember;

/**
 * Path sets that several strip modules share.
 */
public final class PathTables
{
    /**
     * Paths of a dynamics section's side-chain routing under one branch: the key source, the ring
     * on switch and its one node's trim, balance and select. Implementations hold the console's
     * element paths.
     */
    public interface DynamicsKeyPaths
    {
        String sourcePath();

        String ringPath();

        String trimPath();

        String balancePath();

        String selectPath();
    }
}
