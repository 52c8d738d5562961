/*
 * Turns sixteen consecutive shared band controls, starting at a given offset, into named models
 * for a five-section equalizer: two section toggles, boost, cut and width levels, and stepped
 * frequency choices. Each model is registered through setParam under its field name, and getLevels
 * returns them in the same order. The curve and response methods return null, false or 0, and
 * applyTo and updateBand do nothing, so this model supplies parameters without drawing a response.
 */
package blob.equalizer2;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.base2.BindingFactory;
import blob.observable.BindingList;
import blob.dynamics5.StripControls;
import blob.effect7.LevelsEffect;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.om.NamedParam;
import blob.eqcurve.FilterResponse;

import java.util.List;

/**
 * Five-section equalizer model.
 *
 * <p>Uses sixteen consecutive band controls starting at the given offset, in binding order:
 * <ul>
 *   <li>[0] eq1On</li>
 *   <li>[1] lfBoost, [2] lfAtt, [3] lfFreq</li>
 *   <li>[4] hfWidth, [5] hfBoost, [6] hfFreq, [7] hfAtt, [8] hfAttFreq</li>
 *   <li>[9] eq5On, [10] lmBoost, [11] lmFreq</li>
 *   <li>[12] midDip, [13] midFreq</li>
 *   <li>[14] hmBoost, [15] hmFreq</li>
 * </ul>
 */
public final class FiveBandEq extends LevelsEffect {

    public final Model<Boolean> eq1On;
    public final Model<Float> lfBoost;
    public final Model<Float> lfAtt;
    public final Model<Float> lfFreq;
    public final Model<Float> hfWidth;
    public final Model<Float> hfBoost;
    public final Model<Float> hfFreq;
    public final Model<Float> hfAtt;
    public final Model<Float> hfAttFreq;
    public final Model<Boolean> eq5On;
    public final Model<Float> lmBoost;
    public final Model<Float> lmFreq;
    public final Model<Float> midDip;
    public final Model<Float> midFreq;
    public final Model<Float> hmBoost;
    public final Model<Float> hmFreq;

    /**
     * Each p[i++] moves forward one slot, so the order of these statements fixes which slot feeds
     * which field. p must hold at least baseOffset + 16 entries; with offset 0, as EqModule
     * passes, this uses slots 0 to 15 of 28.
     */
    public FiveBandEq(final StripControls controls, final int baseOffset) {
        super();
        // Enabling follows the strip's bypass control.
        setEnabled(controls.bypassControl());

        OptionFactory[] p = controls.bandControls();
        int i = baseOffset;

        // The slot must actually be a BindingFactory, or the cast throws ClassCastException. The
        // same holds for the EQ 5 toggle below.
        eq1On = ((BindingFactory) p[i++]).toggleBinding("EQ 1", 1);
        setParam("eq1On", eq1On);
        lfBoost = p[i++].floatBinding(new NamedParam("Lo Boost"));
        setParam("lfBoost", lfBoost);
        lfAtt = p[i++].floatBinding(new NamedParam("Lo Att"));
        setParam("lfAtt", lfAtt);
        // A stepped choice over four low-frequency labels, with 0.0 as its last argument.
        lfFreq = p[i++].createConvertedChoice(new String[]{"20", "30", "60", "100"}, "Lo Freq", 0.0f);
        setParam("lfFreq", lfFreq);
        hfWidth = p[i++].floatBinding(new NamedParam("Hi Width"));
        setParam("hfWidth", hfWidth);
        hfBoost = p[i++].floatBinding(new NamedParam("Hi Boost"));
        setParam("hfBoost", hfBoost);
        // Seven high-frequency labels, from "3k" to "16k".
        hfFreq = p[i++].createConvertedChoice(new String[]{"3k", "4k", "5k", "8k", "10k", "12k", "16k"}, "Hi Freq", 0.0f);
        setParam("hfFreq", hfFreq);
        hfAtt = p[i++].floatBinding(new NamedParam("Hi Att"));
        setParam("hfAtt", hfAtt);
        // Three labels for the high-cut frequency.
        hfAttFreq = p[i++].createConvertedChoice(new String[]{"5k", "10k", "20k"}, "Hi-Att Freq", 0.0f);
        setParam("hfAttFreq", hfAttFreq);
        eq5On = ((BindingFactory) p[i++]).toggleBinding("EQ 5", 1);
        setParam("eq5On", eq5On);
        lmBoost = p[i++].floatBinding(new NamedParam("Lo-Mid Boost"));
        setParam("lmBoost", lmBoost);
        // Five labels, from "200" to "1k".
        lmFreq = p[i++].createConvertedChoice(new String[]{"200", "300", "500", "700", "1k"}, "Lo-Mid Freq", 0.0f);
        setParam("lmFreq", lmFreq);
        midDip = p[i++].floatBinding(new NamedParam("Mid Dip"));
        setParam("midDip", midDip);
        // Eleven labels, from "200" to "7k", the widest of the choice lists.
        midFreq = p[i++].createConvertedChoice(new String[]{"200", "300", "500", "700", "1k", "1k5", "2k", "3k", "4k", "5k", "7k"}, "Mid Freq", 0.0f);
        setParam("midFreq", midFreq);
        hmBoost = p[i++].floatBinding(new NamedParam("Hi-Mid Boost"));
        setParam("hmBoost", hmBoost);
        // Five labels, from "1k5" to "5k".
        hmFreq = p[i++].createConvertedChoice(new String[]{"1k5", "2k", "3k", "4k", "5k"}, "Hi-Mid Freq", 0.0f);
        setParam("hmFreq", hmFreq);
    }

    @Override
    public CurveFunction getCurve() {
        return null;
    }

    /**
     * Always returns false and writes nothing into magnitudes.
     */
    @Override
    public boolean processBand(final FilterResponse resp, final float[] magnitudes,
                               final Band b, final int i, final boolean equalPower) {
        return false;
    }

    @Override
    public float responseFor(final Scales s, final Band b, final int i) {
        return 0f;
    }

    @Override
    public float attenuationFor(final Scales s, final Band b, final int i) {
        return 0f;
    }

    /**
     * Lists all sixteen models in binding order, adding the two toggles with addBoolean and the
     * rest with addFloat. A new list is built on each call.
     */
    @Override
    public List<Model<Float>> getLevels() {
        BindingList levels = new BindingList();
        levels.addBoolean(eq1On);
        levels.addFloat(lfBoost);
        levels.addFloat(lfAtt);
        levels.addFloat(lfFreq);
        levels.addFloat(hfWidth);
        levels.addFloat(hfBoost);
        levels.addFloat(hfFreq);
        levels.addFloat(hfAtt);
        levels.addFloat(hfAttFreq);
        levels.addBoolean(eq5On);
        levels.addFloat(lmBoost);
        levels.addFloat(lmFreq);
        levels.addFloat(midDip);
        levels.addFloat(midFreq);
        levels.addFloat(hmBoost);
        levels.addFloat(hmFreq);
        return levels;
    }

    @Override
    public BandNode[] getChannels() {
        return new BandNode[0];
    }

    @Override
    public int getChannelCount() {
        // Fixed at 4 regardless of which sections are switched on.
        return 4;
    }

    @Override
    public void applyTo(final Object model) {
    }

    @Override
    public void updateBand(final Band b, final int type, final Object value) {
    }
}
