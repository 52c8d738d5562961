/*
 * Exposes four channels of compressor controls, one StressorParams per host slot 0 to 3, collected
 * in a Propagator list and added under the page key. Each channel binds gains, timing, a ratio
 * choice, detector settings and mix from its own slot, and none of them depends on another.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Stressor extends BaseEffect
{
  protected Stressor(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    // i runs from 0 to 3, giving four nodes that read four host slots.
    for (int i = 0; i < 4; i++) {
      final StressorParams node = new StressorParams(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, blob.fx4.ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "Stressor";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DYNAMICS;
  }

  public static final class StressorParams extends Propagator.NumberedTarget
  {
    public StressorParams(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      // The on key is bound to the host toggle named active, directly and without a NotBinding.
      setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
      setParam("inputGain", slot.getParam("inputGain").sliderBinding("Input Gain", -25, 25, 0.1f, false, " dB", 1, 0.5f));
      // Attack and release are plain sliders over 0 to 10 with an empty unit string.
      setParam(ParamKeys.DynamicsParams.attack, slot.getParam("attack").sliderBinding("Attack", 0, 10, 0.1f, false, "", 1, 0.5f));
      setParam(ParamKeys.DynamicsParams.release, slot.getParam("release").sliderBinding("Release", 0, 10, 0.1f, false, "", 1, 0.5f));
      setParam(ParamKeys.gain, slot.getParam("outputGain").sliderBinding("Output Gain", -25, 25, 0.1f, false, " dB", 1, 0.5f));

      // Ratio is an integer choice of eight labels. Each entry carries its own list position in
      // both number fields, from 0 for 1:1.5 through 7 for Nuke.
      setParam("r", slot.getParam("ratio").integerBinding(new ChoiceScale("Ratio", new TextChoice[] {
        new TextChoice("1:1.5", 0, 0),
        new TextChoice("2:1", 1, 1),
        new TextChoice("3:1", 2, 2),
        new TextChoice("4:1", 3, 3),
        new TextChoice("6:1", 4, 4),
        new TextChoice("10:1", 5, 5),
        new TextChoice("20:1", 6, 6),
        new TextChoice("Nuke", 7, 7),
      })));

      // The detector controls are stored under sc-prefixed keys, while the host-side names stay as
      // the strings given here.
      setParam("scHpFreq", slot.getParam("detctorHPFreq").sliderBinding("SC High Pass", 12, 1000, 400, true, " Hz", 1, 0.5f));
      setParam("scEQGain", slot.getParam("detectorEQGain").sliderBinding("SC EQ Gain", -30, 30, 0.1f, false, " dB", 1, 0.5f));
      setParam("scEQFreq", slot.getParam("detectorEQFreq").sliderBinding("SC EQ Freq", 40, 10000, 400, true, "", 1, 0.5f));
      // Bandwidth spans 0.1 to 5 and, like the high-pass and EQ frequency sliders, passes true in
      // the fifth position.
      setParam("scEQBandwidth", slot.getParam("detectorEQBandwidth").sliderBinding("SC EQ BW", 0.1f, 5, 400, true, " BW", 1, 0.5f));
      setParam(ParamKeys.mix, slot.getParam("wetDryMix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
    }
  }

}
