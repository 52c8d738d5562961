/*
 * Effect strip that picks its list of effects by position: strips below index 4 use the full list
 * from createSlot, and the others use the shorter list from createCompactSlot. findModule builds
 * one effect for a type number. getChannels builds one instance of every entry to describe the
 * whole list. Both lists are protected hooks, so a subclass can replace the effects while this
 * selection rule stays.
 */
package blob.channel8;

import java.util.ArrayList;

public class EffectRack extends InputStrip {
    public EffectRack(EffectBank bank, int index, String prefix, blob.mixer37.MixerBase mixerBase) {
        super(bank, index, prefix, mixerBase);
    }

    @Override
    public final blob.rack2.Module<?> findModule(int type) {
        // The same type number therefore means different effects on strips 0-3 and on strips 4 and
        // up.
        if (this.bankIndex < 4) {
            return createSlot(type);
        }
        return createCompactSlot(type);
    }

    @Override
    public final blob.rack2.ModuleInfo[] getChannels() {
        // Every call builds a new module for each type, so the returned infos never share
        // instances with earlier calls.
        ArrayList arrayList = new ArrayList();
        int i = this.bankIndex;
        if (i < 4) {
            // Walks types 0-60. This class maps only 0-38, so 39-60 come back as EmptyRack unless
            // a subclass overrides createSlot, as ExtendedEffectRack does up to 60.
            for (int i2 = 0; i2 <= 60; i2++) {
                blob.rack2.Module<?> slotModule = createSlot(i2);
                arrayList.add(new blob.rack2.ModuleInfo(slotModule, i2));
            }
        } else {
            // Walks types 0-49, while this class maps only 0-19 and ExtendedEffectRack maps 0-33;
            // every later number becomes an EmptyRack entry.
            for (int i3 = 0; i3 < 50; i3++) {
                blob.rack2.Module<?> compactModule = createCompactSlot(i3);
                arrayList.add(new blob.rack2.ModuleInfo(compactModule, i3));
            }
        }
        return (blob.rack2.ModuleInfo[]) arrayList.toArray(new blob.rack2.ModuleInfo[0]);
    }

    /**
     * Maps a full-list type number to a new effect bound to this strip. Any number outside 0-38,
     * negatives included, gives EmptyRack. The numbers are positions, so inserting a case shifts
     * every later effect to a new number.
     */
    protected blob.rack2.Module<?> createSlot(int slot) {
        switch (slot) {
            case 0:
                return new blob.effects6.HallReverbEffect(this);
            case 1:
                return new blob.effects6.PlateReverbEffect(this);
            case 2:
                return new blob.effects6.VintageReverbEffect(this);
            case 3:
                return new blob.effects6.VintageRoomEffect(this);
            case 4:
                return new blob.effects6.AmbienceEffect(this);
            case 5:
                return new blob.effects6.GatedReverb(this);
            case 6:
                return new blob.effects6.ReverseReverbEffect(this);
            case 7:
                return new blob.effects6.StereoDelay(this);
            case 8:
                return new blob.effects6.TapDelayEffect(this);
            case 9:
                return new blob.effects6.StereoChorus(this);
            case 10:
                return new blob.effects6.StereoFlanger(this);
            case 11:
                return new blob.effects6.StereoPhaser(this);
            case 12:
                return new blob.effects6.MoodFilterEffect(this);
            case 13:
                return new blob.effects6.RotarySpeakerEffect(this);
            case 14:
                return new blob.effects6.TremoloPannerEffect(this);
            case 15:
                return new blob.effects6.DelayChamber(this);
            case 16:
                return new blob.effects6.ChorusChamberEffect(this);
            case 17:
                return new blob.effects6.FlangerChamber(this);
            case 18:
                return new blob.effects6.DelayChorus(this);
            case 19:
                return new blob.effects6.DelayFlanger(this);
            case 20:
                // The integer passed to MultiChannelEffect is 2 for the dual variants and 1 for
                // the stereo ones.
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual GEQ");
            case 21:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo GEQ");
            case 22:
                return new blob.effects6.MultiChannelEffect(this, 2, "Dual TruEQ");
            case 23:
                return new blob.effects6.MultiChannelEffect(this, 1, "Stereo TruEQ");
            case 24:
                return new blob.effects6.DualDeEsser(this);
            case 25:
                return new blob.effects6.StereoDeEsser(this);
            case 26:
                return new blob.effects6.WaveDesignerEffect(this);
            case 27:
                // Every PrecisionLimiter built here gets its own new DbTable.
                return new blob.effects6.PrecisionLimiter(this, new blob.dynamics8.DbTable());
            case 28:
                return new blob.effects6.DualEnhancer(this);
            case 29:
                return new blob.effects6.StereoEnhancer(this);
            case 30:
                return new blob.effects6.DualExciter(this);
            case 31:
                return new blob.effects6.StereoExciter(this, 0);
            case 32:
                return new blob.effects6.StereoImager(this);
            case 33:
                return new blob.effects6.DualGuitarAmp(this);
            case 34:
                return new blob.effects6.StereoGuitarAmp(this);
            case 35:
                return new blob.effects6.DualTubeStage(this);
            case 36:
                return new blob.effects6.StereoTubeStage(this);
            case 37:
                return new blob.effects6.DualPitchShifter(this);
            case 38:
                return new blob.effects6.StereoPitch(this);
            default:
                return new blob.rack2.EmptyRack(this);
        }
    }

    /**
     * Compact list for strips from index 4 up, numbered 0-19, with any other number giving
     * EmptyRack. The numbering differs from createSlot's; for example, StereoPhaser is 11 there
     * but 17 here, and TremoloPannerEffect is 14 there but 19 here.
     */
    protected blob.rack2.Module<?> createCompactSlot(int slot) {
        switch (slot) {
            case 0:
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
                return new blob.effects6.WaveDesignerEffect(this);
            case 7:
                return new blob.effects6.PrecisionLimiter(this, new blob.dynamics8.DbTable());
            case 8:
                return new blob.effects6.DualEnhancer(this);
            case 9:
                return new blob.effects6.StereoEnhancer(this);
            case 10:
                return new blob.effects6.DualExciter(this);
            case 11:
                return new blob.effects6.StereoExciter(this, 0);
            case 12:
                return new blob.effects6.StereoImager(this);
            case 13:
                return new blob.effects6.DualGuitarAmp(this);
            case 14:
                return new blob.effects6.StereoGuitarAmp(this);
            case 15:
                return new blob.effects6.DualTubeStage(this);
            case 16:
                return new blob.effects6.StereoTubeStage(this);
            case 17:
                return new blob.effects6.StereoPhaser(this);
            case 18:
                return new blob.effects6.MoodFilterEffect(this);
            case 19:
                return new blob.effects6.TremoloPannerEffect(this);
            default:
                return new blob.rack2.EmptyRack(this);
        }
    }
}
