/*
 * Exposes two independent delay channels. reset creates a StereoDelayParams for host slots 0 and
 * 1, each bound to its own slot's parameters, and files the pair under the page key.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class StereoDelay extends BaseEffect
{
  protected StereoDelay(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    // Two passes, so the subindex and the slot index are 0 and then 1 together.
    for (int i = 0; i < 2; ++i) {
      final StereoDelayParams node = new StereoDelayParams(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, blob.fx4.ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "Stereo Delay";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DELAY;
  }

  public static final class StereoDelayParams extends Propagator.NumberedTarget
  {
    public StereoDelayParams(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      // Time is the only control here using sliderBindingFull, which takes one extra trailing
      // argument, 3.
      setParam("t", slot.getParam("time").sliderBindingFull("Time", 1, 2000, 1, false, " ms", 0, 0.3f, 3));
      // The tap key comes from blob.fx4.ParamKeys, while mix and on use the imported
      // blob.mixer13.ParamKeys.
      setParam(blob.fx4.ParamKeys.globalTapKey, slot.getParam("useGlobalTap").toggleBinding("Global tap", 1));
      // The two cut sliders pass true in the fifth position, unlike every other slider here.
      setParam("lc", slot.getParam("lfCut").sliderBinding("Lo Cut", 10, 500, 50, true, " Hz", 0, 0));
      setParam("lcPostFb", slot.getParam("lfPostFeedback").toggleBinding("Post Fb", 1));
      setParam("hi", slot.getParam("hfCut").sliderBinding("Hi-Cut", 200, 20000, 50, true, " Hz", 0, 0));
      setParam("hiCutPostFb", slot.getParam("hfPostFeedback").toggleBinding("Post Fb", 1));
      setParam("fbk", slot.getParam("feedback").sliderBinding("Feedback", 0, 100, 1, false, " %", 0, 0.5f));
      setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
      // On is bound straight to the host's on toggle, with no NotBinding around it.
      setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
    }
  }
}
