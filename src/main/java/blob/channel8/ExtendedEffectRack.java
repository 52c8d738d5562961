/*
 * Strip type built by CompactEffectBank that replaces both effect lists with longer ones: 61 full
 * entries (0-60) and 34 compact entries (0-33). Only the mapping from type to effect changes.
 * Which list a strip uses, and how getChannels walks it, still comes from EffectRack. Since
 * getChannels walks 0-60 and 0-49, every full entry is listed, while compact types 34-49 come back
 * as empty modules.
 */
package blob.channel8;

public final class ExtendedEffectRack extends EffectRack {
    public ExtendedEffectRack(CompactEffectBank bank, int index, String prefix, blob.mixer37.MixerBase mixerBase) {
        super(bank, index, prefix, mixerBase);
    }

    @Override // blob.channel8.EffectRack
    protected final blob.rack2.Module<?> createSlot(int slot) {
        switch (slot) {
            case 0:
                return new blob.effects6.HallReverbEffect(this);
            case 1:
                return new blob.effects6.AmbienceEffect(this);
            case 2:
                return new blob.effects6.RichPlateReverbEffect(this);
            case 3:
                return new blob.effects6.RoomReverbEffect(this);
            case 4:
                return new blob.effects6.ChamberReverbEffect(this);
            case 5:
                return new blob.effects6.PlateReverbEffect(this);
            case 6:
                return new blob.effects6.VintageReverbEffect(this);
            case 7:
                return new blob.effects6.VintageRoomEffect(this);
            case 8:
                return new blob.effects6.GatedReverb(this);
            case 9:
                return new blob.effects6.ReverseReverbEffect(this);
            case 10:
                return new blob.effects6.StereoDelay(this);
            case 11:
                return new blob.effects6.TapDelayEffect(this);
            case 12:
                return new blob.effects6.RhythmDelayEffect(this);
            case 13:
                return new blob.effects6.StereoChorus(this);
            case 14:
                return new blob.effects6.StereoFlanger(this);
            case 15:
                return new blob.effects6.StereoPhaser(this);
            case 16:
                return new blob.effects6.DimensionC(this);
            case 17:
                return new blob.effects6.MoodFilterEffect(this);
            case 18:
                return new blob.effects6.RotarySpeakerEffect(this);
            case 19:
                return new blob.effects6.TremoloPannerEffect(this);
            case 20:
                return new blob.effects6.SuboctaverEffect(this);
            case 21:
                return new blob.effects6.DelayChamber(this);
            case 22:
                return new blob.effects6.ChorusChamberEffect(this);
            case 23:
                return new blob.effects6.FlangerChamber(this);
            case 24:
                return new blob.effects6.DelayChorus(this);
            case 25:
                return new blob.effects6.DelayFlanger(this);
            case 26:
                return new blob.effects6.ModulationDelayEffect(this);
            case 27:
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual GEQ");
            case 28:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo GEQ");
            case 29:
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual TruEQ");
            case 30:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo TruEQ");
            case 31:
                return new blob.effects6.DualDeEsser(this);
            case 32:
                return new blob.effects6.StereoDeEsser(this);
            case 33:
                return new blob.effects6.StereoXtecEq1(this);
            case 34:
                return new blob.effects6.DualXtecEq1(this);
            case 35:
                return new blob.effects6.StereoXtecEq5Effect(this);
            case 36:
                return new blob.effects6.DualXtecEq5(this);
            case 37:
                return new blob.effects6.WaveDesignerEffect(this);
            case 38:
                return new blob.effects6.PrecisionLimiter(this, new blob.dynamics8.DbTable());
            case 39:
                // MultiBandCombinator and DualCombinator each receive a new LevelConverterFactory,
                // so no converter is shared between modules.
                return new blob.effects6.MultiBandCombinator(this, 0, new blob.xair.scale.LevelConverterFactory());
            case 40:
                return new blob.effects6.DualCombinator(this, new blob.xair.scale.LevelConverterFactory());
            case 41:
                // FairComp takes (0, 0, true), while the single LeisureCompEffect and
                // UltimoCompEffect take only (0, 0).
                return new blob.effects6.FairComp(this, 0, 0, true);
            case 42:
                return new blob.effects6.MidSideFairCompEffect(this);
            case 43:
                return new blob.effects6.DualFairComp(this);
            case 44:
                return new blob.effects6.LeisureCompEffect(this, 0, 0);
            case 45:
                return new blob.effects6.DualLeisureComp(this);
            case 46:
                return new blob.effects6.UltimoCompEffect(this, 0, 0);
            case 47:
                return new blob.effects6.DualUltimoComp(this);
            case 48:
                return new blob.effects6.DualEnhancer(this);
            case 49:
                return new blob.effects6.StereoEnhancer(this);
            case 50:
                return new blob.effects6.DualExciter(this);
            case 51:
                return new blob.effects6.StereoExciter(this, 0);
            case 52:
                return new blob.effects6.StereoImager(this);
            case 53:
                return new blob.effects6.EdisonEx1(this);
            case 54:
                return new blob.effects6.SoundMaxer(this);
            case 55:
                return new blob.effects6.DualGuitarAmp(this);
            case 56:
                return new blob.effects6.StereoGuitarAmp(this);
            case 57:
                return new blob.effects6.DualTubeStage(this);
            case 58:
                return new blob.effects6.StereoTubeStage(this);
            case 59:
                return new blob.effects6.DualPitchShifter(this);
            case 60:
                return new blob.effects6.StereoPitch(this);
            // Every number from 0 to 60 has its own case, so only numbers outside that range,
            // including negatives, reach EmptyRack.
            default:
                return new blob.rack2.EmptyRack(this);
        }
    }

    @Override // blob.channel8.EffectRack
    protected final blob.rack2.Module<?> createCompactSlot(int slot) {
        switch (slot) {
            case 0:
                // Entries 0-11 follow full entries 27-38 in the same order, so compact number n
                // matches full number n+27; for example, compact 6 and full 33 are both
                // StereoXtecEq1.
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual GEQ");
            case 1:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo GEQ");
            case 2:
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual TruEQ");
            case 3:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo TruEQ");
            case 4:
                return new blob.effects6.DualDeEsser(this);
            case 5:
                return new blob.effects6.StereoDeEsser(this);
            case 6:
                return new blob.effects6.StereoXtecEq1(this);
            case 7:
                return new blob.effects6.DualXtecEq1(this);
            case 8:
                return new blob.effects6.StereoXtecEq5Effect(this);
            case 9:
                return new blob.effects6.DualXtecEq5(this);
            case 10:
                return new blob.effects6.WaveDesignerEffect(this);
            case 11:
                return new blob.effects6.PrecisionLimiter(this, new blob.dynamics8.DbTable());
            case 12:
                // Entries 12-29 follow full entries 41-58 in order (n+29), skipping the
                // combinators at full 39 and 40; for example, compact 19 is full 48, DualEnhancer.
                return new blob.effects6.FairComp(this, 0, 0, true);
            case 13:
                return new blob.effects6.MidSideFairCompEffect(this);
            case 14:
                return new blob.effects6.DualFairComp(this);
            case 15:
                return new blob.effects6.LeisureCompEffect(this, 0, 0);
            case 16:
                return new blob.effects6.DualLeisureComp(this);
            case 17:
                return new blob.effects6.UltimoCompEffect(this, 0, 0);
            case 18:
                return new blob.effects6.DualUltimoComp(this);
            case 19:
                return new blob.effects6.DualEnhancer(this);
            case 20:
                return new blob.effects6.StereoEnhancer(this);
            case 21:
                return new blob.effects6.DualExciter(this);
            case 22:
                return new blob.effects6.StereoExciter(this, 0);
            case 23:
                return new blob.effects6.StereoImager(this);
            case 24:
                return new blob.effects6.EdisonEx1(this);
            case 25:
                return new blob.effects6.SoundMaxer(this);
            case 26:
                return new blob.effects6.DualGuitarAmp(this);
            case 27:
                return new blob.effects6.StereoGuitarAmp(this);
            case 28:
                return new blob.effects6.DualTubeStage(this);
            case 29:
                return new blob.effects6.StereoTubeStage(this);
            case 30:
                // The last four entries reuse full entries 15, 17, 19 and 20, in that order.
                return new blob.effects6.StereoPhaser(this);
            case 31:
                return new blob.effects6.MoodFilterEffect(this);
            case 32:
                return new blob.effects6.TremoloPannerEffect(this);
            case 33:
                return new blob.effects6.SuboctaverEffect(this);
            // Types 34-49, which getChannels still walks, all land here as EmptyRack.
            default:
                return new blob.rack2.EmptyRack(this);
        }
    }
}
