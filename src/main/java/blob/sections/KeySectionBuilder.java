package blob.sections;

import blob.mixer13.AbstractModule;
import blob.mixer13.KeySection;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds a channel view's key section: the key source choice, bound to the handler's key source
 * path, for a channel key or a bus key.
 */
public final class KeySectionBuilder extends AbstractModule<KeySection, BaseView<?, ParamSet>> {
    private final int type;

    public KeySectionBuilder(BaseView<?, ParamSet> view, int type) {
        super(view);
        this.type = type;
    }

    @Override
    public final KeySection build() {
        KeySection key = new KeySection(type);
        Model<Integer> source = paramSource.forInt(factory.handler.getKeySource(), 0);
        registry.addHandler(source);
        key.setSource(source);
        return key;
    }
}
