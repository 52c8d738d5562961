/*
 * Supplies the value scales for an SD channel's parameters to the ChartScales base. The
 * constructor registers extra scales by short name, and each override returns the scale for one
 * kind of parameter, or null for a kind this console lacks. Each instance is built for the one
 * DocumentTool passed to the base class.
 */
package blob.params;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.ep.DecibelAxis;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.tool.DocumentTool;

public final class ChannelParameters extends ChartScales
{
    public ChannelParameters(DocumentTool packet)
    {
        super(packet);
        // The tb scale takes the same arguments as createGain apart from its label, while
        // createTrim builds a different axis.
        scalesByName.put("tb", new LinearAxis(-20, 60, 1, " dB", 1, "Trim", 0.25f));
        scalesByName.put("gm", new ChoiceScale("Model", new TextChoice[]{new TextChoice("Gate", 0, 0), new TextChoice("Duck", 1, 1), new TextChoice("Comp", 2, 2)}));
        scalesByName.put("cm", new ChoiceScale("Model", new TextChoice[]{new TextChoice("Comp", 2, 0), new TextChoice("Multi", 3, 1), new TextChoice("De-Esser", 4, 2)}));
        // The filter type entries come from FilterFactory rather than from plain TextChoice
        // entries like the two lists above.
        scalesByName.put("bt", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(0, 1), FilterFactory.createFilter(5, 4), FilterFactory.createFilter(4, 3)}));
        // Built with the same first four arguments as createFreqScale, but as a LogNamedScale.
        scalesByName.put("scF", new LogNamedScale(20, 20000, 500, " Hz", 0, "Freq", 0.5f));
    }

    @Override
    public final BaseScale createGain()
    {
        return new LinearAxis(-20, 60, 1, " dB", 1, "Gain", 0.25f);
    }

    @Override
    public final BaseScale createWideGain()
    {
        // This kind, like each other override here that returns null, has no scale on this
        // console.
        return null;
    }

    @Override
    public final BaseScale createDelayTime()
    {
        return null;
    }

    @Override
    public final BaseScale createLongDelayScale()
    {
        return null;
    }

    @Override
    public final BaseScale createSpareScale()
    {
        return null;
    }

    @Override
    public final LabeledScale createPan()
    {
        NumericScale scale;
        (scale = new NumericScale(-100, 100, 1, "", 0, "Pan", 0.5f)).digits = 4;
        // The digits field was set by the assignment expression above before the scale is
        // returned.
        return scale;
    }

    @Override
    public final BaseScale createGateThreshold()
    {
        return new LinearAxis(-60, 0, 0.1f, " dB", 1, "Thr", 1);
    }

    @Override
    public final BaseScale createGateRange()
    {
        return new LinearAxis(0, 90, 0.1f, " dB", 1, "Range", 0.7f);
    }

    @Override
    public final BaseScale createGateAttack()
    {
        return new LinearAxis(0.00005f, 0.1f, 0.001f, " s", 1, "Attack", 0.5f);
    }

    @Override
    public final BaseScale createGateHold()
    {
        return new LabeledAxis(0.002f, 2, 500, " s", 1, "Hold", 0.5f);
    }

    @Override
    public final BaseScale createGateRelease()
    {
        return new LabeledAxis(0.005f, 5, 500, " s", 1, "Release", 0.5f);
    }

    @Override
    public final NumericScale createCompMix()
    {
        return null;
    }

    @Override
    public final BaseScale createCompAttack()
    {
        return null;
    }

    @Override
    public final BaseScale createCompGain()
    {
        return new LinearAxis(0, 40, 0.1f, " dB", 1, "Gain", 0);
    }

    @Override
    public final BaseScale createSideScale()
    {
        return null;
    }

    @Override
    public final BaseScale createCompKnee()
    {
        return new LinearAxis(0, 2, 1, "", 0, "Knee", 0);
    }

    @Override
    public final BaseScale createCompRatio()
    {
        return new LabeledAxis(1, 50, 50, "", 1, "Ratio", 0.5f);
    }

    @Override
    public final BaseScale createCompRelease()
    {
        return null;
    }

    @Override
    public final BaseScale createCompThreshold()
    {
        return null;
    }

    @Override
    public final BaseScale createLevelScale()
    {
        // Level uses DecibelAxis's DecibelRuler instead of an axis built from arguments.
        return new DecibelAxis.DecibelRuler();
    }

    @Override
    public final BaseScale createLowCutFreq()
    {
        return null;
    }

    @Override
    public final BaseScale createFreqScale()
    {
        return new LabeledAxis(20, 20000, 500, " Hz", 1, "Freq", 0.5f);
    }

    @Override
    public final BaseScale createEqGain()
    {
        return new LinearAxis(-18, 18, 0.1f, " dB", 1, "Gain", 0.5f);
    }

    @Override
    public final BaseScale createQValue()
    {
        return new LabeledAxis(0.1f, 20, 200, "", 1, "Q", 0.5f);
    }

    @Override
    public final BaseScale createTrim()
    {
        return new LinearAxis(-40, 40, 0.1f, " dB", 1, "Trim", 0.5f);
    }
}
