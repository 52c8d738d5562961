/*
 * Supplies the parameter scales for a processor's channel controls. Each create method returns a
 * new scale object, and the constructor also registers extra scales by key in scalesByName. Slots
 * that this set has no scale for return null. createGain is the only factory that is not final, so
 * ExtGainParam can widen the gain range.
 */
package blob.params10;

import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.choice.ChoiceScale;
import blob.xair.scale.GainScale;
import blob.om.PanParam;
import blob.sends.SendPoint;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.processor2.BaseProcessor;

public class TapParams extends ChartScales {

    /**
     * Default 20 Hz to 22 kHz frequency scale, a separate instance from the ones createFreqScale
     * returns.
     */
    public BaseScale freqCurve = new FreqParam();

    public TapParams( final BaseProcessor mixer )
    {
        super( mixer );

        // De-esser frequency uses the 2–15 kHz band.
        scalesByName.put(
            "deEssFreq", new HighFreqRange() );

        // High-cut band of 1 to 22 kHz, which meets the 20 Hz–1 kHz band of createLowCutFreq at 1
        // kHz.
        scalesByName.put(
            "hcFreq", new FreqParam(
                1000f, 22000f ) );

        // Two-choice tap selector; the last argument of each SendPoint numbers the choices 0 and 1
        // in list order.
        scalesByName.put(
            "sndTapProc", new ChoiceScale( "Tap", new SendPoint[] {
            new SendPoint( "PreProc", 7, 0 ),
            new SendPoint( "PostProc", 5, 1 ) } ) );

        // Another two-choice selector, this one built without labels through SendPoint.of.
        scalesByName.put(
            "sndTap", new ChoiceScale( "Tap", new SendPoint[] {
            SendPoint.of(4, 0),
            SendPoint.of(5, 1) } ) );

        // Four choices, one for each pairing of processing tap and fader tap, numbered 0 to 3.
        scalesByName.put(
            "sndTapPrePost", new ChoiceScale( "Tap", new SendPoint[] {
            new SendPoint( "PreProc / PreFader", 4, 0 ),
            new SendPoint( "PostProc / PreFader", 1, 1 ),
            new SendPoint( "PreProc / PostFader", 7, 2 ),
            new SendPoint( "PostProc / PostFader", 5, 3 ) } ) );
    }

    @Override
    public final BaseScale createFreqScale() {
        return new FreqParam();
    }

    @Override
    public final BaseScale createEqGain() {
        return new GainRangeParam();
    }

    @Override
    public final BaseScale createQValue() {
        return new QParam();
    }

    /**
     * Returns null, as do createCompMix, createSideScale, createCompKnee and createCompThreshold,
     * because this set has no scale for those slots.
     */
    @Override
    public final BaseScale createSpareScale() {
        return null;
    }

    @Override
    public final BaseScale createLowCutFreq() {
        return new FreqParam( 20f, 1000f );
    }

    @Override
    public final BaseScale createGateThreshold() {
        return new ThresholdParam();
    }

    @Override
    public final BaseScale createGateAttack() {
        // Gate attack and compressor attack each get their own AttackParam instance.
        return new AttackParam();
    }

    @Override
    public final BaseScale createGateHold() {
        return new HoldParam();
    }

    @Override
    public final BaseScale createGateRelease() {
        // Gate release uses the 5–400 bounds, while compressor release uses ReleaseParam's 10–200
        // bounds.
        return new SlowReleaseParam();
    }

    @Override
    public final NumericScale createCompMix() {
        return null;
    }

    @Override
    public final BaseScale createGateRange() {
        // Gate range uses the reversed 0 to -60 dB depth scale.
        return new DepthParam();
    }

    @Override
    public final BaseScale createCompAttack() {
        return new AttackParam();
    }

    @Override
    public final BaseScale createWideGain() {
        return new UnitGainParam();
    }

    @Override
    public final BaseScale createCompGain() {
        return new GainParam();
    }

    @Override
    public final BaseScale createSideScale() {
        return null;
    }

    @Override
    public final BaseScale createCompKnee() {
        return null;
    }

    @Override
    public final BaseScale createCompRelease() {
        return new ReleaseParam();
    }

    @Override
    public final BaseScale createLevelScale() {
        return new LevelScale();
    }

    @Override
    public final BaseScale createCompRatio() {
        return new RatioParam();
    }

    @Override
    public BaseScale createGain()
    {
        // Input gain of -6 to 57 dB; ExtGainParam overrides this with -40 to 50 dB.
        return new NumericScale(
            ( -6f ), 57f, .2f, " dB", 1, "Gain" );
    }

    @Override
    public final BaseScale createTrim()
    {
        return new GainScale();
    }

    @Override
    public final BaseScale createDelayTime()
    {
        // Delay ranges in seconds: 0.25 here and 0.5 for the long delay, both displayed in ms.
        return new DelayParam( .25f );
    }

    @Override
    public final BaseScale createLongDelayScale()
    {
        return new DelayParam( .5f );
    }

    @Override
    public final LabeledScale createPan()
    {
        return new PanParam();
    }

    @Override
    public final BaseScale createCompThreshold()
    {
        return null;
    }
}
