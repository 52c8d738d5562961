/*
 * Holds one CompressorPanel. Binding passes the module to the panel, and the panel is returned as
 * the layout with no extra wrapping.
 */
package blob.midside;

import blob.compressor2.CompressorBase.CompressorPanel;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.ek.ScaleSpec;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

/** Wraps a single effect panel as its whole content. */
public final class SingleEffectA extends ContentLayout {

    private final CompressorPanel effect;

    public SingleEffectA(ScreenManager m, ScaleSpec ss) {
        super(m);
        // The panel is created once with the scale spec and registered as a child before any
        // binding.
        effect = new CompressorPanel(m, ss);
        addChild(effect);
    }

    @Override
    public final void layoutItems(Module<?> mgr, ParamSlot slot, int i, MixerBase<?> host) {
        // Only the module is passed on; the slot, index and host are ignored.
        effect.bindParams(mgr);
    }

    @Override
    public final LayoutItem createContent() {
        return effect;
    }
}
