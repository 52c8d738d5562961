/*
 * Exposes two delay channels, one Tc2290Params per host slot 0 and 1, gathered in a Propagator
 * list under the page key. Each channel binds level, feedback, filter, modulation, time, tap and
 * mix controls from its slot. The input and output levels are drawn from one breakpoint table.
 */
package blob.effects4;

import blob.base2.BindingFactory;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Tc2290Delay extends BaseEffect
{
  protected Tc2290Delay(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    for (int i = 0; i < 2; ++i) {
      final Tc2290Params node = new Tc2290Params(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, blob.fx4.ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "TC 2290";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DELAY;
  }

  public static final class Tc2290Params extends Propagator.NumberedTarget
  {
    public Tc2290Params(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      // On and mix use literal string keys here, not the ParamKeys.on and ParamKeys.mix constants
      // that other effects use.
      setParam("on", slot.getParam("on").toggleBinding("On", 1));

      // shared by the input and output level curves
      final float[] values = new float[] {-100f, -63f, -37f, -31f, -24.5f, -18.5f, -12.5f, -6f, 0, 0};
      // Input is filed under DynamicsParams.inGain, and output, further down, under
      // ParamKeys.gain.
      setParam(ParamKeys.DynamicsParams.inGain, slot.getParam("inLevel").floatBinding(new PiecewiseParam(values, " dB", 0, "Input", 0f)));

      setParam("fbk", slot.getParam("feedbackLevel").sliderBinding("Fbk lvl", 0, 99, 1, false, " %", 0, 0.5f));

      // Feedback hi-cut and lo-cut are float bindings over four-entry IdentityChoiceSliders, with
      // each entry numbered 0 to 3 in both fields.
      setParam("fbkHc", slot.getParam("feedbackHicut").floatBinding(new ChoiceScale.IdentityChoiceSlider("Fbk HiCut", new TextChoice[] {
        new TextChoice("0 kHz", 0, 0),
        new TextChoice("0.1 kHz", 1, 1),
        new TextChoice("0.2 kHz", 2, 2),
        new TextChoice("0.4 kHz", 3, 3),
      })));
      setParam("fbkLc", slot.getParam("feedbackLocut").floatBinding(new ChoiceScale.IdentityChoiceSlider("Fbk LoCut", new TextChoice[] {
        new TextChoice("2 kHz", 0, 0),
        new TextChoice("4 kHz", 1, 1),
        new TextChoice("8 kHz", 2, 2),
        new TextChoice("33 kHz", 3, 3),
      })));

      setParam("fbkInv", slot.getParam("feedbackInvert").toggleBinding("Fbk Inv", 1));
      // The threshold slider spans 1 to 9 with an empty unit string.
      setParam("dynModFbThr", slot.getParam("dynModFbThresh").sliderBinding("Dyn Mod Fb Thr", 1, 9, 1, false, "", 0, 0.5f));

      final BindingFactory delayTime = slot.getParam("delayTime");
      // Ten breakpoints from 0 to 9999 ms with the last one repeated. digits is raised to 3 on the
      // curve object before floatBinding receives it.
      final PiecewiseParam timeCurve = new PiecewiseParam(new float[] {0, 237, 475, 712, 950, 2868, 5245, 7620, 9999, 9999}, " ms", 0, "Time", 0.5f);
      timeCurve.digits = 3;
      setParam("t", delayTime.floatBinding(timeCurve));

      // The tap key again comes from blob.fx4.ParamKeys, not from the imported mixer13 class.
      setParam(blob.fx4.ParamKeys.globalTapKey, slot.getParam("useGlobalTap").toggleBinding("Global tap", 1));
      setParam(ParamKeys.gain, slot.getParam("outLevel").floatBinding(new PiecewiseParam(values, " dB", 0, "Output", 0f)));
      setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
    }
  }
}
