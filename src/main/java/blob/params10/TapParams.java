package blob.params10;

import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.choice.ChoiceScale;
import blob.dynamics8.GainScale;
import blob.dynamics8.PanParam;
import blob.sends.SendPoint;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.processor2.BaseProcessor;

public class TapParams extends ChartScales {

    public BaseScale freqCurve = new FreqParam();

    public TapParams( final BaseProcessor mixer )
    {
        super( mixer );

        // Keys are looked up by name; each key maps to exactly one scale.
        scalesByName.put(
            "deEssFreq", new HighFreqRange() );

        scalesByName.put(
            "hcFreq", new FreqParam(
                1000f, 22000f ) );

        // Each SendPoint pairs a tap code with its option index; codes are shared across the tap
        // lists.
        scalesByName.put(
            "sndTapProc", new ChoiceScale( "Tap", new SendPoint[] {
            new SendPoint( "PreProc", 7, 0 ),
            new SendPoint( "PostProc", 5, 1 ) } ) );

        scalesByName.put(
            "sndTap", new ChoiceScale( "Tap", new SendPoint[] {
            SendPoint.of(4, 0),
            SendPoint.of(5, 1) } ) );

        // Both PreFader options reuse the codes of the two-option lists.
        scalesByName.put(
            "sndTapPrePost", new ChoiceScale( "Tap", new SendPoint[] {
            new SendPoint( "PreProc / PreFader", 4, 0 ),
            new SendPoint( "PostProc / PreFader", 1, 1 ),
            new SendPoint( "PreProc / PostFader", 7, 2 ),
            new SendPoint( "PostProc / PostFader", 5, 3 ) } ) );
    }

    @Override
    public final BaseScale createFrequency() {
        return new FreqParam();
    }

    @Override
    public final BaseScale createRange() {
        return new GainRangeParam();
    }

    @Override
    public final BaseScale createQ() {
        return new QParam();
    }

    @Override
    public final BaseScale createOptional() {
        // Null means this mixer does not provide that scale.
        return null;
    }

    @Override
    public final BaseScale createLowFreq() {
        return new FreqParam( 20f, 1000f );
    }

    @Override
    public final BaseScale createThreshold() {
        return new ThresholdParam();
    }

    @Override
    public final BaseScale createAttack() {
        return new AttackParam();
    }

    @Override
    public final BaseScale createHold() {
        return new HoldParam();
    }

    @Override
    public final BaseScale createSlowRelease() {
        return new SlowReleaseParam();
    }

    @Override
    public final NumericScale createNumeric() {
        return null;
    }

    @Override
    public final BaseScale createDepth() {
        return new DepthParam();
    }

    @Override
    public final BaseScale createFastAttack() {
        // Fast attack reuses the 1 to 400 ms attack curve.
        return new AttackParam();
    }

    @Override
    public final BaseScale createUnitGain() {
        return new UnitGainParam();
    }

    @Override
    public final BaseScale createDelayGain() {
        return new GainParam();
    }

    @Override
    public final BaseScale createNullBase() {
        return null;
    }

    @Override
    public final BaseScale createNullOther() {
        return null;
    }

    @Override
    public final BaseScale createRelease() {
        return new ReleaseParam();
    }

    @Override
    public final BaseScale createLevel() {
        return new LevelScale();
    }

    @Override
    public final BaseScale createRatio() {
        return new RatioParam();
    }

    @Override
    public BaseScale createGain()
    {
        return new NumericScale(
            ( -6f ), 57f, .2f, " dB", 1, "Gain" );
    }

    @Override
    public final BaseScale createGainScale()
    {
        return new GainScale();
    }

    @Override
    public final BaseScale createDelayShort()
    {
        return new DelayParam( .25f );
    }

    @Override
    public final BaseScale createDelayLong()
    {
        return new DelayParam( .5f );
    }

    @Override
    public final LabeledScale createPan()
    {
        return new PanParam();
    }

    @Override
    public final BaseScale createNullNumber()
    {
        return null;
    }
}
