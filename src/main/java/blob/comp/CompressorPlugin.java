/*
 * Adapts the rack base class for one device. It supplies a plain menu, inserts a limiter page into
 * the inherited function list, and uses the default processor for position 0 and a compressor
 * entry elsewhere. Its high-pass graph is a toggle slider.
 */
package blob.comp;

import blob.screen.DesktopScreen;
import blob.graph.BandGraph;
import blob.graph.CurveToggleSlider;
import blob.panels2.PanelType;
import blob.rack.EffectsRack;
import blob.menu.MixerMenu;
import blob.processors.ProcessorEntry;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.effects11.Compressor;

import java.util.List;

public final class CompressorPlugin extends EffectsRack {
    public CompressorPlugin(DesktopScreen desk, Compressor emu) {
        super(desk, emu);
    }

    @Override
    public final MixerMenu createMenu(ScreenManager screenManager) {
        return new DefaultView(screenManager);
    }

    @Override
    public final List<PanelType> listFunctions() {
        List<PanelType> nav;
        // The inherited list is changed in place, so it must be mutable and hold at least two
        // entries. With five entries, the limiter lands at index 3.
        List<PanelType> types = super.listFunctions();
        nav = types;
        // the limiter page goes before the last two entries
        nav.add(nav.size() - 2, PanelType.limiter());
        return nav;
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> col, int pos) {
        String str;
        // Only position 0 falls back to the default processor. Any other value, negatives
        // included, builds a "comp" entry at that position.
        if (pos != 0) {
            str = "comp";
        } else {
            return createDefaultProcessor(col);
        }
        return buildCompressorEntry(pos, str, col);
    }

    @Override
    public final BandGraph createHighPass(ScreenManager screenManager, boolean pre, int col) {
        return new CurveToggleSlider(screenManager, pre);
    }
}
