/*
 * Exposes four parallel channels of controls. reset builds one Sq1Params per host slot 0 to 3,
 * lets each bind its own slot's parameters, and adds the list under the shared page key. Within a
 * channel the gate toggle is a single Model. That Model is published under mg and also handed to
 * the attack, release and ratio/range bindings, so those three follow it.
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.base2.NotBinding;
import blob.scale.BaseScale;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.params9.PiecewiseLogParam;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.ek.NamedScale;

public final class Sq1Compressor extends BaseEffect
{
  protected Sq1Compressor(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    // The list only takes Propagator children, and each Sq1Params is added with false, as the
    // other multi-slot effects in this package do.
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    for (int i = 0; i < 4; ++i) {
      // Index i both numbers the node and picks the host slot, so node 2 reads slot 2.
      final Sq1Params node = new Sq1Params(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, blob.fx4.ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "SQ1 Compressor";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DYNAMICS;
  }

  /**
   * One channel's parameter set, numbered by the subindex passed to NumberedTarget. reset calls
   * defineParams right after construction and before adding the node to the list.
   */
  public static final class Sq1Params extends Propagator.NumberedTarget
  {
    public Sq1Params(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      setParam(ParamKeys.on, new NotBinding(slot.getParam("bypass").toggleBinding("On", 1)));
      // Bound before the attack, release and ratio/range lines below, because they take this same
      // instance.
      final Model gate = slot.getParam("gate").toggleBinding("Gate", 1);
      setParam("mg", gate);

      // The threshold curve has five breakpoints from -50 to 25 dB, ending on a repeated 25.
      setParam(ParamKeys.DynamicsParams.thr, slot.getParam("threshold")
          .floatBinding(new PiecewiseParam(new float[] {-50f, -15, 15, 25, 25}, " dB", 2, "Threshold", 0.5f)));

      // attack, release and ratio/range each carry a second curve selected by the gate toggle
      setParam(ParamKeys.DynamicsParams.attack, new DependentModel(slot.getParam("attack").floatBinding(new NamedScale.SwitchingNamedScale(gate,
          new PiecewiseParam(new float[] {0.0001f, 0.001f, 0.006f, 0.04f, 0.04f}, " s", 2, "Attack", 0.5f),
          new PiecewiseParam(new float[] {0.00002f, 0.00026f, 0.00225f, 0.00225f}, " s", 2, "Attack", 0.5f))), gate));

      setParam(ParamKeys.DynamicsParams.release, new DependentModel(slot.getParam("release").floatBinding(new NamedScale.SwitchingNamedScale(gate,
          new PiecewiseParam(new float[] {0.05f, 0.08f, 0.14f, 0.2f, 0.4f, 1.6f, 2, 2}, " s", 1, "Release", 0.5f),
          new PiecewiseParam(new float[] {0.002f, 0.048f, 0.15f, 0.223f, 0.525f, 1.28f, 1.56f, 1.56f}, " s", 2, "Release", 0.5f))), gate));

      // Hold has a single curve, so unlike its neighbours it is not wrapped in a DependentModel on
      // the gate.
      setParam(ParamKeys.DynamicsParams.hold, slot.getParam("gateHold").floatBinding(new PiecewiseParam(new float[] {0.0001f,0.06f,0.125f,0.238f,0.41f,0.74f,2.18f,2.18f}, " s", 1, "Hold", 0.5f)));

      // The second curve holds negative dB values from -100 to 0 rather than plain ratios.
      setParam(ParamKeys.DynamicsParams.ratio, new DependentModel(slot.getParam("ratioRange").floatBinding(new NamedScale.SwitchingNamedScale(gate,
          new PiecewiseParam(new float[] {25f, 11, 4.1f, 3, 2, 1.2f, 1, 1}, "", 2, "Ratio/Range", 0.9f),
          new PiecewiseParam(new float[] {-100f, -65f, -25f, -16f, -10f, -2.5f, 0, 0}, " dB", 2, "Ratio/Range", 0.9f))), gate));

      setParam(ParamKeys.gain, slot.getParam("gain").sliderBinding("Comp Gain", 0f, 30f, 0.1f, false, " dB", 1, 0f));

      setParam("sco", slot.getParam("filter").toggleBinding("SC On", 1));
      setParam("q1", slot.getParam("narrow").toggleBinding("SC Narrow", 1));
      setParam("q2", slot.getParam("wide").toggleBinding("SC Wide", 1));

      // Side-chain frequency uses a PiecewiseLogParam over 40 Hz to 16 kHz instead of a
      // PiecewiseParam.
      setParam("scf", slot.getParam("sideChainFreq").floatBinding(new PiecewiseLogParam(new float[] {40f, 200, 800, 16000, 16000}, " Hz", "SC Freq")));
    }
  }

}
