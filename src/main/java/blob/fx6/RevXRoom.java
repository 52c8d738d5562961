/*
 * Rev-X variant whose time table is stretched by returning 1.4634932 from scaleFactor.
 */
package blob.fx6;

public final class RevXRoom extends RevX {
    public RevXRoom(OperatorSection roomSection) {
        super(roomSection);
    }

    @Override
    public final String getModuleName() {
        return "Rev-X Room";
    }

    @Override
    protected final float scaleFactor() {
        return 1.4634932F;
    }
}
