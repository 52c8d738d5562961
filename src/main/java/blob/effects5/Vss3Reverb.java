/*
 * Describes a reverb slot with early reflections, a reverb tail, per-band decay and modulation.
 * Reset binds mix to the block's fxLevel and thirty-one parameters to channels 0 through 30 in
 * order, and the static label arrays supply the option lists for its selectors. Preset and load
 * come first. They are followed by the ER group on channels 2 to 9, the reverb group on 10 to 16,
 * band decay and crossover settings on 17 to 27, and modulation on 28 to 30.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.ek.LabeledAxis;
import blob.ep.DecibelAxis;
import blob.mixer13.ParamKeys;
import blob.od.OptionFactory;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class Vss3Reverb extends EffectSlotBase {
    
    /**
     * These are the labels for the preset selector, in the order passed to it; reordering the
     * array changes which label sits at each position.
     */
    public static final String[] PRESETS = { "Build","Small Booth","Home Room","Dialog Alley","Small Wood Room","A Small Room","Intimate Studio","Small Room","Tight & Natural","Room Conversation","Furnished Room 2","Studio 20x20 ft","Drew Room","Piano Close","Clear Guitar Room","Wide Ambient Chamber","Small Dense Hall","Slap Hall","Acoustic Gtr Ambience","Clear Room","Livingroom","Band Rehearsal Room","The Studio","In The Room","Studio 40x40 ft","Hit Room","Ambient Hall","Stage and Hall","Acoustic Guitar Space","Medium Vocal Hall","Bright Theatre ","Big Empty Club","Venue Warm 1","Concert 1","Bright Guitar Hall","Concert Arena","Concert Piano","Piano Hall 1st Row","Empty Arena","Ballad Vocal Hall","Grand Vocal Hall","Large Warm Hall","Back There","WoodHall","Church","Sound Col","5000 Hall","Cathedral","Large Church","Medium Church","Warm Cathedral","Cologne Cathedral","Drum Plate Stuff","Drum Wood Plate","Piano Plate","Stairway Plate","Slapback Plate","Ambient Plate","Silky Gold Plate","Gold Plate","EMT 141","Leader Of The Band","VocalDry","Vocal Room","VocalWet","Slapback Vox 1","Vocal Hall 1","Vocal Chamber","Bright Male Vox","Vocal Bright","Vocal Deep","Vocal Female","Vocal Deep Male","Large Vocal Hall","Kick & Bass Ambience","Drum Room","Small Perc Room","Drum Room Xpander","Bright Shoe Gaze Snare","Snare Room Bright","Tom-Tom Reverb","Bossa Nova Perc Room","Hard Drum Space","Puk Drum Ambience","Overhead Mics","Dance Snare","Drum Perc Soft 1","Perc Straight Tail","Store Room","Studio Small","The Alley","Near The Wall","WoodFlr","Large Office","Conference Room","Dance Studio","Forest 2","StoneWall","Venue 1","Small Stairway","Forest 1","Airport PA","Small Tower Hall","On The Street","Dark Tunnel","Empty Nightclub","Parking Garage","Parking Distant","Long Swimmingpool" };
    /**
     * These are the option lists for the ER type, size and position selectors, the reverb type and
     * width selectors, and the mod type selector in reset. ER_TYPES has twenty-four entries and
     * ER_SIZES has three.
     */
    public static final String[] ER_TYPES = { "ROYAL","THEATRE","CHURCH","GAS","CONCERT","ROYAL2","V1-NEAR","V2-HARD","V3-SPREAD","V4-BUILD","V5-RANDOM","SLAP","CAR","PHONEBTH","BATHROOM","CONFRM9","CONFRM30","GARAGE","SWIMSTDM","AIRPORT","STREET","ALLEY","PIAZA","FOREST" };
    public static final String[] ER_SIZES = { "SML","MED","LRG" };
    public static final String[] ER_POSITIONS = { "NEAR","DIST" };
    public static final String[] REV_TYPES = { "SMOOTH","NATURAL","ALIVE","FAST","X-WIDE","ALIVE2" };
    public static final String[] REV_WIDTHS = { "NARROW","NORMAL","WIDE","X-WIDE" };
    public static final String[] MOD_TYPES = { "A","B","C","D","E","F" };

    public Vss3Reverb(EffectsBlock effectsBlock) {
        super(effectsBlock);
    }

    @Override
    public final void reset() {
        // Mix comes from the block's own fxLevel binding rather than a numbered channel, so
        // channel 0 is used by the preset selector.
        setParam(ParamKeys.mix, block.fxLevel);
        OptionFactory.SelectorOption group = block.channels[0].createSelectorWithConverter(PRESETS, "Preset", 0);//preset
        setParam("preset",group );
        // Load is a switch binding whose payload is set to false right after it is registered, so
        // every reset ends with load false.
        final Model<Boolean> load = block.channels[1].switchBinding(null, 0, 1);
        setParam("load", load);
        load.setPayload(false);
        setParam("erPdly", block.channels[2].floatBinding(new DelayReverb.PercentParam("ER Pre Dly")));
        setParam("erType", block.channels[3].createSelectorWithConverter(ER_TYPES, "ER Type", 0));
        setParam("erSize", block.channels[4].createSelectorWithConverter(ER_SIZES, "ER Size", 0));
        setParam("erPos", block.channels[5].createSelectorWithConverter(ER_POSITIONS, "ER Pos", 0));
        setParam("erBal", block.channels[6].floatBinding(new RoomReverb.FeedParam("ER Bal")));
        setParam("erLcut", block.channels[7].floatBinding(new HallReverbEffect.LoCutParam("ER Lo-Cut")));
        setParam("erCol", block.channels[8].floatBinding(new LinearAxis(-40, 40, 1, "", 0, "ER Color", 0)));
        // ER Level and Rev Level each use an anonymous DecibelRuler subclass that overrides only
        // getLabel.
        setParam("erLvl", block.channels[9].floatBinding(new DecibelAxis.DecibelRuler() {
            @Override
            public final String getLabel() {
                return "ER Level";
            }
        }));
        // Reverb type and width choose among REV_TYPES and REV_WIDTHS, which have six and four
        // entries.
        setParam("revType", block.channels[10].createSelectorWithConverter(REV_TYPES, "Rev Type", 0));
        setParam("revWid", block.channels[11].createSelectorWithConverter(REV_WIDTHS, "Rev Width", 0));
        setParam("revPdly", block.channels[12].floatBinding(new LinearAxis(0, 200, 1, " ms", 0, "Rev Pre Dly", 0)));
        var decay = block.channels[13];
        LabeledAxis axis;
        (axis = new LabeledAxis(0.1f, 20.f, 280f, " s", 2, "Decay", 0)).digits = 2;
        setParam("decay", decay.floatBinding(axis));
        setParam("diffuse", block.channels[14].floatBinding(new LinearAxis(-50, 50, 1, "", 0, "Diffuse", 0)));
        setParam("revBal", block.channels[15].floatBinding(new RoomReverb.FeedParam("Rev Balance")));
        setParam("revLvl", block.channels[16].floatBinding(new DecibelAxis.DecibelRuler() {
            @Override
            public final String getLabel() {
                return "Rev Level";
            }
        }));
        // The four band decay controls share one range, 0.1 to 2.5 in steps of 0.1 with one
        // decimal, and differ only in label and key.
        setParam("loDcy", block.channels[17].floatBinding(new LinearAxis(0.1f, 2.5f, 0.1f, "", 1, "Lo Decay", 0)));
        setParam("loMidDcy", block.channels[18].floatBinding(new LinearAxis(0.1f, 2.5f, 0.1f, "", 1, "Lo-Mid Decay", 0)));
        setParam("hiMidDcy", block.channels[19].floatBinding(new LinearAxis(0.1f, 2.5f, 0.1f, "", 1, "Hi-Mid Decay", 0)));
        setParam("hiDecay", block.channels[20].floatBinding(new LinearAxis(0.1f, 2.5f, 0.1f, "", 1, "Hi Decay", 0)));
        setParam("hiSoft", block.channels[21].floatBinding(new LinearAxis(-50, 50, 1, "", 0, "Hi Soft", 0)));
        // The crossover points step upward through the spectrum: Lo runs from 20 to 500 Hz, Mid
        // from 200 to 2000 Hz and Hi from 500 to 20000 Hz, so neighbouring ranges overlap.
        setParam("loXO", block.channels[22].floatBinding(new LabeledAxis(20, 500, 112, " Hz", 0, "Lo X-Over", 0)));
        setParam("midXO", block.channels[23].floatBinding(new LabeledAxis(200, 2000, 80, " Hz", 0, "Mid X-Over", 0)));
        setParam("hiXO", block.channels[24].floatBinding(new LabeledAxis(500, 20000, 104, " Hz", 0, "Hi X-Over", 0)));
        setParam("loShv", block.channels[25].floatBinding(new LabeledAxis(20, 200, 80, " Hz", 0, "Lo-Shelf", 0)));
        setParam("loDamp", block.channels[26].floatBinding(new LinearAxis(0, -18, 0.5f, " dB", 1, "Lo Damp", 0)));
        setParam("hi", block.channels[27].floatBinding(new LabeledAxis(20f, 20000.002f, 240f, " Hz", 0, "Hi-Cut", 0)));
        // Mod type indexes MOD_TYPES, six lettered options from A to F. The rate control reuses
        // the FeedParam scale, and width runs from 0 to 200.
        setParam("modType", block.channels[28].createSelectorWithConverter(MOD_TYPES, "Mod Type", 0));
        setParam("modRate", block.channels[29].floatBinding(new RoomReverb.FeedParam("Mod Rate")));
        setParam("modWidth", block.channels[30].floatBinding(new LinearAxis(0, 200, 1, "", 0, "Mod Width", 0)));
    }

    @Override
    public final String getModuleName() { return "VSS3"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.REVERB; }

    @Override
    public final String getTag() { return "wing_fx_vss3_sm"; }
}
