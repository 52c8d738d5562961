/*
 * Reuses GatedRev's final two-entry type list; only the module name differs.
 */
package blob.fx6;

public final class ReverseGate extends GatedRev {
    public ReverseGate(OperatorSection section) {
        super(section);
    }

    @Override
    public final String getModuleName() {
        return "Reverse Gate";
    }
}
