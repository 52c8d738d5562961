/*
 * Exposes one settings group per entry in the effect model's ufxExtra array, each holding a single
 * "Additive" setting bound to the PAFL bus listener at the same position.
 */
package blob.channels4;

import blob.fj.AvantisConfig;
import blob.chain3.AbstractChainEffect;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.settings3.ItemList;
import blob.settings3.Setting;

import java.util.ArrayList;
import java.util.List;

public final class PafItemProvider extends DataModelNode implements ParameterProvider {
    private final AbstractChainEffect<?> effect;

    public PafItemProvider(AbstractChainEffect<?> effect) {
        this.effect = effect;
    }

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        List<ItemList<Setting<?>>> list = new ArrayList<>();
        // Group i uses listener i, so paflBus.listeners needs at least as many entries as ufxExtra
        // or the get call throws.
        for (int i = 0; i < effect.model.ufxExtra.length; i++) {
            // Labels count from one, so i = 0 gives "PAFL 1".
            ItemList<Setting<?>> itemList = new ItemList<>("PAFL " + (i + 1));
            Model routable = effect.paflBus.listeners.get(i);
            itemList.add(new Setting<>("Additive", routable).setTag("additivePafl.help"));
            list.add(itemList);
        }
        return list;
    }
}
