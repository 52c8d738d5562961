package blob.ember;

/**
 * Path sets that several strip modules share.
 */
public final class PathTables
{
    /**
     * Paths of a dynamics section's side-chain routing under one branch: the key source, the ring
     * on switch and its one node's trim, balance and select.
     */
    public static final class DynamicsKeyPaths
    {
        private final String base;

        /** @param base the branch, ending in a slash */
        public DynamicsKeyPaths(final String base)
        {
            this.base = base;
        }

        public String sourcePath()
        {
            return base + "key/source";
        }

        public String ringPath()
        {
            return base + "key/on";
        }

        public String trimPath()
        {
            return base + "key/trim";
        }

        public String balancePath()
        {
            return base + "key/balance";
        }

        public String selectPath()
        {
            return base + "key/select";
        }
    }
}
