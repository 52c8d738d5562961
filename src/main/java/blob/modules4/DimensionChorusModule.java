/*
 * Defines the Dimension Chorus page over a parameter effect module. Binder 0 becomes a six-way
 * mode choice, and binder 1 becomes a wet-only toggle.
 */
package blob.modules4;

import blob.choice.TextChoice;
import blob.dynamics2.ParamEffectModule;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.range.OffsetDbRange;

public final class DimensionChorusModule extends ModulePage<ParamEffectModule> {

    public DimensionChorusModule(final ParamEffectModule module) {
        super(module);
    }

    @Override
    public final void reset() {
        // Choice values run 0 to 5 in display order, with "Off" at 0 and "E" at 5.
        final Model<Integer> mode = bank.binders[0].integerBinding(new OffsetDbRange("Mode",
                new TextChoice[]{
                        new TextChoice("Off", 0, 0),
                        new TextChoice("1", 1, 1),
                        new TextChoice("2", 2, 2),
                        new TextChoice("3", 3, 3),
                        new TextChoice("4", 4, 4),
                        new TextChoice("E", 5, 5),
                },
                0));
        setParam(ParamKeys.mode, mode);
        // Binder 1 becomes the "wetOnly" toggle, using on-value 1.
        setParam("wetOnly", bank.binders[1].toggleBinding("Wet only", 1));
    }

    @Override
    public final String getModuleName() {
        return "Dimension Chorus";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}
