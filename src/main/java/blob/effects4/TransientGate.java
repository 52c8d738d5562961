/*
 * Exposes two gate channels, one TransientGateParams per host slot 0 and 1, listed as Propagator
 * children under the page key. Each channel binds threshold, range, accent, timing and key-filter
 * controls from its slot. Threshold and accent are sliders, range and the timing values are
 * piecewise curves, and filter width is a four-way integer choice.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class TransientGate extends BaseEffect
{
  protected TransientGate(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    for (int i = 0; i < 2; i++) {
      final TransientGateParams node = new TransientGateParams(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, blob.fx4.ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "Transient Gate";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DYNAMICS;
  }

  public static final class TransientGateParams extends Propagator.NumberedTarget
  {
    public TransientGateParams(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
      // Threshold spans -50 to 25 dB, the same span as the SQ1 threshold curve.
      setParam(ParamKeys.DynamicsParams.thr, slot.getParam("threshold").sliderBinding("Threshold", -50, 25, 0.1f, false, " dB", 1, 0.5f));
      // The range breakpoints run -100, -30, -10 and 0, with the final 0 repeated.
      setParam(ParamKeys.DynamicsParams.range, slot.getParam("range").floatBinding(new PiecewiseParam(new float[] {-100, -30, -10, 0, 0}, " dB", 1, "Range", 0.5f)));
      setParam("transientAccent", slot.getParam("transientAccent").sliderBinding("Accent", -6, 6, 0.1f, false, " dB", 1, 0.5f));
      // Attack uses its own five-point curve from 0.00002 to 0.02 s.
      setParam(ParamKeys.DynamicsParams.attack, slot.getParam("attack").floatBinding(new PiecewiseParam(new float[] {0.00002f, 0.001f, 0.006f, 0.02f, 0.02f}, " s", 0, "Attack", 0.5f)));
      // Hold and release use identical breakpoint arrays from 0.002 to 2 s, but each builds its
      // own array and its own PiecewiseParam.
      setParam(ParamKeys.DynamicsParams.hold, slot.getParam("holdTime").floatBinding(new PiecewiseParam(new float[] {0.002f, 0.1f, 0.6f, 2, 2}, " s", 0, "Hold", 0.5f)));
      setParam(ParamKeys.DynamicsParams.release, slot.getParam("release").floatBinding(new PiecewiseParam(new float[] {0.002f, 0.1f, 0.6f, 2, 2}, " s", 0, "Release", 0.5f)));
      // The key filter has three separate toggles, each under its own key: filter active, listen
      // and external side chain.
      setParam("keyFilterActive", slot.getParam("keyFilterActive").toggleBinding("SC", 1));
      setParam("keyListen", slot.getParam("keyListen").toggleBinding("Listen", 1));
      setParam("keyExternal", slot.getParam("keyExternal").toggleBinding("Ext SC", 1));
      setParam("keyFilterFreq", slot.getParam("keyFilterFreq").sliderBinding("SC Freq", 50, 15000, 400, true, " Hz", 0, 0.5f));
      // Width choices are numbered 0 to 3 in list order, from 2 Oct down to 0.1 Oct.
      setParam("keyFilterWidth", slot.getParam("keyFilterWidth").integerBinding(new ChoiceScale("SC Width", new TextChoice[] {
        new TextChoice("2 Oct", 0, 0),
        new TextChoice("1 Oct", 1, 1),
        new TextChoice("0.3 Oct", 2, 2),
        new TextChoice("0.1 Oct", 3, 3),
      })));
    }
  }

}
