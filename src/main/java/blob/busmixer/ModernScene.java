/*
 * Variant of ExtendedScene on the Vi5k layout (128 inputs, 32 buses, 16 DCAs) with a data width of
 * 16. It uses StringTable labels, wrapped in OffsetNames when "v645" is on.
 */
package blob.busmixer;

import blob.pipeline.ChannelBuilder;
import blob.vi.AltMonoEffect;
import blob.labels4.ModuleParams;
import blob.labels4.OffsetNames;
import blob.labels4.StringTable;
import blob.mixer31.AbstractMixer;
import blob.util.Supplier.Function2;

public final class ModernScene extends ExtendedScene
{
  public ModernScene(AltMonoEffect input)
  {
    super(input);
  }

  @Override
  protected final BusConfig createBusConfig()
  {
    return new BusConfig.Vi5kConfig();
  }

  @Override
  public final int dataWidth()
  {
    return 16;
  }

  @Override
  public final Function2<ModuleParams, ChannelBuilder<?>> createSampleFactory()
  {
    Function2<ModuleParams, ChannelBuilder<?>> base;
    base = StringTable::new;
    return context.getSettings().getBoolean("v645", false) ? i -> new OffsetNames(base.get(i), i) : base;
  }

  @Override
  public final AbstractMixer createModel()
  {
    // Builds a fresh layout directly instead of calling createBusConfig, which here yields the
    // same type.
    return new BusConfig.Vi5kConfig();
  }
  
}
