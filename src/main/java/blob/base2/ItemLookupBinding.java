/*
 * Presents an integer model as the MixerColor that the source's scale returns from getChoice for
 * that integer; the cast fails if the entry has another type.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.mixer31.MixerColor;

public final class ItemLookupBinding extends DelegatingModel {
    public ItemLookupBinding(Model source) {
        super(source);
    }

    private MixerColor itemAt(Integer index) {
        return (MixerColor) this.source.getInfo().getChoice(index.intValue());
    }

    @Override
    public final Object fromSource(Object value) {
        return itemAt((Integer) value);
    }
}
