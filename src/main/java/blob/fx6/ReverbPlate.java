/*
 * Reuses ReverbHall's final twelve-control layout; only the module name differs.
 */
package blob.fx6;

public final class ReverbPlate extends ReverbHall {
    public ReverbPlate(OperatorSection section) {
        super(section);
    }

    @Override
    public final String getModuleName() {
        return "Reverb Plate";
    }
}
