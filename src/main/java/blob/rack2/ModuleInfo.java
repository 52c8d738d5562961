/*
 * Menu entry for a selectable module: the display name as the holder's value, its category, an
 * optional tag and the id ModuleBank passes to findModule.
 */
package blob.rack2;

import blob.choice.Holder;
import blob.common.Named;

public final class ModuleInfo extends Holder<String> implements Named {

    public final ModuleCategory category;
    public String tag;

    public ModuleInfo(String name, ModuleCategory cate, int index) {
       this.value = name;
        this.category = cate;
        this.index = index;
    }

    /**
     * Copies name, category and tag out of a live module rather than keeping the module.
     */
    public ModuleInfo(Module<?> module, int index) {
        this.value = module.getModuleName();
        this.category = module.getCategory();
        this.tag = module.getTag();
        this.index = index;
    }

    @Override
    public final String getName() {
        return this.get();
    }
}
