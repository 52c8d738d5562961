/*
 * Exposes two channels, one per host slot 0 and 1, each with a preset choice, pre-delay, decay,
 * tone and mix. The preset Model is created first and shared. It is published under preset, drives
 * a DependentModel around decay, and is read by DecayTimeCurve to pick the upper limit of the
 * decay scale. Here ParamKeys is the blob.fx4 class, so pageKey needs no qualifier.
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.ek.NamedScale;
import blob.ek.NumericScale;

public final class TcM350Delay extends BaseEffect
{
  protected TcM350Delay(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final DataModelNode nodes = new ListNode<>(Propagator.class);
    for (int i = 0; i < 2; i++) {
      final TcM350Params node = new TcM350Params(i);
      node.defineParams(host.getSlot(i));
      nodes.addChild(node, false);
    }
    addNode(nodes, ParamKeys.pageKey);
  }

  @Override
  public final String getModuleName()
  {
    return "TC M350";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DELAY;
  }

  public static final class TcM350Params extends Propagator.NumberedTarget
  {
    public TcM350Params(int subindex)
    {
      super(subindex);
    }

    public final void defineParams(EffectHost.Slot slot)
    {
      // Eleven choices at positions 0 to 10. The switch in DecayTimeCurve relies on these numbers.
      final Model preset = slot.getParam("preset").integerBinding(new ChoiceScale("Preset", new TextChoice[] {
          new TextChoice("Ambience", 0, 0),
          new TextChoice("Church", 1, 1),
          new TextChoice("Gated", 2, 2),
          new TextChoice("Hall", 3, 3),
          new TextChoice("Lo-Fi", 4, 4),
          new TextChoice("Mod", 5, 5),
          new TextChoice("Plate", 6, 6),
          new TextChoice("Room", 7, 7),
          new TextChoice("Spring", 8, 8),
          new TextChoice("Tile", 9, 9),
          new TextChoice("Default", 10, 10),
      }));
      setParam("preset", preset);

      setParam("pDly", slot.getParam("predelay").sliderBinding("Pre Delay", 0, 200, 1, false, " ms", 0, 0.5f));

      // Decay's curve and its DependentModel both take the preset Model built above.
      setParam("decay", new DependentModel(slot.getParam("decay").floatBinding(new DecayTimeCurve(preset)), preset));

      setParam("contourFilter", slot.getParam("tone").sliderBinding("Color Filter", -50, 50, 1, false, "", 0, 0.5f));
      setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
    }

    // decay range whose upper bound depends on the selected preset
    static final class DecayTimeCurve extends NamedScale
    {
      /**
       * Held so that createScale can read the current preset each time it builds a scale.
       */
      private final Model<Integer> presetValue;

      public DecayTimeCurve(Model<Integer> preset)
      {
        super("Decay Time");
        // Assigned before refresh() is called, so anything refresh reaches already sees the preset
        // model.
        presetValue = preset;
        refresh();
      }

      @Override
      public final NumericScale createScale()
      {
        float maxDecay = 0;
        // getValue() yields an Integer that the switch unboxes, so a null value would throw
        // NullPointerException. Any value outside 0 to 10 leaves maxDecay at 0.
        switch (presetValue.getValue()) {
          case 0:
          case 9:
            maxDecay = 2000;
            break;
          case 1:
          case 2:
          case 5:
            maxDecay = 20000;
            break;
          case 3:
          case 6:
            maxDecay = 12000;
            break;
          case 4:
            maxDecay = 7000;
            break;
          case 7:
            maxDecay = 4970;
            break;
          case 8:
          case 10:
            maxDecay = 6000;
            break;
        }
        // The scale always starts at 100 ms. For preset 3, Hall, it runs from 100 to 12000 ms, and
        // for preset 7, Room, from 100 to 4970 ms.
        return new NumericScale(100, maxDecay, 1.0f, " ms", 0, "", 0.5f);
      }
    }
  }

}
