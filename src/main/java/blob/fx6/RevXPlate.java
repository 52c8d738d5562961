/*
 * Rev-X variant whose time table is stretched by returning 1.6793128 from scaleFactor.
 */
package blob.fx6;

public final class RevXPlate extends RevX {
    public RevXPlate(OperatorSection roomSection) {
        super(roomSection);
    }

    @Override
    public final String getModuleName() {
        return "Rev-X Plate";
    }

    @Override
    protected final float scaleFactor() {
        return 1.6793128F;
    }
}
