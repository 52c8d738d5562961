/*
 * Module that fills a rack position with no chosen module; it resets to nothing, is named "None"
 * and is filed under MISC.
 */
package blob.rack2;

/**
 * 占位模块
 */
public class EmptyRack extends Module<ModuleBank> {

    private int index;

    /**
     * Bankless form used by Rack.initModules: rackNumber and slotCount both return the stored
     * index.
     */
    public EmptyRack(int index) {
        super(null);
        this.index = index;
    }

    /**
     * Form used when a bank finds no module for an id; rackNumber and slotCount then come from the
     * bank as for any module.
     */
    public EmptyRack(ModuleBank bank) {
        super(bank);
    }

    @Override
    public final void reset() {
    }

    @Override
    public String getModuleName() {
        return "None";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }

    @Override
    public final int rackNumber() {
        return bank != null ? super.rackNumber() : index;
    }

    @Override
    public final int slotCount() {
        return bank != null ? super.slotCount() : index;
    }
}
