package blob.rack;

import blob.choice.Holder;
import blob.editors.DefaultScene;
import blob.effect7.BaseEffect;
import blob.effects11.Compressor;
import blob.factory6.ActorFactory;
import blob.menu2.ItemListPanel;
import blob.plot.view.BaseView;
import blob.processors.ProcessorEntry;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

/**
 * Module registry of the effects host: the base pages and panel functions, the default scene and
 * the product's compressor; subclasses such as the compressor plugin change single entries.
 */
public class EffectsRack extends ModuleRegistry {

    public EffectsRack(DesktopScreen screen, Compressor compressor) {
        super(new ActorFactory(screen), compressor);
    }

    /**
     * The entry for position 0 of a dynamics slot: the full compressor editor bound to the holder.
     */
    protected final ProcessorEntry<BaseView<BaseEffect>> createDefaultProcessor(Holder<String> data) {
        return buildCompressorEntry(0, "comp", data);
    }

    @Override
    public ItemListPanel createScene(ScreenManager c) {
        return new DefaultScene(c);
    }

    @Override
    public ParamHandler createListener() {
        // No selection handler, as ParamHandler allows.
        return null;
    }
}
