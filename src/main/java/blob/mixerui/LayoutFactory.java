/*
 * Chooses a screen layout for an effect module by testing the module's concrete class against a
 * fixed sequence of effect types and returning a new layout for the first match, or null when none
 * matches. Each layout is built for the given ScreenManager. Several layout classes also take a
 * number or a freshly created table object. Because the tests run top to bottom and return at the
 * first hit, a module class that subclasses a type tested earlier takes the earlier branch, so
 * reordering the tests can change which layout a module gets.
 */
package blob.mixerui;

import blob.effects6.AmbienceEffect;
import blob.effects6.ChamberReverbEffect;
import blob.effects6.DualCombinator;
import blob.effects6.DualDeEsser;
import blob.effects6.DualFairComp;
import blob.effects6.DualLeisureComp;
import blob.effects6.DualUltimoComp;
import blob.effects6.EdisonEx1;
import blob.effects6.FairComp;
import blob.effects6.GatedReverb;
import blob.effects6.HallReverbEffect;
import blob.effects6.LeisureCompEffect;
import blob.effects6.MidSideFairCompEffect;
import blob.effects6.MultiBandCombinator;
import blob.effects6.MultiChannelEffect;
import blob.effects6.PlateReverbEffect;
import blob.effects6.PrecisionLimiter;
import blob.effects6.ReverseReverbEffect;
import blob.effects6.RhythmDelayEffect;
import blob.effects6.RichPlateReverbEffect;
import blob.effects6.RoomReverbEffect;
import blob.effects6.StereoDeEsser;
import blob.effects6.StereoDelay;
import blob.effects6.TapDelayEffect;
import blob.effects6.UltimoCompEffect;
import blob.effects6.VintageReverbEffect;
import blob.effects6.VintageRoomEffect;
import blob.effects6.WaveDesignerEffect;
import blob.mixer10.ContentLayout;
import blob.midside.BandSplitBase;
import blob.midside.Compressor;
import blob.midside.Compressor2;
import blob.midside.CrossfeedDelay;
import blob.midside.MidSideMatrix;
import blob.midside.MidSidePair;
import blob.midside.MidSideSection;
import blob.midside.PanelHolder;
import blob.midside.PingPongDelay;
import blob.midside.Reverb;
import blob.midside.SingleEffectA;
import blob.midside.SingleEffectB;
import blob.midside.StereoEffectPanels;
import blob.midside.StereoSplit;
import blob.midside.TrackSelector;
import blob.midside.VintageReverb;
import blob.rack2.Module;
import blob.registry.LayoutProvider;
import blob.screen2.ScreenManager;
import blob.dynamics8.GainDbTable;
import blob.dynamics8.GainReductionTable;
import blob.dynamics8.ReductionTable;

/**
 * Has no fields, so a single instance can serve every call.
 */
public class LayoutFactory implements LayoutProvider {

    @Override
    public ContentLayout createLayout(Module<?> node, ScreenManager host) {
        // These six reverbs share one layout whose size comes from the module itself: a module
        // with 4 children yields new BandSplitBase(host, 4). The count is read at call time, so a
        // module that later gains or loses children needs a new layout.
        if (node instanceof PlateReverbEffect
                || node instanceof RichPlateReverbEffect
                || node instanceof RoomReverbEffect
                || node instanceof ChamberReverbEffect
                || node instanceof HallReverbEffect
                || node instanceof AmbienceEffect) {
            return new BandSplitBase(host, node.getChildren().size());
        }
        if (node instanceof VintageRoomEffect) {
            return new Reverb(host);
        }
        if (node instanceof VintageReverbEffect) {
            return new VintageReverb(host);
        }
        // Gated and reverse reverbs reuse BandSplitBase but pass fixed numbers (6, 4 and 6, 3)
        // instead of a child count.
        if (node instanceof GatedReverb) {
            return new BandSplitBase(host, 6, 4);
        }
        if (node instanceof ReverseReverbEffect) {
            return new BandSplitBase(host, 6, 3);
        }
        if (node instanceof StereoDelay) {
            return new PingPongDelay(host);
        }
        // The fully qualified blob.midside.CrossFeedDelay, with a capital F, is a different class
        // from the imported CrossfeedDelay used for RhythmDelayEffect just below. Any rename must
        // keep the two apart.
        if (node instanceof TapDelayEffect) {
            return new blob.midside.CrossFeedDelay(host);
        }
        if (node instanceof RhythmDelayEffect) {
            return new CrossfeedDelay(host);
        }
        if (node instanceof MultiChannelEffect) {
            return new TrackSelector(host);
        }
        // The compressor families each get a new table per call: Fair variants a
        // GainReductionTable, Ultimo variants a ReductionTable, Leisure variants a GainDbTable.
        // The single, dual and mid-side forms of a family differ only in the container class that
        // wraps the table.
        if (node instanceof FairComp) {
            return new PanelHolder(host, new GainReductionTable());
        }
        if (node instanceof DualFairComp) {
            return new blob.midside.ChannelPair(host, new GainReductionTable());
        }
        if (node instanceof MidSideFairCompEffect) {
            return new MidSidePair(host, new GainReductionTable());
        }
        // Both de-esser types map to the same layout class.
        if (node instanceof DualDeEsser || node instanceof StereoDeEsser) {
            return new MidSideSection(host);
        }
        // Compressor here is the blob.midside layout class, not an effect type. Both combinators
        // share it.
        if (node instanceof MultiBandCombinator || node instanceof DualCombinator) {
            return new Compressor(host);
        }
        if (node instanceof PrecisionLimiter) {
            return new Compressor2(host);
        }
        if (node instanceof WaveDesignerEffect) {
            // ChannelPair here is the class nested in StereoEffectPanels, distinct from
            // blob.midside.ChannelPair used for DualFairComp.
            return new StereoEffectPanels.ChannelPair(host);
        }
        if (node instanceof EdisonEx1) {
            return new MidSideMatrix(host);
        }
        if (node instanceof UltimoCompEffect) {
            return new SingleEffectB(host, new ReductionTable());
        }
        if (node instanceof DualUltimoComp) {
            return new StereoSplit(host, new ReductionTable());
        }
        if (node instanceof LeisureCompEffect) {
            return new SingleEffectA(host, new GainDbTable());
        }
        if (node instanceof DualLeisureComp) {
            return new blob.midside.LeftRightPair(host, new GainDbTable());
        }
        // No dedicated layout for this effect
        return null;
    }
}
