/*
 * Maps each effect module to the content layout that edits it, testing the module's type in a
 * fixed order and falling back to the base factory for every unmatched type. The compressor
 * variants share a scale table by family: the Fair ones get a SendLevelTable, the Leisure ones a
 * PowerScaleTable and the Ultimo ones a FaderLevelTable.
 */
package blob.xair;

import blob.mixer10.ContentLayout;
import blob.effects6.DualCombinator;
import blob.effects6.DualDeEsser;
import blob.effects6.DualFairComp;
import blob.effects6.DualLeisureComp;
import blob.effects6.DualUltimoComp;
import blob.effects6.FairComp;
import blob.effects6.LeisureCompEffect;
import blob.effects6.MidSideFairCompEffect;
import blob.effects6.MultiBandCombinator;
import blob.effects6.StereoDeEsser;
import blob.effects6.UltimoCompEffect;
import blob.pages3.GainPageFactory;
import blob.midside.ChannelPair;
import blob.midside.Compressor;
import blob.midside.LeftRightPair;
import blob.midside.MidSidePair;
import blob.midside.PanelHolder;
import blob.midside.SingleEffectA;
import blob.midside.SingleEffectB;
import blob.midside.StereoSplit;
import blob.rack2.Module;
import blob.xair.scale.FaderLevelTable;
import blob.xair.scale.PowerScaleTable;
import blob.xair.scale.SendLevelTable;
import blob.screen2.ScreenManager;

/**
 * Chooses the layout used for each effect module.
 */
public final class LayoutFactory extends blob.mixerui.LayoutFactory {

    @Override
    public final ContentLayout createLayout(Module<?> unit, ScreenManager screen) {
        // The first matching test wins, so if one listed type extends another, the earlier branch
        // takes it.
        if ((unit instanceof DualDeEsser) || (unit instanceof StereoDeEsser)) {
            return new GainPageFactory(screen);
        } else if ((unit instanceof MultiBandCombinator)
                || (unit instanceof DualCombinator)) {
            return new Compressor(screen);
        }
        if (unit instanceof FairComp) {
            // Each call builds a new layout and a new table, so none are shared between modules.
            // Example: a DualFairComp gets a ChannelPair with its own SendLevelTable.
            return new PanelHolder(screen, new SendLevelTable());
        } else if (unit instanceof DualFairComp) {
            return new ChannelPair(screen, new SendLevelTable());
        } else if (unit instanceof MidSideFairCompEffect) {
            return new MidSidePair(screen, new SendLevelTable());
        }else if (unit instanceof LeisureCompEffect) {
            return new SingleEffectA(screen, new PowerScaleTable());
        }else if (unit instanceof DualLeisureComp) {
            return new LeftRightPair(screen, new PowerScaleTable());
        }else if (unit instanceof UltimoCompEffect) {
            return new SingleEffectB(screen, new FaderLevelTable());
        }else if (unit instanceof DualUltimoComp) {
            return new StereoSplit(screen, new FaderLevelTable());
        }

        // Any other module type, and null, reaches the base factory.
        return super.createLayout(unit, screen);
    }
}
