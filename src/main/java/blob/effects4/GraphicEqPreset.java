/*
 * Exposes a stereo graphic equaliser as four GraphicEqBand entries. Each entry holds one side's 31
 * band gains plus its cut and notch filters. reset builds the bands in index order and binds each
 * one to a host slot that a left/right pair shares. It then collects them in a list node of
 * Propagator children and registers that list under the page key. hasSubSlots returns true for
 * this module.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.ParamGroup;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.ek.NumericScale;

import java.util.ArrayList;

public final class GraphicEqPreset extends BaseEffect
{
    protected GraphicEqPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode bands = new ListNode<Propagator>(Propagator.class);

        // The four bands map onto two slots. i = 0 and 1 use slot 0 as Left 1 and Right 1, and i =
        // 2 and 3 use slot 1 as Left 2 and Right 2.
        for (int i = 0; i < 4; ++i)
        {
            // the left and right band of a pair share one slot
            final EffectHost.Slot slot = host.getSlot(i / 2);
            final GraphicEqBand band = new GraphicEqBand(i);
            band.addParameters(slot);
            // Bands are appended in index order, so a band's position in the list matches the
            // index used for its name and its slot.
            bands.addChild(band, false);
        }

        addNode(bands, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "GEQ";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.EQ;
    }

    @Override
    public final boolean hasSubSlots()
    {
        return true;
    }

    /**
     * A band is one side of one EQ page. Its index chooses the side prefix of every slot parameter
     * name (even is Left, odd is Right) and the page number index / 2 + 1 used in its display
     * name.
     */
    public static final class GraphicEqBand extends ParamGroup implements Propagator
    {
        private final int index;

        public GraphicEqBand(final int i)
        {
            super(ParamGroup.DEFAULT_BANDS);
            index = i;
            final String side = ((index % 2) == 0 ? "Left" : "Right");
            final int page = (index / 2) + 1;
            // Example: index 3 is odd, so the side is Right, and the page is 3 / 2 + 1 = 2, giving
            // the name Right 2.
            getProperties().name = side + " " + page;
        }

        /**
         * Binds this band's controls to the given slot. Each parameter name except StereoLinked
         * carries the side prefix, so the two bands sharing a slot read separate parameters.
         */
        public final void addParameters(final EffectHost.Slot slot)
        {
            // One scale object serves all 31 gain bindings: -12 to +12 dB in 0.1 dB steps, shown
            // with one decimal, with its value field set to 0.5.
            final NumericScale range = new NumericScale(-12, 12, 0.1f, " dB", 1, "Gain");
            range.value = 0.5f;

            final String side = ((index % 2) == 0 ? "Left" : "Right");
            final ArrayList bands = new ArrayList();
            // Gains are read from BandGain1 up to BandGain31 with the side prefix, in ascending
            // order. They are handed to setLevels as a single list.
            for (int i = 1; i <= 31; ++i)
                bands.add(slot.getParam(side + "BandGain" + i).floatBinding(range));

            setLevels(bands);

            setParam(ParamKeys.on, slot.getParam(side + "In").toggleBinding("On", 1));
            setParam("lc", slot.getParam(side + "HPFrequency").sliderBinding("LoCut", 20, 500, 250, true, " Hz", 0, 0));
            setParam("hi", slot.getParam(side + "LPFrequency").sliderBinding("HiCut", 2000, 20000, 250, true, " Hz", 0, 0));
            setParam("lcO", slot.getParam(side + "HighPassIn").toggleBinding("LoCut On", 1));
            setParam("hiO", slot.getParam(side + "LowPassIn").toggleBinding("HiCut On", 1));
            // Both cut-filter slopes are two-entry integer choices: 6 at value 0 and 12 at value
            // 1.
            setParam("lowCutSlope", slot.getParam(side + "HighPassSlope").integerBinding
                    (
                            new ChoiceScale
                                    (
                                            "LoCut Slope",
                                            new TextChoice[]
                                            {
                                                    new TextChoice("6", 0, 0),
                                                    new TextChoice("12", 1, 1)
                                            }
                                    )
                    ));

            setParam("highCutSlope", slot.getParam(side + "LowPassSlope").integerBinding
                    (
                            new ChoiceScale
                                    (
                                            "HiCut Slope",
                                            new TextChoice[]
                                            {
                                                    new TextChoice("6", 0, 0),
                                                    new TextChoice("12", 1, 1)
                                            }
                                    )
                    ));

            setParam("lowNotchOn", slot.getParam(side + "LowNotchIn").toggleBinding("LoNotch On", 1));
            setParam("lowNotchFreq", slot.getParam(side + "LowNotchFrequency").sliderBinding("LoNotch", 20, 2000, 250, true, " Hz", 0, 0.5f));
            setParam("highNotchOn", slot.getParam(side + "HighNotchIn").toggleBinding("HiNotch On", 1));
            setParam("highNotchFreq", slot.getParam(side + "HighNotchFrequency").sliderBinding("HiNotch", 200, 20000, 250, true, " Hz", 0, 0.5f));
            // StereoLinked has no side prefix, so both bands of a pair bind the same slot
            // parameter.
            setParam(blob.fx4.ParamKeys.linkKey, slot.getParam("StereoLinked").toggleBinding("Linked", 1));
        }
    }
}
