/*
 * Binds a single host slot to a reverb's parameters. The early and reverb levels each get their
 * own piecewise scale over a shared dB breakpoint table. Decay uses a second breakpoint table
 * built inside reset. The delays and high decay are plain linear sliders. The class also holds an
 * ordered array of preset display names.
 */
package blob.effects4;

import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;

public final class Vss3Reverb
        extends BaseEffect
{

    /**
     * Preset names in array order, held on each instance. They are not static, so every instance
     * carries its own array.
     */
    final String[] presetNames = new String[]
            {
                "Small Booth",
                "Home Room",
                "Dialog Alley",
                "Small Wood Room",
                "A Small Room",
                "Intimate Studio",
                "Small Room",
                "Tight & Natural",
                "Room Conversation",
                "Furnished Room 2",
                "Studio 20x20 ft",
                "Drew Room",
                "Piano Close",
                "Clear Guitar Room",
                "Wide Ambient Chamber",
                "Small Dense Hall",
                "Slap Hall",
                "Acoustic Gtr Ambience",
                "Clear Room",
                "Livingroom",
                "Band Rehearsal Room",
                "The Studio",
                "In The Room",
                "Studio 40x40 ft",
                "Hit Room",
                "Ambient Hall",
                "Stage and Hall",
                "Acoustic Guitar Space",
                "Medium Vocal Hall",
                "Bright Theatre ",
                "Big Empty Club",
                "Venue Warm 1",
                "Concert 1",
                "Bright Guitar Hall",
                "Concert Arena",
                "Concert Piano",
                "Piano Hall 1st Row",
                "Empty Arena",
                "Ballad Vocal Hall",
                "Grand Vocal Hall",
                "Large Warm Hall",
                "Back There",
                "WoodHall",
                "Church",
                "Sound Col",
                "5000 Hall",
                "Cathedral",
                "Large Church",
                "Medium Church",
                "Warm Cathedral",
                "Cologne Cathedral",
                "Drum Plate Stuff",
                "Drum Wood Plate",
                "Piano Plate",
                "Stairway Plate",
                "Slapback Plate",
                "Ambient Plate",
                "Silky Gold Plate",
                "Gold Plate",
                "EMT 141",
                "Leader Of The Band",
                "VocalDry",
                "Vocal Room",
                "VocalWet",
                "Slapback Vox 1",
                "Vocal Hall 1",
                "Vocal Chamber",
                "Bright Male Vox",
                "Vocal Bright",
                "Vocal Deep",
                "Vocal Female",
                "Vocal Deep Male",
                "Large Vocal Hall",
                "Kick & Bass Ambience",
                "Drum Room",
                "Small Perc Room",
                "Drum Room Xpander",
                "Bright Shoe Gaze Snare",
                "Snare Room Bright",
                "Tom-Tom Reverb",
                "Bossa Nova Perc Room",
                "Hard Drum Space",
                "Puk Drum Ambience",
                "Overhead Mics",
                "Dance Snare",
                "Drum Perc Soft 1",
                "Perc Straight Tail",
                "Store Room",
                "Studio Small",
                "The Alley",
                "Near The Wall",
                "WoodFlr",
                "Large Office",
                "Conference Room",
                "Dance Studio",
                "Forest 2",
                "StoneWall",
                "Venue 1",
                "Small Stairway",
                "Forest 1",
                "Airport PA",
                "Small Tower Hall",
                "On The Street",
                "Dark Tunnel",
                "Empty Nightclub",
                "Parking Garage",
                "Parking Distant",
                "Long Swimmingpool"
            };

    /**
     * Breakpoints in dB: −100, −70, then 5 dB steps from −40 up to 0, with the final 0 repeated.
     * The table is static and shared by both level scales, so changing an entry affects both.
     */
    static final float[] dbPoints =
    {
                 -100, -70, -40, -35, -30, -25, -20, -15, -10, -5, 0, 0 };

    protected Vss3Reverb(EffectHost container)
    {
        super(container);
    }

    @Override
    public final void reset()
    {
        final EffectHost.Slot slot = bank.getSlot(0);

        // The two level parameters use separate PiecewiseParam instances over the same table, both
        // showing no decimals.
        setParam("earlyLvl", slot.getParam("earlyLevel").floatBinding(new PiecewiseParam(dbPoints, " dB", 0, "Early Level", 0.5f)));
        setParam("revLvl", slot.getParam("reverbLevel").floatBinding(new PiecewiseParam(dbPoints, " dB", 0, "Rev. Level", 0.5f)));
        // Early delay spans 0 to 100 ms and reverb delay 0 to 200 ms, both in 1 ms steps.
        setParam("earlyDelay", slot.getParam("earlyDelay").sliderBinding("Early Delay", 0, 100, 1, false, " ms", 0, 0));
        setParam("revDelay", slot.getParam("reverbDelay").sliderBinding("Rev. Delay", 0, 200, 1, false, " ms", 0, 0));
        // High decay is a unitless value from 0.1 to 2.5 in steps of 0.01, shown with two
        // decimals.
        setParam("hiDecay", slot.getParam("hiDecay").sliderBinding("High Decay", 0.1f, 2.5f, 0.01f, false, "", 2, 0));

        // Decay breakpoints in seconds: 0.1 to 0.9 in 0.2 steps, then 2 to 20 in 2 steps, with the
        // final 20 repeated. Points are spaced finer below one second. Unlike dbPoints, this table
        // is built fresh on each reset call.
        final float[] s = new float[
        ]
        {
            0.1f, 0.3f, 0.5f, 0.7f, 0.9f, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 20
        };
        // Decay is shown in seconds with two decimals, using the local breakpoint table.
        setParam("decay", slot.getParam("decay").floatBinding(new PiecewiseParam(s, " s", 2, "Decay", 0.5f)));
    }

    @Override
    public final String getModuleName()
    {
        return "VSS3";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}
